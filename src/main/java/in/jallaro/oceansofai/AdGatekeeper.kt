/*
 * Decides whether ads may show, and hides them for the whole first process run while the stored
 * flag is still unset. The first call to initialize reads that flag, stores it as set, and keeps
 * the answer in memory for the rest of the process.
 */
package `in`.jallaro.oceansofai

import android.content.Context
import androidx.core.content.edit

object AdGatekeeper {

    private const val PREFS_NAME = "ad_gatekeeper_prefs"
    private const val KEY_FIRST_SESSION_SKIPPED = "first_session_skipped"

    @Volatile
    private var initialized = false

    @Volatile
    private var suppressAdsForCurrentProcess = false

    fun initialize(context: Context) {
        if (initialized) return

        val prefs = context.applicationContext
            .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val firstSessionSkipped = prefs.getBoolean(KEY_FIRST_SESSION_SKIPPED, false)

        // Ads are suppressed only when the flag was still unset, which means this is the first
        // session.
        suppressAdsForCurrentProcess = !firstSessionSkipped

        if (!firstSessionSkipped) {
            prefs.edit { putBoolean(KEY_FIRST_SESSION_SKIPPED, true) }
        }

        initialized = true
    }

    fun shouldShowAds(context: Context): Boolean {
        if (!initialized) {
            initialize(context)
        }
        return !suppressAdsForCurrentProcess
    }
}
