/*
 * Shows saved websites as grid cards, each with a favicon, title, description and a filled star.
 * Rows come from a list diffed by website URL; tapping a card opens its URL in CustomTabActivity,
 * and tapping the star passes the item to onRemoveFavorite. When translation is enabled,
 * coroutines on the main thread replace the title and description after binding. The scope that
 * runs them is cancelled once the adapter is detached from its RecyclerView.
 */
package `in`.jallaro.oceansofai

import android.content.Intent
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

class FavoritesAdapter(
    private val onRemoveFavorite: (WebsiteEntity) -> Unit
) : ListAdapter<WebsiteEntity, FavoritesAdapter.ViewHolder>(FavoriteWebsiteDiffCallback()) {

    /**
     * SupervisorJob keeps one failed translation from cancelling the others; after cancel() in
     * onDetachedFromRecyclerView, this scope starts no further coroutines.
     */
    private val translationScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    init {
        // Ids come from getItemId and follow the same URL identity as the diff callback, so a card
        // keeps its id across list updates.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.grid_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.titleTextView.text = item.title
        holder.descriptionTextView.text = item.description
        // The untranslated text is set first and stays visible until the coroutine for this
        // binding finishes.
        bindTranslatedText(holder, item)

        // Load website favicon via Glide
        Glide.with(holder.imageView)
            .load(getFaviconUrl(item.websiteUrl))
            .placeholder(R.drawable.tool_icon)
            .into(holder.imageView)

        holder.itemView.setOnClickListener {
            val context = holder.itemView.context
            val intent = Intent(context, CustomTabActivity::class.java)
            intent.putExtra("url", item.websiteUrl)
            context.startActivity(intent)
        }

        holder.favoriteImageView.setImageResource(R.drawable.star_on)
        holder.favoriteImageView.setOnClickListener {
            // The position is read at click time rather than captured at bind time, because the
            // list may have changed since; NO_POSITION means the row is being removed.
            val adapterPosition = holder.bindingAdapterPosition
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            onRemoveFavorite(getItem(adapterPosition))
        }
    }

    override fun getItemId(position: Int): Long {
        // The id is the URL's hashCode widened to Long.
        return getItem(position).websiteUrl.hashCode().toLong()
    }

    private fun getFaviconUrl(url: String): String {
        // The service returns a 64-pixel icon for the given page URL.
        return "https://www.google.com/s2/favicons?sz=64&domain_url=$url"
    }

    private fun bindTranslatedText(holder: ViewHolder, website: WebsiteEntity) {
        val context = holder.itemView.context
        if (!TranslationHelper.isTranslationEnabled(context)) {
            return
        }

        val websiteUrl = website.websiteUrl
        // Title and description are translated one after the other, so both appear together.
        translationScope.launch {
            val translatedTitle = TranslationHelper.translate(holder.itemView.context, website.title)
            val translatedDescription = TranslationHelper.translate(
                holder.itemView.context,
                website.description
            )
            // Only apply the result if the holder still shows the same website
            val currentPosition = holder.bindingAdapterPosition
            // A recycled holder may now show another website, or may have left the list, so stale
            // results are dropped.
            if (currentPosition != RecyclerView.NO_POSITION &&
                getItem(currentPosition).websiteUrl == websiteUrl
            ) {
                holder.titleTextView.text = translatedTitle
                holder.descriptionTextView.text = translatedDescription
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Stop any pending translations.
        translationScope.cancel()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
        val descriptionTextView: TextView = itemView.findViewById(R.id.descriptionTextView)
        val favoriteImageView: ImageView = itemView.findViewById(R.id.favoriteImageView)
    }

    private class FavoriteWebsiteDiffCallback : DiffUtil.ItemCallback<WebsiteEntity>() {
        override fun areItemsTheSame(
            oldItem: WebsiteEntity,
            newItem: WebsiteEntity
        ): Boolean = oldItem.websiteUrl == newItem.websiteUrl

        /**
         * Uses WebsiteEntity's equals to decide whether a card with the same URL needs rebinding.
         */
        override fun areContentsTheSame(
            oldItem: WebsiteEntity,
            newItem: WebsiteEntity
        ): Boolean = oldItem == newItem
    }
}
