/*
 * Drives MainActivity under Robolectric against the ApiServer, with a department and one lesson
 * already stored so the home screen stays in front. Drawer actions are fired by calling
 * onNavigationItemSelected directly, then idling the main looper. Started intents are popped one
 * at a time with nextStartedActivity. Settings, purchases and dialogs are checked through the
 * shared preferences, the test BillingClient, ShadowLog, ShadowToast and ShadowDialog.
 * ApiServer.replyNextWith changes only the next answer for a script, so each test starts from the
 * normal answers.
 */
package com.galnonex.colyazilim

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import com.android.billingclient.api.BillingClient
import com.galnonex.colyazilim.TestSupport.awaitUntil
import com.galnonex.colyazilim.TestSupport.dialogTitle
import com.galnonex.colyazilim.TestSupport.latestDialog
import com.galnonex.colyazilim.TestSupport.prefs
import com.galnonex.colyazilim.utils.ProDialog
import com.galnonex.colyazilim.utils.SocialDialog
import com.google.android.material.navigation.NavigationView
import api.ApiServer
import java.io.File
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun setUp() {
        // Runs before every test, so each test has the server running before it builds the
        // activity.
        TestSupport.startServer()
        // A chosen department with lessons keeps the home screen from opening the choice screens.
        prefs().edit().putInt("departmentID", 3).putString("department_name", "İşletme")
            .putString("selected_ids", "[31]").apply()
    }

    /**
     * The `client` field is replaced after the activity is constructed but before setup starts the
     * request. Reading an answer body on the main thread then throws, which makes these tests
     * fail.
     */
    private fun start(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java)
            .apply { TestSupport.readsOffTheMainThread(get()) }.setup().get()
        awaitUntil("app settings") { prefs().contains("privacy") }
        return activity
    }

    /**
     * Calls the listener directly instead of tapping the drawer. The idle then runs the dialogs,
     * fragment transactions and intents it posted.
     */
    private fun select(activity: MainActivity, id: Int) {
        val navView = activity.findViewById<NavigationView>(R.id.nav_view)
        activity.onNavigationItemSelected(navView.menu.findItem(id))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Each call pops one started intent in order. It returns null once none are left.
     */
    private fun nextIntent(activity: MainActivity): Intent = shadowOf(activity).nextStartedActivity

    @Test
    fun startStoresTheSettingsAndShowsTheCountdownAndDepartment() {
        val activity = start()
        // The stored values must mirror the fields of the settings answer.
        assertEquals("iletisim@example.com", prefs().getString("mail", null))
        assertEquals("https://instagram.example.com/aolsoru", prefs().getString("instagram", null))
        assertTrue(prefs().getString("privacy", "")!!.contains("Gizlilik"))
        assertEquals("ca-app-pub-3940256099942544/6300978111", prefs().getString("banner", null))

        val header = activity.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        assertEquals("Dönem Sonu Sınavına Kalan", header.findViewById<TextView>(R.id.counterTitle).text)
        // The countdown target is parsed in the default time zone. Whole days come from integer
        // division by 86,400,000 ms. For example, 3.6 days left gives 3.
        val target = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2030-01-12 10:00:00")!!.time
        val days = (target - System.currentTimeMillis()) / 86_400_000
        val shown = header.findViewById<TextView>(R.id.countDownDay).text.toString().toLong()
        // The shown day count is accepted if it equals that result or is one less.
        assertTrue("days shown: $shown, expected about $days", shown in days - 1..days)

        val subtitle = activity.findViewById<TextView>(R.id.toolbarSubtitle)
        assertEquals(View.VISIBLE, subtitle.visibility)
        // The subtitle shows the department name stored in setUp.
        assertEquals("İşletme", subtitle.text)
    }

    @Test
    fun aCounterDateOffThePatternLeavesOnlyTheCountdownOut() {
        // Takes the normal settings object, forces an ok status and gives counter_date a
        // dd.MM.yyyy value that does not match the yyyy-MM-dd HH:mm:ss pattern.
        val settings = JSONObject(File("stubs/api/data.json").readText()).getJSONObject("settings")
        ApiServer.replyNextWith("app_settings.php", settings.put("status", "ok").put("counter_date", "12.01.2030").toString())
        val header = start().findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        assertEquals("Dönem Sonu Sınavına Kalan", header.findViewById<TextView>(R.id.counterTitle).text)
        // The header title and the banner are still stored, so a bad date does not stop the rest
        // of the settings.
        assertEquals("ca-app-pub-3940256099942544/6300978111", prefs().getString("banner", null))
    }

    @Test
    fun theCountdownStopsWithTheActivity() {
        // Built without start(), so the client keeps its normal behaviour here.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        awaitUntil("app settings") { prefs().contains("privacy") }
        val seconds = controller.get().findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
            .findViewById<TextView>(R.id.countDownSecond)
        // The seconds text is read only after the activity is destroyed.
        controller.pause().stop().destroy()
        val shown = seconds.text.toString()
        // Advances both the wall clock and the looper's clock past one second. A tick driven by
        // either clock would then change the text.
        Thread.sleep(1100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(shown, seconds.text.toString())
    }

    @Test
    fun aGarbageAnswerShowsTheErrorDialog() {
        // A body that is not JSON. The missing "mail" key shows that nothing from it was stored.
        ApiServer.replyNextWith("app_settings.php", "<html>Bakımdayız</html>")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        awaitUntil("error dialog") { dialogTitle(latestDialog()) == "Hata" }
        assertFalse(prefs().contains("mail"))
    }

    @Test
    fun drawerActionsSendMailRateShareAndOpenSocialLinks() {
        val activity = start()
        select(activity, R.id.nav_feedback)
        // Feedback starts a chooser that wraps the ACTION_SENDTO intent in EXTRA_INTENT. The
        // schemeSpecificPart of a mailto URI is the address.
        val feedback = nextIntent(activity).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, feedback.action)
        assertEquals("iletisim@example.com", feedback.data!!.schemeSpecificPart)

        select(activity, R.id.nav_share_pdf)
        val pdfDialog = latestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals("PDF Paylaş", dialogTitle(pdfDialog))
        // The positive button of the PDF dialog starts a second mail chooser with its own subject.
        pdfDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val pdfMail = nextIntent(activity).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("iletisim@example.com", pdfMail.data!!.schemeSpecificPart)
        assertEquals("PDF Paylaşımı", pdfMail.getStringExtra(Intent.EXTRA_SUBJECT))

        select(activity, R.id.nav_rate)
        assertEquals("https://play.google.com/store/apps/details?id=com.galnonex.colyazilim", nextIntent(activity).data.toString())
        select(activity, R.id.nav_share)
        val share = nextIntent(activity)
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.galnonex.colyazilim", share.getStringExtra(Intent.EXTRA_TEXT))

        select(activity, R.id.nav_social)
        // SocialDialog is shown under its class name as the tag, which is how it is found here.
        val social = activity.supportFragmentManager.findFragmentByTag(SocialDialog::class.java.name) as SocialDialog
        social.requireView().findViewById<Button>(R.id.telegramBtn).performClick()
        assertEquals("https://telegram.example.com/aolsoru", nextIntent(activity).data.toString())
    }

    @Test
    fun theDarkModeSwitchSetsNightMode() {
        val activity = start()
        val navView = activity.findViewById<NavigationView>(R.id.nav_view)
        // The switch lives in the action view of the darkmode menu item, not in the drawer layout.
        val switch = navView.menu.findItem(R.id.darkmode).actionView!!.findViewById<Switch>(R.id.switchForDarkMode)
        try {
            switch.isChecked = true
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
            switch.isChecked = false
            assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        } finally {
            // The default night mode is process-wide, so it is reset to keep later tests
            // unaffected.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }

    @Test
    fun anUnpaidUserSeesBothPricesAndStaysUnpaidAfterTheBillingFlow() {
        val activity = start()
        select(activity, R.id.nav_pro)
        val dialog = activity.supportFragmentManager.findFragmentByTag(ProDialog::class.java.name) as ProDialog
        val view = dialog.requireView()
        val price = view.findViewById<TextView>(R.id.subPriceText)
        // The monthly price shows first, and the per-year button replaces the text in the same
        // TextView.
        assertEquals("29,99 TL", price.text)
        view.findViewById<Button>(R.id.peryearBtn).performClick()
        assertEquals("249,99 TL", price.text)

        view.findViewById<View>(R.id.subBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // With no recorded purchase, the billing flow ends as cancelled, which the test reads from
        // the testRun log tag.
        assertTrue(ShadowLog.getLogsForTag("testRun").any { it.msg == "User has cancelled" })
        // The default is true, so this passes only if isPro was explicitly stored as false.
        assertFalse(prefs().getBoolean("isPro", true))
        assertTrue(activity.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_pro).isVisible)
    }

    @Test
    fun aRecordedPurchaseMakesTheUserPremium() {
        // Recorded before start, so the activity's purchase check finds it.
        BillingClient.recordPurchase(org.robolectric.RuntimeEnvironment.getApplication(), "premium_abonelik")
        val activity = start()
        awaitUntil("premium") { prefs().getBoolean("isPro", false) }
        val proItem = activity.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_pro)
        assertFalse(proItem.isVisible)
        select(activity, R.id.nav_pro)
        // Once premium, the pro item shows a toast instead of opening ProDialog.
        assertEquals("Zaten premium pakete sahipsiniz", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theReviewFlowIsLaunchedAfterFiveSeconds() {
        val activity = start()
        // Reads the private showRate flag by reflection, because nothing on screen reflects it.
        val showRate = MainActivity::class.java.getDeclaredField("showRate").apply { isAccessible = true }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(true, showRate.get(activity))
        // The flag is still true 4 s after start and false by 5 s, so the review step runs in that
        // window of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(false, showRate.get(activity))
    }

    @Test
    fun privacyShowsTheStoredHtmlAsText() {
        val activity = start()
        select(activity, R.id.nav_privacy)
        val text = activity.findViewById<TextView>(R.id.privacyText).text.toString()
        assertTrue(text, text.contains("Uygulama kişisel veri toplamaz."))
        // The stored privacy HTML is shown as styled text, so no raw tags are left.
        assertFalse(text.contains("<b>"))
    }
}
