/*
 * Shows the user's chosen lessons as a list grouped by grade and term, and opens a quiz list when
 * a lesson row is tapped. Each onResume calls checkInternet. That call either shows a retry
 * dialog, opens a setup screen when the "aolsoru" preferences lack a department or lesson choice,
 * or calls fetchData. fetchData rebuilds itemList on the UI thread, and setData then binds the
 * list and closes the loading dialog. Both error dialogs call checkInternet again, so a retry
 * repeats the whole check. A banner ad is added when the view is created, unless "isPro" is stored
 * as true.
 */
package com.galnonex.colyazilim.pages

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galnonex.colyazilim.R
import com.galnonex.colyazilim.adapters.ItemAdapter
import com.galnonex.colyazilim.data.ItemData
import com.galnonex.colyazilim.utils.InternetDetect
import com.galnonex.colyazilim.utils.ItemClickListener
import com.galnonex.colyazilim.utils.LoadingDialog
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

class HomeFragment : Fragment(), ItemClickListener {

    private lateinit var rcView: RecyclerView

    private val client = OkHttpClient()
    /**
     * Cleared and refilled on each response. It mixes header rows, which carry id 0, with lesson
     * rows, and this same list instance is handed to the adapter.
     */
    private val itemList = mutableListOf<ItemData>()
    /**
     * Shown in onCreateView and dismissed only in setData, so it stays open behind an error
     * dialog.
     */
    private val loadingDialog = LoadingDialog()
    private lateinit var sharedPref: SharedPreferences
    private lateinit var homeFragment: LinearLayout
    private val internetDetect = InternetDetect()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_home, container, false)

        //FRAGMENTE YÜKLENIYOR MESAJI
        if(!loadingDialog.isVisible)
            // If fragmentManager is null, no loading dialog is shown.
            fragmentManager?.let { loadingDialog.show(it, "loading") }

        // Assigned here because checkInternet reads it from onResume, which runs after
        // onCreateView.
        sharedPref = requireActivity().getSharedPreferences("aolsoru", Context.MODE_PRIVATE)
        rcView = view.findViewById(R.id.rcView)
        val layoutManager = LinearLayoutManager(activity)
        rcView.layoutManager = layoutManager
        homeFragment = view.findViewById(R.id.homeFragment)



        // A missing "isPro" key counts as not pro, so the banner shows on first run; only a stored
        // true hides it.
        if(sharedPref.contains("isPro")){
            if(!sharedPref.getBoolean("isPro", false)){
                initBanner()
            }
        }else{
            initBanner()
        }


        return view
    }


    // PROGRAM DİNLEME DAN GERİ DÖNÜN INTERNET GÖREVELİDR.
    override fun onResume() {
        super.onResume()
        checkInternet()
    }

    /**
     * depID is sent as the id query parameter. selectedIds is the stored list text, which is
     * matched as strings against each lesson id.
     */
    private fun fetchData(depID:Int, selectedIds: String) {
        val url: String = getString(R.string.api_url)+ "lessons.php?id="+depID
        val request = Request.Builder().url(url).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                activity?.runOnUiThread{
                    showErrorMsg()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // OkHttp calls back on a worker thread; parsing and adapter updates run on the UI
                // thread, and nothing happens if the fragment is already detached.
                // Read here, off the main thread; a failed read is rethrown in the try below.
                val body = runCatching { response.body!!.string() }
                activity?.runOnUiThread{
                    try {
                        itemList.clear()
                        val jsonData = body.getOrThrow()
                        val jsonObject = JSONObject(jsonData)



                        // On any status other than "ok" the error dialog offers a retry.
                        if(jsonObject.has("status") && jsonObject.getString("status")=="ok"){
                            val jsonArray = jsonObject.getJSONArray("lessons")
                            // Both start at 0, so the first kept lesson emits a grade header and
                            // then a term header. currentTerm is reset when the grade changes, so
                            // each grade gets its own term header.
                            var currentGrade = 0
                            var currentTerm = 0
                            // For example, "[3, 7]" becomes the tokens "3" and "7". "[]" becomes a
                            // single empty token, so no lesson matches and an empty list is bound.
                            val ids = selectedIds.replace("[","").replace("]","").replace(" ","").split(",")

                            for (i in 0 until jsonArray.length()){
                                val lessonObject = jsonArray.getJSONObject(i)
                                if(ids.contains(lessonObject.getInt("id").toString())){
                                    // Headers are emitted only when a kept lesson differs from the
                                    // previous one. Lessons (1,1), (1,2), (2,1) as (grade, term)
                                    // give "1. Sınıf", "Güz Dönemi", lesson, "Bahar Dönemi",
                                    // lesson, "2. Sınıf", "Güz Dönemi", lesson. The grouping
                                    // therefore depends on the API ordering lessons by grade and
                                    // then term.
                                    if(lessonObject.getInt("grade")!=currentGrade){
                                        // Headers use id 0 and a type code: 2 for a grade, 1 for
                                        // term 1, and 4 for any other term. Lesson rows use type
                                        // 0.
                                        itemList.add(ItemData(0,lessonObject.getInt("grade").toString() + ". Sınıf", 2, false))
                                        currentGrade = lessonObject.getInt("grade")
                                        currentTerm=0
                                    }
                                    if(lessonObject.getInt("term")!=currentTerm){
                                        // Any term value other than 1 is labelled as the spring
                                        // term.
                                        if(lessonObject.getInt("term")==1) {
                                            itemList.add(ItemData(0,"Güz Dönemi", 1, false))
                                        }
                                        else {
                                            itemList.add(ItemData(0,"Bahar Dönemi", 4, false))
                                        }
                                        currentTerm = lessonObject.getInt("term")
                                    }
                                    itemList.add(ItemData(lessonObject.getInt("id"),lessonObject.getString("title"), 0, false))
                                }
                            }

                            setData()
                        }else{
                            showErrorMsg()
                        }

                    }catch (e: JSONException){
                        // Reached when a JSON key is missing or malformed, such as id, grade, term
                        // or title, or when the response is not a JSON object.
                        showErrorMsg()
                        Log.d("testRun", e.toString())
                    }catch (e: IOException){
                        // Reached when reading the body failed in onResponse and getOrThrow
                        // rethrew the IOException.
                        showErrorMsg()
                        Log.d("testRun", e.toString())
                    }
                }
            }
        })
    }

    private fun setData(){
        // Builds a new adapter on each call. If the fragment has no activity, the adapter is set
        // to null.
        rcView.adapter = activity?.let { ItemAdapter(itemList, it, this) }
        if(loadingDialog.isVisible)
            loadingDialog.dismiss()
    }

    private fun checkInternet() {
        // INTERNET KONTROLÜ
        val isNetwork : Boolean = context?.let { internetDetect.isNetworkAvailable(it) } ?: true
        if(!isNetwork){
            //MESAJ BAS VE KAPA
            val alertDialogBuilder = context?.let { AlertDialog.Builder(it) }

            alertDialogBuilder?.setTitle("Hata")
            alertDialogBuilder?.setMessage("İnternet bağlantınızı kontrol edin")
            alertDialogBuilder?.setCancelable(false)

            // Runs the check again before closing this dialog; if the device is still offline, a
            // new dialog opens.
            alertDialogBuilder?.setPositiveButton("Yeniden Dene") { dialog, _ ->
                checkInternet()
                dialog.dismiss()
            }
            alertDialogBuilder?.show()
        }else{
            // AYARLARI KONTROL ET
            if (sharedPref.contains("departmentID")) {

                // Without departmentID the faculty picker opens whatever else is stored. With a
                // department but no selected_ids, the lesson editor opens. Returning from either
                // screen triggers onResume, which runs this check again.
                if (sharedPref.contains("selected_ids")) {
                    // AYARLAR YAPILMIŞSA
                    val selectedIds=sharedPref.getString("selected_ids","[]").toString()
                    // The defaults are used only if a key is removed between the contains check
                    // and the read.
                    fetchData(depID = sharedPref.getInt("departmentID",0),selectedIds)
                } else {
                    // SEÇİLİ DERS YOK BAŞLANGIÇ SEÇİMİ YAPTIRIYORUZ
                    startActivity(Intent(context, EditLessonsActivity::class.java))
                }


            } else {
                // AYARLAR YAPILMAMIŞSA
                startActivity(Intent(context, SelectFacultyActivity::class.java))
            }


        }

    }

    /**
     * Non-cancelable. Pressing OK reruns checkInternet, which may start a new fetch.
     */
    private fun showErrorMsg() {

            //MESAJ BAS VE KAPA
            val alertDialogBuilder = context?.let { AlertDialog.Builder(it) }

            alertDialogBuilder?.setTitle("Hata")
            alertDialogBuilder?.setMessage("Bir hata oluştu, internet bağlantınızı kontrol edin")
            alertDialogBuilder?.setCancelable(false)

            alertDialogBuilder?.setPositiveButton("Tamam") { dialog, _ ->
                checkInternet()
                dialog.dismiss()
            }
            alertDialogBuilder?.show()

    }

    private fun initBanner(){
        val banner:String

        // A stored "banner" unit id takes priority over the string resource.
        if(sharedPref.contains("banner")){
            banner = sharedPref.getString("banner","").toString()
        }else{
            banner=getString(R.string.admob_banner)
        }

        val adView: AdView? = activity?.let { AdView(it) }
        adView?.setAdSize(AdSize.BANNER)
        adView?.setAdUnitId(banner)


        val adRequest = AdRequest.Builder().build()

        adView?.loadAd(adRequest)

        // The ad view is appended as the last child of the fragment's root layout.
        homeFragment.addView(adView)


    }

    override fun onClick(id: Int, title: String, type: Int, isPro: Boolean) {
        // Header rows carry id 0, so tapping them opens nothing.
        if(id!=0){
            val intent = Intent(context, QuizListActivity::class.java)
            intent.putExtra("lesson_id", id)
            intent.putExtra("title", title)
            startActivity(intent)
        }
    }

}
