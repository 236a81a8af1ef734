/*
 * Keeps app-wide state in a lazily created singleton backed by two private SharedPreferences
 * files. The first holds the login record, last location, app version and shortcut flag; the
 * second holds per-id notification switches and the uid that owns them. Login state flows through
 * login, which caches the parsed user bean, stores the raw JSON and starts position updates, and
 * loginOut, which reverses that; getLoginInfo rebuilds the cache from storage on demand.
 * markOpenApp must run before any launch-mode query. Alongside sit pure helpers for order labels,
 * distance maths and formatting, and Baidu coordinate conversion.
 */
package com.quasavan.shop.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quasavan.shop.bean.UserInfoBean;
import com.quasavan.shop.core.MyApplication;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.utils.JsonUtil;
import com.quasavan.shop.utils.MapManager;
import com.quasavan.shop.utils.Util;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 应用级的共用数据留存
 */
public class StoredData {
	private SharedPreferences share;
	private SharedPreferences share_notify;
	private static StoredData instance = null;

	private StoredData() {
		// A separate file lets resetNotify wipe every notification switch with one clear() without
		// touching login or location data.
		this.share = MyApplication.getThis().getSharedPreferences("share", Context.MODE_PRIVATE);
		this.share_notify = MyApplication.getThis().getSharedPreferences("share_notify", Context.MODE_PRIVATE);
	}

	/**
	 * Created on first call, when both preference files are opened, so MyApplication.getThis()
	 * must already return a usable Context.
	 */
	public static StoredData getThis() {
		if (instance == null) {
			instance = new StoredData();
		}
		return instance;
	}

	/**
	 * Each constant carries the int status code that getOrderStutas compares against, 0 through 5.
	 */
	public enum ORDER_STAUS {
		ORDER_S_Cancel(0), ORDER_S_Pay(1), ORDER_S_Validate(2), ORDER_S_Confirm(3), ORDER_S_Eva(
				4), ORDER_S_Complete(5);

		private String stringValue;
		private int intVlue;

		ORDER_STAUS(String ss) {
			stringValue = ss;
		}

		ORDER_STAUS(int s) {
			intVlue = s;
		}

		public String getStringValue() {
			return stringValue;
		}

		public int getIntVlue() {
			return intVlue;
		}
	}

	public enum ORDER_Pay_Mode {
		ORDER_Pay_Shop(0), ORDER_Pay_ZFB(1), ORDER_Pay_WX(2);

		private String stringValue;
		private int intVlue;

		ORDER_Pay_Mode(String ss) {
			stringValue = ss;
		}

		ORDER_Pay_Mode(int s) {
			intVlue = s;
		}

		public String getStringValue() {
			return stringValue;
		}

		public int getIntVlue() {
			return intVlue;
		}
	}

	/**
	 * Checks codes 0 through 4 in turn; every other value, including 5 and any unknown code, falls
	 * through to the final label.
	 */
	public String getOrderStutas(int status) {
		if (status == ORDER_STAUS.ORDER_S_Cancel.getIntVlue()) {
			return "已取消";
		} else if (status == ORDER_STAUS.ORDER_S_Pay.getIntVlue()) {
			return "待支付";
		} else if (status == ORDER_STAUS.ORDER_S_Validate.getIntVlue()) {
			return "待接单";
		} else if (status == ORDER_STAUS.ORDER_S_Confirm.getIntVlue()) {
			return "待确认";
		} else if (status == ORDER_STAUS.ORDER_S_Eva.getIntVlue()) {
			return "待评价";
		} else
			return "已评价";
	}

	/**
	 * Codes 0 and 1 get their own labels; any other value, not only 2, yields the last label.
	 */
	public String getOrderPayMode(int status) {
		if (status == ORDER_Pay_Mode.ORDER_Pay_Shop.getIntVlue()) {
			return "到店支付";
		} else if (status == ORDER_Pay_Mode.ORDER_Pay_ZFB.getIntVlue()) {
			return "支付宝支付";
		} else
			return "微信支付";
	}

