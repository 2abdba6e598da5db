/*
 * Exercises the category flows. The toolbar's categories item opens CategoryActivity, whose grid
 * lists the 24 English names in order, and tapping one starts CategoryToolsActivity with that
 * category's bundled list. Chat is matched by keyword across the two general lists, the drawer's
 * news item opens the news list, and tapping a card passes its URL to CustomTabActivity, which
 * opens it with a view intent and finishes. The helpers pop the next started intent and check its
 * target class, and they compare the grid adapter's current list with the bundled JSON.
 */
package `in`.jallaro.oceansofai

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class CategoriesTest : AppTestBase() {

    /**
     * The expected grid order. Coding sits at position 23, which the first test taps.
     */
    private val names = listOf(
        "Best", "Chat", "Image Generators", "Text to Speech", "Music Generators", "Video Generator",
        "Search Engine", "Image Editing", "Video Editing", "Fun Tools", "Dating", "Jobs", "Writing",
        "Social Media", "Avatars", "Logo Generator", "Startup Tools", "Paraphrase", "Summarizer",
        "Prompts", "Email", "Transcriber", "Presentations", "Coding"
    )

    /**
     * Pops the next started intent and fails unless it targets cls. The intent is returned so the
     * caller can build that activity from it.
     */
    private fun Activity.started(cls: Class<*>): Intent =
        shadowOf(this).nextStartedActivity.also { assertEquals(cls.name, it.component?.className) }

    private fun tools(intent: Intent) = Robolectric.buildActivity(CategoryToolsActivity::class.java, intent).setup().get()

    private fun CategoryToolsActivity.grid() = findViewById<RecyclerView>(R.id.categoryToolsActivityRecyclerView)

    /**
     * currentList is the list the adapter last received, so waiting on it waits out the
     * asynchronous load.
     */
    private fun CategoryToolsActivity.shown() = (grid().adapter as GridViewAdapter).currentList

    /** Scrolls [grid] to [position] and taps the card shown there. */
    private fun tap(grid: RecyclerView, position: Int) {
        // Only laid-out positions have a view holder, so an off-screen card must be scrolled into
        // view before it can be tapped.
        grid.scrollToPosition(position)
        // Runs the scroll's layout pass before the holder is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun categoriesItemOpensTheGridAndACategoryOpensItsList() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.categories, 0)
        val categories = Robolectric.buildActivity(CategoryActivity::class.java, main.started(CategoryActivity::class.java)).setup().get()

        val grid = categories.findViewById<RecyclerView>(R.id.categoriesRecyclerView)
        val adapter = grid.adapter as CategoryAdapter
        // Binding each position into a fresh holder reads every name, including rows that are not
        // on screen.
        assertEquals(names, (0 until adapter.itemCount).map {
            val holder = adapter.createViewHolder(grid, 0)
            adapter.bindViewHolder(holder, it)
            holder.categoryName.text.toString()
        })

        tap(grid, names.indexOf("Coding"))
        val coding = tools(categories.started(CategoryToolsActivity::class.java))
        assertEquals("Coding", coding.supportActionBar!!.title)
        idleUntil { coding.shown() == bundled(R.raw.coding) }
    }

    @Test
    fun categoryWithoutAFileListsAllWebsitesNamingIt() {
        val chat = tools(Intent(context, CategoryToolsActivity::class.java).putExtra("categoryName", "Chat"))
        // Every site from both general lists whose name or description contains chat, ignoring
        // case, kept in list order.
        val matches = (bundled(R.raw.websites) + bundled(R.raw.new_websites)).filter {
            it.name.contains("chat", true) || it.description.contains("chat", true)
        }
        // Stops the later comparison from passing on two empty lists.
        assertTrue(matches.isNotEmpty())
        idleUntil { chat.shown() == matches }
    }

    @Test
    fun drawerAiNewsOpensTheNewsList() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_news, 0)
        val news = tools(main.started(CategoryToolsActivity::class.java))
        assertEquals("AI News", news.supportActionBar!!.title)
        idleUntil { news.shown() == bundled(R.raw.ainews) }
    }

    @Test
    fun cardOpensItsUrlInACustomTabAndNoUrlOpensNothing() {
        val news = tools(Intent(context, CategoryToolsActivity::class.java).putExtra("categoryName", "AI News"))
        idleUntil { news.shown().isNotEmpty() }
        tap(news.grid(), 1)
        val url = news.shown()[1].websiteUrl
        val tabIntent = news.started(CustomTabActivity::class.java)
        assertEquals(url, tabIntent.getStringExtra("url"))

        // Built from the intent the card tap produced, so the view intent must carry that same
        // URL.
        val tab = Robolectric.buildActivity(CustomTabActivity::class.java, tabIntent).setup().get()
        val view = shadowOf(tab).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(Uri.parse(url), view.data)
        assertTrue(tab.isFinishing)

        // With no url extra the screen starts nothing and only finishes.
        val empty = Robolectric.buildActivity(CustomTabActivity::class.java).setup().get()
        assertTrue(empty.isFinishing)
        assertNull(shadowOf(empty).nextStartedActivity)
    }
}
