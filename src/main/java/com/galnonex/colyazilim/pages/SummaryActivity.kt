/*
 * Shows the HTML text of one summary, identified by the "summary_id" intent extra. onCreate sets
 * up the toolbar, calls fetchData when the id is present, and shows the optional "title" extra in
 * the toolbar. fetchData requests summaries.php with the id in the background, parses the reply on
 * the main thread, and renders its "summary" field as HTML into summaryText. Network, read and
 * JSON failures all show the same non-cancellable alert used on the department screen.
 */
package com.galnonex.colyazilim.pages

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.galnonex.colyazilim.R
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class SummaryActivity : AppCompatActivity(){
    private lateinit var summaryText: TextView
    private val client = OkHttpClient()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_summary)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        // The toolbar's up arrow behaves like the system back button.
        toolbar.setNavigationOnClickListener { onBackPressed() }

        summaryText = findViewById(R.id.summaryText)

        // Without "summary_id" no request is made and onBackPressed is called, but the rest of
        // onCreate still runs. The default of 0 is never used, because hasExtra is checked first.
        if(intent.hasExtra("summary_id")) {
            fetchData(intent.getIntExtra("summary_id", 0))
        }else{
            onBackPressed()
        }

        val pageTitle = findViewById<TextView>(R.id.toolbarText)
        if(intent.hasExtra("title")) {
            pageTitle.text = intent.getStringExtra("title")
        }
    }

    private fun fetchData(summaryID: Int) {
        val request = Request.Builder()
            .url(getString(R.string.api_url) + "summaries.php?id=" + summaryID)
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread { showErrorMsg() }
            }

            override fun onResponse(call: Call, response: Response) {
                // Read here, off the main thread; a failed read is rethrown in the try below.
                val body = runCatching { response.body!!.string() }
                runOnUiThread {
                    try {
                        val responseBody = body.getOrThrow()
                        val jsonObject = JSONObject(responseBody)
                        // If the status is missing or not "ok", summaryText stays empty and no
                        // dialog is shown.
                        if (jsonObject.has("status") && jsonObject.getString("status") == "ok") {
                            // On API 24 and later the two-argument fromHtml with compact mode is
                            // used; older versions fall back to the single-argument overload.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                summaryText.text = Html.fromHtml(jsonObject.getString("summary"), Html.FROM_HTML_MODE_COMPACT)
                            } else {
                                summaryText.text = Html.fromHtml(jsonObject.getString("summary"))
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

    /**
     * The dialog cannot be cancelled and closes only through its button; the screen stays open
     * afterwards.
     */
    private fun showErrorMsg() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Hata")
        builder.setMessage("Bir hata oluştu, internet bağlantınızı kontrol edin")
        builder.setCancelable(false)
        builder.setPositiveButton("Tamam") { dialog, _ -> dialog.dismiss() }
        builder.show()
    }
}