	/**
	 * The key is the id prefixed with eNotify_, so each id has its own switch, written
	 * synchronously by commit().
	 */
	public void enableNotify(boolean enabled, int id) {
		this.share_notify.edit().putBoolean("eNotify_" + id, enabled).commit();
	}

	/**
	 * Ids never written read as enabled, since the default is true.
	 */
	public boolean isNotifyEnabled(int id) {
		return this.share_notify.getBoolean("eNotify_" + id, true);
	}

	/**
	 * Clears every switch only when the logged-in uid differs from the uid recorded at the last
	 * reset, then records the new uid, so the same user keeps their switches. It reads
	 * getLoginInfo, which is why login calls it only after caching the user.
	 */
	public void resetNotify() {
		long notify_uid = this.share_notify.getLong("notify_uid", 0);
		long uid = getLoginInfo().getUid();
		if (uid != notify_uid) {
			this.share_notify.edit().clear().putLong("notify_uid", uid).commit();
		}
	}

	public static class MyLoc {
		public double lng = 0;
		public double lat = 0;
		public long updateTime;

		public MyLoc() {

		}

		public MyLoc(double lng, double lat) {
			this.lng = lng;
			this.lat = lat;
		}

		public void setValue(double lng, double lat) {
			this.lng = lng;
			this.lat = lat;
		}
	}

	/**
	 * Runs its check once per instance. Example: no stored version gives LMODE_NEW_INSTALL, a
	 * different one LMODE_UPDATE, and in both cases the current version is saved for the next
	 * launch; an equal one gives LMODE_AGAIN.
	 */
	public void markOpenApp() {
		if (!isOpenMarked) {
			isOpenMarked = true;
			String oldVersion = this.share.getString("lastVersion", "");
			String thisVersion = Util.getAppVersion();
			if (TextUtils.isEmpty(oldVersion)) {
				launchMode = LMODE_NEW_INSTALL;
				this.share.edit().putString("lastVersion", thisVersion).commit();
			} else if (!thisVersion.equals(oldVersion)) {
				launchMode = LMODE_UPDATE;
				this.share.edit().putString("lastVersion", thisVersion).commit();
			} else {
				launchMode = LMODE_AGAIN;
			}
		}
	}

	private boolean isOpenMarked = false;
	/**
	 * Stays LMODE_AGAIN until markOpenApp runs, so earlier queries report a repeat launch.
	 */
	private int launchMode = LMODE_AGAIN;
	public static final int LMODE_NEW_INSTALL = 1;
	public static final int LMODE_UPDATE = 2;
	public static final int LMODE_AGAIN = 3;

	public static final int AL_NO_AUTOLOGIN = 0;
	public static final int AL_TYPE_WEIBO = 1;
	public static final int AL_TYPE_USERNAME = 3;

	public int getLaunchMode() {
		return launchMode;
	}

	/**
	 * True for both a new install and an update.
	 */
	public boolean isFirstOpen() {
		return launchMode != LMODE_AGAIN;
	}

	public boolean toShowIntro() {
		return launchMode == LMODE_NEW_INSTALL;
	}

	/**
	 * Updates the cached object in place, so references already returned by getMyLoc see the new
	 * values, then persists both coordinates as strings.
	 */
	public void setMyLoc(double lng, double lat) {
		if (this.myLoc == null) {
			this.myLoc = new StoredData.MyLoc(lng, lat);
		} else {
			this.myLoc.lng = lng;
			this.myLoc.lat = lat;
		}

		SharedPreferences.Editor editor = this.share.edit();
		editor.putString("myLoc_lng", Double.toString(lng));
		editor.putString("myLoc_lat", Double.toString(lat));
		editor.commit();
	}

