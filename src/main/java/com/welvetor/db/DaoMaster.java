/*
 * Entry point to the greenDAO schema: it registers the goods and category DAOs against an open
 * database and hands out sessions, and its helpers create or rebuild both tables. A DaoMaster is
 * built from an SQLiteDatabase, such as one opened through an OpenHelper, and newSession then
 * passes the registered DAO configs into a new DaoSession.
 */
package com.welvetor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import com.welvetor.common.Logger;

public class DaoMaster extends AbstractDaoMaster {
	/**
	 * SQLiteOpenHelper compares this with the version stored in the database file; raising it
	 * makes DevOpenHelper rebuild the tables on next open.
	 */
	public static final int SCHEMA_VERSION = 1;

	/** Creates underlying database table using DAOs. */
	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
		GoodsDao.createTable(db, ifNotExists);
		CategoryDao.createTable(db, ifNotExists);
	}

	/** Drops underlying database table using DAOs. */
	public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
		GoodsDao.dropTable(db, ifExists);
		CategoryDao.dropTable(db, ifExists);
	}

	public static abstract class OpenHelper extends SQLiteOpenHelper {

		public OpenHelper(Context context, String name,
				CursorFactory factory) {
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Logger.logInfo("Creating tables for schema version "
					+ SCHEMA_VERSION);
			// False means CREATE TABLE without IF NOT EXISTS, as onCreate runs for a new database.
			createAllTables(db, false);
		}
	}

	/**
	 * WARNING: Drops all tables on upgrade!
	 */
	public static class DevOpenHelper extends OpenHelper {
		public DevOpenHelper(Context context, String name,
				CursorFactory factory) {
			super(context, name, factory);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Logger.logInfo("Upgrading schema from version " + oldVersion
					+ " to " + newVersion + " by dropping all tables");
			// Drops both tables with IF EXISTS and recreates them, so every stored goods and
			// category row is lost on a version change.
			dropAllTables(db, true);
			onCreate(db);
		}
	}

	public DaoMaster(SQLiteDatabase db) {
		super(db, SCHEMA_VERSION);
		registerDaoClass(GoodsDao.class);
		registerDaoClass(CategoryDao.class);
	}

	@Override
	public DaoSession newSession() {
		// Session scope caches entities in the session, so loading the same key twice returns the
		// same object.
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	@Override
	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}

}
