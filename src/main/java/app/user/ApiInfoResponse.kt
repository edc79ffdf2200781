/*
 * Holds the ad settings and link list decoded by Gson from a JSON reply; being Serializable, the
 * whole object can be passed on with Java serialization.
 */
package app.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so keys missing from the JSON keep these values; note "native"
 * fills fulls.
 */
data class ApiInfoResponse(
    @SerializedName("show_ad")
    var showAd: Int = 0,
    @SerializedName("ad_video")
    var adVideo: Int = 0,
    @SerializedName("ad_banner")
    var adBanner: Int = 0,
    @SerializedName("ad_interstitial")
    var adInterstitial: Int = 0,
    @SerializedName("ad_native")
    var adNative: Int = 0,
    @SerializedName("native")
    var fulls: MutableList<String> = mutableListOf(),
    @SerializedName("banner")
    var banners: MutableList<String>? = null,
    @SerializedName("code")
    var code: Int = 0,
    @SerializedName("url")
    var url: String? = null,
) : Serializable
