/*
 * Lists stored notifications from NotificationDBHelper, or shows a placeholder when there are
 * none. The toolbar becomes the action bar with its title hidden and an up arrow shown. Visibility
 * and the adapter are set once in onCreate, so notifications stored later appear only when the
 * activity is created again.
 */
package com.galnonex.colyazilim.pages

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galnonex.colyazilim.R
import com.galnonex.colyazilim.adapters.NotificationListAdapter
import com.galnonex.colyazilim.utils.NotificationDBHelper

class NotificationsActivity : AppCompatActivity() {

    private lateinit var rcView: RecyclerView
    private lateinit var noData: LinearLayout

    /**
     * Lazy, so the helper is built on first use in onCreate, once the activity can serve as its
     * context.
     */
    private val db: NotificationDBHelper by lazy { NotificationDBHelper(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notifications)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        rcView = findViewById(R.id.notifRc)
        noData = findViewById(R.id.noDataInfo)
        rcView.layoutManager = LinearLayoutManager(this)

        // Exactly one of the list and the placeholder ends up visible. readData is called only
        // when the count is positive.
        if (db.getCount() > 0) {
            rcView.adapter = NotificationListAdapter(db.readData(), this)
            noData.visibility = View.GONE
            rcView.visibility = View.VISIBLE
        } else {
            noData.visibility = View.VISIBLE
            rcView.visibility = View.GONE
        }

    }
}
