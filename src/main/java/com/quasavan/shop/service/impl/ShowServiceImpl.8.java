package com.quasavan.shop.service.impl;

import com.alibaba.fastjson.JSON;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.ss_bean.Ss_BalanceItem;
import com.quasavan.shop.ss_bean.Ss_CateData;
import com.quasavan.shop.ss_bean.Ss_HairStoreData;
import com.quasavan.shop.ss_bean.Ss_ItemsBannerData;
import com.quasavan.shop.ss_bean.Ss_ItemsData;
import com.quasavan.shop.ss_bean.Ss_OrderDetailInfo;
import com.quasavan.shop.ss_bean.Ss_Refund_detail;
import com.quasavan.shop.ss_bean.Ss_SubCateData;
import com.quasavan.shop.ss_utils.PropertyUtil;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * Service methods that build a JSON request, send it, and map the reply onto result objects
 * for hair, shop, category, order, balance, refund and evaluation calls.
 */
public class ShowServiceImpl extends ShowService {

	/**
	 * Sends the "hair_list_get" request. Status 0 sets resultCode 3 and copies the server message.
	 * Any parse or request exception sets resultCode 2. Otherwise the "result" array is parsed
	 * into rst.data, and the items argument is never filled.
	 */
	@Override
	public Result getHairList(List<Ss_HairStoreData> items, String uid, String store_id,
			String district_id, String order_type, String lng, String lat, String page) {
		JSONObject json = new JSONObject();
		// org.json put calls are wrapped because they declare JSONException. A failure here is
		// swallowed, and a partly built request is still sent.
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
			// This parse also runs on the status-0 path, where datas is still null.
			List<Ss_HairStoreData> tempitems = JSON.parseArray(datas,Ss_HairStoreData.class);
			rst.data = tempitems;	
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}

	/**
	 * Success leaves the server's "result" text in rst.msg rather than in rst.data.
	 */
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
				rst.msg = jsonRet.getString("result");
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}
	
	/**
	 * Fills the three caller-owned lists from result.banner, result.items and result.overVal,
	 * appending to whatever they already hold. All three keys are read with getString, so a
	 * missing one throws and gives resultCode 2. Any list filled before that point keeps its added
	 * entries.
	 */
	@Override
	public Result getShopping(List<Ss_ItemsBannerData> bannerBeans,List<Ss_ItemsData> itemBeans,List<Ss_ItemsData> overValBeans){
		JSONObject json = new JSONObject();
		try {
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
				
				// Each getJSONObject("result") re-reads the same object. The three sections are
				// parsed in this order, and a failure in a later section does not roll back an
				// earlier one.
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
	
	/**
	 * Unlike getShopSubCate, every key here is required. Missing "cate", "sub_cate" or
	 * "cate_items.items" throws and sets resultCode 2.
	 */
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

	/**
	 * The sub-category and item sections are optional. optString returns "" for an absent key, and
	 * the isEmpty checks then skip parsing, so the list is left unchanged. The "cate_items" object
	 * itself is still required.
	 */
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

	/**
	 * Results are appended to ordersBeans, so paging callers accumulate pages unless they clear
	 * the list first.
	 */
	@Override
	public Result getOrderList(List<Ss_OrderDetailInfo> ordersBeans, String uid, String order_type, String page) {		
		JSONObject json = new JSONObject();
		try {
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

	/**
	 * Success only means the status was not 0. Nothing from the reply is copied into rst.
	 */
	@Override
	public Result setConfirmOrder(String oid) {		
		JSONObject json = new JSONObject();
		try {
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

	/**
	 * Both success branches put "result" into rst.msg. When info is anything other than "支付宝支付",
	 * including null, "prepayinfo" is also required and stored in rst.state. If it is missing,
	 * getString throws and resultCode becomes 2.
	 */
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
	/**
	 * Here info is dereferenced directly, so a null info throws inside the try and yields
	 * resultCode 2 even after a successful request. Only "微信支付" reads "prepayinfo" into rst.state.
	 */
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

	/**
	 * Each non-empty image argument is uploaded before the refund request is built. Empty strings
	 * are skipped, and a null argument throws outside any try. An exception during any upload
	 * returns immediately with resultCode 2, and no refund request is sent.
	 */
	@Override
	public Result setOrderTK(Ss_Refund_detail refunddetail, String oid, String tk_type, String tk_reason,
			String tk_desc, String tk_img1, String tk_img2, String tk_img3) {
		Result rst = new Result();			
		List<String> arrImgs = new ArrayList<>();		
		
		if(!tk_img1.isEmpty()){			
			try {
				JSONObject jsonImg = new JSONObject(uploadImg(tk_img1,""));
				// Only uploads reporting status 1 contribute a src. Other statuses are dropped
				// silently, so later images shift down. For example, if tk_img1 fails and tk_img2
				// succeeds, tk_img2's src is sent as tk_img1.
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
		
		
		JSONObject json = new JSONObject();
		try {
			json.put("action","order_tk_set");
			json.put("oid", oid);
			json.put("tk_type", tk_type);
			json.put("tk_reason", tk_reason);
			json.put("tk_desc", tk_desc);
			// Keys are set only for uploaded images, so with two successful uploads the request
			// carries tk_img1 and tk_img2 and no tk_img3.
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
				// A failure to parse or copy the refund detail is kept separate from the request
				// outcome. It leaves resultCode untouched and puts the exception message in
				// rst.msg, and refunddetail keeps its previous values.
				try {
					Ss_Refund_detail tempdetail = JSON.parseObject(jsonRet.getString("result"), Ss_Refund_detail.class);
					PropertyUtil.copyProperties(tempdetail, refunddetail);
				} catch (Exception e) {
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
	
	/**
	 * Uploads up to nine images with the same rules as setOrderTK. Empty arguments are skipped,
	 * non-1 statuses are dropped, and an upload exception aborts with resultCode 2 before the
	 * evaluation is sent.
	 */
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
			// All nine raw arguments are written first, and the loop below overwrites them in
			// upload order. A slot with no uploaded src keeps its raw argument. For example, if
			// three images are given and the second upload returns status 0, img1 and img2 get the
			// first and third srcs, while img3 keeps the raw tk_img3 value.
			json.put("img1", tk_img1);
			json.put("img2", tk_img2);
			json.put("img3", tk_img3);
			json.put("img4", tk_img4);
			json.put("img5", tk_img5);
			json.put("img6", tk_img6);
			json.put("img7", tk_img7);
			json.put("img8", tk_img8);
			json.put("img9", tk_img9);		
			// These checks must run after the raw puts above, because put replaces an existing key
			// and the later write wins.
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
				// The success path also reads "message", not "result", so a reply without
				// "message" throws and sets resultCode 2.
				rst.msg = jsonRet.getString("message");
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = 2;
		}
		return rst;
	}
}
