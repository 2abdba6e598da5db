package `in`.jallaro.oceansofai

/**
 * Only favorite is mutable; id defaults to 0 when none is given.
 */
data class WebsiteEntity(
    val id: Int = 0,
    val title: String,
    val description: String,
    val websiteUrl: String,
    var favorite: Boolean = false
)
