/*
 * Keeps downloaded hair packages, their hairs and saved design history in a local SQLite database.
 * One shared helper opens the database for each call and closes it at the end of that call. Schema
 * creation and upgrades replay numbered asset scripts in order. Package downloads write each hair
 * row first and the package row last. Reads fill caller-supplied lists, splitting hairs into four
 * lists by category id. Every single-statement write goes through doQuery, which logs the SQL and
 * swallows failures.
 */
package com.quasavan.shop.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quasavan.shop.bean.HairBean;
import com.quasavan.shop.bean.HairPkgBean;
import com.quasavan.shop.bean.HistoryBean;
import com.quasavan.shop.core.MyApplication;
import com.quasavan.shop.utils.Util;

import java.io.InputStream;
import java.util.List;

public class DBManager extends SQLiteOpenHelper {

	private static final String DBNAME = "mydata.db";
	/**
	 * Each version step N runs the asset sqls/updateN.sql, so raising this number needs a matching
	 * script; a missing asset is only printed, not thrown.
	 */
	private static final int DB_VERSION = 6;
	/**
	 * Shared helper, built once from the application context by getThis.
	 */
	private static DBManager instance;

	// 表
	public static class T_HDesignHistory {
		public static final String tableName = "HDesignHistory";
		public static final String ID = "ID";
		public static final String path = "path";
		public static final String time = "time";

	}

	// 表
	public static class T_Hair {
		public static final String tableName = "Hair";
		public static final String ID = "ID";
		public static final String hair = "hair";
		public static final String dis2Eyes = "dis2Eyes";
		public static final String disLeft = "disLeft";
		public static final String disTop = "disTop";
		public static final String cid = "cid";
		public static final String pkgID = "pkgID";
		public static final String demo = "demo";
	}

	// 表
	public static class T_HairPkgDowned {
		public static final String tableName = "HairPkgDowned";
		public static final String ID = "ID";
		public static final String thumb = "thumb";
		public static final String desc = "desc";
	}

	private DBManager(Context context) {
		super(context, DBNAME, null, DB_VERSION);
	}

	/**
	 * The first call creates the helper; every later call returns the same object.
	 */
	public static DBManager getThis() {
		if (instance == null)
			instance = new DBManager(MyApplication.getThis());
		return instance;
	}

	/**
	 * Opening a database forces onCreate or onUpgrade to run now rather than on the first real
	 * query, then closes it at once.
	 */
	public void init() {
		SQLiteDatabase db = getReadableDatabase();
		db.close();
	}

	/**
	 * Hairs are inserted before the package row, and getDownedHairs only returns hairs whose pkgID
	 * is in HairPkgDowned. A partly written package therefore stays hidden there. Each insert
	 * opens its own connection with no transaction, and a failed insert is logged while the rest
	 * continue.
	 */
	public void insertHairPkgAndHairs(HairPkgBean hairPkg,
			List<HairBean> listHairs) {
		int len = listHairs.size();
		long pkgId = hairPkg.getID();
		for (int i = 0; i < len; i++) {
			this.insertHair(listHairs.get(i), pkgId);
		}
		this.insertHairPkg(hairPkg);
	}

	/**
	 * Appends to the list without clearing it, newest package ID first. The desc column maps to
	 * updateName and thumb maps to updateThumb.
	 */
	public void getDownedHairPkgs(List<HairPkgBean> listHairPkgs) {
		SQLiteDatabase db = getReadableDatabase();

		String sql = "select * from " + T_HairPkgDowned.tableName
				+ " ORDER BY " + T_HairPkgDowned.ID + " desc";
		Cursor c = db.rawQuery(sql, null);
		// The count check matters because the do-while reads a row before moveToNext is ever
		// tested.
		if (c.getCount() > 0) {
			c.moveToFirst();
			do {
				HairPkgBean hairPkg = new HairPkgBean();
				hairPkg.setID(c.getLong(c.getColumnIndex(T_HairPkgDowned.ID)));
				hairPkg.setUpdateThumb(c.getString(c
						.getColumnIndex(T_HairPkgDowned.thumb)));
				hairPkg.setUpdateName(c.getString(c
						.getColumnIndex(T_HairPkgDowned.desc)));
				listHairPkgs.add(hairPkg);

			} while (c.moveToNext());
		}

		c.close();
		db.close();
	}