	/**
	 * Loads lazily on first use; with nothing stored both fields parse from "0", giving (0, 0).
	 */
	public MyLoc getMyLoc() {
		if (this.myLoc == null) {
			this.myLoc = new StoredData.MyLoc(Double.valueOf(this.share.getString("myLoc_lng", "0")), Double
					.valueOf(this.share.getString("myLoc_lat", "0")));
		}
		return this.myLoc;
	}

	private MyLoc myLoc;

	/**
	 * Returned live by getConfigData, so callers fill it directly; getShihe reads from it.
	 */
	private HashMap<String, String> hmConfigData = new HashMap();

	public HashMap<String, String> getConfigData() {
		return this.hmConfigData;
	}

	/**
	 * Splits apps on commas and, for each key found in the config map, parses its value as JSON
	 * and appends its text field, with zk between pieces. Example: apps "a,b,c" where a maps to
	 * {"text":"X"}, c to {"text":"Y"} and b is absent, with zk "/", gives "X/Y".
	 */
	public String getShihe(String apps, String zk) {
		String srts = "";

		String[] arr = apps.split(",");
		for (int i = 0; i < arr.length; i++) {
			if (this.hmConfigData.containsKey(arr[i])) {
				if (!srts.isEmpty()) {
					srts = srts + zk;
				}
				try {
					JSONObject jsonRet = new JSONObject(this.hmConfigData.get(arr[i]));
					srts = srts + jsonRet.getString("text");
				} catch (Exception e) {
				}
			}
		}
		return srts;
	}

	private final double EARTH_RADIUS = 6378137.0D;

