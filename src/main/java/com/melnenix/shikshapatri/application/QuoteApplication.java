/*
 * Before any screen runs, makes sure the bundled database sits at the app's database path, copying
 * it from the assets only when no file is there. It then creates the one DatabaseHelper, which is
 * kept in a static field.
 */
package com.melnenix.shikshapatri.application;

import android.app.Application;
import android.content.Context;

import com.melnenix.shikshapatri.handler.DatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Ships the quotes: on the first start the database from the assets is copied to the database
 * path, and DatabaseHelper then adds its other tables to it.
 */
public class QuoteApplication extends Application {

	public static DatabaseHelper databaseHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		File database = getDatabasePath(DatabaseHelper.DATABASE_NAME);
		// Copying only when the file is missing keeps what later runs wrote, such as read flags
		// and stored sponsors, across restarts.
		if (!database.exists()) {
			// On a fresh install the databases folder may not exist yet, and FileOutputStream
			// cannot create it.
			database.getParentFile().mkdirs();
			try (InputStream in = getAssets().open(DatabaseHelper.DATABASE_NAME);
					OutputStream out = new FileOutputStream(database)) {
				byte[] buffer = new byte[8192];
				// read returns -1 at end of stream, which ends the loop.
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		databaseHelper = new DatabaseHelper(this);
	}

	/**
	 * Hands back the helper made in onCreate; it is null until onCreate has run.
	 */
	public static DatabaseHelper getInstance(Context context) {
		return databaseHelper;
	}
}
