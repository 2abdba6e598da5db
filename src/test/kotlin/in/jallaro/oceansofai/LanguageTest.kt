/*
 * Drives the language screen from MainActivity and checks its rows, the translated texts after a
 * choice, and the layout direction. The top-level helpers find rows by their name text among
 * laid-out children, so they only see rows on screen, which is why LanguageTest uses a tall
 * screen. pick runs the started LanguageManagerActivity, downloads the language if its button
 * reads Add, selects it, and passes the result back to the starter. choose opens that screen from
 * the drawer and waits until the controller holds a new activity, since selecting a language
 * recreates MainActivity.
 */
package `in`.jallaro.oceansofai

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * Reads the textId view of each laid-out child of listId, top to bottom. Rows that are not laid
 * out are left out.
 */
fun Activity.texts(listId: Int, textId: Int): List<String> = findViewById<RecyclerView>(listId).let { list ->
    (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(textId).text.toString() }
}

/**
 * The first laid-out row whose name text equals name. first throws NoSuchElementException when no
 * row matches.
 */
fun LanguageManagerActivity.row(name: String): View = findViewById<RecyclerView>(R.id.languageRecyclerView).let { list ->
    (0 until list.childCount).map { list.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.languageNameTextView).text == name }
}

fun LanguageManagerActivity.status(name: String) =
    row(name).findViewById<TextView>(R.id.languageStatusTextView).text.toString()

fun LanguageManagerActivity.button(name: String): TextView = row(name).findViewById(R.id.languageActionButton)

/**
 * Runs the language screen that [main] started with [started], adds [name] if needed, selects it,
 * and hands the screen's result back to [main].
 */
fun AppTestBase.pick(main: Activity, started: Intent, name: String, onList: (LanguageManagerActivity) -> Unit = {}) {
    assertEquals(LanguageManagerActivity::class.java.name, started.component!!.className)
    val screen = Robolectric.buildActivity(LanguageManagerActivity::class.java, started).setup().get()
    // The list has loaded once some row's status reads Selected.
    idleUntil { "Selected" in screen.texts(R.id.languageRecyclerView, R.id.languageStatusTextView) }
    onList(screen)
    // Add marks a language that is not downloaded yet. Both the Downloaded status and the Select
    // label must appear before the second tap.
    if (screen.button(name).text == "Add") {
        screen.button(name).performClick()
        idleUntil { screen.status(name) == "Downloaded" && screen.button(name).text == "Select" }
    }
    screen.button(name).performClick()
    idleUntil { screen.isFinishing }
    // Selecting finishes the screen with RESULT_OK. Its result intent is then delivered to main as
    // an activity result.
    assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(screen).resultIntent)
}

/** Opens the language screen from [main]'s drawer, picks [name] there, and waits for the recreate. */
fun AppTestBase.choose(main: ActivityController<MainActivity>, name: String, onList: (LanguageManagerActivity) -> Unit = {}) {
    val old = main.get()
    old.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_language, 0)
    pick(old, shadowOf(old).nextStartedActivityForResult.intent, name, onList)
    // The recreate shows as a different activity instance in the controller.
    idleUntil { main.get() !== old }
}

/** A tall screen, so every language row and the first cards are laid out. */
@Config(qualifiers = "h3000dp")
class LanguageTest : AppTestBase() {

    @Test
    fun frenchIsAddedAndSelectedFromTheDrawer() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        choose(main, "French") { screen ->
            val languages = TranslationHelper.supportedLanguages
            // Of the 21 languages, on a fresh install only the first row is Selected and the other
            // 20 read Not downloaded.
            assertEquals(21, languages.size)
            assertEquals(languages.map { it.displayName }, screen.texts(R.id.languageRecyclerView, R.id.languageNameTextView))
            assertEquals(listOf("Selected") + List(20) { "Not downloaded" }, screen.texts(R.id.languageRecyclerView, R.id.languageStatusTextView))
            assertEquals(View.VISIBLE, screen.row("English").findViewById<View>(R.id.languageSelectedChip).visibility)
            // The selected row shows a chip and hides its action button.
            assertEquals(View.GONE, screen.button("English").visibility)
            assertEquals("Add", screen.button("French").text)
        }
        assertEquals("fr", TranslationHelper.getSelectedLanguageCode(context))
    }

    @Test
    fun afterFrenchTheTextsAreTranslated() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        choose(main, "French")
        val activity = main.get()
        val card = bundled(R.raw.websites).first().name
        // Card titles are translated asynchronously, so the wait ends once the first title takes
        // the fr form.
        idleUntil { activity.texts(R.id.recyclerView, R.id.titleTextView).firstOrNull() == "[fr] $card" }

        activity.findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.categories, 0)
        val categories = Robolectric.buildActivity(CategoryActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        idleUntil { categories.texts(R.id.categoriesRecyclerView, R.id.titleTextView).firstOrNull() == "[fr] Best" }

        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_tips, 0)
        val tips = Robolectric.buildActivity(TipsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        idleUntil { tips.findViewById<TextView>(R.id.tipsTextView).text == "[fr] " + tips.getString(R.string.tips_content) }
        assertEquals("[fr] Tips", tips.supportActionBar!!.title)
    }

    @Test
    fun rightToLeftLanguagesLayMainActivityOutRightToLeft() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Before any choice, English lays the window out left to right.
        assertEquals(View.LAYOUT_DIRECTION_LTR, main.get().window.decorView.layoutDirection)
        for (name in listOf("Arabic", "Persian", "Urdu")) {
            // Each choose recreates the activity, so the direction is read from the new instance.
            // The language name doubles as the failure message.
            choose(main, name)
            assertEquals(name, View.LAYOUT_DIRECTION_RTL, main.get().window.decorView.layoutDirection)
        }
    }
}
