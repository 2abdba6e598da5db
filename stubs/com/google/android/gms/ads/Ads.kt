// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads).
// No ads are served here: these types only let the app's ad code compile and run.
@file:Suppress("UNUSED_PARAMETER")

package com.google.android.gms.ads

import android.content.Context

/** Entry point of the ads SDK. There is nothing to initialize here. */
object MobileAds {
    fun initialize(context: Context) {}
}

/** An ad request. It carries nothing here. */
class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}

/** An error reported by the ads SDK. */
open class AdError(val code: Int, val message: String) {
    override fun toString(): String = "${javaClass.simpleName}(code=$code, message=$message)"
}

/** An error reported when an ad fails to load. */
class LoadAdError(code: Int, message: String) : AdError(code, message)

/** Events of a full-screen ad. Every method is a no-op; callers override the ones they need. */
abstract class FullScreenContentCallback {
    open fun onAdClicked() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdImpression() {}
    open fun onAdShowedFullScreenContent() {}
}
