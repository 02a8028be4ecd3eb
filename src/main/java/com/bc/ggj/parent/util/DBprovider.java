/*
 * Keeps search keywords in one SQLite table with one row per keyword; adding a keyword again moves
 * it to the front.
 */
package com.bc.ggj.parent.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史（SQLite）：最近搜的在前，同一个词只留一条
 */
public class DBprovider extends SQLiteOpenHelper {

	private static DBprovider instance;

	private DBprovider(Context context) {
		super(context, "search_history.db", null, 1);
	}

	/**
	 * One helper per process, built on the application context so it holds no activity.
	 */
	public static synchronized DBprovider getInstance(Context context) {
		if (instance == null) {
			instance = new DBprovider(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// UNIQUE on keyword, together with the delete in add, keeps one row per word.
		db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT UNIQUE)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public List<String> get() {
		List<String> list = new ArrayList<String>();
		// Newest first, because a higher _id means the word was added later.
		Cursor cursor = getReadableDatabase().query("history", new String[] { "keyword" }, null, null, null, null, "_id DESC");
		try {
			while (cursor.moveToNext()) {
				list.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public void add(String keyword) {
		SQLiteDatabase db = getWritableDatabase();
		// Delete then insert gives a repeated word a new, larger _id: searching a, then b, then a
		// again lists a before b.
		db.delete("history", "keyword = ?", new String[] { keyword });
		ContentValues values = new ContentValues();
		values.put("keyword", keyword);
		db.insert("history", null, values);
	}

	public void clearHistory() {
		getWritableDatabase().delete("history", null, null);
	}
}