	/**
	 * Runs sqls/defaultHair.sql on every call before querying, and its failing statements are
	 * ignored. Downloaded hairs are then split by cid: 1 goes to the first list, 2 to the second,
	 * 3 to the third and 4 to the fourth.
	 */
	public void getDownedHairs(List<HairBean> listHairs_long,
			List<HairBean> listHairs_middle, List<HairBean> listHairs_short,
			List<HairBean> listHairs_man) {

		SQLiteDatabase db = getReadableDatabase();
		// 执行默认发型脚本
		execDBScript(db, "sqls/defaultHair.sql");
		// 查询已下载的发型
		String sql_long = "select * from " + T_Hair.tableName + " where "
				+ T_Hair.pkgID + " in (select " + T_HairPkgDowned.ID + " from "
				+ T_HairPkgDowned.tableName + ") and " + T_Hair.cid + "=1;";
		String sql_middle = "select * from " + T_Hair.tableName + " where "
				+ T_Hair.pkgID + " in (select " + T_HairPkgDowned.ID + " from "
				+ T_HairPkgDowned.tableName + ") and " + T_Hair.cid + "=2;";
		String sql_short = "select * from " + T_Hair.tableName + " where "
				+ T_Hair.pkgID + " in (select " + T_HairPkgDowned.ID + " from "
				+ T_HairPkgDowned.tableName + ") and " + T_Hair.cid + "=3;";
		String sql_man = "select * from " + T_Hair.tableName + " where "
				+ T_Hair.pkgID + " in (select " + T_HairPkgDowned.ID + " from "
				+ T_HairPkgDowned.tableName + ") and " + T_Hair.cid + "=4;";
		// All four cursors stay open on the same connection until every list is filled, then close
		// before the database does.
		Cursor c = db.rawQuery(sql_long, null);
		Cursor c1 = db.rawQuery(sql_middle, null);
		Cursor c2 = db.rawQuery(sql_short, null);
		Cursor c3 = db.rawQuery(sql_man, null);

		getHairsByCursor(c, listHairs_long);
		getHairsByCursor(c1, listHairs_middle);
		getHairsByCursor(c2, listHairs_short);
		getHairsByCursor(c3, listHairs_man);

		c.close();
		c1.close();
		c2.close();
		c3.close();
		db.close();
	}

	/**
	 * Same four-way cid split, limited to one pkgId, but with no HairPkgDowned filter. Hairs of a
	 * package without a package row are returned as well.
	 */
	public void getHairsOfAPkg(List<HairBean> listHairs_long,
			List<HairBean> listHairs_middle, List<HairBean> listHairs_short,
			List<HairBean> listHairs_man, long pkgId) {
		SQLiteDatabase db = getReadableDatabase();
		// 查询该发型包的发型
		String sql_long = "select * from " + T_Hair.tableName + " where "
				+ T_Hair.pkgID + "=" + pkgId + " and " + T_Hair.cid + "=1;";
		String sql_middle = "select * from " + T_Hair.tableName + " where "
				+ T_Hair.pkgID + "=" + pkgId + " and " + T_Hair.cid + "=2;";
		String sql_short = "select * from " + T_Hair.tableName + " where "
				+ T_Hair.pkgID + "=" + pkgId + " and " + T_Hair.cid + "=3;";
		String sql_man = "select * from " + T_Hair.tableName + " where "
				+ T_Hair.pkgID + "=" + pkgId + " and " + T_Hair.cid + "=4;";
		Cursor c = db.rawQuery(sql_long, null);
		Cursor c1 = db.rawQuery(sql_middle, null);
		Cursor c2 = db.rawQuery(sql_short, null);
		Cursor c3 = db.rawQuery(sql_man, null);

		getHairsByCursor(c, listHairs_long);
		getHairsByCursor(c1, listHairs_middle);
		getHairsByCursor(c2, listHairs_short);
		getHairsByCursor(c3, listHairs_man);

		c.close();
		c1.close();
		c2.close();
		c3.close();
		db.close();

	}

	/**
	 * Appends one HairBean per row and leaves closing the cursor to the caller; the pkgID column
	 * is not copied into the bean.
	 */
	private void getHairsByCursor(Cursor c, List<HairBean> listHairs) {
		if (c.getCount() > 0) {
			c.moveToFirst();
			do {
				HairBean hair = new HairBean();
				hair.setID(c.getLong(c.getColumnIndex(T_Hair.ID)));
				hair.setHair(c.getString(c.getColumnIndex(T_Hair.hair)));
				hair.setDemo(c.getString(c.getColumnIndex(T_Hair.demo)));
				hair.setDis2Eyes(c.getFloat(c.getColumnIndex(T_Hair.dis2Eyes)));
				hair.setDisLeft(c.getFloat(c.getColumnIndex(T_Hair.disLeft)));
				hair.setDisTop(c.getFloat(c.getColumnIndex(T_Hair.disTop)));
				hair.setCid(c.getInt(c.getColumnIndex(T_Hair.cid)));
				listHairs.add(hair);

			} while (c.moveToNext());
		}
	}