	// 计算m距离
	public double gps2m_distance(double lat_a, double lng_a, double lat_b, double lng_b) {
		// Haversine formula: degrees become radians, s is the central angle, then it is scaled by
		// EARTH_RADIUS in metres.
		double radLat1 = lat_a * 3.141592653589793D / 180.0D;
		double radLat2 = lat_b * 3.141592653589793D / 180.0D;
		double a = radLat1 - radLat2;
		double b = (lng_a - lng_b) * 3.141592653589793D / 180.0D;
		double s = 2.0D * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2.0D), 2.0D) + Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2.0D), 2.0D)));

		s *= EARTH_RADIUS;
		// Rounds to four decimal places, e.g. 1234.567891 becomes 1234.5679.
		s = Math.round(s * 10000.0D) / 10000.0D;
		return s;
	}

	// 计算距离
	public String gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
		double s = gps2m_distance(lat_a, lng_a, lat_b, lng_b);
		// Converts to kilometres because formateDis takes kilometres and multiplies back by 1000.
		s /= 1000;
		return formateDis(s);
	}

	/**
	 * Input is kilometres. Example: 1.5 becomes 1500 m and gives "1.5KM"; 0.3 gives "300.0M"; 0.03
	 * gives the under-50 text; 1000 km or more uses the MM suffix.
	 */
	public String formateDis(double s) {
		s *= 1000;
		String retsText = "";

		if (s >= 1000 * 1000) {
			retsText = String.format("%.1fMM", s / (1000 * 1000));
		} else if (s >= 1000) {
			retsText = String.format("%.1fKM", s / 1000);
		} else if (s >= 50) {
			retsText = String.format("%.1fM", s);
		} else if (s >= 20) {
			retsText = String.format("小于50M");
		} else {
			retsText = String.format("小于20M");
		}
		return retsText;
	}

	public String getLevel(float value) {
		String sText = "已认证";
		// Only exactly 0 gives the unverified label; any other value, negatives included, gives
		// the verified one.
		if (value == 0) {
			sText = "未认证";
		}
		return sText;
	}

	/**
	 * Static cache, so it is shared across instances; loginOut clears it.
	 */
	private static UserInfoBean loginInfo;

	/**
	 * Returns null when not logged in and nothing is cached. Otherwise it rebuilds the cache from
	 * the stored JSON; an empty record or a parse failure logs the user out and returns null, so
	 * callers must handle null.
	 */
	public UserInfoBean getLoginInfo() {
		if (loginInfo == null && isLogin()) {
			String strInfo = this.share.getString("loginInfo", "");
			if (TextUtils.isEmpty(strInfo)) {
				loginOut();
				return null;
			} else {
				try {
					loginInfo = new UserInfoBean();
					JsonUtil.parseUserInfoBase(new JSONObject(strInfo), loginInfo);
				} catch (Exception e) {
					e.printStackTrace();
					loginInfo = null;
					loginOut();
				}
			}
		}
		return loginInfo;
	}

	// 百度坐标转国家GPS坐标
	public MyLoc bd_decrypt(double bd_lat, double bd_lon) {
		MyLoc loc = null;
		double gg_lat = 0, gg_lon = 0;
		try {
			double x = bd_lon - 0.0065, y = bd_lat - 0.006;
			double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
			double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
			gg_lon = z * Math.cos(theta);
			gg_lat = z * Math.sin(theta);
			// MyLoc takes longitude first, the reverse of this method's parameter order;
			// bd_encrypt builds its result the same way.
			loc = new MyLoc(gg_lon, gg_lat);
		} catch (Exception e) {
			loc = new MyLoc(0, 0);
		}

		return loc;
	}

	/**
	 * Pi times 3000 divided by 180, the scale inside the sine and cosine corrections of both
	 * conversions.
	 */
	final double x_pi = 3.14159265358979324 * 3000.0 / 180.0;

	// 国家GPS坐标转百度坐标
	public MyLoc bd_encrypt(double gg_lat, double gg_lon) {
		MyLoc loc;
		double bd_lat = 0, bd_lon = 0;
		try {
			double x = gg_lon, y = gg_lat;
			double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
			double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
			bd_lon = z * Math.cos(theta) + 0.0065;
			bd_lat = z * Math.sin(theta) + 0.006;
			loc = new MyLoc(bd_lon, bd_lat);
		} catch (Exception e) {
			loc = new MyLoc(0, 0);
		}

		return loc;
	}

	public boolean isSyncLoginInfo() {
		return isSynced_loginInfo;
	}

	private boolean isSynced_loginInfo = false;

	/**
	 * The flag is set only when the result is available, so a failed sync is retried by the next
	 * call.
	 */
	public void syncLoginInfo() {
		if (isLogin() && !isSynced_loginInfo) {
			new Thread() {
				@Override
				public void run() {
					ShowService.Result rst = ShowServiceImpl.getThis().syncLoginInfo();
					if (ShowService.checkAvailable_noToast(rst)) {
						isSynced_loginInfo = true;
					}
				}
			}.start();
		}
	}

	public void loginOut() {
		// Only the isLogin flag is cleared; the stored loginInfo JSON stays, but getLoginInfo
		// ignores it while the flag is false.
		this.share.edit().putBoolean("isLogin", false).commit();
		loginInfo = null;
		MapManager.getThis().stopUpdatePos();
	}

	public void login(JSONObject joRst) {
		// Parses into the existing cached bean when there is one, then saves the raw JSON and the
		// login flag in one commit, starts position updates and resets notification switches if
		// the user changed.
		if (loginInfo == null) {
			loginInfo = new UserInfoBean();
		}
		JsonUtil.parseUserInfoBase(joRst, loginInfo);
		this.share.edit().putString("loginInfo", joRst.toString()).putBoolean("isLogin", true).commit();
		MapManager.getThis().startUpdatePos();
		resetNotify();
	}

	public boolean isLogin() {
		return this.share.getBoolean("isLogin", false);
	}

	public boolean hasShortcut() {
		return this.share.getBoolean("hasShortcut", false);
	}

	public void setShortcut(boolean bSetted) {
		this.share.edit().putBoolean("hasShortcut", bSetted).commit();
	}

}
