/*
 * Keeps app-wide state in one lazily created instance backed by two SharedPreferences files (login
 * JSON and flag, a Base64 header image, shortcut and per-type notification switches, last app
 * version, last location) and writes bitmaps under two external-storage folders. login(JSONObject)
 * parses the JSON into a static bean, starts the IM login and stores the raw JSON; getLoginInfo
 * re-parses that JSON whenever the bean is null, and loginOut clears the bean and flag.
 * markOpenApp must run before getLaunchMode, isFirstOpen or toShowIntro, which otherwise report
 * the default re-open mode. Order labels, distance text and coordinate conversion are stateless
 * helpers.
 */
package com.quasavan.shop.database;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.quasavan.shop.core.MyApplication;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_ItemsCart;
import com.quasavan.shop.ss_bean.Ss_UserBean;
import com.quasavan.shop.utils.Util;
import com.quasavan.shop.views.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SS_StoredData {
	public static final int AL_NO_AUTOLOGIN = 0;// 没有自动登录信息
	public static final int AL_TYPE_WEIBO = 1;// 类型为微博
	public static final int AL_TYPE_USERNAME = 3;// 类型为用户名

	/**
	 * Launch modes assigned by markOpenApp from the stored and current app version.
	 */
	public static final int LMODE_NEW_INSTALL = 1;// 首装
	public static final int LMODE_UPDATE = 2;// 更新
	public static final int LMODE_AGAIN = 3;// 再次打开

	/**
	 * Folder for saveBitmap(Bitmap, String), getLogo and deleteLogoBitmap, fixed when the class
	 * loads; getLogo joins it to the file name by plain concatenation, so the trailing slash is
	 * required there.
	 */
	private static final String LOGO_PATH = Environment.getExternalStorageDirectory() + "/logo/";
	/**
	 * Folder used by saveImageBitmap and saveImageToGallery.
	 */
	private static final String IMAGE_PATH = Environment.getExternalStorageDirectory() + "/images/";
	private SharedPreferences share;
	private MyLoc myLoc;
	/**
	 * Makes markOpenApp do its work only on the first call for this instance.
	 */
	private boolean isOpenMarked = false;
	/**
	 * Stays LMODE_AGAIN until markOpenApp has run.
	 */
	private int launchMode = LMODE_AGAIN;

	/**
	 * Callers fill this through getConfigData, which hands out the live map; getShihe expects each
	 * value to be a JSON object with a "text" field.
	 */
	private HashMap<String, String> hmConfigData = new HashMap<String, String>();

    /**
     * getCartsData returns this same list, so callers add and remove cart items on it directly; it
     * is held in memory only.
     */
    private List<Ss_ItemsCart> mCartsData=new ArrayList<Ss_ItemsCart>();//商品购物车

	public List<Ss_ItemsCart> getCartsData() {
		return mCartsData;
	}

	/**
	 * Separate preferences file that holds only the "eNotify_" switches.
	 */
	private SharedPreferences share_notify;

	/**
	 * Needs MyApplication.getThis() to return a context already, so getThis() must not be called
	 * before the application object exists.
	 */
	private SS_StoredData() {
		share = MyApplication.getThis().getSharedPreferences("share", Context.MODE_PRIVATE);
		share_notify = MyApplication.getThis().getSharedPreferences("share_notify", Context.MODE_PRIVATE);
	}

	private static SS_StoredData instance;

	/**
	 * The first call creates the instance; every later call returns that same object.
	 */
	public static SS_StoredData getThis() {
		if (instance == null)
			instance = new SS_StoredData();
		return instance;
	}

	/**
	 * Static cache of the parsed user; null means getLoginInfo must rebuild it from the stored
	 * JSON.
	 */
	static private Ss_UserBean loginInfo;
	/**
	 * Set to true only by the worker thread in syncLoginInfo after a successful result; loginOut
	 * does not reset it.
	 */
	private boolean isSynced_loginInfo = false;

	/**
	 * 获取缓存的用户登录信息
	 */
	public Ss_UserBean getLoginInfo() {
		// A cached bean is returned while it is set; loginOut() clears the static field.
		if (loginInfo == null && isLogin()) {
			// The flag says logged in but no JSON is stored, so the state is treated as logged out
			// and null is returned.
			String strInfo = share.getString("loginInfo", "");
			if (TextUtils.isEmpty(strInfo)) {
				loginOut();
				return null;
			}
			try {
				// The bean built here is replaced by the parse result; a parse exception logs the
				// user out and null is returned.
				loginInfo = new Ss_UserBean();
				loginInfo=JSON.parseObject(strInfo,Ss_UserBean.class);
			} catch (Exception e) {

				e.printStackTrace();
				loginInfo = null;
				loginOut();
			}

		}
		return loginInfo;
	}


	//登录阿里云IM聊天服务
	public void Login(String ui,String pwd){
		final String userid = ui;
		final String password = pwd;
		// MainActivity.instance and its mIMKit must already be set, otherwise this line throws
		// NullPointerException.
		IYWLoginService loginService = MainActivity.instance.mIMKit.getLoginService();
		YWLoginParam loginParam = YWLoginParam.createLoginParam(userid,
				password);


		// Login runs asynchronously; the callbacks only print, so the caller learns nothing about
		// success or failure.
		loginService.login(loginParam, new IWxCallback() {

			@Override
			public void onSuccess(Object... arg0) {

				System.out.println();
			}

			@Override
			public void onProgress(int arg0) {
				System.out.println();
			}

			@Override
			public void onError(int arg0, String arg1) {
				System.out.println();
			}
		});
	}

	/**
	 * 登出阿里云IM服务
	 */
	public void Logout(){
		IYWLoginService loginService = MainActivity.instance.mIMKit.getLoginService();
		// Logout is asynchronous too, and its outcome is only printed.
		loginService.logout(new IWxCallback() {

			@Override
			public void onSuccess(Object... arg0) {
				System.out.println();
			}

			@Override
			public void onProgress(int arg0) {
				System.out.println();
			}

			@Override
			public void onError(int arg0, String arg1) {
				System.out.println();
			}
		});
	}

    /**
     * 删除Bitmap
     *
     * @param file
     */
    public void deleteLogoBitmap(String file) {

        // Deletes only when both the folder and the file exist; any exception is printed and
        // swallowed.
        try {
            File destDir = new File(LOGO_PATH);
            if (destDir.exists()) {
                File f = new File(LOGO_PATH, file);
                if (f.exists()) {
                    f.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 将缓存的图片转成Bitmap
     *
     * @param url Sdcard图片的地址 Environment.getExternalStorageDirectory().getAbsolutePath() +
     *            "/image.jpg"
     */
    public Bitmap getLoacalBitmap(String url) {
        // Returns null when the file is missing; decodeStream also yields null when the bytes are
        // not a decodable image.
        Bitmap bitmap = null;
        try {
            FileInputStream fis = new FileInputStream(url);
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 保存图片
     * @param img
     * @param file
     */
    public void saveBitmap(Bitmap img, String file) {
        // 创建文件夹
        File destDir = new File(LOGO_PATH);
        // mkdirs also creates any missing parent folders.
        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        File f = new File(LOGO_PATH, file);

        try {
            // An existing file is deleted first; FileOutputStream then creates the file again in
            // both branches.
            if (f.exists()) {
                f.delete();
            } else {
                f.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(f);
            // PNG is lossless, so Bitmap.compress ignores the quality value 90.
            img.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

	/**
	 * 保存图片
	 *
	 * @param img
	 * @param file
	 */
	public boolean saveImageBitmap(Bitmap img, String file) {
		// Same as the three-argument saveBitmap with IMAGE_PATH as the folder; returns true only
		// if the PNG was written.
		return saveBitmap(IMAGE_PATH,img,file);
	}


    /**保存图片到相册
     *
     * @param context
     * @param bmp
     * @param filename
     */
    public boolean saveImageToGallery(Context context,Bitmap bmp, String filename) {

        // Failures while writing the file or inserting it into the gallery are only printed, so
        // true is returned unless an exception escapes those inner blocks.
        try {
// 首先保存图片
            File appDir = new File(IMAGE_PATH);
            if (!appDir.exists()) {
                // mkdir creates only the last folder level, not missing parents.
                appDir.mkdir();
            }
            File file = new File(appDir, filename);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                // Always JPEG at quality 100, whatever extension the file name has.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

// 其次把文件插入到系统图库
            try {
                // insertImage adds a gallery entry from the saved file, using the file name as its
                // title.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), filename, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

// 最后通知图库更新
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getPath())));
			return true;
        }catch (Exception e){
			e.printStackTrace();
			return false;
		}
    }


	/**保存图片
	 *
	 * @param path
	 * @param img
	 * @param file
	 */
	public boolean saveBitmap(String path,Bitmap img, String file) {
		// 创建文件夹
		boolean ret=false;
		// Same steps as saveBitmap(Bitmap, String), but the folder is a parameter and the result
		// is reported.
		File destDir = new File(path);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}

		File f = new File(path, file);

		try {
			if (f.exists()) {
				f.delete();
			} else {
				f.createNewFile();
			}
			FileOutputStream out = new FileOutputStream(f);
			img.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
			// Reached only after the stream was written and closed without an exception.
			ret=true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns null when the file is missing, cannot be decoded, or any exception occurs.
	 */
	public Bitmap getLogo(String file) {
		Bitmap bitmap = null;
		try {
			File f = new File(LOGO_PATH + file);

			if (f.exists()) {
				bitmap = BitmapFactory.decodeFile(LOGO_PATH + file);
			}

		} catch (Exception e) {
		}
		return bitmap;
	}

	public void saveBitmapToSharedPreferences(Bitmap headerimg) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 80 has no effect.
		headerimg.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);// (0-100)压缩文件

		byte[] byteArray = byteArrayOutputStream.toByteArray();

		// Base64.DEFAULT output may contain line breaks; getBitmapFromSharedPreferences decodes
		// with the same flag.
		String imageString = new String(Base64.encodeToString(byteArray, Base64.DEFAULT));

		share.edit().putString("headerimg", imageString).commit();
	}

	public Bitmap getBitmapFromSharedPreferences() {
		String image = share.getString("headerimg", "");

		// If no image was ever stored, no bitmap can be decoded and null is returned.
		byte[] byteArray = Base64.decode(image, Base64.DEFAULT);
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArray);
		Bitmap bitmap = BitmapFactory.decodeStream(byteArrayInputStream);
		return bitmap;

	}

	/**
	 * Every constant uses the int constructor, so getStringValue returns null; the codes skip 5
	 * and match the cases of the label methods below.
	 */
	public enum ORDER_STAUS {

		ORDER_S_Pay(0), ORDER_S_Send(1), ORDER_S_Rev(2), ORDER_S_Eva(3), ORDER_S_Evaed(4),ORDER_S_PayCount(6), ORDER_S_Refund(7),ORDER_S_Refunded(8);
		// 定义私有变量
		private int intVlue;
		private String stringValue;

		// 构造函数，枚举类型只能为私有
		private ORDER_STAUS(String stringValue) {
			this.stringValue = stringValue;
		}

		private ORDER_STAUS(int intVlue) {
			this.intVlue = intVlue;
		}

		;

		public String getStringValue() {
			return stringValue;
		}

		public int getIntVlue() {
			return intVlue;
		}

		/**
		 * Looks the label up through the outer getOrderStutas, whose wording differs from the shop
		 * labels: index 1 gives 待验证, an unknown index gives "".
		 */
		public static String getName(int index) {
			return getOrderStutas(index);

		}
	}

	/**
	 * Same codes as ORDER_STAUS, but getName resolves through the shop label table.
	 */
	public enum SHOPORDER_STAUS {

		ORDER_S_Pay(0), ORDER_S_Send(1), ORDER_S_Rev(2), ORDER_S_Eva(3), ORDER_S_Evaed(4),ORDER_S_PayCount(6), ORDER_S_Refund(7),ORDER_S_Refunded(8);
		// 定义私有变量
		private int intVlue;
		private String stringValue;

		// 构造函数，枚举类型只能为私有
		private SHOPORDER_STAUS(String stringValue) {
			this.stringValue = stringValue;
		}

		private SHOPORDER_STAUS(int intVlue) {
			this.intVlue = intVlue;
		}

		;

		public String getStringValue() {
			return stringValue;
		}

		public int getIntVlue() {
			return intVlue;
		}

		public static String getName(int index) {
			return getShopOrderStutas(index);

		}

		/**
		 * Inside this enum this method hides the outer getOrderStutas; it returns the same labels
		 * as getShopOrderStutas.
		 */
		public static String getOrderStutas(int status) {
			String s = "";
			switch (status) {
				case 0:
					s = "待付款";
					break;
				case 1:
					s = "待发货";
					break;
				case 2:
					s = "待收货";
					break;
				case 3:
					s = "待评价";
					break;
				case 4:
					s = "已评价";
					break;
				case 6:
					s = "拼单中";
					break;
				case 7:
					s = "退款中";
					break;
				case 8:
					s = "已退款";
					break;
			}

			return s;
		}
	}

	/**
	 * Service order labels: codes 1 and 2 read 待验证 and 待服务, while the shop tables use 待发货 and 待收货;
	 * codes 5, 9 or any unlisted value give "".
	 */
	public static String getOrderStutas(int status) {
		String s = "";
		switch (status) {
			case 0:
				s = "待付款";
				break;
			case 1:
				s = "待验证";
				break;
			case 2:
				s = "待服务";
				break;
			case 3:
				s = "待评价";
				break;
			case 4:
				s = "已评价";
				break;
			case 6:
				s = "拼单中";
				break;
			case 7:
				s = "退款中";
				break;
			case 8:
				s = "已退款";
				break;
		}

		return s;
	}

	/**
	 * Shop order labels for the same codes; any unlisted code gives "".
	 */
	public static String getShopOrderStutas(int status) {
		String s = "";
		switch (status) {
			case 0:
				s = "待付款";
				break;
			case 1:
				s = "待发货";
				break;
			case 2:
				s = "待收货";
				break;
			case 3:
				s = "待评价";
				break;
			case 4:
				s = "已评价";
				break;
			case 6:
				s = "拼单中";
				break;
			case 7:
				s = "退款中";
				break;
			case 8:
				s = "已退款";
				break;
		}

		return s;
	}

	public enum ORDER_Pay_Mode {

		ORDER_Pay_Shop(0), ORDER_Pay_ZFB(1), ORDER_Pay_WX(2);
		// 定义私有变量
		private int intVlue;
		private String stringValue;

		// 构造函数，枚举类型只能为私有
		private ORDER_Pay_Mode(String stringValue) {
			this.stringValue = stringValue;
		}

		private ORDER_Pay_Mode(int intVlue) {
			this.intVlue = intVlue;
		}

		;

		public String getStringValue() {
			return stringValue;
		}

		public int getIntVlue() {
			return intVlue;
		}

	}

	/**
	 * Only 0 and 1 are checked; any other value, such as 2 or 5, gets the WeChat-pay label.
	 */
	public String getOrderPayMode(int mode) {
		return mode == ORDER_Pay_Mode.ORDER_Pay_Shop.getIntVlue() ? "到店支付" : mode == ORDER_Pay_Mode.ORDER_Pay_ZFB.getIntVlue() ? "支付宝支付" : "微信支付";
	}

	/**
	 * Stores the raw JSON and sets isLogin even when parsing or the IM login throws, so a later
	 * getLoginInfo re-parses it and logs out if that fails again.
	 */
	public void login(JSONObject joRst) {
		if (loginInfo == null) {
			loginInfo = new Ss_UserBean();
		}
		try {
			loginInfo=JSON.parseObject(joRst.toString(),Ss_UserBean.class);
			// Starts the IM login with the uid and pwd from the parsed bean.
			getThis().Login(loginInfo.getUid(),loginInfo.getPwd());
		} catch (Exception e) {

			e.printStackTrace();
		}
		share.edit().putString("loginInfo", joRst.toString()).putBoolean("isLogin", true).commit();
	}

	public void loginOut() {
		// The flag and the static loginInfo are cleared; the stored JSON stays.
		loginInfo = null;
		share.edit().putBoolean("isLogin", false).commit();
		// Also deletes the cached header file under LOGO_PATH; the Base64 "headerimg" preference
		// is kept.
		getThis().deleteLogoBitmap("headimg.png");
	}

	public boolean isLogin() {
		return share.getBoolean("isLogin", false);
	}

	public void syncLoginInfo() {
		// Skipped when logged out or already synced; until one sync succeeds, each call starts
		// another worker thread.
		if (!isLogin())
			return;
		if (isSynced_loginInfo)
			return;
		new Thread(){
			@Override
			public void run() {
				ShowService.Result rst = ShowServiceImpl.getThis().syncLoginInfo();
				if (ShowService.checkAvailable_noToast(rst)) {
					// Written from the worker thread; isSyncLoginInfo reads it from whatever
					// thread calls it.
					isSynced_loginInfo = true;
				}
			}
		}.start();
	}

	public boolean isSyncLoginInfo() {
		return isSynced_loginInfo;
	}
	public boolean hasShortcut() {
		return share.getBoolean("hasShortcut", false);
	}

	public void setShortcut(boolean hasShortcut) {
		share.edit().putBoolean("hasShortcut", hasShortcut).commit();
	}

	public void enableNotify(boolean enable,int notifyType){
		// Key example: notifyType 2 is stored as "eNotify_2".
		share_notify.edit().putBoolean("eNotify_"+notifyType, enable).commit();
	}

	public boolean isNotifyEnabled(int notifyType){
		// A type that was never set counts as enabled.
		return share_notify.getBoolean("eNotify_"+notifyType,true);
	}

	public void resetNotify(){
	}

	/**
	 * Compares the stored version with the running one: none stored gives NEW_INSTALL, a different
	 * one gives UPDATE, and both of these save the current version; an equal one gives AGAIN.
	 */
	public void markOpenApp(){
		if(isOpenMarked)
			return;
		isOpenMarked=true;
		String lastVersion=share.getString("lastVersion", "");
		String thisVersion=Util.getAppVersion();
		if(TextUtils.isEmpty(lastVersion)){
			launchMode=LMODE_NEW_INSTALL;
			share.edit().putString("lastVersion", thisVersion).commit();
		}else if(!thisVersion.equals(lastVersion)){
			launchMode=LMODE_UPDATE;
			share.edit().putString("lastVersion", thisVersion).commit();
		}else{
			launchMode=LMODE_AGAIN;
		}
		
	}
	
	public int getLaunchMode(){
		return launchMode;
	}
	
	public boolean isFirstOpen(){
		// True for both a new install and an update.
		return launchMode!=LMODE_AGAIN;
	}
	
	public boolean toShowIntro(){
		return launchMode==LMODE_NEW_INSTALL;
	}
	
	
	/**
	 * Updates the cached MyLoc in place, so objects already returned by getMyLoc see the new
	 * values; both are stored as strings.
	 */
	public void setMyLoc(double lng, double lat){
		if(myLoc==null){
			myLoc=new MyLoc(lng, lat);
		}else{
			myLoc.lng=lng;
			myLoc.lat=lat;
		}
		SharedPreferences.Editor editor=share.edit();
		editor.putString("myLoc_lng", Double.toString(lng));
		editor.putString("myLoc_lat", Double.toString(lat));
		editor.commit();
	}
	
	public MyLoc getMyLoc(){
		if(myLoc==null){
			// The first read after a restart rebuilds the location from storage; if none was ever
			// saved both default strings parse to 0.0.
			myLoc=new MyLoc(Double.valueOf(share.getString("myLoc_lng", "0")),Double.valueOf(share.getString("myLoc_lat", "0")));
		}
		return myLoc;
	}

	/**
	 * Mutable holder; this class sets lng and lat but never updateTime.
	 */
	public static class MyLoc{
		public MyLoc(){};
		public MyLoc(double lng,double lat){
			this.lng=lng;
			this.lat=lat;
		}
		public double lng;
		public double lat;
		public long updateTime;
		public void setValue(double lng,double lat){
			this.lng=lng;
			this.lat=lat;
		}
	}

	public HashMap<String, String> getConfigData() {
		return hmConfigData;
	}
	/**
	 * Example: param "a,b", both keys mapped to JSON with text X and Y, split "/" gives "X/Y";
	 * keys missing from the map are skipped.
	 */
	public String getShihe(String param, String split) {
		String srts = "";
		String[] arr = param.split(",");
		for (int i = 0; i < arr.length; i++) {
			if (hmConfigData.containsKey(arr[i])) {

				// The separator is added before parsing, so a value that fails to parse still
				// leaves its separator in the result.
				if (!srts.isEmpty())
					srts += split;
				try {
					JSONObject jsonRet = new JSONObject(hmConfigData.get(arr[i]));
					srts += jsonRet.getString("text");
				} catch (Exception e) {
				}
			}
		}
		return srts;
	}

	/**
	 * Earth's equatorial radius in metres.
	 */
	private final double EARTH_RADIUS = 6378137.0;

	/**
	 * Haversine distance: inputs in degrees, result in metres rounded to four decimal places.
	 */
	public double gps2m_distance(double lat_a, double lng_a, double lat_b,
								  double lng_b) {
		double radLat1 = (lat_a * Math.PI / 180.0);
		double radLat2 = (lat_b * Math.PI / 180.0);
		double a = radLat1 - radLat2;
		double b = (lng_a - lng_b) * Math.PI / 180.0;
		double s = 2 * Math.asin(Math
				.sqrt(Math.pow(Math.sin(a / 2), 2)
						+ Math.cos(radLat1) * Math.cos(radLat2)
						* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Multiplying by 10000, rounding and dividing keeps four decimals, for example 1234.567891
		// becomes 1234.5679.
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}
	public String gps2m(double lat_a, double lng_a, double lat_b,
						double lng_b) {
		// The metres are divided by 1000 here and multiplied back inside formateDis, so the
		// thresholds there work in metres.
		return formateDis(gps2m_distance(lat_a, lng_a, lat_b, lng_b) / 1000.0);
	}
	/**
	 * Expects kilometres. Examples: 1.234 gives "1.2KM", 0.3 gives "300.0M", 0.03 gives the
	 * under-50 m label, 1500 gives "1.5MM"; String.format uses the default locale's decimal
	 * separator.
	 */
	public String formateDis(double s) {
		s *= 1000.0;
		if (s >= 1000000) {
			return String.format("%.1fMM", s / 1000000.0);
		} else if (s >= 1000) {
			return String.format("%.1fKM", s / 1000.0);
		} else if (s >= 50) {
			return String.format("%.1fM", s);
		} else if (s >= 20) {
			return String.format("小于50M");
		} else {
			return String.format("小于20M");
		}
	}

	public String getLevel(float starValue) {
		// Only an exact 0 counts as uncertified; any other value, negative ones included, counts
		// as certified.
		if (starValue == 0) {
			return "未认证";

		} else {
			return "已认证";
		}
	}

	final double x_pi = 52.35987755982988;

	/**
	 * 高德转百度坐标系
	 * 
	 * @param gg_lat
	 * @param gg_lon
	 */
	public MyLoc bd_encrypt(double gg_lat, double gg_lon) {
		double x = gg_lon, y = gg_lat;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
		double bd_lon = z * Math.cos(theta) + 0.0065;
		double bd_lat = z * Math.sin(theta) + 0.006;
		MyLoc tloc;
		try {
			tloc = new MyLoc(bd_lon, bd_lat);
		} catch (Exception e) {
			tloc = new MyLoc(0, 0);
		}
		return tloc;
	}

	/**
	 * 百度转高德
	 * 
	 * @param bd_lat
	 * @param bd_lon
	 */
	public MyLoc bd_decrypt(double bd_lat, double bd_lon) {
		// Removes the offsets first and then applies the polar adjustment with opposite signs; it
		// approximately undoes bd_encrypt but is not an exact inverse, because the adjustment is
		// evaluated at the shifted point.
		double x = bd_lon - 0.0065, y = bd_lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
		double gg_lon = z * Math.cos(theta);
		double gg_lat = z * Math.sin(theta);
		MyLoc tloc;
		try {
			tloc = new MyLoc(gg_lon, gg_lat);
		} catch (Exception e) {
			tloc = new MyLoc(0, 0);
		}
		return tloc;
	}

}
