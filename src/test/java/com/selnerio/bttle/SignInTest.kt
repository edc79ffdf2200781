/*
 * Drives the splash screen's sign-in paths: Google and Facebook results handed back through
 * receiveResult, a still-valid Facebook token, a restart that syncs chat records, and a config
 * that arrives late or names a dead server. After each test, reset clears the process-wide token
 * and loginType, opens the latch so a held config handler returns, stops that server and points
 * bttle.api back at the shared server. serveConfig swaps in a local config endpoint whose answer
 * waits on configHeld.
 */
package com.selnerio.bttle

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import app.user.UserData
import com.facebook.AccessToken
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.Date
import java.util.concurrent.CountDownLatch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private var config: HttpServer? = null
    /**
     * Opened only by countDown; while it is shut, the config server's handler blocks.
     */
    private val configHeld = CountDownLatch(1)

    /** The process keeps the Facebook token, the sign-in type and the config setting: start each test without them. */
    @After
    fun reset() {
        AccessToken.setCurrentAccessToken(null)
        CustomApplication.loginType = ""
        // Opened before stop so a handler still waiting on it can finish.
        configHeld.countDown()
        config?.stop(0)
        System.setProperty("bttle.api", AppHost.server.apiAddress)
    }

    /** The Google account is saved, the server's user id kept, and the main screen opens. */
    @Test
    fun googleSignInSavesAccountKeepsUserIdAndOpensMain() {
        AppHost.signIn()
        // The server's id is kept both in the appData preferences and on the application object,
        // and the two must agree.
        val userId = CustomApplication.instance.getSharedPreferences("appData", Context.MODE_PRIVATE).getInt("userId", 0)
        assertTrue(userId > 0)
        assertEquals(userId, CustomApplication.instance.userId)
        // "1" is the loginType after a Google sign-in; "2" is the one after Facebook.
        assertEquals("1", CustomApplication.loginType)
        AppHost.waitFor("my info") { AppHost.count("myInfo", "id = ? and name = ?", "g-42", "Ann Sea") == 1 }
    }

    /** A Facebook cancel is silent; a Facebook error or a Google result without account toasts; buttons stay. */
    @Test
    fun failedOrCancelledSignInsToastAndKeepTheButtons() {
        val splash = startSplash()
        AppHost.waitFor("the config") { splash.apiInfoLoaded }
        answer(splash, R.id.loginButton, Activity.RESULT_CANCELED, null)
        assertNull(ShadowToast.getTextOfLatestToast())
        // RESULT_OK without token extras counts as a Facebook error.
        answer(splash, R.id.loginButton, Activity.RESULT_OK, Intent())
        assertEquals("Sign-in failed", ShadowToast.getTextOfLatestToast())
        // Cleared so the next assert sees only the Google toast.
        ShadowToast.reset()
        // For Google, even a cancel toasts, unlike Facebook.
        answer(splash, R.id.signInButton, Activity.RESULT_CANCELED, null)
        assertEquals("Sign-in failed", ShadowToast.getTextOfLatestToast())
        assertButtonsShown(splash)
    }

    /** A Facebook login saves the profile, uploads it as type "2" and opens the main screen. */
    @Test
    fun facebookLoginSavesProfileAndOpensMain() {
        val splash = startSplash()
        // The token, userId, name and email extras make up the Facebook result, and fb-7 becomes
        // the stored id.
        answer(splash, R.id.loginButton, Activity.RESULT_OK, Intent().putExtra("token", "fb-token")
            .putExtra("userId", "fb-7").putExtra("name", "Bo Fish").putExtra("email", "bo@fish.test"))
        AppHost.nextScreen(splash, MainActivity::class.java)
        assertEquals("2", CustomApplication.loginType)
        assertTrue(CustomApplication.instance.userId > 0)
        AppHost.waitFor("my info") { AppHost.count("myInfo", "id = ? and name = ?", "fb-7", "Bo Fish") == 1 }
    }

    /** A valid Facebook token shows the loading and goes straight on to the main screen. */
    @Test
    fun validFacebookTokenSignsInWithoutTap() {
        // Expires an hour from now, so the splash takes it as valid without any tap.
        AccessToken.setCurrentAccessToken(AccessToken("fb-token", "fb-7", Date(System.currentTimeMillis() + 3600000)))
        val splash = startSplash()
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.pbLoad).visibility)
        assertEquals(View.GONE, splash.findViewById<View>(R.id.signInButton).visibility)
        AppHost.nextScreen(splash, MainActivity::class.java)
        assertEquals("2", CustomApplication.loginType)
    }

    /**
     * A restart signs in with the remembered Google account, and a record another user
     * sent to my id about my thrown bottle becomes its chat rows' partner, his lines and a chat item.
     */
    @Test
    fun restartSignsInAgainAndSyncsRecordsOfMyBottle() {
        // A device keeps its id, by which the server knows the user again after a restart.
        Settings.Secure.putString(CustomApplication.instance.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        AppHost.signIn()
        // Stores one line of mine with bottleId 7, the bottle the other user answers.
        MessageStore.saveMessageRecord("Anyone out there?", 7)
        AppHost.waitFor("my bottle") { AppHost.count("Chat", "bottleId = 7") == 1 }
        // User 900 sends a record aimed at my server id about bottle 7, as another client would.
        AppHost.postAs(900, "chatrecord/sending",
            """{"userId":900,"targetId":${CustomApplication.instance.userId},"chat":["hi","where are you?"],"bottleId":7}""", "application/json")

        // A second splash start is the restart; it must reach the main screen on its own.
        AppHost.nextScreen(startSplash(), MainActivity::class.java)
        AppHost.waitFor("the chat item") {
            // Two lines arrive, yet unreadCount is 1 and the item shows the last of them.
            AppHost.count("ChatItem", "targetUserId = 900 and unreadCount = 1 and message = 'where are you?'") == 1
        }
        // My bottle's own row now has 900 as its partner, and it is still one row, not a copy.
        assertEquals(1, AppHost.count("Chat", "bottleId = 7 and targetUserId = 900"))
        AppHost.waitFor("his lines") { AppHost.count("Chat", "targetUserId = 900 and type = 291 and message in ('hi', 'where are you?')") == 2 }
        val chat = AppHost.start(ChatActivity::class.java, Intent(CustomApplication.instance, ChatActivity::class.java)
            .putExtra("targetUser", UserData(900, "Sailor 900")))
        AppHost.waitFor("the chat") {
            // My bottle text comes first, then his two lines, all in one chat with 900.
            AppHost.screenText(chat.findViewById(R.id.rclChat)) == listOf("Anyone out there?", "hi", "where are you?")
        }
    }

    /** The upload waits for the config: a sign-in that comes first goes on once the config arrives. */
    @Test
    fun signInBeforeConfigGoesOnWhenConfigArrives() {
        // A held config whose url is the shared server's base, so the sign-in can succeed once the
        // config is let go.
        serveConfig(AppHost.server.baseUrl)
        val splash = startSplash()
        answer(splash, R.id.signInButton, Activity.RESULT_OK, AppHost.googleAccount())
        // The sign-in has its account but the config has not come, so the loading stays and
        // nothing is uploaded yet.
        assertFalse(splash.apiInfoLoaded)
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.pbLoad).visibility)
        // Releasing the config lets the held sign-in go on to the main screen.
        configHeld.countDown()
        AppHost.nextScreen(splash, MainActivity::class.java)
        assertTrue(CustomApplication.instance.userId > 0)
    }

    /** A failed user/saveData gives the signin_failed toast and shows the sign-in buttons again. */
    @Test
    fun failedUploadToastsAndShowsButtonsAgain() {
        // Opened first so this config answers at once.
        configHeld.countDown()
        // A port taken and freed at once, so nothing listens there and user/saveData fails to
        // connect.
        serveConfig("http://127.0.0.1:" + ServerSocket(0).use { it.localPort })
        val splash = startSplash()
        AppHost.waitFor("the config") { splash.apiInfoLoaded }
        answer(splash, R.id.signInButton, Activity.RESULT_OK, AppHost.googleAccount())
        AppHost.waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "Sign-in failed" }
        assertButtonsShown(splash)
        assertEquals(0, CustomApplication.instance.userId)
    }

    private fun startSplash(): SplashActivity {
        AppHost.prepare()
        return AppHost.start(SplashActivity::class.java, null)
    }

    /** Taps a sign-in button and hands back the sign-in screen's result. */
    private fun answer(splash: SplashActivity, button: Int, code: Int, data: Intent?) {
        splash.findViewById<View>(button).performClick()
        // The intent the button started is answered with the given code and data, as the sign-in
        // screen would answer it.
        shadowOf(splash).receiveResult(shadowOf(splash).nextStartedActivityForResult.intent, code, data)
    }

    private fun assertButtonsShown(splash: SplashActivity) {
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.signInButton).visibility)
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.loginButton).visibility)
        assertEquals(View.GONE, splash.findViewById<View>(R.id.pbLoad).visibility)
        assertFalse(splash.isFinishing)
    }

    /** Points the config setting at a server that answers, once configHeld opens, with url as the POST base. */
    private fun serveConfig(url: String) {
        AppHost.prepare()
        config = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                configHeld.await()
                // code 0 with a url is the answer shape the splash reads for its POST base.
                val body = """{"code":0,"url":"$url"}""".toByteArray()
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.use { it.write(body) }
            }
            start()
            System.setProperty("bttle.api", "http://127.0.0.1:${address.port}/getApi")
        }
    }
}
