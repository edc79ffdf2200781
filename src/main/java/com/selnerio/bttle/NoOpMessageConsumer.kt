/*
 * A MessageData consumer that ignores whatever it receives.
 */
package com.selnerio.bttle

import app.user.MessageData

internal object NoOpMessageConsumer : (MessageData) -> Unit {
    override fun invoke(it: MessageData) {
    }

}
