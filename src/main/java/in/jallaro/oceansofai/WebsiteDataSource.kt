/*
 * Loads website lists from JSON raw resources, parsing each resource once with one lazily built
 * Moshi adapter and caching the result by resource id. getFromRaw checks the cache and only parses
 * on the IO dispatcher if needed. getAll combines the popular and new lists.
 */
package `in`.jallaro.oceansofai

import android.content.Context
import androidx.annotation.RawRes
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

object WebsiteDataSource {

    // Cache initialized website lists from raw resources
    internal val cache = ConcurrentHashMap<Int, List<Website>>()

    // Lazily initialize the adapter for the list of websites
    private val websiteAdapter: JsonAdapter<List<Website>> by lazy {
        val type = Types.newParameterizedType(List::class.java, Website::class.java)
        Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter<List<Website>>(type)
    }

    suspend fun getPopular(context: Context): List<Website> = getFromRaw(context, R.raw.websites)

    suspend fun getNew(context: Context): List<Website> = getFromRaw(context, R.raw.new_websites)

    suspend fun getAll(context: Context): List<Website> {
        val popularWebsites = getPopular(context)
        val newWebsites = getNew(context)
        // Popular entries come first, then new ones; duplicates across the two resources are kept.
        return popularWebsites + newWebsites
    }

    suspend fun getFromRaw(context: Context, @RawRes rawResId: Int): List<Website> {
        // Return cache if exists
        cache[rawResId]?.let { return it }

        // IO-bound work happens here
        return withContext(Dispatchers.IO) {
            // Checks again because another caller may have filled the cache while this one
            // switched dispatchers.
            cache[rawResId] ?: parseRaw(context, rawResId).also { cache[rawResId] = it }
        }
    }

    /**
     * Reads the whole resource as text and closes the stream; a JSON null becomes an empty list,
     * which is cached too.
     */
    internal fun parseRaw(context: Context, @RawRes rawResId: Int): List<Website> =
        context.resources
            .openRawResource(rawResId)
            .bufferedReader()
            .use { it.readText() }
            .let { jsonText -> websiteAdapter.fromJson(jsonText) ?: emptyList() }
}
