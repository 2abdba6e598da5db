/*
 * Lists the download and selection stages of a language model.
 */
package `in`.jallaro.oceansofai

enum class LanguageModelState {
    NOT_DOWNLOADED,
    DOWNLOADING,
    DOWNLOADED,
    SELECTED
}
