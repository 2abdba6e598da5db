/*
 * Shows a fixed list of languages in a RecyclerView, each row showing that language's model state
 * and at most one action button. States arrive as a map keyed by language code through
 * updateStates, which replaces the whole map and redraws every row. Languages missing from the map
 * are shown as not downloaded. Each bound row passes button taps to the callback given at
 * construction, so the caller decides what a tap means for that state.
 */
package `in`.jallaro.oceansofai

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.progressindicator.LinearProgressIndicator

class LanguageOptionAdapter(
    private val items: List<AppLanguage>,
    private val onPrimaryActionClick: (AppLanguage) -> Unit
) : RecyclerView.Adapter<LanguageOptionAdapter.ViewHolder>() {

    /**
     * Keyed by AppLanguage.code and owned by the adapter; it changes only through updateStates.
     */
    private val languageStates = mutableMapOf<String, LanguageModelState>()

    fun updateStates(newStates: Map<String, LanguageModelState>) {
        // Clearing first means a code absent from newStates falls back to NOT_DOWNLOADED instead
        // of keeping its old state; notifyDataSetChanged then rebinds every row, since any entry
        // may have changed.
        languageStates.clear()
        languageStates.putAll(newStates)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_language_option, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // For example, a language whose code has no entry yet is drawn as not downloaded, with the
        // add button.
        val state = languageStates[item.code] ?: LanguageModelState.NOT_DOWNLOADED
        holder.bind(item, state, onPrimaryActionClick)
    }

    override fun getItemCount(): Int = items.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val languageName: TextView = itemView.findViewById(R.id.languageNameTextView)
        private val statusText: TextView = itemView.findViewById(R.id.languageStatusTextView)
        private val progressBar: LinearProgressIndicator = itemView.findViewById(R.id.languageProgressBar)
        private val actionButton: MaterialButton = itemView.findViewById(R.id.languageActionButton)
        private val selectedChip: Chip = itemView.findViewById(R.id.languageSelectedChip)

        fun bind(item: AppLanguage, state: LanguageModelState, onPrimaryActionClick: (AppLanguage) -> Unit) {
            languageName.text = item.displayName
            
            // Rows are recycled, so every view a branch below changes is reset here first; without
            // this, a row last bound as SELECTED could keep its chip showing when reused for
            // another language.
            selectedChip.visibility = View.GONE
            progressBar.visibility = View.GONE
            actionButton.visibility = View.VISIBLE
            actionButton.isEnabled = true // Default to enabled

            when (state) {
                LanguageModelState.NOT_DOWNLOADED -> {
                    statusText.text = itemView.context.getString(R.string.language_not_downloaded)
                    actionButton.text = itemView.context.getString(R.string.language_add)
                    actionButton.setIconResource(android.R.drawable.ic_input_add)
                }
                LanguageModelState.DOWNLOADING -> {
                    statusText.text = itemView.context.getString(R.string.language_downloading)
                    progressBar.visibility = View.VISIBLE
                    actionButton.visibility = View.GONE
                }
                LanguageModelState.DOWNLOADED -> {
                    statusText.text = itemView.context.getString(R.string.language_downloaded)
                    actionButton.text = itemView.context.getString(R.string.language_select)
                    // Clears the add icon that a recycled row may still carry from the
                    // NOT_DOWNLOADED branch.
                    actionButton.setIcon(null)
                }
                LanguageModelState.SELECTED -> {
                    statusText.text = itemView.context.getString(R.string.language_selected)
                    selectedChip.visibility = View.VISIBLE
                    actionButton.visibility = View.GONE
                }
            }

            // Set for every state, even when the button is hidden; the lambda captures the item
            // from this bind, so a recycled row reports its current language.
            actionButton.setOnClickListener {
                onPrimaryActionClick(item)
            }
        }
    }
}
