/*
 * Singleton HTTP client. getApiInfo fetches a config document, stores it on CustomApplication and
 * takes the server base URL from it. Every other request method builds a form or JSON body and
 * sends it through post. post refuses to send until that base URL is set, so getApiInfo must
 * succeed first. Results reach callers through the (json, success) callback, mostly via callback
 * objects queued on the UI thread.
 */
package com.selnerio.bttle

import android.provider.Settings
import app.user.ApiInfoResponse
import com.google.gson.Gson
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.jetbrains.anko.runOnUiThread

object ApiClient {
    /**
     * Empty until getApiInfo parses a config. post checks it before every request, and a config
     * whose url is null leaves it empty.
     */
    private var baseUrl = ""
    // The config address is a setting: the system property "bttle.api" points it elsewhere.
    private val apiAddress get() = System.getProperty("bttle.api", "https://api.example/index.php/Home/Index/getApi")
    /**
     * One shared client for all requests, built once in init.
     */
    private val httpClient : OkHttpClient

    init {
        val interceptor = HttpLoggingInterceptor()
        // Level NONE means the interceptor logs neither headers nor bodies.
        interceptor.level = HttpLoggingInterceptor.Level.NONE
        // Retries connection failures. Connecting may take up to 15 s, and each write or read up
        // to 30 s.
        httpClient = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .retryOnConnectionFailure(true)
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Posts the message text to bottle/throw; name and headPicture always go as empty fields.
     */
    fun throwBottle(content: String, httpCall: (json: String, success: Boolean)->Unit) {
        val formBody = FormBody.Builder()
            .add("content", content)
            .add("name", "")
            .add("headPicture", "")
            .build()
        post(formBody, "bottle/throw", httpCall)
    }

    /**
     * Fetches the config with a GET. The URL is apiAddress plus appid and version query values
     * taken from CustomApplication, concatenated as they are.
     */
    fun getApiInfo(httpCall: (json: String, success: Boolean)->Unit) {
        try {
            val request = Request.Builder()
                .url(apiAddress + "?appid="
                        + CustomApplication.instance.variant
                        +"&version=" + CustomApplication.instance.version)
                .get()
                .build()
            val call = httpClient.newCall(request)
            call.enqueue(object : Callback {
                override fun onFailure(call: Call?, e: IOException?) {
                    Logger.log("onFailure ----> ", "$call + ${e?.message}")
                    // A network failure calls httpCall directly on OkHttp's callback thread, not
                    // through runOnUiThread as the other paths here do.
                    httpCall("", false)
                }

                override fun onResponse(call: Call?, response: Response?) {
                    // A missing response or body becomes an empty string, which takes the else
                    // branch below.
                    val json = response?.body()?.string() ?: ""
                    // An empty body is reported to httpCall as a failure.
                    if (json.length > 0) {
                        Logger.log("json ----> ", json)
                        try {
                            val apiInfo = Gson().fromJson(json, ApiInfoResponse::class.java)
                            // The parsed response is kept as the app config before baseUrl is
                            // taken from it, so both are set before the success callback is
                            // queued.
                            CustomApplication.instance.config = apiInfo;
                            baseUrl = apiInfo.url ?: ""
                            CustomApplication.instance.runOnUiThread(ApiInfoSuccessCallback(httpCall, json))
                        } catch (e: Exception) {
                            // Malformed JSON, or any other exception while applying it, ends here,
                            // and baseUrl keeps whatever value it already had.
                            CustomApplication.instance.runOnUiThread(EmptyRequestCallback(httpCall))
                        }
                    } else CustomApplication.instance.runOnUiThread(EmptyRequestCallback(httpCall))
                }
            })
        } catch (e: Exception) {
            // Reached when building or queueing the request throws, for example on an invalid URL;
            // false is reported on the UI thread.
            CustomApplication.instance.runOnUiThread {
                httpCall("", false)
            }
        }
    }

    /**
     * Shared sender for the API calls. It requires baseUrl, adds the userId, channelNum and token
     * headers, and queues the call with ApiPostCallback, which also receives the path.
     */
    private fun post(body: RequestBody, path: String, httpCall: (json: String, success: Boolean)->Unit) {
        // This queues EmptyRequestCallback on the UI thread and sends no request.
        if (baseUrl.isEmpty()) {
            CustomApplication.instance.runOnUiThread(EmptyRequestCallback(httpCall))
            return
        }
        try {
            // Example: baseUrl B and path bottle/fish give B/api/v1/bottle/fish.
            val request = Request.Builder()
                .url("$baseUrl/api/v1/$path")
                .addHeader("userId", CustomApplication.instance.userId.toString())
                .addHeader("channelNum", CustomApplication.instance.variant)
                .addHeader("token", CustomApplication.token)
                .post(body)
                .build()
            val call = httpClient.newCall(request)
            call.enqueue(ApiPostCallback(httpCall, path))
        } catch(e: Exception) {
            // Any exception while building or queueing the request goes to EmptyRequestCallback on
            // the UI thread, as in the empty-baseUrl case.
            CustomApplication.instance.runOnUiThread(EmptyRequestCallback(httpCall))
        }

    }

    /**
     * Asks info/list for the first page: up to 30 entries from offset 0.
     */
    fun fetchInfoList(httpCall: (json: String, success: Boolean)->Unit) {
        val formBody = FormBody.Builder()
            .add("offset", "0")
            .add("limit", "30")
            .build()
        post(formBody, "info/list", httpCall)
    }

    fun sendChatRecord(json: String, httpCall: (json: String, success: Boolean)->Unit) {
        // The JSON string is sent as the raw body, not as form fields.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        post(body, "chatrecord/sending", httpCall)
    }

    /**
     * Uploads device identity together with the caller's type string, such as the login types
     * SplashActivity passes.
     */
    fun saveUserData(type:String, httpCall: (json: String, success: Boolean)->Unit) {
        val ctx = CustomApplication.instance
        var deviceNum = DeviceInfo.deviceNum(ctx)
        val deviceModel = DeviceInfo.deviceModel()
        val sdkVersion = DeviceInfo.sdkVersion()

        // The device number falls back in order: DeviceInfo.deviceNum, then ANDROID_ID, then the
        // current time in milliseconds. The field is therefore never empty, but the last fallback
        // gives a new value on each call.
        if (deviceNum.isNullOrEmpty()) {
            deviceNum =
                Settings.System.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
            if (deviceNum.isNullOrEmpty()) {
                deviceNum =  System.currentTimeMillis().toString();
            }
        }

        val formBody = FormBody.Builder()
            .add("deviceNum", deviceNum)
            .add("deviceModel", deviceModel)
            .add("sdkVersion", sdkVersion)
            .add("type", type)
            .build()
        post(formBody, "user/saveData", httpCall)
    }

    fun fishBottle(httpCall: (json: String, success: Boolean)->Unit) {
        val formBody = FormBody.Builder()
            .build()
        // bottle/fish takes no fields, and the empty form still makes this a POST.
        post(formBody, "bottle/fish", httpCall)
    }

    fun fetchChatRecords(offset:Long = 0, httpCall: (json: String, success: Boolean) -> Unit) {
        // Builds the page request with offset 0 and a limit of 20 records.
        val form = FormBody.Builder()
            .add("offset", "0")
            .add("limit", "20")
        val formBody = form.build()
        post(formBody, "chatrecord/get", httpCall)
    }
}
