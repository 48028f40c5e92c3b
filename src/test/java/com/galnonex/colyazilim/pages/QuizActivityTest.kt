/*
 * Robolectric tests of the quiz screen against the stub API server, which serves quiz 101 as three
 * questions. setUp stores lesson 31 in the preferences and launches QuizActivity with the quiz id
 * and title. It applies TestSupport.readsOffTheMainThread to the activity before setup, then waits
 * until the question counter shows text, meaning the first question has loaded. The tests then
 * click choice cards and the prev and next buttons. They check card colours, the score, the result
 * sheet, the stored past result and the report request.
 */
package com.galnonex.colyazilim.pages

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.Chronometer
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import api.ApiServer
import com.galnonex.colyazilim.R
import com.galnonex.colyazilim.TestSupport
import com.galnonex.colyazilim.TestSupport.awaitUntil
import com.galnonex.colyazilim.TestSupport.dialogTitle
import com.galnonex.colyazilim.TestSupport.latestDialog
import com.galnonex.colyazilim.TestSupport.prefs
import com.galnonex.colyazilim.utils.DBHelper
import com.galnonex.colyazilim.utils.ReportDialog
import java.text.SimpleDateFormat
import java.util.Date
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class QuizActivityTest {
    /**
     * Card background colours the assertions expect: green marks the correct choice, red a wrong
     * pick, grey every other card.
     */
    private val green = 0xFF2ECC71.toInt()
    private val red = 0xFFE74C3C.toInt()
    private val grey = 0xFFECECEC.toInt()
    private lateinit var activity: QuizActivity

    @Before
    fun setUp() {
        TestSupport.startServer()
        prefs().edit().putInt("lesson_id", 31).apply()
        val intent = Intent(RuntimeEnvironment.getApplication(), QuizActivity::class.java)
            .putExtra("quiz_id", 101).putExtra("title", "Genel İşletme Ara Sınav 2024")
        activity = Robolectric.buildActivity(QuizActivity::class.java, intent)
            .apply { TestSupport.readsOffTheMainThread(get()) }.setup().get()
        awaitUntil("questions") { text(R.id.questionNum).isNotEmpty() }
    }

    @Test
    fun aQuestionsAnswerWithoutOkStatusSaysSo() {
        // The override is set after setUp's activity has already fetched its questions, so it
        // reaches only the second activity started below.
        ApiServer.replyNextWith("questions.php", "{\"status\":\"error\"}")
        Robolectric.buildActivity(QuizActivity::class.java, activity.intent).setup()
        awaitUntil("error dialog") { dialogTitle(latestDialog()) == "Hata" }
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    private fun card(id: Int) = activity.findViewById<CardView>(id)
    private fun colours() = listOf(R.id.choiceAbtn, R.id.choiceBbtn, R.id.choiceCbtn, R.id.choiceDbtn, R.id.choiceEbtn)
        .map { card(it).cardBackgroundColor.defaultColor }

    @Test
    fun answersAreColouredScoredAndRestoredOnPrevAndNext() {
        assertEquals("Genel İşletme Ara Sınav 2024", text(R.id.toolbarText))
        assertEquals("1/3", text(R.id.questionNum))
        assertEquals("İşletmenin temel amacı hangisidir?", text(R.id.questionText))
        assertEquals(View.VISIBLE, card(R.id.choiceEbtn).visibility)

        // Picking the right answer turns only that card green and locks all cards; one right
        // answer of three shows 33.
        card(R.id.choiceAbtn).performClick()
        assertEquals(listOf(green, grey, grey, grey, grey), colours())
        assertEquals("33", text(R.id.pointText))
        assertFalse(card(R.id.choiceBbtn).isEnabled)

        activity.findViewById<Button>(R.id.nextBtn).performClick()
        assertEquals("Hangisi bir üretim faktörüdür?", text(R.id.questionText))
        assertEquals(View.GONE, card(R.id.choiceEbtn).visibility)
        card(R.id.choiceCbtn).performClick()
        assertEquals(listOf(grey, green, red, grey), colours().take(4))
        assertEquals("33", text(R.id.pointText))

        // Going back restores the first question's colours and keeps its cards locked, and going
        // forward again restores the second question's.
        activity.findViewById<Button>(R.id.prevBtn).performClick()
        assertEquals(listOf(green, grey, grey, grey, grey), colours())
        assertFalse(card(R.id.choiceAbtn).isEnabled)
        activity.findViewById<Button>(R.id.nextBtn).performClick()
        assertEquals(listOf(grey, green, red, grey), colours().take(4))
        // The third question is the last, so the next button reads Bitir; it is unanswered, so its
        // cards are grey and enabled.
        activity.findViewById<Button>(R.id.nextBtn).performClick()
        assertEquals("Bitir", text(R.id.nextBtn))
        assertEquals(listOf(grey, grey, grey, grey, grey), colours())
        assertTrue(card(R.id.choiceAbtn).isEnabled)
    }

    @Test
    fun finishingShowsTheResultAndStoresItOnce() {
        // One right answer (A on the first question), one wrong (A on the second, whose right
        // answer is B), the third left blank; the third next press finishes.
        card(R.id.choiceAbtn).performClick()
        val next = activity.findViewById<Button>(R.id.nextBtn)
        next.performClick()
        card(R.id.choiceAbtn).performClick()
        next.performClick()
        next.performClick()

        val sheet = latestDialog()!!
        val today = SimpleDateFormat("dd.MM.yyyy").format(Date())
        assertEquals(today, sheet.findViewById<TextView>(R.id.resultDate).text.toString())
        assertEquals(activity.findViewById<Chronometer>(R.id.chronoMeter).text.toString(), sheet.findViewById<TextView>(R.id.resultTime).text.toString())
        // Three counts, right answers first: one right, one wrong and one blank give 1/1/1, and
        // the score stays 33.
        assertEquals("1/1/1", sheet.findViewById<TextView>(R.id.resultDyb).text.toString())
        assertEquals("33", sheet.findViewById<TextView>(R.id.resultPoint).text.toString())
        assertEquals(View.VISIBLE, sheet.findViewById<RecyclerView>(R.id.resultsRC).visibility)
        assertEquals(1, sheet.findViewById<RecyclerView>(R.id.resultsRC).adapter!!.itemCount)

        // Pressing Bitir again after dismissing must not add a second stored result for quiz 101.
        sheet.findViewById<Button>(R.id.btnDismiss).performClick()
        next.performClick()
        val stored = DBHelper(activity).readData(101)
        assertEquals(1, stored.size)
        assertEquals(listOf(today, "1/1/1", "33"), stored.map { listOf(it.date, it.dyb, it.point) }.single())

        latestDialog()!!.findViewById<Button>(R.id.btnClose).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun everyAnswerRightScoresAHundred() {
        val next = activity.findViewById<Button>(R.id.nextBtn)
        listOf(R.id.choiceAbtn, R.id.choiceBbtn, R.id.choiceEbtn).forEach {
            card(it).performClick()
            next.performClick()
        }
        val sheet = latestDialog()!!
        assertEquals("3/0/0", sheet.findViewById<TextView>(R.id.resultDyb).text.toString())
        assertEquals("100", sheet.findViewById<TextView>(R.id.resultPoint).text.toString())
    }

    @Test
    fun aReportSendsTheChosenTypeAndSaysSo() {
        activity.findViewById<Button>(R.id.nextBtn).performClick()
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.report, 0)
        // Idling the main looper lets the report dialog fragment be added before it is looked up
        // by its class name.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag(ReportDialog::class.java.name) as ReportDialog
        // The stub server keeps its recorded requests across tests, so only requests after this
        // count are compared.
        val before = ApiServer.received("report.php").size
        dialog.requireView().findViewById<Button>(R.id.type2Btn).performClick()
        awaitUntil("report toast") { ShadowToast.getTextOfLatestToast() == "Soru rapor edildi" }
        // The second button sends report type 1, with id 1002 of the question on screen, the
        // second one.
        assertEquals(mapOf("id" to "1002", "report_type" to "1"), ApiServer.received("report.php").drop(before).single())
    }
}
