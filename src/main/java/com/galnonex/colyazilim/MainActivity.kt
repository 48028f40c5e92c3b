/*
 * Hosts the main screen and its navigation drawer, and ties together four asynchronous parts: a
 * remote settings fetch, a countdown in the drawer header, Play Billing for one subscription, and
 * an in-app review prompt. onCreate wires the drawer and then starts each chain. getAppSettings
 * stores links and ids in shared preferences and starts the countdown. startBillingConnection
 * leads to queryPurchases, which records the isPro flag and hides the pro menu item, and to
 * queryProductDetails, which fills productDetails and the two prices that premiumDialog needs. The
 * feedback, share-PDF and social handlers read keys that only the settings fetch writes, so until
 * it succeeds they do nothing but close their menu or dialog.
 */
package com.galnonex.colyazilim

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Parcel
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.galnonex.colyazilim.pages.CalendarActivity
import com.galnonex.colyazilim.pages.EditLessonsActivity
import com.galnonex.colyazilim.pages.NotificationsActivity
import com.galnonex.colyazilim.pages.SelectFacultyActivity
import com.galnonex.colyazilim.utils.DialogListener
import com.galnonex.colyazilim.utils.ProDialog
import com.galnonex.colyazilim.utils.SocialDialog
import com.google.android.gms.ads.MobileAds
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.onesignal.OneSignal

import java.io.IOException
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.abs

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

