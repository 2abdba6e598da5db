package `in`.jallaro.oceansofai

/**
 * One entry of the categories grid; name is the English category name.
 */
data class Category(val name: String)
