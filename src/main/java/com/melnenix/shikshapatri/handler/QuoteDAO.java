/*
 * Reads and updates rows of the quote table through the DatabaseHelper that QuoteApplication
 * supplies. getAllQuotes turns every row into a Quote, and updateIsRead sets one row's read status
 * by id. Each method opens and closes its own database handle.
 */
package com.melnenix.shikshapatri.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melnenix.shikshapatri.application.QuoteApplication;
import com.melnenix.shikshapatri.vo.Quote;

import java.util.ArrayList;

public class QuoteDAO {


	private DatabaseHelper databaseHelper;
	private String packageName;

	public QuoteDAO(Context context) {
		this.packageName = context.getPackageName();
		databaseHelper = QuoteApplication.getInstance(context);
	}


	public ArrayList<Quote> getAllQuotes(){


		ArrayList<Quote> quoteList = new ArrayList<Quote>();

		SQLiteDatabase sqLiteDatabase = this.databaseHelper.getReadableDatabase();
		String sql = "select * from " + DatabaseHelper.QUOTE_TAB;

		// Columns are looked up by name below, so their order in the table does not matter.
		Cursor cursor = sqLiteDatabase.rawQuery(sql, null);

		// On an empty table moveToFirst returns false and an empty list is returned.
		if(cursor.moveToFirst()){

			do {

				Quote quote =  new Quote(cursor.getInt(cursor.getColumnIndex(DatabaseHelper.QUOTE_ID)),
						cursor.getString(cursor.getColumnIndex(DatabaseHelper.QUOTE_GUJ)),
						cursor.getString(cursor.getColumnIndex(DatabaseHelper.QUOTE_ENG)),
						cursor.getString(cursor.getColumnIndex(DatabaseHelper.QUOTE_HINDI)),
						cursor.getString(cursor.getColumnIndex(DatabaseHelper.QUOTE_BOOKMARK_STATUS)),
						cursor.getString(cursor.getColumnIndex(DatabaseHelper.QUOTE_READ_STATUS)),
						cursor.getString(cursor.getColumnIndex(DatabaseHelper.QUOTE_SANSKRIT)));

				quoteList.add(quote);
			}while(cursor.moveToNext());

		}
		cursor.close();
		sqLiteDatabase.close();

		return quoteList;
	}


	/**
	 * True means only that no exception was thrown. The row count from update is ignored, so an id
	 * with no matching row still returns true.
	 */
	public boolean updateIsRead(int quoteId,String status)
	{
		boolean updated = false;
		try {
			SQLiteDatabase sqLiteDatabase = this.databaseHelper.getWritableDatabase();


			ContentValues updateValues = new ContentValues();
			updateValues.put(DatabaseHelper.QUOTE_READ_STATUS, status);
			// For quoteId 5 the where clause reads id= "5".
			sqLiteDatabase.update(DatabaseHelper.QUOTE_TAB, updateValues, DatabaseHelper.QUOTE_ID + "= \"" +  quoteId + "\"", null);
			sqLiteDatabase.close();
			updated = true;
		}catch (Exception e)
		{
			e.printStackTrace();
			updated = false;
		}
		return updated;
	}

}
