/*
 * Shows the about screen with a toolbar whose up arrow finishes the activity, and a message whose
 * email addresses become tappable links. The English title and message appear first, then a
 * coroutine tied to the activity's lifecycle replaces them with translated versions.
 */
package `in`.jallaro.oceansofai

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.util.LinkifyCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.MaterialToolbar
import kotlinx.coroutines.launch

class AboutUsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)

        val toolbar = findViewById<MaterialToolbar>(R.id.aboutUsToolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.about_title)
        toolbar.setNavigationOnClickListener { finish() }

        val aboutTextView = findViewById<TextView>(R.id.aboutUsTextView)
        aboutTextView.text = getString(R.string.about_message)
        makeEmailClickable(aboutTextView)

        // The lifecycle scope cancels this work if the activity is destroyed before translation
        // finishes. Until then, the untranslated strings set above stay visible.
        lifecycleScope.launch {
            supportActionBar?.title = TranslationHelper.translate(
                this@AboutUsActivity,
                getString(R.string.about_title)
            )
            aboutTextView.text = TranslationHelper.translate(
                this@AboutUsActivity,
                getString(R.string.about_message)
            )
            // Assigning new text drops the links added earlier, so linkify runs again on the
            // translated message.
            makeEmailClickable(aboutTextView)
        }
    }

    private fun makeEmailClickable(textView: TextView) {
        LinkifyCompat.addLinks(textView, Linkify.EMAIL_ADDRESSES)
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
