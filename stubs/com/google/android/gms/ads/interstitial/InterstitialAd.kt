// Stand-in for the Google Mobile Ads SDK interstitial API (com.google.android.gms.ads.interstitial).
// load always succeeds with a placeholder ad, and show only reports the usual events.
@file:Suppress("UNUSED_PARAMETER")

package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError

/** A placeholder interstitial ad that displays nothing. */
class InterstitialAd private constructor() {

    var fullScreenContentCallback: FullScreenContentCallback? = null

    /** Reports shown, impression and dismissed, in that order, to fullScreenContentCallback. */
    fun show(activity: Activity) {
        // Dismissal is reported within show here; the SDK waits for the user to close the ad.
        val callback = fullScreenContentCallback ?: return
        callback.onAdShowedFullScreenContent()
        callback.onAdImpression()
        callback.onAdDismissedFullScreenContent()
    }

    companion object {
        /** Hands a placeholder ad to loadCallback.onAdLoaded, posted on the main thread. */
        fun load(
            context: Context,
            adUnitId: String,
            adRequest: AdRequest,
            loadCallback: InterstitialAdLoadCallback
        ) {
            Handler(Looper.getMainLooper()).post {
                loadCallback.onAdLoaded(InterstitialAd())
            }
        }
    }
}

/** Result of InterstitialAd.load. Both methods are no-ops; callers override them. */
abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(interstitialAd: InterstitialAd) {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}
