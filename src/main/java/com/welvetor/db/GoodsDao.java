/*
 * Maps Goods to the SQLite table goods through greenDAO. createTable and dropTable manage the
 * schema. bindValues writes an entity into an insert or update statement, and readEntity builds
 * one back from a cursor row, both in the same column order: _id, num_iid, title, price,
 * original_price, coupon_price, coupon_start_time, coupon_end_time, pic_url, url, shop_type,
 * type_id. After an insert, updateKeyAfterInsert stores the new row id in the entity, so later
 * updates and deletes find its row.
 */
package com.welvetor.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import com.welvetor.bean.Goods;

/**
 * Maps Goods to table goods, with the Long id stored in column _id as the key.
 */
public class GoodsDao extends AbstractDao<Goods, Long> {

	public static final String TABLENAME = "goods";

	/**
	 * Properties of entity Goods. Ordinals follow the column order of createTable.
	 */
	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property Num_iid = new Property(1, String.class, "goodsId", false, "num_iid");
		public final static Property Title = new Property(2, String.class, "title", false, "title");
		public final static Property Price = new Property(3, String.class, "price", false, "price");
		public final static Property Original_price = new Property(4, String.class, "originalPrice", false, "original_price");
		public final static Property Coupon_price = new Property(5, String.class, "promoPrice", false, "coupon_price");
		public final static Property Coupon_start_time = new Property(6, String.class, "startTime", false, "coupon_start_time");
		public final static Property Coupon_end_time = new Property(7, String.class, "endTime", false, "coupon_end_time");
		public final static Property Pic_url = new Property(8, String.class, "picUrl", false, "pic_url");
		public final static Property Url = new Property(9, String.class, "url", false, "url");
		public final static Property Shop_type = new Property(10, String.class, "shopType", false, "shop_type");
		public final static Property Type_id = new Property(11, String.class, "typeId", false, "type_id");
	};

	public GoodsDao(DaoConfig config) {
		super(config);
	}

	public GoodsDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// true gives CREATE TABLE IF NOT EXISTS, which leaves an existing table and its rows
		// untouched.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// With AUTOINCREMENT, a Goods inserted with a null id gets a fresh key, and SQLite does
		// not reuse keys of deleted rows.
		db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' ("
				+ "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + "'num_iid' TEXT,"
				+ "'title' TEXT," + "'price' TEXT," + "'original_price' TEXT,"
				+ "'coupon_price' TEXT," + "'coupon_start_time' TEXT," + "'coupon_end_time' TEXT,"
				+ "'pic_url' TEXT," + "'url' TEXT," + "'shop_type' TEXT," + "'type_id' TEXT);");
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		// true adds IF EXISTS, so dropping a missing table does not throw.
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'");
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, Goods entity) {
		// A null field is left NULL; bind indexes are one above the property ordinal.
		stmt.clearBindings();
		// clearBindings above matters when a statement is reused, because otherwise a null field
		// would keep the previous entity's value. An unbound _id lets SQLite assign the key.
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
		String[] values = { entity.getGoodsId(), entity.getTitle(), entity.getPrice(),
				entity.getOriginalPrice(), entity.getPromoPrice(), entity.getStartTime(),
				entity.getEndTime(), entity.getPicUrl(), entity.getUrl(), entity.getShopType(),
				entity.getTypeId() };
		// Index i + 2 skips _id at 1: values[0], goodsId, binds at 2 (num_iid), and values[10],
		// typeId, binds at 12 (type_id).
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null) {
				stmt.bindString(i + 2, values[i]);
			}
		}
	}

	/**
	 * Turns SQL NULL into Java null before Cursor.getString is called.
	 */
	private static String getString(Cursor cursor, int index) {
		return cursor.isNull(index) ? null : cursor.getString(index);
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		// offset is the cursor column where this table's columns begin; _id sits at offset + 0,
		// and NULL stays null.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public Goods readEntity(Cursor cursor, int offset) {
		// Reads columns offset+1 to offset+11 in constructor order; with offset 0, column 5
		// (coupon_price) becomes promoPrice.
		return new Goods(readKey(cursor, offset), getString(cursor, offset + 1),
				getString(cursor, offset + 2), getString(cursor, offset + 3),
				getString(cursor, offset + 4), getString(cursor, offset + 5),
				getString(cursor, offset + 6), getString(cursor, offset + 7),
				getString(cursor, offset + 8), getString(cursor, offset + 9),
				getString(cursor, offset + 10), getString(cursor, offset + 11));
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, Goods entity, int offset) {
		// Reads the same columns as the method above, but writes them into an existing entity
		// instead of a new one.
		entity.setId(readKey(cursor, offset));
		entity.setGoodsId(getString(cursor, offset + 1));
		entity.setTitle(getString(cursor, offset + 2));
		entity.setPrice(getString(cursor, offset + 3));
		entity.setOriginalPrice(getString(cursor, offset + 4));
		entity.setPromoPrice(getString(cursor, offset + 5));
		entity.setStartTime(getString(cursor, offset + 6));
		entity.setEndTime(getString(cursor, offset + 7));
		entity.setPicUrl(getString(cursor, offset + 8));
		entity.setUrl(getString(cursor, offset + 9));
		entity.setShopType(getString(cursor, offset + 10));
		entity.setTypeId(getString(cursor, offset + 11));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(Goods entity, long rowId) {
		// rowId is SQLite's id for the new row. Storing it means getKey returns it afterwards.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(Goods entity) {
		// Both a null entity and one not yet inserted give null.
		return entity != null ? entity.getId() : null;
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
