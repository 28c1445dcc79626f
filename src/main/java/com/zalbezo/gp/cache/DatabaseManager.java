/*
 * Shares one SQLite database among callers by counting references, opening it on the first
 * openDatabase and closing it when the last closeDatabase brings the count back to zero. init must
 * run once before getInstance, which otherwise throws IllegalStateException, and each openDatabase
 * call must be paired with one closeDatabase.
 */
package com.zalbezo.gp.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
	private static DatabaseManager instance;
	private static DatabaseOpenHelper helper;
	private AtomicInteger refCount = new AtomicInteger();
	private SQLiteDatabase database;
	private int openCount = -1;
	private int closeCount = -1;

	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new DatabaseManager();
			// helper is static and set only on the first init, so later init calls with another
			// context change nothing.
			helper = new DatabaseOpenHelper(context);
		}
	}

	public static synchronized DatabaseManager getInstance() {
		if (instance == null)
			throw new IllegalStateException(
					new StringBuilder()
							.append(DatabaseManager.class.getSimpleName())
							.append(" is not initialized, ")
							.append("call init(..) method first.")
							.toString());

		return instance;
	}

	public final synchronized SQLiteDatabase openDatabase() {
		this.openCount = this.refCount.incrementAndGet();
		// Only the caller that raises the count to 1 fetches the database; later openers get the
		// same object, and an open after a full close fetches it again.
		if (this.openCount == 1) {
			this.database = helper.getWritableDatabase();
		}
		return this.database;
	}

	public final synchronized void closeDatabase() {
		this.closeCount = this.refCount.decrementAndGet();
		if (this.closeCount == 0)
			this.database.close();
	}
}