	/**
	 * The new ID is the current maximum plus one. With IDs 3 and 7 it becomes 8. An empty table
	 * gives a NULL maximum, which getInt reads as 0, so the first ID is 1.
	 */
	public HistoryBean addHistory(String path) {
		// 获取id
		int id = 1;
		String sql = "select max(" + T_HDesignHistory.ID + ") from "
				+ T_HDesignHistory.tableName + ";";
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery(sql, null);
		if (c.getCount() > 0) {
			c.moveToFirst();
			id = c.getInt(0) + 1;
		}

		c.close();
		db.close();

		// The bean is returned even if the insert fails, because doQuery only prints its errors.
		// The path is bound as an argument, while ID and time are placed in the SQL text.
		long time = System.currentTimeMillis();
		sql = "insert into " + T_HDesignHistory.tableName + " ("
				+ T_HDesignHistory.ID + "," + T_HDesignHistory.path + ","
				+ T_HDesignHistory.time + ") values(" + id + ",?,'"
				+ time + "');";
		this.doQuery(sql, path);

		HistoryBean his = new HistoryBean();
		his.setId(id);
		his.setPath(path);
		his.setTime(time);
		return his;
	}

	/**
	 * Deleting an ID that has no row changes nothing and raises no error.
	 */
	public void delHistory(long hisId) {
		String sql = "DELETE from " + T_HDesignHistory.tableName + " where "
				+ T_HDesignHistory.ID + "=" + hisId + ";";
		this.doQuery(sql);
	}

	/**
	 * Setting time to now moves the entry to the front of getHistories, which sorts by time
	 * descending.
	 */
	public void updateHistoryTime(long hisId) {
		String sql = "update " + T_HDesignHistory.tableName + " set "
				+ T_HDesignHistory.time + "=" + System.currentTimeMillis()
				+ " where " + T_HDesignHistory.ID + "=" + hisId + ";";
		this.doQuery(sql);
	}

	public void getHistories(List<HistoryBean> listHistories) {

		SQLiteDatabase db = getReadableDatabase();

		String sql = "select * from " + T_HDesignHistory.tableName
				+ " order by " + T_HDesignHistory.time + " desc;";
		Cursor c = db.rawQuery(sql, null);
		if (c.getCount() > 0) {
			c.moveToFirst();
			do {
				HistoryBean his = new HistoryBean();
				his.setId(c.getInt(c.getColumnIndex(T_HDesignHistory.ID)));
				his.setPath(c.getString(c.getColumnIndex(T_HDesignHistory.path)));
				his.setTime(c.getLong(c.getColumnIndex(T_HDesignHistory.time)));
				listHistories.add(his);

			} while (c.moveToNext());
		}

		c.close();
		db.close();
	}

	/**
	 * Values are positional: ID, thumb, desc. The table built by the update scripts must keep that
	 * column order.
	 */
	private void insertHairPkg(HairPkgBean hairPkg) {
		String sql = "insert into " + T_HairPkgDowned.tableName + " values("
				+ hairPkg.getID() + ",?,?);";
		doQuery(sql, hairPkg.getUpdateThumb(), hairPkg.getUpdateName());
	}

	/**
	 * Positional order is ID, hair, dis2Eyes, disLeft, disTop, cid, pkgID, demo. The two text
	 * columns are bound and the numbers are written straight into the SQL.
	 */
	private void insertHair(HairBean hair, long pkgId) {
		String sql = "insert into " + T_Hair.tableName + " values("
				+ hair.getID() + ",?,"
				+ hair.getDis2Eyes() + "," + hair.getDisLeft() + ","
				+ hair.getDisTop() + "," + hair.getCid() + "," + pkgId + ",?);";
		doQuery(sql, hair.getHair(), hair.getDemo());
	}

	/**
	 * The statement is logged at error level before running. Any exception is printed, and the
	 * database is closed whether or not the statement succeeds.
	 */
	private void doQuery(String stat, Object... bindArgs) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			Log.e("info", "sql>>" + stat);
			db.execSQL(stat, bindArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.close();
	}

	/**
	 * A fresh install replays every script from update1.sql through update6.sql, so creation and
	 * upgrade share one path.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		initDb(db, 0, DB_VERSION);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade from version 4 to 6 runs update5.sql and then update6.sql.
		initDb(db, oldVersion, newVersion);
	}

	private void initDb(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (int i = oldVersion + 1; i <= newVersion; i++) {
			execDBScript(db, "sqls/update" + i + ".sql");
		}
	}

	/**
	 * The script text is split at every semicolon, and each non-blank piece runs with its
	 * semicolon restored. Scripts must not contain a semicolon inside a statement. A failing
	 * statement is printed and skipped, so later statements still run.
	 */
	private void execDBScript(SQLiteDatabase db, String assetName) {

		InputStream is;
		try {
			is = MyApplication.getThis().getAssets().open(assetName);
			String[] createScript = Util.read(is).split(";");
			for (int i = 0; i < createScript.length; i++) {
				String sqlStatement = createScript[i].trim();
				if (sqlStatement.length() > 0) {
					try {
						db.execSQL(sqlStatement + ";");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

}
