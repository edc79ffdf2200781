/*
 * A Gson type token that keeps the generic type BaseResponse<List<UserInfo>> for deserialization.
 */
package com.selnerio.bttle

import app.user.BaseResponse
import app.user.UserInfo
import com.google.gson.reflect.TypeToken

class UserListTypeToken internal constructor() : TypeToken<BaseResponse<List<UserInfo>>>()
