/*
 * Hosts the main screen, which has a two-page tabbed pager, a navigation drawer, a toolbar search
 * box and menu, plus consent, interstitial ads and a first-launch language setup. onCreate applies
 * the saved language's layout direction, starts translation setup in the background and requests
 * consent info. It then runs the first-launch language flow once, warns when offline, and wires up
 * the drawer, pager, tabs and menu. The search text is kept in currentSearchQuery and is pushed to
 * the visible page through dispatchSearchToCurrentFragment whenever the text, the page or the
 * language result changes. Language choices come back through languageManagerLauncher, which
 * recreates the activity only when the saved code differs from the one already applied.
 */
package `in`.jallaro.oceansofai

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.MenuProvider
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.nl.translate.TranslateLanguage
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.TranslatorOptions
import java.util.Locale
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await

class MainActivity : AppCompatActivity() {

    private lateinit var drawerLayout: DrawerLayout
    private lateinit var drawerToggle: ActionBarDrawerToggle
    private lateinit var navigationView: NavigationView
    private lateinit var viewPager: ViewPager2
    private lateinit var tabLayout: TabLayout
    private lateinit var pagerAdapter: MyPagerAdapter
    private lateinit var consentInformation: ConsentInformation
    private lateinit var consentForm: ConsentForm
    /**
     * Set by the load callback to the loaded ad, and set back to null when loading fails, the ad
     * is dismissed, showing fails, or ads are gated off.
     */
    var mInterstitialAd : InterstitialAd? = null
    /**
     * Readable from outside but written only here. onCreateMenu restores it into the SearchView,
     * so the text survives the menu being rebuilt.
     */
    var currentSearchQuery: String = ""
        private set
    /**
     * The language code whose layout direction was last applied. After the language screen
     * returns, it is compared with the saved selection to decide whether to recreate; onCreate
     * replaces the default.
     */
    private var currentAppliedLanguageCode: String = "en"
    /**
     * Set only when the first-launch dialog sends the user to the language screen, so the tips
     * dialog follows that one return. Both result paths clear it.
     */
    private var shouldShowTipsAfterLanguageSelection = false

    /**
     * Groups the four first-launch dialog strings, so they are translated as a set or fall back to
     * English together.
     */
    private data class FirstLaunchLanguageDialogContent(
        val title: String,
        val message: String,
        val continueInEnglish: String,
        val changeLanguage: String
    )

