package com.quasavan.shop.service.impl;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.ss_bean.Ss_AreaItems;
import com.quasavan.shop.ss_bean.Ss_CheckCodeBean;
import com.quasavan.shop.ss_bean.Ss_DistrictBean;
import com.quasavan.shop.ss_bean.Ss_ItemsData;
import com.quasavan.shop.ss_bean.Ss_MyScoreBean;
import com.quasavan.shop.ss_bean.Ss_OrderInfo;
import com.quasavan.shop.ss_bean.Ss_PayCountUserInfo;
import com.quasavan.shop.ss_bean.Ss_ShopHair;
import com.quasavan.shop.ss_bean.Ss_UpgradeBean;
import com.quasavan.shop.ss_bean.Ss_UserNewDataBean;
import com.quasavan.shop.ss_utils.PropertyUtil;
import java.io.File;
import java.io.IOException;
import java.util.List;
import org.json.JSONObject;

/**
 * Requests here build a JSON body with an "action" key and send it through doRequest. Result
 * codes: 3 means the server answered with status 0 and msg holds its "message"; 2 means building,
 * sending or parsing threw.
 */
public class ShowServiceImpl extends ShowService {

	private String mFileName;
	private Bitmap mBitmap ;
	/**
	 * This is written by GetJsonTask before DownloadLogo starts, and DownloadLogo reads it from
	 * here. The start-image task must finish setting it before the download runs.
	 */
	String imgSrc = "";
	
	/**
	 * Fetches the start image info, stores its URLs and starts a logo download
	 * when the saved logo is missing or outdated.
	 */
	class GetJsonTask extends AsyncTask<Void, String, String>{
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
				jsonStr = ShowServiceImpl.this.doRequest(stat);
				Log.e("info", "jsonStr = " + jsonStr);
				JSONObject jsonRet = new JSONObject(jsonStr);
				String m_url =jsonRet.getJSONObject("result").getString("m_url");
				String p_url = jsonRet.getJSONObject("result").getString("p_url");
				// commit() writes synchronously, which is acceptable here because this runs on the
				// background thread.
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
		
		/**
		 * Runs on the UI thread after doInBackground.
		 */
		protected void onPostExecute(String json) {
			try{
				// This stays "" when the status is not 1. The comparison below then checks ""
				// against the stored value, and imgSrc keeps whatever it held before.
				String code = "";
				JSONObject jsonRet = new JSONObject(json);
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
				// A download starts when the file is null or absent, or the server code differs
				// from the one stored under "img_md5". For example, stored "a1" with server "b2"
				// downloads, and stored "b2" with server "b2" and an existing file does not.
				if(defaultImg==null||!defaultImg.exists()||(code==null||(!code.equals(md5)))){
					Log.e("INFO", "开始下载图片");
					// DownloadLogo reads imgSrc, which was assigned above, so the assignment must
					// come before this call.
					new DownloadLogo().execute();
					// The new code is stored as soon as the download is started, not after the
					// file is saved. The download runs asynchronously.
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
	
	/**
	 * Fetches the bytes at imgSrc, decodes them to a Bitmap, and saves it as logo.png on the UI
	 * thread.
	 */
	class DownloadLogo extends AsyncTask<Void, Bitmap, Bitmap>{
		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				byte[] data = getImage(imgSrc);
				if (data!=null){
					       // The result is kept in the mBitmap field, so a value from an earlier
					       // run remains when data is null.
					       mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				}

				Log.e("INFO", "mBitmap = "+ mBitmap +" count = "+ mBitmap.getByteCount());
			} catch (IOException e) {
				e.printStackTrace();
			}catch (Exception e){
				e.printStackTrace();
			}
			// Any exception above is swallowed. The returned bitmap may then be null or an earlier
			// one.
			return mBitmap;
		}
		
		protected void onPostExecute(Bitmap bitmap){
			mFileName = "logo.png";
			
			// Only a non-null bitmap is written to disk.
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
			// Only status 0 counts as a server failure. Any other value takes the success branch.
			if(jsonRet.getInt("status") == 0){
				rst.resultCode = 3;	
				String message = jsonRet.getString("message");
				rst.msg = message;
			}else{
				String cates = jsonRet.getString("result");
				Ss_ShopHair temp = JSON.parseObject(cates, Ss_ShopHair.class);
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
				// img here is the uploaded "src" when the upload succeeded, and the input value
				// otherwise.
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
