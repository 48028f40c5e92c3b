/*
 * Lets the user pick lessons for the stored department and saves the picks. onCreate shows a
 * loading dialog, then fetches lessons.php if the "aolsoru" preferences hold departmentID;
 * otherwise it starts SelectFacultyActivity. The lesson JSON is turned into grade and term header
 * rows plus lesson rows, which are pre-checked from the saved selected_ids string and bound to
 * CheckItemAdapter. The adapter reports picks back through onSelect into selectedItemsList. A
 * toolbar menu click saves that selection as a list string and sends the stored string, with the
 * device ANDROID_ID, to statics.php; the cancel icon instead clears the stored department and
 * leaves.
 */
package com.galnonex.colyazilim.pages

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.Menu
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galnonex.colyazilim.R
import com.galnonex.colyazilim.adapters.CheckItemAdapter
import com.galnonex.colyazilim.data.ItemData
import com.galnonex.colyazilim.utils.ItemSelectedListener
import com.galnonex.colyazilim.utils.LoadingDialog
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class EditLessonsActivity : AppCompatActivity(), ItemSelectedListener {
    private lateinit var rcView: RecyclerView
    private lateinit var sharedPref: SharedPreferences
    private val client = OkHttpClient()
    private var itemList: MutableList<ItemData> = mutableListOf()
    /**
     * Replaced wholesale by onSelect. Its toString, such as "[3, 7]", is the exact format saved
     * under selected_ids and parsed back in fetchData.
     */
    private var selectedItemsList: List<Int> = mutableListOf()

    private var loadingDialog = LoadingDialog()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_lessons)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        // The up arrow is drawn as a cancel icon; its click is handled by the navigation listener
        // below.
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_cancel)

        sharedPref = getSharedPreferences("aolsoru", Context.MODE_PRIVATE)

        toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.ok) {
                // An empty pick leaves the saved selection unchanged and keeps the screen open.
                if (selectedItemsList.size > 0) {
                    sharedPref.edit().putString("selected_ids", selectedItemsList.toString()).apply()
                    this@EditLessonsActivity.onBackPressed()
                } else {
                    Log.d("testRun", "not selected")
                }
            }

            // This runs for every menu item click, after the ok branch. It sends whatever
            // selected_ids holds at that point, or "[]" if nothing was ever saved.
            val selectedIDs: String = sharedPref.getString("selected_ids", "[]").toString()
            sendData(selectedIDs)
            return@setOnMenuItemClickListener true
        }

        toolbar.setNavigationOnClickListener {
            // With departmentID removed, the next opening of this screen goes to
            // SelectFacultyActivity instead of fetching lessons.
            sharedPref.edit().remove("departmentID").apply()
            sharedPref.edit().remove("department_name").apply()
            this@EditLessonsActivity.onBackPressed()
        }

        rcView = findViewById(R.id.rcView)
        val manager = LinearLayoutManager(this)
        rcView.layoutManager = manager

        if (!loadingDialog.isVisible) {
            loadingDialog.show(supportFragmentManager, "loadingDialog")
        }

        // The 0 default is never used here, because contains is checked first.
        if (sharedPref.contains("departmentID")) {
            fetchData(sharedPref.getInt("departmentID", 0))
        } else {
            // No department chosen yet, let the user pick a faculty first
            val intent = Intent(this, SelectFacultyActivity::class.java)
            startActivity(intent)
        }

    }

    private fun fetchData(id: Int) {
        val url = getString(R.string.api_url) + "lessons.php?id=$id"
        val request = Request.Builder()
            .url(url)
            .build()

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
                        val responseData = body.getOrThrow()
                        val json = JSONObject(responseData)
                        if (json.has("status") && json.getString("status") == "ok") {

                            // Both start at 0, so the first lesson always opens a grade header and
                            // a term header, as long as its grade and term are non-zero.
                            var currentGrade = 0
                            var currentTerm = 0
                            //list of selected ids
                            val ids: List<String> = sharedPref.getString("selected_ids", "[]")
                                .toString()
                                .replace("[", "")
                                .replace("]", "")
                                .replace(" ", "")
                                .split(",")

                            val lessonArray = json.getJSONArray("lessons")
                            for (i in 0 until lessonArray.length()) {
                                val lessonObject = lessonArray.getJSONObject(i)

                                // Headers are emitted only when a value changes, so lessons must
                                // arrive grouped by grade and then by term. Lessons ordered (1,1),
                                // (1,2), (2,1) give: "1. Sınıf", "Güz Dönemi", lesson, "Bahar
                                // Dönemi", lesson, "2. Sınıf", "Güz Dönemi", lesson.
                                if (lessonObject.getInt("grade") != currentGrade) {
                                    currentGrade = lessonObject.getInt("grade")

                                    // Resetting the term makes a term header appear under each new
                                    // grade, even when the term number is the same as the previous
                                    // one.
                                    currentTerm = 0
                                    val title = "${lessonObject.getInt("grade")}. Sınıf"
                                    itemList.add(ItemData(0, title, 2))
                                }
                                if (lessonObject.getInt("term") != currentTerm) {
                                    currentTerm = lessonObject.getInt("term")

                                    // Only term 1 gets the Güz header with value 1. Every other
                                    // term value gets the Bahar header with value 4.
                                    if (lessonObject.getInt("term") == 1) {
                                        itemList.add(ItemData(0, "Güz Dönemi", 1))
                                    } else {
                                        itemList.add(ItemData(0, "Bahar Dönemi", 4))
                                    }
                                }

                                val lessonID = lessonObject.getInt("id")
                                val title = lessonObject.getString("title")
                                // Ids are compared as strings, since ids holds the text pieces of
                                // the saved list.
                                val isSelected = ids.contains(lessonObject.getInt("id").toString())
                                itemList.add(ItemData(lessonID, title, 0, isSelected))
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

    private fun sendData(lessonList: String) {
        val departmentID: Int = sharedPref.getInt("departmentID", 0)
        val id: String = Settings.Secure.getString(
            contentResolver,
            Settings.Secure.ANDROID_ID
        )
        // The saved list string, for example "[3, 7]", is placed in lesson_list exactly as it is
        // stored.
        val url = "${getString(R.string.api_url)}statics.php?uniqueID=$id&department_id=$departmentID&lesson_list=$lessonList"
        val request = Request.Builder()
            .url(url)
            .build()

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
                        val responseData = body.getOrThrow()
                        val json = JSONObject(responseData)
                        // An ok status triggers nothing further, and any other status is ignored.
                        // Only a JSON or read failure shows the error dialog.
                        if (json.has("status")) {
                            if (json.getString("status") == "ok") {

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

    private fun setData() {
        // The activity is passed for both trailing parameters. It implements ItemSelectedListener,
        // whose onSelect stores the picks.
        val adapter = CheckItemAdapter(itemList, this, this)
        rcView.adapter = adapter
        if (loadingDialog.isVisible) {
            loadingDialog.dismiss()
        }
    }

    private fun showErrorMsg() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle("Hata")
        alertDialogBuilder.setMessage("Bir hata oluştu, internet bağlantınızı kontrol edin")
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.setPositiveButton("Tamam") { dialog, _ ->
            dialog.dismiss()
        }
        val alertDialog = alertDialogBuilder.create()
        alertDialog.show()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Supplies the menu whose R.id.ok item saves the selection.
        menuInflater.inflate(R.menu.ok_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onSelect(selectedItems: List<Int>) {
        // toMutableList copies the adapter's list, so later changes to that list do not alter the
        // stored picks.
        selectedItemsList = selectedItems.toMutableList()
    }

}
