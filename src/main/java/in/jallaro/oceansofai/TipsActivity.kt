/*
 * Shows a tips screen whose toolbar closes it, with the title and text shown untranslated at once
 * and then replaced by translated versions.
 */
package `in`.jallaro.oceansofai

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.MaterialToolbar
import kotlinx.coroutines.launch

class TipsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tips)

        val toolbar = findViewById<MaterialToolbar>(R.id.tipsToolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.tips_title)
        toolbar.setNavigationOnClickListener { finish() }

        val tipsTextView = findViewById<TextView>(R.id.tipsTextView)
        val originalText = getString(R.string.tips_content)
        
        // Set initial text immediately
        tipsTextView.text = originalText

        // Start translation
        lifecycleScope.launch {
            // The title is translated first and the body only after that call returns.
            supportActionBar?.title = TranslationHelper.translate(
                this@TipsActivity, 
                getString(R.string.tips_title)
            )
            tipsTextView.text = TranslationHelper.translate(this@TipsActivity, originalText)
        }
    }
}
