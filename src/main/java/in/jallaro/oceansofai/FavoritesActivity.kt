package `in`.jallaro.oceansofai

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch

/**
 * Lists the stored favorite rows; the list follows the table, so a removed row disappears once
 * its delete has run.
 */
class FavoritesActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorites)

        val websiteDao = AppDatabase.getInstance(this).websiteDao()
        val favoritesAdapter = FavoritesAdapter { website ->
            // The same "Favorites" entry GridViewAdapter reads, so the main grid's star follows.
            getSharedPreferences("Favorites", MODE_PRIVATE).edit {
                putBoolean(website.websiteUrl, false)
            }
            lifecycleScope.launch { websiteDao.deleteWebsiteByUrl(website.websiteUrl) }
        }

        findViewById<RecyclerView>(R.id.favoriteRecyclerView).apply {
            layoutManager = GridLayoutManager(this@FavoritesActivity, 2)
            adapter = favoritesAdapter
        }

        websiteDao.getAllWebsites().observe(this) { websites ->
            favoritesAdapter.submitList(websites)
        }
    }
}