    /**
     * Registered as a property initializer because activity-result launchers must be registered
     * unconditionally during initialization, before the activity starts.
     */
    private val languageManagerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) {
            // A cancelled result drops the pending tips request, so a later visit to the language
            // screen from the drawer does not show tips.
            shouldShowTipsAfterLanguageSelection = false
            return@registerForActivityResult
        }

        val selectedLanguageCode = TranslationHelper.getSelectedLanguageCode(this)
        /**
         * For example, if "en" is applied and the screen saved another code, languageChanged is
         * true and the activity is rebuilt; if "en" is saved again, only the search is re-sent.
         */
        val languageChanged = selectedLanguageCode != currentAppliedLanguageCode
        currentAppliedLanguageCode = selectedLanguageCode
        /**
         * The direction is applied to the current window even when no recreate follows.
         */
        applyLayoutDirection(selectedLanguageCode)
        if (shouldShowTipsAfterLanguageSelection) {
            shouldShowTipsAfterLanguageSelection = false
            // With tips pending, the recreate or re-dispatch waits until the tips dialog's OK
            // button runs the callback.
            showFirstTimeTipsDialog {
                if (languageChanged) {
                    recreate()
                } else {
                    dispatchSearchToCurrentFragment()
                }
            }
        } else if (languageChanged) {
            recreate()
        } else {
            dispatchSearchToCurrentFragment()
        }
    }

    private companion object {
        /**
         * TAG labels the ad log lines. AI_NEWS_CATEGORY is the category name that aiNews passes to
         * CategoryToolsActivity.
         */
        const val TAG = "MainActivity"
        const val AI_NEWS_CATEGORY = "AI News"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // The saved language is read before anything else, so the first layout pass already uses
        // its text direction.
        currentAppliedLanguageCode = TranslationHelper.getSelectedLanguageCode(this)
        applyLayoutDirection(currentAppliedLanguageCode)
        // Initialization runs on the IO dispatcher in lifecycleScope, keeping the main thread free
        // while the views below are set up.
        lifecycleScope.launch(Dispatchers.IO) {
            TranslationHelper.initialize(this@MainActivity)
        }

        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()

        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        // The success callback loads a form only when one is available. The failure callback
        // ignores the error, so the app goes on without a form.
        consentInformation.requestConsentInfoUpdate(
            this,
            params,
            {
                if (consentInformation.isConsentFormAvailable) {
                    loadForm()
                }
            },
            { _ ->
            }
        )

        // isFirstTime also records the launch, so this branch runs only while the stored flag is
        // still unset.
        if (isFirstTime()) {
            handleFirstTimeLanguageSelection()
        }

        // The check runs once, at creation. The dialog cannot be cancelled and its OK button
        // finishes the activity, while the setup below still runs behind it.
        if (!isInternetAvailable()) {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(
                "Please check your internet connection and try again."
            )
                .setCancelable(false)
                .setPositiveButton("OK") { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }
            val alert = builder.create()
            alert.show()
            // The buttons are coloured after show(), because the dialog's buttons exist only once
            // it has been created.
            applyDialogButtonColors(alert)
        }

        // The gatekeeper is initialized before it is queried, and the ads SDK starts only when it
        // allows ads.
        AdGatekeeper.initialize(this)
        if (AdGatekeeper.shouldShowAds(this)) {
            MobileAds.initialize(this)
        }

        drawerLayout = findViewById(R.id.drawer_layout)
        navigationView = findViewById(R.id.nav_view)

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        // The toolbar becomes the action bar before setupDrawer, which acts on supportActionBar
        // and attaches the toggle.
        setSupportActionBar(toolbar)

        setupDrawer()

        viewPager = findViewById(R.id.viewPager)
        pagerAdapter = MyPagerAdapter(this)
        viewPager.adapter = pagerAdapter

        tabLayout = findViewById(R.id.tabLayout)
        // The titles are indexed by page position, and their count matches the adapter's
        // getItemCount of 2.
        val titles = arrayOf("Popular", "New")
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()

        setupTopMenu()

        // Only the visible page is told about searches, so a newly selected page receives the
        // current query here.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                dispatchSearchToCurrentFragment()
            }
        })
    }

    /**
     * Reads the "RanBefore" flag from this activity's private preferences and sets it when
     * missing. It returns true on the first call and false after that, as long as the flag stays
     * stored.
     */
    private fun isFirstTime(): Boolean {
        val preferences = getPreferences(MODE_PRIVATE)
        val ranBefore = preferences.getBoolean("RanBefore", false)
        if (!ranBefore) {
            val editor = preferences.edit()
            editor.putBoolean("RanBefore", true)
            editor.apply()
        }
        return !ranBefore
    }

    /**
     * Has three outcomes. On an English device it shows tips. When the device language is unknown
     * or unsupported, it saves "en", applies LTR and shows tips. Otherwise it shows a translated
     * dialog offering English or the language screen.
     */
    private fun handleFirstTimeLanguageSelection() {
        if (isDeviceLanguageEnglish()) {
            showFirstTimeTipsDialog()
            return
        }

        // Runs in a coroutine because building the translated dialog text suspends on a model
        // download and four translations.
        lifecycleScope.launch {
            val deviceLanguageCode = getDeviceLanguageCodeOrNull()
            if (deviceLanguageCode == null || !isLanguageSupportedByApp(deviceLanguageCode)) {
                // The "en" choice is saved on the IO dispatcher, and the direction and tips follow
                // on the main thread.
                withContext(Dispatchers.IO) {
                    TranslationHelper.setSelectedLanguage(
                        this@MainActivity,
                        "en"
                    )
                }
                currentAppliedLanguageCode = "en"
                applyLayoutDirection(currentAppliedLanguageCode)
                showFirstTimeTipsDialog()
                return@launch
            }

            val localizedDialogContent = getLocalizedFirstLaunchLanguageDialogContent(
                targetLanguageCode = deviceLanguageCode
            )

            // The dialog is not cancellable, so the user must pick one of its two buttons.
            val dialog = AlertDialog.Builder(this@MainActivity)
                .setIcon(R.drawable.nav_language)
                .setTitle(localizedDialogContent.title)
                .setMessage(localizedDialogContent.message)
                .setCancelable(false)
                .setPositiveButton(localizedDialogContent.continueInEnglish) { _, _ ->
                    lifecycleScope.launch {
                        withContext(Dispatchers.IO) {
                            TranslationHelper.setSelectedLanguage(
                                this@MainActivity,
                                "en"
                            )
                        }
                        currentAppliedLanguageCode = "en"
                        applyLayoutDirection(currentAppliedLanguageCode)
                        showFirstTimeTipsDialog()
                    }
                }
                .setNegativeButton(localizedDialogContent.changeLanguage) { _, _ ->
                    shouldShowTipsAfterLanguageSelection = true
                    // Because the tips flag was set above, the launcher shows tips after an OK
                    // result before it recreates or re-dispatches.
                    languageManagerLauncher.launch(
                        Intent(this@MainActivity, LanguageManagerActivity::class.java)
                    )
                }
                .show()

            applyDialogButtonColors(dialog)
        }
    }

    /**
     * Compares only the language subtag, so a region variant such as en-GB still counts as
     * English.
     */
    private fun isDeviceLanguageEnglish(): Boolean {
        val deviceLanguageTag = getDeviceLocale().language
        return deviceLanguageTag.equals(Locale.ENGLISH.language, ignoreCase = true)
    }

    /**
     * onDismiss runs only from the positive button, not when the dialog is closed any other way.
     */
    private fun showFirstTimeTipsDialog(onDismiss: (() -> Unit)? = null) {
        val dialog = AlertDialog.Builder(this)
            .setTitle(getString(R.string.tips_title))
            .setMessage(getString(R.string.tips_content))
            .setIcon(R.drawable.info)
            .setPositiveButton(getString(R.string.ok)) { _, _ ->
                onDismiss?.invoke()
            }
            .show()

        applyDialogButtonColors(dialog)
    }

    /**
     * Each lookup is null-safe, because a dialog may not have all three buttons.
     */
    private fun applyDialogButtonColors(dialog: AlertDialog) {
        val dialogButtonColor = ContextCompat.getColor(this, R.color.dialog_button_color)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(dialogButtonColor)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(dialogButtonColor)
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL)?.setTextColor(dialogButtonColor)
    }

    /**
     * Tries the full locale tag first, then the bare language. It returns the translation
     * library's code, or null when neither form is recognized.
     */
    private fun getDeviceLanguageCodeOrNull(): String? {
        val deviceLocale = getDeviceLocale()
        return TranslateLanguage.fromLanguageTag(deviceLocale.toLanguageTag())
            ?: TranslateLanguage.fromLanguageTag(deviceLocale.language)
    }

    /**
     * An exact match of the code against the codes in TranslationHelper.supportedLanguages.
     */
    private fun isLanguageSupportedByApp(languageCode: String): Boolean {
        return TranslationHelper.supportedLanguages.any { it.code == languageCode }
    }

    /**
     * On API 24 and later this uses the first locale of the configuration's list, and on older
     * versions the single deprecated locale.
     */
    private fun getDeviceLocale(): Locale {
        val config = resources.configuration
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.locales[0]
        } else {
            @Suppress("DEPRECATION")
            config.locale
        }
    }

    /**
     * Translates the four English strings into the target language. An English target returns them
     * unchanged without creating a translator.
     */
    private suspend fun getLocalizedFirstLaunchLanguageDialogContent(
        targetLanguageCode: String
    ): FirstLaunchLanguageDialogContent {
        val englishContent = FirstLaunchLanguageDialogContent(
            title = getString(R.string.first_launch_language_title),
            message = getString(R.string.first_launch_language_message),
            continueInEnglish = getString(R.string.first_launch_continue_english),
            changeLanguage = getString(R.string.first_launch_change_language)
        )

        if (targetLanguageCode == TranslateLanguage.ENGLISH) {
            return englishContent
        }

        // The translator runs from English to the target, and the finally block closes it on every
        // exit path.
        val dialogTranslator = Translation.getClient(
            TranslatorOptions.Builder()
                .setSourceLanguage(TranslateLanguage.ENGLISH)
                .setTargetLanguage(targetLanguageCode)
                .build()
        )

        try {
            // The model download has no extra conditions set. The four strings are then translated
            // one after another, each awaited.
            dialogTranslator.downloadModelIfNeeded(DownloadConditions.Builder().build()).await()
            return FirstLaunchLanguageDialogContent(
                title = dialogTranslator.translate(englishContent.title).await(),
                message = dialogTranslator.translate(englishContent.message).await(),
                continueInEnglish = dialogTranslator.translate(englishContent.continueInEnglish).await(),
                changeLanguage = dialogTranslator.translate(englishContent.changeLanguage).await()
            )
        } catch (e: Exception) {
            // Fall back to the English strings if the model download or a translation fails; a
            // cancelled caller (the activity was destroyed) stays cancelled and shows no dialog.
            coroutineContext.ensureActive()
            return englishContent
        } finally {
            dialogTranslator.close()
        }
    }

    /**
     * Shows the form only when the consent status is REQUIRED, and reloads on dismissal so the
     * next load checks the status again. Load errors are ignored.
     */
    private fun loadForm() {
        UserMessagingPlatform.loadConsentForm(
            this,
            { consentForm ->
                this.consentForm = consentForm
                if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                    this.consentForm.show(this) { _ ->
                        consentInformation.consentStatus
                        // Handle dismissal by reloading form.
                        loadForm()
                    }
                }
            },
            { _ ->
            }
        )
    }

    private fun setupDrawer() {
        drawerToggle = ActionBarDrawerToggle(
            this,
            drawerLayout,
            R.string.open_nav,
            R.string.close_nav
        )
        // Registering the toggle as a listener keeps the drawer icon in step with the drawer's
        // slide and open state.
        drawerLayout.addDrawerListener(drawerToggle)

        // Reset the checked item to Home every time the drawer opens
        drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) {
                navigationView.setCheckedItem(R.id.nav_home)
            }
        })

        // The mask keeps only the night bits of uiMode, so other UI mode flags don't affect the
        // comparison.
        val nightModeFlags =
            resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val isNightMode = nightModeFlags == Configuration.UI_MODE_NIGHT_YES

        if (!isNightMode) {
            // If not night mode, set the drawer icon color to white
            drawerToggle.drawerArrowDrawable.color = ContextCompat.getColor(this, R.color.white)
        }
        // syncState runs after the colour change so the icon matches the drawer's current open or
        // closed state.
        drawerToggle.syncState()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // Each handled item closes the drawer and returns true, while unknown ids return false.
        navigationView.setNavigationItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                R.id.nav_home -> {
                    drawerLayout.closeDrawer(GravityCompat.START)
                    true
                }

                R.id.nav_news -> {
                    aiNews()
                    drawerLayout.closeDrawer(GravityCompat.START)
                    true
                }

                R.id.nav_moreapps -> {
                    drawerLayout.closeDrawer(GravityCompat.START)
                    val i = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")
                    )
                    startActivity(i)
                    true
                }

                R.id.nav_language -> {
                    drawerLayout.closeDrawer(GravityCompat.START)
                    // Opened from the drawer, the tips flag stays unset, so an OK return only
                    // recreates or re-sends the search.
                    languageManagerLauncher.launch(
                        Intent(this, LanguageManagerActivity::class.java)
                    )
                    true
                }

                R.id.nav_tips -> {
                    startActivity(Intent(this, TipsActivity::class.java))
                    drawerLayout.closeDrawer(GravityCompat.START)
                    true
                }

                R.id.nav_share -> {
                    shareApp()
                    drawerLayout.closeDrawer(GravityCompat.START)
                    true
                }

                R.id.nav_about -> {
                    startActivity(Intent(this, AboutUsActivity::class.java))
                    drawerLayout.closeDrawer(GravityCompat.START)
                    true
                }

                else -> false
            }
        }

        // The first back press closes an open drawer. Otherwise the callback disables itself and
        // re-dispatches, so the default back behaviour runs, then enables itself again for when
        // the user returns.
        onBackPressedDispatcher.addCallback(this) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START)
            } else {
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        }
    }

    /**
     * Public, and opens the category screen with the fixed news category name.
     */
    fun aiNews() {
        val intent = Intent(this, CategoryToolsActivity::class.java).apply {
            putExtra(CategoryToolsActivity.EXTRA_CATEGORY_NAME, AI_NEWS_CATEGORY)
        }
        startActivity(intent)
    }

    private fun setupTopMenu() {
        // Passing RESUMED means the menu provider is active only while the activity is resumed.
        addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // The menu is cleared before inflating so that a rebuilt menu doesn't stack
                // duplicate items.
                menu.clear()
                menuInflater.inflate(R.menu.menu, menu)
                val searchItem = menu.findItem(R.id.app_bar_search)
                val searchView = searchItem.actionView as SearchView
                // The query is restored before the listener is attached, so restoring it does not
                // trigger a dispatch. A non-empty query also re-expands the search item.
                searchView.setQuery(currentSearchQuery, false)
                if (currentSearchQuery.isNotEmpty()) {
                    searchItem.expandActionView()
                }

                searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    // Returning false leaves submission to the SearchView default, since filtering
                    // already happens on each text change.
                    override fun onQueryTextSubmit(query: String?): Boolean = false

                    override fun onQueryTextChange(newText: String?): Boolean {
                        // Every text change updates the query, with null turned into an empty
                        // string, and re-sends it to the visible page.
                        currentSearchQuery = newText.orEmpty()
                        dispatchSearchToCurrentFragment()
                        return true
                    }
                })

                searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                    override fun onMenuItemActionExpand(item: MenuItem): Boolean = true

                    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                        // Collapsing clears the query, and skips the dispatch when the query is
                        // already empty.
                        if (currentSearchQuery.isNotEmpty()) {
                            currentSearchQuery = ""
                            dispatchSearchToCurrentFragment()
                        }
                        return true
                    }
                })
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    // Both actions close an open drawer before starting their screen. Any other id
                    // returns false, leaving it to other handlers such as onOptionsItemSelected.
                    R.id.action_favorites -> {
                        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                            drawerLayout.closeDrawer(GravityCompat.START)
                        }
                        val intent = Intent(this@MainActivity, FavoritesActivity::class.java)
                        startActivity(intent)
                        return true
                    }

                    R.id.categories -> {
                        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                            drawerLayout.closeDrawer(GravityCompat.START)
                        }
                        val intent = Intent(this@MainActivity, CategoryActivity::class.java)
                        startActivity(intent)
                        return true
                    }
                }
                return false
            }
        }, this, Lifecycle.State.RESUMED)
    }

    /**
     * FragmentStateAdapter tags its fragments "f" plus the item id, and the default id is the
     * position, so page 1 is found as "f1". Pages that aren't created yet or don't implement
     * SearchablePage are skipped.
     */
    private fun dispatchSearchToCurrentFragment() {
        val currentFragment = supportFragmentManager.findFragmentByTag(
            "f${pagerAdapter.getItemId(viewPager.currentItem)}"
        )
        (currentFragment as? SearchablePage)?.onSearchQueryChanged(currentSearchQuery)
    }

    private fun applyLayoutDirection(languageCode: String) {
        val isRtl = TranslationHelper.isRtlLanguage(languageCode)
        // The direction is set on the decor view so the whole window follows, with an RTL result
        // from TranslationHelper mirroring the layout.
        window.decorView.layoutDirection = if (isRtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
    }

    private fun shareApp() {
        // Shares plain text made of the app name and a store link built from the package name,
        // through a chooser.
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
            val appPackageName = "in.jallaro.oceansofai"
            val shareBody = "Check out ${getString(R.string.app_name)}! 🌊🤖\nhttps://play.google.com/store/apps/details?id=$appPackageName"
            putExtra(Intent.EXTRA_TEXT, shareBody)
        }
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)))
    }

    /**
     * Reports only whether the active network declares the internet capability. It doesn't test
     * whether a server can be reached.
     */
    private fun isInternetAvailable(): Boolean {
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    override fun onRestart() {
        super.onRestart()
        // Each return from the stopped state loads a new interstitial and shows it as soon as it
        // loads.
        loadInterstitial(true)
    }

    override fun onDestroy() {
        // The shared translation helper is closed only when the activity is finishing, so a
        // recreate for a language change keeps it open.
        if (isFinishing) {
            TranslationHelper.close()
        }
        super.onDestroy()
    }

    private fun loadInterstitial(showOnLoad: Boolean = false) {
        // With ads gated off, any held ad is dropped and nothing is requested.
        if (!AdGatekeeper.shouldShowAds(this)) {
            mInterstitialAd = null
            return
        }

        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d(TAG, adError.toString())
                mInterstitialAd = null
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                Log.d(TAG, "Ad was loaded.")
                mInterstitialAd = interstitialAd
                // Clearing the field after a dismissal or failed show means each loaded ad is
                // shown at most once through it.
                mInterstitialAd?.fullScreenContentCallback = object: FullScreenContentCallback() {
                    override fun onAdClicked() {
                        // Called when a click is recorded for an ad.
                        Log.d(TAG, "Ad was clicked.")
                    }

                    override fun onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        Log.d(TAG, "Ad dismissed fullscreen content.")
                        mInterstitialAd = null
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        // Called when ad fails to show.
                        Log.e(TAG, "Ad failed to show fullscreen content.")
                        mInterstitialAd = null
                    }

                    override fun onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        Log.d(TAG, "Ad recorded an impression.")
                    }

                    override fun onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        Log.d(TAG, "Ad showed fullscreen content.")
                    }
                }
                // showOnLoad is true when the load comes from onRestart, so the ad appears as soon
                // as it loads.
                if (showOnLoad) {
                    mInterstitialAd?.show(this@MainActivity)
                }
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Pass the event to ActionBarToggle, if it returns
        // true, then it has handled the app icon touch event
        return if (::drawerToggle.isInitialized && drawerToggle.onOptionsItemSelected(item)) {
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * A fixed two-page adapter in which position 0 creates Fragment1, position 1 creates
     * Fragment2, and any other position throws.
     */
    private class MyPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
        override fun getItemCount(): Int = 2

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> Fragment1()
                1 -> Fragment2()
                else -> throw IndexOutOfBoundsException()
            }
        }
    }
}
