package com.quasavan.shop.service.impl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import com.alibaba.fastjson.JSON;
import com.quasavan.shop.bean.AddressBean;
import com.quasavan.shop.bean.AdsKeywordsBean;
import com.quasavan.shop.bean.CoinExchangeBean;
import com.quasavan.shop.bean.CommentBean;
import com.quasavan.shop.bean.DIYBean;
import com.quasavan.shop.bean.DiyArticleBean;
import com.quasavan.shop.bean.DiyClassBean;
import com.quasavan.shop.bean.FeedBack;
import com.quasavan.shop.bean.GeTuiBean;
import com.quasavan.shop.bean.HairBean;
import com.quasavan.shop.bean.HairPkgBean;
import com.quasavan.shop.bean.HairerListBean;
import com.quasavan.shop.bean.MessageBean;
import com.quasavan.shop.bean.MessageItemBean;
import com.quasavan.shop.bean.MyActivity;
import com.quasavan.shop.bean.MyItem;
import com.quasavan.shop.bean.MyRecord;
import com.quasavan.shop.bean.RecommendAppBean;
import com.quasavan.shop.bean.RegBean;
import com.quasavan.shop.bean.ReserveBean;
import com.quasavan.shop.bean.SearchBean;
import com.quasavan.shop.bean.ShareImageBean;
import com.quasavan.shop.bean.ShopBean;
import com.quasavan.shop.bean.SimpleUserBean;
import com.quasavan.shop.bean.StorePicBean;
import com.quasavan.shop.bean.StorePicsAndLocBean;
import com.quasavan.shop.bean.UnreadBean;
import com.quasavan.shop.bean.UpdateBean;
import com.quasavan.shop.bean.UserInfoBean;
import com.quasavan.shop.bean.UserVerifyBean;
import com.quasavan.shop.bean.ValuationBean;
import com.quasavan.shop.bean.ZEvaluateBean;
import com.quasavan.shop.bean.ZOrderBean;
import com.quasavan.shop.core.MyApplication;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.database.StoredData;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.ss_bean.Ss_AddressInfo;
import com.quasavan.shop.ss_bean.Ss_AreaItems;
import com.quasavan.shop.ss_bean.Ss_BalanceItem;
import com.quasavan.shop.ss_bean.Ss_CateData;
import com.quasavan.shop.ss_bean.Ss_CheckCodeBean;
import com.quasavan.shop.ss_bean.Ss_CircleBean;
import com.quasavan.shop.ss_bean.Ss_DistrictBean;
import com.quasavan.shop.ss_bean.Ss_FriendBean;
import com.quasavan.shop.ss_bean.Ss_HairData;
import com.quasavan.shop.ss_bean.Ss_HairHome;
import com.quasavan.shop.ss_bean.Ss_HairStoreData;
import com.quasavan.shop.ss_bean.Ss_ItemsBannerData;
import com.quasavan.shop.ss_bean.Ss_ItemsCart;
import com.quasavan.shop.ss_bean.Ss_ItemsData;
import com.quasavan.shop.ss_bean.Ss_ItemsDetail_DesignPrice;
import com.quasavan.shop.ss_bean.Ss_ItemsDetail_Detail;
import com.quasavan.shop.ss_bean.Ss_ItemsDetail_Evl;
import com.quasavan.shop.ss_bean.Ss_ItemsDetail_RelItems;
import com.quasavan.shop.ss_bean.Ss_MyScoreBean;
import com.quasavan.shop.ss_bean.Ss_OrderDetailInfo;
import com.quasavan.shop.ss_bean.Ss_OrderInfo;
import com.quasavan.shop.ss_bean.Ss_PayCountUserInfo;
import com.quasavan.shop.ss_bean.Ss_PersonalCenterBean;
import com.quasavan.shop.ss_bean.Ss_PersonalHomeBean;
import com.quasavan.shop.ss_bean.Ss_RedPacket;
import com.quasavan.shop.ss_bean.Ss_Refund_detail;
import com.quasavan.shop.ss_bean.Ss_ShopHair;
import com.quasavan.shop.ss_bean.Ss_StoreItems;
import com.quasavan.shop.ss_bean.Ss_SubCateData;
import com.quasavan.shop.ss_bean.Ss_Tk_reason;
import com.quasavan.shop.ss_bean.Ss_Tk_type;
import com.quasavan.shop.ss_bean.Ss_UpgradeBean;
import com.quasavan.shop.ss_bean.Ss_UserBean;
import com.quasavan.shop.ss_bean.Ss_UserNewDataBean;
import com.quasavan.shop.ss_utils.PropertyUtil;
import com.quasavan.shop.utils.AppConfig;
import com.quasavan.shop.utils.DESEncrypt;
import com.quasavan.shop.utils.JsonUtil;
import com.quasavan.shop.utils.ShowData;
import com.quasavan.shop.utils.Util;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends ShowService, whose nested Result type carries resultCode, msg, state, data and data1
 * back to callers; getThis hands out one shared instance.
 */
public class ShowServiceImpl extends ShowService{

	private String baseUrlIOS = "http://ai.service.example/api/api.php?";
	/**
	 * Endpoint base for every request and upload; the system property "shop.api.url" overrides the
	 * built-in default. It is read when the instance is constructed, so changing the property
	 * after getThis has created the singleton has no effect.
	 */
	private String baseUrl = System.getProperty("shop.api.url", "http://shop-api.example/api/api.php?");
	/**
	 * Query prefix placed between baseUrl and the request text; the URL-encoded JSON becomes the
	 * value of the trailing vars parameter, e.g. baseUrl + "version=v2&vars=" + the encoded
	 * {"action":"hair_get_count"}.
	 */
	private String preParams = "version=v2&vars=";
	/**
	 * Shared instance, created lazily by getThis and returned unchanged on later calls.
	 */
	private static ShowService instance;
	
	/**
	 * Constructs the instance on the first call and returns the cached object from then on, so
	 * every caller sees the same baseUrl and the same logo fields.
	 */
	public static ShowService getThis()
	{
		if(null != instance)
		{
			return instance;
		}
		instance = new ShowServiceImpl();
		return instance;
	}
	
