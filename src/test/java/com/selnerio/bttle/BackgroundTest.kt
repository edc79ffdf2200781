/*
 * End-to-end checks of the main screen's periodic background work. Each test signs in to a fresh
 * app, arranges the queue, chats or server state, and then steps the paused clock until the
 * expected rows, views or logs appear. Tick-driven tests sit in separate classes so that each
 * class starts its own ticks.
 */
package com.selnerio.bttle

import android.os.Looper
import app.user.MessageData
import bttle.server.BottleServer
import java.time.Duration
import org.jetbrains.anko.db.delete
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

// ChatManager's ticks start once a process (its first main screen): each ticking test has a class.

/** Signs in; the splash has then seeded the queue. */
private fun queuedSignIn(): MainActivity {
    // Ten queued users are the amount the splash seeds.
    return AppHost.signIn().also { AppHost.waitFor("the seeded queue") { AppHost.count("UserList") == 10 } }
}

/**
 * Clears every queued user so that only later refills fill the queue.
 */
private fun emptyQueue() = CustomApplication.instance.database.use { delete("UserList") }

/** Another user throws a bottle, which info/list hands out. */
private fun throwAs(user: Int) = AppHost.postAs(user.toLong(), "bottle/throw", "content=hi")

/**
 * The number shown by the main screen's unread badge.
 */
private fun badge(main: MainActivity) = main.findViewById<PromptImageView>(R.id.ivMyBottle).number

/** Moves the clock 61 s at a time (one tick at most, as ticks are 60 or 120 s apart) until cond holds. */
private fun ticksUntil(what: String, cond: () -> Boolean) {
    // At most 40 steps, and each step polls for up to a second of real time.
    repeat(40) {
        // 61 s is just over the shorter tick interval, so each step lets at most one tick fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        val end = System.currentTimeMillis() + 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            if (cond()) return
            Thread.sleep(20)
        }
    }
    throw AssertionError("no $what after 40 steps")
}

@RunWith(RobolectricTestRunner::class)
class BackgroundTest {
    /** An info/list reply refills the queue; queued users become wall bottles or chats with their icon, a broadcast and the badge. */
    @Test
    fun queuedUsersBecomeWallBottlesOrChats() {
        // Starts the main screen with the seeded queue in place.
        val main = queuedSignIn()
        emptyQueue()
        (9001..9006).forEach(::throwAs)
        // Six throws refill the queue with 6 users; one taken leaves 5.
        ticksUntil("the refilled queue's first user taken") { AppHost.count("UserList") == 5 }
        // The first thrower, 9001, is the one taken.
        assertEquals(0, AppHost.count("UserList", "userId = 9001"))
        // Users taken later end up as Bottle or ChatItem rows.
        ticksUntil("a bottle and a chat") { AppHost.count("Bottle", "userId > 9000") > 0 && AppHost.count("ChatItem") > 0 }
        val wall = main.findViewById<RandomLayout>(R.id.flRandom)
        // Checks that the views, the Chat rows with a .jpg icon, the NewMessage broadcast and the
        // badge all match the stored rows.
        AppHost.waitFor("the wall bottle, chat row, broadcast and badge") {
            (0 until wall.getCount()).any { (wall.getChildAt(it) as BottleImageView).bottle.targetUserId > 9000 } &&
                AppHost.count("Chat", "type = 291 and targetUserId > 9000 and targetUserIcon like ?", "%.jpg") > 0 &&
                shadowOf(CustomApplication.instance).broadcastIntents.any { it.action == "NewMessage" } &&
                badge(main) == AppHost.count("ChatItem")
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class BackgroundQueueTest {
    /** A failed info/list or an empty queue delivers nothing and is retried; no refill above 3 queued. */
    @Test
    fun queueRefillsAtThreeOrFewerAndAfterAFailure() {
        // The seeded queue is replaced below, so the test starts from an empty queue.
        queuedSignIn()
        emptyQueue()
        // The port is kept so the server can return at the address the app already uses.
        val port = AppHost.server.baseUrl.substringAfterLast(':').toInt()
        AppHost.server.stop()
        // ApiPostCallback's failure log under the info/list path shows that a refill was
        // attempted.
        ticksUntil("a failed info/list") { ShadowLog.getLogsForTag("onFailure info/list ----> ").isNotEmpty() }
        // After the failure the splash's 5 bottles are all that exist, with no chats and no queued
        // users.
        AppHost.waitFor("nothing delivered") { AppHost.count("Bottle") == 5 && AppHost.count("Chat") + AppHost.count("UserList") == 0 }
        // Restarted on the same port, the server has no bottles until the throws below.
        BottleServer(port).start()
        (9001..9006).forEach(::throwAs)
        // The first refill after the failure brings all 6 thrown users.
        ticksUntil("a refill after the failure") { AppHost.count("UserList") == 6 }
        // 6 → 5 → 4 with no refill, since 4 is above 3.
        ticksUntil("two users taken without a refill") { AppHost.count("UserList") == 4 }
        // From 4, taking one more leaves 3, which triggers a refill that lifts the count above 4.
        ticksUntil("a refill at 3 or fewer") { AppHost.count("UserList") > 4 }
    }
}

@RunWith(RobolectricTestRunner::class)
class BackgroundBadgeTest {
    /** The main screen's start shows the sum of the chat items' unread counts. */
    @Test
    fun badgeShowsUnreadSumOnStart() {
        // Signs in only to get the database and the ticks running; the first main screen is not
        // used.
        queuedSignIn()
        // Two conversations are added with the default unread count.
        MessageStore.insertChatItem(MessageData(7, "Ann", "", "hi"))
        MessageStore.insertChatItem(MessageData(8, "Bo", "", "hey"))
        AppHost.waitFor("two chat items") { AppHost.count("ChatItem") == 2 }
        // Bo's count becomes 4; Ann's stays at its default.
        MessageStore.updateChatItem(MessageData(8, "Bo", "", "hey again", unreadCount = 4))
        AppHost.waitFor("the update") { AppHost.count("ChatItem", "unreadCount = 4") == 1 }
        // A new main screen reads the sum on start. 5 means Ann's item adds 1 to Bo's 4.
        val main = AppHost.start(MainActivity::class.java, null)
        AppHost.waitFor("badge 5") { badge(main) == 5 }
    }
}
