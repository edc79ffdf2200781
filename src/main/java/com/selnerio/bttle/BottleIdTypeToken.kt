package com.selnerio.bttle

import app.user.BaseResponse
import com.google.gson.reflect.TypeToken

/**
 * GSONがJSONから変換する時に使う型情報。
 */
class BottleIdTypeToken : TypeToken<BaseResponse<Int>>()
