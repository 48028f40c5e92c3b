/*
 * Lets the user pick a department from a list loaded from the server. The departments are split
 * over two RecyclerViews, and two buttons switch between them like tabs; one search box filters
 * both lists. onCreate sets up the views, the tab handlers and the search watcher, then calls
 * fetchData. fetchData requests departments.php in the background, parses the reply on the main
 * thread, sorts each entry by its type into one of two lists, and calls setData to build the
 * adapters. Tapping an item saves the department to the "aolsoru" preferences, clears
 * "selected_ids", opens EditLessonsActivity and closes this screen.
 */
package com.galnonex.colyazilim.pages

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galnonex.colyazilim.R
import com.galnonex.colyazilim.adapters.ItemAdapter
import com.galnonex.colyazilim.data.ItemData
import com.galnonex.colyazilim.utils.ItemClickListener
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

class SelectFacultyActivity : AppCompatActivity(), ItemClickListener {
    /**
     * One client serves the whole activity. Its callbacks run on an OkHttp worker thread, so each
     * one goes through runOnUiThread before it touches any view.
     */
    private val client = OkHttpClient()
    /**
     * Holds departments whose "type" is 0. It backs lisAdapter and is only appended to, never
     * cleared.
     */
    private val itemListLis: MutableList<ItemData> = ArrayList()
    /**
     * Holds departments with any "type" other than 0. It backs onlisAdapter.
     */
    private val itemListOnlis: MutableList<ItemData> = ArrayList()
    /**
     * Both adapters are assigned only in setData, after a successful load; until then they are
     * uninitialized, which the search watcher checks.
     */
    private lateinit var lisAdapter: ItemAdapter
    private lateinit var onlisAdapter: ItemAdapter
    /**
     * The "aolsoru" preferences; onClick writes the chosen department here.
     */
    private lateinit var sharedPref: SharedPreferences
    private lateinit var lisRview: RecyclerView
    private lateinit var onlisRview: RecyclerView
    private lateinit var lisBtn: Button
    private lateinit var onlisBtn: Button
    private lateinit var searchInput: EditText
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_faculty)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        sharedPref = getSharedPreferences("aolsoru", MODE_PRIVATE)

        lisRview = findViewById(R.id.lisRview)
        onlisRview = findViewById(R.id.onlisRview)
        lisBtn = findViewById(R.id.lisBtn)
        onlisBtn = findViewById(R.id.onlisBtn)

        searchInput = findViewById(R.id.searchInput)

        // Exactly one list is shown at a time. The active button gets white text on
        // secondary_color and the other gets black text on item_bg; before any tap, the state
        // comes from the layout.
        lisBtn.setOnClickListener {
            lisRview.visibility = View.VISIBLE
            onlisRview.visibility = View.GONE
            lisBtn.setTextColor(Color.WHITE)
            lisBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.secondary_color))
            onlisBtn.setTextColor(Color.BLACK)
            onlisBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.item_bg))
        }

        onlisBtn.setOnClickListener {
            lisRview.visibility = View.GONE
            onlisRview.visibility = View.VISIBLE
            lisBtn.setTextColor(Color.BLACK)
            lisBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.item_bg))
            onlisBtn.setTextColor(Color.WHITE)
            onlisBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.secondary_color))
        }

        val lisLayoutManager = LinearLayoutManager(this)
        lisRview.layoutManager = lisLayoutManager
        val onlisLayoutManager = LinearLayoutManager(this)
        onlisRview.layoutManager = onlisLayoutManager

        // Runs on every keystroke, so each character typed starts a new filter pass on both
        // adapters.
        searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The adapters only exist once the departments have been loaded
                if (!::lisAdapter.isInitialized || !::onlisAdapter.isInitialized) {
                    return
                }
                // The query is lowercased with the default locale, and both lists get the same
                // text, so switching tabs keeps the current filter.
                lisAdapter.filter.filter(s.toString().lowercase(Locale.getDefault()))
                onlisAdapter.filter.filter(s.toString().lowercase(Locale.getDefault()))
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // Called last, so the views and listeners exist before any result can arrive.
        fetchData()
    }

    private fun fetchData() {
        // The URL is the api_url string with "departments.php" appended directly, so api_url has
        // to end with the path separator.
        val request = Request.Builder()
            .url(getString(R.string.api_url) + "departments.php")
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
                        // Only a "status" of exactly "ok" is handled. A missing or different
                        // status leaves both lists empty and shows no dialog.
                        if (jsonObject.has("status") && jsonObject.getString("status") == "ok") {
                            val departmentArray = jsonObject.getJSONArray("departments")
                            for (i in 0 until departmentArray.length()) {
                                val departmentObj = departmentArray.getJSONObject(i)
                                // An entry with type 0 goes to itemListLis; an entry with type 2
                                // goes to itemListOnlis. A missing "id" or "title" throws
                                // JSONException, which shows the dialog and skips setData, though
                                // the entries before it stay in the lists.
                                if (departmentObj.getInt("type") == 0) {
                                    itemListLis.add(
                                        ItemData(
                                            departmentObj.getInt("id"),
                                            departmentObj.getString("title"),
                                            3
                                        )
                                    )
                                } else {
                                    itemListOnlis.add(
                                        ItemData(
                                            departmentObj.getInt("id"),
                                            departmentObj.getString("title"),
                                            3
                                        )
                                    )
                                }
                            }
                            // Called once, after the whole array is parsed, so each adapter is
                            // built over its full list.
                            setData()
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
     * The adapters wrap the same list instances that fetchData filled. The activity is passed as
     * the ItemClickListener, whose onClick is overridden below.
     */
    private fun setData() {
        lisAdapter = ItemAdapter(itemListLis, this, this)
        onlisAdapter = ItemAdapter(itemListOnlis, this, this)
        lisRview.adapter = lisAdapter
        onlisRview.adapter = onlisAdapter
    }

    /**
     * The dialog cannot be cancelled; only its button closes it. The activity stays open, with
     * whatever was loaded.
     */
    private fun showErrorMsg() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Hata")
        builder.setMessage("Bir hata oluştu, internet bağlantınızı kontrol edin")
        builder.setCancelable(false)
        builder.setPositiveButton("Tamam") { dialog, _ -> dialog.dismiss() }
        builder.show()
    }

    /**
     * The type and isPro parameters are not used here; only the id and title are stored.
     */
    override fun onClick(id: Int, title: String, type: Int, isPro: Boolean) {
        sharedPref.edit().putInt("departmentID", id).apply()
        sharedPref.edit().putString("department_name", title).apply()
        // Removing "selected_ids" drops any selection saved under the previous department.
        sharedPref.edit().remove("selected_ids").apply()
        val intent = Intent(this, EditLessonsActivity::class.java)
        startActivity(intent)
        // finish takes this screen off the back stack, so pressing back in EditLessonsActivity
        // does not return here.
        finish()
    }
}
