/*
 * Checks that starring a card on the main grid stores a row in the websites table and sets the
 * Favorites preference, and that FavoritesActivity lists that row. Removing the row there, or
 * tapping the marked star again, deletes it and turns the star off. table observes the DAO's
 * LiveData for the whole test, so each wait checks the URLs it last delivered. star waits until a
 * view holder exists at the position before returning its image.
 */
package `in`.jallaro.oceansofai

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class FavoritesTest : AppTestBase() {

    /** The URLs in the websites table, kept current while the looper runs. */
    private fun table(): () -> List<String>? {
        // Stays null until the first delivery, so a wait for an empty list cannot pass before the
        // table has been read.
        var urls: List<String>? = null
        AppDatabase.getInstance(context).websiteDao().getAllWebsites()
            .observeForever { rows -> urls = rows.map { it.websiteUrl } }
        return { urls }
    }

    private fun RecyclerView.star(position: Int): ImageView {
        idleUntil { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.favoriteImageView)
    }

    /**
     * Returns the drawable resource the star's image was created from, which the tests compare
     * with star_on or star_off.
     */
    private fun ImageView.shows() = shadowOf(drawable).createdFromResId

    private fun favorite(url: String) = context.getSharedPreferences("Favorites", 0).getBoolean(url, false)

    private fun MainActivity.popularGrid(): RecyclerView {
        val grid = findViewById<RecyclerView>(R.id.recyclerView)
        // Waits until the grid holds the bundled list, so positions 0 and 1 are its first two
        // sites.
        idleUntil { (grid.adapter as GridViewAdapter).currentList == bundled(R.raw.websites) }
        return grid
    }

    @Test
    fun starredCardIsListedInFavoritesAndRemovingItThereTurnsTheCardStarOff() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val site = bundled(R.raw.websites)[0]
        val grid = main.get().popularGrid()
        val urls = table()
        grid.star(0).performClick()
        idleUntil { urls() == listOf(site.websiteUrl) }
        assertEquals(R.drawable.star_on, grid.star(0).shows())

        main.get().findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_favorites, 0)
        val intent = shadowOf(main.get()).nextStartedActivity
        assertEquals(FavoritesActivity::class.java.name, intent.component!!.className)
        // Stops MainActivity as the new screen would cover it, so coming back later goes through
        // restart.
        main.pause().stop()
        val favorites = Robolectric.buildActivity(FavoritesActivity::class.java, intent).setup()
        val list = favorites.get().findViewById<RecyclerView>(R.id.favoriteRecyclerView)
        val row = list.star(0)
        assertEquals(site.name, list.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<TextView>(R.id.titleTextView).text)

        row.performClick()
        // The list and the table must both be empty, since the adapter follows the table's
        // LiveData.
        idleUntil { list.adapter!!.itemCount == 0 && urls() == emptyList<String>() }
        assertFalse(favorite(site.websiteUrl))
        favorites.pause().stop().destroy()

        // On returning, the main grid's star must follow the cleared preference.
        main.restart().start().resume()
        idleUntil { grid.star(0).shows() == R.drawable.star_off }
    }

    @Test
    fun tappingAMarkedStarInTheGridDeletesTheRow() {
        val grid = Robolectric.buildActivity(MainActivity::class.java).setup().get().popularGrid()
        val url = bundled(R.raw.websites)[1].websiteUrl
        val urls = table()
        // The first tap adds the row. The second tap, on the now-marked star, must delete it.
        grid.star(1).performClick()
        idleUntil { urls() == listOf(url) }
        grid.star(1).performClick()
        idleUntil { urls() == emptyList<String>() }
        assertEquals(R.drawable.star_off, grid.star(1).shows())
        assertFalse(favorite(url))
    }
}
