package com.galnonex.colyazilim

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.ApiServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Shared steps of the tests and the launcher: the stand-in server, waiting for it, reading screens. */
object TestSupport {
    fun startServer() = ApiServer.start()

    fun prefs(): SharedPreferences =
        RuntimeEnvironment.getApplication().getSharedPreferences("aolsoru", Context.MODE_PRIVATE)

    /** Runs the main looper until the condition holds, letting the server's answers arrive. */
    fun awaitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** Lays the list out and returns the title of every row it shows. */
    fun rows(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.itemTitle).text.toString() }
    }

    fun row(list: RecyclerView, title: String): View {
        rows(list)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.itemTitle).text.toString() == title }
    }

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

    fun dialogTitle(dialog: Dialog?): String? =
        dialog?.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString()
}
