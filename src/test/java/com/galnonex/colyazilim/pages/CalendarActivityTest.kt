package com.galnonex.colyazilim.pages

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galnonex.colyazilim.R
import com.galnonex.colyazilim.TestSupport
import com.galnonex.colyazilim.TestSupport.awaitUntil
import com.galnonex.colyazilim.TestSupport.rows
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CalendarActivityTest {

    @Test
    fun bothSectionsShowAHeaderFollowedByTheirEvents() {
        TestSupport.startServer()
        val activity = Robolectric.buildActivity(CalendarActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rcView)
        awaitUntil("calendar") { list.adapter != null }
        assertEquals(listOf("2025-2026 Güz Dönemi", "Ara Sınav", "Dönem Sonu Sınavı",
            "2025-2026 Bahar Dönemi", "Ara Sınav", "Dönem Sonu Sınavı", "Yaz Okulu"), rows(list))
        val subtexts = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.itemSubtext) }
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE, View.GONE), subtexts.take(4).map { it.visibility })
        assertEquals("22-23 Kasım 2025", subtexts[1].text.toString())
    }
}
