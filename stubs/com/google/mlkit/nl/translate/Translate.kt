// Stand-in for ML Kit on-device translation (com.google.mlkit.nl.translate).
// No model can translate here: a translation is the input marked with the target code,
// e.g. "[fr] Best", and it fails unless both languages' models were "downloaded".
package com.google.mlkit.nl.translate

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModel
import com.google.mlkit.common.model.RemoteModelManager

/** The language codes the app uses. */
object TranslateLanguage {
    const val ENGLISH = "en"
    const val ARABIC = "ar"
    const val FRENCH = "fr"
    const val GERMAN = "de"
    const val PORTUGUESE = "pt"
    const val SPANISH = "es"
    const val RUSSIAN = "ru"
    const val TURKISH = "tr"
    const val ITALIAN = "it"
    const val PERSIAN = "fa"
    const val HINDI = "hi"
    const val CHINESE = "zh"
    const val DUTCH = "nl"
    const val GREEK = "el"
    const val INDONESIAN = "id"
    const val JAPANESE = "ja"
    const val KOREAN = "ko"
    const val POLISH = "pl"
    const val THAI = "th"
    const val URDU = "ur"
    const val VIETNAMESE = "vi"

    /**
     * Only these 21 codes are known, so fromLanguageTag returns null for other languages the ML
     * Kit library supports.
     */
    private val codes = setOf(
        ENGLISH, ARABIC, FRENCH, GERMAN, PORTUGUESE, SPANISH, RUSSIAN, TURKISH, ITALIAN, PERSIAN,
        HINDI, CHINESE, DUTCH, GREEK, INDONESIAN, JAPANESE, KOREAN, POLISH, THAI, URDU, VIETNAMESE
    )

    /** Returns the tag when it is exactly one of the codes above, else null. */
    fun fromLanguageTag(tag: String): String? = if (tag in codes) tag else null
}

/** The translation model for one language. */
class TranslateRemoteModel private constructor(language: String) : RemoteModel(language) {
    class Builder(private val language: String) {
        fun build(): TranslateRemoteModel = TranslateRemoteModel(language)
    }
}

/** Source and target language of a Translator. */
class TranslatorOptions private constructor(
    internal val sourceLanguage: String,
    internal val targetLanguage: String
) {
    class Builder {
        private var sourceLanguage: String? = null
        private var targetLanguage: String? = null

        fun setSourceLanguage(language: String): Builder = apply { sourceLanguage = language }

        fun setTargetLanguage(language: String): Builder = apply { targetLanguage = language }

        fun build(): TranslatorOptions = TranslatorOptions(
            checkNotNull(sourceLanguage) { "Source language is not set" },
            checkNotNull(targetLanguage) { "Target language is not set" }
        )
    }
}

/** Translates from one language to another. */
interface Translator {
    fun downloadModelIfNeeded(conditions: DownloadConditions): Task<Void>
    fun translate(text: String): Task<String>
    fun close()
}

/** Entry point for translators. */
object Translation {
    fun getClient(options: TranslatorOptions): Translator = StandInTranslator(options)
}

private class StandInTranslator(private val options: TranslatorOptions) : Translator {

    @Volatile
    private var closed = false

    private val languages: List<String>
        get() = listOf(options.sourceLanguage, options.targetLanguage)

    /** Downloads the source and target models through RemoteModelManager. */
    override fun downloadModelIfNeeded(conditions: DownloadConditions): Task<Void> {
        val manager = RemoteModelManager.getInstance()
        for (language in languages) {
            manager.download(TranslateRemoteModel.Builder(language).build(), conditions)
        }
        // Completes before returning, while the ML Kit library downloads in the background and can
        // fail.
        return Tasks.forResult<Void>(null)
    }

    /** Fails when closed or a model is missing; otherwise returns "[target] text". */
    override fun translate(text: String): Task<String> {
        if (closed) {
            return Tasks.forException(IllegalStateException("Translator is closed"))
        }
        val manager = RemoteModelManager.getInstance()
        val missing = languages.filter { language ->
            manager.isModelDownloaded(TranslateRemoteModel.Builder(language).build()).result != true
        }
        if (missing.isNotEmpty()) {
            return Tasks.forException(
                IllegalStateException("Translation model not downloaded: ${missing.joinToString()}")
            )
        }
        return Tasks.forResult("[${options.targetLanguage}] $text")
    }

    override fun close() {
        closed = true
    }
}
