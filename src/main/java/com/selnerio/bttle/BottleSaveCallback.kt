/*
 * Store callback that passes the bottle task's messageData to that task's own func.
 */
package com.selnerio.bttle

class BottleSaveCallback(private val task: SaveBottleQuery) : (MessageStore) -> Unit {
    override fun invoke(store: MessageStore) {
        task.bottleTask.func(task.bottleTask.messageData)
    }
}
