/*
 * Singleton wrapper over the goods DAO from the application's DAO session, with lookups, existence
 * checks and counts, single and batch saves, several delete forms and paged queries filtered by
 * coupon times relative to the current time. getInstance must be called first because it fills the
 * goodsDao field that every other method uses; later calls return the same instance whatever
 * context is passed.
 */
package com.welvetor.db;

import android.content.Context;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;
import com.welvetor.app.AppContext;
import com.welvetor.bean.Goods;
import com.welvetor.common.DateUtil;

import java.util.List;

public class GoodsDB {
	GoodsDao goodsDao;
	private static GoodsDB instance = null;
	private static Context mContext = null;

	private GoodsDB() {
	}

	// 单例模式获得操作数据库的对象
	public static GoodsDB getInstance(Context context) {
		if (instance == null) {
			instance = new GoodsDB();
			if (mContext == null) {
				mContext = context;
			}
			DaoSession session = AppContext.getDaoSession(mContext, false);
			instance.goodsDao = session.getGoodsDao();
		}
		return instance;
	}

	public Goods load(long key) {
		return goodsDao.load(key);
	}

	public List loadAll() {
		return goodsDao.loadAll();
	}

	/**
	 * insertOrReplace returns the row id; a goods whose id already exists overwrites that row.
	 */
	public long save(Goods goods) {
		return goodsDao.insertOrReplace(goods);
	}

	public boolean isSave(int id) {
		boolean isSave = false;
		QueryBuilder qb = goodsDao.queryBuilder();
		qb.where(GoodsDao.Properties.Id.eq(id));
		qb.buildCount().count();
		if (qb.buildCount().count() > 0) {
			isSave = true;
		}
		return isSave;
	}

	/**
	 * Type 1 matches num_iid, type 2 compares the same argument to coupon_start_time, and any
	 * other type applies no filter, so the method then returns true whenever the table has any
	 * row.
	 */
	public boolean isSave(String num_iid, int type) {
		boolean isSave = false;
		QueryBuilder qb = goodsDao.queryBuilder();
		if (type == 1) {
			qb.where(GoodsDao.Properties.Num_iid.eq(num_iid));
		} else if (type == 2) {
			qb.where(GoodsDao.Properties.Coupon_start_time.eq(num_iid));
		}
		if (qb.buildCount().count() > 0) {
			isSave = true;
		}
		return isSave;

	}

	public int getNotiCountByStartTime(String start_time) {
		int count = 0;
		QueryBuilder qb = goodsDao.queryBuilder();
		qb.where(GoodsDao.Properties.Coupon_start_time.eq(start_time));
		count = (int) qb.buildCount().count();
		return count;
	}

	public void saveList(final List list) {
		if (list != null && !list.isEmpty()) {
			goodsDao.getSession().runInTx(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < list.size(); i++) {
						Goods goods = (Goods) list.get(i);
						goodsDao.insertOrReplace(goods);
					}
				}
			});
		}
	}

	public void delete(long id) {
		goodsDao.deleteByKey(Long.valueOf(id));
	}

	public void delete(Goods goods) {
		goodsDao.delete(goods);
	}

	/**
	 * Only type 1 deletes anything; the delete runs straight in SQL, so Goods objects already
	 * loaded stay in the session cache.
	 */
	public void delete(String num_iid, int type) {
		QueryBuilder qb = goodsDao.queryBuilder();
		if (type == 1) {
			qb.where(GoodsDao.Properties.Num_iid.eq(num_iid)).buildDelete().executeDeleteWithoutDetachingEntities();
		}
	}

	public void deleteGoodsList(int cid) {
		QueryBuilder qb = goodsDao.queryBuilder();
		qb.where(GoodsDao.Properties.Id.eq(cid)).buildDelete().executeDeleteWithoutDetachingEntities();
	}

	public void deleteAll() {
		goodsDao.deleteAll();
	}

	public String getTypeId(int id) {
		// Falls back to "1" when no row has this id.
		String typeId = "1";
		QueryBuilder qb = goodsDao.queryBuilder();
		qb.where(GoodsDao.Properties.Id.eq(id));
		if (qb.list().size() > 0) {
			typeId = ((Goods) qb.list().get(0)).getTypeId();
		}
		return typeId;
	}

	/**
	 * greenDAO appends where after its SELECT of all goods columns, and params fill the ?
	 * placeholders in order.
	 */
	public List query(String where, String... params) {
		return goodsDao.queryRaw(where, params);
	}

	public List query(int page, int size, int type) {
		QueryBuilder qb = goodsDao.queryBuilder();
		// Type 2 keeps coupons starting and ending after now, type 3 those already started and not
		// yet ended, type 4 those starting after now whose end is not exactly now; any other type
		// applies no time filter.
		String time=DateUtil.getTimestampSeconds();
		if(type==2){
			qb.where(GoodsDao.Properties.Coupon_start_time.gt(time),
					new WhereCondition[] { GoodsDao.Properties.Coupon_end_time.gt(time) });
		}else if(type==3){
			qb.where(GoodsDao.Properties.Coupon_start_time.lt(time),
					new WhereCondition[] { GoodsDao.Properties.Coupon_end_time.gt(time) });
		}else if(type==4){
			qb.where(GoodsDao.Properties.Coupon_start_time.gt(time),
					new WhereCondition[] { GoodsDao.Properties.Coupon_end_time.notEq(time) });
		}
		// Rows sort by latest start first, then higher id, then earlier end.
		qb.orderDesc(GoodsDao.Properties.Coupon_start_time, GoodsDao.Properties.Id);
		qb.orderAsc(GoodsDao.Properties.Coupon_end_time);
		qb.limit(size);
		// Page is 1-based: page 3 with size 20 skips 40 rows and returns up to the next 20.
		qb.offset((page - 1) * size);
		return qb.list();
	}

	public List getList(int coupon_price) {
		QueryBuilder qb = goodsDao.queryBuilder();
		String time = DateUtil.getTimestampSeconds();
		// Matches the given coupon_price together with either an end time different from now, or a
		// start equal to now and an end after now; the empty array gives the or no further
		// conditions.
		qb.where(GoodsDao.Properties.Coupon_price.eq(coupon_price), //
				new WhereCondition[] { qb.or(GoodsDao.Properties.Coupon_end_time.notEq(time),
						qb.and(GoodsDao.Properties.Coupon_start_time.eq(time),
								GoodsDao.Properties.Coupon_end_time.gt(time)),
						new WhereCondition[0]) });
		return qb.list();
	}
}
