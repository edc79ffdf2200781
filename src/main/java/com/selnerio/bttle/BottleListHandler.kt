/*
 * Adds each received bottle to the main activity's wall in list order, so an empty list does
 * nothing.
 */
package com.selnerio.bttle

import app.user.MessageData

class BottleListHandler(private val activity: MainActivity) : (ArrayList<MessageData>) -> Unit {
    override fun invoke(bottles: ArrayList<MessageData>) {
        bottles.forEach {
            activity.addBottleToWall(it)
        }
    }
}
