/*
 * Maps Category entities to the SQLite table "category" for greenDAO: column metadata, table
 * creation and removal, and the conversions between entity fields and statement bindings or cursor
 * columns. Column order is shared by the Properties ordinals, the CREATE TABLE list, the bind
 * indexes (ordinal plus one) and the cursor offsets, so adding or moving a column means changing
 * all four together. The primary key is the nullable Long id stored in _id.
 */
package com.welvetor.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import com.welvetor.bean.Category;

public class CategoryDao extends AbstractDao<Category, Long> {

	public static final String TABLENAME = "category";

	/**
	 * Properties of entity Category.<br/>
	 */
	public static class Properties {
		/**
		 * The first Property argument is the column ordinal and the fourth marks the primary key;
		 * only Id is a key.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true,
				"_id");
		public final static Property Name = new Property(1, String.class, "name", false,
				"name");
		public final static Property Cid = new Property(2, String.class, "cid", false,
				"cid");
		public final static Property Pid = new Property(3, String.class, "pid", false,
				"pid");
		public final static Property Mid = new Property(4, String.class, "mid", false,
				"mid");
		public final static Property Img_id = new Property(5, String.class, "img_id",
				false, "img_id");
	};

	public CategoryDao(DaoConfig config) {
		super(config);
	}

	public CategoryDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it when an insert leaves it
		// unbound; every other column is nullable TEXT.
		db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' ("
				+ "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ,"
				+ "'name' TEXT," + "'cid' TEXT,"
				+ "'pid' TEXT," + "'mid' TEXT,"
				+ "'img_id' TEXT);");
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'"
				+ TABLENAME + "'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, Category entity) {
		// Clearing first matters because null fields are skipped rather than bound; without it a
		// reused statement would keep the previous entity's values in those slots. With a null id,
		// _id stays NULL and SQLite generates the key.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String name = entity.getName();
		if (name != null) {
			stmt.bindString(2, name);
		}

		String cid = entity.getCid();
		if (cid != null) {
			stmt.bindString(3, cid);
		}

		String pid = entity.getPid();
		if (pid != null) {
			stmt.bindString(4, pid);
		}

		String mid = entity.getMid();
		if (mid != null) {
			stmt.bindString(5, mid);
		}

		String img_id = entity.getImgId();
		if (img_id != null) {
			stmt.bindString(6, img_id);
		}

	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		// Offset is where this entity's columns start in the cursor row, so the entity's columns
		// can follow other columns in the row; column 0 of the entity is _id.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public Category readEntity(Cursor cursor, int offset) {
		// Example: with offset 3, name is read from cursor column 4 and img_id from column 8; a
		// NULL in any column becomes a null field.
		Category entity = new Category( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cid
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pid
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mid
				cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // img_id
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, Category entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setCid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setPid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setMid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setImgId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(Category entity, long rowId) {
		// Copies the row id SQLite assigned back onto the entity, so after an insert with a null
		// id the object carries its new key.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(Category entity) {
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		// Returning true allows greenDAO to update existing category rows through this DAO.
		return true;
	}
}
