/*
 * Shows num as the unread badge on the main screen's ivMyBottle icon; 0 or less draws no badge.
 */
package com.selnerio.bttle

class UnreadCountUpdater(private val activity: MainActivity) : (Int) -> Unit {
    override fun invoke(num: Int) {
        // Passes num to the ivMyBottle icon's setNum.
        activity.findViewById<PromptImageView>(R.id.ivMyBottle).setNum(num)
    }
}
