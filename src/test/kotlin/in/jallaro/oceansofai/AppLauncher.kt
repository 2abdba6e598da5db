/*
 * Starts MainActivity with native graphics on a 360 by 640 dp screen and waits for the main grid
 * to fill. It then prints the toolbar title, the tab labels, the selected tab, the title of each
 * laid-out card, and the first line of any dialog still showing. Last, it draws the window's decor
 * view into a bitmap and saves it as a PNG.
 */
package `in`.jallaro.oceansofai

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout
import java.io.File
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The start, no test: runs MainActivity as the launcher would, prints what the screen shows and
 * writes target/main-screen.png. Its name keeps it out of default test runs; README names the
 * command that runs it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher : AppTestBase() {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        // The grid's list arrives asynchronously, so this waits for at least one item. The null
        // checks count a grid that is not yet inflated or has no adapter as empty.
        idleUntil { (activity.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0) > 0 }

        val toolbar = activity.findViewById<MaterialToolbar>(R.id.toolbar)
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        println("Toolbar: ${toolbar.title}")
        println("Tabs: " + (0 until tabs.tabCount).joinToString { tabs.getTabAt(it)!!.text.toString() })
        println("Shown tab: ${tabs.getTabAt(pager.currentItem)!!.text}")
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // childCount covers only laid-out views, so cards below the screen are not printed.
        for (i in 0 until grid.childCount) {
            println("Card: " + grid.getChildAt(i).findViewById<android.widget.TextView>(R.id.titleTextView).text)
        }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
            println("Dialog on top: " + it.findViewById<android.widget.TextView>(android.R.id.message)?.text?.lines()?.first())
        }

        val decor = activity.window.decorView
        // The bitmap takes the decor view's size. At xhdpi one dp is two pixels, so a decor view
        // filling the screen gives 720 by 1280.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val png = File("target/main-screen.png")
        // PNG is lossless, so the quality of 100 has no effect. use closes the stream even if
        // compress throws.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${png.absolutePath}")
    }
}
