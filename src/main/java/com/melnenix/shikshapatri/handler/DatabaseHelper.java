/*
 * Opens the app's SQLite database at version 4 and creates three tables: the quote table (named
 * holidays), the splash card info table and the sponser table. The public constants give the DAO
 * classes their table and column names, and they must match the literal SQL in onCreate.
 */
package com.melnenix.shikshapatri.handler;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "holidays.db";
	public static final  int    DATABASE_VERSION = 4;
	public static final String QUOTE_TAB = "holidays";
	public static final String QUOTE_ID = "id";
	public static final String QUOTE_GUJ = "quote_guj";
	public static final String QUOTE_ENG = "quote_eng";
	public static final String QUOTE_HINDI = "quote_hindi";
	public static final String QUOTE_BOOKMARK_STATUS = "isbookmark";
	public static final String QUOTE_READ_STATUS = "quote_isread";
	public static final String QUOTE_SANSKRIT = "quote_sans";

	public static final String SPLASH_CARD_INFO_TAB = "splashcardinfo";
	public static final String SPLASH_CARD_ID = "splashcardid";
	public static final String SPLASH_CARD_NAME = "splashcardname";
	public static final String SPLASH_CARD_URL = "splash_card_url";

	public static final String SPONSER_TAB = "sponser";
	public static final String SPONSER_ID = "id";
	public static final String SPONSER_NAME = "sponser_name";

	public DatabaseHelper(Context context){
		// When DATABASE_VERSION is higher than the stored version, SQLiteOpenHelper calls
		// onUpgrade on the next open.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {

		String main = "CREATE TABLE IF NOT EXISTS holidays("
				+ " id INTEGER PRIMARY KEY AUTOINCREMENT,quote_guj TEXT,quote_eng TEXT,quote_hindi TEXT,isbookmark TEXT,quote_isread TEXT,quote_sans TEXT)";

		String splashCard = "create table IF NOT EXISTS splashcardinfo( splashcardid text  primary key ,splashcardname text ,splash_card_url text )";

		// The id column is text; SponserDAO parses it back to an int when reading.
		String sponser = "create table IF NOT EXISTS sponser( id text primary key,sponser_name text)";

		db.execSQL(main);
		db.execSQL(splashCard);
		db.execSQL(sponser);

	}

	/**
	 * CREATE TABLE IF NOT EXISTS skips tables that are already there, so a column added to a
	 * statement in onCreate does not reach a database that already has that table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Nothing is dropped, so existing rows in holidays are kept; tables already there are skipped.
		onCreate(db);

	}
}
