/*
 * Immutable value pairing a website's name and description with its URL.
 */
package `in`.jallaro.oceansofai

data class Website(val name: String, val description: String, val websiteUrl: String)
