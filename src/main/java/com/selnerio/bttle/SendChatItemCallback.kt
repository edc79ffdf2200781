/*
 * UI-thread step that runs the saving action's func after the ChatItem insert.
 */
package com.selnerio.bttle

internal class SendChatItemCallback(private val action: InsertChatItemAction) : Function1<MessageStore, Unit> {
    override fun invoke(store: MessageStore) {
        action.saveMessage.func()
    }
}
