/*
 * Gson type token for a response carrying a list of chat records.
 */
package com.selnerio.bttle

import app.user.BaseResponse
import app.user.ChatRecord
import com.google.gson.reflect.TypeToken

class ChatRecordListToken : TypeToken<BaseResponse<ArrayList<ChatRecord>>>()
