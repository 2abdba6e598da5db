/*
 * Opens the URL passed as the "url" extra in a Custom Tab whose toolbar uses the app's dark main
 * color. It then finishes at once so no empty screen of its own stays on the back stack. Without
 * the extra it finishes immediately.
 */
package `in`.jallaro.oceansofai

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

class CustomTabActivity : AppCompatActivity() {

    private lateinit var customTabsIntent: CustomTabsIntent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val url = intent.getStringExtra("url")
        if (url == null) {
            finish()
            return
        }
        val builder = CustomTabsIntent.Builder()
        val colorSchemeParams = CustomTabColorSchemeParams.Builder()
            .setToolbarColor(ContextCompat.getColor(this,R.color.mainColorDark))
            .build()
        builder.setDefaultColorSchemeParams(colorSchemeParams)
        builder.setShowTitle(true)
        // The toolbar collapses while the page scrolls.
        builder.setUrlBarHidingEnabled(true)
        customTabsIntent = builder.build()

        customTabsIntent.launchUrl(this,Uri.parse(url))
        finish()

    }
}
