/*
 * Starts the splash on a fresh install through AppHost.prepare and waits for the config and the
 * seeded store: five bottles and ten user-list rows. It then checks that both sign-in buttons
 * show, the loading is gone and the config's url is the server's base URL. Last, it prints the
 * splash's visible text.
 */
package com.selnerio.bttle

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /** The start command: a fresh install loads the config and offers both sign-ins. */
    @Test
    fun startShowsSignInButtonsAfterConfigAndSeedsTheStore() {
        AppHost.prepare()
        val splash = AppHost.start(SplashActivity::class.java, null)
        AppHost.waitFor("the config") { splash.apiInfoLoaded }
        AppHost.waitFor("the seeds") { AppHost.count("Bottle") == 5 && AppHost.count("UserList") == 10 }

        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.signInButton).visibility)
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.loginButton).visibility)
        assertEquals(View.GONE, splash.findViewById<View>(R.id.pbLoad).visibility)
        assertEquals(AppHost.server.baseUrl, CustomApplication.instance.config.url)
        println("Screen ${splash.javaClass.simpleName} (config from ${AppHost.server.apiAddress}): " +
            AppHost.screenText(splash.window.decorView))
    }
}
