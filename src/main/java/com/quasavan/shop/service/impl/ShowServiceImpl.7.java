package com.quasavan.shop.service.impl;

import com.alibaba.fastjson.JSON;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.ss_bean.Ss_AddressInfo;
import com.quasavan.shop.ss_bean.Ss_AreaItems;
import com.quasavan.shop.ss_bean.Ss_ItemsCart;
import com.quasavan.shop.ss_bean.Ss_ItemsDetail_DesignPrice;
import com.quasavan.shop.ss_bean.Ss_ItemsDetail_Detail;
import com.quasavan.shop.ss_bean.Ss_ItemsDetail_Evl;
import com.quasavan.shop.ss_bean.Ss_ItemsDetail_RelItems;
import com.quasavan.shop.ss_bean.Ss_OrderDetailInfo;
import com.quasavan.shop.ss_bean.Ss_OrderInfo;
import com.quasavan.shop.ss_bean.Ss_PersonalCenterBean;
import com.quasavan.shop.ss_bean.Ss_RedPacket;
import com.quasavan.shop.ss_bean.Ss_StoreItems;
import com.quasavan.shop.ss_utils.PropertyUtil;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shop service that builds JSON requests, sends them through doRequest,
 * and fills beans, lists and results from the reply.
 */
public class ShowServiceImpl extends ShowService {

	// 获取商品详情
	@Override
	public Result getProjectDetail(Ss_ItemsDetail_Detail detail,
			List<Ss_ItemsDetail_DesignPrice> designPrices,
			List<Ss_ItemsDetail_RelItems> relItems,
			List<Ss_ItemsDetail_Evl> evls, String itemid, String uid) {
		// Every method builds its request the same way: an "action" name plus its fields,
		// serialized with toString() and sent through doRequest. A failure while filling the
		// object is swallowed, so the request is sent with whatever fields were added before the
		// failure.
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
			// A status of 0 sets resultCode 3 with the server's message. Parsing still continues
			// below, and any exception it throws overwrites the code with 2.
			if (jsonRet.getInt("status") == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else
				detaildata = jsonRet.getJSONObject("result").getString("Detail");

			// If status was 0, detaildata is still "". Its parse result is passed to
			// copyProperties, and a failure there is only printed, so the DesignPrice, RelItems
			// and Evl lists can still be filled.
			Ss_ItemsDetail_Detail tempdetail = getItemsDetail_Detail(detaildata
					.toString());
			try {
				// Copies into the caller's bean instead of replacing it, because the caller holds
				// the reference it passed in.
				PropertyUtil.copyProperties(tempdetail, detail);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// optJSONArray returns null for a missing key, so each of the three lists is simply
			// skipped when its key is absent. A missing "result" object, however, throws and sets
			// resultCode 2.
			JSONArray items = jsonRet.getJSONObject("result").optJSONArray(
					"DesignPrice");// 获取DesignPrice
			if (items != null) {
				for (int i = 0; i < items.length(); i++) {
					// The cast assumes every array element is an object. A bare value throws
					// ClassCastException, which lands in the outer catch with entries already
					// added kept in the list.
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

			// EvlCount and EvlOrder come back as strings in data and data1. optString gives ""
			// when a key is absent.
			rst.data = jsonRet.getJSONObject("result").optString("EvlCount");// 获取评论数量
			rst.data1 = jsonRet.getJSONObject("result").optString("EvlOrder");
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}

		return rst;
	}

	/**
	 * Maps the Detail JSON string to a bean by field name through fastjson.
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
			json.put("action", "evaluate_data_get");
			json.put("type", type);
			json.put("busi_id", busi_id);
		} catch (Exception e) {
		}

		// When status is 0, items stays null and items.length() throws, so that reply ends with
		// resultCode 2 rather than 3.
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

			// Appends to evlBeans without clearing it, so the caller decides whether old entries
			// stay.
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
			// When items is null the parse step does not yield a list to add, and an exception
			// here sets resultCode 2. This method and getAddress append to the caller's list, so
			// calling them page by page keeps earlier pages.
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
			// getCity, getNearStore and getMyCollectStore clear the caller's list only after
			// parsing. A failed request therefore leaves the previous contents in place.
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
			// Status is read once into i. Only 0 is treated as a rejection, and any other value is
			// handled as success.
			int i = jsonRet.getInt("status");
			if (i == 0) {
				rst.resultCode = 3;
				rst.msg = jsonRet.getString("message");
			} else {
				items = jsonRet.getString("result");
			}
			List<Ss_StoreItems> temppackets = JSON.parseArray(items,
					Ss_StoreItems.class);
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
				// The reply's "result" becomes the order id and "oid" is stored separately. A
				// reply missing either key throws, setting resultCode 2 after the id may already
				// be set.
				String iddd = jsonRet.getString("result");
				orderinfo.setId(iddd);
				String oid = jsonRet.getString("oid");
				orderinfo.setOid(oid);

				// The reply is expected to carry "prepayinfo" only for this exact pay_type string.
				// Any other pay type leaves sWeixin untouched.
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
			// The tem_id parameter is sent under the key "item_id".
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
			json.put("ischeck", ischeck);
		} catch (Exception e) {
		}
		String stat = json.toString();
		Result rst = new Result();
		try {
			String data = doRequest(stat);
			JSONObject jsonRet = new JSONObject(data);
			// Only a rejection is reported. A successful sync leaves msg and data as Result's
			// defaults.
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
			// On status 0, msg is first set to the server message and then overwritten with items,
			// which is still null there. getCartItemsCount does the same.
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
			// The count is returned as a string in msg, not as a number.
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
				// The balance is returned as the raw "result" string in msg.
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
				// The personal-center bean is copied into the caller's object only on success. A
				// failed copy throws into the outer catch and sets resultCode 2.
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
			// Unlike the other calls, message is read on both branches. A successful reply must
			// also carry "message", or getString throws and the code becomes 2.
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

			// With status 0, detailinfo1 is still "". Any failure in this parse or copy is only
			// printed, so resultCode stays 3.
			try {
				PropertyUtil.copyProperties(JSON.parseObject(detailinfo1,
						Ss_OrderDetailInfo.class), detailinfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The item list is taken from the order detail bean after the copy, so items still
			// held from an earlier fill of detailinfo are also appended here.
			if (detailinfo.getItems() != null)
				items.addAll(detailinfo.getItems());
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}
}
