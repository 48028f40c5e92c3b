/*
 * Checks CalendarActivity's single list, which shows a header row for each of the two sections
 * followed by that section's events. Answers come from the ApiServer, or from a replaced answer or
 * a failing OkHttpClient set in the `client` field before setup. The error cases wait for an
 * AlertDialog titled "Hata" via ShadowDialog. One test scrolls a long list to make the
 * RecyclerView rebind rows and checks that event rows keep their event look.
 */
package com.galnonex.colyazilim.pages

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import api.ApiServer
import com.galnonex.colyazilim.R
import com.galnonex.colyazilim.TestSupport
import com.galnonex.colyazilim.TestSupport.awaitUntil
import com.galnonex.colyazilim.TestSupport.dialogTitle
import com.galnonex.colyazilim.TestSupport.latestDialog
import com.galnonex.colyazilim.TestSupport.rows
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class CalendarActivityTest {

    @Test
    fun bothSectionsShowAHeaderFollowedByTheirEvents() {
        TestSupport.startServer()
        val activity = Robolectric.buildActivity(CalendarActivity::class.java)
            .apply { TestSupport.readsOffTheMainThread(get()) }.setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rcView)
        awaitUntil("calendar") { list.adapter != null }
        // Each header row comes from a title_* field and is followed by that section's events.
        assertEquals(listOf("2025-2026 Güz Dönemi", "Ara Sınav", "Dönem Sonu Sınavı",
            "2025-2026 Bahar Dönemi", "Ara Sınav", "Dönem Sonu Sınavı", "Yaz Okulu"), rows(list))
        val subtexts = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.itemSubtext) }
        // Header rows hide their subtext, and event rows show it.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE, View.GONE), subtexts.take(4).map { it.visibility })
        assertEquals("22-23 Kasım 2025", subtexts[1].text.toString())
    }

    @Test
    fun aLongCalendarScrolledToTheEndKeepsItsEventRowsPlain() {
        TestSupport.startServer()
        // Each call makes 25 events with ids and titles numbered from `from`. Starting at 1 and 26
        // gives a first section of 1–25 and a second of 26–50, which is 52 rows with the headers.
        fun events(from: Int) = JSONArray((from until from + 25).map { JSONObject().put("id", it).put("title", "Sınav $it").put("text", "$it Haziran") })
        ApiServer.replyNextWith("calendar_list.php", JSONObject().put("status", "ok")
            .put("title_first", "Güz").put("calendar_first", events(1))
            .put("title_second", "Bahar").put("calendar_second", events(26)).toString())
        val activity = Robolectric.buildActivity(CalendarActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rcView)
        awaitUntil("calendar") { list.adapter != null }
        // A 1920 px tall viewport holds only part of the 52 rows, so scrolling rebinds recycled
        // views. Every event row must still show its subtext and must not have the 0xFFE74C3C card
        // colour.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val seen = mutableSetOf<String>()
        while (true) {
            (0 until list.childCount).map { list.getChildAt(it) }.forEach { row ->
                val title = row.findViewById<TextView>(R.id.itemTitle).text.toString()
                seen += title
                if (title.startsWith("Sınav")) {
                    assertEquals(title, View.VISIBLE, row.findViewById<TextView>(R.id.itemSubtext).visibility)
                    assertNotEquals(title, 0xFFE74C3C.toInt(), row.findViewById<CardView>(R.id.itemCardView).cardBackgroundColor.defaultColor)
                }
            }
            // Steps 300 px at a time until the list can no longer scroll down.
            if (!list.canScrollVertically(1)) break
            list.scrollBy(0, 300)
        }
        // Seeing "Sınav 50", the last row, proves the loop reached the end. Seeing "Bahar" proves
        // the second header was bound along the way.
        assertTrue(seen.containsAll(listOf("Bahar", "Sınav 50")))
    }

    @Test
    fun aCalendarAnswerWithoutOkStatusSaysSo() {
        TestSupport.startServer()
        ApiServer.replyNextWith("calendar_list.php", "{\"status\":\"error\"}")
        Robolectric.buildActivity(CalendarActivity::class.java).setup()
        awaitUntil("error dialog") { dialogTitle(latestDialog()) == "Hata" }
    }

    @Test
    fun aCalendarWhoseRequestFailsSaysSo() {
        val controller = Robolectric.buildActivity(CalendarActivity::class.java)
        // Every call throws IOException. The field is set before setup so the first request
        // already fails, and no server is needed.
        val failing = OkHttpClient.Builder().addInterceptor { throw IOException("offline") }.build()
        CalendarActivity::class.java.getDeclaredField("client").apply { isAccessible = true }.set(controller.get(), failing)
        controller.setup()
        awaitUntil("error dialog") { dialogTitle(latestDialog()) == "Hata" }
    }
}
