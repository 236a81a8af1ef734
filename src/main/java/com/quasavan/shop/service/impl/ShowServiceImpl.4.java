package com.quasavan.shop.service.impl;

import android.util.Log;
import com.quasavan.shop.bean.CommentBean;
import com.quasavan.shop.bean.HairerListBean;
import com.quasavan.shop.bean.RegBean;
import com.quasavan.shop.bean.SearchBean;
import com.quasavan.shop.bean.ShareImageBean;
import com.quasavan.shop.bean.SimpleUserBean;
import com.quasavan.shop.bean.UserInfoBean;
import com.quasavan.shop.database.StoredData;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.utils.JsonUtil;
import java.util.List;
import org.json.JSONObject;

public class ShowServiceImpl extends ShowService {
	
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
}
