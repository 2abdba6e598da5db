/*
 * Contract for a page that reacts to changed search text.
 */
package `in`.jallaro.oceansofai

interface SearchablePage {
    fun onSearchQueryChanged(query: String)
}
