/*
 * Robolectric tests of the lesson screen, which lists lesson 31's quizzes, practice quizzes and
 * summaries from the stub API server in three tabs. setUp stores department 3 and opens the screen
 * through open(), which applies TestSupport.readsOffTheMainThread before setup. It then waits
 * until the quiz and summary lists have adapters. Tests that need a failing answer queue it with
 * ApiServer.replyNextWith and call open() again, so only that new screen gets it. click() finds a
 * row by title and clicks its card view.
 */
package com.galnonex.colyazilim.pages

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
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
import com.google.android.gms.ads.AdView
import com.nambimobile.widgets.efab.FabOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class QuizListActivityTest {
    private lateinit var activity: QuizListActivity
    private lateinit var quizzes: RecyclerView
    private lateinit var practice: RecyclerView
    private lateinit var summaries: RecyclerView

    @Before
    fun setUp() {
        TestSupport.startServer()
        prefs().edit().putInt("departmentID", 3).apply()
        activity = open { TestSupport.readsOffTheMainThread(it) }
        quizzes = activity.findViewById(R.id.csRview)
        practice = activity.findViewById(R.id.dsRview)
        summaries = activity.findViewById(R.id.ozRview)
        awaitUntil("quizzes and summaries") { quizzes.adapter != null && summaries.adapter != null }
    }

    /**
     * The hook gets the built activity before setup runs its lifecycle; by default it does
     * nothing.
     */
    private fun open(before: (QuizListActivity) -> Unit = {}): QuizListActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), QuizListActivity::class.java)
            .putExtra("lesson_id", 31).putExtra("title", "Genel İşletme")
        return Robolectric.buildActivity(QuizListActivity::class.java, intent).apply { before(get()) }.setup().get()
    }

    private fun search(screen: QuizListActivity) =
        screen.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.search).actionView as SearchView

    private fun click(list: RecyclerView, title: String) =
        TestSupport.row(list, title).findViewById<View>(R.id.itemCardView).performClick()

    @Test
    fun quizzesAndSummariesFillTheThreeTabs() {
        assertEquals("Genel İşletme", activity.findViewById<TextView>(R.id.toolbarText).text)
        assertEquals(listOf("Genel İşletme Ara Sınav 2024", "Genel İşletme Dönem Sonu 2024", "Genel İşletme Tek Ders 2023"), rows(quizzes))
        // setUp waits on no practice adapter, so these rows must already be present once the quiz
        // and summary adapters are.
        assertEquals(listOf("Genel İşletme Yaz Okulu Deneme", "Genel İşletme Üç Ders Deneme"), rows(practice))
        assertEquals(listOf("Genel İşletme 1. Ünite Özeti", "Genel İşletme 2. Ünite Özeti"), rows(summaries))
        assertEquals(View.VISIBLE, TestSupport.row(quizzes, "Genel İşletme Tek Ders 2023").findViewById<View>(R.id.proText).visibility)
        assertTrue(activity.findViewById<FrameLayout>(R.id.adHolder).getChildAt(0) is AdView)

        activity.findViewById<Button>(R.id.ozBtn).performClick()
        // Each tab button shows its own list and hides the other two.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), listOf(quizzes, practice, summaries).map { it.visibility })
        activity.findViewById<Button>(R.id.dsBtn).performClick()
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), listOf(quizzes, practice, summaries).map { it.visibility })
    }

    @Test
    fun fabFiltersAndSearchNarrowTheLists() {
        // The end-of-term filter leaves one quiz and empties the practice list; the all filter
        // brings back three and two.
        activity.findViewById<FabOption>(R.id.fabDonemSonu).performClick()
        awaitUntil("filter") { rows(quizzes).size == 1 }
        assertEquals(listOf("Genel İşletme Dönem Sonu 2024"), rows(quizzes))
        assertEquals(emptyList<String>(), rows(practice))
        activity.findViewById<FabOption>(R.id.fabTumu).performClick()
        awaitUntil("all") { rows(quizzes).size == 3 && rows(practice).size == 2 }

        // Search ignores case: ünite finds both Ünite summaries and no quiz.
        search(activity).setQuery("ünite", false)
        awaitUntil("search") { rows(quizzes).isEmpty() }
        assertEquals(emptyList<String>(), rows(practice))
        assertEquals(listOf("Genel İşletme 1. Ünite Özeti", "Genel İşletme 2. Ünite Özeti"), rows(summaries))
    }

    @Test
    fun searchStillFiltersTheQuizzesWhenTheSummariesFailed() {
        // The summary answer is an HTML page instead of JSON; it goes to the screen opened below,
        // not the one from setUp.
        ApiServer.replyNextWith("summary_list.php", "<html>Bakımdayız</html>")
        val screen = open()
        awaitUntil("error dialog") { dialogTitle(latestDialog()) == "Hata" }
        // After the summary failure, searching dönem sonu must still narrow the quizzes to the one
        // Dönem Sonu quiz.
        search(screen).setQuery("dönem sonu", false)
        awaitUntil("search") { rows(screen.findViewById(R.id.csRview)).size == 1 }
    }

    @Test
    fun aQuizListAnswerWithoutOkStatusSaysSo() {
        // A JSON answer whose status is error, not ok, must also end in the Hata dialog.
        ApiServer.replyNextWith("quiz_list.php", "{\"status\":\"error\"}")
        open()
        awaitUntil("error dialog") { dialogTitle(latestDialog()) == "Hata" }
    }

    @Test
    fun aFreeQuizOpensTheQuizAndASummaryTheSummaryWithTheirTitles() {
        // A free quiz opens QuizActivity and a summary opens SummaryActivity, each given its id
        // and title as extras.
        click(quizzes, "Genel İşletme Dönem Sonu 2024")
        val quiz = shadowOf(activity).nextStartedActivity
        assertEquals(QuizActivity::class.java.name, quiz.component!!.className)
        assertEquals(102, quiz.getIntExtra("quiz_id", 0))
        assertEquals("Genel İşletme Dönem Sonu 2024", quiz.getStringExtra("title"))

        click(summaries, "Genel İşletme 2. Ünite Özeti")
        val summary = shadowOf(activity).nextStartedActivity
        assertEquals(SummaryActivity::class.java.name, summary.component!!.className)
        assertEquals(202, summary.getIntExtra("summary_id", 0))
        assertEquals("Genel İşletme 2. Ünite Özeti", summary.getStringExtra("title"))
    }

    @Test
    fun aProQuizIsRefusedWhileUnpaid() {
        // Set explicitly to false; the pro quiz must then start nothing and explain why with a
        // toast.
        prefs().edit().putBoolean("isPro", false).apply()
        click(quizzes, "Genel İşletme Tek Ders 2023")
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("Bu sınavı açmak için ana sayfadan premium üyelik alınız.", ShadowToast.getTextOfLatestToast())
    }
}
