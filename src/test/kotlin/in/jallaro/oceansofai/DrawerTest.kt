/*
 * Checks MainActivity's navigation drawer. Each item closes the drawer and starts its target:
 * nothing for home, a store view, a share chooser, and the tips and about screens with their texts
 * and single link. Back first closes an open drawer and only a second press finishes the activity.
 * An offline start shows a dialog that cannot be cancelled and whose OK finishes the activity.
 * tapDrawer opens the drawer without animation, taps an item, lets the closing slide end and
 * returns the next started intent.
 */
package `in`.jallaro.oceansofai

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.URLSpan
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class DrawerTest : AppTestBase() {

    private fun startMain() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private val Activity.drawer get() = findViewById<DrawerLayout>(R.id.drawer_layout)

    /** Lets the drawer's closing slide end: no frame is drawn unless asked, and drawing runs it. */
    private fun Activity.settle() {
        // A second of looper time lets the slide's delayed steps come due, and the idle after
        // drawing runs whatever the draw posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        window.decorView.draw(Canvas())
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Activity.tapDrawer(id: Int): Intent? {
        // false skips the opening animation, so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false)
        findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0)
        settle()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun drawerItemsCloseTheDrawerAndStartTheirScreens() {
        val main = startMain()
        // Home starts nothing, so the returned intent is null.
        assertEquals(null, main.tapDrawer(R.id.nav_home))

        val store = main.tapDrawer(R.id.nav_moreapps)!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"), store.data)

        val chooser = main.tapDrawer(R.id.nav_share)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the actual share intent in its EXTRA_INTENT extra.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Oceans of AI"))

        val tips = Robolectric.buildActivity(TipsActivity::class.java, main.tapDrawer(R.id.nav_tips)).setup().get()
        assertEquals(context.getString(R.string.tips_title), tips.supportActionBar!!.title)
        assertEquals(context.getString(R.string.tips_content), tips.findViewById<TextView>(R.id.tipsTextView).text.toString())

        val about = Robolectric.buildActivity(AboutUsActivity::class.java, main.tapDrawer(R.id.nav_about)).setup().get()
        assertEquals(context.getString(R.string.about_title), about.supportActionBar!!.title)
        val text = about.findViewById<TextView>(R.id.aboutUsTextView).text
        assertEquals(context.getString(R.string.about_message), text.toString())
        // Collects the URL of every link span, so the check fails on a missing or extra link.
        val links = (text as Spanned).getSpans(0, text.length, URLSpan::class.java).map { it.url }
        assertEquals(listOf("mailto:contact@jallaro.in"), links)
    }

    @Test
    fun backClosesAnOpenDrawerBeforeLeaving() {
        val main = startMain()
        main.drawer.openDrawer(GravityCompat.START, false)
        // The first press is taken by the open drawer and must not finish the activity. settle
        // lets the drawer close before the checks.
        main.onBackPressedDispatcher.onBackPressed()
        main.settle()
        assertFalse(main.drawer.isDrawerOpen(GravityCompat.START))
        assertFalse(main.isFinishing)
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun offlineStartShowsAnUncancellableDialogWhoseOkFinishes() {
        // Marks the default network inactive, undoing the online state that AppTestBase sets, so
        // MainActivity starts offline.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        val main = startMain()
        // single fails when no dialog, or more than one, has this message, so other dialogs shown
        // at start do not interfere.
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().single {
            it.findViewById<TextView>(android.R.id.message)?.text == "Please check your internet connection and try again."
        }
        assertFalse(shadowOf(dialog).isCancelable)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the click's posted work, including finish.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.isFinishing)
    }
}
