package com.quasavan.shop.service.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.quasavan.shop.bean.CoinExchangeBean;
import com.quasavan.shop.bean.DiyArticleBean;
import com.quasavan.shop.bean.SearchBean;
import com.quasavan.shop.bean.ShareImageBean;
import com.quasavan.shop.bean.ShopBean;
import com.quasavan.shop.bean.UserInfoBean;
import com.quasavan.shop.database.StoredData;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.ss_bean.Ss_CateData;
import com.quasavan.shop.ss_bean.Ss_HairData;
import com.quasavan.shop.ss_bean.Ss_ItemsBannerData;
import com.quasavan.shop.ss_bean.Ss_ItemsData;
import com.quasavan.shop.ss_bean.Ss_UserBean;
import com.quasavan.shop.utils.JsonUtil;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.List;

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

public class ShowServiceImpl extends ShowService 
{
	private String baseUrl = "http://shop-api.example/api/api.php?";
	private String preParams = "version=v2&vars=";

	@Override
	public Result getZeroBuyList(List<ShareImageBean> articleBeans,
			String classid, int page, String scity, int orderType,
			SearchBean sparam, double lat, double lng) {
		JSONObject json = new JSONObject();
		try {

			json.put("action", "zerobuy_list_get");
			json.put("type", classid);
			json.put("page", page);
			json.put("order_type", orderType);
			json.put("city", scity);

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
		if (pSite == "") {
			JSONObject json = new JSONObject();
			json.put("action", "image_save_set");
			pSite = json.toString();
		}
		pSite = URLEncoder.encode(pSite, "utf-8");
		HttpPost post = new HttpPost(baseUrl + preParams + pSite);
		Log.e("info", "imgupload = " + baseUrl + preParams + pSite);
		MultipartEntity entity = new MultipartEntity();
		File file = new File(img);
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

		return GetRequest(stat);
	}

	public String GetRequest(String stat) throws Exception {
		Log.e("info", "---stat>>" + baseUrl + preParams);

		HttpResponse response = null;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet();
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
		HttpEntity entity = response.getEntity();
		InputStream is = entity.getContent();

		BufferedReader reader = new BufferedReader(new InputStreamReader(is,
				"UTF8"), 8);
		StringBuilder sb = new StringBuilder();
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
				cates = (JSONArray) jsonRet.getJSONObject("result").getJSONArray("cate");
			}
			for (int i = 0; i < cates.length(); i++) {
				JSONObject jo = (JSONObject) cates.get(i);
				Ss_CateData temp = JSON.parseObject(jo.toString(),Ss_CateData.class); 
				cateBeans.add(temp);
			}
			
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



}
