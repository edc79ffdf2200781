/*
 * The main screen, where up to nine bottles float in flRandom alongside looping background music
 * and the throw and fishing actions. onCreate stores the activity in the companion, binds click
 * listeners that call back into its public methods, and registers it with ChatManager so each
 * MessageData passed to invoke becomes a bottle through addBottleToWall. The saved "sound" value
 * in appData controls the music: 0, the default, means on. Dialogs are shown before their actions
 * are set, since their views exist only after the dialog's onCreate.
 */
package com.selnerio.bttle

import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.Toast
import com.bttle.grab.R
import app.chat.ChatManager
import app.user.MessageData
import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.dip
import pl.droidsonroids.gif.GifDrawable

class MainActivity : AppCompatActivity(), (MessageData) -> Unit {

    private var lastBackPressTime: Long = 0
    /**
     * Built lazily by MusicPlayerProvider on first use; onDestroy releases it.
     */
    val mMediaPlayer: MediaPlayer by lazy(MusicPlayerProvider(this))
    /**
     * Starts false and becomes true in initSound when the saved sound value is 0.
     */
    var soundOn: Boolean = false
    /**
     * Cycles from 0 to 8: after a bottle takes 8, the value becomes 9 and is reset to 0 before the
     * next bottle.
     */
    private var throwIndex: Int = 0

    //复写onKey监听事件，使用lastBackPressTime变量记录点击时间
    //1、第一次点击时,currentTime - lastBackPressTime < 2000 值为 false，设置：lastBackPressTime = System.currentTimeMillis(),记录第一次点击时间的值
    //2、再次点击时进行比较，本次点击时间 与 记录第一次点击时间的差值 ，如果 两次点击时间时间差 小于2000
    //则弹出退出对话框，否则重新记录点击时间
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val currentTime = System.currentTimeMillis()
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (currentTime - lastBackPressTime < 2000) showExitDialog()
                else {
                    Toast.makeText(this, getString(R.string.msg_exit), Toast.LENGTH_SHORT).show()
                    lastBackPressTime = System.currentTimeMillis()
                }
                // Back is always consumed, so the activity closes only through the exit dialog,
                // never through default back handling.
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun bindThrowClick() {
        ivThrow.setOnClickListener(BottleDialogClickListener(this))
    }

    private fun resetGifAnimation() {
        val gifDrawable: GifDrawable
        // The GIF is installed only once; later calls reset the existing drawable to its first
        // frame.
        if (ivGif.drawable == null) {
            gifDrawable = GifDrawable(resources, R.mipmap.bottle_msg)
            ivGif.setImageDrawable(gifDrawable)
        }
        ivGif.animation = null
        (ivGif.drawable as GifDrawable).reset()
    }

    fun startFishingAnimation() {
        viewBg.isClickable = true
        ivFishingRod.visibility = View.VISIBLE
        val animation = AnimationUtils.loadAnimation(this, R.anim.wave_translate_fishing)
        ivFishingRod.startAnimation(animation)
        // Attaching the listener right after start still catches its callbacks, because a view
        // animation only begins on the next draw.
        animation.setAnimationListener(FishingAnimationListener(this))
    }

    private fun bindFishingClick() {
        ivFishing.setOnClickListener(FishingClickListener(this))
    }

    private fun showExitDialog() {
        val exitDialogBuilder = AlertDialog.Builder(this)
        exitDialogBuilder.setTitle(getString(R.string.adl_hint)).setMessage(R.string.adl_msg)
            .setNegativeButton(R.string.adl_cancel, NoOpDialogListener)
            .setPositiveButton(R.string.adl_yes, ExitDialogClickListener(this))
        val exitDialog = exitDialogBuilder.create()
        // Neither back nor outside taps close it; only its two buttons do.
        exitDialog.setCancelable(false)
        exitDialog.setCanceledOnTouchOutside(false)
        exitDialog.show()
    }

    fun showBottleDialog() {
        val dialog = ThrowBottleDialog(this)
        // show() comes first because the dialog's views exist only after its onCreate, and the
        // setters look them up.
        dialog.show()
        dialog.setCancelAction(DismissDialogAction(dialog))
        dialog.setThrowAction(ThrowBottleAction(this, dialog))
    }

    private fun initSound() {
        val sound = getSharedPreferences(
            "appData", Context.MODE_PRIVATE
        ).getInt("sound", 0)
        // A missing sound value reads as 0, so music is on and looping by default.
        if (sound == 0) {
            mMediaPlayer.isLooping = true
            soundOn = true
            ivSound.setImageDrawable(resources.getDrawable(R.mipmap.icon_sound_on))
        } else ivSound.setImageDrawable(resources.getDrawable(R.mipmap.icon_sound_off))

        ivSound.setOnClickListener(SoundToggleClickListener(this))
    }

    private fun startBottleWaveAnimation() {
        val animUpBottle = AnimationUtils.loadAnimation(this, R.anim.wave_translate_up)
        val animDownBottle = AnimationUtils.loadAnimation(this, R.anim.wave_translate_down)
        ivBottleBg.startAnimation(animUpBottle)
        // The bottle's down animation starts 8 ms after the background's up animation, through
        // SetBottleAnimationRunnable.
        ivBottle.postDelayed(SetBottleAnimationRunnable(this, animDownBottle), 8)
    }

