/*
 * Translates English UI text into one persisted target language with ML Kit on-device translation,
 * and translates user input back into English. The chosen code is stored in shared preferences,
 * and translate and translateToEnglish read it on each call. switchTranslator keeps a single
 * English-to-target client in step with that code under a mutex. Forward results are cached per
 * language and dropped on every language change, while reverse results sit in their own cache
 * keyed by source code. Model checks and downloads go through the remote model manager, and
 * English never needs a model.
 */
package `in`.jallaro.oceansofai

import android.content.Context

import androidx.core.content.edit

import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateLanguage
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.Translator
import com.google.mlkit.nl.translate.TranslatorOptions

import java.util.concurrent.ConcurrentHashMap

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.tasks.await

object TranslationHelper {

    /**
     * Each entry pairs an ML Kit language code with its display name; English is both the default
     * and the source of every forward translation.
     */
    val supportedLanguages: List<AppLanguage> = listOf(
        AppLanguage(TranslateLanguage.ENGLISH, "English"),
        AppLanguage(TranslateLanguage.ARABIC, "Arabic"),
        AppLanguage(TranslateLanguage.FRENCH, "French"),
        AppLanguage(TranslateLanguage.GERMAN, "German"),
        AppLanguage(TranslateLanguage.PORTUGUESE, "Portuguese"),
        AppLanguage(TranslateLanguage.SPANISH, "Spanish"),
        AppLanguage(TranslateLanguage.RUSSIAN, "Russian"),
        AppLanguage(TranslateLanguage.TURKISH, "Turkish"),
        AppLanguage(TranslateLanguage.ITALIAN, "Italian"),
        AppLanguage(TranslateLanguage.PERSIAN, "Persian"),
        AppLanguage(TranslateLanguage.HINDI, "Hindi"),
        AppLanguage(TranslateLanguage.CHINESE, "Chinese (Simplified)"),
        AppLanguage(TranslateLanguage.DUTCH, "Dutch"),
        AppLanguage(TranslateLanguage.GREEK, "Greek"),
        AppLanguage(TranslateLanguage.INDONESIAN, "Indonesian"),
        AppLanguage(TranslateLanguage.JAPANESE, "Japanese"),
        AppLanguage(TranslateLanguage.KOREAN, "Korean"),
        AppLanguage(TranslateLanguage.POLISH, "Polish"),
        AppLanguage(TranslateLanguage.THAI, "Thai"),
        AppLanguage(TranslateLanguage.URDU, "Urdu"),
        AppLanguage(TranslateLanguage.VIETNAMESE, "Vietnamese")
    )

    const val DEFAULT_LANGUAGE_CODE = TranslateLanguage.ENGLISH

    private const val PREFS_NAME = "translation_prefs"
    private const val PREF_SELECTED_LANGUAGE = "selected_language_code"

    /**
     * Swapped and read under translatorMutex; null while English is active or after close().
     */
    private var translator: Translator? = null
    private val translatorMutex = Mutex()
    /**
     * Keys look like "fr::Hello"; the map is emptied whenever the active language changes, so it
     * holds only the current language's results.
     */
    private val translationCache = ConcurrentHashMap<String, String>()
    /**
     * Never cleared here; the source code in each key keeps entries from different languages
     * apart.
     */
    private val reverseTranslationCache = ConcurrentHashMap<String, String>()
    /**
     * Starts at English, so switching to English before any other language changes nothing.
     */
    private var activeLanguageCode: String = DEFAULT_LANGUAGE_CODE

    /**
     * Returns the stored code exactly as saved, without normalizing, and falls back to English
     * when nothing is stored.
     */
    fun getSelectedLanguageCode(context: Context): String {
        val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getString(PREF_SELECTED_LANGUAGE, DEFAULT_LANGUAGE_CODE) ?: DEFAULT_LANGUAGE_CODE
    }

    fun isTranslationEnabled(context: Context): Boolean = getSelectedLanguageCode(context) != DEFAULT_LANGUAGE_CODE

    /**
     * Builds the client for the persisted language ahead of the first translate call.
     */
    suspend fun initialize(context: Context) {
        switchTranslator(getSelectedLanguageCode(context))
    }

    suspend fun setSelectedLanguage(context: Context, languageCode: String) {
        // Unsupported tags normalize to English, which turns translation off.
        val normalizedCode = normalizeLanguageCode(languageCode)
        val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Saved before the switch, so later reads of the preference already see the new code.
        prefs.edit { putString(PREF_SELECTED_LANGUAGE, normalizedCode) }
        switchTranslator(normalizedCode)
    }

