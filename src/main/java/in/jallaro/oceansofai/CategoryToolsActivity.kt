/*
 * Shows a two-column grid of websites for one category, which is named in the launching intent,
 * and loads an interstitial ad when the screen is restarted. onCreate reads the category and shows
 * it as the action bar title, then swaps in a translated title from a coroutine. It also wires the
 * grid adapter to the website DAO and starts loading. Loading uses a bundled raw list when the
 * category is in the map, otherwise it filters the full website list by name or description. The
 * progress bar stays visible until that coroutine ends, whether it succeeds or fails.
 */
package `in`.jallaro.oceansofai

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import kotlinx.coroutines.launch

class CategoryToolsActivity : AppCompatActivity() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var gridViewAdapter: GridViewAdapter
    private var categoryName: String = ""
    /**
     * Holds the loaded interstitial; it is set to null when ads are gated off, when loading fails,
     * or when the ad is dismissed or fails to show.
     */
    var mInterstitialAd: InterstitialAd? = null

    /**
     * Map keys are matched exactly and case-sensitively against the category extra, so "coding" in
     * lower case misses "Coding" and takes the filtering path instead.
     */
    companion object {
        const val TAG = "CategoryToolsActivity"
        const val EXTRA_CATEGORY_NAME = "categoryName"

        // Map category names to raw resource IDs
        private val CATEGORY_RESOURCE_MAP = mapOf(
            "AI News" to R.raw.ainews,
            "Best" to R.raw.best,
            "Image Generators" to R.raw.art,
            "Text to Speech" to R.raw.texttospeech,
            "Image Editing" to R.raw.imageediting,
            "Writing" to R.raw.writing,
            "Prompts" to R.raw.prompts,
            "Social Media" to R.raw.socialmedia,
            "Video Editing" to R.raw.videoediting,
            "Music Generators" to R.raw.music,
            "Search Engine" to R.raw.searchengine,
            "Video Generator" to R.raw.videogenerator,
            "Summarizer" to R.raw.summarizer,
            "Avatars" to R.raw.avatars,
            "Logo Generator" to R.raw.logo,
            "Startup Tools" to R.raw.startup,
            "Dating" to R.raw.dating,
            "Jobs" to R.raw.jobs,
            "Transcriber" to R.raw.transcriber,
            "Presentations" to R.raw.presentations,
            "Fun Tools" to R.raw.funtools,
            "Coding" to R.raw.coding
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_tools)

        // A missing extra becomes an empty string, which has no map entry, and contains("") is
        // true for every string, so every website is listed.
        categoryName = intent.getStringExtra(EXTRA_CATEGORY_NAME) ?: ""

        // The untranslated name is shown at once so the title is not blank while translation runs;
        // the coroutine overwrites it when translation returns.
        supportActionBar?.title = categoryName

        // Translate category name in background
        lifecycleScope.launch {
            supportActionBar?.title = TranslationHelper.translate(this@CategoryToolsActivity, categoryName)
        }

        recyclerView = findViewById(R.id.categoryToolsActivityRecyclerView)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.setHasFixedSize(true)
        // The adapter gets the DAO directly, so it can read stored website data alongside the list
        // submitted later.
        gridViewAdapter = GridViewAdapter(this, AppDatabase.getInstance(this).websiteDao())
        recyclerView.adapter = gridViewAdapter

        progressBar = findViewById(R.id.categoryToolsActivityProgressBar)

        loadCategoryWebsites()
    }

    private fun loadCategoryWebsites() {
        // The bar is shown before the coroutine starts and hidden in finally, so it disappears
        // even after an exception.
        progressBar.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                val websites = resolveCategoryWebsites()
                gridViewAdapter.submitWebsites(websites)
            } catch (e: Exception) {
                Log.e(TAG, "Failed to load category websites", e)
            } finally {
                progressBar.visibility = View.GONE
            }
        }
    }

    // Known categories load their bundled list; others fall back to filtering all websites
    // by name or description
    private suspend fun resolveCategoryWebsites(): List<Website> {
        val resourceId = CATEGORY_RESOURCE_MAP[categoryName]
        if (resourceId != null) {
            return WebsiteDataSource.getFromRaw(this, resourceId)
        }
        // Example: the category "Chat" has no map entry, so a website whose description contains
        // "chatbot" still matches, because the comparison ignores case.
        return WebsiteDataSource.getAll(this).filter {
            it.name.contains(categoryName, ignoreCase = true) ||
                it.description.contains(categoryName, ignoreCase = true)
        }
    }

    private fun adLoad(showWhenLoaded: Boolean = false) {
        // When ads are gated off, any held ad is dropped so an earlier one is never shown.
        if (!AdGatekeeper.shouldShowAds(this)) {
            mInterstitialAd = null
            return
        }
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(this,"ca-app-pub-0000000000000000/0000000000", adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d(TAG, adError.toString())
                mInterstitialAd = null
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                Log.d(TAG, "Ad was loaded.")
                mInterstitialAd = interstitialAd
                // The callback is attached before any show call, so dismissal and show failures
                // always reach it.
                mInterstitialAd?.fullScreenContentCallback = object: FullScreenContentCallback() {
                    override fun onAdClicked() {
                        Log.d(TAG, "Ad was clicked.")
                    }

                    override fun onAdDismissedFullScreenContent() {
                        Log.d(TAG, "Ad dismissed fullscreen content.")
                        // The reference is cleared once the ad closes, so a used interstitial is
                        // not kept for reuse.
                        mInterstitialAd = null
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        Log.e(TAG, "Ad failed to show fullscreen content.")
                        mInterstitialAd = null
                    }

                    override fun onAdImpression() {
                        Log.d(TAG, "Ad recorded an impression.")
                    }

                    override fun onAdShowedFullScreenContent() {
                        Log.d(TAG, "Ad showed fullscreen content.")
                    }
                }
                // With the default false the ad is only stored. The only caller here, onRestart,
                // passes true, so the ad appears as soon as loading finishes.
                if(showWhenLoaded) mInterstitialAd?.show(this@CategoryToolsActivity)
            }
        })
    }

    /**
     * onRestart runs when the user returns to this stopped activity, for example coming back from
     * a tool's page, and not on first launch.
     */
    override fun onRestart() {
        super.onRestart()
        adLoad(showWhenLoaded = true)
    }
}
