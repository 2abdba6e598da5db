/*
 * Shows a grid of websites, each with a favicon, title, description and a star that toggles its
 * favorite state. Favorite URLs live in an in-memory set loaded from shared preferences, and every
 * bind reads that set. A toggle updates the set and redraws the row first, then saves the flag to
 * preferences, then inserts or deletes the database row in an IO coroutine. When translation is
 * enabled, each bind starts a main-thread coroutine that replaces the text once translated strings
 * arrive. Both coroutine scopes are cancelled on detach, after which nothing launched in them
 * runs.
 */
package `in`.jallaro.oceansofai

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class GridViewAdapter(
    context: Context,
    private val websiteDao: WebsiteDao
) : ListAdapter<Website, GridViewAdapter.ViewHolder>(WebsiteDiffCallback()) {

    private val sharedPrefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val adapterScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val translationScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Filled once at construction; only refreshFavorites reloads it, so preference changes made
     * elsewhere are not seen until it is called.
     */
    private val favoriteUrls = loadFavoriteUrls().toMutableSet()

    init {
        // Ids come from the URL hash in getItemId, so two different URLs with equal hashes would
        // share an id.
        setHasStableIds(true)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
        val descriptionTextView: TextView = itemView.findViewById(R.id.descriptionTextView)
        val favoriteImageView: ImageView = itemView.findViewById(R.id.favoriteImageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.grid_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val website = getItem(position)
        holder.titleTextView.text = website.name
        holder.descriptionTextView.text = website.description
        // The untranslated text is set first, so the row stays readable until a translation
        // arrives.
        bindTranslatedText(holder, website)

        Glide.with(holder.imageView)
            .load(getFaviconUrl(website.websiteUrl))
            .placeholder(R.drawable.tool_icon)
            .into(holder.imageView)

        holder.itemView.setOnClickListener {
            val intent = Intent(holder.itemView.context, CustomTabActivity::class.java)
            intent.putExtra("url", website.websiteUrl)
            holder.itemView.context.startActivity(intent)
        }

        val isFavorite = isFavorite(website.websiteUrl)
        holder.favoriteImageView.setImageResource(
            if (isFavorite) R.drawable.star_on else R.drawable.star_off
        )

        holder.favoriteImageView.setOnClickListener {
            // The position is read again at click time because the one from binding can be stale
            // after list updates; NO_POSITION means the holder is no longer bound.
            val currentPos = holder.bindingAdapterPosition
            if (currentPos != RecyclerView.NO_POSITION) {
                val currentWebsite = getItem(currentPos)
                toggleFavorite(currentWebsite, currentPos)
            }
        }
    }

    private fun getFaviconUrl(url: String): String {
        // Asks Google's favicon service for a 64-pixel icon for the site's domain.
        return "https://www.google.com/s2/favicons?sz=64&domain_url=$url"
    }

    override fun getItemId(position: Int): Long {
        // Identity is the URL, matching areItemsTheSame in the diff callback.
        return getItem(position).websiteUrl.hashCode().toLong()
    }

    fun submitWebsites(websites: List<Website>) {
        submitList(websites)
    }

    fun refreshFavorites() {
        favoriteUrls.clear()
        favoriteUrls.addAll(loadFavoriteUrls())
        // Every row is rebound because any row's star may have changed.
        notifyDataSetChanged()
    }

    private fun isFavorite(websiteUrl: String): Boolean {
        return websiteUrl in favoriteUrls
    }

    private fun loadFavoriteUrls(): Set<String> {
        // Every key whose value is the boolean true counts as a favorite URL; keys saved as false
        // after an unfavorite are skipped.
        return sharedPrefs.all
            .filterValues { it == true }
            .keys
            .toSet()
    }

    private fun toggleFavorite(website: Website, position: Int) {
        // Example: a URL already in favoriteUrls gives newState false, so it is removed from the
        // set, saved as false and deleted from the database.
        val newState = !isFavorite(website.websiteUrl)
        val websiteEntity = WebsiteEntity(
            title = website.name,
            description = website.description,
            websiteUrl = website.websiteUrl,
            favorite = newState
        )

        if (newState) {
            favoriteUrls.add(website.websiteUrl)
        } else {
            favoriteUrls.remove(website.websiteUrl)
        }
        // The redraw comes before persistence, so the star flips even while the later writes are
        // still pending.
        notifyItemChanged(position)

        with(sharedPrefs.edit()) {
            putBoolean(website.websiteUrl, newState)
            apply()
        }

        adapterScope.launch {
            if (newState) {
                websiteDao.insertWebsite(websiteEntity)
            } else {
                websiteDao.deleteWebsiteByUrl(website.websiteUrl)
            }
        }
    }

    private fun bindTranslatedText(holder: ViewHolder, website: Website) {
        val context = holder.itemView.context
        // When translation is disabled, the original text from onBindViewHolder stays in place.
        if (!TranslationHelper.isTranslationEnabled(context)) return

        val websiteUrl = website.websiteUrl
        // Runs on the main thread until translate suspends, so the holder's views can be set
        // directly.
        translationScope.launch {
            val translatedName = TranslationHelper.translate(context, website.name)
            val translatedDescription =
                TranslationHelper.translate(context, website.description)
            // Only apply the result if the holder still shows the same website
            val currentPos = holder.bindingAdapterPosition
            // Rebinding a recycled holder starts a second translation, so two can be in flight at
            // once; the URL check lets only the one for the current item write.
            if (
                currentPos != RecyclerView.NO_POSITION &&
                getItem(currentPos).websiteUrl == websiteUrl
            ) {
                holder.titleTextView.text = translatedName
                holder.descriptionTextView.text = translatedDescription
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Pending database writes and translations are dropped.
        adapterScope.cancel()
        translationScope.cancel()
    }

    private class WebsiteDiffCallback : DiffUtil.ItemCallback<Website>() {
        /**
         * A matching URL marks the same row, so a changed name or description updates the row in
         * place instead of removing and inserting it.
         */
        override fun areItemsTheSame(oldItem: Website, newItem: Website): Boolean {
            return oldItem.websiteUrl == newItem.websiteUrl
        }

        override fun areContentsTheSame(oldItem: Website, newItem: Website): Boolean {
            // Relies on Website's equals to decide whether the row needs rebinding.
            return oldItem == newItem
        }
    }

    private companion object {
        /**
         * Preference file whose keys are website URLs and whose boolean values are favorite flags.
         */
        const val PREFS_NAME = "Favorites"
    }
}