    companion object {

        lateinit var mainActivity: MainActivity
    }

    /**
     * Registered through ChatManager.setOnNewListen in onCreate; each MessageData passed here is
     * put on the wall.
     */
    override fun invoke(messageData: MessageData) {
        addBottleToWall(messageData)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainActivity = this
        setContentView(R.layout.activity_main)
        DisplayHelper.init(this)
        bindThrowClick()
        bindFishingClick()
        ivMyBottle.setOnClickListener(MessageNavClickListener(this))
        viewMyBottle.setOnClickListener(DescriptionNavClickListener(this))
        ivHead.setOnClickListener(PersonalNavClickListener(this))
        ChatManager.instance.setOnNewListen(this)
        ChatManager.instance.setUnreadCountListener(UnreadCountUpdater(this))
        fetchBottles()
        initSound()
    }

    override fun onDestroy() {
        super.onDestroy()
        mMediaPlayer.release()
    }

    override fun onPause() {
        super.onPause()
        Logger.log("logsss", "onPause")
    }

    override fun onResume() {
        super.onResume()
        startBottleWaveAnimation()
    }

    override fun onStart() {
        super.onStart()
        Logger.log("logsss", "onStart")
        ChatManager.instance.subscribeUnreadCount()
        // Music resumes here only when sound is on; onStop pauses it.
        if (getSharedPreferences(
                "appData", Context.MODE_PRIVATE
            ).getInt("sound", 0) == 0
        ) mMediaPlayer.start()
    }

    override fun onStop() {
        Logger.log("logsss", "onStop")
        super.onStop()
        mMediaPlayer.pause()
    }

    fun sendBottleMessage(messageData: MessageData) =
        MessageStore.chatItemLoad(messageData.targetUserId, MessageDataSaveCallback(messageData))


    private fun fetchBottles() = MessageStore.loadBottles(BottleListHandler(this))


    fun exitApp() {
        // System.exit(0) ends the whole process right after finish().
        finish();System.exit(0)
    }

    fun addBottleToWall(messageData: MessageData) {
        // Locking on the activity keeps two callers from both passing the below-nine check.
        synchronized(this@MainActivity) {
            // At most nine bottles are shown; a message that arrives when the wall is full is
            // dropped, not queued.
            if (flRandom.getCount() < 9) {
                val bottle = BottleImageView(this)
                bottle.setImageDrawable(resources.getDrawable(R.mipmap.icon_def_head))
                bottle.setMessageData(messageData)
                bottle.render()
                val bottleParams = FrameLayout.LayoutParams(
                    dip(50), dip(50)
                )
                // Y is random in [-50dp, 130dp) and X in [-50dp, width-50dp); any value under 50dp
                // gets 50dp added, so Y ends up in [0, 130dp). For example, random 0.1 gives 18dp
                // - 50dp = -32dp, which is lifted to 18dp. On a 360dp screen, random 0.9 gives
                // 324dp - 50dp = 274dp, which is kept.
                val baseY = (Math.random() * dip(180)).toInt() - dip(50)
                val baseX = (Math.random() * DisplayHelper.screenWidthPx).toInt() - dip(50)
                val resultX = if (baseX < dip(50)) baseX + dip(50) else baseX
                val resultY = if (baseY < dip(50)) baseY + dip(50) else baseY
                bottleParams.leftMargin = resultX
                bottleParams.topMargin = resultY
                bottle.layoutParams = bottleParams
                if (throwIndex > 8) throwIndex = 0
                bottle.setIndex(throwIndex)
                throwIndex++
                flRandom.addView(bottle, OpenBottleHandler(this@MainActivity))
            }
        }
    }

    /**
     * Both button actions receive the tapped bottle view, the message and the dialog.
     */
    fun openMessageDialog(view: View?, messageData: MessageData) {
        val messageDialog = FishingMessageDialog(this)
        messageDialog.show()
        messageDialog.setOnLoseListener(LoseBottleAction(this, messageDialog, view, messageData))
        messageDialog.setOnReplyListener(SendBottleAction(this, messageData, view, messageDialog))
        messageDialog.setMessageText(messageData.message)
        messageDialog.loadHeadImage(messageData.targetUserIcon)
    }

    fun removeBottleView(bv: View?, userId: Long) {
        // A null view skips removal, but the GIF still resets and ThrowBottleAnimationTask still
        // runs with userId 1800 ms later.
        bv?.run { flRandom.removeView(this) }
        resetGifAnimation()
        ivGif.postDelayed(ThrowBottleAnimationTask(this, userId), 1800)
    }

    fun sendBottleAt(index: Int = 0, bottle: MessageData) =
        MessageStore.saveChat(index,bottle)

    fun notifyTimeout(userId: Long) = MessageStore.deleteBottleByUser(userId)

    /**
     * Makes viewBg unclickable again, undoing startFishingAnimation.
     */
    fun showNoBottle() {
        ivFishingMove.animation = null
        ivFishingMove.visibility = View.GONE
        Toast.makeText(this, getString(R.string.not_bottle), Toast.LENGTH_LONG).show()
        viewBg.isClickable = false
    }
}
