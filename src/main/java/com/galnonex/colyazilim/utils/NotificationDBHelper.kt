/*
 * Stores notifications in their own SQLite file and reads them back. insertData writes title,
 * text, date and url, while SQLite assigns the id. readData returns every row, newest id first, as
 * NotificationData objects. getCount returns the total row count and falls back to 0 on an SQLite
 * error. Both readers close the database before returning.
 */
package com.galnonex.colyazilim.utils

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper

import com.galnonex.colyazilim.data.NotificationData

/**
 * Keeps its own database file: a file shared with DBHelper would get only the table of whichever
 * helper created it.
 */
class NotificationDBHelper(private val context: Context): SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
    companion object {
        /**
         * SQLiteOpenHelper opens or creates this file by name. onUpgrade runs only if this version
         * is raised above the one stored in the file.
         */
        private val DATABASE_NAME = "NOTIFICATION_DATABASE"
        private val DATABASE_VERSION = 1
    }

    private val TABLE_NAME = "notifications"
    private val COL_ID = "id"
    private val COL_TITLE = "title"
    private val COL_TEXT = "text"
    private val COL_DATE = "date"
    private val COL_URL = "url"

    /**
     * Called only when the database file is first created.
     */
    override fun onCreate(db: SQLiteDatabase?) {

        // With AUTOINCREMENT, ids keep rising and are never reused. That is why ordering by id in
        // readData gives the newest notification first. All other columns hold text.
        val CREATE_QUERY = "CREATE TABLE $TABLE_NAME ($COL_ID INTEGER PRIMARY KEY AUTOINCREMENT, $COL_TITLE VARCHAR(256),  $COL_TEXT VARCHAR(256), $COL_DATE  VARCHAR(256), $COL_URL  VARCHAR(256))"
        db?.execSQL(CREATE_QUERY)

    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {}

    /**
     * Returns the new row id, or -1 on failure. The id column is left out, so SQLite assigns it.
     */
    fun insertData(data: NotificationData): Long{
        val db = this.writableDatabase
        return db.insert(TABLE_NAME, null, ContentValues().apply {
            put(COL_TITLE, data.title)
            put(COL_TEXT, data.text)
            put(COL_DATE, data.date)
            put(COL_URL, data.url)
        })
    }

    fun readData(): List<NotificationData>{
        var list: MutableList<NotificationData> = ArrayList()
        val db = this.readableDatabase
        // There is no filter, so every stored notification is returned. For example, ids 1, 2 and
        // 4 come back in the order 4, 2, 1.
        val query = "SELECT * FROM $TABLE_NAME ORDER BY $COL_ID DESC"
        val result = db.rawQuery(query, null)
        // An empty table makes moveToFirst false, so the result is an empty list.
        if(result.moveToFirst()){
            do{
                var data = NotificationData().apply {
                    id = result.getInt(result.getColumnIndex(COL_ID))
                    title = result.getString(result.getColumnIndex(COL_TITLE))
                    text = result.getString(result.getColumnIndex(COL_TEXT))
                    date = result.getString(result.getColumnIndex(COL_DATE))
                    url = result.getString(result.getColumnIndex(COL_URL))
                }
                list.add(data)
            }while (result.moveToNext())
        }
        result.close()
        db.close()
        return list
    }

    /**
     * Counts by loading all rows into a cursor. If the database cannot be opened or queried, the
     * SQLiteException is caught and 0 is returned.
     */
    fun getCount():Int{
        var count: Int
        try {
            val db = this.readableDatabase
            val query = "SELECT * FROM $TABLE_NAME"
            val result = db.rawQuery(query, null)
            count = result.count
            result.close()
            db.close()
        }catch (e:SQLiteException){
            count = 0
        }
        return count
    }
}
