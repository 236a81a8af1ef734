package com.quasavan.shop.service.impl;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import com.quasavan.shop.bean.AddressBean;
import com.quasavan.shop.bean.DIYBean;
import com.quasavan.shop.bean.FeedBack;
import com.quasavan.shop.bean.MyRecord;
import com.quasavan.shop.bean.ShareImageBean;
import com.quasavan.shop.bean.UserInfoBean;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.database.StoredData;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.utils.JsonUtil;
import java.util.List;
import org.json.JSONObject;

public class ShowServiceImpl extends ShowService {

	/**
	 * Items are appended to listDIY, which belongs to the caller. The specialty flag is sent as 1
	 * or 0.
	 */
	public Result getDIYList(List<DIYBean> listDIY, boolean isSpecial, int page) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "diy_list_get");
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
		// Code 1 is set before the request. It stays at 1 only when the reply parses without error
		// and status is nonzero.
		rst.resultCode = 1;
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			// The status is read here and again below. If it is missing, getInt throws and the
			// method returns resultCode 2.
			Log.e("info", "status = " + jsonRet.getInt("status"));
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			}else{
				Log.e("info", "开始解析Json数据");
			}
			Log.e("info", "Json数据内容为: " + jsonRet.getJSONArray("result"));
			// This parse runs whether or not status is 0. A refusal reply without a "result" array
			// therefore throws and ends with code 2 rather than 3.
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
			// The uid is only attached when searching for "hairer". Because equals is called on
			// data, a null data throws, and the catch skips the lng, lat and city fields as well.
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
			// This parse runs on both branches, so the shared parser must accept whatever "result"
			// holds on a refusal reply.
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
			json.put("action", "get_distribution_shareList");
			json.put("page", page);
			json.put("type", type);
			// This throws if login info is absent. The exception is swallowed and the request goes
			// out without uid.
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
			// This method reuses the user-search parser for the share list, so the entries are
			// filled as UserInfoBean.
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
			// gid is fixed at 8 for price searches and shares the user_search_get action with
			// searchForUsers. This method uses the key "keyword" where searchForUsers uses
			// "searchWords".
			json.put("gid", 8);
			json.put("uid", myUid);
			json.put("classification", classification);
			json.put("lng", lng);
			json.put("lat", lat);
		} catch (Exception e) {
		}
		String stat = json.toString();
		Result rst = new Result();
		// The resultCode stays at the Result default on success. The list is filled only when
		// status is nonzero.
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
			json.put("action", "share_delete_set");
			json.put("uid", StoredData.getThis().getLoginInfo().getUid());
			json.put("share_id", shareId);
		} catch (Exception e) {
		}
		String stat = json.toString();
		Result rst = new Result();
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			// A delete sends no list back, so only the status is checked, and success leaves the
			// default code.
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
			// l_uid is 0 when nobody is logged in, so the profile can be requested anonymously.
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
				
				// This response nests the list as result.user_pic_list, unlike the other list
				// actions, which return "result" directly as an array.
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
			json.put("action", "my_order");
			json.put("uid", uid);
		} catch (Exception e) {
		}
		String stat = json.toString();
		Result rst = new Result();
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			// The full reply is logged, including any record data it contains.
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
		// Flags are derived from type. Type 0 sends hot=0 with the logged-in uid. Type 1 sends
		// hot=1, uid 0 and the user's city. Type 2 sends hot=1 with the uid. Any other type
		// behaves like 0.
		int elite = 0;
		int reside_city = 0;
		long uid = 0;
		if (StoredData.getThis().isLogin()) {
			uid = StoredData.getThis().getLoginInfo().getUid();
		}
		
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
			// A city id of 0 means none, for example when the user is not logged in, so the
			// reside_city key is left out entirely rather than sent as 0.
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
		// The boolean is sent as the integer hot flag: 1 when true, 0 when false.
		int hot = 0;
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
				// Login state is stored before the avatar is fetched. A missing "avatar" key then
				// throws after the login has been saved, and resultCode becomes 2.
				SS_StoredData.getThis().login(
						jsonRet.getJSONObject("result"));
				String avatar = jsonRet.getJSONObject("result")
						.getString("avatar");
				// The avatar step has its own catch so that image errors do not turn a completed
				// login into a failure.
				try {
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
				rst.msg = jsonRet.getJSONObject("result").toString();
				SS_StoredData.getThis().login(
						jsonRet.getJSONObject("result"));
				String avatar = jsonRet.getJSONObject("result")
						.getString("avatar");
				try {
					SS_StoredData.getThis().deleteLogoBitmap("headimg.png");
					// Avatars returned without a scheme are treated as paths on the app server and
					// prefixed with its host before download.
					if (!avatar.contains("http"))
						avatar = "http://app-server.example/" + avatar;
					// The download is tried a second time if the first returns null. The old head
					// image has already been deleted, so if both tries fail no cached avatar
					// remains.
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
			// The server message is copied on both outcomes, so callers can show it whether the
			// unbind succeeded or not.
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
}
