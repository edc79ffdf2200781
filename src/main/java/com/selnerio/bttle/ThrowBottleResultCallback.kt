/*
 * Handles the server reply to a bottle throw. A successful reply is parsed as BaseResponse<Int>
 * through BottleIdTypeToken, and a positive bottle id saves the dialog's message under that id
 * through MessageStore. Unsuccessful replies are ignored.
 */
package com.selnerio.bttle

import app.user.BaseResponse
import com.google.gson.Gson

internal class ThrowBottleResultCallback(private val throwBottle: ThrowBottleAction) : Function2<String, Boolean, Unit> {
    override fun invoke(data: String, success: Boolean) {
        if (success) {
            // Parse and save errors, including malformed JSON, are logged and dropped.
            try {
                // JSONオブジェクトを生成
                val gson = Gson()
                val response =
                    gson.fromJson<BaseResponse<Int>>(data, BottleIdTypeToken().type)
                Logger.error("throwBottle", response.data)

                // A null, zero or negative id saves nothing; for example, data 42 stores the
                // message with id 42.
                if (response.data != null && response.data > 0) {
                    MessageStore.saveMessageRecord(throwBottle.bottleAlertDialog.message, response.data)
                }
            }
            catch (ex: Exception) {
                Logger.error("throwBottle", ex.message)
            }
        }
    }
}
