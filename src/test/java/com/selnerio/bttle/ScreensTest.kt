/*
 * Covers the screens reached from the main screen: the message list, a chat, the profile, the
 * about screen, the sea-sound switch and the back-to-exit dialog. Helpers do three jobs. They open
 * a screen from its main-screen button with the intent taken by AppHost.nextScreen. They seed chat
 * items and chat lines through MessageStore. They read list rows as strings so that order can be
 * compared as plain lists. Timed steps are driven with frames, which advances the main looper by a
 * set number of milliseconds, so a delay such as the 100 ms emoji panel can be checked on both
 * sides of its end.
 */
package com.selnerio.bttle

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.user.MessageData
import app.user.UserData
import com.google.gson.JsonParser
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private fun <T : Activity> open(main: MainActivity, button: Int, screen: Class<T>): T {
        main.findViewById<View>(button).performClick()
        // The click only yields the next intent; the screen is then started with that intent so
        // its extras reach it.
        return AppHost.start(screen, AppHost.nextScreen(main, screen))
    }

    /**
     * idleFor runs every task due within ms on the main looper, so a delay can be checked just
     * short of and past its end.
     */
    private fun frames(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Rows as seen: "name message" in the message list, "me: line" / "them: line" in a chat. */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
        val text = AppHost.screenText(row)
        // In the message list a row's first two texts are name and message; in a chat, a row
        // without ivIcon is one of mine.
        if (list.id == R.id.rclMessage) text.take(2).joinToString(" ")
        else (if (row.findViewById<View>(R.id.ivIcon) == null) "me: " else "them: ") + text[0]
    }

    private fun chatItem(userId: Long, name: String, text: String) {
        // Counted first so the wait can tell when this one insert has landed, whatever was there
        // before.
        val before = AppHost.count("ChatItem")
        MessageStore.insertChatItem(MessageData(userId, name, "", text))
        AppHost.waitFor("chat with $name") { AppHost.count("ChatItem") == before + 1 }
    }

    /**
     * Opens a chat with the given user; its bottleId of 3 is checked later in the uploaded record.
     */
    private fun chatWith(main: MainActivity, userId: Long) = AppHost.start(ChatActivity::class.java,
        Intent(main, ChatActivity::class.java).putExtra("targetUser", UserData(userId, "Bob", "", bottleId = 3)))

    private fun send(chat: ChatActivity, text: String) {
        chat.findViewById<EditText>(R.id.edMsg).setText(text)
        chat.findViewById<View>(R.id.btnSend).performClick()
    }

    /** What the server hands to another user asking for their chat records. */
    private fun recordsOf(userId: Long) =
        JsonParser.parseString(AppHost.postAs(userId, "chatrecord/get", "")).asJsonObject["data"].asJsonArray

    /** Chats newest first, reloaded and moved by the broadcasts (each to its user's row); a row opens its chat; back closes. */
    @Test
    fun messageListShowsChatsNewestFirstFollowsBroadcastsAndOpensChat() {
        val main = AppHost.signIn()
        chatItem(7, "Old", "first")
        chatItem(8, "New", "second")
        val list = open(main, R.id.ivMyBottle, MessageActivity::class.java)
        val rows = list.findViewById<RecyclerView>(R.id.rclMessage)
        // The later insert is the newer chat, so it comes first.
        AppHost.waitFor("the chats") { rows(rows) == listOf("New second", "Old first") }
        chatItem(9, "Last", "third")
        // The "NewMessage" broadcast makes the list reload everything from the store.
        list.applicationContext.sendBroadcast(Intent("NewMessage"))
        AppHost.waitFor("the reload") { rows(rows) == listOf("Last third", "New second", "Old first") }

        rows.getChildAt(2).performClick()
        val target = AppHost.nextScreen(list, ChatActivity::class.java).getSerializableExtra("targetUser")
        assertEquals(7L, (target as UserData).userId)
        // The lower-case "newMessage" broadcast carries one user: his row takes updateMsg and
        // moves to the top.
        list.applicationContext.sendBroadcast(Intent("newMessage").putExtra("targetUser", UserData(7, updateMsg = "again")))
        AppHost.waitFor("the moved row") { rows(rows) == listOf("Old again", "Last third", "New second") }
        list.applicationContext.sendBroadcast(Intent("newMessage").putExtra("targetUser", UserData(7, updateMsg = "once more")))
        // A second broadcast for the same user changes that row in place; no duplicate row
        // appears.
        AppHost.waitFor("the same row") { rows(rows) == listOf("Old once more", "Last third", "New second") }
        list.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(list.isFinishing)
    }

    /** The chat shows both sides, shows and stores a sent line, and back uploads it and closes. */
    @Test
    fun chatShowsHistorySendsALineAndUploadsItOnBack() {
        val main = AppHost.signIn()
        // One line from the other side and one of mine, each awaited in turn, so the history order
        // is fixed.
        MessageStore.saveChat(messageData = MessageData(9, "Bob", "", "hi there"))
        AppHost.waitFor("their line") { AppHost.count("Chat") == 1 }
        MessageStore.saveUserMessage(UserData(9), "hello Bob")
        AppHost.waitFor("my line") { AppHost.count("Chat") == 2 }
        val chat = chatWith(main, 9)
        val rows = chat.findViewById<RecyclerView>(R.id.rclChat)
        AppHost.waitFor("the history") { rows(rows) == listOf("them: hi there", "me: hello Bob") }

        send(chat, "how are you")
        // Sending clears the field at once, before the line shows.
        assertEquals("", chat.findViewById<EditText>(R.id.edMsg).text.toString())
        // The sent line is stored with isUpload = 0 until back is pressed.
        AppHost.waitFor("the sent line") {
            rows(rows).last() == "me: how are you" &&
                AppHost.count("Chat", "type = 290 and isUpload = 0 and message = ?", "how are you") == 1
        }
        chat.onBackPressed()
        // Back uploads before finishing: both of my lines end with isUpload = 1.
        AppHost.waitFor("the upload") { chat.isFinishing && AppHost.count("Chat", "isUpload = 1") == 2 }
        val record = recordsOf(9).single().asJsonObject
        // Only my two lines are in the record, in the order sent; their line is not.
        assertEquals("""["hello Bob","how are you"]""", record["chat"].toString())
        assertEquals(CustomApplication.instance.userId, record["userId"].asInt)
        // The bottleId comes from the UserData the chat was opened with.
        assertEquals(3, record["bottleId"].asInt)
    }

    /** Empty text sends nothing (back just closes); emoji panel after 100 ms, keyboard swaps back. */
    @Test
    fun chatIgnoresEmptyTextAndSwapsEmojiPanelAndKeyboard() {
        val chat = chatWith(AppHost.signIn(), 9)
        val keyboard = shadowOf(chat.inputManager)
        val (panel, emoji, keys) = listOf(R.id.flExpression, R.id.ivSelect, R.id.ivKeyBoard).map { chat.findViewById<View>(it) }
        // Empty text adds nothing to the adapter or the store, as checked at the end.
        send(chat, "")
        // The keyboard is shown by hand so the emoji tap has one to hide.
        chat.inputManager.showSoftInput(chat.findViewById(R.id.edMsg), 0) // as after tapping the field

        emoji.performClick()
        // The keyboard hides at once, while the panel waits for its delay.
        assertFalse(keyboard.isSoftInputVisible)
        // At 99 ms the panel is still gone; the wait below lets the rest of the delay pass.
        frames(99)
        assertEquals(View.GONE, panel.visibility)
        AppHost.waitFor("the emoji panel") { panel.visibility == View.VISIBLE }
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(emoji.visibility, keys.visibility))
        keys.performClick()
        assertTrue(keyboard.isSoftInputVisible)
        // Back to the keyboard: the panel is gone, the emoji button is back and the keyboard
        // button is gone.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), listOf(panel, emoji, keys).map { it.visibility })

        assertEquals(0, chat.adapter.itemCount)
        assertEquals(0, AppHost.count("Chat"))
        chat.onBackPressed()
        assertTrue(chat.isFinishing)
    }

    /** An upload the server refuses keeps the line pending and the chat open. */
    @Test
    fun chatKeepsLineAndScreenWhenUploadFails() {
        // Target 0 makes the server refuse the upload.
        val chat = chatWith(AppHost.signIn(), 0)
        send(chat, "lost")
        AppHost.waitFor("the line") { AppHost.count("Chat", "type = 290 and isUpload = 0") == 1 }
        chat.onBackPressed()
        // The refusal is detected through the log tag the app writes for this request.
        AppHost.waitFor("the refusal") { ShadowLog.getLogsForTag("json chatrecord/sending ----> ").isNotEmpty() }
        // Extra time in which a finish after the failure would have happened.
        frames(50)
        assertFalse(chat.isFinishing)
        assertEquals(1, AppHost.count("Chat", "type = 290 and isUpload = 0"))
    }

    /** The profile shows my Google id and name; back closes it. */
    @Test
    fun profileShowsMyIdAndNameAndCloses() {
        val me = open(AppHost.signIn(), R.id.ivHead, PersonalActivity::class.java)
        AppHost.waitFor("my account") {
            // screenText gives a view's texts, one each here for the id and the name, joined into
            // one list.
            AppHost.screenText(me.findViewById(R.id.tvID)) + AppHost.screenText(me.findViewById(R.id.tvName)) ==
                listOf("g-42", "Ann Sea")
        }
        me.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(me.isFinishing)
    }

    /** The about screen shows the version; back closes it. */
    @Test
    fun aboutShowsVersionAndCloses() {
        val about = open(AppHost.signIn(), R.id.viewMyBottle, DescriptionActivity::class.java)
        assertEquals("1.0.2", about.findViewById<TextView>(R.id.tvVersion).text.toString())
        about.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(about.isFinishing)
    }

    /** The sound button switches the sea sound and its icon off and on; a new start keeps it off. */
    @Test
    fun soundButtonSwitchesTheSeaSoundAndRemembersIt() {
        val main = AppHost.signIn()
        // Checks three things together for one screen: the stored flag (0 on, 1 off), the icon's
        // resource and the player's state.
        fun check(sound: Int, icon: Int, state: State, screen: MainActivity = main) {
            val prefs = screen.getSharedPreferences("appData", Context.MODE_PRIVATE)
            assertEquals(sound, prefs.getInt("sound", 0))
            assertEquals(icon, shadowOf(screen.findViewById<ImageView>(R.id.ivSound).drawable).createdFromResId)
            assertEquals(state, shadowOf(screen.mMediaPlayer).state)
        }
        val button = main.findViewById<View>(R.id.ivSound)
        check(0, R.mipmap.icon_sound_on, State.STARTED)
        button.performClick()
        check(1, R.mipmap.icon_sound_off, State.STOPPED)
        button.performClick()
        check(0, R.mipmap.icon_sound_on, State.STARTED)
        button.performClick()
        val again = AppHost.start(MainActivity::class.java, Intent(main, MainActivity::class.java))
        // The new screen reads sound = 1 from appData, so its icon is off and the player is only
        // prepared, not started.
        check(1, R.mipmap.icon_sound_off, State.PREPARED, again)
    }

    /** Back once warns, twice within 2 s asks to exit; Cancel keeps the app. */
    @Test
    fun backTwiceAsksToExitAndCancelStays() {
        val main = AppHost.signIn()
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // The first back is consumed and only toasts; no dialog yet.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())
        // A second back within 2 s opens the exit dialog.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Lets the dialog's pending work run before its texts are read.
        frames(16)
        assertEquals(listOf("Exit", "Do you want to leave?", "Cancel", "Yes"), AppHost.screenText(dialog.window!!.decorView))
        // Cancel is the negative button; it closes the dialog and keeps the main screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        frames(16)
        assertFalse(dialog.isShowing)
        assertFalse(main.isFinishing)
    }
}
