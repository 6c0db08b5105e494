/*
 * Wraps the category DAO from the application's DAO session in a lazily created singleton,
 * offering lookups by key, filtered lists, an existence check and bulk save and delete.
 * getInstance must run before any other method, because it fills the categoryDao field that every
 * method delegates to.
 */
package com.welvetor.db;

import android.content.Context;

import de.greenrobot.dao.query.QueryBuilder;
import com.welvetor.app.AppContext;
import com.welvetor.bean.Category;

import java.util.List;

public class CategoryDB {
	CategoryDao categoryDao;
	private static CategoryDB instance = null;
	private static Context mContext = null;

	private CategoryDB() {
	}

	// 单例模式获得操作数据库的对象
	public static CategoryDB getInstance(Context context, boolean forceSync) {
		// Only the first call builds the instance; later calls return it unchanged, so their
		// context and forceSync arguments have no effect.
		if (instance == null) {
			instance = new CategoryDB();
			if (mContext == null) {
				mContext = context;
			}
			DaoSession session = AppContext.getDaoSession(mContext, forceSync);
			instance.categoryDao = session.getCategoryDao();
		}
		return instance;
	}


	public Category load(long key) {
		return categoryDao.load(key);
	}

	public List loadAll() {
		return categoryDao.loadAll();
	}

	/**
	 * Type 1 keeps rows whose mid is the string "0", type 2 keeps all others, and any other value
	 * applies no filter and returns every row.
	 */
	public List getList(int type) {
		QueryBuilder qb = categoryDao.queryBuilder();
		if (type == 1) {
			qb.where(CategoryDao.Properties.Mid.eq("0"));
		} else if (type == 2) {
			qb.where(CategoryDao.Properties.Mid.notEq("0"));
		}
		return qb.list();
	}

	public boolean isSave(int cid) {
		boolean isSave = false;
		QueryBuilder qb = categoryDao.queryBuilder();
		qb.where(CategoryDao.Properties.Id.eq(cid));
		qb.buildCount().count();
		if (qb.buildCount().count() > 0) {
			isSave = true;
		}
		return isSave;
	}

	/**
	 * A null or empty list does nothing; otherwise each item must be a Category and is inserted or
	 * replaced by primary key inside one transaction, so a failure part way leaves none of the
	 * batch written.
	 */
	public void saveList(final List list) {
		if (list != null && !list.isEmpty()) {
			categoryDao.getSession().runInTx(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < list.size(); i++) {
						Category category = (Category) list.get(i);
						categoryDao.insertOrReplace(category);
					}
				}
			});
		}
	}

	public void deleteAll() {
		categoryDao.deleteAll();
	}

}
