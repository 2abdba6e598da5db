/*
 * Checks when MainActivity and CategoryToolsActivity show an interstitial on coming back to the
 * foreground, by reading the messages each activity logs under its own tag. The gatekeeper
 * preference file decides. In the first process of a fresh install nothing is shown, and the file
 * records that the first session was skipped. In a later process one full load, show and dismiss
 * cycle runs, after which mInterstitialAd is null.
 */
package `in`.jallaro.oceansofai

import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

class AdsTest : AppTestBase() {

    /**
     * One full ad cycle in the order the activity logs it. In a later process a return must
     * produce exactly these four entries.
     */
    private val shownAndDismissed = listOf(
        "Ad was loaded.", "Ad showed fullscreen content.",
        "Ad recorded an impression.", "Ad dismissed fullscreen content."
    )

    private fun gatekeeper() = context.getSharedPreferences("ad_gatekeeper_prefs", 0)

    /** A process after the install's first one: the first session was already skipped. */
    private fun laterProcess() = gatekeeper().edit().putBoolean("first_session_skipped", true).commit()

    /**
     * Idles the main looper first, so posted ad callbacks have run before the log is read.
     */
    private fun logs(tag: String): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowLog.getLogsForTag(tag).map { it.msg }
    }

    @Test
    fun returningToMainInALaterProcessShowsAnInterstitialAndDropsIt() {
        laterProcess()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(emptyList<String>(), logs("MainActivity"))
        // Sends the activity to the background and back to the foreground, which is the return
        // that can trigger an ad.
        main.pause().stop().restart().start().resume()
        assertEquals(shownAndDismissed, logs("MainActivity"))
        assertNull(main.get().mInterstitialAd)
    }

    @Test
    fun noAdOnReturnInTheFirstProcessOfAnInstall() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.pause().stop().restart().start().resume()
        assertEquals(emptyList<String>(), logs("MainActivity"))
        assertNull(main.get().mInterstitialAd)
        assertTrue(gatekeeper().getBoolean("first_session_skipped", false))
    }

    @Test
    fun returningToCategoryToolsInALaterProcessShowsAnInterstitial() {
        laterProcess()
        val intent = Intent(context, CategoryToolsActivity::class.java).putExtra("categoryName", "Writing")
        val tools = Robolectric.buildActivity(CategoryToolsActivity::class.java, intent).setup()
        tools.pause().stop().restart().start().resume()
        assertEquals(shownAndDismissed, logs("CategoryToolsActivity"))
        assertNull(tools.get().mInterstitialAd)
    }
}
