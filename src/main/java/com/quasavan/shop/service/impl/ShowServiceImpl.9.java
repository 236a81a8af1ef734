package com.quasavan.shop.service.impl;

import com.alibaba.fastjson.JSON;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.ss_bean.Ss_AddressInfo;
import com.quasavan.shop.ss_bean.Ss_CircleBean;
import com.quasavan.shop.ss_bean.Ss_FriendBean;
import com.quasavan.shop.ss_bean.Ss_HairHome;
import com.quasavan.shop.ss_bean.Ss_ItemsCart;
import com.quasavan.shop.ss_bean.Ss_PersonalHomeBean;
import com.quasavan.shop.ss_bean.Ss_Tk_reason;
import com.quasavan.shop.ss_bean.Ss_Tk_type;
import com.quasavan.shop.ss_bean.Ss_UserBean;
import com.quasavan.shop.ss_utils.PropertyUtil;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * Each method builds one JSON request whose "action" field selects the server operation, sends it
 * with doRequest, and maps the reply onto a Result. Result codes set here: 3 means the server
 * answered with status 0 and its "message" is in msg; 2 means an exception was raised while
 * requesting or parsing. Any other status leaves the Result's default code. List and bean
 * arguments are output parameters that are filled only on success.
 */
public class ShowServiceImpl extends ShowService {

	@Override
	public Result getTkOption(List<Ss_Tk_type> tktypes,List<Ss_Tk_reason> tkreasons) {
		JSONObject json = new JSONObject();
		// The catch is empty. If put fails, the request goes out without the field.
		try {
			json.put("action", "order_tk_option_get");
		} catch (Exception e) {
		}

		String stat = json.toString();

		Result rst = new ShowService.Result();
		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			// Types are appended before reasons are parsed. If parsing tk_reason fails, tktypes is
			// already extended while the code is 2.
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				String tktype = jsonRet.getJSONObject("result").getString("tk_type");
				String tkreason = jsonRet.getJSONObject("result").getString("tk_reason");
				List<Ss_Tk_type> temptypes = JSON.parseArray(tktype,Ss_Tk_type.class);
				// addAll appends and does not clear, so callers must pass empty lists to avoid
				// duplicates across calls.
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
				// On success msg holds the server's "message", not a "result" field.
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
				// msg is overwritten with "0" on failure, so callers always read msg as a cart
				// count: "0" on failure, the server's cart_count on success.
				rst.msg="0";
			} else {
				// On success msg carries the cart count, not a message.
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
				// On success msg holds the server's "result" value.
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
				// msg holds the server message whether or not the delete succeeded. Only
				// resultCode tells the two apart.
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
				// A copy failure is caught here and only logged, so the Result still reports
				// success even if addressInfo was not filled.
				try {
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
				// EvlOrder is read before the cart list is parsed. If that key is missing, the
				// call fails with code 2 and carts is left untouched.
				rst.data=jsonRet.getString("EvlOrder");
				List<Ss_ItemsCart> temptypes = JSON.parseArray(tempcarts,Ss_ItemsCart.class);
				// The list is appended to, not replaced.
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
				// As in getDefaultAddress, a failed copy is only logged and the call still reports
				// success.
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
				// Circles are appended before user_data is parsed. A failure there leaves circles
				// filled while the code is 2.
				circles.addAll(temptypes);
				String uerdata = jsonRet.getString("user_data");
				Ss_UserBean user = JSON.parseObject(uerdata,Ss_UserBean.class);
				// Only avatar, circle_img and nick_name are copied onto userbean. Its other fields
				// keep their previous values.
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
				// Unlike getDefaultAddress, a copy failure here reaches the outer catch and yields
				// code 2.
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
		// Every img1..img9 argument must be non-null, since isEmpty() is called on each outside
		// any try. An empty string means "no image".
		Result rst = new Result();
		List<String> arrImgs = new ArrayList<>();

		//先进行图片上传
		if (!img1.isEmpty()) {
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
			// fwd_share_id must be non-null. An exception here is swallowed by the empty catch,
			// and the image keys below would then not be added.
			if(!fwd_share_id.isEmpty()){
				json.put("fwd_share_id", fwd_share_id);
			}

			// Successful uploads are packed in order, so gaps close up. For example, if img1 fails
			// and img2 and img3 succeed, their sources go out as img1 and img2, and no img3 key is
			// sent.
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
			// Only failure is recorded. On success msg and data are left unset.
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
				// Friends are appended. On any error the list is left as it was passed in.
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
				// A copy failure reaches the outer catch and yields code 2.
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
			// The avatar is always offered to uploadImg first. If the upload does not report
			// status 1, the avatar string is sent unchanged, so an already-hosted value passes
			// through.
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
}
