/*
 * Drives the fishing button of a signed-in main screen in two cases. In the first, a bottle thrown
 * by a second user through AppHost.postAs is caught, opened in a dialog and kept as one chat row.
 * In the second there is nothing to catch, so a toast shows and no dialog. Each test uses
 * AppHost.waitFor for the steps that depend on the server's reply instead of asserting at once.
 */
package com.selnerio.bttle

import android.view.View
import android.widget.TextView
import java.net.URLEncoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Own process: the server must hold no bottle of another user but the one a test throws. */
@RunWith(RobolectricTestRunner::class)
class FishingTest {
    /** Throws a bottle as another user (9999), as a second client would. */
    private fun throwAsOther(text: String) {
        // The text is URL-encoded because it travels as a form field; name and headPicture are
        // sent empty.
        AppHost.postAs(9999, "bottle/throw", "content=${URLEncoder.encode(text, "UTF-8")}&name=&headPicture=")
    }

    /** After the rod, fishing catches another user's bottle, opens it and keeps it as a chat line. */
    @Test
    fun fishingCatchesAnotherUsersBottle() {
        val main = AppHost.signIn()
        throwAsOther("Ahoy from afar")
        main.findViewById<View>(R.id.ivFishing).performClick()
        // Checked before any wait: the rod shows at once on the click, not after the reply.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.ivFishingRod).visibility)
        AppHost.waitFor("the caught bottle") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("Ahoy from afar", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.etMsg).text.toString())
        AppHost.waitFor("its chat line") {
            // bottleId > 0 ties the row to the caught bottle, and exactly one row means opening
            // did not store it twice.
            AppHost.count("Chat", "message = ? and type = 291 and targetUserId = 9999 and bottleId > 0", "Ahoy from afar") == 1
        }
    }

    /** Nothing to catch: no dialog, the found-bottle image goes, the not_bottle toast shows, the wall is free. */
    @Test
    fun fishingWithNoBottleSaysSo() {
        val main = AppHost.signIn()
        main.findViewById<View>(R.id.ivFishing).performClick()
        AppHost.waitFor("the no-bottle toast") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.not_bottle) }
        assertEquals(View.GONE, main.findViewById<View>(R.id.ivFishingMove).visibility)
        assertFalse(main.findViewById<View>(R.id.viewBg).isClickable)
        assertNull(ShadowDialog.getLatestDialog())
    }
}
