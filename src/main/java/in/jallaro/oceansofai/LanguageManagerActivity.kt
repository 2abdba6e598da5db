/*
 * Shows the supported translation languages with each one's model state, lets the user download a
 * model or pick an already downloaded one, and hands the pick back as the activity result.
 * onCreate wires the adapter's primary action to onPrimaryActionClicked and then fills
 * languageStates from background model checks. Clicks act on that shared map, and every change to
 * it is pushed to the adapter as a whole. Choosing a language saves it and re-initializes
 * TranslationHelper before setting RESULT_OK and finishing.
 */
package `in`.jallaro.oceansofai

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.MaterialToolbar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LanguageManagerActivity : AppCompatActivity() {
    companion object {
        /**
         * Key of the result Intent extra that carries the chosen language code when the result is
         * RESULT_OK.
         */
        const val EXTRA_SELECTED_LANGUAGE_CODE = "selected_language_code"
    }
    val supportedLanguages = TranslationHelper.supportedLanguages

    private lateinit var adapter: LanguageOptionAdapter
    /**
     * Language code to state; it is empty until loadLanguageStates finishes, and it is written
     * only from lifecycleScope coroutines that resume on the main thread.
     */
    private val languageStates = mutableMapOf<String, LanguageModelState>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language_manager)

        val toolbar = findViewById<MaterialToolbar>(R.id.languageToolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.language_title)
        toolbar.setNavigationOnClickListener { finish() }

        adapter = LanguageOptionAdapter(supportedLanguages, ::onPrimaryActionClicked)
        findViewById<RecyclerView>(R.id.languageRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@LanguageManagerActivity)
            setHasFixedSize(true)
            adapter = this@LanguageManagerActivity.adapter
        }

        // Runs after the adapter is assigned because the coroutine ends by calling
        // adapter.updateStates.
        loadLanguageStates()
    }

    private fun loadLanguageStates() {
        lifecycleScope.launch {
            val selected = TranslationHelper.getSelectedLanguageCode(this@LanguageManagerActivity)

            // Check every language's model in parallel on the IO dispatcher
            val modelsDownloaded = withContext(Dispatchers.IO) {
                supportedLanguages.map { language ->
                    async {
                        language.code to TranslationHelper.isLanguageModelDownloaded(language.code)
                    }
                }.awaitAll().toMap()
            }

            languageStates.clear()
            supportedLanguages.forEach { language ->
                val downloaded = modelsDownloaded[language.code] == true
                // The selected language wins over the download check, so a selected, downloaded
                // code shows SELECTED. A missing or false check result gives NOT_DOWNLOADED.
                languageStates[language.code] = when {
                    language.code == selected -> LanguageModelState.SELECTED
                    downloaded -> LanguageModelState.DOWNLOADED
                    else -> LanguageModelState.NOT_DOWNLOADED
                }
            }

            adapter.updateStates(languageStates)
        }
    }

    fun onPrimaryActionClicked(language: AppLanguage) {
        // SELECTED, DOWNLOADING and a null state (states not yet loaded) all fall to else, so
        // those taps do nothing.
        when (languageStates[language.code]) {
            LanguageModelState.NOT_DOWNLOADED -> downloadModel(language)
            LanguageModelState.DOWNLOADED -> selectLanguage(language)
            else -> Unit
        }
    }

    private fun downloadModel(language: AppLanguage) {
        // Marking DOWNLOADING before launching makes a second tap on the same row a no-op while
        // the download runs.
        languageStates[language.code] = LanguageModelState.DOWNLOADING
        adapter.updateStates(languageStates)

        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                // runCatching turns a thrown error into a failed Result, so a failure resets the
                // row to NOT_DOWNLOADED and shows a toast.
                runCatching { TranslationHelper.downloadLanguageModel(language.code, true) }
            }

            if (result.isSuccess) {
                languageStates[language.code] = LanguageModelState.DOWNLOADED
            } else {
                languageStates[language.code] = LanguageModelState.NOT_DOWNLOADED
                Toast.makeText(
                    this@LanguageManagerActivity,
                    getString(R.string.language_download_failed),
                    Toast.LENGTH_LONG
                ).show()
            }

            adapter.updateStates(languageStates)
        }
    }

    private fun selectLanguage(language: AppLanguage) {
        lifecycleScope.launch {
            // Saving and re-initializing both finish off the main thread before setResult, so
            // RESULT_OK is only set after initialize has returned.
            withContext(Dispatchers.IO) {
                TranslationHelper.setSelectedLanguage(this@LanguageManagerActivity, language.code)
                TranslationHelper.initialize(this@LanguageManagerActivity)
            }

            setResult(RESULT_OK, Intent().putExtra(
                EXTRA_SELECTED_LANGUAGE_CODE,
                language.code
            ))
            finish()
        }
    }
}
