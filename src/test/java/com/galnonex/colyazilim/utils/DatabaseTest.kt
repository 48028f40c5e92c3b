/*
 * Robolectric tests of the past result helper and the notification helper. Each can write and read
 * its rows in one app's storage, and both read as empty, with a count of zero, before anything is
 * written.
 */
package com.galnonex.colyazilim.utils

import com.galnonex.colyazilim.data.NotificationData
import com.galnonex.colyazilim.data.PastResultData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun pastResultsAndNotificationsAreBothStoredInOneApp() {
        val results = DBHelper(context)
        val notifications = NotificationDBHelper(context)
        results.insertData(PastResultData(quiz_id = 7, date = "01.02.2026", time = "03:10", dyb = "1/0/1", point = "50"))
        notifications.insertData(NotificationData(title = "Sınav", text = "Takvim açıklandı", date = "01-02-2026", url = "no_url"))

        // readData takes a quiz id, and one row is stored for quiz 7, so exactly one comes back.
        val stored = results.readData(7).single()
        assertEquals(listOf("01.02.2026", "03:10", "1/0/1", "50"), listOf(stored.date, stored.time, stored.dyb, stored.point))
        assertEquals(1, notifications.getCount())
        assertEquals("Takvim açıklandı", notifications.readData().single().text)
    }

    @Test
    fun emptyTablesReadAsEmpty() {
        assertTrue(DBHelper(context).readData(7).isEmpty())
        assertEquals(0, DBHelper(context).getCount())
        assertTrue(NotificationDBHelper(context).readData().isEmpty())
        assertEquals(0, NotificationDBHelper(context).getCount())
    }
}
