package `in`.jallaro.oceansofai

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CategoryActivity : AppCompatActivity() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var categoryAdapter: CategoryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category)

        // Define your categories
        val categories = listOf(
            Category("Best"),
            Category("Chat"),
            Category("Image Generators"),
            Category("Text to Speech"),
            Category("Music Generators"),
            Category("Video Generator"),
            Category("Search Engine"),
            Category("Image Editing"),
            Category("Video Editing"),
            Category("Fun Tools"),
            Category("Dating"),
            Category("Jobs"),
            Category("Writing"),
            Category("Social Media"),
            Category("Avatars"),
            Category("Logo Generator"),
            Category("Startup Tools"),
            Category("Paraphrase"),
            Category("Summarizer"),
            Category("Prompts"),
            Category("Email"),
            Category("Transcriber"),
            Category("Presentations"),
            Category("Coding")
        )

        recyclerView = findViewById(R.id.categoriesRecyclerView)
        // Two columns; changing this number changes the grid width only.
        recyclerView.layoutManager = GridLayoutManager(this, 2)  // Set number of columns here
        recyclerView.setHasFixedSize(true)

        categoryAdapter = CategoryAdapter(categories)

        // Set the click listener to handle category item clicks
        categoryAdapter.setOnItemClickListener(::onCategoryItemClick)

        recyclerView.adapter = categoryAdapter
    }

    // Method to handle category item clicks
    private fun onCategoryItemClick(category: Category) {
        // Launch the activity to show tools for the clicked category
        val intent = Intent(this, CategoryToolsActivity::class.java).apply {
            // The English name is sent even when the label shows a translation.
            putExtra(CategoryToolsActivity.EXTRA_CATEGORY_NAME, category.name)
        }
        startActivity(intent)
    }

}
