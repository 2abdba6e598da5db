package `in`.jallaro.oceansofai

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.google.mlkit.common.model.RemoteModelManager
import org.json.JSONArray
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Robolectric keeps one class loader for all tests, so the app's process-wide singletons are put
 * back to a fresh process before each test (a new install: empty preferences and database), on a
 * device that is online.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {

    @Before
    fun freshProcess() {
        setStatic(AppDatabase::class.java, "INSTANCE", null)
        setStatic(AdGatekeeper::class.java, "initialized", false)
        TranslationHelper.close()
        setStatic(TranslationHelper::class.java, "activeLanguageCode", TranslationHelper.DEFAULT_LANGUAGE_CODE)
        for (cache in listOf("translationCache", "reverseTranslationCache")) {
            (getStatic(TranslationHelper::class.java, cache) as MutableMap<*, *>).clear()
        }
        val manager = RemoteModelManager.getInstance()
        val models = field(RemoteModelManager::class.java, "downloaded").get(manager) as MutableSet<String>
        models.retainAll(setOf("en"))

        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
    }

    val context: Context get() = RuntimeEnvironment.getApplication()

    /** The websites of a bundled list, read straight from its JSON. */
    fun bundled(rawResId: Int): List<Website> {
        val json = JSONArray(context.resources.openRawResource(rawResId).bufferedReader().readText())
        return (0 until json.length()).map {
            val site = json.getJSONObject(it)
            Website(site.getString("name"), site.getString("description"), site.getString("websiteUrl"))
        }
    }

    @After
    fun closeDatabase() {
        (getStatic(AppDatabase::class.java, "INSTANCE") as AppDatabase?)?.close()
    }

    /** Runs the main looper until [condition] holds, while Dispatchers.IO and Room work runs. */
    fun idleUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "not reached within $timeoutMs ms" }
            Thread.sleep(10)
        }
    }

    private fun field(owner: Class<*>, name: String) =
        owner.getDeclaredField(name).apply { isAccessible = true }

    private fun getStatic(owner: Class<*>, name: String): Any? = field(owner, name).get(null)

    private fun setStatic(owner: Class<*>, name: String, value: Any?) = field(owner, name).set(null, value)
}
