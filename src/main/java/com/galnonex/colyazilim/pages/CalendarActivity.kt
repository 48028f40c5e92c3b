/*
 * Shows a two-section calendar list. onCreate shows a loading dialog, wires the toolbar's back
 * navigation and a vertical list, then requests calendar_list.php from the configured API URL. The
 * OkHttp callback reads the body on its worker thread and hands parsing to the main thread, where
 * each section becomes a header row followed by its event rows in calendarList. setData then binds
 * that list to a new adapter and dismisses the loading dialog. Any network, read, JSON or status
 * problem goes to showErrorMsg instead.
 */
package com.galnonex.colyazilim.pages

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galnonex.colyazilim.R
import com.galnonex.colyazilim.adapters.CalendarItemAdapter
import com.galnonex.colyazilim.data.CalendarData
import com.galnonex.colyazilim.utils.LoadingDialog
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class CalendarActivity : AppCompatActivity() {
    private lateinit var rcView: RecyclerView
    private lateinit var adapter: CalendarItemAdapter
    /**
     * One client serves this activity's request. Its calls are enqueued and run on OkHttp's
     * threads, not on the main thread.
     */
    private val client = OkHttpClient()
    /**
     * Filled only by the main-thread parse in fetchData. fetchData runs once from onCreate, so the
     * list starts empty and ends up ordered as header, events, header, events.
     */
    private var calendarList: MutableList<CalendarData> = mutableListOf()
    private var loadingDialog = LoadingDialog()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calendar)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        // The dialog stays up until setData dismisses it after a successful parse.
        if (!loadingDialog.isVisible) {
            loadingDialog.show(supportFragmentManager, "loadingDialog")
        }

        toolbar.setNavigationOnClickListener {
            this.onBackPressed()
        }

        rcView = findViewById(R.id.rcView)
        val manager = LinearLayoutManager(this)
        rcView.layoutManager = manager

        fetchData()
    }

    private fun fetchData() {
        val url = getString(R.string.api_url) + "calendar_list.php"
        val request = Request.Builder()
            .url(url)
            .build()

        // enqueue returns at once, and both callbacks run on a background thread. That is why
        // every view or dialog change is posted through runOnUiThread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    showErrorMsg()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // string() reads and closes the body here, off the main thread.
                val body = runCatching { response.body!!.string() }
                runOnUiThread {
                    try {
                        // A failed read rethrows its IOException here, which the catch below turns
                        // into the error dialog.
                        val responseData = body.getOrThrow()
                        val json = JSONObject(responseData)
                        // A missing or non-"ok" status shows the error dialog.
                        if (json.has("status") && json.getString("status") == "ok") {
                            //first calendar section
                            val eventsArray1 = json.getJSONArray("calendar_first")
                            // Header rows use id -1, an empty text and a trailing true, which sets
                            // them apart from event rows. If calendar_first, title_first or any
                            // event field is missing, a JSONException is thrown, setData is never
                            // reached and the error dialog appears.
                            calendarList.add(CalendarData(-1, json.getString("title_first"), "", true))
                            for (i in 0 until eventsArray1.length()) {
                                val eventObject = eventsArray1.getJSONObject(i)
                                val id = eventObject.getInt("id")
                                val title = eventObject.getString("title")
                                val text = eventObject.getString("text")
                                calendarList.add(CalendarData(id, title, text))
                            }

                            //second calendar section
                            val eventsArray2 = json.getJSONArray("calendar_second")
                            // The second section has the same shape and is appended after the
                            // first. With 2 and 3 events, the list holds 7 rows: a header, 2
                            // events, a header and 3 events.
                            calendarList.add(CalendarData(-1, json.getString("title_second"), "", true))
                            for (i in 0 until eventsArray2.length()) {
                                val eventObject = eventsArray2.getJSONObject(i)
                                val id = eventObject.getInt("id")
                                val title = eventObject.getString("title")
                                val text = eventObject.getString("text")
                                calendarList.add(CalendarData(id, title, text))
                            }

                            setData()
                        } else {
                            showErrorMsg()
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

    private fun setData() {
        // A new adapter is built over the filled list rather than notifying an existing one.
        adapter = CalendarItemAdapter(calendarList)
        rcView.adapter = adapter
        if (loadingDialog.isVisible) {
            loadingDialog.dismiss()
        }
    }

    private fun showErrorMsg() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle("Hata")
        alertDialogBuilder.setMessage("Bir hata oluştu, internet bağlantınızı kontrol edin")
        // The dialog cannot be cancelled by back or an outside touch, so only the Tamam button
        // closes it.
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.setPositiveButton("Tamam") { dialog, _ ->
            dialog.dismiss()
        }
        val alertDialog = alertDialogBuilder.create()
        alertDialog.show()
    }
}
