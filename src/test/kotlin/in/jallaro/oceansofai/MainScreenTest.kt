/*
 * Robolectric tests that start MainActivity and check its toolbar title, its Popular and New tabs,
 * and what each tab's grid shows. The grids are checked by waiting with idleUntil until they match
 * the bundled website lists, instead of asserting at once. The search test expands the toolbar
 * search, types a query and switches tabs, then collapses search and expects the query to clear.
 */
package `in`.jallaro.oceansofai

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class MainScreenTest : AppTestBase() {

    /**
     * Gives null when there is no such view or no adapter, so an idleUntil condition stays false
     * instead of failing.
     */
    private fun MainActivity.shown(gridId: Int): List<Website>? =
        (findViewById<RecyclerView>(gridId)?.adapter as GridViewAdapter?)?.currentList

    @Test
    fun startShowsPopularAndNewTabs() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals("Oceans of AI", activity.findViewById<MaterialToolbar>(R.id.toolbar).title)
        assertEquals(listOf("Popular", "New"), (0..1).map { tabs.getTabAt(it)!!.text.toString() })

        idleUntil { activity.shown(R.id.recyclerView) == bundled(R.raw.websites) }
        activity.findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        idleUntil { activity.shown(R.id.recyclerView2) == bundled(R.raw.new_websites) }
    }

    @Test
    fun searchFiltersTheShownTabAndCollapsingClearsIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { activity.shown(R.id.recyclerView) == bundled(R.raw.websites) }
        val searchItem = activity.findViewById<MaterialToolbar>(R.id.toolbar).menu.findItem(R.id.app_bar_search)
        searchItem.expandActionView()

        // "chat" is in names and descriptions of both lists, in other cases.
        (searchItem.actionView as SearchView).setQuery("cHaT", false)
        // Both tabs must show this one combined list, popular first: a match in either bundled
        // list, found case-insensitively in its name or description.
        val matches = (bundled(R.raw.websites) + bundled(R.raw.new_websites)).filter {
            it.name.contains("chat", ignoreCase = true) || it.description.contains("chat", ignoreCase = true)
        }
        idleUntil { activity.shown(R.id.recyclerView) == matches }

        activity.findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        idleUntil { activity.shown(R.id.recyclerView2) == matches }

        searchItem.collapseActionView()
        // Collapsing must reset the query itself, not only the shown grid.
        assertEquals("", activity.currentSearchQuery)
        idleUntil { activity.shown(R.id.recyclerView2) == bundled(R.raw.new_websites) }
    }
}
