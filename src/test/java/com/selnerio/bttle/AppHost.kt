/*
 * Test helpers that run the whole app against a local BottleServer under Robolectric. Tests call
 * signIn or prepare first. The main looper is paused, so waitFor advances it by hand while worker
 * threads run in real time. postAs and count act on the server and on the app's database directly,
 * as other clients or checks would.
 */
package com.selnerio.bttle

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import bttle.server.BottleServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * The app's host in tests: the replacement server with the config setting pointed at it, sound
 * the player can open, and waits on the paused main looper.
 */
object AppHost {
    /**
     * Started once per process on first access; the property is set right away, so this must
     * happen before the app reads bttle.api.
     */
    val server: BottleServer by lazy {
        BottleServer().start().also { System.setProperty("bttle.api", it.apiAddress) }
    }

    fun prepare() {
        // Reading the lazy value is what starts the server.
        server
        // An hour-long sea sound: its looping never comes round within a test.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3600000, 0) }
        // Frames wait for the clock, so the endless wave animations don't run the clock on.
        ShadowChoreographer.setPaused(true)
    }

    /** Runs the main looper, a frame at a time, until condition holds; for at most 15 s. */
    fun waitFor(what: String, condition: () -> Boolean) {
        // Real time, not the looper's clock: the wait fails after 15 s of wall time.
        val deadline = System.currentTimeMillis() + 15000
        while (true) {
            // Each step moves the paused looper's clock 16 ms and runs whatever task falls due,
            // including frames.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            if (condition()) return
            // A timeout throws IllegalStateException naming what was awaited.
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            // Gives database and HTTP threads real time to post their results.
            Thread.sleep(20)
        }
    }

    /** Posts to the server as another client would, under that client's user id; returns the reply. */
    fun postAs(user: Long, path: String, body: String, type: String = "application/x-www-form-urlencoded"): String =
        (URL("${server.baseUrl}/api/v1/$path").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            // The server takes the userId header as the caller's identity.
            setRequestProperty("userId", "$user")
            setRequestProperty("Content-Type", type)
            outputStream.use { it.write(body.toByteArray()) }
            // Any status other than 200 throws with the path and code.
            check(responseCode == 200) { "$path answered $responseCode" }
            inputStream.reader().readText()
        }

    /**
     * where defaults to "1", which counts every row; args fill the ? placeholders in order.
     */
    fun count(table: String, where: String = "1", vararg args: String): Int =
        CustomApplication.instance.database.use {
            // The query runs on the calling thread against the app's real database.
            rawQuery("select count(*) from $table where $where", args).use { it.moveToFirst(); it.getInt(0) }
        }

    /** Starts the activity an Intent names, as the system would. */
    fun <T : Activity> start(type: Class<T>, intent: Intent?): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** The Google account result that the sign-in screen hands back. */
    fun googleAccount(id: String = "g-42", name: String = "Ann Sea") = Intent()
        .putExtra("id", id).putExtra("idToken", "token-$id").putExtra("email", "ann@sea.test")
        .putExtra("displayName", name).putExtra("givenName", "Ann").putExtra("familyName", "Sea")

    /** Signs in with Google from a fresh start and opens the main screen. */
    fun signIn(): MainActivity {
        prepare()
        val splash = start(SplashActivity::class.java, null)
        // The click starts the sign-in screen for a result; its intent is taken below.
        splash.findViewById<View>(R.id.signInButton).performClick()
        // Feeds the fake account back as if the sign-in screen had returned RESULT_OK.
        shadowOf(splash).receiveResult(shadowOf(splash).nextStartedActivityForResult.intent,
            Activity.RESULT_OK, googleAccount())
        // Waits until the splash asks for MainActivity, then starts it with that intent.
        return start(MainActivity::class.java, nextScreen(splash, MainActivity::class.java))
    }

    /** Waits for the activity to start the given screen, passing over the other screens it started. */
    fun nextScreen(activity: Activity, screen: Class<out Activity>): Intent {
        var next: Intent? = null
        waitFor(screen.simpleName) {
            // Each read takes the next started intent off the queue, so screens started earlier
            // are consumed and skipped.
            next = shadowOf(activity).nextStartedActivity
            next?.component?.className == screen.name
        }
        // Non-null here because waitFor returned only after the class matched.
        return next!!
    }

    /** The words a person sees on the screen, in layout order. */
    fun screenText(view: View): List<String> = when {
        // An invisible or gone view hides its whole subtree.
        view.visibility != View.VISIBLE -> emptyList()
        // Buttons and edit fields are TextViews, so their text is included too.
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { screenText(view.getChildAt(it)) }
        else -> emptyList()
    }
}
