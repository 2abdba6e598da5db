/*
 * Shows websites in a two-column grid, listing the new set when no search is active and filtering
 * the full set while a query is set. The view setup builds the adapter and starts an asynchronous
 * load of both lists. A query change refilters at once with the raw text, then again when an
 * English translation arrives, if the query is still current.
 */
package `in`.jallaro.oceansofai

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch

class Fragment2 : Fragment(), SearchablePage {
    private lateinit var recyclerView: RecyclerView
    private lateinit var gridViewAdapter: GridViewAdapter
    private var newWebsites: List<Website> = emptyList()
    private var allWebsites: List<Website> = emptyList()
    private var searchQuery: String = ""
    /**
     * Cleared on every query change, so a translation of an older query is never matched against a
     * newer one.
     */
    private var searchQueryInEnglish: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_2, container, false)

        val context = requireContext()
        recyclerView = view.findViewById(R.id.recyclerView2)
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        recyclerView.setHasFixedSize(true)
        val db = AppDatabase.getInstance(context)
        val dao = db.websiteDao()
        gridViewAdapter = GridViewAdapter(context, dao)
        recyclerView.adapter = gridViewAdapter
        loadWebsites()

        return view
    }

    /**
     * Runs in the view's lifecycle scope, so it is cancelled with the view; on an exception it
     * only logs, and the grid stays empty.
     */
    private fun loadWebsites() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val context = requireContext()
                newWebsites = WebsiteDataSource.getNew(context)
                allWebsites = WebsiteDataSource.getAll(context)
                filterAndDisplayWebsites()
            } catch (e: Exception) {
                Log.e(TAG, "Failed to read JSON files", e)
            }
        }
    }

    /**
     * A site matches if the raw query, or the trimmed translation when it is non-blank, appears in
     * its name or description, ignoring case; e.g. query "mapa" with translation "map" also
     * matches a site described as "Map tools".
     */
    private fun filterAndDisplayWebsites() {
        val filteredWebsites = if (searchQuery.isNotBlank()) {
            val englishQuery = searchQueryInEnglish.trim()
            allWebsites.filter {
                it.name.contains(searchQuery, ignoreCase = true) ||
                it.description.contains(searchQuery, ignoreCase = true) ||
                (englishQuery.isNotBlank() && (
                    it.name.contains(englishQuery, ignoreCase = true) ||
                    it.description.contains(englishQuery, ignoreCase = true)
                ))
            }
        } else {
            newWebsites
        }
        gridViewAdapter.submitWebsites(filteredWebsites)
    }

    override fun onSearchQueryChanged(query: String) {
        searchQuery = query
        searchQueryInEnglish = ""
        // If view is destroyed, we don't need to filter UI
        if (view == null) return

        filterAndDisplayWebsites()
        if (query.isNotBlank()) {
            viewLifecycleOwner.lifecycleScope.launch {
                val translated = TranslationHelper.translateToEnglish(requireContext(), query)
                // Skips a result that arrives after the user has typed another query or after the
                // view is gone.
                if (searchQuery == query && view != null) {
                    searchQueryInEnglish = translated
                    filterAndDisplayWebsites()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        gridViewAdapter.refreshFavorites()
        (activity as? MainActivity)?.let { mainActivity ->
            onSearchQueryChanged(mainActivity.currentSearchQuery)
        } ?: run {
            onSearchQueryChanged("")
        }
    }

    /**
     * Clears the RecyclerView's reference to this adapter; onCreateView builds a new one.
     */
    override fun onDestroyView() {
        recyclerView.adapter = null
        super.onDestroyView()
    }

    private companion object {
        const val TAG = "Fragment2"
    }
}
