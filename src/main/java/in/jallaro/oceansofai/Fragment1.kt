/*
 * Shows websites in a two-column grid: the popular list when no search is active, otherwise every
 * website whose name or description matches the query. The lists load once per created view in a
 * coroutine tied to the view lifecycle. Each query change filters at once against the raw text,
 * then asynchronously again once its English translation arrives. onResume re-reads the activity's
 * current query so the grid matches the search box when the page returns.
 */
package `in`.jallaro.oceansofai

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch

class Fragment1 : Fragment(), SearchablePage {

    private companion object {
        const val TAG = "Fragment1"
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var gridViewAdapter: GridViewAdapter
    private lateinit var progressBar: ProgressBar

    private var popularWebsites: List<Website> = emptyList()
    private var allWebsites: List<Website> = emptyList()
    private var searchQuery: String = ""
    /**
     * Cleared on every new query and set only when the translation for that same query comes back.
     */
    private var searchQueryInEnglish: String = ""

    // Inflate the layout and set up the RecyclerView
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_1, container, false)
        val context = requireContext()

        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        recyclerView.setHasFixedSize(true)

        val db = AppDatabase.getInstance(context)
        gridViewAdapter = GridViewAdapter(context, db.websiteDao())
        recyclerView.adapter = gridViewAdapter

        progressBar = view.findViewById(R.id.progressBar)

        // Runs on every view creation, so both lists are reloaded whenever the view is recreated.
        loadWebsites()

        return view
    }

    // asynchronously load default website list
    private fun loadWebsites() {
        progressBar.visibility = View.VISIBLE

        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val context = requireContext()
                popularWebsites = WebsiteDataSource.getPopular(context)
                allWebsites = WebsiteDataSource.getAll(context)
                // Applies whatever query is already stored; before this point allWebsites is
                // empty, so an early search shows nothing.
                filterAndDisplayWebsites()
            } catch (e: Exception) {
                Log.e(TAG, "Failed to read popular JSON file", e)
            } finally {
                // Hides the spinner whether loading succeeded or threw.
                progressBar.visibility = View.GONE
            }
        }
    }

    private fun filterAndDisplayWebsites() {
        // A whitespace-only query such as "  " counts as no search and shows the popular list.
        val filteredList = if (searchQuery.isNotBlank()) {
            val englishQuery = searchQueryInEnglish.trim()
            allWebsites.filter { website ->
                website.name.contains(searchQuery, ignoreCase = true) ||
                        website.description.contains(searchQuery, ignoreCase = true) ||
                        (englishQuery.isNotBlank() &&
                                (
                                        website.name.contains(englishQuery, ignoreCase = true) ||
                                                website.description.contains(englishQuery, ignoreCase = true)
                                        ))
            }
        } else {
            popularWebsites
        }

        gridViewAdapter.submitWebsites(filteredList)
    }

    override fun onSearchQueryChanged(query: String) {
        searchQuery = query
        searchQueryInEnglish = ""
        // Without a view, viewLifecycleOwner would throw, so only the query is stored; onResume
        // applies it later.
        if (view == null) {
            return
        }

        filterAndDisplayWebsites()

        if (query.isNotBlank()) {
            viewLifecycleOwner.lifecycleScope.launch {
                val translationResult = TranslationHelper.translateToEnglish(requireContext(), query)
                // Update results only if the translated query matches the latest input.
                if (searchQuery == query && view != null) {
                    searchQueryInEnglish = translationResult
                    filterAndDisplayWebsites()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Refresh the adapter so favorite icons stay in sync.
        gridViewAdapter.refreshFavorites()

        // Falls back to an empty query, and so the popular list, when the host is not MainActivity
        // or has no query.
        val currentQuery = (activity as? MainActivity)?.currentSearchQuery.orEmpty()
        onSearchQueryChanged(currentQuery)
    }

    override fun onDestroyView() {
        // Detaches the adapter so the destroyed RecyclerView no longer references it; onCreateView
        // builds a new one.
        recyclerView.adapter = null
        super.onDestroyView()
    }
}
