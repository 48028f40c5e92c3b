/*
 * Checks the HomeFragment inside MainActivity, which depends on the stored preferences. With no
 * departmentID it starts the department choice. With a department but no selected_ids it starts
 * the lesson choice. Otherwise it asks the ApiServer for the chosen lessons and lists them under
 * grade and term headers. A failed answer or a missing network shows the "Hata" dialog with a
 * retry button. The banner is added only when isPro is not true.
 */
package com.galnonex.colyazilim.pages

import android.content.Context
import android.net.ConnectivityManager
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import api.ApiServer
import com.galnonex.colyazilim.MainActivity
import com.galnonex.colyazilim.R
import com.galnonex.colyazilim.TestSupport
import com.galnonex.colyazilim.TestSupport.awaitUntil
import com.galnonex.colyazilim.TestSupport.dialogTitle
import com.galnonex.colyazilim.TestSupport.latestDialog
import com.galnonex.colyazilim.TestSupport.prefs
import com.galnonex.colyazilim.TestSupport.rows
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    @Before
    fun setUp() = TestSupport.startServer()

    /**
     * Unlike the other test classes, the client is left unchanged here.
     */
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun withoutADepartmentTheDepartmentChoiceOpens() {
        val activity = start()
        // Empty preferences send the user to the department choice.
        assertEquals(SelectFacultyActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun withoutSelectedLessonsTheLessonChoiceOpens() {
        // A department alone is not enough, so the lesson choice opens.
        prefs().edit().putInt("departmentID", 3).apply()
        val activity = start()
        assertEquals(EditLessonsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun selectedLessonsAreListedUnderGradeAndTermHeadersAndOpenTheirQuizList() {
        // Stored out of order. The list is still grouped by grade and term, whatever order the ids
        // were stored in.
        prefs().edit().putInt("departmentID", 3).putString("selected_ids", "[36, 31, 33]").apply()
        // The host's primary fragment exists after create and start. Its client is swapped there,
        // before postCreate and resume finish the setup.
        val controller = Robolectric.buildActivity(MainActivity::class.java).create().start()
        val host = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)!!
        TestSupport.readsOffTheMainThread(host.childFragmentManager.primaryNavigationFragment as HomeFragment)
        val activity = controller.postCreate(null).resume().visible().get()
        val list = activity.findViewById<RecyclerView>(R.id.rcView)
        awaitUntil("lessons") { list.adapter != null }
        assertEquals(listOf("1. Sınıf", "Güz Dönemi", "Genel İşletme", "Bahar Dönemi", "Davranış Bilimleri",
            "2. Sınıf", "Bahar Dönemi", "Finansal Yönetim"), rows(list))

        // A header click must start nothing. Only the lesson click starts QuizListActivity, and
        // the null at the end confirms there was a single intent.
        TestSupport.row(list, "Güz Dönemi").findViewById<android.view.View>(R.id.itemCardView).performClick()
        TestSupport.row(list, "Genel İşletme").findViewById<android.view.View>(R.id.itemCardView).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(QuizListActivity::class.java.name, opened.component!!.className)
        assertEquals(31, opened.getIntExtra("lesson_id", 0))
        assertEquals("Genel İşletme", opened.getStringExtra("title"))
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun anAnswerWithoutOkStatusOffersARetry() {
        prefs().edit().putInt("departmentID", 3).putString("selected_ids", "[31]").apply()
        // Only the first lessons.php answer is an error, so the retry gets the normal answer.
        ApiServer.replyNextWith("lessons.php", "{\"status\":\"error\"}")
        val list = start().findViewById<RecyclerView>(R.id.rcView)
        awaitUntil("error dialog") { dialogTitle(latestDialog()) == "Hata" }
        (latestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        awaitUntil("lessons") { list.adapter != null }
        assertEquals(listOf("1. Sınıf", "Güz Dönemi", "Genel İşletme"), rows(list))
    }

    @Test
    fun aBannerIsShownOnlyToUsersWhoAreNotPro() {
        prefs().edit().putInt("departmentID", 3).putString("selected_ids", "[31]").apply()
        val home = start().findViewById<LinearLayout>(R.id.homeFragment)
        // For a user who is not pro, the banner is the last child of the home layout.
        assertTrue(home.getChildAt(home.childCount - 1) is AdView)

        prefs().edit().putBoolean("isPro", true).apply()
        // A second activity built after isPro is stored has no AdView at all.
        val proHome = start().findViewById<LinearLayout>(R.id.homeFragment)
        assertFalse((0 until proHome.childCount).any { proHome.getChildAt(it) is AdView })
    }

    @Test
    fun withoutNetworkTheRetryDialogShows() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, InternetDetect returns false because the null network info makes
        // the comparison with true fail.
        shadowOf(manager).setActiveNetworkInfo(null)
        val activity = start()
        // The dialog is already there after setup, without waiting on the server. No choice screen
        // is started even though no department is stored.
        val dialog = latestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals("Hata", dialogTitle(dialog))
        assertEquals("Yeniden Dene", dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).text.toString())
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
