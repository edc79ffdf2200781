/*
 * Callback that closes the given ThrowBottleDialog when invoked.
 */
package com.selnerio.bttle

internal class DismissDialogAction(private val bottleAlertDialog: ThrowBottleDialog) : Function0<Unit> {
    override fun invoke() {
        bottleAlertDialog.dismiss()
    }
}
