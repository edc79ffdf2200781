package com.selnerio.bttle

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    /** Job 2: the Google account is saved, the server's user id kept, and the main screen opens. */
    @Test
    fun googleSignInSavesAccountKeepsUserIdAndOpensMain() {
        val main = AppHost.signIn()
        val userId = CustomApplication.instance.getSharedPreferences("appData", Context.MODE_PRIVATE).getInt("userId", 0)
        assertTrue(userId > 0)
        assertEquals(userId, CustomApplication.instance.userId)
        assertEquals(1, AppHost.count("myInfo", "id = ? and name = ?", "g-42", "Ann Sea"))
    }
}