    suspend fun translate(context: Context, englishText: String): String {
        // Blank text is returned untouched and never reaches the cache or the translator.
        if (englishText.isBlank()) return englishText

        val languageCode = getSelectedLanguageCode(context)
        if (languageCode == DEFAULT_LANGUAGE_CODE) return englishText

        // Re-syncs the client in case the preference changed since the last call; it does nothing
        // when the client already matches.
        switchTranslator(languageCode)
        val cacheKey = "$languageCode::$englishText"
        translationCache[cacheKey]?.let { return it }

        // The client is read under the lock but used outside it; null here means close() ran in
        // between, and the English text is returned without caching.
        val currentTranslator = translatorMutex.withLock { translator } ?: return englishText
        // On failure the original text is used and cached; a cancelled caller stays cancelled
        val translatedText = runCatching {
            currentTranslator.translate(englishText).await()
        }.getOrElse {
            coroutineContext.ensureActive()
            englishText
        }

        translationCache[cacheKey] = translatedText
        return translatedText
    }

    suspend fun translateToEnglish(context: Context, text: String): String {
        if (text.isBlank()) return text

        // The stored code is the source language here, so with English selected the input is
        // returned as is.
        val sourceLanguageCode = getSelectedLanguageCode(context)
        if (sourceLanguageCode == DEFAULT_LANGUAGE_CODE) return text

        val cacheKey = "$sourceLanguageCode::$text"
        reverseTranslationCache[cacheKey]?.let { return it }

        val reverseTranslator = Translation.getClient(
            TranslatorOptions.Builder()
                .setSourceLanguage(sourceLanguageCode)
                .setTargetLanguage(DEFAULT_LANGUAGE_CODE)
                .build()
        )

        // A one-off client is used for the reverse direction and closed afterwards
        val translated = try {
            // Default conditions allow this download on any network, unlike the Wi-Fi default of
            // downloadLanguageModel.
            reverseTranslator.downloadModelIfNeeded(DownloadConditions.Builder().build()).await()
            reverseTranslator.translate(text).await()
        } catch (_: Exception) {
            // Any download or translation failure falls back to the input, which is then cached
            // like a real result.
            coroutineContext.ensureActive()
            text
        } finally {
            reverseTranslator.close()
        }
        reverseTranslationCache[cacheKey] = translated
        return translated
    }

    suspend fun isLanguageModelDownloaded(languageCode: String): Boolean {
        val normalizedCode = normalizeLanguageCode(languageCode)
        // English is the source of every model pair, so no model is checked for it.
        if (normalizedCode == DEFAULT_LANGUAGE_CODE) return true

        val model = TranslateRemoteModel.Builder(normalizedCode).build()
        return RemoteModelManager.getInstance().isModelDownloaded(model).await()
    }

    /**
     * Wi-Fi is required unless the caller passes false; a failed download surfaces as an exception
     * from await.
     */
    suspend fun downloadLanguageModel(languageCode: String, requireWifi: Boolean = true) {
        val normalizedCode = normalizeLanguageCode(languageCode)
        if (normalizedCode == DEFAULT_LANGUAGE_CODE) return

        val conditions = DownloadConditions.Builder().apply {
            if (requireWifi) requireWifi()
        }.build()
        val model = TranslateRemoteModel.Builder(normalizedCode).build()
        RemoteModelManager.getInstance().download(model, conditions).await()
    }

    /**
     * Compares the raw code exactly. Arabic, Persian and Urdu count, and the code is not
     * normalized first.
     */
    fun isRtlLanguage(languageCode: String): Boolean {
        return languageCode == TranslateLanguage.ARABIC ||
            languageCode == TranslateLanguage.PERSIAN ||
            languageCode == TranslateLanguage.URDU
    }

    /**
     * Releases the forward client without touching activeLanguageCode or the caches.
     */
    fun close() {
        translator?.close()
        translator = null
    }

    private suspend fun switchTranslator(languageCode: String) {
        val normalizedCode = normalizeLanguageCode(languageCode)
        translatorMutex.withLock {
            // Skips only when the language matches and either no client is needed (English) or one
            // already exists; after close() the null client forces a rebuild.
            if (activeLanguageCode == normalizedCode && (normalizedCode == DEFAULT_LANGUAGE_CODE || translator != null)) {
                // The inline withLock still releases the mutex on this early return.
                return
            }

            translator?.close()
            translator = null
            activeLanguageCode = normalizedCode
            // Cached results belong to the previous language, so they are dropped on every switch.
            translationCache.clear()

            if (normalizedCode == DEFAULT_LANGUAGE_CODE) return

            // Only builds the client; no model download is started here.
            translator = Translation.getClient(
                TranslatorOptions.Builder()
                    .setSourceLanguage(DEFAULT_LANGUAGE_CODE)
                    .setTargetLanguage(normalizedCode)
                    .build()
            )
        }
    }

    private fun normalizeLanguageCode(languageCode: String): String {
        // Tags ML Kit does not support map to null and so fall back to English.
        return TranslateLanguage.fromLanguageTag(languageCode) ?: DEFAULT_LANGUAGE_CODE
    }
}
