/*
 * Stores quiz results in the past_results table and reads them back one quiz at a time, newest
 * first. insertData writes every column except id, which SQLite assigns. readData turns the
 * matching rows back into PastResultData objects. getCount counts rows across all quizzes, and
 * deleteData removes one row by id. Each method opens the database through readableDatabase or
 * writableDatabase. readData, getCount and deleteData close it before they return.
 */
package com.galnonex.colyazilim.utils

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper

import com.galnonex.colyazilim.data.PastResultData

/**
 * NotificationDBHelper keeps its own file, so onCreate here always creates past_results.
 */
class DBHelper(private val context: Context): SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
    companion object {
        /**
         * The file name and version go to SQLiteOpenHelper, which calls onUpgrade only when this
         * version is higher than the one stored in an existing file.
         */
        private val DATABASE_NAME = "SQLITE_DATABASE"
        private val DATABASE_VERSION = 1
    }

    /**
     * These names are shared by the create, insert and read code. Changing one affects only newly
     * created files, while readData looks columns up by these names.
     */
    private val TABLE_NAME = "past_results"
    private val COL_ID = "id"
    private val COL_QUIZ_ID = "quiz_id"
    private val COL_DATE = "date"
    private val COL_TIME = "time"
    private val COL_DYB = "dvb"
    private val COL_POINT = "point"

    override fun onCreate(db: SQLiteDatabase?) {

        // With AUTOINCREMENT, ids keep rising and are not reused after a delete. readData depends
        // on this, treating a higher id as a later insert. Only quiz_id is numeric; every other
        // field is stored as text.
        val CREATE_QUERY = "CREATE TABLE $TABLE_NAME ($COL_ID INTEGER PRIMARY KEY AUTOINCREMENT, $COL_QUIZ_ID  INT, $COL_DATE  VARCHAR(256), $COL_TIME  VARCHAR(256), $COL_DYB  VARCHAR(256), $COL_POINT  VARCHAR(256))"
        db?.execSQL(CREATE_QUERY)

    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {}

    /**
     * Returns the new row id, or -1 if SQLiteDatabase.insert fails.
     */
    fun insertData(data: PastResultData): Long{
        val db = this.writableDatabase
        return db.insert(TABLE_NAME, null, ContentValues().apply {
            put(COL_QUIZ_ID, data.quiz_id)
            put(COL_DATE, data.date)
            put(COL_TIME, data.time)
            put(COL_DYB, data.dyb)
            put(COL_POINT, data.point)
        })
    }

    fun readData(quiz_id: Int): List<PastResultData>{
        var list: MutableList<PastResultData> = ArrayList()
        val db = this.readableDatabase
        // For example, if quiz 3 has rows with ids 5 and 9, readData(3) returns the row with id 9
        // first, then the row with id 5.
        val query = "SELECT * FROM $TABLE_NAME WHERE $COL_QUIZ_ID = $quiz_id ORDER BY $COL_ID DESC"
        val result = db.rawQuery(query, null)
        // On an empty result moveToFirst is false, so the loop is skipped and an empty list comes
        // back.
        if(result.moveToFirst()){
            do{
                var data = PastResultData().apply{
                    // Columns are found by name, so their order in SELECT * does not matter here.
                    id = result.getInt(result.getColumnIndex(COL_ID))
                    this.quiz_id = result.getInt(result.getColumnIndex(COL_QUIZ_ID))
                    date = result.getString(result.getColumnIndex(COL_DATE))
                    time = result.getString(result.getColumnIndex(COL_TIME))
                    dyb = result.getString(result.getColumnIndex(COL_DYB))
                    point = result.getString(result.getColumnIndex(COL_POINT))
                }
                list.add(data)
            }while (result.moveToNext())
        }
        result.close()
        db.close()
        return list
    }

    /**
     * Loads every row just to read the cursor count. An SQLiteException while opening or querying
     * gives 0.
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

    fun deleteData(cid: Int){
        val db = this.writableDatabase
        // Deletes the row whose id equals cid. If no row matches, nothing is removed.
        db.delete(TABLE_NAME, "$COL_ID=$cid", null)
        db.close()
    }

}
