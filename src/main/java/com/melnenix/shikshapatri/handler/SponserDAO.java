/*
 * Stores, clears and reads rows of the sponser table. It uses the static helper in
 * QuoteApplication, which must be non-null when a SponserDAO is built, or every call throws. The
 * fragment reads with getSponserData and rewrites the table with clearSponser followed by one
 * addSponser per item.
 */
package com.melnenix.shikshapatri.handler;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melnenix.shikshapatri.application.QuoteApplication;

import java.util.ArrayList;

public class SponserDAO {

	private DatabaseHelper databaseHelper ;

	public SponserDAO(){
		databaseHelper = QuoteApplication.databaseHelper;
	}

	public void addSponser(Sponser sponser){

		SQLiteDatabase sqLiteDatabase = this.databaseHelper.getWritableDatabase();

		ContentValues sponserValue = new ContentValues();

		sponserValue.put(DatabaseHelper.SPONSER_ID,sponser.getSponserID());
		sponserValue.put(DatabaseHelper.SPONSER_NAME,sponser.getSponserName());

		// The id is the primary key, so a duplicate id makes this insert fail and return -1
		// without throwing.
		sqLiteDatabase.insert(DatabaseHelper.SPONSER_TAB, null, sponserValue);
		// This log line re-reads the whole table after each insert.
		System.out.println("Size afte Add: " + getSponserData().size());

	}

	public void clearSponser()
	{

		SQLiteDatabase sqLiteDatabase = this.databaseHelper.getWritableDatabase();
		sqLiteDatabase.execSQL("delete from "+ DatabaseHelper.SPONSER_TAB);
		sqLiteDatabase.close();
	}


	public ArrayList<Sponser> getSponserData(){

		SQLiteDatabase sqLiteDatabase = this.databaseHelper.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.query(DatabaseHelper.SPONSER_TAB, null, null, null, null, null, null);

		ArrayList<Sponser> sponsers = new ArrayList<>();
		// On an empty table the cursor starts after the last row and the loop does not run.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			// Columns are read by position in the order onCreate declares them: 0 is the id,
			// stored as text and parsed to an int, and 1 is the name.
			Sponser sponser = new Sponser(Integer.parseInt(cursor.getString(0)),cursor.getString(1));
			sponsers.add(sponser);
		}

		cursor.close();
		sqLiteDatabase.close();
		return sponsers;
	}
}