	/**
	 * URL-encodes the JSON text as UTF-8, prefixes preParams and runs the whole string through
	 * DESEncrypt.encrypt; an encoding failure is only printed, and the unencoded text is then
	 * encrypted.
	 */
	private String getEncUrl(String stat) 
	{
		try {
			stat = URLEncoder.encode(stat, "utf-8");
		} catch (Exception e1) {e1.printStackTrace();}
		stat = DESEncrypt.encrypt(preParams + stat);
		return stat;
	}
	/**
	 * 获取未读消息条数
	 */
	public Result getMsgsNCmts_notRead(UnreadBean unread){
		// Asks for unread counts of the logged-in user; when getLoginInfo returns null the
		// exception is printed and the request goes out with the action only.
		JSONObject json = new JSONObject();
		try
		{
			json.put("action", "user_msg_new_count_get");
			json.put("uid", StoredData.getThis().getLoginInfo().getUid());
		}catch(Exception e){e.printStackTrace();}
		String stat = json.toString();
		Result rst = new Result();
		try
		{
			// On success three counters are copied onto the caller's UnreadBean from count,
			// comment_count and order_count; a missing key throws JSONException, giving code 2,
			// possibly after some setters already ran.
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if(jsonRet.getInt("status") == 0)
			{
				rst.resultCode = 3;rst.msg = jsonRet.getString("message");
			}else{
				JSONObject joRst = jsonRet.getJSONObject("result");
				unread.setMsgCnt(joRst.getInt("count"));
				unread.setCmtCnt(joRst.getInt("comment_count"));
				unread.setOrderCnt(joRst.getInt("order_count"));
			}
		}catch(Exception e){e.printStackTrace();rst.resultCode = 2;}
		return rst;
	}
	/**
	 * 店铺，添加图片
	 */
	public Result addStorePic(String img, StorePicBean storePic){
		// Two steps: upload the local file, then register the returned path with
		// store_viewpic_set. An upload reply with a status other than 1 leaves pics empty but
		// still sends the second request; an exception while uploading or parsing returns code 2
		// without it.
		Result rst = new Result();
		JSONArray arrImgs = new JSONArray();
		try
		{
			JSONObject jsonImg = new JSONObject(uploadImg(img, ""));
			if(jsonImg.getInt("status") == 1){
				arrImgs.put(jsonImg.getJSONObject("result").getString("imgs"));
			}
		}catch(Exception e){e.printStackTrace();rst.resultCode = 2;return rst;}
		JSONObject json = new JSONObject();
		try
		{
			json.put("action", "store_viewpic_set");
			json.put("uid", StoredData.getThis().getLoginInfo().getUid());
			json.put("pics", arrImgs);
		}catch(Exception e){}
		String stat = json.toString();
		try
		{
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if(jsonRet.getInt("status") == 0)
			{
				rst.resultCode = 3;rst.msg = jsonRet.getString("message");
			}else{
				//获取成功
				JSONObject jo = jsonRet.getJSONObject("result").getJSONArray("viewpics").getJSONObject(0);
				// Only the first element of result.viewpics is copied into storePic; an empty
				// array throws and the call reports code 2.
				storePic.setVid(jo.getLong("vid"));
				storePic.setUid(jo.getLong("uid"));
				storePic.setSrc(jo.getString("src"));
				storePic.setDateline(jo.getString("dateline"));
			}
		}catch(Exception e){e.printStackTrace();rst.resultCode = 2;}
		return rst;
	}
	/**
	 * 接收、拒绝 发型师的认证申请
	 * @param targetId
	 * @param toPass
	 */
	public Result passBind(long targetId, boolean toPass)
	{
		// Which id is sent as store and which as stylist depends on the caller's group: gid 9
		// makes the logged-in user s_uid and targetId h_uid, and any other gid swaps them.
		JSONObject json = new JSONObject();
		try
		{
			long s_uid, h_uid;
			if(StoredData.getThis().getLoginInfo().getGid() == 9)
			{
				s_uid = StoredData.getThis().getLoginInfo().getUid();
				h_uid = targetId;
			}else{
				s_uid = targetId;
				h_uid = StoredData.getThis().getLoginInfo().getUid();
			}
			json.put("action", "store_hairstylist_status_set");
			json.put("s_uid", s_uid);
			json.put("h_uid", h_uid);
			json.put("status", toPass?1:0);//0拒绝，1通过
			
		}catch(Exception e){e.printStackTrace();}
		String stat = json.toString();
		Result rst = new Result();
		try
		{
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if(jsonRet.getInt("status") == 0)
			{
				rst.resultCode = 3;rst.msg = jsonRet.getString("message");
			}
		}catch(Exception e){e.printStackTrace();rst.resultCode = 2;}
		return rst;
	}
	/**
	 * 获取后台信息
	 */
	public int[] getMsgCount()
	{
		JSONObject json = new JSONObject();
		// The last-check time is read from the "timestamp" preferences under "millsecond"; when
		// absent, the default is the current time divided by 1000, i.e. seconds.
		long millsecond=MyApplication.getThis().getSharedPreferences("timestamp", 0).getLong("millsecond", System.currentTimeMillis()/1000);
		try{
			json.put("action", "user_new_count_get");
			Log.e("info", "millsecond = " + millsecond);
			json.put("lasttime", millsecond);
			json.put("uid", StoredData.getThis().getLoginInfo().getUid());
		}catch(Exception e){e.printStackTrace();}
		String stat = json.toString();
		try{
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			// Returns {count1, count2} only for status 1; any other status or an exception returns
			// null, so callers must check for null before indexing.
			if(jsonRet.getInt("status") == 1){
				JSONObject joRst = jsonRet.getJSONObject("result");
				return new int[]{joRst.getInt("count1"), joRst.getInt("count2")};
			}
		}catch(Exception e){e.printStackTrace();}
		return null;
	}
	/**
	 * 获取配置数据
	 */
	public void setConfigData(){
		HashMap<String, String> hmdata = null;
		JSONObject json = new JSONObject();
		try
		{
			json.put("action", "code_dict_get");
		}catch(Exception e){e.printStackTrace();}
		String stat = json.toString();
		try{
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			// The shared config map from StoredData is cleared only after a status 1 reply, so a
			// failed call keeps the previous values.
			if(jsonRet.getInt("status") == 1){
				JSONObject jsonObj = jsonRet.getJSONObject("result");
				Iterator it = jsonObj.keys();
				hmdata = StoredData.getThis().getConfigData();
				// Every key of result is copied with its value converted by toString, so nested
				// objects or numbers are stored as text, e.g. 5 becomes "5".
				hmdata.clear();
				while(it.hasNext()){
					String key = it.next().toString();
					hmdata.put(key, jsonObj.get(key).toString());
				}
			}
		}catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * 获取发型的未读数量
	 */
	public int getUnlookHairCount()
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("action", "hair_get_count");
		}catch(Exception e){e.printStackTrace();}
		String stat = json.toString();
		try
		{
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			// Returns result.total for status 1 and 0 otherwise, so a failed request reads the
			// same as zero unseen items.
			if(jsonRet.getInt("status") == 1)
			{
				JSONObject joRst = jsonRet.getJSONObject("result");
				return joRst.getInt("total");
			}
		}catch(Exception e){e.printStackTrace();}
		return 0;
	}
	/**
	 * 店铺，删除图片
	 */
	public Result delStorePic(long imgId){
		// Deletes one store picture by its vid for the logged-in user; nothing local is updated,
		// so callers remove the picture from their own list.
		JSONObject json = new JSONObject();
		try{
			json.put("action", "store_viewpic_del");
			json.put("uid", StoredData.getThis().getLoginInfo().getUid());
			json.put("vid", imgId);
		}catch(Exception e){e.printStackTrace();}
		String stat = json.toString();
		Result rst = new Result();
		try{
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if(jsonRet.getInt("status") == 0){
				rst.resultCode = 3;rst.msg = jsonRet.getString("message");
			}
		}catch(Exception e){e.printStackTrace();rst.resultCode = 2;}
		return rst;
	}
	/**
	 * 店铺，获取图片
	 */
	public Result getStorePics(StorePicsAndLocBean storePicsNLoc, long uid){
		// Takes the uid as a parameter rather than reading the logged-in user, and hands result to
		// JsonUtil.parseStorePic to fill storePicsNLoc.
		JSONObject json = new JSONObject();
		try{
			json.put("action", "store_viewpic_get");
			json.put("uid", uid);
		}catch(Exception e){e.printStackTrace();}
		String stat = json.toString();
		Result rst = new Result();
		try{
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if(jsonRet.getInt("status") == 0){
				rst.resultCode = 3;rst.msg = jsonRet.getString("message");
			}else{
				JsonUtil.parseStorePic(jsonRet.getJSONObject("result"), storePicsNLoc);
			}
		}catch(Exception e){e.printStackTrace();rst.resultCode = 2;}
		return rst;
	}
	/**
	 * 绑定和取消绑定
	 */
	public Result bindTarget(long targetId, boolean toBind){
		// toBind is written as a JSON boolean (true or false), whereas passBind sends status as 1
		// or 0.
		JSONObject json = new JSONObject();
		try{
			json.put("action", "store_hairstylist_bind");
			json.put("uid", StoredData.getThis().getLoginInfo().getUid());
			json.put("bind_uid",  targetId);
			json.put("bind", toBind);
		}catch(Exception e){e.printStackTrace();}
		String stat = json.toString();
		Result rst = new Result();
		try{
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if(jsonRet.getInt("status") == 0){
				rst.resultCode = 3;rst.msg = jsonRet.getString("message");
			}
		}catch(Exception e){e.printStackTrace();rst.resultCode = 2;}
		return rst;
	}
	/**
	 * 获取发型师的本人材料
	 */
	public Result getHairerData(List<MyItem> items, List<String> skills, List<MyActivity> activitys, long uid){
		JSONObject json = new JSONObject();
		JSONArray array1 = new JSONArray(),array2 = new JSONArray(),array3 = new JSONArray();
		try
		{
			json.put("action", "xiu_store_get");
			json.put("uid", uid);
		}catch(Exception e){e.printStackTrace();}
		String stat = json.toString();
		Log.e("ingo", "getHairerDate stat = " + stat);
		Result rst = new Result();
		try
		{
			JSONObject jsonRet = new JSONObject(doRequest(stat));

			if(jsonRet.getInt("status") == 0)
			{
				rst.resultCode = 3;rst.msg = jsonRet.getString("message");
			}
			else if(jsonRet.getInt("status") == 1)
			{
				Log.e("info", "jsonRet = " + jsonRet);
				// getString yields the text of result whether the server sends an object or a
				// string, and the text is parsed again as an object.
				if(jsonRet.getString("result") != null)
				{
					JSONObject jObject = new JSONObject(jsonRet.getString("result"));
					Log.e("info", "jObject = " + jObject);
					// params0 holds service items (name, shopPrice, xiuPrice, coin, remark),
					// params1 skill names and params2 activities; uploadHairerDate writes the same
					// three keys in the same shape.
					JSONArray array = jObject.getJSONArray("params0");
					
					// Entries are appended to the caller's lists without clearing them, so passing
					// lists that already hold data yields duplicates.
					for(int i=0;i<array.length();i++)
					{
						JSONObject iObject = array.getJSONObject(i);
						MyItem item = new MyItem(iObject.getString("name"), iObject.getString("shopPrice"), iObject.getString("xiuPrice"),
								iObject.getString("coin"), iObject.getString("remark"));
						Log.e("info", "item = " + item.toString());
						items.add(item);
					}
					array = jObject.getJSONArray("params1");
					
					for(int i=0;i<array.length();i++)
					{
						JSONObject iObject = array.getJSONObject(i);
						skills.add(iObject.getString("name"));
					}
					array = jObject.getJSONArray("params2");
					
					for(int i=0;i<array.length();i++)
					{
						JSONObject iObject = array.getJSONObject(i);
						MyActivity item = new MyActivity(iObject.getString("img"), iObject.getString("title")
								,iObject.getString("desc"),iObject.getString("price"));
						activitys.add(item);
					}
				}
				else {Log.e("info","return !!!");}
			}
		}catch(Exception e){e.printStackTrace();rst.resultCode = 2;}
		return rst;
	}
	
	/**
	 * 上传发型师的本人材料
	 */
	public Result uploadHairerDate(List<MyItem> items, List<String> skills, List<MyActivity> activitys, String type){
		JSONObject json = new JSONObject();
		JSONArray array1 = new JSONArray(),array2 = new JSONArray(),array3 = new JSONArray();
		try
		{
			// Serialises the three lists into params0, params1 and params2 in the shape
			// getHairerData reads back, e.g. one skill "perm" becomes [{"name":"perm"}].
			for(int i=0;i<items.size();i++)
			{
				MyItem item = items.get(i);
				JSONObject object = new JSONObject();
				object.put("name", item.getName());
				object.put("shopPrice", item.getShopPrice());
				object.put("xiuPrice", item.getXiuPrice());
				object.put("coin", item.getCoin());
				object.put("remark", item.getRemark());
				array1.put(object);
			}
			
			for(int i=0;i<skills.size();i++)
			{
				String skill = skills.get(i);
				JSONObject object = new JSONObject();
				object.put("name", skill);
				array2.put(object);
			}
			
			for(int i=0;i<activitys.size();i++)
			{
				MyActivity activity = activitys.get(i);
				JSONObject object = new JSONObject();
				object.put("title", activity.getTitle());
				object.put("desc", activity.getDesc());
				object.put("price", activity.getPrice());
				object.put("img", activity.getImgsrc());
				array3.put(object);
			}
			
			json.put("action", "xiu_store");
			json.put("params0", array1);
			json.put("params1", array2);
			json.put("params2", array3);
			// type is passed through unchanged alongside the logged-in uid; its values are
			// interpreted only by the server.
			json.put("type", type);
			json.put("uid", StoredData.getThis().getLoginInfo().getUid());
		}catch(Exception e){e.printStackTrace();}
		String stat = json.toString();
		Log.e("ingo", "uploadHairerDate stat = " + stat);
		Result rst = new Result();
		try
		{
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if(jsonRet.getInt("status") == 0)
			{
				rst.resultCode = 3;rst.msg = jsonRet.getString("message");
			}
		}catch(Exception e){e.printStackTrace();rst.resultCode = 2;}
		return rst;
	}
	/**
	 * 获取店铺的员工信息
	 */
	public Result getHairers_InSalon(long s_uid, List<SimpleUserBean> listHairers){
		// Lists the stylists of store s_uid; the reply is parsed with the same helper used for
		// follow and fan lists, into SimpleUserBean entries.
		JSONObject json = new JSONObject();
		try
		{
			json.put("action", "store_hairstylist_get");
			json.put("s_uid", s_uid);
		}catch(Exception e){}
		String stat = json.toString();
		Result rst = new Result();
		try
		{
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if(jsonRet.getInt("status") == 0)
			{
				rst.resultCode = 3;rst.msg = jsonRet.getString("message");
			}
			else{
				JsonUtil.parseAttentionList(jsonRet.getJSONArray("result"), listHairers);
			}
		}catch(Exception e){e.printStackTrace();rst.resultCode = 2;}
		return rst;
	}
	/**
	 * 传递用户的经纬度
	 * @param lng
	 * @param lat
	 */
	public Result updatePos(double lng,double lat){
		JSONObject json = new JSONObject();
		try{
			// Coordinates pass through StoredData.bd_decrypt before sending; that call takes (lat,
			// lng) while this method takes (lng, lat), so the order swaps here.
			StoredData.MyLoc loc = StoredData.getThis().bd_decrypt(lat, lng);
			json.put("action", "user_lbs_set");
			json.put("uid", StoredData.getThis().getLoginInfo().getUid());
			json.put("lng",loc.lng);
			json.put("lat", loc.lat);
		}catch(Exception e){}
		String stat = json.toString();
		Result rst = new Result();
		try{
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if(jsonRet.getInt("status") == 0){
				rst.resultCode = 3;rst.msg = jsonRet.getString("message");
			}
		}catch(Exception e){e.printStackTrace();rst.resultCode = 2;}
		return rst;
	}
	/**
	 * 获取推荐软件列表
	 */
	public Result getRecommendApps(List<RecommendAppBean> apps){
		// Fills apps from the result array; no paging parameter is sent, so the whole list arrives
		// in one reply.
		JSONObject json = new JSONObject();
		try{
			json.put("action", "user_edit_soft_get");
		}catch(Exception e){}
		String stat = json.toString();
		Result rst = new Result();
		try{
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if(jsonRet.getInt("status") == 0){
				rst.resultCode = 3;rst.msg = jsonRet.getString("message");
			}else{
				JsonUtil.parseRecommendApps(jsonRet.getJSONArray("result"), apps);
			}
		}catch(Exception e){e.printStackTrace();rst.resultCode = 2;}
		return rst;
	}
	
	
	
	
	
	/**
	 * 连接网络提取图片
	 */
	private Bitmap mBitmap;
	/**
	 * Set to "logo.png" by connectNet and DownloadLogo just before the bitmap is saved under
	 * LOGO_PATH.
	 */
	private String mFileName;
	/**
	 * Computed once when the class loads from the external storage root; saveFile creates only
	 * this last directory level.
	 */
	private static final String LOGO_PATH = Environment.getExternalStorageDirectory() + "/download_test/";
	String imgSrc = "";
	/**
	 * Downloads imgSrc and saves it as logo.png on whichever thread runs it; a failed download
	 * leaves mBitmap at its earlier value.
	 */
	private Runnable connectNet = new Runnable()
	{
		@Override
		public void run() 
		{
			try 
			{
				mFileName = "logo.png";
				byte[] data = getImage(imgSrc);
				if(data != null)
				{
					mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				}
				// A null mBitmap makes getByteCount throw, and the catch below then skips
				// saveFile.
				Log.e("INFO", "mBitmap = " + mBitmap + " count = " + mBitmap.getByteCount());
				saveFile(mBitmap, mFileName);
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Fetches through Apache HttpClient and decodes the body straight into a Bitmap; a non-200
	 * status or any error returns null, and the connection manager is shut down in finally in
	 * every case.
	 */
	public Bitmap getNetWorkBitmap(String urlString) 
	{
		Bitmap bitmap = null;
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(urlString);
		try{
			HttpResponse resp = httpclient.execute(httpget);
			if (200 == resp.getStatusLine().getStatusCode()) 
			{
				HttpEntity entity = resp.getEntity();
				InputStream in = entity.getContent();
				bitmap = BitmapFactory.decodeStream(in);
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		} finally 
		{
			httpclient.getConnectionManager().shutdown();
		}
		return bitmap;
	}
	/**
	 * 获取网络图片资源
	 */
	public byte[] getImage(String path) throws Exception 
	{
		try
		{
			// Opens a GET with a 5-second connect timeout and returns the whole body only for HTTP
			// 200; errors are printed and give null, so callers test the array for null.
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			// The stream is requested before the status check; for error statuses
			// HttpURLConnection throws at this point, and the catch turns that into null.
			InputStream inStream = conn.getInputStream();
			if (conn.getResponseCode() == 200) 
			{
				return readStream(inStream);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns the open body stream for HTTP 200 and null otherwise; unlike getImage, exceptions
	 * propagate, and the caller owns the stream and has to close it.
	 */
	public InputStream getImageStream(String path) throws Exception
	{
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		if (conn.getResponseCode() == 200) 
		{
			return conn.getInputStream();
		}
		return null;
	}
	/**
	 * 获取字节数据
	 */
	public static byte[] readStream(InputStream inStream) throws Exception
	{
		// Copies in 1 KB chunks until read returns -1, then closes both streams, so the input
		// stream is consumed and closed on return.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) 
		{
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}
	/**
	 * 保存图片
	 */
	public void saveFile(Bitmap bm, String fileName) throws IOException 
	{
		// mkdir creates only the last directory level, so the external storage root has to exist
		// already.
		File dirFile = new File(LOGO_PATH);
		if(!dirFile.exists())
		{
			dirFile.mkdir();
		}
		File myCaptureFile = new File(LOGO_PATH, fileName);
		if(!myCaptureFile.exists())
		{
			myCaptureFile.createNewFile();
		}
		// FileOutputStream truncates an existing file, so each save fully replaces the previous
		// logo.png.
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
		// PNG is lossless and ignores the quality argument; 100 is passed only because the API
		// requires a value.
		bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
		bos.flush();
		bos.close();
	}
	
	/**
	 * 在后台任务中检查远程图片是否更新
	 */
	@Override
	public void  isRemoteImageNewer(File defaultImg,Context c)
	{
		// Only starts GetJsonTask and returns at once; the check, preference writes and any
		// download happen through AsyncTask, which has to be started from the main thread.
		new GetJsonTask(defaultImg,c).execute();
	}
	
	/**
	 * Hashes the file in 1 KB chunks and returns "" for a path that is not a regular file or on
	 * any read error.
	 */
	public static String getFileMD5(File file) 
	{
		if(!file.isFile())
		{
			return "";
		}
		MessageDigest digest = null;
		FileInputStream in = null;
		byte buffer[] = new byte[1024];
		int len;
		try
		{
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			while ((len = in.read(buffer, 0, 1024)) != -1)
			{
				digest.update(buffer, 0, len);
			}
			in.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return "";
		}
		// Signum 1 treats the digest as unsigned, but toString(16) omits leading zeros, so the hex
		// text can be shorter than 32 characters and must be compared only with values made the
		// same way.
		BigInteger bigInt = new BigInteger(1, digest.digest());
		return bigInt.toString(16);
	}
	
	@Override
	public Result getAds(AdsKeywordsBean adsKeywords, long dateline) {
		JSONObject json = new JSONObject();
		
		try {
			json.put("action", "user_ad_keyword_get");
			json.put("dateline", dateline);
		} catch (Exception e) {
		}
		
		String stat = json.toString();
		Result rst = new Result();
		
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				JSONObject joRst = jsonRet.getJSONObject("result");
				
				// The parsed result both fills adsKeywords and is cached as raw JSON text through
				// ShowData.updateAdsKeywords.
				JsonUtil.parseAds(joRst, adsKeywords);
				ShowData.updateAdsKeywords(joRst.toString());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		
		return rst;
	}

	@Override
	public Result getHairerCount(String scity, List<String> lstHaierCount) {
		JSONObject json = new JSONObject();
		
		try {
			json.put("action", "hairdresser_count_get");
			json.put("city", scity);
		} catch (Exception e) {
		}
		
		String stat = json.toString();
		Result rst = new Result();
		
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				JSONObject joRst = jsonRet.getJSONObject("result");
				
				String cnt = JsonUtil.parseInfo(joRst);
				
				// The count string goes into index 0 of the caller's list with set, so the list
				// must already hold one element; an empty list throws IndexOutOfBoundsException
				// and the call reports code 2.
				lstHaierCount.set(0, cnt);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		
		return rst;
	}

	@Override
	public Result getHairs(List<HairBean> listHairs, long pack_id) {
		JSONObject json = new JSONObject();
		
		try {
			json.put("action", "hairsoft_list_info_get");
			json.put("pack_id", pack_id);
		} catch (Exception e) {
		}
		
		String stat = json.toString();
		Result rst = new Result();
		
		try {
			// Calls GetRequest directly rather than doRequest; in this class both take the same
			// path, but an override of doRequest would not reach this call.
			JSONObject jsonRet = new JSONObject(GetRequest(stat));
			
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				JSONArray ja = jsonRet.getJSONArray("result");
				
				JsonUtil.parseHairs(ja, listHairs);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		
		return rst;
	}

	@Override
	public Result getHairPackages(List<HairPkgBean> listHairPackages, List<Long> listIdsDowned) {
		JSONObject json = new JSONObject();
		
		try {
			json.put("action", "hairsoft_list_class_get");
			// The downloaded ids are wrapped in a JSONArray, e.g. a list of 3 and 7 becomes
			// "ids":[3,7]; this request also bypasses doRequest.
			json.put("ids", new JSONArray(listIdsDowned));
		} catch (Exception e) {
		}
		
		String stat = json.toString();
		Result rst = new Result();
		
		try {
			JSONObject jsonRet = new JSONObject(GetRequest(stat));
			
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				JSONArray ja = jsonRet.getJSONArray("result");
				
				JsonUtil.parseHairPkgs(ja, listHairPackages);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		
		return rst;
	}

	@Override
	public Result bindGT(String gtId) {
		
		JSONObject json = new JSONObject();
		
		try {
			// Registers push client id gtId under gt_clientid for the logged-in user; only a
			// refusal message comes back.
			json.put("action", "user_msg_client_set");
			json.put("uid", StoredData.getThis().getLoginInfo().getUid());
			json.put("gt_clientid", gtId);
		} catch (Exception e) {
		}
		
		String stat = json.toString();
		Result rst = new Result();
		
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		
		return rst;
	}

	@Override
	public Result getNotifyList(List<GeTuiBean> listGTBeans, int page) {
		
		JSONObject json = new JSONObject();
		
		try {
			json.put("action", "user_msg_center_get");
			json.put("uid", StoredData.getThis().getLoginInfo().getUid());
			// page is passed through as given; the list parsing is left to JsonUtil.parseGTBeans.
			json.put("page", page);
		} catch (Exception e) {
		}
		
		String stat = json.toString();
		Result rst = new Result();
		
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				JSONArray ja = jsonRet.getJSONArray("result");
				
				JsonUtil.parseGTBeans(ja, listGTBeans);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		
		return rst;
	}

	@Override
	public Result getValuationList(List<ValuationBean> valuations, long hairerId, int page) {
		
		JSONObject json = new JSONObject();
		
		try {
			// hairerId goes out as uid, naming the profile whose comments are listed rather than
			// the viewer.
			json.put("action", "user_home_comment_get");
			json.put("uid", hairerId);
			json.put("page", page);
		} catch (Exception e) {
		}
		
		String stat = json.toString();
		Result rst = new Result();

		try {
			
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				JSONArray ja = jsonRet.getJSONArray("result");
				
				JsonUtil.parseValuationList(ja, valuations);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		
		return rst;
	}

	@Override
	public Result giveValuation(long hairerId, String content) {
		JSONObject json = new JSONObject();
		
		try {
			// Here uid is the logged-in author and fxs_uid the stylist being commented on.
			json.put("action", "user_home_comment_set");
			json.put("uid", StoredData.getThis().getLoginInfo().getUid());
			json.put("fxs_uid", hairerId);
			json.put("content", content);
		} catch (Exception e) {
		}
		
		String stat = json.toString();
		Result rst = new Result();
		
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		
		return rst;
	}

	@Override
	public Result getSimilarHair(String share_id, HashMap hm) {
		JSONObject json = new JSONObject();
		
		try {
			json.put("action", "similar_hair_get");
			json.put("uid", StoredData.getThis().getLoginInfo().getUid());
			json.put("share_id", share_id);
		} catch (Exception e) {
		}
		
		String stat = json.toString();
		Result rst = new Result();
		
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));

			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			}else {
				JSONArray jsonRst = jsonRet.getJSONArray("result");
				// The map is cleared only on success, then refilled with Integer keys 0..n-1
				// mapping to each raw result JSONObject, e.g. three items give keys 0, 1 and 2.
				hm.clear();
				
				int len = jsonRst.length();
				JSONObject tmpJson;
				for (int i = 0; i < len; i++) {
					tmpJson = jsonRst.getJSONObject(i);
					hm.put(i, tmpJson);
				}
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		
		return rst;
	}


	@Override
	public Result reserve(long hairerId, long time, int project, String remark
			, String nickname, String nickmobile) {
		JSONObject json = new JSONObject();
		
		try {
			// JSONObject.put removes the key when the value is null, so null remark, nickname or
			// nickmobile values are simply left out of the request.
			json.put("action", "user_reserve_set");
			json.put("uid", StoredData.getThis().getLoginInfo().getUid());
			json.put("fxs_uid", hairerId);
			json.put("reserve_dateline", time);
			json.put("remark", remark);
			json.put("project", project);
			json.put("nickname", nickname);
			json.put("nickmobile", nickmobile);
		} catch (Exception e) {
		}
		
		String stat = json.toString();
		Result rst = new Result();
		
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		
		return rst;
	}

	@Override
	public Result getReserveCnts(Map<String, Integer> mapCnts,
			long hairerId, long timeByMonth) {
		JSONObject json = new JSONObject();
		
		try {
			json.put("action", "user_reserve_month_get");
			json.put("uid", hairerId);
			json.put("str_month", timeByMonth);
		} catch (Exception e) {
		}
		
		String stat = json.toString();
		Result rst = new Result();
		
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				JSONObject jsonRst = jsonRet.getJSONObject("result");
				
				// Every key of result is copied into mapCnts with an int value; the map is not
				// cleared first, so entries from an earlier month remain unless the caller clears
				// it, and a non-integer value throws midway, leaving a partial map and code 2.
				Iterator<String> it = jsonRst.keys();
				String key;
				
				while (it.hasNext()) {
					key = it.next();
					mapCnts.put(key, jsonRst.getInt(key));
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		
		return rst;
	}

	@Override
	public Result getReserveList(List<ReserveBean> listReserves,
			long uid, long reserve_dateline) {
		JSONObject json = new JSONObject();
		
		try {
			json.put("action", "user_reserve_list_get");
			// uid is the schedule owner chosen by the caller, not necessarily the logged-in user.
			json.put("uid", uid);
			json.put("reserve_dateline", reserve_dateline);
		} catch (Exception e) {
		}
		
		String stat = json.toString();
		Result rst = new Result();
		
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				JSONArray ja = jsonRet.getJSONArray("result");
				
				JsonUtil.parseReserveList(ja, listReserves);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		
		return rst;
	}

	@Override
	public Result setReserveState(long reserve_id, int status,
			String fxs_remark) {
		JSONObject json = new JSONObject();
		
		try {
			json.put("action", "user_reserve_status_set");
			json.put("uid", StoredData.getThis().getLoginInfo().getUid());
			json.put("reserve_id", reserve_id);
			// The logged-in uid is sent with reserve_id, the new status and fxs_remark; status
			// values are interpreted only by the server.
			json.put("status", status);
			json.put("fxs_remark", fxs_remark);
		} catch (Exception e) {
		}
		
		String stat = json.toString();
		Result rst = new Result();
		
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		
		return rst;
	}
	
	

	@Override
	public Result checkUpdate(UpdateBean update) {
		
		JSONObject json = new JSONObject();
		
		try {
			json.put("action", "soft_version_get");
			// Sends the installed version from Util.getAppVersion and AppConfig.osType;
			// parseUpdate fills update only when the status is not 0.
			json.put("version", Util.getAppVersion());
			json.put("os", AppConfig.osType);
		} catch (Exception e) {
		}
		
		String stat = json.toString();
		Result rst = new Result();
		
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				JsonUtil.parseUpdate(jsonRet.getJSONObject("result"), update);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		
		return rst;
	}

	@Override
	public Result feedback(String content) {
		JSONObject json = new JSONObject();
		
		try {
			json.put("action", "soft_comment_set");
			// Feedback is accepted without login, with uid 0; os is the literal "android" here,
			// while checkUpdate uses AppConfig.osType.
			json.put("uid", StoredData.getThis().isLogin() ? StoredData.getThis().getLoginInfo().getUid() : 0L);
			json.put("content", content);
			json.put("version", Util.getAppVersion());
			json.put("os", "android");
		} catch (Exception e) {
		}
		
		String stat = json.toString();
		Result rst = new Result();
		
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		
		return rst;
	}

	@Override
	public Result getShareInfo(long shareId, ShareImageBean share) {
		JSONObject json = new JSONObject();
		
		try {
			json.put("action", "user_share_get");
			json.put("share_id", shareId);
		} catch (Exception e) {
		}
		
		String stat = json.toString();
		Result rst = new Result();
		
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));

			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			}else {
				JsonUtil.parseShare(jsonRet.getJSONObject("result"), share);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		
		return rst;
	}
	
	@Override
	public Result sharePublish(String imgToShare, String content, long uid,
			boolean isProShow, String tags) {
		
		Result rst = new Result();
		
		JSONArray arrImgs = new JSONArray();

		try {
			// A single picture is uploaded, and the path read from result.imgs becomes the only
			// element of pics.
			JSONObject jsonImg = new JSONObject(uploadImg(imgToShare, ""));
			
			if (jsonImg.getInt("status") == 1) {
				arrImgs.put(jsonImg.getJSONObject("result").getString("imgs"));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
			
			return rst;
		}
		
		JSONObject json = new JSONObject();
		
		try {
			json.put("action", "share_save_set");
			json.put("pics", arrImgs);
			json.put("content", content);
			json.put("uid", StoredData.getThis().getLoginInfo().getUid());
			// isProShow becomes specialty 1 or 0; tags are sent as one string.
			json.put("specialty", isProShow?1:0);
			json.put("tags", tags);
			json.put("uid", StoredData.getThis().getLoginInfo().getUid());
			
		} catch (Exception e) {
			
		}
		
		String stat = json.toString();
		
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} 
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		
		return rst;
	}
	
	@Override
	public Result sharePublish2(String imgToShare, long uid, String title,
			String desc, String price, String waste, String persist,
			String phone, String address, String orderTime, String type1) {
		Result rst = new Result();
		
		JSONArray arrImgs = new JSONArray();

		try {
			JSONObject jsonImg = new JSONObject(uploadImg(imgToShare, ""));
			
			if (jsonImg.getInt("status") == 1) {
				arrImgs.put(jsonImg.getJSONObject("result").getString("imgs"));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
			
			return rst;
		}
		
		JSONObject json = new JSONObject();
		
		try {
			json.put("action", "share_save_set");
			json.put("pics", arrImgs);
			json.put("uid", StoredData.getThis().getLoginInfo().getUid());
			json.put("title", title);
			// Same action as sharePublish, but with listing fields; desc is sent under the content
			// key.
			json.put("content", desc);
			json.put("price", price);
			json.put("waste", waste);
			json.put("persist", persist);
			json.put("phone", phone);
			json.put("address", address);
			json.put("orderTime", orderTime);
			json.put("type1", type1);
			
		} catch (Exception e) {
			
		}
		
		String stat = json.toString();
		
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} 
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		
		return rst;
	}

	@Override
	public Result sharePublishZeroBuy(String imgToShare, long uid, String title,
			String desc, String price, String coin, String waste,
			String persist, String phone, String address, int top,
			String type, int num, String deadline) {
		
		Result rst = new Result();
		
		JSONArray arrImgs = new JSONArray();

		try {
			JSONObject jsonImg = new JSONObject(uploadImg(imgToShare, ""));
			
			if (jsonImg.getInt("status") == 1) {
				arrImgs.put(jsonImg.getJSONObject("result").getString("imgs"));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
			
			return rst;
		}
		
		JSONObject json = new JSONObject();
		
		try {
			// Uses zero_save_set; type is sent under type1 and deadline under over.
			json.put("action", "zero_save_set");
			json.put("pics", arrImgs);
			json.put("uid", StoredData.getThis().getLoginInfo().getUid());
			json.put("title", title);
			json.put("desc", desc);
			json.put("price", price);
			json.put("coin", coin);
			json.put("waste", waste);
			json.put("persist", persist);
			json.put("phone", phone);
			json.put("address", address);
			json.put("top", top);
			json.put("type1", type);
			json.put("num", num);
			json.put("over", deadline);
		} catch (Exception e) {
			
		}
		
		String stat = json.toString();
		
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			Log.e("info", "jsonret = " + jsonRet.toString());
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} 
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		
		return rst;
	}

	@Override
	public Result sharePublishCoinExchange(String imgToShare, long uid,
			String title, String desc, String price, String coin, String waste,
			String persist, String phone, String address, int top, String type) {
		Result rst = new Result();
		
		JSONArray arrImgs = new JSONArray();

		try {
			JSONObject jsonImg = new JSONObject(uploadImg(imgToShare, ""));
			
			if (jsonImg.getInt("status") == 1) {
				arrImgs.put(jsonImg.getJSONObject("result").getString("imgs"));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
			
			return rst;
		}
		
		JSONObject json = new JSONObject();
		
		try {
			// Posts to share_save_set with coin and top, and sends type under the key type rather
			// than type1.
			json.put("action", "share_save_set");
			json.put("pics", arrImgs);
			json.put("uid", StoredData.getThis().getLoginInfo().getUid());
			json.put("title", title);
			json.put("desc", desc);
			json.put("price", price);
			json.put("coin", coin);
			json.put("waste", waste);
			json.put("persist", persist);
			json.put("phone", phone);
			json.put("address", address);
			json.put("top", top);
			json.put("type", type);
			
		} catch (Exception e) {
			
		}
		
		String stat = json.toString();
		
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} 
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		
		return rst;
	}

	@Override
	public Result sendMsgImage(long tuid, String img, final UploadProgressListener listener, Activity contex) {
		
		Result rst = new Result();
		
		JSONArray arrImgs = new JSONArray();

		try {
			// Uses uploadImg2, which compresses the picture and reports progress to listener; the
			// Activity is needed to build CompressImage.
			JSONObject jsonImg = new JSONObject(uploadImg2(img, "", listener, contex));
			
			Log.e("info", "jsonImg = " + jsonImg.toString());
			
			if (jsonImg.getInt("status") == 1) {
				arrImgs.put(jsonImg.getJSONObject("result").getString("imgs"));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
			
			return rst;
		}
		
		JSONObject json = new JSONObject();
		try {
			// The same user_msg_set action as sendMsgText, carrying pics instead of message.
			json.put("action", "user_msg_set");
			json.put("uid", StoredData.getThis().getLoginInfo().getUid());
			json.put("tuid", tuid);
			json.put("pics", arrImgs);
		} catch (Exception e) {
			
		}
		
		String stat = json.toString();
		
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			
			Log.e("info", "rst = " + jsonRet.toString());
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} 
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		
		return rst;
	}

	public Result getDIYList(List<DIYBean> listDIY, boolean isSpecial, int page) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "diy_list_get");
			// isSpecial maps to specialty 1 or 0, and page selects the slice of the list.
			json.put("specialty", isSpecial ? 1 : 0);
			json.put("page", page);
		} catch (Exception e) {
		}
		String stat = json.toString();
		Result rst = new Result();
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {	
				JsonUtil.parseDIYList(jsonRet.getJSONArray("result"), listDIY);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	public Result searchHair(String keyword, int page, List<ShareImageBean> lpListShares) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "share_search_tags_get");
			json.put("keyword", keyword);
			json.put("page", page);
		} catch (Exception e) {
		}
		String stat = json.toString();
		Result rst = new Result();
		// Code 1 is set before the call, so a success leaves it at 1 explicitly.
		rst.resultCode = 1;
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			Log.e("info", "status = " + jsonRet.getInt("status"));
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			}else{
				Log.e("info", "开始解析Json数据");
			}
			Log.e("info", "Json数据内容为: " + jsonRet.getJSONArray("result"));
			// The result array is parsed even after a status 0 reply, so a refusal without result
			// throws here and turns code 3 into code 2.
			JsonUtil.parseSearchHair(jsonRet.getJSONArray("result"), lpListShares);
			Log.e("info", "解析Json数据完成");
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	/**
	 * 搜索列表
	 */
	public Result searchForUsers(String keyword, int page, int order_type, long myUid, List<UserInfoBean> lpUsers,double lng, double lat,String city,String data) {
		JSONObject json = new JSONObject();
		try {

			json.put("action", "user_search_get");
			json.put("searchWords", keyword);
			json.put("page", page);
			json.put("order_type", order_type);
			json.put("data", data);
			// uid is added only when data equals "hairer"; data has to be non-null, because a null
			// value throws here, the catch swallows it, and lng, lat and city never reach the
			// request.
			if (data.equals("hairer")) {
				json.put("uid", myUid);				
			}
			json.put("lng", lng);
			json.put("lat", lat);			
			json.put("city", city);			
		} catch (Exception e) {
		}
		String stat = json.toString();
		Result rst = new Result();
		rst.resultCode = 1;
		try {
			Log.e("info", "searchForUsers");
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			Log.e("info", "status = " + jsonRet );
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			}else{
				Log.e("info", "开始解析Json数据");
			}
			// As in searchHair, parsing runs for both outcomes, so a refusal reply lacking result
			// ends as code 2.
			JsonUtil.parseSearchForUsers(jsonRet.getJSONArray("result"),
					lpUsers);
			Log.e("info", "解析数据完成");
		} catch (Exception e) {
			Log.e("info", e.toString());
			rst.resultCode = 2;
		}
		return rst;
	}
	
	
	/**
	 * 秀场列表
	 */
	public Result searchForShareList(int page,int type, List<UserInfoBean> lpUsers) {
		JSONObject json = new JSONObject();
		try {
			// Reuses the user-search parser, so lpUsers receives UserInfoBean entries built from
			// the distribution share list.
			json.put("action", "get_distribution_shareList");
			json.put("page", page);
			json.put("type", type);
			json.put("uid", StoredData.getThis().getLoginInfo().getUid());
		} catch (Exception e) {
		}
		String stat = json.toString();
		Result rst = new Result();
		rst.resultCode = 1;
		try {
			Log.e("info", "searchForUsers");
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			Log.e("info", "status = " + jsonRet );
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			}else{
				Log.e("info", "开始解析Json数据");
			}
			JsonUtil.parseSearchForUsers(jsonRet.getJSONArray("result"),
					lpUsers);
			Log.e("info", "解析数据完成");
		} catch (Exception e) {
			Log.e("info", e.toString());
			rst.resultCode = 2;
		}
		return rst;
	}

	/**
	 * 获取关注列表
	 */
	public Result getAttentionList(List<UserInfoBean> lpUsers) {
		JSONObject json = new JSONObject();
		try {

			json.put("action", "user_only_you_get");
			json.put("uid", StoredData.getThis().getLoginInfo().getUid());
		} catch (Exception e) {
		}
		String stat = json.toString();
		Result rst = new Result();
		rst.resultCode = 1;
		try {
			Log.e("info", "searchForUsers");
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			Log.e("info", "status = " + jsonRet );
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			}else{
				Log.e("info", "开始解析Json数据");
			}

			JsonUtil.parseSearchForUsers(jsonRet.getJSONArray("result"),
					lpUsers);
			Log.e("info", "解析数据完成");
		} catch (Exception e) {
			Log.e("info", e.toString());
			rst.resultCode = 2;
		}
		return rst;
	}

	// 返回搜索的价格时的用户信息
	public Result searchPrice(List<UserInfoBean> lpUsers, String keyword,
			int classification, int page, long myUid, double lng, double lat) {
		JSONObject json = new JSONObject();
		try {

			json.put("action", "user_search_get");
			json.put("keyword", keyword);
			json.put("page", page);
			// gid is fixed to 8 here, and the search text goes under "keyword", whereas
			// searchForUsers uses "searchWords" for the same user_search_get action.
			json.put("gid", 8);
			json.put("uid", myUid);
			json.put("classification", classification);
			json.put("lng", lng);
			json.put("lat", lat);
		} catch (Exception e) {
		}
		String stat = json.toString();
		Result rst = new Result();
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				JsonUtil.parseSearchForUsers(jsonRet.getJSONArray("result"),
						lpUsers);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}
	
	// 删除秀场一条记录
	public Result delShare(long shareId) {
		JSONObject json = new JSONObject();
		try {
			// Deletes share shareId on behalf of the logged-in user; only a refusal message is
			// reported.
			json.put("action", "share_delete_set");
			json.put("uid", StoredData.getThis().getLoginInfo().getUid());
			json.put("share_id", shareId);
		} catch (Exception e) {
		}
		String stat = json.toString();
		Result rst = new Result();
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	public Result deleteMessage(long uid, long mlid) {
		
		JSONObject json = new JSONObject();
		try {
			// Sends mlid and the given uid to user_msg_list_del; nothing local changes.
			json.put("action", "user_msg_list_del");
			json.put("mlid", mlid);
			json.put("uid", uid);
		} catch (Exception e) {
		}
		String stat = json.toString();
		Result rst = new Result();
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
		
	}

	public Result deleteNotify(long uid, long mcid) {
		
		JSONObject json = new JSONObject();
		try {
			// Sends mcid and the given uid to user_msg_center_del; callers drop the entry from
			// their own list.
			json.put("action", "user_msg_center_del");
			json.put("mcid", mcid);
			json.put("uid", uid);
		} catch (Exception e) {
		}
		String stat = json.toString();
		Result rst = new Result();
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
		
	}

	public Result getUserShares(long uid, int page,
			List<ShareImageBean> listShares) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "user_home_new_get");
			json.put("uid", uid);
			// uid is the profile owner and l_uid the viewer, 0 when logged out; pictures are read
			// from result.user_pic_list.
			json.put("l_uid", (StoredData.getThis().isLogin()) ? StoredData.getThis()
					.getLoginInfo().getUid() : 0L);
			json.put("page", page);
		} catch (Exception e) {
		}
		String stat = json.toString();
		Result rst = new Result();
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				
				JsonUtil.parseImageList(jsonRet.getJSONObject("result").getJSONArray("user_pic_list"), listShares);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	public Result getMyRecords(List<MyRecord> records, long uid) {
		JSONObject json = new JSONObject();
		try {
			// The my_order reply is parsed with JsonUtil.parseCoinRecord into MyRecord entries; no
			// page is sent.
			json.put("action", "my_order");
			json.put("uid", uid);
		} catch (Exception e) {
		}
		String stat = json.toString();
		Result rst = new Result();
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			Log.e("info", "records = " + jsonRet.toString());
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {

				JsonUtil.parseCoinRecord(jsonRet.getJSONArray("result"),
						records);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	public Result getMyCoins(List<MyRecord> records, long uid,int page) {
		JSONObject json = new JSONObject();
		try{
			// Paged coin history for uid, parsed by JsonUtil.parseCoins into the same MyRecord
			// type.
			json.put("action", "coin_get");
			json.put("uid", uid);
			json.put("page", page);
		} catch (Exception e) {
		}
		String stat = json.toString();
		Result rst = new Result();
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			Log.e("info", "records = " + jsonRet.toString());
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {

				JsonUtil.parseCoins(jsonRet.getJSONArray("result"),
						records);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	public Result getFeedback(List<FeedBack> records, long uid) {
		JSONObject json = new JSONObject();
		try {
			// Feedback records for uid, parsed by JsonUtil.parseFeedBack.
			json.put("action", "feedback");
			json.put("uid", uid);
		} catch (Exception e) {
		}
		String stat = json.toString();
		Result rst = new Result();
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			Log.e("info", "records = " + jsonRet.toString());
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {

				JsonUtil.parseFeedBack(jsonRet.getJSONArray("result"),
						records);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	public Result getWeShowList(int nextPage,
			List<ShareImageBean> lpListShares, int type) {
		int elite = 0;
		int reside_city = 0;
		long uid = 0;
		if (StoredData.getThis().isLogin()) {
			uid = StoredData.getThis().getLoginInfo().getUid();
		}
		
		// type picks the feed: 0 sends hot 0 with the viewer's uid; 1 sends hot 1, uid 0 and, when
		// logged in, the user's city as reside_city; 2 sends hot 1 with the viewer's uid; any
		// other value behaves like 0.
		switch (type) {
		case 0:
			elite = 0;
			break;
		case 1:
			if (StoredData.getThis().isLogin()) {
				reside_city = StoredData.getThis().getLoginInfo().getCity_id();
			}
			uid = 0;
			elite= 1;
			break;
		case 2:
			elite = 1;
			break;

		}

		JSONObject json = new JSONObject();
		try {

			json.put("action", "everyone_list_get");
			json.put("page", nextPage);
			json.put("hot", elite);
			// reside_city is omitted when it is 0, e.g. when logged out or when no city is stored.
			if (reside_city != 0) {
				json.put("reside_city", reside_city);

			}
			json.put("uid", uid);

		} catch (Exception e) {
		}
		String stat = json.toString();
		Result rst = new Result();
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				JsonUtil.parseShareList(jsonRet.getJSONArray("result"),
						lpListShares);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	public Result getProShowList(int nextPage, boolean isHot,
			List<ShareImageBean> lpListShares, String city) {
		JSONObject json = new JSONObject();
		int hot = 0;
		// isHot becomes hot 1 or 0; city is sent as given and omitted when null.
		if (isHot)
			hot = 1;
		try {

			json.put("action", "zhuanye_list_get");
			json.put("page", nextPage);
			json.put("hot", hot);
			json.put("city", city);

		} catch (Exception e) {
		}
		String stat = json.toString();
		Result rst = new Result();
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				JsonUtil.parseShareList(jsonRet.getJSONArray("result"),
						lpListShares);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	public List<AddressBean> getProvinces() {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "user_register_province_get");
		} catch (Exception e) {
		}
		json.toString();
		return null;
	}

	public List<AddressBean> getCities(long provinceId) {
		JSONObject json = new JSONObject();

		try {
			json.put("action", "user_register_city_get");
			json.put("province_id", provinceId);
		} catch (Exception e) {
		}
		json.toString();
		return null;
	}

	// 普通登陆
	public Result loginIn(String userName, String password) {
		JSONObject json = new JSONObject();
		try {

			json.put("action", "user_login_get");
			json.put("phone", userName);
			json.put("pwd", password);
		} catch (Exception e) {
		}
		String stat = json.toString();
		Result rst = new Result();
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				// The whole result is stored through SS_StoredData.login before avatar is read, so
				// a reply without avatar still logs the user in but reports code 2.
				SS_StoredData.getThis().login(
						jsonRet.getJSONObject("result"));
				String avatar = jsonRet.getJSONObject("result")
						.getString("avatar");
				try {
					// The cached headimg.png is deleted first, then the avatar is fetched with one
					// retry; if both attempts return null, no new file is written.
					SS_StoredData.getThis().deleteLogoBitmap("headimg.png");
					byte[] data = getImage(avatar);
					if (data == null)
						data = getImage(avatar);
					if (data != null) {
						Bitmap bm = BitmapFactory.decodeByteArray(data, 0,
								data.length);
						SS_StoredData.getThis().saveBitmap(bm, "headimg.png");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	// 第三方登陆
	public Result getThird_User_Login(String snsAccount_usid,
			String snsAccount_userName, String snsAccount_iconURL,
			String login_type, String phone) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "third_user_login_get");
			json.put("snsAccount_usid", snsAccount_usid);
			json.put("snsAccount_userName", snsAccount_userName);
			json.put("snsAccount_iconURL", snsAccount_iconURL);
			json.put("login_type", login_type);
			json.put("phone", phone);
		} catch (Exception e) {
		}

		// Values are escaped so that quotes in third-party names keep the request valid JSON
		String str = "{" + "\"action\":\"third_user_login_get\","
				+ "\"snsAccount_usid\":"
				+ JSONObject.quote((snsAccount_usid == null) ? "" : snsAccount_usid) + ","
				+ "\"snsAccount_userName\":" + JSONObject.quote(String.valueOf(snsAccount_userName)) + ","
				+ "\"snsAccount_iconURL\":"
				+ JSONObject.quote((snsAccount_iconURL == null) ? "" : snsAccount_iconURL)
				+ "," + "\"login_type\":" + JSONObject.quote(String.valueOf(login_type)) + ","
				+ "\"phone\":" + JSONObject.quote(String.valueOf(phone)) + "}";
		String stat = str;

		Result rst = new Result();
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				// msg carries the whole result object as text, so the caller can read fields
				// beyond what login stores.
				rst.msg = jsonRet.getJSONObject("result").toString();
				SS_StoredData.getThis().login(
						jsonRet.getJSONObject("result"));
				String avatar = jsonRet.getJSONObject("result")
						.getString("avatar");
				try {
					SS_StoredData.getThis().deleteLogoBitmap("headimg.png");
					// Relative avatar paths get the fixed app-server base prefixed;
					// contains("http") also matches https addresses, which stay unchanged.
					if (!avatar.contains("http"))
						avatar = "http://app-server.example/" + avatar;
					byte[] data = getImage(avatar);
					if (data == null)
						data = getImage(avatar);
					if (data != null) {
						Bitmap bm = BitmapFactory.decodeByteArray(data, 0,
								data.length);
						SS_StoredData.getThis().saveBitmap(bm, "headimg.png");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;

	}

	// 账号关联第三方
	public Result setThird_User_Bind(String uid, String snsAccount_usid,
			String snsAccount_userName, String snsAccount_iconURL,
			String login_type) {
		JSONObject json = new JSONObject();
		try {
			// Links a third-party account to uid; uid travels as a string here, unlike the long
			// ids elsewhere.
			json.put("action", "third_user_bind_set");
			json.put("snsAccount_usid", snsAccount_usid);
			json.put("snsAccount_userName", snsAccount_userName);
			json.put("snsAccount_iconURL", snsAccount_iconURL);
			json.put("login_type", login_type);
			json.put("uid", uid);
		} catch (Exception e) {
		}
		String stat = json.toString();

		Result rst = new Result();
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	// 取消第三方关联
	public Result setThird_Cancel_Bind(String uid, String bind_type) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "third_cancel_bind_set");
			json.put("bind_type", bind_type);
			json.put("uid", uid);
		} catch (Exception e) {
		}
		String stat = json.toString();
		Result rst = new Result();
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				// The server message is copied for both outcomes, so msg is filled on success too.
				rst.msg = jsonRet.getString("message");
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}
	
	@Override
	public Result updateCoin(long uid, double coin) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "coin_change");
			json.put("uid", uid);
			json.put("coin", coin);
		} catch (Exception localException) {
		}

		String stat = json.toString();

		ShowService.Result rst = new ShowService.Result();
		try {
			String ret = doRequest(stat);
			JSONObject jsonRet = new JSONObject(ret);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				// Code 1 is set explicitly on success.
				rst.resultCode = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}
	@Override
	public Result updateCoinByTitle(long uid, double coin, int zid, String ztitle) 
	{
		JSONObject json = new JSONObject();
		try {
			// Same coin_change action as updateCoin, adding zid and ztitle to describe the reason.
			json.put("action", "coin_change");
			json.put("uid", uid);
			json.put("coin", coin);
			json.put("zid", zid);
			json.put("ztitle", ztitle);
		} catch (Exception localException) {
		}

		String stat = json.toString();

		ShowService.Result rst = new ShowService.Result();
		try {
			String ret = doRequest(stat);
			JSONObject jsonRet = new JSONObject(ret);
			Log.e("info", "jsonRet = "+jsonRet.toString());
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				rst.resultCode = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}
	
	@Override
	public Result loginIn_withWeibo(int type, String openId) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "user_register_openid_get");
			// type 1 sends sina_openid and type 2 sends qq_openid; any other value sends only the
			// action.
			if (type == 1) {
				json.put("sina_openid", openId);
			} else if (type == 2) {
				json.put("qq_openid", openId);
			}
		} catch (Exception localException) {
		}

		String stat = json.toString();

		ShowService.Result rst = new ShowService.Result();
		try {
			String ret = doRequest(stat);
			JSONObject jsonRet = new JSONObject(ret);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				// A successful reply is stored through StoredData.login, which makes the user
				// logged in locally.
				StoredData.getThis().login(jsonRet.getJSONObject("result"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	@Override
	public Result bindWeibo(boolean toBind, int typeWeibo, String openId) {
		JSONObject json = new JSONObject();
		try {
			// When toBind is false only the action and uid are sent; a typeWeibo other than 1 or 2
			// sends no action at all.
			if (typeWeibo == 1) {
				json.put("action", "user_register_sina_openid_set");
				if (toBind)
					json.put("sina_openid", openId);
			} else if (typeWeibo == 2) {
				json.put("action", "user_register_qq_openid_set");
				if (toBind)
					json.put("qq_openid", openId);
			}
			json.put("uid", StoredData.getThis().getLoginInfo().getUid());
		} catch (Exception localException) {
		}
		String stat = json.toString();
		ShowService.Result rst = new ShowService.Result();
		try {
			String ret = doRequest(stat);
			JSONObject jsonRet = new JSONObject(ret);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				// On success the local openid is set to openId for both bind and unbind, and any
				// typeWeibo other than 1 updates the qq field.
				if (typeWeibo == 1) {
					StoredData.getThis().getLoginInfo().setSina_openid(openId);
				} else {
					StoredData.getThis().getLoginInfo().setQq_openid(openId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	@Override
	public Result get_code(String mobile, String type) {

		JSONObject json = new JSONObject();
		try {
			json.put("action", "sms_code_get");
			json.put("phone", mobile);
			json.put("type", type);
		} catch (Exception localException) {
		}

		String stat = json.toString();

		ShowService.Result rst = new ShowService.Result();
		try {
			String ret = doRequest(stat);
			JSONObject jsonRet = new JSONObject(ret);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				JSONObject 	result=jsonRet.getJSONObject("result");
				// The returned sms_code is handed back in rst.msg.
				String localinfo=result.getString("sms_code");
				rst.msg=localinfo.toString();
			}

		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}

		return rst;
	}

	@Override
	public Result register_withObj(RegBean reg, double coin) {

		JSONObject json = new JSONObject();
		try {
			json.put("action", "user_register_set");
			json.put("user_name", reg.getUser_name());
			json.put("nick_name", reg.getNick_name());
			json.put("mobile", reg.getPhoneNum());
			json.put("password", reg.getPassword());
			// confirm_password repeats the same password, so a mismatch between the two can never
			// be reported from here.
			json.put("confirm_password", reg.getPassword());
			json.put("email", reg.getEmail());
			json.put("gid", reg.getGid());
			json.put("province_id", reg.getProvinceId());
			json.put("city_id", reg.getCityId());
			json.put("salon", reg.getSalon());
			json.put("coin", coin);
			json.put("address", reg.getAddr());
			json.put("qq_openid", reg.getQq_openid());
			json.put("sina_openid", reg.getSina_openid());
			
			// The share number from the registration bean is sent as referee.
			json.put("referee", reg.getShareNo());

		} catch (Exception localException) {
		}

		String stat = json.toString();

		ShowService.Result rst = new ShowService.Result();
		try {
			String ret = doRequest(stat);
			JSONObject jsonRet = new JSONObject(ret);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				// Successful registration also logs the user in locally through StoredData.login.
				StoredData.getThis().login(jsonRet.getJSONObject("result"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}

		return rst;
	}
	
	
	@Override
	public Result BangDingPhone_set(long uid,String mobile) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "BangDingPhone_set");
			json.put("mobile", mobile);
			json.put("uid", uid);
			
		} catch (Exception localException) {
		}

		String stat = json.toString();

		ShowService.Result rst = new ShowService.Result();
		try {
			String ret = doRequest(stat);
			
			
			JSONObject jsonRet = new JSONObject(ret);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				// result.info is returned in msg as the server's confirmation text.
				JSONObject result=jsonRet.getJSONObject("result");
				rst.msg=result.getString("info");
			}

		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}

		return rst;
	}
	@Override
	public Result register_forgetpwd(RegBean reg,String code) {
		JSONObject json = new JSONObject();
		try {
			
			// code is the verification code; result.info comes back in msg on success.
			json.put("action", "get_password");
			json.put("mobile", reg.getPhoneNum());
			json.put("password", reg.getPassword());
			json.put("confirm_password", reg.getPassword());
			json.put("code", code);
			
			
		} catch (Exception localException) {
		}

		String stat = json.toString();

		ShowService.Result rst = new ShowService.Result();
		try {
			String ret = doRequest(stat);
			JSONObject jsonRet = new JSONObject(ret);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				JSONObject result=jsonRet.getJSONObject("result");
				rst.msg=result.getString("info");
			}

		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}

		return rst;
	}

	@Override
	public Result changeInfo(long uid, String nickName, int province_id, int city_id, 
			String mobile, String salon, String address, String tel,
			String introduce, boolean isBoy, String workYear, UserInfoBean.PriceList prices) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "user_info_set");
			json.put("uid", uid);
			json.put("nick_name", nickName);
			json.put("province_id", province_id);
			json.put("city_id", city_id);
			json.put("mobile", mobile);
			json.put("salon", salon);
			json.put("address", address);
			json.put("tel", tel);
			json.put("introduce", introduce);
			json.put("gender", isBoy ? 1 : 0);
			json.put("chara", workYear);
			// price_list is included only when prices is non-null, with keys xjc, tf, rf and hl
			// taken from the bean.
			if(prices != null)
			{
				JSONObject joPrices = new JSONObject();
				joPrices.put("xjc", prices.getXjc());
				joPrices.put("tf", prices.getTf());
				joPrices.put("rf", prices.getRf());
				joPrices.put("hl", prices.getHl());
				json.put("price_list", joPrices);
			}
		} catch (Exception localException) {
		}

		String stat = json.toString();

		ShowService.Result rst = new ShowService.Result();
		try {
			String ret = doRequest(stat);
			JSONObject jsonRet = new JSONObject(ret);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				// The reply echoes the updated profile, which replaces the stored login info.
				StoredData.getThis().login(jsonRet.getJSONObject("result"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	@Override
	public Result getUserInfo(long uid, UserInfoBean userInfo) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "user_info_get");
			json.put("uid", uid);
			// l_uid is added only when a user is logged in; uid names the profile being fetched.
			if (StoredData.getThis().isLogin())
				json.put("l_uid", StoredData.getThis().getLoginInfo().getUid());
		} catch (Exception localException) {
		}
		String stat = json.toString();

		ShowService.Result rst = new ShowService.Result();
		try {
			String ret = doRequest(stat);
			JSONObject jsonRet = new JSONObject(ret);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				JsonUtil.parseUserInfo(jsonRet.getJSONObject("result"),
						userInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}
	

	@Override
	public Result getUserInfoByDis(long uid, UserInfoBean userInfo, double lng, double lat) {
		JSONObject json = new JSONObject();
		try {
			// Uses user_home_new_get, the same action as getUserShares, with coordinates, and
			// parses the result as a user profile.
			json.put("action", "user_home_new_get");
			json.put("uid", uid);
			json.put("lng", lng);
			json.put("lat", lat);
			if (StoredData.getThis().isLogin())
				json.put("l_uid", StoredData.getThis().getLoginInfo().getUid());
		} catch (Exception localException) {
		}
		String stat = json.toString();
		ShowService.Result rst = new ShowService.Result();
		try {
			String ret = doRequest(stat);
			JSONObject jsonRet = new JSONObject(ret);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				JsonUtil.parseUserInfo(jsonRet.getJSONObject("result"),
						userInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	@Override
	public Result syncLoginInfo() {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "user_info_get");
			// getUid runs before the isLogin check, so a stored login is required; the isLogin
			// test only decides l_uid.
			json.put("uid", StoredData.getThis().getLoginInfo().getUid());
			if (StoredData.getThis().isLogin())
				json.put("l_uid", StoredData.getThis().getLoginInfo().getUid());
		} catch (Exception localException) {
		}
		String stat = json.toString();

		ShowService.Result rst = new ShowService.Result();
		try {
			String ret = doRequest(stat);
			JSONObject jsonRet = new JSONObject(ret);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				StoredData.getThis().login(jsonRet.getJSONObject("result"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	@Override
	public Result changePwd(long uid, String oldPwd, String newPwd,
			String confirmPwd) {
		JSONObject json = new JSONObject();
		try {
			// Sends old, new and confirmation passwords unchanged; only a refusal message is
			// reported.
			json.put("action", "user_password_set");
			json.put("uid", uid);
			json.put("oldpassword", oldPwd);
			json.put("newpassword", newPwd);
			json.put("confirm_password", confirmPwd);
		} catch (Exception localException) {
		}

		String stat = json.toString();

		ShowService.Result rst = new ShowService.Result();
		try {
			String ret = doRequest(stat);
			JSONObject jsonRet = new JSONObject(ret);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	@Override
	public Result getProShowList_byHairer(int page, int orderType,
			List<HairerListBean> lpHairers, String city, SearchBean sparam, String lat, String lng) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "zhuanye_user_list_get_new");
			json.put("order_type", orderType);
			json.put("city", city);
			json.put("page", page);
			// Each filter from sparam is sent only when non-null; gender, face type, hair size and
			// item name are independent keys.
			if(sparam != null)
			{
				if(sparam.getItem_Name() != null)
					json.put("item_name", sparam.getItem_Name());
				if(sparam.getHair_Size() != null)
					json.put("hair_size", sparam.getHair_Size());
				if(sparam.getFace_type() != null)
					json.put("face_type", sparam.getFace_type());
				if(sparam.getSex() != null)
					json.put("sex", sparam.getSex());
				// lprice and hprice are keyed on the lower bound, so the upper price is sent only
				// when a lower one exists and is dropped when it is null.
				if(sparam.getPrice_lower() != null)
				{
					json.put("lprice", sparam.getPrice_lower());
					json.put("hprice",sparam.getPrice_upper());
				}
			}
			json.put("lat", lat);
			json.put("lng", lng);

		} catch (Exception localException) {
		}

		String stat = json.toString();
		Log.e("INFO", "MYstat = "+stat);

		ShowService.Result rst = new ShowService.Result();
		try {
			String ret = doRequest(stat);
			JSONObject jsonRet = new JSONObject(ret);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				// A null result leaves lpHairers untouched and is treated as an empty page, not as
				// an error.
				if(!jsonRet.isNull("result"))
					JsonUtil.parseHairerList(jsonRet.getJSONArray("result"),
						lpHairers);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	@Override
	public Result getProShowList_byHairer_keyword(int page, int type,
			List<HairerListBean> lpHairers, String Keyword, String city) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "zhuanye_user_list_get");

			json.put("uid", StoredData.getThis().isLogin() ? StoredData
					.getThis().getLoginInfo().getUid() : 0L);
			// type 2 adds hot 1, type 3 adds bystar 1, and other values add neither; uid is 0 when
			// logged out.
			if (type == 2) {
				json.put("hot", 1);
			} else if (type == 3) {
				json.put("bystar", 1);
			}
			json.put("page", page);
			json.put("keyword", Keyword);
			json.put("city", city);
		} catch (Exception localException) {
		}

		String stat = json.toString();
		Log.e("INFO", "MYstat = "+stat);

		ShowService.Result rst = new ShowService.Result();
		try {
			String ret = doRequest(stat);
			JSONObject jsonRet = new JSONObject(ret);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				JsonUtil.parseHairerList(jsonRet.getJSONArray("result"),
						lpHairers);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	@Override
	public Result getFollowList(long uid, int gid, int nextPage,
			List<SimpleUserBean> listAttentioned) {
		JSONObject json = new JSONObject();
		try {
			// Followed users of uid filtered by gid, parsed with the same helper as fans and store
			// stylists.
			json.put("action", "user_follow_get");
			json.put("uid", uid);
			json.put("gid", gid);
			json.put("page", nextPage);
		} catch (Exception localException) {
		}

		String stat = json.toString();

		ShowService.Result rst = new ShowService.Result();
		try {
			String ret = doRequest(stat);
			JSONObject jsonRet = new JSONObject(ret);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				JsonUtil.parseAttentionList(jsonRet.getJSONArray("result"),
						listAttentioned);
			}

		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	@Override
	public Result getFansList(long uid, int gid, int nextPage,
			List<SimpleUserBean> listAttentioned) {
		JSONObject json = new JSONObject();
		try {
			// Fans of uid filtered by gid; the reply shape matches getFollowList.
			json.put("action", "user_fans_get");
			json.put("uid", uid);
			json.put("gid", gid);
			json.put("page", nextPage);
		} catch (Exception localException) {
		}

		String stat = json.toString();

		ShowService.Result rst = new ShowService.Result();
		try {
			String ret = doRequest(stat);
			JSONObject jsonRet = new JSONObject(ret);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				JsonUtil.parseAttentionList(jsonRet.getJSONArray("result"),
						listAttentioned);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	@Override
	public Result showAttention(boolean toShow, long followerId, long followedId) {
		JSONObject json = new JSONObject();
		String action = "";
		// toShow picks user_follow_set or user_follow_del; both send the follower as uid and the
		// target as follow_uid.
		if (toShow)
			action = "user_follow_set";
		else
			action = "user_follow_del";
		try {
			json.put("action", action);
			json.put("uid", followerId);
			json.put("follow_uid", followedId);
		} catch (Exception localException) {
		}

		String stat = json.toString();

		ShowService.Result rst = new ShowService.Result();
		try {
			String ret = doRequest(stat);
			JSONObject jsonRet = new JSONObject(ret);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	@Override
	public Result getComment(int page, long shareid,
			List<CommentBean> lstCommentList) {

		JSONObject json = new JSONObject();
		try {
			// Paged comments of one share, parsed into CommentBean entries.
			json.put("action", "share_comment_get");
			json.put("share_id", shareid);
			json.put("page", page);

		} catch (Exception localException) {
		}

		String stat = json.toString();

		ShowService.Result rst = new ShowService.Result();
		try {
			String ret = doRequest(stat);
			JSONObject jsonRet = new JSONObject(ret);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {

				JsonUtil.parseCommentList(jsonRet.getJSONArray("result"),
						lstCommentList);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	@Override
	public Result sendComment(long uid, long shareid, String content,
			long parent_id) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "user_share_comment_set");
			json.put("uid", uid);
			json.put("share_id", shareid);
			json.put("content", content);
			// parent_id is passed through unchanged alongside the author uid and share id.
			json.put("parent_id", parent_id);

		} catch (Exception localException) {
		}

		String stat = json.toString();

		ShowService.Result rst = new ShowService.Result();
		try {
			String ret = doRequest(stat);
			JSONObject jsonRet = new JSONObject(ret);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	@Override
	public Result getRaiseList(long uid, int page,
			List<ShareImageBean> listCollects) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "share_fav_get");
			json.put("uid", uid);
			json.put("collect", "1");
		} catch (Exception localException) {
		}
		String stat = json.toString();
		ShowService.Result rst = new ShowService.Result();
		try {
			String ret = doRequest(stat);
			JSONObject jsonRet = new JSONObject(ret);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				// Collected shares are read from result.share_list.
				JsonUtil.parseImageList(jsonRet.getJSONObject("result")
						.getJSONArray("share_list"), listCollects);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	@Override
	public Result getRaiseUsers(long shareId, int nextPage,
			List<SimpleUserBean> listUsers) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "share_collect_get");
			json.put("share_id", shareId);
			json.put("page", nextPage);
		} catch (Exception localException) {
		}
		// The request is built but never sent; no result is returned.
		json.toString();
		return null;
	}
	/**
	 * Service calls for sharing, messages, orders, evaluations, verification and balances,
	 * each building a JSON request and parsing the reply.
	 */

    @Override
    public Result showRaise(long shareId, boolean toRaise) {
        JSONObject json = new JSONObject();

        try {
            json.put("action", "share_fav_set");
            json.put("uid",  StoredData.getThis().getLoginInfo().getUid());
            json.put("share_id",  shareId);
            // toRaise maps to type 1 or 0 on share_fav_set for the logged-in user.
            json.put("type", (toRaise ? 1 : 0));
        } catch (Exception e) {
        }

        String stat = json.toString();
        Result rst = new Result();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            if (0 == jsonRet.getInt("status")) {
                rst.resultCode = 3;
                rst.msg = jsonRet.getString("message");
            }
        } catch (Exception e) {
            e.printStackTrace();
            rst.resultCode = 2;
        }

        return rst;
    }

    @Override
    public Result getMessageList(long uid, int nextPage, List<MessageBean> lpListMsgs) {
        JSONObject json = new JSONObject();

        try {
            json.put("action", "user_msg_list_get");
            json.put("uid", uid);
            json.put("page", nextPage);
        } catch (Exception e) {
        }

        String stat = json.toString();
        Result rst = new Result();
        try {
            // This reply is parsed as a bare JSON array with no status wrapper; an object reply
            // throws and yields code 2.
            JSONArray jsonRet = new JSONArray(doRequest(stat));

            JsonUtil.parseMsgList(jsonRet, lpListMsgs);
        } catch (Exception e) {
            e.printStackTrace();
            rst.resultCode = 2;
        }
        return rst;
    }

    @Override
    public Result getDialogList(long tuid,int nextPage, List<MessageItemBean> listMsgItem) {
        JSONObject json = new JSONObject();

        try {
            json.put("action", "user_msg_get");
            json.put("uid",  StoredData.getThis().getLoginInfo().getUid());
            json.put("tuid",  tuid);
            json.put("page",  nextPage);
        } catch (Exception e) {
        }

        String stat = json.toString();
        Result rst = new Result();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            if (0 == jsonRet.getInt("status")) {
                rst.resultCode = 3;
                rst.msg = jsonRet.getString("message");
            }else {

                Log.e("info","result = "+jsonRet.getJSONArray("result").toString());
            }

            // The message array is parsed even after status 0, so a refusal without result turns
            // into code 2.
            JsonUtil.parseMsgItemList(jsonRet.getJSONArray("result"), listMsgItem);
        } catch (Exception e) {
            e.printStackTrace();
            rst.resultCode = 2;
        }


        return rst;
    }

    @Override
    public Result getDIYClassList(List<DiyClassBean> diyBeans) {

        JSONObject json = new JSONObject();

        try {
            // Takes no parameters; the whole class list comes back in one reply.
            json.put("action", "diy_class_get");
        } catch (Exception e) {
        }

        String stat = json.toString();
        Result rst = new Result();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            if (0 == jsonRet.getInt("status")) {
                rst.resultCode = 3;
                rst.msg = jsonRet.getString("message");
            }else {
                JsonUtil.parseDIYClassList(jsonRet.getJSONArray("result"), diyBeans);
            }
        } catch (Exception e) {
            e.printStackTrace();
            rst.resultCode = 2;
        }


        return rst;
    }

    @Override
    public Result getOrderList(List<ZOrderBean> articleBeans, long uid, String Status,boolean isVerifyHair) {

        JSONObject json = new JSONObject();

        try {
            json.put("action", "busi_order_get");
            // isVerifyHair decides whether uid goes out as uid or as hair_uid.
            if(!isVerifyHair){
                json.put("uid", uid);
            }else{
                json.put("hair_uid", uid);
            }

            // Status "-1" means no status filter; Status has to be non-null for equals.
            if(!Status.equals("-1")) {
                json.put("status", Status);
            }

        } catch (Exception e) {
        }

        String stat = json.toString();
        Result rst = new Result();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            if (0 == jsonRet.getInt("status")) {
                rst.resultCode = 3;
                rst.msg = jsonRet.getString("message");
            }else {

                JsonUtil.parseOrderList(jsonRet.getJSONArray("result"), articleBeans);
            }
        } catch (Exception e) {
        }


        return rst;
    }

    @Override
    public Result getEvaluateList(List<ZEvaluateBean> articleBeans, String type,long id,int evalMode) {

        JSONObject json = new JSONObject();

        try {
            json.put("action", "busi_evaluate_list_get");


            // evalMode 0 lists by user id and any other value by share id; type "-1" omits the
            // type filter.
            if(evalMode==0){
                json.put("uid",id);
            }else{
                json.put("share_id", id);
            }

            if(!type.equals("-1")) {
                json.put("type", type);
            }

        } catch (Exception e) {
        }

        String stat = json.toString();
        Result rst = new Result();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            if (0 == jsonRet.getInt("status")) {
                rst.resultCode = 3;
                rst.msg = jsonRet.getString("message");
            }else {

                JsonUtil.parseEvaluateList(jsonRet.getJSONArray("result"), articleBeans);
            }
        } catch (Exception e) {
        }


        return rst;
    }

    @Override
    public Result getWorkState() {
        JSONObject json = new JSONObject();

        try {
            json.put("action", "setting_info_get");
            json.put("uid", StoredData.getThis().getLoginInfo().getUid());
        } catch (Exception e) {
        }

        String stat = json.toString();
        Result rst = new Result();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            if (0 == jsonRet.getInt("status")) {
                rst.resultCode = 3;
                rst.msg = jsonRet.getString("message");
            } else {
                // The result is returned as text in msg for the caller to interpret.
                rst.msg = jsonRet.getString("result");
            }
        } catch (Exception e) {
            e.printStackTrace();
            rst.resultCode = 2;
        }

        return rst;
    }

    @Override
    public Result setWorkState(String busy) {
        JSONObject json = new JSONObject();

        try {
            json.put("action", "setting_info_set");
            json.put("uid", StoredData.getThis().getLoginInfo().getUid());
            // busy is sent as a string value for the logged-in user.
            json.put("busy", busy);
        } catch (Exception e) {
        }

        String stat = json.toString();
        Result rst = new Result();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            if (0 == jsonRet.getInt("status")) {
                rst.resultCode = 3;
                rst.msg = jsonRet.getString("message");
            }
        } catch (Exception e) {
            e.printStackTrace();
            rst.resultCode = 2;
        }

        return rst;
    }

    @Override
    public Result setOrderDelete(String oid,String Status) {

        JSONObject json = new JSONObject();

        try {
            json.put("action", "busi_order_delete");
            json.put("oid", oid);
            // The current status travels as curstatus next to the order id.
            json.put("curstatus", Status);
        } catch (Exception e) {
        }

        String stat = json.toString();
        Result rst = new Result();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            if (0 == jsonRet.getInt("status")) {
                rst.resultCode = 3;
                rst.msg = jsonRet.getString("message");
            }
        } catch (Exception e) {
            e.printStackTrace();
            rst.resultCode = 2;
        }

        return rst;

    }

    @Override
    public Result setOrderStatusUpdate(String oid,String newStatus,String Status) {
        JSONObject json = new JSONObject();

        try {
            json.put("action", "order_status_update");
            json.put("oid", oid);
            json.put("status", newStatus);
            // Sends the target status and the current one, so the server can check the transition.
            json.put("curstatus", Status);
        } catch (Exception e) {
        }

        String stat = json.toString();
        Result rst = new Result();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            if (0 == jsonRet.getInt("status")) {
                rst.resultCode = 3;
                rst.msg = jsonRet.getString("message");
            }
        } catch (Exception e) {
            e.printStackTrace();
            rst.resultCode = 2;
        }

        return rst;
    }


    @Override
    public Result publishShareImage(ShareImageBean imgbean,String imgSrc){
        Result rst = new Result();

        JSONArray arrImgs = new JSONArray();

        try {
            // The picture is uploaded first; its path from result.imgs becomes the only pics
            // element.
            JSONObject jsonImg = new JSONObject(uploadImg(imgSrc,""));
            if (1 == jsonImg.getInt("status")) {
                arrImgs.put(jsonImg.getJSONObject("result").getString("imgs"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            rst.resultCode = 2;
            return rst;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("uid",StoredData.getThis().getLoginInfo().getUid());

            // putOpt skips only null, so an empty pics array is still sent.
            json.putOpt("pics", arrImgs);

            json.put("proc_type", imgbean.getproc_type());

            json.put("item_name", imgbean.getitem_name());
            json.put("hair_size", imgbean.gethair_size());
            json.put("face_type", imgbean.getface_type());
            json.put("sex", imgbean.getsex());
            json.put("shop_price",imgbean.getshop_price());
            json.put("price", imgbean.getPrice());
            json.put("commision",imgbean.getCommision());

            // A proc_type other than "hair" goes to publish_disc_set, with type1 "meifa" for
            // "disc_one" and "mf" otherwise; "hair" goes to publish_share_set with title1 and
            // content.
            if(!imgbean.getproc_type().equals("hair")){ // 如果分享类型不是hair--》传disc

                json.put("action", "publish_disc_set");
                if(imgbean.getproc_type().equals("disc_one")){
                    json.put("type1", "meifa");

                }else{
                    json.put("type1", "mf");
                }
                json.put("title", imgbean.getTitle());
                json.put("desc", imgbean.getContent());
                json.put("waste", imgbean.getWaste());
                json.put("persist", imgbean.getPersist());
                json.put("num", imgbean.getNum());

                json.put("over", imgbean.getOver());

                json.put("phone", "");
                json.put("address", "");
                // top is fixed to "10" and phone and address are sent empty.
                json.put("top", "10");

                json.put("coin",imgbean.getcoin());

            }else{
                json.put("action", "publish_share_set");  // action 设置不同

                json.put("title1", imgbean.getTitle());
                json.put("content", imgbean.getContent());
                json.put("waste", imgbean.getWaste());
                json.put("persist", imgbean.getPersist());
                json.put("phone", "");
                json.put("address", "");
                json.put("orderTime", "");
            }


        } catch (Exception e) {
        }

        String stat = json.toString();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            if (0 == jsonRet.getInt("status")) {
                rst.resultCode = 3;
                rst.msg = jsonRet.getString("message");
            }
        } catch (Exception e) {
            e.printStackTrace();
            rst.resultCode = 2;
        }

        return rst;
    }

    @Override
    public Result setOrderEvaluate(List<String> imgToShare,String content,String level,String share_id,String oid) {
        Result rst = new Result();

        String arrImgs = "";
        try {
            for(int i=0;i<imgToShare.size();i++){

                JSONObject jsonImg = new JSONObject(uploadImg(imgToShare.get(i), ""));
                if (1 == jsonImg.getInt("status")) {
                    // Uploaded paths are joined with ";" rather than put in a JSON array, e.g. two
                    // pictures give "a.jpg;b.jpg"; a picture whose upload status is not 1 is
                    // skipped without leaving a gap.
                    if(!arrImgs.isEmpty()){
                        arrImgs = arrImgs + ";";
                    }
                    arrImgs = arrImgs + jsonImg.getJSONObject("result").getString("imgs");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            rst.resultCode = 2;
            return rst;
        }

        JSONObject json = new JSONObject();
        try {

            json.put("action","busi_evaluate_set");
            json.put("pics",arrImgs);
            json.put("content",content);
            json.put("uid",StoredData.getThis().getLoginInfo().getUid());
            json.put("level", level);
            json.put("share_id",share_id);
            json.put("oid",oid);


        } catch (Exception e) {
        }

        String stat = json.toString();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            if (0 == jsonRet.getInt("status")) {
                rst.resultCode = 3;
                rst.msg = jsonRet.getString("message");
            }
        } catch (Exception e) {
            e.printStackTrace();
            rst.resultCode = 2;
        }

        return rst;
    }

    @Override
    public Result setOrderPay(ZOrderBean order) {
        JSONObject json = new JSONObject();

        try {
            json.put("action", "busi_order_set");
            json.put("uid",  StoredData.getThis().getLoginInfo().getUid());
            json.put("share_id", order.getshare_id());
            json.put("pay_amount", order.getpay_amount());
            json.put("pay_coin", order.getpay_coin());
            json.put("num", order.getnum());
            json.put("status", order.getstatus());
            json.put("pay_mode", order.getpay_mode());
            // oid is sent as an empty string when the bean's oid is null or empty.
            if(null != order.getoid() && !order.getoid().isEmpty()){
                json.put("oid", order.getoid());
            }else{
                json.put("oid", "");
            }
        } catch (Exception e) {
        }

        String stat = json.toString();
        Result rst = new Result();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            if (0 == jsonRet.getInt("status")) {
                rst.resultCode = 3;
                rst.msg = jsonRet.getString("message");
            }else {
                // pay_mode "0" returns result as text; "2" returns oid in msg and stores result as
                // the payment string on the order; any other mode puts oid in msg and reads
                // result.title, order_no and pay_amount into the order.
                if(order.getpay_mode().equals("0")) {
                    rst.msg = jsonRet.getString("result");
                }else{   //微信支付signvalue和支付宝不同
                    if(order.getpay_mode().equals("2")) {
                        rst.msg = jsonRet.getString("oid");

                        order.setsWeixin(jsonRet.getString("result"));
                    }else{
                        rst.msg = jsonRet.getString("oid");
                        jsonRet = jsonRet.getJSONObject("result");
                        order.settitle1(jsonRet.optString("title"));
                        order.setorder_no(jsonRet.optString("order_no"));
                        order.setpay_amount(jsonRet.optString("pay_amount"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            rst.resultCode = 2;
        }

        return rst;
    }

    @Override
    public Result getOrderDetail(String oid,ZOrderBean order) {
        JSONObject json = new JSONObject();

        try {
            json.put("action", "busi_order_detail_get");
            json.put("oid", oid);
        } catch (Exception e) {
        }

        String stat = json.toString();
        Result rst = new Result();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            if (0 == jsonRet.getInt("status")) {
                rst.resultCode = 3;
                rst.msg = jsonRet.getString("message");
            }else {

                // result is parsed into the order first, then result.piclist into the order's
                // nested ShareImageBean, so getShareImageBean must return a non-null bean.
                jsonRet = jsonRet.getJSONObject("result");
                JsonUtil.parseOrderBean(jsonRet, order);
                JSONObject objImg = jsonRet.getJSONObject("piclist");

                JsonUtil.parseShareImage(objImg, order.getShareImageBean());
           }
        } catch (Exception e) {
            e.printStackTrace();
            rst.resultCode = 2;
        }

        return rst;
    }

    @Override
    public Result getVerifyUser(UserVerifyBean vuser) {
        JSONObject json = new JSONObject();

        try {
            json.put("action", "verify_user_get");
            json.put("uid",  StoredData.getThis().getLoginInfo().getUid());
        } catch (Exception e) {
        }

        String stat = json.toString();
        Result rst = new Result();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            if (0 == jsonRet.getInt("status")) {
                rst.resultCode = 3;
                rst.msg = jsonRet.getString("message");
            }else {
                // The verification data sits one level deeper, under result.info.
                JsonUtil.parseUserVerifyBean(jsonRet.getJSONObject("result").getJSONObject("info"),vuser);
            }
        } catch (Exception e) {
            e.printStackTrace();
            rst.resultCode = 2;
        }

        return rst;
    }

    @Override
    public Result setVerifyUser(UserVerifyBean vuser) {
        Result rst = new Result();

        JSONArray arrImgs = new JSONArray();

        try {
            // getpics holds a local file path, which is uploaded before the verification form is
            // sent.
            JSONObject jsonImg = new JSONObject(uploadImg(vuser.getpics(), ""));
            if (1 == jsonImg.getInt("status")) {
                arrImgs.put(jsonImg.getJSONObject("result").getString("imgs"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            rst.resultCode = 2;
            return rst;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("action", "verify_user_set");
            json.put("uid", StoredData.getThis().getLoginInfo().getUid());
            json.put("cardID", vuser.getcardID());
            json.put("status", vuser.getstatus());
            json.put("backCard", vuser.getbackCard());
            json.put("belong_bank", vuser.getbelong_bank());

            json.put("realname", vuser.getrealname());
            json.put("pics", arrImgs);

        } catch (Exception e) {
        }

        String stat = json.toString();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            if (0 == jsonRet.getInt("status")) {
                rst.resultCode = 3;
                rst.msg = jsonRet.getString("message");
            }
        } catch (Exception e) {
            e.printStackTrace();
            rst.resultCode = 2;
        }

        return rst;
    }

    @Override
    public Result getBalance() {
        JSONObject json = new JSONObject();

        try {
            json.put("action", "balance_amount_get");
            json.put("uid",  StoredData.getThis().getLoginInfo().getUid());
        } catch (Exception e) {
        }

        String stat = json.toString();
        Result rst = new Result();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            if (0 == jsonRet.getInt("status")) {
                rst.resultCode = 3;
                rst.msg = jsonRet.getString("message");
            }else {
                 jsonRet = jsonRet.getJSONObject("result");
                rst.msg = jsonRet.getString("info");
                // msg gets info and state joins info_ytx and info_txz with ";", e.g. "12.00;3.50",
                // so a caller can split the two amounts.
                rst.state = jsonRet.getString("info_ytx")+";"+jsonRet.getString("info_txz");
            }
        } catch (Exception e) {
            e.printStackTrace();
            rst.resultCode = 2;
        }
        return rst;
    }

    @Override
    public Result getDistribution(HashMap hm) {
        JSONObject json = new JSONObject();

        try {
            json.put("action", "get_distribution_share");
            json.put("uid",  StoredData.getThis().getLoginInfo().getUid());
        } catch (Exception e) {
        }

        String stat = json.toString();
        Result rst = new Result();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            if (0 == jsonRet.getInt("status")) {
                rst.resultCode = 3;
                rst.msg = jsonRet.getString("message");
            }else {
               JSONArray ajsonRet = jsonRet.getJSONArray("result");

                for(int i=0;i<ajsonRet.length();++i){
                    JSONObject ojb = ajsonRet.getJSONObject(i);

                    // Each element is routed by type: "0" stores amount under famount, samount or
                    // tamount for cmm_level "1", "2" or "3"; "1" stores cnt, amount and cmm_level
                    // under fcount, scount and tcount. equals compares the raw value, so a numeric
                    // 0 rather than the string "0" matches nothing.
                    if(ojb.get("type").equals("0")){
                       if(ojb.get("cmm_level").equals("1")){
                           hm.put("famount",ojb.get("amount"));
                       }else if(ojb.get("cmm_level").equals("2")){
                           hm.put("samount",ojb.get("amount"));
                       }else if(ojb.get("cmm_level").equals("3")){
                           hm.put("tamount",ojb.get("amount"));
                       }
                    }else if(ojb.get("type").equals("1")){
                        hm.put("fcount",ojb.get("cnt"));
                        hm.put("scount",ojb.get("amount"));
                        hm.put("tcount",ojb.get("cmm_level"));
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            rst.resultCode = 2;

        }
        return rst;
    }

    @Override
    public Result getBalanceList(List<ZOrderBean> articleBeans) {
        JSONObject json = new JSONObject();

        try {
            json.put("action", "busi_balance_get");
            json.put("uid",  StoredData.getThis().getLoginInfo().getUid());

        } catch (Exception e) {
        }

        String stat = json.toString();
        Result rst = new Result();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            if (0 == jsonRet.getInt("status")) {
                rst.resultCode = 3;
                rst.msg = jsonRet.getString("message");
            } else {

                // A null result leaves the list unchanged and keeps the success code.
                if(!jsonRet.isNull("result"))
                    JsonUtil.parseOrderList(jsonRet.getJSONArray("result"), articleBeans);
            }
        } catch (Exception e) {
            e.printStackTrace();
            rst.resultCode = 2;
        }
        return rst;
    }

    @Override
    public Result setBalanceList() {
        JSONObject json = new JSONObject();

        try {
            json.put("action", "busi_balance_set");
            // Sends only the logged-in uid; the reply carries just success or a refusal message.
            json.put("uid",  StoredData.getThis().getLoginInfo().getUid());

        } catch (Exception e) {
        }

        String stat = json.toString();
        Result rst = new Result();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            if (0 == jsonRet.getInt("status")) {
                rst.resultCode = 3;
                rst.msg = jsonRet.getString("message");
            }
        } catch (Exception e) {
            e.printStackTrace();
            rst.resultCode = 2;
        }
        return rst;
    }



	@Override
	public Result getZeroBuyList(List<ShareImageBean> articleBeans,
			String classid, int page, String scity, int orderType,
			SearchBean sparam, double lat, double lng) {
		JSONObject json = new JSONObject();
		try {

			json.put("action", "zerobuy_list_get");
			// classid is sent under type, and the city under city.
			json.put("type", classid);
			json.put("page", page);
			json.put("order_type", orderType);
			json.put("city", scity);

			// sparam filters follow the same rules as in getProShowList_byHairer, including the
			// lower-price key deciding whether hprice is sent.
			if (sparam != null) {
				if (sparam.getItem_Name() != null) {
					json.put("item_name", sparam.getItem_Name());
				}
				if (sparam.getHair_Size() != null) {
					json.put("hair_size", sparam.getHair_Size());
				}

				if (sparam.getFace_type() != null) {
					json.put("face_type", sparam.getFace_type());
				}

				if (sparam.getSex() != null) {
					json.put("sex", sparam.getSex());
				}

				if (sparam.getPrice_lower() != null) {
					json.put("lprice", sparam.getPrice_lower());
					json.put("hprice", sparam.getPrice_upper());
				}
			}

			json.put("lat", lat);
			json.put("lng", lng);
		} catch (Exception e) {
		}

		String stat = json.toString();
		Result rst = new Result();
		try {

			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");

			} else {
				JSONArray jsonArray = jsonRet.getJSONArray("result");
				JsonUtil.parseImageList(jsonArray, articleBeans);
			}

		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}

		return rst;
	}
	@Override
	public Result getCoinExchangeList(List<CoinExchangeBean> articleBeans,
			String classid, int page) {
		JSONObject json = new JSONObject();
		try {

			json.put("action", "coin_exchange_list_get");
			// classid and page select one page of coin-exchange entries.
			json.put("classid", classid);
			json.put("page", page);
		} catch (Exception e) {
		}

		String stat = json.toString();
		Result rst = new Result();
		try {

			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");

			} else {
				JSONArray jsonArray = jsonRet.getJSONArray("result");
				JsonUtil.parseCoinExchangeList(jsonArray, articleBeans);
			}

		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}

		return rst;
	}
	@Override
	public Result getDIYArticleList(List<DiyArticleBean> articleBeans,
			int classid, int page){

			JSONObject json = new JSONObject();
			try {

				json.put("action", "diy_article_get");
				// classid is an int here, unlike the string classid used by the coin and zero-buy
				// lists.
				json.put("classid", classid);
				json.put("page", page);
			} catch (Exception e) {
			}

			String stat = json.toString();
			Result rst = new Result();
			try {

				JSONObject jsonRet = new JSONObject(doRequest(stat));
				if (jsonRet.getInt("status") == 0) {
					rst.resultCode = 3;
					rst.msg = jsonRet.getString("message");

				} else {
					JSONArray jsonArray = jsonRet.getJSONArray("result");
				
					JsonUtil.parseDIYArticleList(jsonArray, articleBeans);
				}

			} catch (Exception e) {
				e.printStackTrace();
				rst.resultCode = 2;
			}

			return rst;
	}

	@Override
	public Result sendMsgText(long tuid, String msg) {
		JSONObject json = new JSONObject();

		try {

			json.put("action", "user_msg_set");
			json.put("uid", StoredData.getThis().getLoginInfo().getUid());
			json.put("tuid", tuid);
			// Text message to tuid from the logged-in user, sent as message.
			json.put("message", msg);

		} catch (Exception e) {
		}

		String stat = json.toString();
		Result rst = new Result();

		try {

			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");

			}

		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}

		return rst;
	}

	


	private String uploadImg(String img, String pSite) throws Exception {
		// pSite is compared by reference with the literal "", so only that literal, as passed by
		// the image callers here, selects the default image_save_set action; setAvatar passes its
		// own JSON.
		if (pSite == "") {
			JSONObject json = new JSONObject();
			json.put("action", "image_save_set");
			pSite = json.toString();
		}
		pSite = URLEncoder.encode(pSite, "utf-8");
		// The action JSON travels URL-encoded in the query string, as in GetRequest, while the
		// file goes in the multipart body under the part name "image".
		HttpPost post = new HttpPost(baseUrl + preParams + pSite);
		Log.e("info", "imgupload = " + baseUrl + preParams + pSite);
		MultipartEntity entity = new MultipartEntity();
		File file = new File(img);
		// A missing file still posts an entity with no image part.
		if (file != null && file.exists()) {
			FileBody fileBody = new FileBody(file);
			entity.addPart("image", fileBody);
		}

		post.setEntity(entity);
		HttpClient httpClient = new DefaultHttpClient();

		HttpResponse response = null;
		try {
			response = httpClient.execute(post);
		} catch (Exception e) {
			throw e;
		}
		// A failed execute rethrows; a non-200 reply or an empty entity aborts the post and
		// returns null, which makes the caller's JSONObject construction throw.
		int stateCode = response.getStatusLine().getStatusCode();
		StringBuffer sb = new StringBuffer();
		Log.e("info", "stateCode = " + stateCode);
		if (stateCode == HttpStatus.SC_OK) {
			HttpEntity result = response.getEntity();
			if (result != null) {
				InputStream is = result.getContent();
				// The body is read line by line with the platform default charset, and the lines
				// are joined without separators.
				BufferedReader br = new BufferedReader(
						new InputStreamReader(is));
				String tempLine;
				while ((tempLine = br.readLine()) != null) {
					sb.append(tempLine);
				}

				return sb.toString();
			}
		}
		post.abort();
		return null;
	}

	private String uploadImg2(String img, String pSite,
			UploadProgressListener l, Activity context) throws Exception {
		if (pSite == "") {
			JSONObject json = new JSONObject();
			json.put("action", "image_save_set");
			pSite = json.toString();
		}

		pSite = URLEncoder.encode(pSite, "utf-8");
		Log.e("info", "uploadPath = " + baseUrl + preParams + pSite);
		HttpPost post = new HttpPost(baseUrl + preParams + pSite);
		CountingMultiPartEntity entity = new CountingMultiPartEntity(l);

		// 压缩图片后写入临时文件再上传
		CompressImage compressImg = new CompressImage(context, img);
		// CompressImage, built from the Activity and path, supplies a bitmap that is written as
		// JPEG quality 50 to a temporary file named by the current time at the external storage
		// root.
		Bitmap bitmap = compressImg.getBitmap();
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
		FileOutputStream fileOutputStream = new FileOutputStream(new File(path));
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream);
		File file = new File(path);
		if (file != null && file.exists()) {
			FileBody fileBody = new FileBody(file);
			entity.addPart("image", fileBody);
		}

		post.setEntity(entity);
		HttpClient httpClient = new DefaultHttpClient();

		HttpResponse response = null;
		try {
			response = httpClient.execute(post);
		} catch (Exception e) {
			throw e;
		}

		int stateCode = response.getStatusLine().getStatusCode();
		// The temporary file is deleted after execute returns and before the reply is read.
		if (file.exists())
			file.delete();

		StringBuffer sb = new StringBuffer();
		Log.e("info", "stateCode = " + stateCode);
		if (stateCode == HttpStatus.SC_OK) {
			HttpEntity result = response.getEntity();
			if (result != null) {
				InputStream is = result.getContent();
				BufferedReader br = new BufferedReader(
						new InputStreamReader(is));
				String tempLine;
				while ((tempLine = br.readLine()) != null) {
					sb.append(tempLine);
				}

				return sb.toString();
			}
		}

		post.abort();
		return null;
	}

	@Override
	public Result setAvatar(String img) {
		Result rst = new Result();
		String stat;
		JSONObject json = new JSONObject();
		try {
			json.put("action", "avatar_save_set");
			json.put("uid", StoredData.getThis().getLoginInfo().getUid());
			stat = json.toString();
			// The avatar upload sends avatar_save_set with uid as the query action instead of
			// image_save_set, so no second request is needed.
			String ret = uploadImg(img, stat);
			JSONObject jsonRet = new JSONObject(ret);
			int err = jsonRet.getInt("status");
			if (err == 1) {
				UserInfoBean myInfo = StoredData.getThis().getLoginInfo();
				if(!img.contains("file:"))
					img = "file://" + img;
				myInfo.setAvatar(img);
				myInfo.setBigAvatar(img);
			}

		} catch (Exception e) {
			rst.resultCode = 2;
		}

		return rst;
	}

	@Override
	public Result getCheckCode(String phoneNum) {
		Result rst = new Result();
		String stat;
		JSONObject json = new JSONObject();
		try {
			json.put("action", "get_code");
			json.put("mobile", phoneNum);

			stat = json.toString();
			JSONObject jsonRet = new JSONObject(doRequest(stat));

		} catch (Exception e) {
		}

		return rst;
	}

	@Override
	public Result getShopInfo(ShopBean shop) {

		Result rst = new Result();
		String stat;
		JSONObject json = new JSONObject();
		try {
			json.put("action", "store_get");
			json.put("uid", StoredData.getThis().getLoginInfo().getUid());
			stat = json.toString();
		} catch (Exception e) {
			rst.resultCode = 2;
			return rst;
		}

		try {

			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {

				rst.resultCode = 1;
				rst.msg = jsonRet.getString("message");

				JSONObject jsonObj = jsonRet.getJSONObject("result");
				// id, uid, lat and lng arrive as strings and are parsed; a parse failure falls
				// into the empty catch below, leaving code 1 with the shop partly filled.
				shop.setId(Long.parseLong(jsonObj.getString("id")));
				shop.setUid(Long.parseLong(jsonObj.getString("uid")));
				shop.setName(jsonObj.getString("storename"));
				shop.setAddress(jsonObj.getString("storeaddress"));
				shop.setLat(Double.parseDouble(jsonObj.getString("lat")));
				shop.setLng(Double.parseDouble(jsonObj.getString("lng")));
			}

		} catch (Exception e) {
		}

		return rst;
	}

	@Override
	public Result setShopInfo(ShopBean shop) {
		Result rst = new Result();
		String stat;
		JSONObject json = new JSONObject();
		try {
			// Saves the store name, address and coordinates for the logged-in user; the message is
			// returned for both outcomes.
			json.put("action", "manage_store");
			json.put("uid", StoredData.getThis().getLoginInfo().getUid());
			json.put("lat", shop.getLat());
			json.put("lng", shop.getLng());
			json.put("storename", shop.getName());
			json.put("storeaddress", shop.getAddress());

			stat = json.toString();
		} catch (Exception e) {
			rst.resultCode = 2;
			return rst;
		}

		try {

			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				rst.resultCode = 1;
				rst.msg = jsonRet.getString("message");
			}

		} catch (Exception e) {
		}

		return rst;
	}

	@Override
	public Result resetPassword(String phoneNum, String check_code,
			String newPassword) {
		Result rst = new Result();
		String stat;
		JSONObject json = new JSONObject();
		try {
			json.put("action", "get_password");
			json.put("mobile", phoneNum);
			json.put("code", check_code);
			json.put("password", newPassword);
			json.put("confirm_password", newPassword);
			stat = json.toString();

			try {

				JSONObject jsonRet = new JSONObject(doRequest(stat));
				if (jsonRet.getInt("status") == 0) {
					rst.resultCode = 3;
					// Both branches read result.info, so the server's explanation arrives under
					// result even on refusal; a reply without it throws and yields code 2.
					rst.msg = jsonRet.getJSONObject("result").getString("info");
				} else {
					rst.resultCode = 1;
					rst.msg = jsonRet.getJSONObject("result").getString("info");
				}

			} catch (Exception e) {
				e.printStackTrace();
				rst.resultCode = 2;
			}
		} catch (Exception e) {
			rst.resultCode = 2;
			return rst;
		}
		return rst;
	}

	@Override
	public String doRequest(String stat) throws Exception {

		// Delegates unchanged to GetRequest.
		return GetRequest(stat);
	}

	public String GetRequest(String stat) throws Exception {
		Log.e("info", "---stat>>" + baseUrl + preParams);

		HttpResponse response = null;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet();
			// The JSON text is form-encoded as UTF-8, e.g. {"action":"hair_get_count"} becomes
			// %7B%22action%22%3A%22hair_get_count%22%7D, with spaces turned into +.
			request.setURI(new URI(baseUrl + preParams
					+ URLEncoder.encode(stat, "utf-8")));
			// 将HttpGet对象发送到服务器
			response = client.execute(request);
		} catch (URISyntaxException e1) {
			e1.printStackTrace();
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// When execute failed above, response is still null here and the resulting exception
		// reaches the caller's catch, which usually reports code 2.
		HttpEntity entity = response.getEntity();
		InputStream is = entity.getContent();

		// The body is read as UTF-8 through a reader with an 8-character buffer.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is,
				"UTF8"), 8);
		StringBuilder sb = new StringBuilder();
		// The first line is appended unconditionally and every line gets a trailing newline, which
		// JSON parsing skips as whitespace.
		sb.append(reader.readLine() + "\n");
		String line = "0";
		while ((line = reader.readLine()) != null) {
			sb.append(line + "\n");
		}
		is.close();
		return sb.toString();

	}


	@Override
	public Result registeruser(Ss_UserBean reg) {
		JSONObject json = new JSONObject();

		try {

			json.put("action", "user_register_set");
			// Registers with phone and pwd only; success is only logged.
			json.put("phone", reg.getPhone());
			json.put("pwd", reg.getPwd());
		
		} catch (Exception e) {
		}

		String stat = json.toString();
		Result rst = new Result();

		try {

			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");

			} else {
				Log.i("Register", "注册成功！");
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}

		return rst;
	}

	

	@Override
	public Result updatepsw(String userName, String password) {
		JSONObject json = new JSONObject();
		try {

			// Sets a new password for phone through find_password_set; no old password is
			// required.
			json.put("action", "find_password_set");
			json.put("phone", userName);
			json.put("pwd", password);

		} catch (Exception e) {
		}

		String stat = json.toString();
		Result rst = new Result();
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");

			}

		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}

		return rst;
	}

	@Override
	public Result setUpdatePassWord(String phone, String password, String oldpwd) {
		JSONObject json = new JSONObject();
		try {

			json.put("action", "update_password_set");
			json.put("phone", phone);
			json.put("pwd", password);
			json.put("oldpwd", oldpwd);

		} catch (Exception e) {
		}

		String stat = json.toString();
		Result rst = new Result();
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");

			} else {
				rst.msg = jsonRet.getString("message");
				// On success the message goes to msg and result as text to data.
				rst.data = jsonRet.getString("result");
			}

		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}

		return rst;
	}

	@Override
	public Result getProject(List<Ss_CateData> cateBeans,
			List<Ss_HairData> hairBeans, List<Ss_ItemsData> itemBeans,
			List<Ss_ItemsBannerData> bannerBeans) {
		JSONObject json = new JSONObject();
		try {

			json.put("action", "items_home_get");
		} catch (Exception e) {
		}

		JSONArray cates = null;
		String stat = json.toString();
		Result rst = new Result();
		try {

			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");

			} else {
				// On status 0 cates stays null and the loop below throws, so a refusal ends as
				// code 2 rather than 3.
				cates = (JSONArray) jsonRet.getJSONObject("result").getJSONArray("cate");
			}
			for (int i = 0; i < cates.length(); i++) {
				JSONObject jo = (JSONObject) cates.get(i);
				// Each element is reserialised and mapped with fastjson into the bean class by
				// field name, so bean properties must match the JSON keys.
				Ss_CateData temp = JSON.parseObject(jo.toString(),Ss_CateData.class); 
				cateBeans.add(temp);
			}
			
			// hair, items and banner lists are read the same way and appended to the caller's
			// lists.
			JSONArray hairs = jsonRet.getJSONObject("result").getJSONArray("hair");
			for (int i = 0; i < hairs.length(); i++) {
				JSONObject jo = (JSONObject) hairs.get(i);
				Ss_HairData temp = JSON.parseObject(jo.toString(),Ss_HairData.class); 
				hairBeans.add(temp);
			}
			
			JSONArray items = jsonRet.getJSONObject("result").getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject jo = (JSONObject) items.get(i);
				Ss_ItemsData temp = JSON.parseObject(jo.toString(),Ss_ItemsData.class); 
				itemBeans.add(temp);
			}
			
			JSONArray banners = jsonRet.getJSONObject("result").getJSONArray("banner");
			for (int i = 0; i < banners.length(); i++) {
				JSONObject jo = (JSONObject) banners.get(i);
				Ss_ItemsBannerData temp = JSON.parseObject(jo.toString(),Ss_ItemsBannerData.class); 
				bannerBeans.add(temp);
			}
			
			
		
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}

		return rst;
	}


	@Override
	public Result getProjectClass(List<Ss_ItemsData> itemBeans, String cateid, String order_type,int page) {
		JSONObject json = new JSONObject();
		try {

			json.put("action", "items_list_get");
			json.put("cate_id", cateid);
			json.put("order_type", order_type);
			json.put("page", page);
		} catch (Exception e) {
		}

		JSONArray items = null;
		String stat = json.toString();
		Result rst = new Result();
		try {

			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");

			} else {
				items = (JSONArray) jsonRet.getJSONObject("result").getJSONArray("items");
			}
			
			// banner_url and banner_img go to data and data1; they are read for both outcomes, so
			// a refusal without result yields code 2.
			rst.data = jsonRet.getJSONObject("result").getString("banner_url");
			rst.data1 = jsonRet.getJSONObject("result").getString("banner_img");

			for (int i = 0; i < items.length(); i++) {
				JSONObject jo = (JSONObject) items.get(i);
				Ss_ItemsData temp = JSON.parseObject(jo.toString(),Ss_ItemsData.class); 
				itemBeans.add(temp);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}

		return rst;
	}



	/**
	 * Shop service that builds JSON requests, sends them through doRequest,
	 * and fills beans, lists and results from the reply.
	 */

	// 获取商品详情
	@Override
	public Result getProjectDetail(Ss_ItemsDetail_Detail detail,
			List<Ss_ItemsDetail_DesignPrice> designPrices,
			List<Ss_ItemsDetail_RelItems> relItems,
			List<Ss_ItemsDetail_Evl> evls, String itemid, String uid) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "items_detail_get");

			json.put("item_id", itemid);
			json.put("uid", uid);
		} catch (Exception e) {
		}

		String stat = json.toString();
		String detaildata = "";
		Result rst = new Result();
		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else
				detaildata = jsonRet.getJSONObject("result").getString("Detail");

			// Detail is parsed into a temporary bean and copied onto the caller's object with
			// PropertyUtil.copyProperties, so the caller's reference stays valid; a copy failure
			// is only printed.
			Ss_ItemsDetail_Detail tempdetail = getItemsDetail_Detail(detaildata
					.toString());
			try {
				PropertyUtil.copyProperties(tempdetail, detail);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// optJSONArray returns null for a missing key, so DesignPrice, RelItems and Evl may
			// each be absent without failing the call.
			JSONArray items = jsonRet.getJSONObject("result").optJSONArray(
					"DesignPrice");// 获取DesignPrice
			if (items != null) {
				for (int i = 0; i < items.length(); i++) {
					JSONObject jo = (JSONObject) items.get(i);
					Ss_ItemsDetail_DesignPrice temp = JSON.parseObject(
							jo.toString(), Ss_ItemsDetail_DesignPrice.class);
					designPrices.add(temp);
				}
			}
			items = jsonRet.getJSONObject("result").optJSONArray("RelItems");// 获取RelItems
			if (items != null) {
				for (int i = 0; i < items.length(); i++) {
					JSONObject jo = (JSONObject) items.get(i);
					Ss_ItemsDetail_RelItems temp = JSON.parseObject(
							jo.toString(), Ss_ItemsDetail_RelItems.class);
					relItems.add(temp);
				}
			}
			items = jsonRet.getJSONObject("result").optJSONArray("Evl");// 获取Evl
			if (items != null) {
				for (int i = 0; i < items.length(); i++) {
					JSONObject jo = (JSONObject) items.get(i);
					Ss_ItemsDetail_Evl temp = JSON.parseObject(jo.toString(),
							Ss_ItemsDetail_Evl.class);
					evls.add(temp);
				}
			}

			// optString gives an empty string when EvlCount or EvlOrder is missing.
			rst.data = jsonRet.getJSONObject("result").optString("EvlCount");// 获取评论数量
			rst.data1 = jsonRet.getJSONObject("result").optString("EvlOrder");
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}

		return rst;
	}

	/**
	 * Maps the Detail text onto the bean with fastjson.
	 */
	private Ss_ItemsDetail_Detail getItemsDetail_Detail(String data) {
		return JSON.parseObject(data, Ss_ItemsDetail_Detail.class);
	}

	// 查询评论列表
	@Override
	public Result getAllEvaluate(List<Ss_ItemsDetail_Evl> evlBeans,
			String type, String busi_id) {
		JSONObject json = new JSONObject();
		try {
			// type and busi_id select whose evaluations are listed; results are appended to
			// evlBeans.
			json.put("action", "evaluate_data_get");
			json.put("type", type);
			json.put("busi_id", busi_id);
		} catch (Exception e) {
		}

		JSONArray items = null;
		String stat = json.toString();
		Result rst = new Result();
		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				items = jsonRet.getJSONArray("result");
			}

			for (int i = 0; i < items.length(); i++) {
				JSONObject jo = (JSONObject) items.get(i);
				Ss_ItemsDetail_Evl temp = JSON.parseObject(jo.toString(),
						Ss_ItemsDetail_Evl.class);
				evlBeans.add(temp);
			}

		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	// 获取用户优惠券的列表
	@Override
	public Result getRedPacket(List<Ss_RedPacket> packets, String uid,
			String itype, Integer page) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "redpacket_list_get");
			json.put("uid", uid);
			json.put("itype", itype);
			json.put("page", page);
		} catch (Exception e) {
		}

		String items = null;
		String stat = json.toString();
		Result rst = new Result();

		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				items = jsonRet.getString("result");
			}
			// The result text is parsed as an array of Ss_RedPacket and appended to packets.
			List<Ss_RedPacket> temppackets = JSON.parseArray(items,
					Ss_RedPacket.class);
			packets.addAll(temppackets);
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	// 获取城市数据
	@Override
	public Result getCity(List<Ss_AreaItems> citys, String city) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "provice_city_get");
			json.put("sfilter", city);
		} catch (Exception e) {
		}

		String items = null;
		String stat = json.toString();
		Result rst = new Result();

		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				items = jsonRet.getString("result");
			}
			List<Ss_AreaItems> temppackets = JSON.parseArray(items,
					Ss_AreaItems.class);
			// The caller's list is cleared only after parsing succeeds, so a failure keeps the old
			// contents; getRedPacket appends instead.
			citys.clear();
			citys.addAll(temppackets);
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	// 获取周边店铺
	@Override
	public Result getNearStore(List<Ss_StoreItems> stores, String lng,
			String lat, String district_id, Integer page) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "store_list_get");
			json.put("lng", lng);
			json.put("lat", lat);
			json.put("district_id", district_id);
			json.put("page", page);
		} catch (Exception e) {
		}

		String items = null;
		String stat = json.toString();
		Result rst = new Result();

		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			int i = jsonRet.getInt("status");
			if (i == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				items = jsonRet.getString("result");
			}
			List<Ss_StoreItems> temppackets = JSON.parseArray(items,
					Ss_StoreItems.class);
			// Replaces the store list, with the same clear-after-parse order as getCity.
			stores.clear();
			stores.addAll(temppackets);
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	// 获取我的收藏
	@Override
	public Result getMyCollectStore(List<Ss_StoreItems> stores, String uid,
			String type, String lng, String lat, Integer page) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "collect_list_get");
			json.put("uid", uid);
			json.put("type", type);
			json.put("lng", lng);
			json.put("lat", lat);
			json.put("page", page);
		} catch (Exception e) {
		}

		String items = null;
		String stat = json.toString();
		Result rst = new Result();

		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				items = jsonRet.getString("result");
			}
			List<Ss_StoreItems> temppackets = JSON.parseArray(items,
					Ss_StoreItems.class);
			// Also replaces rather than appends, so callers paging through collections receive
			// only the latest page.
			stores.clear();
			stores.addAll(temppackets);
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	// 获取项目order
	@Override
	public Result getProjectOrder(Ss_OrderInfo orderinfo, String uid,
			String store_id, String phone, String red_id, String pay_type,
			String amount, String item_id, String num, String rel_price,
			String rel_id, String join_total, String join_price) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "project_item_order_set");

			json.put("uid", uid);
			json.put("store_id", store_id);
			json.put("phone", phone);
			json.put("red_id", red_id);// 优惠券ID
			json.put("pay_type", pay_type);
			json.put("amount", amount);
			json.put("item_id", item_id);
			json.put("num", num);
			json.put("rel_price", rel_price);
			json.put("rel_id", rel_id);
			json.put("join_total", join_total);
			json.put("join_price", join_price);
		} catch (Exception e) {
		}

		String stat = json.toString();
		Result rst = new Result();

		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				// result is stored as the record id and oid as the order number.
				String iddd = jsonRet.getString("result");
				orderinfo.setId(iddd);
				String oid = jsonRet.getString("oid");
				orderinfo.setOid(oid);

				// prepayinfo is read only when pay_type equals the payment label compared here;
				// for other labels it is never requested.
				if ("微信支付".equals(pay_type)) {
					String payinfo = jsonRet.getString("prepayinfo");
					orderinfo.setsWeixin(payinfo);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	// 获取商城order
	@Override
	public Result setShopOrder(Ss_OrderInfo orderinfo, String uid,
			String address, String send_mode, String phone, String receiver,
			String red_id, String pay_type, String amount, String send_charge,
			String store_id, String join_total, String join_price) {
		JSONObject json = new JSONObject();
		try {
			// Order without item fields, unlike the overload below, which adds item_id, num,
			// rel_price and rel_id.
			json.put("action", "shop_order_set");

			json.put("uid", uid);
			json.put("address", address);
			json.put("send_mode", send_mode);
			json.put("phone", phone);
			json.put("receiver", receiver);
			json.put("red_id", red_id);// 优惠券ID
			json.put("pay_type", pay_type);
			json.put("amount", amount);
			json.put("send_charge", send_charge);
			json.put("store_id", store_id);
			json.put("join_total", join_total);
			json.put("join_price", join_price);
		} catch (Exception e) {
		}

		String stat = json.toString();
		Result rst = new Result();

		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				String iddd = jsonRet.getString("result");
				orderinfo.setId(iddd);
				String oid = jsonRet.getString("oid");
				orderinfo.setOid(oid);

				if ("微信支付".equals(pay_type)) {
					String payinfo = jsonRet.getString("prepayinfo");
					orderinfo.setsWeixin(payinfo);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	// 获取商城order
	@Override
	public Result setShopOrder(Ss_OrderInfo orderinfo, String uid,
			String address, String send_mode, String phone, String receiver,
			String red_id, String pay_type, String amount, String send_charge,
			String tem_id, String num, String rel_price, String rel_id,
			String store_id, String join_total, String join_price) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "shop_item_order_set");

			json.put("uid", uid);
			json.put("address", address);
			json.put("send_mode", send_mode);
			json.put("phone", phone);
			json.put("receiver", receiver);
			json.put("red_id", red_id);// 优惠券ID
			json.put("pay_type", pay_type);
			json.put("amount", amount);
			json.put("send_charge", send_charge);
			// The parameter tem_id is sent as item_id for the single-item order.
			json.put("item_id", tem_id);
			json.put("num", num);
			json.put("rel_price", rel_price);
			json.put("rel_id", rel_id);
			json.put("store_id", store_id);
			json.put("join_total", join_total);
			json.put("join_price", join_price);
		} catch (Exception e) {
		}

		String stat = json.toString();
		Result rst = new Result();

		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				String iddd = jsonRet.getString("result");
				orderinfo.setId(iddd);
				String oid = jsonRet.getString("oid");
				orderinfo.setOid(oid);

				if ("微信支付".equals(pay_type)) {
					String payinfo = jsonRet.getString("prepayinfo");
					orderinfo.setsWeixin(payinfo);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	@Override
	public void Test(Ss_ItemsDetail_Detail dd) {
		Ss_ItemsDetail_Detail dddd = new Ss_ItemsDetail_Detail();
		dddd.setItem_desc("dfads");
	}

	// 获取地址列表
	@Override
	public Result getAddress(List<Ss_AddressInfo> itemBeans, String uid,
			int page) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "address_list_get");
			json.put("uid", uid);
			json.put("page", page);
		} catch (Exception e) {
		}

		String items = null;
		String stat = json.toString();
		Result rst = new Result();

		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				items = jsonRet.getString("result");
			}
			List<Ss_AddressInfo> temppackets = JSON.parseArray(items,
					Ss_AddressInfo.class);
			// Appends the parsed addresses, so callers paging through addresses accumulate
			// results.
			itemBeans.addAll(temppackets);
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	// 同步购物车
	@Override
	public Result getSynCart(String uid, String item_id, String rel_id,
			String rel_price, String num, String ischeck) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "items_cart_syn_set");
			json.put("uid", uid);
			json.put("item_id", item_id);
			json.put("rel_id", rel_id);
			json.put("num", num);
			json.put("rel_price", rel_price);
			// Synchronises one cart line; ischeck is sent as given, and only a refusal message is
			// reported.
			json.put("ischeck", ischeck);
		} catch (Exception e) {
		}
		String stat = json.toString();
		Result rst = new Result();
		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}

		return rst;
	}

	// 清空购物车
	@Override
	public Result setItemsCartClear(String uid, String cate_type) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "items_cart_clear");
			json.put("uid", uid);// 获取userid
			json.put("cate_type", cate_type);
		} catch (Exception e) {
		}

		String items = null;
		String stat = json.toString();
		Result rst = new Result();

		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				items = jsonRet.getString("result");
			}
			// The result text becomes msg; after a status 0 reply items was never assigned, so msg
			// ends as null.
			rst.msg = items;
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	// 获取购物车数量
	@Override
	public Result getCartItemsCount(String uid, String cart_type) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "cart_items_count_get");
			json.put("uid", uid);// 获取userid
			json.put("cart_type", cart_type);
		} catch (Exception e) {
		}

		String items = null;
		String stat = json.toString();
		Result rst = new Result();

		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				items = jsonRet.getString("result");
			}
			rst.msg = items;
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	@Override
	public Result getUserAmount(String uid) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "user_amount_get");
			json.put("uid", uid);

		} catch (Exception e) {
		}
		String stat = json.toString();
		Result rst = new Result();
		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				// The balance is returned as text in msg.
				rst.msg = jsonRet.getString("result");
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	// 获取用户信息
	@Override
	public Result getUserCenterData(Ss_PersonalCenterBean person, String uid) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "user_center_data_get");
			json.put("uid", uid);
		} catch (Exception e) {
		}
		String stat = json.toString();
		Result rst = new Result();
		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				String tdata = jsonRet.getString("result");
				Ss_PersonalCenterBean temp = JSON.parseObject(tdata,
						Ss_PersonalCenterBean.class);
				// The parsed bean is copied onto the caller's person object rather than replacing
				// it.
				PropertyUtil.copyProperties(temp, person);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	// 余额支付
	@Override
	public Result getPayBalance(String uid, String oid, String amount) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "balance_pay_set");
			json.put("uid", uid);
			json.put("oid", oid);
			json.put("amount", amount);
		} catch (Exception e) {
		}
		String stat = json.toString();
		Result rst = new Result();
		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
			}
			// The server message is copied for both outcomes.
			rst.msg = jsonRet.getString("message");
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	/**
	 * 获取订单详情
	 * 
	 * @param items
	 *            商品
	 * @param detailinfo
	 *            订单信息
	 * @param oid
	 *            订单号
	 * @param uid
	 *            用户ID
	 * @return 请求结果
	 */
	@Override
	public Result getOrderDetail(List<Ss_ItemsCart> items,
			Ss_OrderDetailInfo detailinfo, String oid, String uid) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "order_detail_get");
			json.put("oid", oid);
			json.put("uid", uid);
		} catch (Exception e) {
		}
		String stat = json.toString();
		String detailinfo1 = "";
		Result rst = new Result();
		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else
				detailinfo1 = jsonRet.getString("result");

			// Parse and copy failures are only printed; items is then filled from the detail
			// bean's own item list, so it reflects whatever the copy left in detailinfo.
			try {
				PropertyUtil.copyProperties(JSON.parseObject(detailinfo1,
						Ss_OrderDetailInfo.class), detailinfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (detailinfo.getItems() != null)
				items.addAll(detailinfo.getItems());
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}
	/**
	 * Service methods that build a JSON request, send it, and map the reply onto result objects
	 * for hair, shop, category, order, balance, refund and evaluation calls.
	 */

	@Override
	public Result getHairList(List<Ss_HairStoreData> items, String uid, String store_id,
			String district_id, String order_type, String lng, String lat, String page) {
		JSONObject json = new JSONObject();
		try {
			json.put("action","hair_list_get");
			json.put("uid", uid);
			json.put("store_id", store_id);
			json.put("district_id", district_id);
			json.put("order_type", order_type);
			json.put("lng", lng);
			json.put("lat", lat);
			json.put("page", page);			
		} catch (Exception e) { }
		String stat = json.toString();
		String datas = null;
		Result rst = new Result();
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if (jsonRet.getInt("status")==0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				datas = jsonRet.getString("result");	
			}
			List<Ss_HairStoreData> tempitems = JSON.parseArray(datas,Ss_HairStoreData.class);
			// The parsed list is returned through rst.data as a List of Ss_HairStoreData, which
			// callers cast back.
			rst.data = tempitems;	
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	@Override
	public Result setOrderHair(String uid, String oid) {
		JSONObject json = new JSONObject();
		try {
			json.put("action","order_hair_set");
			json.put("uid", uid);
			json.put("oid", oid);
		} catch (Exception e) { }
		String stat = json.toString();
		Result rst = new Result();
		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status")==0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				// Confirmation text from result goes to msg.
				rst.msg = jsonRet.getString("result");
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}
	
	@Override
	public Result getShopping(List<Ss_ItemsBannerData> bannerBeans,List<Ss_ItemsData> itemBeans,List<Ss_ItemsData> overValBeans){
		JSONObject json = new JSONObject();
		try {
			// Same items_home_get action as getProject, with type "1" selecting the shop home;
			// overVal fills the third list.
			json.put("action","items_home_get");
			json.put("type", "1");
		} catch (Exception e) { }
		String stat = json.toString();
		Result rst = new Result();
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if (jsonRet.getInt("status")==0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				
				String banners = jsonRet.getJSONObject("result").getString("banner");				
				List<Ss_ItemsBannerData> tempbanner = JSON.parseArray(banners, Ss_ItemsBannerData.class);
				bannerBeans.addAll(tempbanner);
				
				String items = jsonRet.getJSONObject("result").getString("items");				
				List<Ss_ItemsData> tempitems = JSON.parseArray(items, Ss_ItemsData.class);
				itemBeans.addAll(tempitems);
				
				String overvals = jsonRet.getJSONObject("result").getString("overVal");				
				List<Ss_ItemsData> tempover = JSON.parseArray(overvals, Ss_ItemsData.class);
				overValBeans.addAll(tempover);				
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	@Override
	public Result getShopSpecial(List<Ss_ItemsData> itemBeans,String type) {
		JSONObject json = new JSONObject();
		try {
			// type selects the special list, and items are appended to itemBeans.
			json.put("action","shop_special_items_get");
			json.put("type", type);
		} catch (Exception e) { }
		String stat = json.toString();
		Result rst = new Result();
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if (jsonRet.getInt("status")==0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				String items = jsonRet.getString("result");				
				List<Ss_ItemsData> tempitems = JSON.parseArray(items, Ss_ItemsData.class);
				itemBeans.addAll(tempitems);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}	
	
	@Override
	public Result getShopCate(List<Ss_CateData> catesBeans,List<Ss_SubCateData> subcatesBeans,List<Ss_ItemsData> itemsBeans){		
		JSONObject json = new JSONObject();
		try {
			json.put("action","shop_cate_get");
		} catch (Exception e) { }
		String stat = json.toString();
		Result rst = new Result();
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if (jsonRet.getInt("status")==0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				
				String cates = jsonRet.getJSONObject("result").getString("cate");				
				List<Ss_CateData> tempitems = JSON.parseArray(cates, Ss_CateData.class);
				catesBeans.addAll(tempitems);
				
				String subcates = jsonRet.getJSONObject("result").getString("sub_cate");				
				List<Ss_SubCateData> tempsubitems = JSON.parseArray(subcates, Ss_SubCateData.class);
				subcatesBeans.addAll(tempsubitems);
				
				// Items are read from result.cate_items.items, a nested object, while categories
				// and subcategories are top-level arrays in result.
				String items = jsonRet.getJSONObject("result").getJSONObject("cate_items").getString("items");				
				List<Ss_ItemsData> titems = JSON.parseArray(items, Ss_ItemsData.class);
				itemsBeans.addAll(titems);			
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	@Override
	public Result getShopSubCate(List<Ss_SubCateData> subcatesBeans,List<Ss_ItemsData> itemsBeans,String p_cate_id,String page) {		
		JSONObject json = new JSONObject();
		try {
			json.put("action","shop_sub_cate_get");
			json.put("p_cate_id", p_cate_id);
			json.put("page", page);
		} catch (Exception e) { }
		String stat = json.toString();
		Result rst = new Result();
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if (jsonRet.getInt("status")==0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {				
				// optString gives an empty string for a missing key and the isEmpty checks then
				// skip parsing, so either list may stay unchanged.
				String subcates = jsonRet.getJSONObject("result").optString("sub_cate");
				if (!subcates.isEmpty()){
					List<Ss_SubCateData> tempsubitems = JSON.parseArray(subcates, Ss_SubCateData.class);
					subcatesBeans.addAll(tempsubitems);
				}													
				
				String items = jsonRet.getJSONObject("result").getJSONObject("cate_items").optString("items");
				if (!items.isEmpty()){
					List<Ss_ItemsData> titems = JSON.parseArray(items, Ss_ItemsData.class);
					itemsBeans.addAll(titems);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;			
	}	

	@Override
	public Result getOrderList(List<Ss_OrderDetailInfo> ordersBeans, String uid, String order_type, String page) {		
		JSONObject json = new JSONObject();
		try {
			// order_type and page select one page of orders, which are appended to ordersBeans.
			json.put("action","order_list_get");
			json.put("uid", uid);
			json.put("order_type", order_type);
			json.put("page", page);
		} catch (Exception e) { }
		String stat = json.toString();
		Result rst = new Result();
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if (jsonRet.getInt("status")==0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {

				String cates = jsonRet.getString("result");
				List<Ss_OrderDetailInfo> tempitems = JSON.parseArray(cates, Ss_OrderDetailInfo.class);
				ordersBeans.addAll(tempitems);				
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;				
	}

	@Override
	public Result getBalanceAmountList(List<Ss_BalanceItem> ordersBeans, String uid, String type) {		
		JSONObject json = new JSONObject();
		try {
			// type selects which balance movements are listed.
			json.put("action","amount_list_get");
			json.put("uid", uid);
			json.put("type", type);
		} catch (Exception e) { }
		String stat = json.toString();
		Result rst = new Result();
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if (jsonRet.getInt("status")==0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				String cates = jsonRet.getString("result");
				List<Ss_BalanceItem> tempitems = JSON.parseArray(cates, Ss_BalanceItem.class);
				ordersBeans.addAll(tempitems);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;				
	}

	@Override
	public Result setConfirmOrder(String oid) {		
		JSONObject json = new JSONObject();
		try {
			// Confirms receipt of oid; only a refusal message is reported.
			json.put("action","order_confirm_set");
			json.put("oid", oid);
		} catch (Exception e) { }
		String stat = json.toString();
		Result rst = new Result();
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if (jsonRet.getInt("status")==0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");			
			} 
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;		
	}

	@Override
	public Result setUserAmount(String uid, String amount, String info) {		
		JSONObject json = new JSONObject();
		try {
			json.put("action","user_amount_set");
			json.put("uid", uid);			
			json.put("amount", amount);
			json.put("info", info);
		} catch (Exception e) { }
		String stat = json.toString();
		Result rst = new Result();
		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status")==0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				// For the label compared here only result goes to msg; every other info value also
				// puts prepayinfo into state, so a reply lacking it fails with code 2.
				if("支付宝支付".equals(info)){
					rst.msg = jsonRet.getString("result");	
				}else{
					rst.msg = jsonRet.getString("result");	
					rst.state = jsonRet.getString("prepayinfo");	
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;		
	}
	@Override
	public Result setUserMember(String uid, String def_id,String info,String amount,String store_id,String is_xf) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "user_member_set");
			json.put("uid", uid);
			json.put("def_id", def_id);
			json.put("amount", amount);
			json.put("info", info);
			json.put("store_id", store_id);
			json.put("is_xf", is_xf);
		} catch (Exception e) { }
		String stat = json.toString();
		Result rst = new Result();
		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status")==0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				// Three branches by info: the first label returns result only, the second adds
				// prepayinfo in state, and any other value returns result only; info must be
				// non-null.
				if(info.equals("支付宝支付")){
					rst.msg = jsonRet.getString("result");	
				}else if(info.equals("微信支付")){
					rst.msg = jsonRet.getString("result");	
					rst.state = jsonRet.getString("prepayinfo");	
				}else{
					rst.msg = jsonRet.getString("result");	
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;		
	}

	@Override
	public Result setOrderTK(Ss_Refund_detail refunddetail, String oid, String tk_type, String tk_reason,
			String tk_desc, String tk_img1, String tk_img2, String tk_img3) {
		Result rst = new Result();			
		List<String> arrImgs = new ArrayList<>();		
		
		// Non-empty image paths are uploaded in order; an exception stops everything with code 2,
		// and a status other than 1 skips that image; each tk_img argument must be non-null for
		// isEmpty.
		if(!tk_img1.isEmpty()){			
			try {
				JSONObject jsonImg = new JSONObject(uploadImg(tk_img1,""));
				if(jsonImg.getInt("status")==1){					
					// These uploads read result.src, whereas the older publish methods read
					// result.imgs.
					arrImgs.add(jsonImg.getJSONObject("result").getString("src"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				rst.resultCode = 2;
				return rst;
			}
		}
		if(!tk_img2.isEmpty()){			
			try {
				JSONObject jsonImg = new JSONObject(uploadImg(tk_img2,""));
				if(jsonImg.getInt("status")==1){
					
					arrImgs.add(jsonImg.getJSONObject("result").getString("src"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				rst.resultCode = 2;
				return rst;
			}
		}
		if(!tk_img3.isEmpty()){			
			try {
				JSONObject jsonImg = new JSONObject(uploadImg(tk_img3,""));
				if(jsonImg.getInt("status")==1){					
					arrImgs.add(jsonImg.getJSONObject("result").getString("src"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				rst.resultCode = 2;
				return rst;
			}
		}		
		
		
		JSONObject json = new JSONObject();
		try {
			json.put("action","order_tk_set");
			json.put("oid", oid);
			json.put("tk_type", tk_type);
			json.put("tk_reason", tk_reason);
			json.put("tk_desc", tk_desc);
			// Uploaded paths are compacted into the slots in order, e.g. if only images 1 and 3
			// succeed they go out as tk_img1 and tk_img2.
			if(arrImgs.size()>0) 
				json.put("tk_img1",arrImgs.get(0));
			if(arrImgs.size()>1) 
				json.put("tk_img2",arrImgs.get(1));
			if(arrImgs.size()>2)
				json.put("tk_img3",arrImgs.get(2));
			
		} catch (Exception e) { }
		String stat = json.toString();

		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status")==0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				try {
					Ss_Refund_detail tempdetail = JSON.parseObject(jsonRet.getString("result"), Ss_Refund_detail.class);
					PropertyUtil.copyProperties(tempdetail, refunddetail);
				} catch (Exception e) {
					// A copy failure puts the exception message in msg but keeps the success code.
					rst.msg = e.getMessage();
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;				
	}
	
	@Override
	public Result setEvaluateData(String uid, String oid, String score, String content, String tk_img1, String tk_img2, String tk_img3,String tk_img4,
			String tk_img5,String tk_img6,String tk_img7,String tk_img8,String tk_img9) {
		Result rst = new Result();			
		List<String> arrImgs = new ArrayList<>();		
		
		if(!tk_img1.isEmpty()){			
			try {
				JSONObject jsonImg = new JSONObject(uploadImg(tk_img1,""));
				if(jsonImg.getInt("status")==1){					
					arrImgs.add(jsonImg.getJSONObject("result").getString("src"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				rst.resultCode = 2;
				return rst;
			}
		}
		if(!tk_img2.isEmpty()){			
			try {
				JSONObject jsonImg = new JSONObject(uploadImg(tk_img2,""));
				if(jsonImg.getInt("status")==1){
					
					arrImgs.add(jsonImg.getJSONObject("result").getString("src"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				rst.resultCode = 2;
				return rst;
			}
		}
		if(!tk_img3.isEmpty()){			
			try {
				JSONObject jsonImg = new JSONObject(uploadImg(tk_img3,""));
				if(jsonImg.getInt("status")==1){					
					arrImgs.add(jsonImg.getJSONObject("result").getString("src"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				rst.resultCode = 2;
				return rst;
			}
		}	
		if(!tk_img4.isEmpty()){			
			try {
				JSONObject jsonImg = new JSONObject(uploadImg(tk_img4,""));
				if(jsonImg.getInt("status")==1){					
					arrImgs.add(jsonImg.getJSONObject("result").getString("src"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				rst.resultCode = 2;
				return rst;
			}
		}
		if(!tk_img5.isEmpty()){			
			try {
				JSONObject jsonImg = new JSONObject(uploadImg(tk_img5,""));
				if(jsonImg.getInt("status")==1){					
					arrImgs.add(jsonImg.getJSONObject("result").getString("src"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				rst.resultCode = 2;
				return rst;
			}
		}
		if(!tk_img6.isEmpty()){			
			try {
				JSONObject jsonImg = new JSONObject(uploadImg(tk_img6,""));
				if(jsonImg.getInt("status")==1){					
					arrImgs.add(jsonImg.getJSONObject("result").getString("src"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				rst.resultCode = 2;
				return rst;
			}
		}
		if(!tk_img7.isEmpty()){			
			try {
				JSONObject jsonImg = new JSONObject(uploadImg(tk_img7,""));
				if(jsonImg.getInt("status")==1){					
					arrImgs.add(jsonImg.getJSONObject("result").getString("src"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				rst.resultCode = 2;
				return rst;
			}
		}
		if(!tk_img8.isEmpty()){			
			try {
				JSONObject jsonImg = new JSONObject(uploadImg(tk_img8,""));
				if(jsonImg.getInt("status")==1){					
					arrImgs.add(jsonImg.getJSONObject("result").getString("src"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				rst.resultCode = 2;
				return rst;
			}
		}
		if(!tk_img9.isEmpty()){			
			try {
				JSONObject jsonImg = new JSONObject(uploadImg(tk_img9,""));
				if(jsonImg.getInt("status")==1){					
					arrImgs.add(jsonImg.getJSONObject("result").getString("src"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				rst.resultCode = 2;
				return rst;
			}
		}
		
		JSONObject json = new JSONObject();
		try {
			json.put("action","evaluate_data_set");
			json.put("oid", oid);
			json.put("uid", uid);
			json.put("score", score);
			json.put("content", content);
			// img1 to img9 first receive the raw local paths.
			json.put("img1", tk_img1);
			json.put("img2", tk_img2);
			json.put("img3", tk_img3);
			json.put("img4", tk_img4);
			json.put("img5", tk_img5);
			json.put("img6", tk_img6);
			json.put("img7", tk_img7);
			json.put("img8", tk_img8);
			json.put("img9", tk_img9);		
			// The first arrImgs.size() keys are then overwritten with uploaded paths in upload
			// order, e.g. if image 2 fails, img1 and img2 hold the server paths of images 1 and 3
			// while img3 keeps its local path.
			if(arrImgs.size()>0) 
				json.put("img1",arrImgs.get(0));
			if(arrImgs.size()>1) 
				json.put("img2",arrImgs.get(1));
			if(arrImgs.size()>2)
				json.put("img3",arrImgs.get(2));
			if(arrImgs.size()>3)
				json.put("img4",arrImgs.get(3));
			if(arrImgs.size()>4)
				json.put("img5",arrImgs.get(4));
			if(arrImgs.size()>5)
				json.put("img6",arrImgs.get(5));
			if(arrImgs.size()>6)
				json.put("img7",arrImgs.get(6));
			if(arrImgs.size()>7)
				json.put("img8",arrImgs.get(7));
			if(arrImgs.size()>8) 
				json.put("img9",arrImgs.get(8));
			
		} catch (Exception e) { }
		String stat = json.toString();

		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status")==0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				rst.msg = jsonRet.getString("message");
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	@Override
	public Result getTkOption(List<Ss_Tk_type> tktypes,List<Ss_Tk_reason> tkreasons) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "order_tk_option_get");
		} catch (Exception e) {
		}

		String stat = json.toString();

		Result rst = new ShowService.Result();
		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				// result.tk_type and result.tk_reason are two arrays parsed into the caller's two
				// lists.
				String tktype = jsonRet.getJSONObject("result").getString("tk_type");
				String tkreason = jsonRet.getJSONObject("result").getString("tk_reason");
				List<Ss_Tk_type> temptypes = JSON.parseArray(tktype,Ss_Tk_type.class);
				tktypes.addAll(temptypes);
				List<Ss_Tk_reason> tempreasons = JSON.parseArray(tkreason,Ss_Tk_reason.class);
				tkreasons.addAll(tempreasons);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}

		return rst;
	}

	@Override
	public Result setCollect(String uid, String item_id,String type) {
		JSONObject json = new JSONObject();
		try {
			// type decides what kind of collection is toggled for item_id; the message is returned
			// for both outcomes.
			json.put("action", "items_collect_set");
			json.put("uid", uid);
			json.put("item_id", item_id);
			json.put("type", type);
		} catch (Exception e) {
		}

		String stat = json.toString();

		Result rst = new ShowService.Result();
		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				rst.msg = jsonRet.getString("message");
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}

		return rst;
	}

	@Override
	public Result setCartItems(String uid, String item_id, String rel_id,String rel_price, String num) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "items_cart_set");
			json.put("uid", uid);
			json.put("item_id", item_id);
			json.put("rel_id", rel_id);
			json.put("rel_price", rel_price);
			json.put("num", num);
		} catch (Exception e) {
		}

		String stat = json.toString();

		Result rst = new ShowService.Result();
		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
				// On refusal msg ends as "0", discarding the server message, so msg always holds a
				// cart count string.
				rst.msg="0";
			} else {
				// cart_count is read from the top level of the reply, not from result.
				rst.msg = jsonRet.getString("cart_count");
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}

		return rst;
	}

	@Override
	public Result setDefaultAddress(String uid, String address_id) {
		JSONObject json = new JSONObject();
		try {
			// The confirmation text from result is returned in msg.
			json.put("action", "default_address_set");
			json.put("uid", uid);
			json.put("address_id", address_id);
		} catch (Exception e) {
		}

		String stat = json.toString();

		Result rst = new ShowService.Result();
		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				rst.msg = jsonRet.getString("result");
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}

		return rst;
	}

	@Override
	public Result setUserAddressDel(String address_id) {
		JSONObject json = new JSONObject();
		try {
			// Deletes by address_id alone; no uid is sent.
			json.put("action", "user_address_delete");
			json.put("address_id", address_id);
		} catch (Exception e) {
		}

		String stat = json.toString();

		Result rst = new ShowService.Result();
		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				rst.msg = jsonRet.getString("message");
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}

		return rst;
	}

	@Override
	public Result setUserAddress(String uid, String address_id,	String district_id, String address_detail, String contact_user,	String address_phone) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "user_address_set");
			json.put("uid", uid);
			// address_id names the address to edit together with its district, detail, contact and
			// phone.
			json.put("address_id", address_id);
			json.put("district_id", district_id);
			json.put("address_detail", address_detail);
			json.put("contact_user", contact_user);
			json.put("address_phone", address_phone);
		} catch (Exception e) {
		}

		String stat = json.toString();

		Result rst = new ShowService.Result();
		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				rst.msg = jsonRet.getString("result");
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}

		return rst;
	}

	@Override
	public Result getDefaultAddress(Ss_AddressInfo addressInfo, String uid) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "default_address_get");
			json.put("uid", uid);
		} catch (Exception e) {
		}

		String stat = json.toString();

		Result rst = new ShowService.Result();
		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				String str = jsonRet.getString("result");
				Ss_AddressInfo tempaddress = JSON.parseObject(str, Ss_AddressInfo.class);
				try {
					// The parsed address is copied onto the caller's bean; copy errors are only
					// printed.
					PropertyUtil.copyProperties(tempaddress,addressInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}

		return rst;
	}

	@Override
	public Result getCarts(List<Ss_ItemsCart> carts,String uid,String cart_type) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "cart_items_get");
			json.put("uid", uid);
			json.put("cart_type", cart_type);
		} catch (Exception e) {
		}

		String stat = json.toString();

		Result rst = new ShowService.Result();
		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				String tempcarts = jsonRet.getString("result");
				// EvlOrder is a top-level key read before the list, so a reply without it fails
				// the whole call with code 2.
				rst.data=jsonRet.getString("EvlOrder");
				List<Ss_ItemsCart> temptypes = JSON.parseArray(tempcarts,Ss_ItemsCart.class);
				carts.addAll(temptypes);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}

		return rst;
	}
	
	
	@Override
	public Result getHomeHair(Ss_HairHome hairhome, String uid, String cuid) {
		JSONObject json = new JSONObject();
		try {
			// uid and cuid are both sent; the parsed home data is copied onto hairhome.
			json.put("action", "hair_home_data_get");
			json.put("uid", uid);
			json.put("cuid", cuid);
		} catch (Exception e) {
		}

		String stat = json.toString();

		Result rst = new ShowService.Result();
		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				String str = jsonRet.getString("result");
				Ss_HairHome temphome = JSON.parseObject(str, Ss_HairHome.class);
				try {
					PropertyUtil.copyProperties(temphome,hairhome);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}

		return rst;
	}
	
	
	@Override
	public Result getCirceShare(List<Ss_CircleBean> circles, Ss_UserBean userbean, String uid, String is_zuopin, String share_uid,	String page) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "circle_share_get");
			json.put("uid", uid);
			json.put("is_zuopin", is_zuopin);
			json.put("share_uid", share_uid);
			json.put("page", page);
		} catch (Exception e) {
		}

		String stat = json.toString();

		Result rst = new ShowService.Result();
		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				String tempcarts = jsonRet.getString("result");
				List<Ss_CircleBean> temptypes = JSON.parseArray(tempcarts,Ss_CircleBean.class);
				circles.addAll(temptypes);
				// user_data is top-level; only avatar, circle_img and nick_name are copied onto
				// userbean, so its other fields stay untouched.
				String uerdata = jsonRet.getString("user_data");
				Ss_UserBean user = JSON.parseObject(uerdata,Ss_UserBean.class);
				userbean.setAvatar(user.getAvatar());
				userbean.setCircle_img(user.getCircle_img());
				userbean.setNick_name(user.getNick_name());
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}

		return rst;
	}

	@Override
	public Result setShareLike(String uid, String share_id) {
		JSONObject json = new JSONObject();
		try {
			// The like result text is returned in msg.
			json.put("action", "share_like_set");
			json.put("uid", uid);
			json.put("share_id", share_id);
		} catch (Exception e) {
		}

		String stat = json.toString();

		Result rst = new ShowService.Result();
		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				rst.msg = jsonRet.getString("result");
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}

		return rst;
	}
	
	@Override
	public Result getShareDetail(Ss_CircleBean circle, String uid, String share_id) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "share_detail_get");
			json.put("uid", uid);
			json.put("share_id", share_id);
		} catch (Exception e) {
		}

		String stat = json.toString();

		Result rst = new ShowService.Result();
		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				String tempcarts = jsonRet.getString("result");
				Ss_CircleBean tems = JSON.parseObject(tempcarts,Ss_CircleBean.class);
				// The parsed share is copied onto the caller's circle bean.
				PropertyUtil.copyProperties(tems,circle);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}

		return rst;
	}

	@Override
	public Result setShareReply(String uid, String share_id,String pid, String content) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "share_reply_set");
			json.put("uid", uid);
			json.put("share_id", share_id);
			// pid is sent with the reply content for share_id.
			json.put("pid", pid);
			json.put("content", content);
		} catch (Exception e) {
		}

		String stat = json.toString();

		Result rst = new ShowService.Result();
		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				rst.msg = jsonRet.getString("result");
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}

		return rst;
	}
	
	@Override
	public Result forwardShareData(String uid, String content,String img1, String img2, String img3,String img4, String img5,
			String img6, String img7, String img8, String img9, String is_zuopin, String at_uids,String fwd_share_id) {
		Result rst = new Result();
		List<String> arrImgs = new ArrayList<>();

		//先进行图片上传
		if (!img1.isEmpty()) {
			// Uploads read result.src; an exception stops with code 2 before any request is made.
			try {
				JSONObject jsonImg = new JSONObject(uploadImg(img1, ""));
				if (jsonImg.getInt("status") == 1)
					arrImgs.add(jsonImg.getJSONObject("result").getString("src"));
			} catch (Exception e) {
				e.printStackTrace();
				rst.resultCode = 2;
				return rst;
			}
		}

		if (!img2.isEmpty()) {
			try {
				JSONObject jsonImg = new JSONObject(uploadImg(img2, ""));
				if (jsonImg.getInt("status") == 1)
					arrImgs.add(jsonImg.getJSONObject("result").getString("src"));
			} catch (Exception e) {
				e.printStackTrace();
				rst.resultCode = 2;
				return rst;
			}
		}

		if (!img3.isEmpty()) {
			try {
				JSONObject jsonImg = new JSONObject(uploadImg(img3, ""));
				if (jsonImg.getInt("status") == 1)
					arrImgs.add(jsonImg.getJSONObject("result").getString("src"));
			} catch (Exception e) {
				e.printStackTrace();
				rst.resultCode = 2;
				return rst;
			}
		}

		if (!img4.isEmpty()) {
			try {
				JSONObject jsonImg = new JSONObject(uploadImg(img4, ""));
				if (jsonImg.getInt("status") == 1)
					arrImgs.add(jsonImg.getJSONObject("result").getString("src"));
			} catch (Exception e) {
				e.printStackTrace();
				rst.resultCode = 2;
				return rst;
			}
		}

		if (!img5.isEmpty()) {
			try {
				JSONObject jsonImg= new JSONObject(uploadImg(img5, ""));
				if (jsonImg.getInt("status") == 1)
					arrImgs.add(jsonImg.getJSONObject("result").getString("src"));
			} catch (Exception e) {
				e.printStackTrace();
				rst.resultCode = 2;
				return rst;
			}
		}

		if (!img6.isEmpty()) {
			try {
				JSONObject jsonImg = new JSONObject(uploadImg(img6, ""));
				if (jsonImg.getInt("status") == 1)
					arrImgs.add(jsonImg.getJSONObject("result").getString("src"));
			} catch (Exception e) {
				e.printStackTrace();
				rst.resultCode = 2;
				return rst;
			}
		}

		if (!img7.isEmpty()) {
			try {
				JSONObject jsonImg  = new JSONObject(uploadImg(img7, ""));
				if (jsonImg.getInt("status") == 1)
					arrImgs.add(jsonImg.getJSONObject("result").getString("src"));
			} catch (Exception e) {
				e.printStackTrace();
				rst.resultCode = 2;
				return rst;
			}
		}

		if (!img8.isEmpty()) {
			try {
				JSONObject jsonImg  = new JSONObject(uploadImg(img8, ""));
				if (jsonImg.getInt("status") == 1)
					arrImgs.add(jsonImg.getJSONObject("result").getString("src"));
			} catch (Exception e) {
				e.printStackTrace();
				rst.resultCode = 2;
				return rst;
			}
		}

		if (!img9.isEmpty()) {
			try {
				JSONObject jsonImg  =new JSONObject(uploadImg(img9, ""));
				if (jsonImg.getInt("status") == 1)
					arrImgs.add(jsonImg.getJSONObject("result").getString("src"));
			} catch (Exception e) {
				e.printStackTrace();
				rst.resultCode = 2;
				return rst;
			}
		}

		//json报文
		JSONObject json = new JSONObject();
		try {
			json.put("action", "share_data_set");
			json.put("content", content);
			json.put("uid", uid);
			json.put("is_zuopin", is_zuopin);
			json.put("at_uids", at_uids);
			// fwd_share_id is sent only when non-empty, so the argument must be non-null.
			if(!fwd_share_id.isEmpty()){
				json.put("fwd_share_id", fwd_share_id);
			}

			// Only uploaded server paths are sent, compacted from img1 upward; unlike
			// setEvaluateData, local paths are never sent.
			if(arrImgs.size()>0)
				json.put("img1", arrImgs.get(0));
			if(arrImgs.size()>1)
				json.put("img2", arrImgs.get(1));
			if(arrImgs.size()>2)
				json.put("img3", arrImgs.get(2));
			if(arrImgs.size()>3)
				json.put("img4", arrImgs.get(3));
			if(arrImgs.size()>4)
				json.put("img5", arrImgs.get(4));
			if(arrImgs.size()>5)
				json.put("img6", arrImgs.get(5));
			if(arrImgs.size()>6)
				json.put("img7", arrImgs.get(6));
			if(arrImgs.size()>7)
				json.put("img8", arrImgs.get(7));
			if(arrImgs.size()>8)
				json.put("img9", arrImgs.get(8));
		} catch (Exception e) {
		}

		String stat = json.toString();

		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}

		return rst;
	}
	
	@Override
	public Result getCirceFriends(List<Ss_FriendBean> friends, String uid,String type) {
		JSONObject json = new JSONObject();
		try {
			// type selects which friend list of uid is returned, and the entries are appended.
			json.put("action", "circle_friends_get");
			json.put("uid", uid);
			json.put("type", type);
		} catch (Exception e) {
		}

		String stat = json.toString();

		Result rst = new ShowService.Result();
		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				String tempcarts = jsonRet.getString("result");
				List<Ss_FriendBean> temptypes = JSON.parseArray(tempcarts,Ss_FriendBean.class);
				friends.addAll(temptypes);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}
	
	
	@Override
	public Result getUserHomeData(Ss_PersonalHomeBean phome,String uid,String cuid) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "user_home_data_get");
			json.put("uid", uid);
			json.put("cuid", cuid);
		} catch (Exception e) {
		}

		String stat = json.toString();

		Result rst = new ShowService.Result();
		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				String tempcarts = jsonRet.getString("result");
				Ss_PersonalHomeBean tems = JSON.parseObject(tempcarts,Ss_PersonalHomeBean.class);
				// The parsed home data is copied onto phome.
				PropertyUtil.copyProperties(tems,phome);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}

		return rst;
	}
	
	@Override
	public Result updateUserSetting(String uid, String avatar,String nickName, String sex, String birthday,String district_id) {
		JSONObject json = new JSONObject();
		try {
			//头像特殊处理
			String s="";
			// avatar is always uploaded first; on a status other than 1 the original value is sent
			// unchanged, and if the upload throws the request goes out with no fields, not even
			// action.
			JSONObject  jsonImg = new JSONObject(uploadImg(avatar, ""));
			if (jsonImg.getInt("status") == 1)
				s=jsonImg.getJSONObject("result").getString("src");
			else
				s = avatar;

			json.put("action", "user_set_data_set");
			json.put("uid", uid);
			json.put("avatar", s);
			json.put("nick_name", nickName);
			json.put("sex", sex);
			json.put("birthday", birthday);
			json.put("district_id", district_id);
		} catch (Exception e) {
		}

		String stat = json.toString();

		Result rst = new ShowService.Result();
		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				rst.msg = jsonRet.getString("result");
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}

		return rst;
	}

	
	/**
	 * Fetches the start image info, stores its URLs and starts a logo download
	 * when the saved logo is missing or outdated.
	 */
	class GetJsonTask extends AsyncTask<Void, String, String>{
		/**
		 * Logo file to compare against and the context whose preferences store the URLs and the
		 * last code.
		 */
		File defaultImg;
		Context context;
		
		public GetJsonTask(File image , Context c){
			super();
			defaultImg = image;
			context = c;
		}
		
		protected void onPreExecute(){
			
		}
		
		@Override
		protected String doInBackground(Void... params) {
			String jsonStr = "";
			JSONObject json = new JSONObject();
			try{
				json.put("action", "start_img_get");
				String stat = json.toString();
				// Calls the outer instance's doRequest on the background thread.
				jsonStr = ShowServiceImpl.this.doRequest(stat);
				Log.e("info", "jsonStr = " + jsonStr);
				JSONObject jsonRet = new JSONObject(jsonStr);
				String m_url =jsonRet.getJSONObject("result").getString("m_url");
				String p_url = jsonRet.getJSONObject("result").getString("p_url");
				// Stores m_url and p_url in the "url" preferences with commit, which writes
				// synchronously on this background thread; the raw reply is returned even if
				// parsing fails.
				context.getSharedPreferences("url", Context.MODE_PRIVATE)
					.edit()
					.putString("m_url", m_url)
					.putString("p_url", p_url)
					.commit();
			}catch(Exception e){
				e.printStackTrace();
			}
			return jsonStr;
		}
		
		protected void onProgressUpdate(String... values) {  
			 
        }  
		
		protected void onPostExecute(String json) {
			try{
				String code = "";
				JSONObject jsonRet = new JSONObject(json);
				// imgSrc is set only for status 1; otherwise code stays an empty string.
				if(jsonRet.getInt("status") == 1){
					Log.e("info", "result = " + jsonRet);
					JSONObject jObject = jsonRet.getJSONObject("result");
					code = jObject.getString("code");
					imgSrc = "http://"+jObject.getString("thumb");
					Log.e("INFO", "code = "+ code);
					Log.e("INFO", "imgsrc = "+ imgSrc);
					Log.e("INFO", "img = "+ defaultImg);
				}else{
					Log.e("info", "json数据错误");
				}
				SharedPreferences pref = context.getSharedPreferences("logo", Context.MODE_PRIVATE);
				String md5 = pref.getString("img_md5", "");
				// A download starts when the logo file is missing or the server code differs from
				// the one saved under img_md5; the compared value is the server code, not a hash
				// of the file.
				if(defaultImg==null||!defaultImg.exists()||(code==null||(!code.equals(md5)))){
					Log.e("INFO", "开始下载图片");
					new DownloadLogo().execute();
					// The new code is saved right after the download starts, before it finishes.
					pref.edit().putString("img_md5", code).commit();
				}else{
					Log.e("INFO", "已经是最新的LOGO");
				}
			}catch(Exception e){
				e.printStackTrace();			
				Log.e("INFO", "json创建失败");
			}
		}
	}
	
	class DownloadLogo extends AsyncTask<Void, Bitmap, Bitmap>{
		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				// Downloads on the background thread; a failed download keeps the previous
				// mBitmap, and a null one makes the log line throw into the catch.
				byte[] data = getImage(imgSrc);
				if (data!=null){
					       mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				}

				Log.e("INFO", "mBitmap = "+ mBitmap +" count = "+ mBitmap.getByteCount());
			} catch (IOException e) {
				e.printStackTrace();
			}catch (Exception e){
				e.printStackTrace();
			}
			return mBitmap;
		}
		
		protected void onPostExecute(Bitmap bitmap){
			// Saving runs in onPostExecute on the main thread and is skipped for a null bitmap.
			mFileName = "logo.png";
			
			if(bitmap!=null){
				try {
					saveFile(bitmap,mFileName);
				} catch (IOException e) {
				e.printStackTrace();
				}
			}
		}
	}
	@Override
	public ShowService.Result getStoreDetail(Ss_ShopHair shopHair, String uid,
			String store_id,String page) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "store_detail_get"); 
			json.put("uid", uid);
			json.put("store_id", store_id);
			json.put("page", page);
		}catch(Exception e){}
		String stat = json.toString();

		ShowService.Result rst = new ShowService.Result();
		try{
			JSONObject jsonRet = new JSONObject(doRequest(stat));  
			if(jsonRet.getInt("status") == 0){
				rst.resultCode = 3;	
				String message = jsonRet.getString("message");
				rst.msg = message;
			}else{
				String cates = jsonRet.getString("result");
				Ss_ShopHair temp = JSON.parseObject(cates, Ss_ShopHair.class);
				// The parsed store detail is copied onto the caller's shopHair.
				PropertyUtil.copyProperties(temp, shopHair);
			}
		}catch(Exception e){
			e.printStackTrace();  
			rst.resultCode = 2;	
		}
		return rst;
	}
	@Override
	public Result setFavUser(String uid, String cuid) {
		JSONObject json = new JSONObject();
		try {
			// Favourites cuid for uid; the message is returned for both outcomes.
			json.put("action", "fav_user_set"); 
			json.put("uid", uid);
			json.put("cuid", cuid);
		}catch(Exception e){}
		String stat = json.toString();
		ShowService.Result rst = new ShowService.Result();
		try{
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if(jsonRet.getInt("status") == 0){
				rst.resultCode = 3;
				String message = jsonRet.getString("message");
				rst.msg = message;					
			}else{
				String msg  = jsonRet.getString("message");
				rst.msg = msg ;
			}
		}catch(Exception e){
			e.printStackTrace();
			rst.resultCode = 2;	
		}
		return rst;
	}
	@Override
	public Result getAllArea(List<Ss_AreaItems> citys) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "provice_city_get"); 
		}catch(Exception e){}
		String stat = json.toString();

		ShowService.Result rst = new ShowService.Result();
		rst.resultCode = 1;
		try{
			JSONObject jsonRet = new JSONObject(doRequest(stat));  
			if(jsonRet.getInt("status") == 0){
				rst.resultCode = 3;					
				String code = jsonRet.getString("message");
				rst.msg = code;
			}else{
				String items = jsonRet.getString("result");
				List<Ss_AreaItems> temppackets =  JSON.parseArray(items, Ss_AreaItems.class);
				// Appends the full area list, unlike getCity, which clears first.
				citys.addAll(temppackets);				
			}		
		}catch(Exception e){
			e.printStackTrace();
			rst.resultCode = 2;	
		}

		return rst;
	}
	@Override
	public Result getCollectList(List<Ss_ItemsData> itemBeans,
			String uid, String type, String lng, String lat, int page) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "collect_list_get");
			json.put("uid", uid);
			json.put("type", type);
			json.put("lng", lng);
			json.put("lat", lat);
			json.put("page", page);
		}catch(Exception e){}
		String stat = json.toString();
		ShowService.Result rst = new ShowService.Result();
		try{
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			String items = null;
			if(jsonRet.getInt("status") == 0){
				rst.resultCode = 3;
				String message = jsonRet.getString("message");
				rst.msg = message;
			}else{
				items  = jsonRet.getString("result");
			}
			// Parsed for both outcomes, so a refusal without result can end as code 2.
			List<Ss_ItemsData> temptypes = JSON.parseArray(items, Ss_ItemsData.class);
			itemBeans.addAll(temptypes);
		}catch(Exception e){
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}
	@Override
	public Result setShareReplyDel(String reply_id) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "share_reply_del");
			json.put("reply_id", reply_id);
		}catch(Exception e){}
		String stat = json.toString();		
		ShowService.Result rst = new ShowService.Result();
		try{
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if(jsonRet.getInt("status") == 0){
				rst.resultCode = 3;
			}
			// The message is copied for both outcomes; a refusal only adds code 3.
			String msg = jsonRet.getString("message");
			rst.msg = msg;
		}catch(Exception e){
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}
	@Override
	public Result setShareDel(String share_id) {
		JSONObject json = new JSONObject();
		try {
			// Deletes share share_id; the message is returned for both outcomes.
			json.put("action", "share_share_del");
			json.put("share_id", share_id);
		}catch(Exception e){}
		String stat = json.toString();

		ShowService.Result rst = new ShowService.Result();
		try{
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if(jsonRet.getInt("status") == 0){
				rst.resultCode = 3;	
			}
			String msg = jsonRet.getString("message");
			rst.msg = msg;
		}catch(Exception e){
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}
	@Override
	public Result getMemberDef() {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "member_def_get");
		}catch(Exception e){}
		String stat = json.toString();
		
		ShowService.Result rst = new ShowService.Result();
		try{
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			String items = null;
			if(jsonRet.getInt("status") == 0){
				rst.resultCode = 3;	
				String code = jsonRet.getString("message");
				rst.msg = code;
			}else{
				items = jsonRet.getString("result");
			}
			List<Ss_UpgradeBean> temppackets =  JSON.parseArray(items, Ss_UpgradeBean.class);
			// mem_img is read from the top level into msg, replacing any refusal message, and the
			// parsed list goes to rst.data.
			String mem_img = jsonRet.getString("mem_img");
			rst.msg = mem_img;
			rst.data = temppackets;

		}catch(Exception e){
			e.printStackTrace();
			rst.resultCode = 2;		
		}
		return rst;
	}
	@Override
	public Result setUserRemark(String uid, String cuid,String remark) {
		JSONObject json = new JSONObject();
		try {
			// Sets remark for cuid as seen by uid; the message is returned for both outcomes.
			json.put("action", "user_remark_set"); 
			json.put("uid", uid);
			json.put("cuid", cuid);
			json.put("remark", remark);
		}catch(Exception e){}
		String stat = json.toString();
		ShowService.Result rst = new ShowService.Result();
		try{	
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			if(jsonRet.getInt("status") == 0){
				rst.resultCode = 3;
				String code = jsonRet.getString("message");
				rst.msg = code;				
			}else{
				String msg  = jsonRet.getString("message");
				rst.msg = msg ;
			}
		}catch(Exception e){
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}
	@Override
	public Result setUserCircelImg(String uid, String img) {
		JSONObject json = new JSONObject();
		try {
			JSONObject jsonImg = new JSONObject(uploadImg(img,""));
			if(jsonImg.getInt("status") == 1){
				img = jsonImg.getJSONObject("result").getString("src");
			}
			json.put("action", "user_circel_img_set"); 
			json.put("uid", uid);
			json.put("img", img);
		}catch(Exception e){}
		String stat = json.toString();
		ShowService.Result rst = new ShowService.Result();
		try{
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if(jsonRet.getInt("status") == 0){
				rst.resultCode = 3;
				String code = jsonRet.getString("message");
				rst.msg = code;
			}else{
				String msg  = jsonRet.getString("result");
				rst.msg = msg ;
				// data returns the uploaded server path, or the original input when the upload
				// status was not 1.
				rst.data = img;
			}
		}catch(Exception e){
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}
	@Override
	public Result setUserAvatarImg(String uid, String img) {
		JSONObject json = new JSONObject();
		try {
			// Uploads the image and sends its server path, or the input path when the upload
			// status is not 1.
			JSONObject jsonImg = new JSONObject(uploadImg(img,""));
			if(jsonImg.getInt("status") == 1){
				img = jsonImg.getJSONObject("result").getString("src");
			}
			json.put("action", "user_avatar_set"); 
			json.put("uid", uid);
			json.put("img", img);
		}catch(Exception e){}
		String stat = json.toString();
		ShowService.Result rst = new ShowService.Result();
		try{
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if(jsonRet.getInt("status") == 0){
				rst.resultCode = 3;
				String code = jsonRet.getString("message");
				rst.msg = code;				
			}else{
				String msg  = jsonRet.getString("result");
				rst.msg = msg ;
			}
		}catch(Exception e){
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}
	@Override
	public Result getUserScore(List<Ss_MyScoreBean> scores, String uid) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "user_score_get");
			json.put("uid", uid);
		}catch(Exception e){}
		String stat = json.toString();		
		ShowService.Result rst = new ShowService.Result();
		rst.resultCode = 1;
		try{
			JSONObject jsonRet = new JSONObject(doRequest(stat));  
			if(jsonRet.getInt("status") == 0){
				rst.resultCode = 3;					
				String code = jsonRet.getString("message");
				rst.msg = code;
			}else{
				String items = jsonRet.getString("result");
				// Scores are appended to the caller's list; code 1 is set before the call.
				List<Ss_MyScoreBean> temppackets =  JSON.parseArray(items, Ss_MyScoreBean.class);
				scores.addAll(temppackets);				
			}		
		}catch(Exception e){
			e.printStackTrace();
			rst.resultCode = 2;	
		}

		return rst;
	}
	@Override
	public Result setHairPraise(String uid, String hair_uid) {
		JSONObject json = new JSONObject();
		try {
			// Praises stylist hair_uid on behalf of uid; result text is returned in msg.
			json.put("action", "hair_praise_set"); 
			json.put("uid", uid);
			json.put("hair_uid", hair_uid);
		}catch(Exception e){}
		String stat = json.toString();
		ShowService.Result rst = new ShowService.Result();
		try{
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if(jsonRet.getInt("status") == 0){
				rst.resultCode = 3;
				String code = jsonRet.getString("message");
				rst.msg = code;
			}else{
				String msg  = jsonRet.getString("result");
				rst.msg = msg ;
			}
		}catch(Exception e){
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}
	@Override
	public Result getNewsDataCount(String uid) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "news_data_count_get"); 
			json.put("uid", uid);
		}catch(Exception e){}
		String stat = json.toString();
		ShowService.Result rst = new ShowService.Result();
		try{
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if(jsonRet.getInt("status") == 0){
				rst.resultCode = 3;
				String code = jsonRet.getString("message");
				rst.msg = code;
			}else{
				String data1 = jsonRet.getString("result");
				List<Ss_UserNewDataBean> list = JSON.parseArray(data1,Ss_UserNewDataBean.class);
				rst.data = list;
				// The top-level img goes to data1 and the parsed list to data.
				String msg  = jsonRet.getString("img");
				rst.data1 = msg ;
			}
			
		}catch(Exception e){
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}
	@Override
	public Result setHairCard(String uid, String card_type, String card_no,
			String real_name, String card_img1, String card_img2,String store_id) {
		JSONObject json = new JSONObject();
		try {
			// Both card images are uploaded unconditionally, and each falls back to its input path
			// on a status other than 1.
			JSONObject jsonImg = new JSONObject(uploadImg(card_img1,""));
			if(jsonImg.getInt("status") == 1){
				card_img1 = jsonImg.getJSONObject("result").getString("src");
			}
			JSONObject jsonImg1 = new JSONObject(uploadImg(card_img2,""));
			if(jsonImg1.getInt("status") == 1){
				card_img2 = jsonImg1.getJSONObject("result").getString("src");
			}
			json.put("action", "hair_card_set");
			json.put("uid", uid);
			json.put("card_type",card_type);
			json.put("card_no", card_no);
			json.put("real_name", real_name);
			json.put("card_img1", card_img1);
			json.put("card_img2", card_img2);
			json.put("store_id", store_id);
		}catch(Exception e){}
		String stat = json.toString();
		ShowService.Result rst = new ShowService.Result();
		try{
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if(jsonRet.getInt("status") == 0){
				rst.resultCode = 3;	
				String code = jsonRet.getString("message");
				rst.msg = code;
			}else{
				String msg = jsonRet.getString("result");
				rst.msg = msg;
			}
		}catch(Exception e){
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}
	@Override
	public Result getDistrictStore() {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "district_store_get");
		}catch(Exception e){}
		String stat = json.toString();
		ShowService.Result rst = new ShowService.Result();
		try{	
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if(jsonRet.getInt("status") == 0){
				rst.resultCode = 3;
				String code = jsonRet.getString("message");
				rst.msg = code;				
			}else{
				String data1 = jsonRet.getString("result");
				// The district list is returned through rst.data.
				List<Ss_DistrictBean> list = JSON.parseArray(data1, Ss_DistrictBean.class);
				rst.data = list;
			
			}
		}catch(Exception e){
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}
	@Override
	public Result setJoin_Wxprepay(Ss_OrderInfo orderinfo, String joinNO) {
		String stat =null;	
		JSONObject json = new JSONObject();
		try {
			json.put("action", "join_wxprepay_get");
			json.put("joinNO", joinNO);
		}catch(Exception e){}
		stat = json.toString();
		ShowService.Result rst = new ShowService.Result();
		try{	
			JSONObject jsonRet = new JSONObject(doRequest(stat)); 
			if(jsonRet.getInt("status") == 0){
				rst.resultCode = 3;
				String code = jsonRet.getString("message");
				rst.msg = code;
			}else{
				String iddd = jsonRet.getString("result");
				orderinfo.setId(iddd);
				// result is stored as the order id and prepayinfo as the payment string on
				// orderinfo.
				String payinfo = jsonRet.getString("prepayinfo");
				orderinfo.setsWeixin(payinfo);
			}
		}catch(Exception e){
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}
	@Override
	public Result setJoin_Amountpay(String uid, String joinNO) {
		String stat =null;	
		JSONObject json = new JSONObject();
		try {
			// Pays joinNO from uid's balance; the message is returned for both outcomes.
			json.put("action", "join_amount_pay_set");
			json.put("joinNO", joinNO);
			json.put("uid", uid);
		}catch(Exception e){}
		stat = json.toString();
		ShowService.Result rst = new ShowService.Result();
		try{	
			JSONObject jsonRet = new JSONObject(doRequest(stat)); 
			if(jsonRet.getInt("status") == 0){
				rst.resultCode = 3;
				String code = jsonRet.getString("message");
				rst.msg = code;
			}else{
				String msg = jsonRet.getString("message");
				rst.msg = msg;
			}
		}catch(Exception e){
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}
	@Override
	public Result getJoinDetail(List<Ss_PayCountUserInfo> payinfos,String oid) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "join_detail_get");
			json.put("oid", oid);
		}catch(Exception e){}
		String stat = json.toString();
		ShowService.Result rst = new ShowService.Result();
		try{
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if(jsonRet.getInt("status") == 0){
				rst.resultCode = 3;
				String code = jsonRet.getString("message");
				rst.msg = code;				
			}else{
				String data1 = jsonRet.getString("result");
				// The parsed payer list is returned through rst.data.
				List<Ss_PayCountUserInfo> list = JSON.parseArray(data1,Ss_PayCountUserInfo.class);
				rst.data = list;	
			}
		}catch(Exception e){
			e.printStackTrace();
			rst.resultCode = 2;		
		}
		return rst;
	}
	@Override
	public Result getOrderCheckCode(List<Ss_CheckCodeBean> payinfos,
			String oid) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "order_checkcode_get");
			json.put("oid", oid);
		}catch(Exception e){}
		String stat = json.toString();
		ShowService.Result rst = new ShowService.Result();
		try{
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			if(jsonRet.getInt("status") == 0){
				rst.resultCode = 3;
				String code = jsonRet.getString("message");
				rst.msg = code;				
			}else{
				String data1 = jsonRet.getString("result");
				// The check codes for oid are returned through rst.data; the payinfos argument is
				// left as passed.
				List<Ss_CheckCodeBean> list = JSON.parseArray(data1,Ss_CheckCodeBean.class);
				rst.data = list;	
			}
		}catch(Exception e){
			e.printStackTrace();
			rst.resultCode = 2;		
		}
		return rst;
		
		
	}
}
