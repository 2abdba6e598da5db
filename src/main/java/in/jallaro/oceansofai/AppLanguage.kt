/*
 * Pairs a language code with the name shown for it.
 */
package `in`.jallaro.oceansofai

data class AppLanguage(
    val code: String,
    val displayName: String
)
