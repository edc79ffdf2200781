/*
 * Subclass token that keeps the generic BaseResponse<UserInfo> type at runtime for Gson parsing.
 */
package com.selnerio.bttle

import app.user.BaseResponse
import app.user.UserInfo
import com.google.gson.reflect.TypeToken

class BottleTypeToken : TypeToken<BaseResponse<UserInfo>>()