/**
 * The activity is its own drawer item listener, purchase update listener and product details
 * listener, so billing results arrive in the override methods further down rather than in lambdas.
 */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener,
    PurchasesUpdatedListener, ProductDetailsResponseListener {

    /**
     * One preference store holds both the remote settings (mail, social links, ad ids, privacy)
     * and the isPro flag. Writes use apply, which updates the in-memory copy at once, so later
     * reads in the same session see the new values.
     */
    private lateinit var sharedPref: SharedPreferences
    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var billingClient: BillingClient
    /**
     * Passed to the premium dialog. Both stay "-" until onProductDetailsResponse replaces them, so
     * a dialog opened earlier shows the placeholders.
     */
    private var iapMonthlyPrice: String = "-"
    private var iapYearlyPrice: String = "-"
    /**
     * Assigned only in onProductDetailsResponse. The purchase click in premiumDialog reads it, so
     * buying depends on the product query having succeeded first.
     */
    private lateinit var productDetails: ProductDetails
    private lateinit var toolbarSubtitle: TextView
    private lateinit var counterTitle: TextView
    private lateinit var countdownDay: TextView
    private lateinit var countdownHour: TextView
    private lateinit var countdownMinute: TextView
    private lateinit var countdownSecond: TextView
    private lateinit var reviewManager: ReviewManager
    /**
     * Assigned in the requestReviewFlow listener just before ratingSystem is called, which is the
     * only reader.
     */
    private lateinit var reviewInfo: ReviewInfo
    /**
     * The no-argument constructor binds to the looper of the thread that builds the activity,
     * which is the main thread. That is why the countdown runnable can write to views directly.
     */
    private val handler: Handler = Handler()
    /**
     * One client per activity, used only by getAppSettings.
     */
    private val client = OkHttpClient()
    private var showRate: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The built-in title is hidden because toolbarSubtitle shows the department name in the
        // toolbar instead.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        // The completion callback is empty, so nothing here waits for the ads SDK to finish
        // initialising.
        MobileAds.initialize(this) { }

        sharedPref = getSharedPreferences("aolsoru", MODE_PRIVATE)

        toolbarSubtitle = findViewById(R.id.toolbarSubtitle)

        drawerLayout = findViewById(R.id.drawer_layout)
        val navView: NavigationView = findViewById(R.id.nav_view)
        // The countdown views live in the first header of the navigation view, not in the activity
        // layout, so they must be looked up through headerView.
        val headerView = navView.getHeaderView(0)

        //counter
        counterTitle = headerView.findViewById(R.id.counterTitle)
        countdownDay = headerView.findViewById(R.id.countDownDay)
        countdownHour = headerView.findViewById(R.id.countDownHour)
        countdownMinute = headerView.findViewById(R.id.countDownMinute)
        countdownSecond = headerView.findViewById(R.id.countDownSecond)

        val navController = findNavController(R.id.nav_host_fragment_content_main)
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        appBarConfiguration = AppBarConfiguration(
            setOf(
                R.id.nav_home, R.id.nav_changefaculty,
                R.id.nav_editlessons, R.id.nav_calendar, R.id.nav_share_pdf,
                R.id.nav_feedback, R.id.nav_rate, R.id.nav_share, R.id.nav_privacy,
                R.id.nav_social, R.id.nav_pro, R.id.darkmode
            ), drawerLayout
        )
        setupActionBarWithNavController(navController, appBarConfiguration)
        // setupWithNavController installs its own item listener, and the next line replaces it.
        // For that reason onNavigationItemSelected has to call
        // NavigationUI.onNavDestinationSelected itself for fragment destinations.
        navView.setupWithNavController(navController)
        navView.setNavigationItemSelectedListener(this)

        // The dark mode menu item carries the switch as its action view. The !! throws if the menu
        // layout gives that item no action view.
        val darkCheckbox: Switch = navView.menu.findItem(R.id.darkmode).actionView!!
            .findViewById(R.id.switchForDarkMode)

        // The switch is set from the current configuration before the listener is attached, so
        // this first assignment does not call setDefaultNightMode.
        darkCheckbox.isChecked = isUsingNightModeResources()

        darkCheckbox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Changing the default night mode makes AppCompat recreate started activities
                // whose mode differs. This activity then runs onCreate again, which repeats the
                // settings, billing and review requests.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
        }

        // setListener(this) sends every purchase result to onPurchasesUpdated, including purchases
        // launched from the premium dialog.
        billingClient = BillingClient.newBuilder(this)
            .setListener(this)
            .enablePendingPurchases()
            .build()

        // Both calls return at once and finish on their own callbacks, so the settings and the
        // billing results can arrive in either order.
        getAppSettings()
        startBillingConnection()

        // This reads the isPro value cached from a previous session. The pro item can therefore be
        // hidden before billing answers; queryPurchases calls this again once the fresh result
        // arrives.
        checkMenuIsPro()

        //rating
        reviewManager = ReviewManagerFactory.create(this)
        // The request is asynchronous. ratingSystem runs only when it succeeds, because reviewInfo
        // stays unassigned otherwise.
        val request = reviewManager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We got the ReviewInfo object
                reviewInfo = task.result
                ratingSystem()
            }
        }

    }

    /**
     * Runs on every return to this activity, so a department_name stored while another screen was
     * on top appears in the subtitle here.
     */
    override fun onResume() {
        super.onResume()

        if(sharedPref.contains("department_name")) {
            toolbarSubtitle.visibility = View.VISIBLE
            toolbarSubtitle.text = "${sharedPref.getString("department_name", "")}"
        } else {
            toolbarSubtitle.visibility = View.GONE
        }
    }

    /**
     * A null token matches every pending callback and message on this handler, including the copy
     * the countdown runnable queued for itself.
     */
    override fun onDestroy() {
        // Stops the countdown, which reposts itself every second.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment_content_main)
        // Because appBarConfiguration includes the drawer, navigateUp opens the drawer on a
        // top-level destination and pops the back stack elsewhere. The super call covers the case
        // where the controller handles neither.
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }

    /**
     * Returning true marks the item as handled. Items that open activities or dialogs bypass the
     * nav controller entirely. The subtitle ends up visible only after choosing home and hidden
     * after any other fragment destination.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val navController = findNavController(R.id.nav_host_fragment_content_main)
        when (item.itemId) {
            R.id.nav_home -> {
                toolbarSubtitle.visibility = View.VISIBLE
                NavigationUI.onNavDestinationSelected(item, navController)
            }
            // Notifications, faculty, lessons and calendar open separate activities on top of this
            // one, and the drawer still closes below.
            R.id.nav_notifications -> {
                startActivity(Intent(this, NotificationsActivity::class.java))
            }
            R.id.nav_changefaculty -> {
                startActivity(Intent(this, SelectFacultyActivity::class.java))
            }
            R.id.nav_editlessons -> {
                startActivity(Intent(this, EditLessonsActivity::class.java))
            }
            R.id.nav_calendar -> {
                startActivity(Intent(this, CalendarActivity::class.java))
            }
            R.id.nav_share_pdf -> {
                showSharePdfMessage()
            }
            R.id.nav_feedback -> {
                // "mail" exists only after a settings fetch has succeeded. Without it, this item
                // just closes the drawer.
                if(sharedPref.contains("mail")){
                    // ACTION_SENDTO with a mailto Uri limits the chooser to mail apps.
                    // Uri.fromParts takes the stored address as the scheme-specific part without
                    // parsing it.
                    val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "${sharedPref.getString("mail", "")}", null))
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Geri bildirim gönder")
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "Yaşadığınız sorunu detaylıca anlatın:")
                    startActivity(Intent.createChooser(emailIntent, "Mail gönder..."))
                }
            }
            R.id.nav_rate -> {
                // The Play Store page is built from this app's own package name, so the link
                // follows whatever applicationId the build uses.
                val intent = Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + this@MainActivity.packageName))
                startActivity(intent)
            }
            R.id.nav_share -> {
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + this@MainActivity.packageName)
                sendIntent.type = "text/plain"
                startActivity(sendIntent)
            }
            R.id.nav_social -> {
                socialDialog()
            }
            R.id.nav_pro -> {
                // Three outcomes are possible. If the client is not ready, a toast appears. If
                // isPro is absent or false, the dialog opens, so a first run before queryPurchases
                // has answered still offers the purchase. If isPro is true, a toast says the
                // package is already owned.
                if (billingClient.isReady) {
                    if (sharedPref.contains("isPro")){
                        if (!sharedPref.getBoolean("isPro", false)){
                            premiumDialog()
                        } else {
                            Toast.makeText(
                                this,
                                "Zaten premium pakete sahipsiniz",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        premiumDialog()
                    }
                } else {
                   Toast.makeText(this, "Satın alım henüz hazır değil.", Toast.LENGTH_SHORT).show()
                }
            }
            R.id.darkmode -> {
               // the switch handles it; the drawer stays open
               return true
            }
            else -> {
                NavigationUI.onNavDestinationSelected(item, navController)
                toolbarSubtitle.visibility = View.GONE
            }
        }
        // Reached by every branch except darkmode, which returns earlier.
        drawerLayout.closeDrawer(GravityCompat.START)
          return true
    }

    private fun getAppSettings() {
        // The endpoint is the string resource api_url with "app_settings.php" appended. The
        // request is a GET and sends no parameters.
        val request: Request = Request.Builder().url(getString(R.string.api_url) + "app_settings.php").build()
        // enqueue calls back on an OkHttp worker thread. Each branch therefore hops to the UI
        // thread before touching views, dialogs or the countdown handler.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    showErrorMsg()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // Read here, off the main thread; a failed read is rethrown in the try below.
                val body = runCatching { response.body!!.string() }
                runOnUiThread {
                    try {
                        // If reading the body failed with an IOException, getOrThrow rethrows it
                        // here and it lands in the IOException branch below.
                        val responseData: String = body.getOrThrow()
                        val json = JSONObject(responseData)
                        // A missing status, or any status other than "ok", ends the callback
                        // silently: no settings are stored and no error dialog appears.
                        if (json.has("status")) {
                            if (json.getString("status") == "ok") {
                                // Each key gets its own editor and apply. getString throws
                                // JSONException on a missing key, so the keys before it stay
                                // stored and the rest are skipped. For example, if "facebook" is
                                // absent, mail and instagram are saved, while the countdown, ad
                                // ids and OneSignal setup never run and the error dialog appears
                                // instead.
                                sharedPref.edit()
                                    .putString("mail", json.getString("mail"))
                                    .apply()
                                sharedPref.edit().putString("instagram", json.getString("instagram"))
                                    .apply()
                                sharedPref.edit().putString("facebook", json.getString("facebook"))
                                    .apply()
                                sharedPref.edit().putString("twitter", json.getString("twitter"))
                                    .apply()
                                sharedPref.edit().putString("telegram", json.getString("telegram"))
                                    .apply()
                                sharedPref.edit().putString("web", json.getString("web")).apply()
                                sharedPref.edit().putString("whatsapp", json.getString("whatsapp"))
                                    .apply()

                                //counter
                                val cTitle = json.getString("counter_title")
                                val cDate = json.getString("counter_date")
                                // This already runs on the UI thread, which setCountdown needs
                                // because it writes the header views and posts to the main-thread
                                // handler.
                                setCountdown(cTitle, cDate)

                                val appID: String = json.getString("app_id")
                                // The id comes from the server, so this step happens only after
                                // every earlier key has parsed.
                                setAppID(appID)

                                sharedPref.edit().putString("banner", json.getString("banner")).apply()
                                sharedPref.edit().putString("inter", json.getString("inter")).apply()

                                sharedPref.edit().putString("privacy", json.getString("privacy")).apply()

                                // OneSignal Initialization
                                OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE)
                                OneSignal.initWithContext(this@MainActivity)
                                // OneSignal is started with the context first and then given the
                                // app id read from the same response. Any missing earlier key
                                // skips both calls.
                                OneSignal.setAppId(json.getString("onesignal"))

                            }
                        }
                    } catch (e: JSONException) {
                        showErrorMsg()
                        Log.d("testRun", e.toString())
                    } catch (e: IOException) {
                        showErrorMsg()
                        Log.d("testRun", e.toString())
                    }
                }
            }
        })
    }

    private fun setAppID(appID: String) {
        try {
            // The id is written into the meta-data bundle of the ApplicationInfo returned here.
            // ai.metaData is null when the manifest declares no meta-data, and the resulting
            // NullPointerException is swallowed the same way as a missing package.
            val ai: ApplicationInfo = packageManager
                .getApplicationInfo(
                    packageName,
                    PackageManager.GET_META_DATA
                )
            ai.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", appID)
        } catch (e: PackageManager.NameNotFoundException) {
            // if we can't find it in the manifest, just leave the default
        } catch (e: NullPointerException) {
        }
    }

    private fun premiumDialog() {
        // The dialog gets the two price strings as they are at this moment and a listener that
        // starts the purchase. DialogListener requires the Parcelable members below, and this
        // anonymous listener writes nothing into the parcel.
        val dialog: ProDialog = ProDialog.newInstance(iapMonthlyPrice, iapYearlyPrice, object : DialogListener {
            override fun onClick(answer_id: Int) {
                // Answer 0 picks offer index 0, the same offer whose first price became
                // iapMonthlyPrice. Any other answer picks index 1, matching iapYearlyPrice, so the
                // button and its price depend on the offer order Play returns. A missing offer
                // makes the template produce the text "null".
                val offerToken: String = if(answer_id==0){
                    "${productDetails.subscriptionOfferDetails?.get(0)?.offerToken}"
                } else {
                    "${productDetails.subscriptionOfferDetails?.get(1)?.offerToken}"
                }
                // The list holds one entry, because the flow buys the single subscription product
                // with one chosen offer.
                val productDetailsParamsList =
                    listOf(
                        offerToken.let {
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                .setProductDetails(productDetails)
                                // For One-time product, "setOfferToken" method shouldn't be called.
                                // For subscription products, to get an offer token, call ProductDetails.subscriptionOfferDetails()
                                // for a list of offers that are available to the user
                                .setOfferToken(it)
                                .build()
                        }
                    )

                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build()
                // The result of the flow does not come back here. It arrives later in
                // onPurchasesUpdated through the listener set on billingClient.
                launchBillingFlow(this@MainActivity, billingFlowParams)
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {}
        })
        // The class name serves as the fragment tag.
        dialog.show(supportFragmentManager, ProDialog::class.java.name)
    }

    private fun socialDialog() {
        val socialDialog: SocialDialog = SocialDialog.newInstance(object : DialogListener {
            override fun onClick(answer_id: Int) {
                // Ids 0 to 3 open instagram, facebook, twitter and telegram. Every other id falls
                // to the web link. Each branch does nothing if the settings fetch has not stored
                // that key.
                when(answer_id){
                    0 -> {
                        if (sharedPref.contains("instagram")) {
                            // Uri.parse accepts any text, so whether a browser or app can open the
                            // link depends on the stored value.
                            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("${sharedPref.getString("instagram", "")}"))
                            startActivity(browserIntent)
                        }
                    }
                    1 -> {
                        if (sharedPref.contains("facebook")) {
                            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("${sharedPref.getString("facebook", "")}"))
                            startActivity(browserIntent)
                        }
                    }
                    2 -> {
                        if (sharedPref.contains("twitter")) {
                            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("${sharedPref.getString("twitter", "")}"))
                            startActivity(browserIntent)
                        }
                    }
                    3 -> {
                        if (sharedPref.contains("telegram")) {
                            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("${sharedPref.getString("telegram", "")}"))
                            startActivity(browserIntent)
                        }
                    }
                    else -> {
                        if (sharedPref.contains("web")) {
                            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("${sharedPref.getString("web", "")}"))
                            startActivity(browserIntent)
                        }
                    }
                }

            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {}
        })
        socialDialog.show(supportFragmentManager, SocialDialog::class.java.name)
    }

    private fun ratingSystem() {
        // The review flow starts 5000 ms, that is 5 s, after the review info arrives. It needs
        // both the activity and the reviewInfo assigned in onCreate.
        Handler().postDelayed({
            val flow = reviewManager.launchReviewFlow(this, reviewInfo)
            flow.addOnCompleteListener {
                // The flow has finished. The API doesn't indicate whether the user
                // reviewed or not, or even whether the review dialogue was shown. Thus, no
                // matter the result, we continue our app flow.
                showRate = false
            }
        },5000)
    }

    private fun showErrorMsg() {
        // This dialog is not cancelable, so back and outside taps are ignored and only the button
        // closes it. It is shown for network failures, JSON errors and body read errors alike.
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setTitle("Hata")
        alertDialog.setMessage("Bir hata oluştu, internet bağlantınızı kontrol edin")
        alertDialog.setCancelable(false)
        alertDialog.setPositiveButton("Tamam") { dialog, _ ->
            dialog.dismiss()
        }
        alertDialog.show()
    }

    private fun showSharePdfMessage() {
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setTitle("PDF Paylaş")
        alertDialog.setMessage("Bizimle PDF paylaşarak 6 ay ücretsiz kullanım kazanabilirsiniz.")
        alertDialog.setCancelable(true)
        // Continuing opens a mail chooser addressed to the stored "mail" value. If no mail is
        // stored, the dialog simply closes.
        alertDialog.setPositiveButton("Devam Et") { _, _ ->
            if(sharedPref.contains("mail")){
                val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "${sharedPref.getString("mail", "")}", null))
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "PDF Paylaşımı")
                emailIntent.putExtra(Intent.EXTRA_TEXT, "PDF dosyanızı ek olarak ekleyiniz.")
                startActivity(Intent.createChooser(emailIntent, "Mail gönder..."))
            }
        }
        alertDialog.setNegativeButton("İptal") { dialog, _ ->
            dialog.dismiss()
        }
        alertDialog.show()
    }


    //Billing
    fun startBillingConnection() {
        // Start setup. This is asynchronous and the specified listener will be called once setup completes.
        // It also starts to report all the new purchases through onPurchasesUpdated() callback.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Only an OK setup runs the two queries, and their callbacks can finish in either
                // order. Any other result is logged, and no retry happens from here.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    Log.d("testRun", "Billing response OK")
                    queryPurchases()
                    queryProductDetails()
                } else {
                    Log.e("testRun", billingResult.debugMessage)
                }
            }
            override fun onBillingServiceDisconnected() {
                // Try to restart the connection.
                Log.i("testRun", "Billing connection disconnected")
                // Each disconnect starts one new connection. A successful setup runs both queries
                // again, so isPro and the prices refresh after a reconnect.
                startBillingConnection()
            }
        })
    }

    fun queryPurchases() {
        if (!billingClient.isReady) {
            Toast.makeText(this, "Satın alım henüz hazır değil.", Toast.LENGTH_SHORT).show()
        }
        // Querying purchases asynchronously.
        val queryPurchasesParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
        // Only SUBS purchases are queried, which matches the single subscription product that
        // queryProductDetails asks for.
        billingClient.queryPurchasesAsync(queryPurchasesParams.build()) { responseCode, purchases ->
            if (responseCode.responseCode == BillingClient.BillingResponseCode.OK) {
                // Only a PURCHASED state counts, so a purchase still pending writes isPro false.
                // Because this runs after every successful connection, a subscribed user sees the
                // activation toast on each start.
                if (purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }) {
                    // Grant entitlement to the user -> save the info to sharedpref.
                    sharedPref.edit().putBoolean("isPro", true).apply()
                    Toast.makeText(this, "Premium aktif edildi !", Toast.LENGTH_SHORT).show()
                    checkMenuIsPro()
                } else {
                    // An empty list, for example after the subscription has ended, also lands
                    // here. checkMenuIsPro only ever hides the item, so writing false leaves the
                    // menu as it is.
                    sharedPref.edit().putBoolean("isPro", false).apply()
                    checkMenuIsPro()
                }
            } else {
                Log.e("testRun", responseCode.debugMessage)
            }
        }
    }

    fun queryProductDetails() {
        val params = QueryProductDetailsParams.newBuilder()
        val productList = ArrayList<QueryProductDetailsParams.Product>()
        // Only the id "premium_abonelik" is requested as a subscription. Because the listener is
        // this activity, the answer arrives in onProductDetailsResponse.
        productList.add(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId("premium_abonelik")
                .setProductType(BillingClient.ProductType.SUBS)
                .build())
        params.setProductList(productList)

        Log.i("testRun", "queryProductDetailsAsync")
        billingClient.queryProductDetailsAsync(params.build(), this)
    }

    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: MutableList<ProductDetails>) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            if (productDetailsList.isNullOrEmpty()) {
                Log.e("testRun", "onProductDetailsResponse: Found null or empty ProductDetails. " +
                        "Check to see if the Products you requested are correctly published " +
                        "in the Google Play Console.")
            } else {
                // Only one product was requested, so the first entry is taken as the subscription.
                // It then backs both the dialog prices and the purchase flow.
                productDetails = productDetailsList[0]
                // Offer 0 gives the monthly price and offer 1 the yearly one, each from its first
                // pricing phase. A null anywhere in the chain turns into the text "null" through
                // the string template.
                iapMonthlyPrice = "${productDetailsList[0].subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice}"
                iapYearlyPrice = "${productDetailsList[0].subscriptionOfferDetails?.get(1)?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice}"
                // The extra is removed so the dialog opens at most once for this intent. It opens
                // only when a stored isPro is false; when the key is absent, nothing opens, unlike
                // the drawer item.
                if (intent.hasExtra("showPro")) {
                    intent.removeExtra("showPro")
                    if (sharedPref.contains("isPro")){
                        if (!sharedPref.getBoolean("isPro", false)){
                            premiumDialog()
                        }
                    }
                }
            }
        } else {
            Log.i("testRun", "onProductDetailsResponse: $responseCode $debugMessage")
        }
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams) {
        if (!billingClient.isReady) {
            Toast.makeText(this, "Satın alım henüz hazır değil.", Toast.LENGTH_SHORT).show()
        }
        // The purchase outcome is delivered to onPurchasesUpdated, not returned from this call.
        billingClient.launchBillingFlow(activity, params)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // With OK and a non-empty list, each purchase is acknowledged and purchases are queried
        // once per item; two purchases mean two queries. USER_CANCELED is logged, and any other
        // code is ignored.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && !purchases.isNullOrEmpty()) {
            for (purchase in purchases) {
                acknowledgePurchases(purchase)
                queryPurchases()
            }
        } else if (billingResult.responseCode ==BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            Log.e("testRun", "User has cancelled")
        }
    }

    private fun acknowledgePurchases(purchase: Purchase?) {
        if (purchase != null) {
            // Acknowledgement is only sent for a purchase that is PURCHASED and not yet
            // acknowledged. Pending purchases and ones already acknowledged are skipped.
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                billingClient.acknowledgePurchase(acknowledgePurchaseParams.build()) { billingResult ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        purchase.purchaseState
                    }
                }
            }
        }
    }

    private fun checkMenuIsPro(){
        if (sharedPref.contains("isPro")){
            if (sharedPref.getBoolean("isPro", false)){
                // The navigation view is looked up again because it is not kept in a field. Only a
                // stored true hides nav_pro; false or absent leaves the menu untouched.
                val navView: NavigationView = findViewById(R.id.nav_view)
                val menu = navView.menu
                menu.findItem(R.id.nav_pro).isVisible = false
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    private fun setCountdown(title: String, targetCalendar: String) {
        // SimpleDateFormat reads the date in the device's default time zone, so the same server
        // string can end at different moments on devices in different zones.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val calendarNow = Date()
        // A date that does not match the pattern gives null, and no countdown.
        val calendarTarget = dateFormat.parse(targetCalendar, ParsePosition(0))

        // The title is shown even when the date is invalid or already past. In that case the digit
        // views keep whatever the layout sets.
        counterTitle.text = title
            // A target equal to or before now returns without posting anything, so no runnable is
            // ever started.
            if (calendarTarget == null || calendarTarget.compareTo(calendarNow) <= 0) { return }
        val difference: Long = abs((calendarTarget.time - calendarNow.time))

            // The runnable reposts itself before it updates the views. Each tick subtracts the
            // real elapsed time from the original difference instead of counting down by 1000, so
            // a late tick does not add drift. For example, with 2 days to go, the tick 5 s later
            // shows the difference minus 5000 ms. It keeps reposting until onDestroy clears the
            // handler.
            handler.post(object : Runnable {
                override fun run() {
                    handler.postDelayed(this, 1000)
                    // subtract the time elapsed since the countdown started
                    updateTime(difference - (Date().time - calendarNow.time)) }})
        return
    }

    @SuppressLint("SetTextI18n")
    fun updateTime(difference: Long) {
        // Non-positive values are ignored, so once the target has passed the display stays frozen
        // at the last positive reading.
        if (difference > 0) {
            // split the remaining milliseconds into days, hours, minutes and seconds
            val days = difference / (24 * 60 * 60 * 1000)
            val hours = difference / (60 * 60 * 1000) % 24
            val minutes = difference / (60 * 1000) % 60
            val seconds = difference / 1000 % 60
                countdownDay.text = days.toString()
                countdownHour.text = hours.toString()
                countdownMinute.text = minutes.toString()
                countdownSecond.text = seconds.toString()
        }
    }

    //dark mode checking..
    private fun isUsingNightModeResources(): Boolean {
        // Masking uiMode keeps only the night bits. Only UI_MODE_NIGHT_YES gives true, so an
        // undefined or unknown mode starts the switch unchecked.
        return when (resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> true
            Configuration.UI_MODE_NIGHT_NO -> false
            Configuration.UI_MODE_NIGHT_UNDEFINED -> false
            else -> false
        }
    }
}
