/*
 * Checks the main screen's bottle actions against the server and the local store: throwing a
 * written bottle, the wall of stored bottles, replying to a bottle and throwing one back. Each
 * test signs in through AppHost, acts on the views or the latest dialog, then polls tables with
 * AppHost.count inside AppHost.waitFor, since rows and animations land after the click. The wall
 * helper first waits for the seeded bottles, five by default, so tests start from a filled wall.
 */
package com.selnerio.bttle

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.user.MessageData
import app.user.UserData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * Always the newest dialog, so after a second throw tap, tap and dialog act on the new one
     * rather than the first.
     */
    private fun dialog() = ShadowDialog.getLatestDialog()
    private fun tap(id: Int) = dialog().findViewById<View>(id).performClick()
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** The wall of a signed-in main screen, once the stored bottles are on it. */
    private fun wall(main: MainActivity, bottles: Int = 5) = main.findViewById<RandomLayout>(R.id.flRandom)
        .also { wall -> AppHost.waitFor("$bottles bottles on the wall") { wall.childCount == bottles } }

    /** An empty message is refused, cancel closes, a written one is thrown and kept with its server id. */
    @Test
    fun throwBottleRefusesEmptyCancelsAndKeepsThrownText() {
        val main = AppHost.signIn()
        main.findViewById<View>(R.id.ivThrow).performClick()
        val first = dialog()
        tap(R.id.btnThrow)
        // An empty text only toasts; the dialog must stay open so the user can write.
        assertEquals(main.getString(R.string.msg_edit), toast())
        assertTrue(first.isShowing)
        tap(R.id.btnCancel)
        assertFalse(first.isShowing)

        main.findViewById<View>(R.id.ivThrow).performClick()
        dialog().findViewById<EditText>(R.id.etMsg).setText("Hello sea")
        tap(R.id.btnThrow)
        assertFalse(dialog().isShowing)
        // bottleId > 0 means the server's id was stored with the text.
        AppHost.waitFor("the thrown text kept") { AppHost.count("Chat", "message = ? and bottleId > 0", "Hello sea") == 1 }
        AppHost.waitFor("the throw animation") { toast() == main.getString(R.string.throw_bottle) }
    }

    /** Stored bottles lie on the wall, nine at most; tapping one opens it and keeps its text. */
    @Test
    fun wallShowsStoredBottlesUpToNineAndOpensOne() {
        wall(AppHost.signIn())
        // Five more on top of the five seeded makes ten, one over the wall's limit of nine.
        for (i in 1..5) MessageStore.saveBottle(MessageData(500L + i, "Extra", "", "Extra $i"))
        AppHost.waitFor("ten stored bottles") { AppHost.count("Bottle") == 10 }
        // A fresh main screen is started so its wall is built from the ten stored rows.
        val main = AppHost.start(MainActivity::class.java, null)
        val bottle = wall(main, 9).getChildAt(0) as BottleImageView
        // The tapped view's bottle maps to exactly one stored row, matched by sender and text.
        assertEquals(1, AppHost.count("Bottle", "userId = ? and message = ?", "${bottle.bottle.targetUserId}", bottle.bottle.message))
        bottle.performClick()
        assertEquals(bottle.bottle.message, dialog().findViewById<TextView>(R.id.etMsg).text.toString())
        AppHost.waitFor("its chat line") { AppHost.count("Chat", "message = ? and type = 291", bottle.bottle.message) == 1 }
    }

    /** A reply keeps a chat item for the sender, drops his bottle and opens the chat with him. */
    @Test
    fun replyKeepsChatItemDropsBottleAndOpensChat() {
        val main = AppHost.signIn()
        val wall = wall(main)
        val bottle = wall.getChildAt(0) as BottleImageView
        val sender = bottle.bottle.targetUserId
        bottle.performClick()
        tap(R.id.btnReply)
        val chat = AppHost.nextScreen(main, ChatActivity::class.java)
        assertEquals(sender, (chat.getSerializableExtra("targetUser") as UserData).userId)
        assertFalse(dialog().isShowing)
        // -1 means the view left the wall at once, before the database work below finishes.
        assertEquals(-1, wall.indexOfChild(bottle))
        AppHost.waitFor("the chat item, without the bottle") {
            // Both conditions sit in one wait: the chat item appears and every bottle from this
            // sender is gone.
            AppHost.count("ChatItem", "targetUserId = ? and message = ?", "$sender", bottle.bottle.message) == 1 &&
                AppHost.count("Bottle", "userId = ?", "$sender") == 0
        }
    }

    /** A sender already in the chat list: his one chat item takes the bottle's text. */
    @Test
    fun replyToKnownSenderUpdatesHisChatItem() {
        val bottle = wall(AppHost.signIn()).getChildAt(0) as BottleImageView
        val sender = bottle.bottle.targetUserId
        // Inserted before the tap so the reply finds an existing item to update rather than adding
        // one.
        MessageStore.insertChatItem(MessageData(sender, "Known", "", "Earlier"))
        AppHost.waitFor("the earlier chat item") { AppHost.count("ChatItem", "targetUserId = ?", "$sender") == 1 }
        bottle.performClick()
        tap(R.id.btnReply)
        AppHost.waitFor("the chat item updated") {
            AppHost.count("ChatItem", "targetUserId = ? and message = ?", "$sender", bottle.bottle.message) == 1
        }
        // Still one item for the sender: the reply updated it and did not add a second.
        assertEquals(1, AppHost.count("ChatItem", "targetUserId = ?", "$sender"))
    }

    /** A bottle thrown back leaves the wall at once, and its row goes after the throw animation. */
    @Test
    fun throwBackRemovesBottleThenItsRow() {
        val main = AppHost.signIn()
        val wall = wall(main)
        val bottle = wall.getChildAt(0) as BottleImageView
        val sender = bottle.bottle.targetUserId.toString()
        bottle.performClick()
        tap(R.id.btnLose)
        assertFalse(dialog().isShowing)
        // Five seeded bottles minus the one thrown back.
        assertEquals(4, wall.childCount)
        // The row is still there at this point; it goes only after the throw toast below.
        assertEquals(1, AppHost.count("Bottle", "userId = ?", sender))
        AppHost.waitFor("the throw animation") { toast() == main.getString(R.string.throw_bottle) }
        AppHost.waitFor("the row deleted") { AppHost.count("Bottle", "userId = ?", sender) == 0 }
    }
}
