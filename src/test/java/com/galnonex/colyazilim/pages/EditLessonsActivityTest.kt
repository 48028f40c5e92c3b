/*
 * Checks EditLessonsActivity's lesson list, which shows grade and term headers above checkable
 * lessons for the stored department 3. The ok action stores the checked ids in selected_ids,
 * reports them to statics.php and finishes. start() blocks main-thread body reads, waits for the
 * adapter and binds every row once. check() finds a checkbox by its row title, so the tests click
 * lessons by name. ApiServer.received gives the form fields the server got, which the tests
 * compare with the stored choice.
 */
package com.galnonex.colyazilim.pages

import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import api.ApiServer
import com.galnonex.colyazilim.R
import com.galnonex.colyazilim.TestSupport
import com.galnonex.colyazilim.TestSupport.awaitUntil
import com.galnonex.colyazilim.TestSupport.dialogTitle
import com.galnonex.colyazilim.TestSupport.latestDialog
import com.galnonex.colyazilim.TestSupport.prefs
import com.galnonex.colyazilim.TestSupport.rows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EditLessonsActivityTest {

    @Before
    fun setUp() {
        TestSupport.startServer()
        prefs().edit().putInt("departmentID", 3).putString("department_name", "İşletme").apply()
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        // The screen sends this ANDROID_ID as uniqueID with the chosen lessons.
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "cihaz-42")
    }

    private fun start(): Pair<EditLessonsActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(EditLessonsActivity::class.java)
            .apply { TestSupport.readsOffTheMainThread(get()) }.setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rcView)
        awaitUntil("lessons") { list.adapter != null }
        // Lays the list out tall enough that every row is bound before check() looks up rows by
        // title.
        rows(list)
        return activity to list
    }

    private fun check(list: RecyclerView, title: String): CheckBox =
        TestSupport.row(list, title).findViewById(R.id.itemCheck)

    private fun pressOk(activity: EditLessonsActivity) {
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.ok, 0)
    }

    @Test
    fun okSavesTheCheckedLessonsAndSendsThemToTheServer() {
        val (activity, list) = start()
        assertEquals(listOf("1. Sınıf", "Güz Dönemi", "Genel İşletme", "İktisada Giriş", "Bahar Dönemi",
            "Davranış Bilimleri", "2. Sınıf", "Güz Dönemi", "Pazarlama Yönetimi", "Bahar Dönemi", "Finansal Yönetim"), rows(list))
        // Header rows hide their checkbox.
        assertEquals(View.GONE, check(list, "2. Sınıf").visibility)
        // Counted first, because earlier requests to the same script may already be in the list.
        val before = ApiServer.received("statics.php").size

        pressOk(activity)
        // Ok with nothing checked stores nothing.
        assertFalse(prefs().contains("selected_ids"))

        check(list, "Genel İşletme").performClick()
        check(list, "Finansal Yönetim").performClick()
        pressOk(activity)
        // The ids are stored in list order, with Kotlin list formatting.
        assertEquals("[31, 36]", prefs().getString("selected_ids", null))
        // Waits until two more statics.php requests than before have arrived, then reads the last
        // one.
        awaitUntil("statics.php") { ApiServer.received("statics.php").size == before + 2 }
        val sent = ApiServer.received("statics.php").last()
        assertEquals("[31, 36]", sent["lesson_list"])
        assertEquals("3", sent["department_id"])
        assertEquals("cihaz-42", sent["uniqueID"])
        assertTrue(activity.isFinishing)
    }

    @Test
    fun previouslyChosenLessonsComeChecked() {
        // Ids stored earlier must come back checked.
        prefs().edit().putString("selected_ids", "[32, 35]").apply()
        val (_, list) = start()
        assertTrue(check(list, "İktisada Giriş").isChecked)
        assertTrue(check(list, "Pazarlama Yönetimi").isChecked)
        assertFalse(check(list, "Genel İşletme").isChecked)
    }

    @Test
    fun anUncheckedLessonStaysUncheckedWhenScrolledBackIntoView() {
        prefs().edit().putString("selected_ids", "[32, 35]").apply()
        val (activity, list) = start()
        check(list, "İktisada Giriş").performClick()
        // Squeezing the list to 150 px leaves few rows attached. Scrolling to the end and back
        // rebinds the unchecked row, and it must not be checked again. The result is [35], not
        // [32, 35].
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 150)
        while (list.canScrollVertically(1)) list.scrollBy(0, 100)
        while (list.canScrollVertically(-1)) list.scrollBy(0, -100)
        pressOk(activity)
        assertEquals("[35]", prefs().getString("selected_ids", null))
    }

    @Test
    fun anAnswerWithoutOkStatusSaysSo() {
        // An error status must end in the error dialog, not a list.
        ApiServer.replyNextWith("lessons.php", "{\"status\":\"error\"}")
        Robolectric.buildActivity(EditLessonsActivity::class.java).setup()
        awaitUntil("error dialog") { dialogTitle(latestDialog()) == "Hata" }
    }

    @Test
    fun cancelClearsTheDepartment() {
        val (activity, _) = start()
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        // The toolbar's navigation button is its only ImageButton child. Clicking it removes both
        // department keys and finishes the screen.
        toolbar.getChildAt((0 until toolbar.childCount).first { toolbar.getChildAt(it) is android.widget.ImageButton }).performClick()
        assertFalse(prefs().contains("departmentID"))
        assertFalse(prefs().contains("department_name"))
        assertTrue(activity.isFinishing)
    }
}
