package com.quasavan.shop.service.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import com.quasavan.shop.bean.MyActivity;
import com.quasavan.shop.bean.MyItem;
import com.quasavan.shop.bean.RecommendAppBean;
import com.quasavan.shop.bean.SimpleUserBean;
import com.quasavan.shop.bean.StorePicBean;
import com.quasavan.shop.bean.StorePicsAndLocBean;
import com.quasavan.shop.bean.UnreadBean;
import com.quasavan.shop.core.MyApplication;
import com.quasavan.shop.database.StoredData;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.utils.DESEncrypt;
import com.quasavan.shop.utils.JsonUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShowServiceImpl extends ShowService{

	private String baseUrlIOS = "http://ai.service.example/api/api.php?";
	private String baseUrl = "http://shop.service.example/api/api.main.php?";
	private String preParams = "version=v2&vars=";
	private static ShowService instance;
	
	public static ShowService getThis()
	{
		if(null != instance)
		{
			return instance;
		}
		instance = new ShowServiceImpl();
		return instance;
	}
	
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
			if(jsonRet.getInt("status") == 1){
				JSONObject jsonObj = jsonRet.getJSONObject("result");
				Iterator it = jsonObj.keys();
				hmdata = StoredData.getThis().getConfigData();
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
				if(jsonRet.getString("result") != null)
				{
					JSONObject jObject = new JSONObject(jsonRet.getString("result"));
					Log.e("info", "jObject = " + jObject);
					JSONArray array = jObject.getJSONArray("params0");
					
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
			json.put("type", type);
			json.put("uid", StoredData.getThis().getLoginInfo().getUid());
		}catch(Exception e){e.printStackTrace();}
		String stat = json.toString();
		Log.e("ingo", "uploadHairerDate stat = " + stat);
		Result rst = new Result();
		try
		{
			doRequest(stat);
		}catch(Exception e){e.printStackTrace();}
		return rst;
	}
	/**
	 * 获取店铺的员工信息
	 */
	public Result getHairers_InSalon(long s_uid, List<SimpleUserBean> listHairers){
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
	private String mFileName;
	private static final String LOGO_PATH = Environment.getExternalStorageDirectory() + "/download_test/";
	String imgSrc = "";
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
				Log.e("INFO", "mBitmap = " + mBitmap + " count = " + mBitmap.getByteCount());
				saveFile(mBitmap, mFileName);
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	};
	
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
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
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
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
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
		new GetJsonTask(defaultImg,c).execute();
	}
	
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
		BigInteger bigInt = new BigInteger(1, digest.digest());
		return bigInt.toString(16);
	}
}
