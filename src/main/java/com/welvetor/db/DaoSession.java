/*
 * Holds one GoodsDao and one CategoryDao sharing a database, each with its own identity scope. The
 * constructor clones each registered DaoConfig before setting its scope, so sessions from the same
 * DaoMaster keep separate caches; clear empties both caches without touching stored rows.
 */
package com.welvetor.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;
import com.welvetor.bean.Category;
import com.welvetor.bean.Goods;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

	private final DaoConfig goodsDaoConfig;
	private final DaoConfig categoryDaoConfig;

	private final GoodsDao goodsDao;
	private final CategoryDao categoryDao;

	public DaoSession(SQLiteDatabase db, IdentityScopeType type,
			Map daoConfigMap) {
		super(db);

		// daoConfigMap must contain entries for both DAO classes, or get returns null and the
		// constructor throws.
		goodsDaoConfig = ((DaoConfig) daoConfigMap.get(GoodsDao.class))
				.clone();
		goodsDaoConfig.initIdentityScope(type);

		categoryDaoConfig = ((DaoConfig) daoConfigMap
				.get(CategoryDao.class)).clone();
		categoryDaoConfig.initIdentityScope(type);

		goodsDao = new GoodsDao(goodsDaoConfig, this);
		categoryDao = new CategoryDao(categoryDaoConfig, this);

		registerDao(Goods.class, goodsDao);
		registerDao(Category.class, categoryDao);
	}

	public void clear() {
		goodsDaoConfig.getIdentityScope().clear();
		categoryDaoConfig.getIdentityScope().clear();
	}

	public GoodsDao getGoodsDao() {
		return goodsDao;
	}

	public CategoryDao getCategoryDao() {
		return categoryDao;
	}

}
