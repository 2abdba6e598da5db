/*
 * Checks MainActivity's first-launch flow under device locales set by qualifiers. An English
 * device shows the tips dialog only on the first start. An offered locale is asked in its own
 * language whether to switch; continuing stores en and shows the tips. Picking a language shows
 * the tips before the recreate; cancelling the language screen keeps them from a later drawer
 * pick. A locale that is not offered stores en and shows the tips. In these runs a translated text
 * reads as the language code in brackets followed by the English text.
 */
package `in`.jallaro.oceansofai

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

class FirstLaunchTest : AppTestBase() {

    /**
     * Cast to AlertDialog so its title and buttons can be read.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun AlertDialog.title() = findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()
    /**
     * False when there is no dialog, when the latest one is closed, or when its title is not Tips.
     */
    private fun tipsShown() = ShadowDialog.getLatestDialog()?.let { it.isShowing && dialog().title() == "Tips" } == true
    /**
     * The code saved in translation_prefs, or null when nothing was stored.
     */
    private fun storedLanguage() =
        context.getSharedPreferences("translation_prefs", 0).getString("selected_language_code", null)

    /** Starts on the first launch and taps "change language" in the language dialog. */
    private fun startAndChangeLanguage(): ActivityController<MainActivity> {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idleUntil { ShadowDialog.getLatestDialog() != null }
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // The language screen is started for a result. Waiting for that request ensures the tap's
        // work has run.
        idleUntil { shadowOf(controller.get()).peekNextStartedActivityForResult() != null }
        return controller
    }

    @Test
    fun englishDeviceShowsTheTipsOnlyOnTheFirstStart() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(tipsShown())
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The second start adds no dialog, so the tips were shown only once.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    @Config(qualifiers = "fr")
    fun offeredDeviceLanguageIsAskedInItAndContinuingInEnglishShowsTheTips() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idleUntil { ShadowDialog.getLatestDialog() != null }
        val dialog = dialog()
        // The title, message and both buttons must all appear in the fr form.
        assertEquals("[fr] Choose your language", dialog.title())
        assertEquals("[fr] " + dialog.context.getString(R.string.first_launch_language_message),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals("[fr] Change language", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text)
        assertEquals("[fr] Continue in English", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { tipsShown() }
        assertEquals("en", storedLanguage())
    }

    @Test
    @Config(qualifiers = "fr")
    fun changingLanguageOnFirstStartShowsTheTipsBeforeRecreating() {
        val controller = startAndChangeLanguage()
        val main = controller.get()
        pick(main, shadowOf(main).nextStartedActivityForResult.intent, "French")
        idleUntil { tipsShown() }
        // Still the same instance: the tips appear before the recreate, which happens only after
        // OK.
        assertSame(main, controller.get())
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { controller.get() !== main }
        // The chosen code is stored once the activity has been recreated.
        assertEquals("fr", TranslationHelper.getSelectedLanguageCode(context))
    }

    @Test
    @Config(qualifiers = "fr")
    fun cancellingTheLanguageScreenOnFirstStartKeepsTheTipsOffALaterChange() {
        val controller = startAndChangeLanguage()
        val main = controller.get()
        // Returns a cancelled result, which ends the first-start choice. The later pick from the
        // drawer must then not bring up the tips.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        choose(controller, "French")
        assertFalse(tipsShown())
    }

    @Test
    @Config(qualifiers = "sw")
    fun deviceLanguageNotOfferedStoresEnglishAndShowsTheTips() {
        // No language question is asked here, so the tips appear straight away.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idleUntil { tipsShown() }
        assertEquals("en", storedLanguage())
    }
}
