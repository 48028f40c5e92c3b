/*
 * Robolectric tests of the summary screen: given a summary id and title, it loads summary 201 from
 * the stub API server and shows it as text under the title; with no extras, it finishes at once.
 */
package com.galnonex.colyazilim.pages

import android.content.Intent
import android.widget.TextView
import com.galnonex.colyazilim.R
import com.galnonex.colyazilim.TestSupport
import com.galnonex.colyazilim.TestSupport.awaitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SummaryActivityTest {

    @Test
    fun theSummaryArrivesAsTextUnderItsTitle() {
        TestSupport.startServer()
        val intent = Intent(RuntimeEnvironment.getApplication(), SummaryActivity::class.java)
            .putExtra("summary_id", 201).putExtra("title", "Genel İşletme 1. Ünite Özeti")
        val activity = Robolectric.buildActivity(SummaryActivity::class.java, intent)
            .apply { TestSupport.readsOffTheMainThread(get()) }.setup().get()
        val summary = activity.findViewById<TextView>(R.id.summaryText)
        awaitUntil("summary") { summary.text.isNotEmpty() }
        assertTrue(summary.text.toString(), summary.text.contains("İşletme, mal ve hizmet üreten ekonomik birimdir."))
        // The shown text must not contain the <p> tag, so markup is not displayed raw.
        assertFalse(summary.text.contains("<p>"))
        assertEquals("Genel İşletme 1. Ünite Özeti", activity.findViewById<TextView>(R.id.toolbarText).text)
    }

    @Test
    fun withoutASummaryIdTheScreenCloses() {
        val activity = Robolectric.buildActivity(SummaryActivity::class.java).setup().get()
        assertTrue(activity.isFinishing)
    }
}
