/*
 * Stores favourite station ids in a one-column SQLite table, one row per id. WelcomeActivity reads
 * them at start, and RadioAdapter adds or deletes one per heart tap, opening and closing a helper
 * each time.
 */
package com.brimeren.radio.hindi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "hindi_tunes_db";
    public static final String TABLE_FAV_RADIO = "tbl_fav_radio";
    Context context;
    private static final String KEY_ID = "id";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Dropping first lets onUpgrade reuse this method to rebuild the table, so an upgrade
        // clears all favourites.
        String DROP_FAV_TABLE = "DROP TABLE IF EXISTS " + TABLE_FAV_RADIO;
        db.execSQL(DROP_FAV_TABLE);
        String CREATE_FAV_TABLE = "CREATE TABLE " + TABLE_FAV_RADIO + "(" +
                KEY_ID + " INTEGER PRIMARY KEY )";
        db.execSQL(CREATE_FAV_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    public void addFav(int stationId) {
        SQLiteDatabase db = super.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, stationId);
        db.insert(TABLE_FAV_RADIO, null, values);
        db.close();
    }

    public ArrayList<Integer> getFavouriteRadios() {
        ArrayList<Integer> radios = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_FAV_RADIO;
        // Ids come back in ascending order; an empty table gives an empty list because moveToFirst
        // returns false.
        selectQuery += " ORDER BY " + KEY_ID;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // SELECT * returns only the id column, read here as index 0.
                radios.add(cursor.getInt(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return radios;
    }

    public void delFav(int stationId) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "DELETE FROM " + TABLE_FAV_RADIO + " WHERE " + KEY_ID
                + " = " + stationId;
        db.execSQL(query);
        db.close();
    }
}
