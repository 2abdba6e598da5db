/*
 * Shows categories as tappable rows and passes the tapped category to a listener. Each bind sets
 * the English name right away. When translation is turned on, the bind also starts a coroutine in
 * the adapter's own scope. That coroutine later swaps in the translated name, but only if the row
 * still holds that category. The scope is cancelled when the adapter is detached from its
 * RecyclerView.
 */
package `in`.jallaro.oceansofai

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class CategoryAdapter(private val categories: List<Category>) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    private var itemClickListener: ((Category) -> Unit)? = null
    /**
     * SupervisorJob keeps one failed translation from cancelling the others. Main.immediate
     * updates labels on the UI thread without redispatching when the code is already on that
     * thread.
     */
    private val translationScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val categoryName: TextView = itemView.findViewById(R.id.titleTextView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.category_item, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = categories[position]
        holder.categoryName.text = category.name
        bindTranslatedCategoryName(holder, category)

        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(category)
        }
    }

    override fun getItemCount(): Int = categories.size

    // Set the click listener
    fun setOnItemClickListener(listener: (Category) -> Unit) {
        itemClickListener = listener
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // A cancelled scope cannot start new coroutines, so translation stays off for this adapter
        // even if it is attached again.
        translationScope.cancel()
    }

    private fun bindTranslatedCategoryName(holder: CategoryViewHolder, category: Category) {
        if (!TranslationHelper.isTranslationEnabled(holder.itemView.context)) return

        val originalName = category.name
        translationScope.launch {
            val translatedName = TranslationHelper.translate(holder.itemView.context, originalName)
            // Only apply if the holder still shows the same category (it may have been recycled)
            val boundPosition = holder.bindingAdapterPosition
            if (boundPosition != RecyclerView.NO_POSITION && categories[boundPosition].name == originalName) {
                holder.categoryName.text = translatedName
            }
        }
    }
}
