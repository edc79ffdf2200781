/*
 * Shared callback that does nothing, for callers that need a Function0.
 */
package com.selnerio.bttle

internal object NoOpAction : Function0<Unit> {
    override fun invoke() {
        return
    }
}
