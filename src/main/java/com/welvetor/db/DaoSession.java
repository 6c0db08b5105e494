package com.welvetor.db;

import android.database.sqlite.SQLiteDatabase;

import com.a.a.AbstractDaoSession;
import com.a.a.b.IdentityScopeType;
import com.a.a.c.DaoConfig;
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

		// daoConfigMap must hold entries for both DAO classes, or the lookup yields null and
		// construction fails.
		goodsDaoConfig = ((DaoConfig) daoConfigMap.get(GoodsDao.class))
				.a();
		goodsDaoConfig.a(type);

		categoryDaoConfig = ((DaoConfig) daoConfigMap
				.get(CategoryDao.class)).a();
		categoryDaoConfig.a(type);

		goodsDao = new GoodsDao(goodsDaoConfig, this);
		categoryDao = new CategoryDao(categoryDaoConfig, this);

		// Each DAO is registered under its entity class, so the session can reach the DAO for a
		// given entity.
		registerDao(Goods.class, goodsDao);
		registerDao(Category.class, categoryDao);
	}

	public void clear() {
		goodsDaoConfig.b().a();
		categoryDaoConfig.b().a();
	}

	public GoodsDao getGoodsDao() {
		return goodsDao;
	}

	public CategoryDao getCategoryDao() {
		return categoryDao;
	}

}
