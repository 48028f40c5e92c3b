package com.galnonex.colyazilim

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import android.os.NetworkOnMainThreadException
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.ApiServer
import okhttp3.OkHttpClient
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.Buffer
import okio.ForwardingSource
import okio.buffer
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
        // A 10 s wall-clock limit. The server answers on other threads, so real time must pass
        // between checks.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Idling first lets callbacks posted by arriving answers run before the condition is
            // checked.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /**
     * Gives the screen's `client` a body that throws, as a device does, when it is read on the main
     * thread, and returns the screen.
     */
    fun <T : Any> readsOffTheMainThread(screen: T): T = screen.apply {
        // Replaces the private `client` field. The screen must have one and must not have used it
        // before this runs.
        javaClass.getDeclaredField("client").apply { isAccessible = true }.set(this, OkHttpClient.Builder().addInterceptor { chain ->
            val response = chain.proceed(chain.request())
            val body = response.body!!
            response.newBuilder().body(object : ForwardingSource(body.source()) {
                override fun read(sink: Buffer, byteCount: Long): Long {
                    // The check happens when the body is read, so only a read on the main thread
                    // fails and the request itself does not.
                    if (Looper.myLooper() == Looper.getMainLooper()) throw NetworkOnMainThreadException()
                    return super.read(sink, byteCount)
                }
            }.buffer().asResponseBody(body.contentType(), body.contentLength())).build()
        }.build())
    }

    /** Lays the list out and returns the title of every row it shows. */
    fun rows(list: RecyclerView): List<String> {
        // A 20000px-tall layout binds every row at once, so the titles cover the whole list and
        // not only what fits on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        // Every row, header or lesson, must have an itemTitle, or this throws.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.itemTitle).text.toString() }
    }

    fun row(list: RecyclerView, title: String): View {
        rows(list)
        // first() throws when no row has the title. With repeated titles, such as the term
        // headers, the topmost row wins.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.itemTitle).text.toString() == title }
    }

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

    fun dialogTitle(dialog: Dialog?): String? =
        dialog?.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString()
}
