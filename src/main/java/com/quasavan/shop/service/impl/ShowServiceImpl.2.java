package com.quasavan.shop.service.impl;

import android.app.Activity;
import android.util.Log;
import com.quasavan.shop.bean.AdsKeywordsBean;
import com.quasavan.shop.bean.GeTuiBean;
import com.quasavan.shop.bean.HairBean;
import com.quasavan.shop.bean.HairPkgBean;
import com.quasavan.shop.bean.ReserveBean;
import com.quasavan.shop.bean.ShareImageBean;
import com.quasavan.shop.bean.UpdateBean;
import com.quasavan.shop.bean.ValuationBean;
import com.quasavan.shop.database.StoredData;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.utils.AppConfig;
import com.quasavan.shop.utils.JsonUtil;
import com.quasavan.shop.utils.ShowData;
import com.quasavan.shop.utils.Util;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every call here follows one pattern. It builds a JSON request with an "action" key, sends it,
 * and maps the reply. A reply "status" of 0 sets resultCode 3 and copies the server "message" into
 * msg. Any exception, whether from the transport, from parsing, or from a missing key, sets
 * resultCode 2. Otherwise the Result keeps the resultCode it was constructed with.
 */
public class ShowServiceImpl extends ShowService {
	
	@Override
	public Result getAds(AdsKeywordsBean adsKeywords, long dateline) {
		JSONObject json = new JSONObject();
		
		// Exceptions from put are swallowed here and in every method below. When a put fails, that
		// key and all later keys are left out, and the request is still sent.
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
				
				// The bean is parsed before the raw result is stored. If parsing throws, the
				// cached keywords are left unchanged.
				JsonUtil.parseAds(joRst, adsKeywords);
				// The stored copy is the raw "result" object, not the parsed bean.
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
			// This call and getHairPackages go through GetRequest, while the rest of the class
			// uses doRequest.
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
			// The ids already downloaded are sent as a JSON array. An empty list sends an empty
			// array.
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
			json.put("action", "user_msg_client_set");
			// This call and the other calls that read getLoginInfo() expect a logged-in user.
			// feedback is the only one that checks isLogin first.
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
				
				// Entries from the requested page are handed to parseGTBeans. Whether the caller's
				// list is cleared first is up to that parser.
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
			json.put("action", "user_home_comment_get");
			// The hairdresser id is sent under the key "uid", not the current user's id.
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
			json.put("action", "user_home_comment_set");
			json.put("uid", StoredData.getThis().getLoginInfo().getUid());
			// The current user is sent as "uid" and the hairdresser being rated as "fxs_uid".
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
				// The map is cleared only after the "result" array has been read. A reply with
				// status 0, or a reply without an array, leaves the old contents in place.
				hm.clear();
				
				int len = jsonRst.length();
				JSONObject tmpJson;
				// Keys are Integer positions 0 to length-1. For example, a three-element array
				// gives keys 0, 1 and 2. If an element is not an object, the loop stops and the
				// map is left partly filled.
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
			json.put("action", "user_reserve_set");
			json.put("uid", StoredData.getThis().getLoginInfo().getUid());
			json.put("fxs_uid", hairerId);
			// The caller passes reserve_dateline through unchanged. This class applies no unit or
			// time zone conversion.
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
			// The hairdresser id again goes under "uid", and timeByMonth is sent as "str_month".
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
				
				// mapCnts is not cleared, so keys from the reply overwrite matching keys and other
				// keys stay. If a value is not an int, getInt throws, and the entries added up to
				// that point remain.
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
			// Unlike the methods that use the login info, this one sends the uid passed in by the
			// caller.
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
			// This request "status" is the new reservation state. It is separate from the reply
			// "status" checked below.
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
			// The version and the AppConfig.osType value let the server decide what goes into the
			// UpdateBean.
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
			// A user who is not logged in is sent as uid 0, so feedback works without an account.
			json.put("uid", StoredData.getThis().isLogin() ? StoredData.getThis().getLoginInfo().getUid() : 0L);
			json.put("content", content);
			json.put("version", Util.getAppVersion());
			// The os is the literal "android" here, whereas checkUpdate sends AppConfig.osType.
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
		
		// pics holds at most one entry, the single uploaded image.
		JSONArray arrImgs = new JSONArray();

		try {
			// An exception during the upload returns resultCode 2 at once and no post is made. An
			// upload reply with a status other than 1 does not stop the post, which then goes out
			// with an empty pics array.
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
			// The boolean is sent as 1 or 0, not as true or false.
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
		// This method follows the same upload-then-post order as sharePublish and uses the same
		// "share_save_set" action, with listing fields instead of tags.
		Result rst = new Result();
		
		JSONArray arrImgs = new JSONArray();

		try {
			// A failed upload returns resultCode 2 before the listing is sent. An upload status
			// other than 1 still posts with no pictures.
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
			// The description is sent under "content" here, while sharePublishZeroBuy and
			// sharePublishCoinExchange send it under "desc".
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
		
		// The request uses the "zero_save_set" action. The deadline goes under the key "over", and
		// type goes under "type1".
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
			// The whole server reply is written to the error log before the status is checked.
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
		// The request uses "share_save_set" like sharePublish. Here the type is sent under "type",
		// not "type1".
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
			// uploadImg2 receives the progress listener and the Activity, so the caller can show
			// upload progress. As in the other upload paths, an exception ends the call with
			// resultCode 2.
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
			// The message is sent from the logged-in user to tuid, carrying the uploaded picture
			// in pics.
			json.put("action", "user_msg_set");
			json.put("uid", StoredData.getThis().getLoginInfo().getUid());
			json.put("tuid", tuid);
			json.put("pics", arrImgs);
		} catch (Exception e) {
			
		}
		
		String stat = json.toString();
		
		try {
			JSONObject jsonRet = new JSONObject(doRequest(stat));
			
			// The full reply is logged before it is interpreted.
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
}
