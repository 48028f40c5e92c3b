/*
 * Shows a lesson's items in three switchable lists, fills them from two HTTP endpoints, and opens
 * a quiz or summary screen when an item is tapped, sometimes after an interstitial ad. onCreate
 * stores the lesson id and starts fetchData, which splits quiz entries into the first two lists
 * and, on success, chains fetchSumData for the third list. Both network callbacks read the body on
 * OkHttp's thread and touch lists and views only inside runOnUiThread. Adapters exist only after
 * their data arrives, so search and the filter fabs depend on that order. One interstitial is
 * loaded in onCreate, and showAdAndOpen's callback clears it once it has been shown.
 */
package com.galnonex.colyazilim.pages

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galnonex.colyazilim.R
import com.galnonex.colyazilim.adapters.ItemAdapter
import com.galnonex.colyazilim.data.ItemData
import com.galnonex.colyazilim.utils.ItemClickListener
import com.galnonex.colyazilim.utils.LoadingDialog
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.nambimobile.widgets.efab.FabOption

import java.io.IOException
import java.util.ArrayList
import java.util.Locale

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own item-tap listener for all three adapters and as the toolbar search listener, so
 * every list routes taps through onClick and every query through onQueryTextChange.
 */
class QuizListActivity : AppCompatActivity(), ItemClickListener, SearchView.OnQueryTextListener {
    private lateinit var sharedPref: SharedPreferences
    private lateinit var csRview: RecyclerView
    private lateinit var dsRview: RecyclerView
    private lateinit var ozRview: RecyclerView
    private lateinit var csBtn: Button
    private lateinit var dsBtn: Button
    private lateinit var ozBtn: Button
    private lateinit var adHolder: FrameLayout
    private val client = OkHttpClient()
    private lateinit var adapter: ItemAdapter
    private lateinit var dsadapter: ItemAdapter
    private lateinit var ozadapter: ItemAdapter
    /**
     * Backing lists for the three adapters; they are only appended to, and each one is handed to
     * its ItemAdapter once in setData or setOzData.
     */
    private var itemList: MutableList<ItemData> = ArrayList()
    private var itemListDs: MutableList<ItemData> = ArrayList()
    private var itemListOz: MutableList<ItemData> = ArrayList()
    /**
     * Holds the preloaded interstitial, or null if it has not loaded, failed to load, or has
     * already been shown; a null value means pages open directly with no ad.
     */
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * Shown while the quiz list loads and dismissed in setData.
     */
    private var loadingDialog = LoadingDialog()
    /**
     * Remembered on tap because the page may open later, from the ad callback, and it still needs
     * the title to pass on.
     */
    private var clickedTitle = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz_list)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        sharedPref = getSharedPreferences("aolsoru", MODE_PRIVATE)
        csRview = findViewById(R.id.csRview)
        dsRview = findViewById(R.id.dsRview)
        ozRview = findViewById(R.id.ozRview)
        csBtn = findViewById(R.id.csBtn)
        dsBtn = findViewById(R.id.dsBtn)
        ozBtn = findViewById(R.id.ozBtn)
        adHolder = findViewById(R.id.adHolder)
        // Skips a second show if the dialog is already visible.
        if(!loadingDialog.isVisible){
            loadingDialog.show(supportFragmentManager, "loadingDialog")
        }
        // Each tab button shows its own list, hides the other two, and turns itself white on the
        // secondary colour while the other buttons go black on the item background.
        csBtn.setOnClickListener {
            csRview.visibility = View.VISIBLE
            dsRview.visibility = View.GONE
            ozRview.visibility = View.GONE
            csBtn.setTextColor(Color.WHITE)
            csBtn.setBackgroundColor(ContextCompat.getColor(this,R.color.secondary_color))
            dsBtn.setTextColor(Color.BLACK)
            dsBtn.setBackgroundColor(ContextCompat.getColor(this,R.color.item_bg))
            ozBtn.setTextColor(Color.BLACK)
            ozBtn.setBackgroundColor(ContextCompat.getColor(this,R.color.item_bg))
        }
        dsBtn.setOnClickListener {
            csRview.visibility = View.GONE
            dsRview.visibility = View.VISIBLE
            ozRview.visibility = View.GONE
            csBtn.setTextColor(Color.BLACK)
            csBtn.setBackgroundColor(ContextCompat.getColor(this,R.color.item_bg))
            dsBtn.setTextColor(Color.WHITE)
            dsBtn.setBackgroundColor(ContextCompat.getColor(this,R.color.secondary_color))
            ozBtn.setTextColor(Color.BLACK)
            ozBtn.setBackgroundColor(ContextCompat.getColor(this,R.color.item_bg))
        }
        ozBtn.setOnClickListener {
            csRview.visibility = View.GONE
            dsRview.visibility = View.GONE
            ozRview.visibility = View.VISIBLE
            csBtn.setTextColor(Color.BLACK)
            csBtn.setBackgroundColor(ContextCompat.getColor(this,R.color.item_bg))
            dsBtn.setTextColor(Color.BLACK)
            dsBtn.setBackgroundColor(ContextCompat.getColor(this,R.color.item_bg))
            ozBtn.setTextColor(Color.WHITE)
            ozBtn.setBackgroundColor(ContextCompat.getColor(this,R.color.secondary_color))
        }
        // Initialize RecyclerView and its layout manager
        csRview.layoutManager = LinearLayoutManager(this)
        ozRview.layoutManager = LinearLayoutManager(this)
        dsRview.layoutManager = LinearLayoutManager(this)
        // The id is stored in preferences and sent with the stored departmentID, which is 0 if
        // none was saved; for example, extra 12 with department 3 requests
        // "quiz_list.php?department=3&id=12".
        if (intent.hasExtra("lesson_id")) {
            sharedPref.edit().putInt("lesson_id", intent.getIntExtra("lesson_id",0)).apply()
            fetchData(intent.getIntExtra("lesson_id",0),sharedPref.getInt("departmentID", 0))
        }else{
            // Without a lesson id no fetch starts and back is triggered; the rest of onCreate
            // still runs.
            onBackPressed()
        }
        val toolbarText = findViewById<TextView>(R.id.toolbarText)
        if (intent.hasExtra("title")) {
            toolbarText.text = intent.getStringExtra("title")
        }
        initFabs()
        // Pro users see no ads
        if (sharedPref.contains("isPro")) {
            if (!sharedPref.getBoolean("isPro",false)){
                initBanner()
                loadInter()
            }
        }else{
            initBanner()
            loadInter()
        }
    }

    /**
     * Requests the quiz list for a lesson and department; its success path is the only place that
     * starts the summary fetch and builds the first two adapters.
     */
    private fun fetchData(lessonID:Int,departmentID: Int) {
        val request = Request.Builder()
            .url(getString(R.string.api_url) + "quiz_list.php?department=$departmentID&id=$lessonID")
            .build()

        // enqueue returns at once; both callbacks run on OkHttp's worker thread, hence
        // runOnUiThread before any view or list work.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Handle failure
                runOnUiThread {
                    showErrorMsg()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read here, off the main thread; parsing, list updates and error
                // dialogs happen inside the runOnUiThread block, where a failed read is rethrown.
                val body = runCatching { response.body!!.string() }
                runOnUiThread {
                    try {
                        val responseData = body.getOrThrow()
                        val jsonObject = JSONObject(responseData)
                        // A missing "status" key or any status other than "ok" shows the error
                        // dialog.
                        if (jsonObject.has("status")){
                            val status = jsonObject.getString("status")
                            if (status == "ok"){
                                val jsonArray = jsonObject.getJSONArray("quiz_list")

                                // Entries whose "type" is 0 go to the first list and any other
                                // value goes to the second; both are stored with type 0, so a tap
                                // on either opens QuizActivity. For example, {"type":1,"id":7}
                                // lands in itemListDs as a quiz with id 7.
                                for (i in 0 until jsonArray.length()){
                                    val quizObj = jsonArray.getJSONObject(i)
                                    if (quizObj.getInt("type")==0){
                                        itemList.add(
                                            ItemData(quizObj.getInt("id"),
                                                quizObj.getString("title"),
                                            type = 0,
                                                isPro = quizObj.getBoolean("isPro")
                                        )
                                        )
                                    }else{
                                        itemListDs.add(
                                            ItemData(quizObj.getInt("id"),
                                                quizObj.getString("title"),
                                                type = 0,
                                                isPro = quizObj.getBoolean("isPro")
                                            )
                                        )
                                    }

                                }
                                // Summaries are requested only after the quiz list parsed with
                                // status "ok". Because enqueue is asynchronous, setData still runs
                                // first, and setOzData follows on a later UI callback.
                                fetchSumData(lessonID)
                                setData()
                            }else{
                                showErrorMsg()
                            }
                        }else{
                            showErrorMsg()
                        }

                    }catch (error: JSONException){
                        showErrorMsg()
                        Log.d("testRun",error.toString())
                    }catch (error: IOException){
                        showErrorMsg()
                        Log.d("testRun",error.toString())
                    }
                }
            }
        })
    }

    /**
     * Fills the third list from the summary endpoint. A missing status or a status other than "ok"
     * shows nothing and builds no adapter, which leaves ozadapter uninitialized.
     */
    private fun fetchSumData(lessonID:Int) {
        val request = Request.Builder()
            .url(getString(R.string.api_url) + "summary_list.php?id=$lessonID")
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Handle failure
                runOnUiThread {
                    showErrorMsg()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // Read here, off the main thread; a failed read is rethrown in the try below.
                val body = runCatching { response.body!!.string() }
                runOnUiThread {
                    try {
                        val responseData = body.getOrThrow()
                        val jsonObject = JSONObject(responseData)
                        if (jsonObject.has("status")){
                            val status = jsonObject.getString("status")
                            if (status == "ok"){
                                val jsonArray = jsonObject.getJSONArray("summary_list")

                                for (i in 0 until jsonArray.length()){
                                    val sumObj = jsonArray.getJSONObject(i)
                                    // Summaries get type 5, which openPageByType sends to
                                    // SummaryActivity because only 0 means a quiz; they are never
                                    // pro-gated.
                                    itemListOz.add(
                                        ItemData(sumObj.getInt("id"),
                                            sumObj.getString("title"),
                                            type = 5,
                                            isPro = false
                                        )
                                    )

                                }
                                // Runs only after a successful parse, so ozadapter exists only
                                // when the summary call succeeded.
                                setOzData()
                            }
                        }

                    }catch (error: JSONException){
                        showErrorMsg()
                        Log.d("testRun",error.toString())
                    }catch (error: IOException){
                        showErrorMsg()
                        Log.d("testRun",error.toString())
                    }
                }
            }
        })
    }
    /**
     * Adapters are built from the filled lists. The fab filters use them, so those handlers expect
     * this to have run first; the search checks for them.
     */
    private fun setData(){
        adapter = ItemAdapter(itemList,this,this)
        csRview.adapter = adapter
        dsadapter = ItemAdapter(itemListDs,this,this)
        dsRview.adapter = dsadapter
        // Guarded so that dismiss is not called on a dialog that is not showing.
        if(loadingDialog.isVisible){
            loadingDialog.dismiss()
        }
    }
    /**
     * Kept apart from setData because summaries arrive from a separate, later request.
     */
    private fun setOzData(){
        ozadapter = ItemAdapter(itemListOz,this,this)
        ozRview.adapter = ozadapter
    }
    /**
     * Each option filters only the two quiz adapters with its label lowercased in the default
     * locale, for example "Ara Sınav" becomes "ara sınav". The summary list is not filtered, and
     * the last option passes an empty string.
     */
    private fun initFabs(){
        val fabYazOkulu = findViewById<FabOption>(R.id.fabYazOkulu)
        fabYazOkulu.setOnClickListener {
            adapter.filter.filter("Yaz Okulu".lowercase(Locale.getDefault()))
            dsadapter.filter.filter("Yaz Okulu".lowercase(Locale.getDefault()))
        }
        val fabUcDers = findViewById<FabOption>(R.id.fabUcDers)
        fabUcDers.setOnClickListener {
            adapter.filter.filter("Üç Ders".lowercase(Locale.getDefault()))
            dsadapter.filter.filter("Üç Ders".lowercase(Locale.getDefault()))
        }
        val fabTekDers = findViewById<FabOption>(R.id.fabTekDers)
        fabTekDers.setOnClickListener {
            adapter.filter.filter("Tek Ders".lowercase(Locale.getDefault()))
            dsadapter.filter.filter("Tek Ders".lowercase(Locale.getDefault()))
        }
        val fabDonemSonu = findViewById<FabOption>(R.id.fabDonemSonu)
        fabDonemSonu.setOnClickListener {
            adapter.filter.filter("Dönem Sonu".lowercase(Locale.getDefault()))
            dsadapter.filter.filter("Dönem Sonu".lowercase(Locale.getDefault()))
        }
        val fabAraSinav = findViewById<FabOption>(R.id.fabAraSinav)
        fabAraSinav.setOnClickListener {
            adapter.filter.filter("Ara Sınav".lowercase(Locale.getDefault()))
            dsadapter.filter.filter("Ara Sınav".lowercase(Locale.getDefault()))
        }
        val fabTumu = findViewById<FabOption>(R.id.fabTumu)
        fabTumu.setOnClickListener {
            adapter.filter.filter("".lowercase(Locale.getDefault()))
            dsadapter.filter.filter("".lowercase(Locale.getDefault()))
        }
    }
    /**
     * Uses the resource ad unit unless preferences contain the "banner" key, in which case the
     * unit is read from the stored "inter" value.
     */
    private fun loadInter(){
        var adUnitID = getString(R.string.admob_inter)
        if (sharedPref.contains("banner")) {
            adUnitID = "${sharedPref.getString("inter", "")}"
        }
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(this,
            adUnitID,
            adRequest,
            object : InterstitialAdLoadCallback() {
                // Leaves the field null so that taps open pages directly.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    mInterstitialAd = null
                }

                // Stored for the next tap; loadInter is not called again, so at most one
                // interstitial is available per activity instance.
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                }
            })
    }
    /**
     * Builds the banner in code, using the stored "banner" unit when that key exists and the
     * resource unit otherwise, and adds it to adHolder.
     */
    private fun initBanner(){
        var adUnitID = getString(R.string.admob_banner)
        if (sharedPref.contains("banner")) {
            adUnitID = "${sharedPref.getString("banner", "")}"
        }
        val adView = AdView(this)
        adView.setAdSize(AdSize.BANNER)
        adView.adUnitId = adUnitID
        // Ad Request oluştur
        val adRequest =  AdRequest.Builder().build()
        adView.loadAd(adRequest)
        adHolder.addView(adView)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the search menu item
        menuInflater.inflate(R.menu.search_menu, menu)
        // Get the search menu item
        val searchItem = menu.findItem(R.id.search)
        // Get the SearchView of search item
        val searchView = searchItem.actionView as SearchView
        // Set search item properties
        searchView.queryHint = "Ara"
        // Lets the expanded search view use the full toolbar width instead of its default cap.
        searchView.maxWidth = Int.MAX_VALUE
        // Clears the background of the AppCompat search plate inside the SearchView.
        searchView.findViewById<View>(androidx.appcompat.R.id.search_plate).setBackgroundColor(
            Color.TRANSPARENT
        )
        // Attach the listener to get search string
        searchView.setOnQueryTextListener(this)
        // Returns the superclass result so the inflated menu is still displayed.
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Pro items need the stored "isPro" flag to be true. Otherwise (key absent or false) the click
     * opens nothing and shows the premium toast.
     */
    override fun onClick(id: Int, title: String, type: Int, isPro: Boolean) {
        // Stored before any branch, so the title is already set when the ad callback opens the
        // page.
        clickedTitle = title
        if (isPro){
            if (sharedPref.getBoolean("isPro",false)){
                // Pro users with a loaded ad get it shown directly here. When no ad is loaded,
                // they fall through to showAdAndOpen, which opens the page at once.
                if (mInterstitialAd!=null){
                    mInterstitialAd?.show(this)
                }else{
                    showAdAndOpen(type,id)
                }
            }else{
                Toast.makeText(this,"Bu sınavı açmak için ana sayfadan premium üyelik alınız.",Toast.LENGTH_SHORT).show()
            }

        }else{
            // Free items always go through showAdAndOpen, whatever the user's pro status.
            showAdAndOpen(type,id)
        }
    }

    /**
     * Opens the page immediately when no ad is loaded. Otherwise it shows the ad and opens the
     * page from the callback, either when the ad is dismissed or when it fails to show.
     */
    private fun showAdAndOpen(type:Int,id:Int){
        if (mInterstitialAd!=null){
            mInterstitialAd?.show(this)
        }else{
            openPageByType(type, id)
        }

        // When mInterstitialAd is null the safe call skips this, so no callback is attached and
        // the page has already opened above.
        mInterstitialAd?.fullScreenContentCallback = object: FullScreenContentCallback(){
            override fun onAdDismissedFullScreenContent() {
                openPageByType(type, id)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                openPageByType(type, id)
            }

            override fun onAdShowedFullScreenContent() {
                // Clearing the field here means the single loaded ad is used once; later taps find
                // null and open directly.
                mInterstitialAd = null
            }

        }
    }

    /**
     * Type 0 opens QuizActivity with "quiz_id"; any other type opens SummaryActivity with
     * "summary_id". Both receive the remembered title. For example, a summary tap with type 5 and
     * id 3 starts SummaryActivity with summary_id 3.
     */
    private fun openPageByType(type: Int, id: Int){
        if (type==0){
            val intent = Intent(this@QuizListActivity, QuizActivity::class.java)
            intent.putExtra("quiz_id", id)
            intent.putExtra("title", clickedTitle)
            startActivity(intent)
        }else{
            val intent = Intent(this@QuizListActivity, SummaryActivity::class.java)
            intent.putExtra("summary_id", id)
            intent.putExtra("title", clickedTitle)
            startActivity(intent)
        }
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch, so only the button closes it.
     * Each failure builds a new dialog, so the quiz and summary calls can stack two.
     */
    private fun showErrorMsg(){
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Hata")
        builder.setMessage("Bir hata oluştu, internet bağlantınızı kontrol edin veya bunu bizi bildirin")
        builder.setCancelable(false)
        builder.setPositiveButton("Tamam") { dialog, which ->
            dialog.dismiss()
        }
        builder.show()
    }

    /**
     * Consumes the submit without extra work, because filtering already happens on every text
     * change.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        return true
    }

    /**
     * Sends the query, lowercased in the default locale, to every adapter that exists; for example
     * "Ara" is filtered as "ara". The quiz pair shares one check because setData creates both
     * together.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        // The adapters only exist once their lists have loaded.
        if (::adapter.isInitialized) {
            adapter.filter.filter(newText.lowercase(Locale.getDefault()))
            dsadapter.filter.filter(newText.lowercase(Locale.getDefault()))
        }
        if (::ozadapter.isInitialized) {
            ozadapter.filter.filter(newText.lowercase(Locale.getDefault()))
        }
        return true
    }

}
