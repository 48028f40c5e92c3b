/*
 * Robolectric tests of the notification list screen, which reads the notification database;
 * Robolectric gives each test its own empty storage. start() builds NotificationsActivity and runs
 * it through setup, so its views can be read right away. One test fills the database through the
 * app's own push path. It starts the stub API server and sets up MainActivity, and sends the push
 * broadcast only once the settings are saved. It then polls for the stored row and the posted
 * notification. The other tests insert rows directly and check the empty view, the row order and
 * what a click opens.
 */
package com.galnonex.colyazilim.pages

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.galnonex.colyazilim.MainActivity
import com.galnonex.colyazilim.R
import com.galnonex.colyazilim.TestSupport
import com.galnonex.colyazilim.TestSupport.awaitUntil
import com.galnonex.colyazilim.TestSupport.rows
import com.galnonex.colyazilim.data.NotificationData
import com.galnonex.colyazilim.utils.NotificationDBHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationsActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * setup() takes the activity through create, start and resume, so the list shows the database
     * as it stands at that moment.
     */
    private fun start() = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()

    @Test
    fun withoutNotificationsTheEmptyViewShows() {
        val activity = start()
        assertEquals(View.VISIBLE, activity.findViewById<LinearLayout>(R.id.noDataInfo).visibility)
        assertEquals(View.GONE, activity.findViewById<RecyclerView>(R.id.notifRc).visibility)
    }

    @Test
    fun aReceivedPushIsStoredAndListed() {
        // As on a device, the app's process is named after its package: WorkManager runs work only there.
        context.applicationInfo.processName = context.packageName
        // The app has started once, which sets OneSignal up with the app id from app_settings.php.
        TestSupport.startServer()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Polled because the settings answer arrives off the test thread; the push must not be
        // sent before OneSignal has been set up from it.
        awaitUntil("app settings") { TestSupport.prefs().contains("privacy") }
        // The device's push service hands OneSignal a push as this broadcast.
        val push = Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context.packageName)
            .addCategory(context.packageName)
            .putExtra("title", "Duyuru")
            .putExtra("alert", "Sınav takvimi açıklandı")
            .putExtra("custom", JSONObject().put("i", "6f1c2a4e-0000-4000-8000-000000000001")
                .put("u", "https://aolsoru.example.com/takvim").toString())
        context.sendOrderedBroadcast(push, null)
        // The push is handled asynchronously, so the row count is polled until it reaches one.
        awaitUntil("stored push") { NotificationDBHelper(context).getCount() == 1 }
        val stored = NotificationDBHelper(context).readData().single()
        val today = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(Date())
        // Fields are compared in the order title, text, date, url; the date is the day of receipt
        // in dd-MM-yyyy form.
        assertEquals(listOf("Duyuru", "Sınav takvimi açıklandı", today, "https://aolsoru.example.com/takvim"),
            listOf(stored.title, stored.text, stored.date, stored.url))

        // OneSignal shows the system notification once the event is completed, without its own wait running out.
        val manager = shadowOf(context.getSystemService(NotificationManager::class.java))
        awaitUntil("posted notification") { manager.allNotifications.isNotEmpty() }
        assertEquals(listOf("Duyuru"), manager.allNotifications.map { it.extras.getString(Notification.EXTRA_TITLE) })

        // Started only now, so the list is built from a database that already holds the push.
        val activity = start()
        assertEquals(listOf("Duyuru"), rows(activity.findViewById(R.id.notifRc)))
    }

    @Test
    fun aRowWithAUrlOpensItAndOneWithoutDoesNot() {
        val db = NotificationDBHelper(context)
        // The url value no_url marks a row without a link.
        db.insertData(NotificationData(title = "Bağlantısız", text = "Yeni sorular", date = "01-12-2026", url = "no_url"))
        db.insertData(NotificationData(title = "Bağlantılı", text = "Takvim", date = "02-12-2026", url = "https://aolsoru.example.com/takvim"))
        val activity = start()
        val list = activity.findViewById<RecyclerView>(R.id.notifRc)
        // The row inserted later, which also has the later date, is listed first.
        assertEquals(listOf("Bağlantılı", "Bağlantısız"), rows(list))

        TestSupport.row(list, "Bağlantısız").findViewById<View>(R.id.itemCardView).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        TestSupport.row(list, "Bağlantılı").findViewById<View>(R.id.itemCardView).performClick()
        val opened = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://aolsoru.example.com/takvim", opened.dataString)
    }
}
