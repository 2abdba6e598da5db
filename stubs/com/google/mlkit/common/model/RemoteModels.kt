// Stand-in for ML Kit common model management (com.google.mlkit.common.model).
// Nothing is downloaded here: "downloaded" models are language codes kept in memory.
@file:Suppress("UNUSED_PARAMETER")

package com.google.mlkit.common.model

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.nl.translate.TranslateLanguage
import java.util.Collections

/** Conditions for a model download. They are recorded but not enforced here. */
class DownloadConditions private constructor(internal val requireWifi: Boolean) {
    class Builder {
        private var wifi = false

        fun requireWifi(): Builder = apply { wifi = true }

        fun build(): DownloadConditions = DownloadConditions(wifi)
    }
}

/** A downloadable model, named here by its language code. */
abstract class RemoteModel(val modelName: String)

/** Process-wide record of downloaded models, kept in memory. English is built in. */
class RemoteModelManager private constructor() {

    private val downloaded: MutableSet<String> =
        Collections.synchronizedSet(mutableSetOf(TranslateLanguage.ENGLISH))

    /** Marks the model as downloaded; the task is already complete. */
    fun download(model: RemoteModel, conditions: DownloadConditions): Task<Void> {
        downloaded.add(model.modelName)
        // Completes before returning; the SDK's download runs in the background and can fail.
        return Tasks.forResult<Void>(null)
    }

    fun isModelDownloaded(model: RemoteModel): Task<Boolean> =
        Tasks.forResult(downloaded.contains(model.modelName))

    companion object {
        private val instance = RemoteModelManager()

        fun getInstance(): RemoteModelManager = instance
    }
}
