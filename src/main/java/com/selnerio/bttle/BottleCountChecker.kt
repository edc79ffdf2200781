/*
 * Requests the info list through SaveTextCallback when count is at most three.
 */
package com.selnerio.bttle

internal object BottleCountChecker : (Int) -> Unit {
    override fun invoke(count: Int) {
        if (count <= 3) ApiClient.fetchInfoList(SaveTextCallback)
    }
}
