/*
 * One Robolectric test of the department choice screen, whose departments come from the stub API
 * server split between the lis and onlis lists. A saved selected_ids entry is put in place first,
 * so the test can check that choosing a department removes it. After the lists load, the onlis tab
 * button swaps which list is shown, and typing in the search field filters both lists. Clicking a
 * row stores the department's id and name, opens EditLessonsActivity and finishes the screen.
 */
package com.galnonex.colyazilim.pages

import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.galnonex.colyazilim.R
import com.galnonex.colyazilim.TestSupport
import com.galnonex.colyazilim.TestSupport.awaitUntil
import com.galnonex.colyazilim.TestSupport.prefs
import com.galnonex.colyazilim.TestSupport.rows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SelectFacultyActivityTest {

    @Test
    fun departmentsSplitIntoTabsFilterAndTheChoiceIsStored() {
        TestSupport.startServer()
        prefs().edit().putString("selected_ids", "[11]").apply()
        val activity = Robolectric.buildActivity(SelectFacultyActivity::class.java)
            .apply { TestSupport.readsOffTheMainThread(get()) }.setup().get()
        val lis = activity.findViewById<RecyclerView>(R.id.lisRview)
        val onlis = activity.findViewById<RecyclerView>(R.id.onlisRview)
        awaitUntil("departments") { lis.adapter != null }
        assertEquals(listOf("İşletme", "Sosyoloji"), rows(lis))
        assertEquals(listOf("Adalet", "Bilgisayar Programcılığı"), rows(onlis))

        activity.findViewById<Button>(R.id.onlisBtn).performClick()
        assertEquals(View.VISIBLE, onlis.visibility)
        assertEquals(View.GONE, lis.visibility)

        // Matching ignores case: bilgi finds Bilgisayar Programcılığı and nothing in lis.
        activity.findViewById<EditText>(R.id.searchInput).setText("bilgi")
        awaitUntil("filter") { rows(onlis).size == 1 }
        assertEquals(listOf("Bilgisayar Programcılığı"), rows(onlis))
        assertEquals(emptyList<String>(), rows(lis))

        TestSupport.row(onlis, "Bilgisayar Programcılığı").findViewById<View>(R.id.itemCardView).performClick()
        assertEquals(2, prefs().getInt("departmentID", 0))
        assertEquals("Bilgisayar Programcılığı", prefs().getString("department_name", null))
        assertFalse(prefs().contains("selected_ids"))
        assertEquals(EditLessonsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
