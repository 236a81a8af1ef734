/*
 * Converts server JSON responses, held as org.json objects and arrays, into the app's bean
 * objects. Most methods take a source and a target owned by the caller: either a bean to fill or a
 * list to append to. Only parseAds clears a list first, so when a method throws, its target keeps
 * whatever was set or added before the failure. Required keys are read with getX, which throws
 * JSONException when a key is missing or has the wrong type; optional keys use optX defaults.
 * parseUserInfoBase maps JSON through fastjson and copies the result into the caller's bean, and
 * parseMsgList reads the logged-in uid from StoredData, so login info must be set before it runs.
 */
package com.quasavan.shop.utils;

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
import com.quasavan.shop.bean.MyRecord;
import com.quasavan.shop.bean.RecommendAppBean;
import com.quasavan.shop.bean.ReserveBean;
import com.quasavan.shop.bean.ShareImageBean;
import com.quasavan.shop.bean.SimpleUserBean;
import com.quasavan.shop.bean.StorePicBean;
import com.quasavan.shop.bean.StorePicsAndLocBean;
import com.quasavan.shop.bean.UpdateBean;
import com.quasavan.shop.bean.UserInfoBean;
import com.quasavan.shop.bean.UserSpaceBean;
import com.quasavan.shop.bean.UserVerifyBean;
import com.quasavan.shop.bean.ValuationBean;
import com.quasavan.shop.bean.ZEvaluateBean;
import com.quasavan.shop.bean.ZOrderBean;
import com.quasavan.shop.bean.ZeroBuyBean;
import com.quasavan.shop.database.StoredData;
import com.quasavan.shop.ss_bean.Ss_UserBean;
import com.quasavan.shop.ss_utils.PropertyUtil;

import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless collection of static parsers with no fields, so the methods can be called in any order
 * and from any thread, except that parseMsgList depends on StoredData.
 */
public class SS_JsonUtil {

	/**
	 * Appends one GeTuiBean per element, in array order. Each element goes through parseGTBean, so
	 * a missing required key there throws out of this loop and leaves the earlier beans in
	 * listGTs.
	 */
	public static void parseGTBeans(JSONArray jaRst, List<GeTuiBean> listGTs) throws Exception {
		int len = jaRst.length();
		for (int i = 0; i < len; i++) {
			GeTuiBean gtBean = new GeTuiBean();
			parseGTBean(jaRst.getJSONObject(i), gtBean);
			listGTs.add(gtBean);
		}
	}

	/**
	 * mcid, tuid and gid are optional and default to 0. uid, nick_name, avatar, comment_id,
	 * message and the nested share object with share_id, uid and thumb are all required, so a
	 * message missing any of them throws with gtBean partly filled.
	 */
	public static void parseGTBean(JSONObject joRst, GeTuiBean gtBean) throws Exception {
		gtBean.setId(joRst.optLong("mcid"));
		gtBean.setType(joRst.getInt("type"));
		gtBean.setTuid(joRst.optLong("tuid"));
		gtBean.setUid_from(joRst.getLong("uid"));
		gtBean.setUserName_from(joRst.getString("nick_name"));
		gtBean.setAvatar_from(joRst.getString("avatar"));
		gtBean.setGid_from(joRst.optInt("gid"));
		gtBean.setComment_id(joRst.getLong("comment_id"));
		JSONObject joShare = joRst.getJSONObject("share");
		GeTuiBean.SimpleShare share = new GeTuiBean.SimpleShare();
		share.setShare_id(joShare.getLong("share_id"));
		share.setUid(joShare.getLong("uid"));
		share.setThumb(joShare.getString("thumb"));
		gtBean.setShare(share);
		gtBean.setMessage(joRst.getString("message"));
		// DIY article push messages carry an extra article object
		if (gtBean.getType() == 1007) {
			JSONObject joDiy = joRst.getJSONObject("article");
			GeTuiBean.DIY diy = new GeTuiBean.DIY();
			diy.title = joDiy.getString("title");
			diy.text = joDiy.getString("text");
			// The url is percent-decoded as UTF-8, so an escape such as %2F becomes "/" and a '+'
			// becomes a space. A malformed escape throws IllegalArgumentException rather than
			// JSONException.
			diy.url = URLDecoder.decode(joDiy.getString("url"), "utf-8");
			gtBean.setDiy(diy);
		}
	}

	/**
	 * Pictures are collected in a local list and stored only after every element has parsed, so a
	 * bad picture entry throws before storePicsNLoc is touched. lat and lng are read after the
	 * list is stored, so a missing coordinate leaves the new pictures in place next to the old
	 * coordinates.
	 */
	public static void parseStorePic(JSONObject jaRst, StorePicsAndLocBean storePicsNLoc) throws Exception {
		List<StorePicBean> listPics = new ArrayList<StorePicBean>();
		JSONArray jaPics = jaRst.getJSONArray("viewpics");
		int len = jaPics.length();
		for (int i = 0; i < len; i++) {
			JSONObject jo = jaPics.getJSONObject(i);
			StorePicBean pic = new StorePicBean();
			pic.setVid(jo.getLong("vid"));
			pic.setUid(jo.getLong("uid"));
			pic.setSrc(jo.getString("src"));
			pic.setDateline(jo.getString("dateline"));
			listPics.add(pic);
		}
		storePicsNLoc.setStorePics(listPics);
		storePicsNLoc.setLat(jaRst.getDouble("lat"));
		storePicsNLoc.setLng(jaRst.getDouble("lng"));
	}

	/**
	 * Every element needs img, soft_name, desc and url. An element missing one throws, and the
	 * apps added before it stay in the list.
	 */
	public static void parseRecommendApps(JSONArray jaRst, List<RecommendAppBean> apps) throws Exception {
		int len = jaRst.length();
		for (int i = 0; i < len; i++) {
			JSONObject joApp = jaRst.getJSONObject(i);
			RecommendAppBean app = new RecommendAppBean();
			app.setImg(joApp.getString("img"));
			app.setSoft_name(joApp.getString("soft_name"));
			app.setDesc(joApp.getString("desc"));
			app.setUrl(joApp.getString("url"));
			apps.add(app);
		}
	}

	public static void parseAds(JSONObject joRst, AdsKeywordsBean adsKeywords) throws Exception {
		// Both arrays are fetched before either list is cleared, so a response missing "ad" or
		// "keyword" throws and leaves the previous ads and keywords in place. A bad element inside
		// either loop throws after the clear, leaving that list partly refilled.
		JSONArray jaAds = joRst.getJSONArray("ad");
		JSONArray jaKeywords = joRst.getJSONArray("keyword");
		int lenAds = jaAds.length();
		adsKeywords.listAds.clear();
		for (int i = 0; i < lenAds; i++) {
			JSONObject joAd = jaAds.getJSONObject(i);
			AdsKeywordsBean.Ad ad = new AdsKeywordsBean.Ad(joAd.getInt("type"), joAd.getString("img"),
					joAd.getString("url"));
			adsKeywords.listAds.add(ad);
		}
		int lenKeywords = jaKeywords.length();
		adsKeywords.listKeywords.clear();
		for (int i = 0; i < lenKeywords; i++) {
			adsKeywords.listKeywords.add(jaKeywords.getString(i));
		}
		// daleline is read last, so it keeps its old value whenever any earlier step throws.
		adsKeywords.daleline = joRst.getLong("daleline");
	}

	/**
	 * Returns the "info" value as a string; a missing key throws JSONException.
	 */
	public static String parseInfo(JSONObject joRst) throws Exception {
		return joRst.getString("info");
	}

	/**
	 * Fills share from the top-level counts, time and content, then from the first picture of
	 * user_pic_list.
	 */
	public static void parseShare(JSONObject jsonObj, ShareImageBean share) throws Exception {
		share.setUid(jsonObj.getLong("uid"));
		share.setUser_name(jsonObj.getString("nick_name"));
		share.setAvatar(jsonObj.getString("avatar"));
		share.setCollect_count(jsonObj.getInt("collect_count"));
		share.setComment_count(jsonObj.getInt("comment_count"));
		share.setRelay_count(jsonObj.getInt("relay_count"));
		share.setCreate_time(jsonObj.getString("create_time"));
		share.setContent(jsonObj.getString("content"));

		// Only the first element of user_pic_list supplies src and share_id. An empty array throws
		// at this point, after the counts, time and content have already been set on share.
		JSONObject joImg = jsonObj.getJSONArray("user_pic_list").getJSONObject(0);
		share.setSrc(joImg.getString("src"));
		share.setShare_id(joImg.getLong("share_id"));
	}

	/**
	 * Keys map to the bean as they stand: png to hair, thumb to demo, and bSize, wSize and hSize
	 * to the three distances. Each distance is narrowed from double to float, and every key is
	 * required.
	 */
	public static void parseHairs(JSONArray jsonRst, List<HairBean> listHairs) throws Exception {
		int len = jsonRst.length();
		for (int i = 0; i < len; i++) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			HairBean hair = new HairBean();
			hair.setID(tmpJson.getLong("ID"));
			hair.setHair(tmpJson.getString("png"));
			hair.setDemo(tmpJson.getString("thumb"));
			hair.setDis2Eyes((float) tmpJson.getDouble("bSize"));
			hair.setDisLeft((float) tmpJson.getDouble("wSize"));
			hair.setDisTop((float) tmpJson.getDouble("hSize"));
			hair.setCid(tmpJson.getInt("cid"));
			listHairs.add(hair);
		}
	}

	/**
	 * All four keys are required for each package, and packages are appended in array order.
	 */
	public static void parseHairPkgs(JSONArray jsonRst, List<HairPkgBean> listHairPackages) throws Exception {
		int len = jsonRst.length();
		for (int i = 0; i < len; i++) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			HairPkgBean hairPkg = new HairPkgBean();
			hairPkg.setID(tmpJson.getLong("ID"));
			hairPkg.setUpdateThumb(tmpJson.getString("UpdateThumb"));
			hairPkg.setUpdateName(tmpJson.getString("UpdateName"));
			hairPkg.setUpdateTime(tmpJson.getString("UpdateTime"));
			listHairPackages.add(hairPkg);
		}
	}

	public static void parseValuationList(JSONArray jsonRst, List<ValuationBean> valuations) throws Exception {
		int len = jsonRst.length();
		for (int i = 0; i < len; i++) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			// The constructor takes uid, nick_name, dateline and content in that order, and all
			// four keys are required.
			ValuationBean valuation = new ValuationBean(tmpJson.getLong("uid"), tmpJson.getString("nick_name"),
					tmpJson.getString("dateline"), tmpJson.getString("content"));
			valuations.add(valuation);
		}
	}

	/**
	 * Every key except avatar is required. avatar uses optString, so an entry without it gets an
	 * empty string instead of failing.
	 */
	public static void parseReserveList(JSONArray jsonRst, List<ReserveBean> listReserves) throws Exception {
		int len = jsonRst.length();
		for (int i = 0; i < len; i++) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			ReserveBean reserve = new ReserveBean();
			reserve.setId(tmpJson.getLong("id"));
			reserve.setUid(tmpJson.getLong("uid"));
			reserve.setReserve_dateline(tmpJson.getString("reserve_dateline"));
			reserve.setFxs_uid(tmpJson.getLong("fxs_uid"));
			reserve.setRemark(tmpJson.getString("remark"));
			reserve.setDateline(tmpJson.getString("dateline"));
			reserve.setStatus(tmpJson.getInt("status"));
			reserve.setOvertime(tmpJson.getInt("overtime"));
			reserve.setProject(tmpJson.getInt("project"));
			reserve.setFxs_remark(tmpJson.getString("fxs_remark"));
			reserve.setUser_name(tmpJson.getString("nick_name"));
			reserve.setSalon(tmpJson.getString("salon"));
			reserve.setNickname(tmpJson.getString("nickname"));
			reserve.setNickmobile(tmpJson.getString("nickmobile"));
			reserve.setAvatar(tmpJson.optString("avatar"));
			listReserves.add(reserve);
		}
	}

	/**
	 * All nine keys are required. Counts, gid and comment lists are not read here, so they stay at
	 * whatever a new ShareImageBean holds.
	 */
	public static void parseSearchHair(JSONArray jsonRst, List<ShareImageBean> imgs) throws JSONException {
		int len = jsonRst.length();
		for (int i = 0; i < len; i++) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			ShareImageBean img = new ShareImageBean();
			img.setUid(tmpJson.getLong("uid"));
			img.setShare_id(tmpJson.getLong("share_id"));
			img.setThumb(tmpJson.getString("thumb"));
			img.setSrc(tmpJson.getString("src"));
			img.setWidth(tmpJson.getInt("width"));
			img.setHeight(tmpJson.getInt("height"));
			img.setAvatar(tmpJson.getString("avatar"));
			img.setUser_name(tmpJson.getString("nick_name"));
			img.setContent(tmpJson.getString("content"));
			imgs.add(img);
		}
	}

	public static void parseUpdate(JSONObject jsonRst, UpdateBean update) throws Exception {
		update.setOldversion(jsonRst.getString("oldversion"));
		update.setNewversion(jsonRst.getString("newversion"));
		// isupate is read with getInt, which also accepts a numeric string such as "1". All five
		// keys are required.
		update.setIsupate(jsonRst.getInt("isupate"));
		Log.e("info", "updateurl = " + jsonRst.getString("updateurl"));
		update.setUpdateurl(jsonRst.getString("updateurl"));
		update.setContent(jsonRst.getString("content"));
	}

	/**
	 * Each DIYBean gets its own freshly built image list. The image list is stored only after all
	 * of its images parse, so a bad image throws before the DIY bean is added to beans.
	 */
	public static void parseDIYList(JSONArray jsonRst, List<DIYBean> beans) throws Exception {
		int len = jsonRst.length();
		for (int i = 0; i < len; i++) {
			JSONObject jsonDIY = jsonRst.getJSONObject(i);
			DIYBean beanDiy = new DIYBean();
			beanDiy.setCreate_time(jsonDIY.getString("create_time"));
			beanDiy.setShare_id(jsonDIY.getLong("share_id"));
			beanDiy.setThumb(jsonDIY.getString("thumb"));
			beanDiy.setTitle(jsonDIY.getString("title"));
			beanDiy.setContent(jsonDIY.getString("content"));
			beanDiy.setUid(jsonDIY.getLong("uid"));
			JSONArray jaImageList = jsonDIY.getJSONArray("list");
			List<DIYBean.ImageBean> listImgs = new ArrayList<DIYBean.ImageBean>();
			int lenJ = jaImageList.length();
			for (int j = 0; j < lenJ; j++) {
				JSONObject jImage = jaImageList.getJSONObject(j);
				// ImageBean is an inner class created through beanDiy.new, so every image object
				// is bound to the DIYBean it belongs to.
				DIYBean.ImageBean beanImage = beanDiy.new ImageBean();
				beanImage.setSrc(jImage.getString("src"));
				beanImage.setWidth(jImage.getInt("width"));
				beanImage.setHeight(jImage.getInt("height"));
				listImgs.add(beanImage);
			}
			beanDiy.setListImages(listImgs);
			beans.add(beanDiy);
		}
	}

	/**
	 * Every key is read with an optX call, so a missing field never throws. Absent values become 0
	 * or an empty string, except distance and credits, which become -1.
	 */
	public static void parseSearchForUsers(JSONArray jsonRst, List<UserInfoBean> listUsrs) throws Exception {
		Log.e("info", "json = " + jsonRst.toString());

		int len = jsonRst.length();
		for (int i = 0; i < len; i++) {
			JSONObject jsonUser = jsonRst.getJSONObject(i);

			UserInfoBean userInfo = new UserInfoBean();
			userInfo.setUid(jsonUser.optLong("uid"));
			userInfo.setNickName(jsonUser.optString("nick_name"));
			userInfo.setSalon(jsonUser.optString("salon"));
			userInfo.setAddress(jsonUser.optString("address"));
			userInfo.setIs_daren(jsonUser.optInt("is_daren"));
			userInfo.setAvatar(jsonUser.optString("avatar"));
			userInfo.setGid(jsonUser.optInt("gid"));
			userInfo.setPrice(jsonUser.optDouble("price", 0d));
			// followed is true only when follow equals 1; 0, 2 or a missing key all give false.
			userInfo.setFollowed(jsonUser.optInt("follow") == 1);
			// A distance of -1 marks the key as absent, whereas a real 0 distance is kept as 0.
			userInfo.setDistance(jsonUser.optDouble("distance", -1d));
			userInfo.setCredits(jsonUser.optInt("credits", -1));
			userInfo.setProvince(jsonUser.optString("province"));
			userInfo.setCity(jsonUser.optString("city"));
			userInfo.setProvince_id(jsonUser.optInt("province_id"));
			userInfo.setCity_id(jsonUser.optInt("city_id"));
			userInfo.setMobile(jsonUser.optString("mobile"));
			// optDouble without a fallback gives NaN for a missing lng or lat, not 0.
			userInfo.setLng(jsonUser.optDouble("lng"));
			userInfo.setLat(jsonUser.optDouble("lat"));
			userInfo.setgood_order(jsonUser.optString("good_order"));
			userInfo.setorder_count(jsonUser.optString("order_count"));
			userInfo.setShareNo(jsonUser.optString("shareNO"));

			listUsrs.add(userInfo);
		}
	}

	/**
	 * Fills userSpace in place and returns that same object. The UserInfoBean is built from the
	 * nested "info" object, where every key except credits is required (credits defaults to 0).
	 * The picture list and the counts come from the top level of jsonRst.
	 */
	public static UserSpaceBean parseUserSpace(JSONObject jsonRst, UserSpaceBean userSpace) throws Exception {
		JSONObject jsonInfo = jsonRst.getJSONObject("info");
		UserInfoBean userInfo = new UserInfoBean();
		userInfo.setAddress(jsonInfo.getString("address"));
		userInfo.setAvatar(jsonInfo.getString("avatar"));
		userInfo.setChara(jsonInfo.getString("chara"));
		userInfo.setCity(jsonInfo.getString("city"));
		userInfo.setCity_id(jsonInfo.getInt("city_id"));
		userInfo.setEmail(jsonInfo.getString("email"));
		userInfo.setGid(jsonInfo.getInt("gid"));
		userInfo.setIntroduce(jsonInfo.getString("introduce"));
		userInfo.setLast_time(jsonInfo.getLong("last_time"));
		userInfo.setMobile(jsonInfo.getString("mobile"));
		userInfo.setNews(jsonInfo.getString("news"));
		userInfo.setOtherservices(jsonInfo.getString("otherservices"));
		userInfo.setProvince(jsonInfo.getString("province"));
		userInfo.setProvince_id(jsonInfo.getInt("province_id"));
		userInfo.setReg_time(jsonInfo.getString("reg_time"));
		userInfo.setSalon(jsonInfo.getString("salon"));
		userInfo.setShopinfo(jsonInfo.getString("shopinfo"));
		userInfo.setTel(jsonInfo.getString("tel"));
		userInfo.setUid(jsonInfo.getLong("uid"));
		userInfo.setNickName(jsonInfo.getString("nick_name"));
		userInfo.setCredits(jsonInfo.optInt("credits"));

		JSONObject jsonPriceList = jsonInfo.getJSONObject("price_list");
		// price_list must hold all four integer keys, which are passed to the constructor in the
		// order xjc, tf, rf, hl.
		UserInfoBean.PriceList priceList = new UserInfoBean.PriceList(jsonPriceList.getInt("xjc"),
				jsonPriceList.getInt("tf"), jsonPriceList.getInt("rf"), jsonPriceList.getInt("hl"));
		userInfo.setPrice_list(priceList);

		JSONArray jsonServiceTime = jsonInfo.getJSONArray("servicetime");
		// servicetime must have at least one element, and the second is optional. For example,
		// ["09:00"] yields {"09:00", ""}, while an empty array throws.
		userInfo.setServicetime(new String[] { jsonServiceTime.getString(0), jsonServiceTime.optString(1) });

		JSONArray jsonStorePics = jsonInfo.getJSONArray("store_pics");
		List<UserInfoBean.StorePic> storePics = new ArrayList<UserInfoBean.StorePic>();
		int len = jsonStorePics.length();
		for (int i = 0; i < len; i++) {
			JSONObject jsonStorePic = jsonStorePics.getJSONObject(i);
			UserInfoBean.StorePic storePic = new UserInfoBean.StorePic();
			storePic.setSrc(jsonStorePic.getString("src"));
			storePic.setHeight(jsonStorePic.getInt("height"));
			storePic.setWidth(jsonStorePic.getInt("width"));
			storePics.add(storePic);
		}
		userInfo.setStore_pics(storePics);

		JSONArray jsonPics = jsonRst.getJSONArray("user_pic_list");
		List<ShareImageBean> pics = new ArrayList<ShareImageBean>();
		int lenPics = jsonPics.length();
		for (int i = 0; i < lenPics; i++) {
			JSONObject jsonPic = jsonPics.getJSONObject(i);
			ShareImageBean pic = new ShareImageBean();
			pic.setShare_id(jsonPic.getLong("share_id"));
			pic.setContent(jsonPic.getString("content"));
			pic.setUid(jsonPic.getLong("uid"));
			pic.setCollect_count(jsonPic.getInt("collect_count"));
			pic.setComment_count(jsonPic.getInt("comment_count"));
			pic.setRelay_count(jsonPic.getInt("relay_count"));
			pic.setSrc(jsonPic.getString("src"));
			pic.setCreate_time(jsonPic.getString("create_time"));
			pic.setWidth(jsonPic.getInt("width"));
			pic.setHeight(jsonPic.getInt("height"));
			pic.setThumb(jsonPic.getString("thumb"));

			pics.add(pic);
		}
		// userSpace is not touched until both lists have parsed, so any failure before this point
		// leaves it exactly as it was passed in.
		userSpace.setUser_pic_list(pics);
		userSpace.setA_count(jsonRst.getInt("a_count"));
		userSpace.setAvatar(jsonRst.getString("avatar"));
		userSpace.setF_count(jsonRst.getInt("f_count"));
		userSpace.setFollow(jsonRst.getBoolean("follow"));
		userSpace.setPic_count(jsonRst.getInt("pic_count"));
		// The nick name is copied from the info object, not read from the top level of the
		// response.
		userSpace.setNickName(userInfo.getNickName());
		userSpace.setInfo(userInfo);

		return userSpace;
	}

	/**
	 * Each share must have a non-empty imgs array, of which only the first image is used. It also
	 * needs collects and comments arrays, which are required here but optional in parseShareList.
	 * A share is added only after both nested lists parse.
	 */
	public static void parseUserShares(JSONArray jaShares, List<ShareImageBean> shares) throws JSONException {
		int lenPics = jaShares.length();
		for (int i = 0; i < lenPics; i++) {
			ShareImageBean pic = new ShareImageBean();
			JSONObject jsonPic = jaShares.getJSONObject(i);
			pic.setShare_id(jsonPic.getLong("share_id"));
			pic.setContent(jsonPic.getString("content"));
			pic.setUid(jsonPic.getLong("uid"));
			pic.setGid(jsonPic.getInt("gid"));
			pic.setCollect_count(jsonPic.getInt("collect_count"));
			pic.setComment_count(jsonPic.getInt("comment_count"));

			JSONObject joImg = jsonPic.getJSONArray("imgs").getJSONObject(0);
			pic.setSrc(joImg.getString("src"));
			pic.setWidth(joImg.getInt("width"));
			pic.setHeight(joImg.getInt("height"));
			pic.setThumb(joImg.getString("thumb"));

			pic.setCreate_time(jsonPic.getString("create_time"));
			List<ShareImageBean.Raiser> raisers = new ArrayList<ShareImageBean.Raiser>();
			parseRaisers(jsonPic.getJSONArray("collects"), raisers);
			pic.setRaisers(raisers);
			List<CommentBean> cmts = new ArrayList<CommentBean>();
			parseSimpleCmts(jsonPic.getJSONArray("comments"), cmts);
			pic.setComments(cmts);
			shares.add(pic);
		}
	}

	/**
	 * img, uid, zero_code, user_name and title are all required for each record.
	 */
	public static void parseCoinRecord(JSONArray jaShares, List<MyRecord> shares) throws JSONException {
		int len = jaShares.length();
		for (int i = 0; i < len; i++) {
			JSONObject joCmt = jaShares.getJSONObject(i);
			MyRecord cmt = new MyRecord();
			cmt.setImg(joCmt.getString("img"));
			cmt.setUid(joCmt.getLong("uid"));

			cmt.setZero_code(joCmt.getInt("zero_code"));
			cmt.setUser_name(joCmt.getString("user_name"));
			cmt.setTitle(joCmt.getString("title"));
			shares.add(cmt);
		}
	}

	/**
	 * Reads only uid, zero_code and title, the same keys as parseCoinRecord minus img and
	 * user_name, which stay at the bean's defaults.
	 */
	public static void parseCoins(JSONArray jaShares, List<MyRecord> shares) throws JSONException {
		int len = jaShares.length();
		for (int i = 0; i < len; i++) {
			JSONObject joCmt = jaShares.getJSONObject(i);
			MyRecord cmt = new MyRecord();
			cmt.setUid(joCmt.getLong("uid"));
			cmt.setZero_code(joCmt.getInt("zero_code"));
			cmt.setTitle(joCmt.getString("title"));
			shares.add(cmt);
		}
	}

	public static void parseFeedBack(JSONArray jaShares, List<FeedBack> shares) throws JSONException {
		int len = jaShares.length();
		for (int i = 0; i < len; i++) {
			JSONObject joCmt = jaShares.getJSONObject(i);
			// Both opinion and answer are required and are passed to the constructor in that
			// order.
			FeedBack cmt = new FeedBack(joCmt.getString("opinion"), joCmt.getString("answer"));
			shares.add(cmt);
		}
	}

	/**
	 * Shared by parseUserShares, parseShareList and parseShareList0318. uid is optional and
	 * becomes 0 when absent; comment_id, content, create_time and nick_name are required.
	 */
	private static void parseSimpleCmts(JSONArray jaComments, List<CommentBean> listComments) throws JSONException {
		int len = jaComments.length();
		for (int i = 0; i < len; i++) {
			JSONObject joCmt = jaComments.getJSONObject(i);
			CommentBean cmt = new CommentBean();
			cmt.setComment_id(joCmt.getLong("comment_id"));
			cmt.setContent(joCmt.getString("content"));
			cmt.setCreate_time(joCmt.getString("create_time"));
			cmt.setUid(joCmt.optLong("uid"));
			cmt.setUser_name(joCmt.getString("nick_name"));

			listComments.add(cmt);
		}
	}

	/**
	 * Shared by the same three share parsers. Both uid and nick_name are required for every
	 * raiser.
	 */
	private static void parseRaisers(JSONArray jaRaisers, List<ShareImageBean.Raiser> listRaisers) throws JSONException {
		int len = jaRaisers.length();
		for (int i = 0; i < len; i++) {
			JSONObject joRaiser = jaRaisers.getJSONObject(i);
			ShareImageBean.Raiser raiser = new ShareImageBean.Raiser();
			raiser.setUid(joRaiser.getLong("uid"));
			raiser.setUser_name(joRaiser.getString("nick_name"));
			listRaisers.add(raiser);
		}
	}

	/**
	 * All ten keys are required per item. Counts and nested lists are not read here.
	 */
	public static void parseCollectionList(JSONArray jsonRst, List<ShareImageBean> listCollects) throws Exception {
		int len = jsonRst.length();
		for (int i = 0; i < len; i++) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			ShareImageBean img = new ShareImageBean();
			img.setUid(tmpJson.getLong("uid"));
			img.setGid(tmpJson.getInt("gid"));
			img.setShare_id(tmpJson.getLong("share_id"));
			img.setThumb(tmpJson.getString("thumb"));
			img.setSrc(tmpJson.getString("src"));
			img.setWidth(tmpJson.getInt("width"));
			img.setHeight(tmpJson.getInt("height"));
			img.setAvatar(tmpJson.getString("avatar"));
			img.setContent(tmpJson.getString("content"));
			img.setUser_name(tmpJson.getString("nick_name"));
			listCollects.add(img);
		}
	}

	public static void parseMsgItemList(JSONArray jsonRst, List<MessageItemBean> list) throws Exception {
		int len = jsonRst.length();
		// Walks the array from the last element to the first, so a response [a, b, c] is appended
		// as c, b, a. If one element fails, the elements after it in the array are already in the
		// list and the ones before it are not.
		for (int i = len - 1; i >= 0; i--) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			MessageItemBean msgItem = new MessageItemBean();
			msgItem.setAvatar(tmpJson.getString("avatar"));
			msgItem.setHeight(tmpJson.getInt("height"));
			msgItem.setMessage(tmpJson.getString("message"));
			msgItem.setSrc(tmpJson.getString("src"));
			msgItem.setTime(tmpJson.getString("time"));
			msgItem.setUid(tmpJson.getLong("uid"));
			msgItem.setUser_name(tmpJson.getString("nick_name"));
			msgItem.setDateline(tmpJson.getLong("dateline"));
			msgItem.setWidth(tmpJson.getInt("width"));
			list.add(msgItem);
		}
	}

	public static void parseDIYClassList(JSONArray jsonRst, List<DiyClassBean> diyBeans) throws Exception {
		Log.e("info", "json = " + jsonRst.toString());
		int len = jsonRst.length();
		for (int i = 0; i < len; i++) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			// The constructor takes classid, classname and dateline, and all three are required.
			DiyClassBean diyBean = new DiyClassBean(tmpJson.getInt("classid"), tmpJson.getString("classname"),
					tmpJson.getString("dateline"));
			diyBeans.add(diyBean);
		}
	}

	public static void parseDIYArticleList(JSONArray jsonRst, List<DiyArticleBean> articleBeans) throws Exception {
		Log.e("info", "article = " + jsonRst.toString());
		int len = jsonRst.length();
		for (int i = 0; i < len; i++) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			DiyArticleBean articleBean = new DiyArticleBean();
			articleBean.setId(tmpJson.getLong("id"));
			articleBean.setTitle(tmpJson.getString("title"));
			articleBean.setSummary(tmpJson.getString("summary"));
			// Any nonzero elite becomes true, so 0 gives false and 1 or 2 give true.
			articleBean.setElite(tmpJson.getInt("elite") == 0 ? false : true);
			articleBean.setClassid(tmpJson.getInt("classid"));
			articleBean.setThumb(tmpJson.getString("thumb"));
			articleBean.setDateline(tmpJson.getString("dateline"));
			articleBean.setUrl(tmpJson.getString("url"));
			articleBeans.add(articleBean);
		}
	}

	public static void parseZeroBuyList(JSONArray jsonRst, List<ZeroBuyBean> articleBeans) throws Exception {
		Log.e("info", "zerobuylist = " + jsonRst.toString());
		int len = jsonRst.length();
		for (int i = 0; i < len; i++) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			ZeroBuyBean zerobuyBean = new ZeroBuyBean();
			zerobuyBean.setId(tmpJson.getLong("id"));
			zerobuyBean.setTitle(tmpJson.getString("title"));
			// The summary is taken from the "content" key. Every key in this loop is required, so
			// an item missing any of them throws and ends the list at that point.
			zerobuyBean.setSummary(tmpJson.getString("content"));
			zerobuyBean.setThumb(tmpJson.getString("thumb"));
			zerobuyBean.setCoin(tmpJson.getString("coin"));
			zerobuyBean.setPrice(tmpJson.getString("price"));
			zerobuyBean.setWaste(tmpJson.getString("waste"));
			zerobuyBean.setPersist(tmpJson.getString("persist"));
			zerobuyBean.setAddress(tmpJson.getString("address"));
			zerobuyBean.setPhone(tmpJson.getString("phone"));
			zerobuyBean.setAvatar(tmpJson.getString("avatar"));
			zerobuyBean.setGid(tmpJson.getInt("gid"));
			zerobuyBean.setUserImg(tmpJson.getString("userimg"));
			zerobuyBean.setUid(tmpJson.getLong("uid"));
			zerobuyBean.setUsername(tmpJson.getString("username"));
			zerobuyBean.setNum(tmpJson.getInt("num"));
			zerobuyBean.setSale(tmpJson.getInt("sale"));
			zerobuyBean.setDeadline(tmpJson.getString("deadline"));
			articleBeans.add(zerobuyBean);
		}
	}

	public static void parseCoinExchangeList(JSONArray jsonRst, List<CoinExchangeBean> articleBeans) throws Exception {
		Log.e("info", "article = " + jsonRst.toString());
		int len = jsonRst.length();
		for (int i = 0; i < len; i++) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			CoinExchangeBean zerobuyBean = new CoinExchangeBean();
			zerobuyBean.setId(tmpJson.getLong("id"));
			zerobuyBean.setTitle(tmpJson.getString("title"));
			zerobuyBean.setSummary(tmpJson.getString("summary"));
			zerobuyBean.setClassid(tmpJson.getString("classid"));
			zerobuyBean.setThumb(tmpJson.getString("thumb"));
			zerobuyBean.setCoin(tmpJson.getString("coin"));
			zerobuyBean.setPrice(tmpJson.getString("price"));
			// Reads "userImg" with a capital I, unlike "userimg" in parseZeroBuyList. classid,
			// coin and price are kept as strings.
			zerobuyBean.setUserImg(tmpJson.getString("userImg"));
			zerobuyBean.setUsername(tmpJson.getString("username"));
			articleBeans.add(zerobuyBean);
		}
	}

	public static void parseMsgList(JSONArray jsonRst, List<MessageBean> list) throws Exception {
		int len = jsonRst.length();
		for (int i = 0; i < len; i++) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			MessageBean msg = new MessageBean();
			msg.setMlid(tmpJson.getLong("mlid"));
			msg.setTime(tmpJson.getString("time"));
			msg.setNum(tmpJson.getLong("num"));
			msg.setMessage(tmpJson.getString("message"));
			long fuid = tmpJson.getLong("fuid");
			// The logged-in uid decides which side the t fields describe. When it equals fuid,
			// this user sent the message, so the fields come from tuid, t_nick_name and t_gid.
			// Otherwise they come from fuid, f_nick_name and f_gid. Example: login uid 42, fuid
			// 42, tuid 7 gives fromT false and tUid 7. avatar is read from the same key in both
			// branches.
			if (StoredData.getThis().getLoginInfo().getUid() == fuid) {
				msg.setFromT(false);
				msg.settUid(tmpJson.getLong("tuid"));
				msg.settAvatar(tmpJson.getString("avatar"));
				msg.settUserName(tmpJson.getString("t_nick_name"));
				msg.settGid(tmpJson.getInt("t_gid"));
			} else {
				msg.setFromT(true);
				msg.settUid(tmpJson.getLong("fuid"));
				msg.settAvatar(tmpJson.getString("avatar"));
				msg.settUserName(tmpJson.getString("f_nick_name"));
				msg.settGid(tmpJson.getInt("f_gid"));
			}
			list.add(msg);
		}
	}

	/**
	 * gid and status are optional and default to 0; avatar, uid and nick_name are required.
	 */
	public static void parseAttentionList(JSONArray jsonRst, List<SimpleUserBean> list) throws Exception {
		int len = jsonRst.length();
		for (int i = 0; i < len; i++) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			SimpleUserBean attentioed = new SimpleUserBean();
			attentioed.setAvatar(tmpJson.getString("avatar"));
			attentioed.setUid(tmpJson.getLong("uid"));
			attentioed.setUser_name(tmpJson.getString("nick_name"));
			attentioed.setGid(tmpJson.optInt("gid"));
			attentioed.setStatus(tmpJson.optInt("status"));

			list.add(attentioed);
		}
	}

	/**
	 * Returns 1 whenever it returns normally; any parse failure throws instead.
	 */
	public static int parseCommentList(JSONArray jsonRst, List<CommentBean> list) throws Exception {
		int len = jsonRst.length();
		for (int i = 0; i < len; i++) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			CommentBean bean = new CommentBean();
			bean.setComment_id(tmpJson.getLong("comment_id"));
			bean.setContent(tmpJson.getString("content"));
			bean.setCreate_time(tmpJson.getString("create_time"));
			bean.setUser_name(tmpJson.getString("nick_name"));
			bean.setAvatar(tmpJson.getString("avatar"));
			bean.setGid(tmpJson.optInt("gid"));
			bean.setUid(tmpJson.getLong("uid"));
			bean.setParent_id(tmpJson.getLong("parent_id"));
			// A nonzero parent_id requires a reply object with uid and nick_name. With parent_id
			// 0, no reply is read and replied is left unset.
			if (bean.getParent_id() != 0) {
				CommentBean replied = new CommentBean();
				JSONObject joReplied = tmpJson.getJSONObject("reply");
				replied.setUid(joReplied.getLong("uid"));
				replied.setUser_name(joReplied.getString("nick_name"));
				bean.setReplied(replied);
			}

			list.add(bean);
		}
		return 1;
	}

	/**
	 * Builds and returns a new list rather than filling one passed in. id, parent_id and sort must
	 * be integers and name a string.
	 */
	public static List<AddressBean> parseAddr(JSONArray jsonRst) throws Exception {
		List<AddressBean> list = new ArrayList<AddressBean>();
		int len = jsonRst.length();
		for (int i = 0; i < len; i++) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			AddressBean tmpBean = new AddressBean(tmpJson.getInt("id"), tmpJson.getInt("parent_id"),
					tmpJson.getString("name"), tmpJson.getInt("sort"));
			list.add(tmpBean);
		}
		return list;
	}

	/**
	 * Only each entry's share_list is read. The images go through parseImageList, which does not
	 * throw, but an entry without a share_list array still throws here.
	 */
	public static void parseHairerList(JSONArray jsonRst, List<HairerListBean> list) throws Exception {
		Log.e("info", "json = " + jsonRst.toString());

		int len = jsonRst.length();
		for (int i = 0; i < len; i++) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			JSONArray tmpJson_shareList = tmpJson.getJSONArray("share_list");
			List<ShareImageBean> listImgs = new ArrayList<ShareImageBean>();
			parseImageList(tmpJson_shareList, listImgs);
			HairerListBean tmpBean = new HairerListBean();
			tmpBean.setShare_list(listImgs);
			list.add(tmpBean);
		}
	}

	/**
	 * Never throws. A non-object element ends the loop and returns normally, leaving the orders
	 * parsed so far in listorders.
	 */
	public static void parseOrderList(JSONArray tmpJson_orderList, List<ZOrderBean> listorders) {
		try {
			int lenJ = tmpJson_orderList.length();
			for (int j = 0; j < lenJ; j++) {
				ZOrderBean orderBean = new ZOrderBean();
				JSONObject jsonorder = tmpJson_orderList.getJSONObject(j);
				parseOrderBean(jsonorder, orderBean);
				listorders.add(orderBean);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The text fields are optional strings, but pics is required. An element without a pics array
	 * is not added, ends the loop, and the earlier beans are kept. Each picture string is appended
	 * to the list returned by getpics.
	 */
	public static void parseEvaluateList(JSONArray tmpJson_orderList, List<ZEvaluateBean> listorders) {
		try {
			int lenJ = tmpJson_orderList.length();
			for (int j = 0; j < lenJ; j++) {
				ZEvaluateBean evalBean = new ZEvaluateBean();
				JSONObject jsonorder = tmpJson_orderList.getJSONObject(j);

				evalBean.setuid(jsonorder.optString("uid"));
				evalBean.setcreate_time(jsonorder.optString("create_time"));
				evalBean.setcredits(jsonorder.optString("credits"));
				evalBean.setlevel(jsonorder.optString("level"));
				evalBean.setnick_name(jsonorder.optString("nick_name"));
				evalBean.setavatar(jsonorder.optString("avatar"));
				evalBean.setcontent(jsonorder.optString("content"));

				JSONArray arr = jsonorder.getJSONArray("pics");
				for (int n = 0; n < arr.length(); n++) {
					evalBean.getpics().add(arr.getString(n));
				}

				listorders.add(evalBean);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Every value is read with optString, so missing keys become empty strings and numbers become
	 * their text, such as "12.5".
	 */
	public static void parseOrderBean(JSONObject jsonorder, ZOrderBean orderBean) {
		try {
			orderBean.setoid(jsonorder.optString("oid"));
			orderBean.settitle1(jsonorder.optString("title1"));
			// Because optString returns an empty string for a missing key, a missing or empty
			// title1 falls back to title. For example, {"title":"X"} yields title1 "X".
			if (orderBean.gettitle1() == null || orderBean.gettitle1().isEmpty()) {
				orderBean.settitle1(jsonorder.optString("title"));
			}
			orderBean.setprice(jsonorder.optString("price"));
			orderBean.setorder_no(jsonorder.optString("order_no"));
			orderBean.setcheck_code(jsonorder.optString("check_code"));
			orderBean.setstatus(jsonorder.optString("status"));
			orderBean.setorder_time(jsonorder.optString("order_time"));
			orderBean.setuid(jsonorder.optString("uid"));
			orderBean.setnum(jsonorder.optString("num"));
			orderBean.setcoin(jsonorder.optString("coin"));
			orderBean.setshare_id(jsonorder.optString("share_id"));
			orderBean.setuser_coin(jsonorder.optString("user_coin"));
			orderBean.sethair_uid(jsonorder.optString("hair_uid"));
			orderBean.setpay_amount(jsonorder.optString("pay_amount"));
			orderBean.setpay_mode(jsonorder.optString("pay_mode"));
			orderBean.setproc_type(jsonorder.optString("proc_type"));
			orderBean.setthumb(jsonorder.optString("thumb"));
			orderBean.setpay_coin(jsonorder.optString("pay_coin"));
			orderBean.setreason(jsonorder.optString("reason"));
			orderBean.setavatar(jsonorder.optString("avatar"));
			orderBean.setPickStatus(jsonorder.optString("pick_status"));
		} catch (Exception e) {

		}
	}
	
	/**
	 * All fields are read with optString, so missing keys become empty strings. pics is stored as
	 * a single string rather than a list.
	 */
	public static void parseUserVerifyBean(JSONObject jsonorder, UserVerifyBean bean) {
		try {
			bean.setvid(jsonorder.optString("vid"));
			bean.setuid(jsonorder.optString("uid"));
			bean.setrealname(jsonorder.optString("realname"));
			bean.setcardID(jsonorder.optString("cardID"));
			bean.setbelong_bank(jsonorder.optString("belong_bank"));
			bean.setbackCard(jsonorder.optString("backCard"));
			bean.setpics(jsonorder.optString("pics"));
			
			bean.setcreate_time(jsonorder.optString("create_time"));
			bean.setstatus(jsonorder.optString("status"));
			bean.settext(jsonorder.optString("text"));
		} catch (Exception e) {

		}
	}

	public static void parseImageList(JSONArray tmpJson_shareList, List<ShareImageBean> listImgs) {
		// An exception from getJSONObject ends the loop silently. parseShareImage swallows its own
		// errors, so an element without uid or share_id is still added, with no fields read.
		try {
			int lenJ = tmpJson_shareList.length();
			for (int j = 0; j < lenJ; j++) {
				ShareImageBean imgBean = new ShareImageBean();
				JSONObject jsonImg = tmpJson_shareList.getJSONObject(j);
				parseShareImage(jsonImg, imgBean);
				listImgs.add(imgBean);
			}
		} catch (Exception e) {
		}
	}

	// 解析共享图片
	public static void parseShareImage(JSONObject jsonImg, ShareImageBean imgBean) {
		// uid and share_id are required; any other missing key is read as an empty string or 0,
		// so it does not stop the fields after it.
		try {
			imgBean.setUid(jsonImg.getLong("uid"));
			imgBean.setShare_id(jsonImg.getLong("share_id"));

			imgBean.setSrc(jsonImg.optString("src"));
			// An item that carries only thumb ends up with the same value in both src and thumb.
			if (imgBean.getSrc() == null || imgBean.getSrc().isEmpty()) {
				imgBean.setSrc(jsonImg.optString("thumb"));
			}

			imgBean.setCollect_count(jsonImg.optInt("collect_count"));
			imgBean.setComment_count(jsonImg.optInt("comment_count"));
			imgBean.setCreate_time(jsonImg.optString("create_time"));
			imgBean.setContent(jsonImg.optString("content"));
			imgBean.setWidth(jsonImg.optInt("width"));
			imgBean.setHeight(jsonImg.optInt("height"));
			imgBean.setThumb(jsonImg.optString("thumb"));
			imgBean.setRelay_count(jsonImg.optInt("relay_count"));
			imgBean.setPrice(jsonImg.optString("price"));
			imgBean.setAddress(jsonImg.optString("address"));
			imgBean.setPersist(jsonImg.optString("persist"));
			imgBean.setWaste(jsonImg.optString("waste"));
			imgBean.setPhone(jsonImg.optString("phone"));

			imgBean.setTitle(jsonImg.optString("title1"));
			// title1 takes precedence over title, the same rule parseOrderBean uses for its
			// title1.
			if (imgBean.getTitle() == null || imgBean.getTitle().isEmpty()) {
				imgBean.setTitle(jsonImg.optString("title"));
			}

			imgBean.setproc_type(jsonImg.optString("proc_type"));
			imgBean.setitem_name(jsonImg.optString("item_name"));
			imgBean.sethair_size(jsonImg.optString("hair_size"));
			imgBean.setface_type(jsonImg.optString("face_type"));
			imgBean.setsex(jsonImg.optString("sex"));
			imgBean.setshop_price(jsonImg.optString("shop_price"));
			imgBean.setgood_order(jsonImg.optString("good_order"));
			imgBean.setmiddle_order(jsonImg.optString("middle_order"));
			imgBean.setbad_order(jsonImg.optString("bad_order"));
			imgBean.setorder_count(jsonImg.optString("order_count"));
			imgBean.setsalon(jsonImg.optString("salon"));
			imgBean.setwork_time(jsonImg.optString("work_time"));
			imgBean.setlat(jsonImg.optString("lat"));
			imgBean.setlng(jsonImg.optString("lng"));
			imgBean.setuser_coin(jsonImg.optString("user_coin"));
			imgBean.setnick_name(jsonImg.optString("nick_name"));
			imgBean.setAvatar(jsonImg.optString("avatar"));

			imgBean.setCommision(jsonImg.optString("commision"));
			imgBean.setNum(jsonImg.optString("num"));
			imgBean.setOver(jsonImg.optString("over"));

			// Uses "userimg" when "avatar" is absent or empty.
			if (imgBean.getAvatar() == null || imgBean.getAvatar().isEmpty()) {
				imgBean.setAvatar(jsonImg.optString("userimg"));
			}

			imgBean.setGid(jsonImg.optInt("gid"));
			imgBean.setcoin(jsonImg.optString("coin"));
		} catch (Exception e) {
		}
	}

	/**
	 * Most keys are required. gid defaults to 7, tags to an empty string and is_collect to 0 when
	 * absent.
	 */
	public static void parseShareList(JSONArray jsonRst, List<ShareImageBean> list) throws Exception {

		int len = jsonRst.length();
		for (int i = 0; i < len; i++) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			ShareImageBean share = new ShareImageBean();
			share.setUid(tmpJson.getLong("uid"));
			share.setShare_id(tmpJson.getLong("share_id"));
			share.setSrc(tmpJson.getString("src"));
			share.setCollect_count(tmpJson.getInt("collect_count"));
			share.setComment_count(tmpJson.getInt("comment_count"));
			share.setCreate_time(tmpJson.getString("create_time"));
			share.setAvatar(tmpJson.getString("avatar"));
			share.setUser_name(tmpJson.getString("nick_name"));
			share.setContent(tmpJson.getString("content"));
			share.setWidth(tmpJson.getInt("width"));
			share.setHeight(tmpJson.getInt("height"));
			share.setThumb(tmpJson.getString("thumb"));
			share.setRelay_count(tmpJson.getInt("relay_count"));
			share.setGid(tmpJson.optInt("gid", 7));
			share.setTags(tmpJson.optString("tags", ""));
			share.setIs_collect(tmpJson.optInt("is_collect", 0));

			// The next six fields are set only when their key exists; otherwise the bean keeps
			// what a new ShareImageBean holds. The title here comes only from title1, with no
			// fallback to title.
			if (tmpJson.has("price")) {
				share.setPrice(tmpJson.getString("price"));
			}

			if (tmpJson.has("address")) {
				share.setAddress(tmpJson.getString("address"));
			}

			if (tmpJson.has("persist")) {
				share.setPersist(tmpJson.getString("persist"));
			}

			if (tmpJson.has("waste")) {
				share.setWaste(tmpJson.getString("waste"));
			}

			if (tmpJson.has("phone")) {
				share.setPhone(tmpJson.getString("phone"));
			}

			if (tmpJson.has("title1")) {
				share.setTitle(tmpJson.getString("title1"));
			}

			// A missing collects or comments array yields an empty list, never null, so callers
			// can iterate both without a null check.
			JSONArray jaRaisers = tmpJson.optJSONArray("collects");
			List<ShareImageBean.Raiser> raisers = new ArrayList<ShareImageBean.Raiser>();
			if (jaRaisers != null) {
				parseRaisers(jaRaisers, raisers);
			}
			share.setRaisers(raisers);
			JSONArray jaCmts = tmpJson.optJSONArray("comments");
			List<CommentBean> cmts = new ArrayList<CommentBean>();
			if (jaCmts != null) {
				parseSimpleCmts(jaCmts, cmts);
			}
			share.setComments(cmts);
			list.add(share);
		}
	}

	/**
	 * Builds one ShareImageBean per entry from the last item of its share_list, combined with the
	 * entry's own avatar, nick_name and gid.
	 */
	public static void parseShareList0318(JSONArray jsonRst, List<ShareImageBean> list) throws Exception {

		int len = jsonRst.length();
		for (int i = 0; i < len; i++) {
			ShareImageBean share = new ShareImageBean();
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			JSONArray tmpJson_shareList = tmpJson.getJSONArray("share_list");
			int lenJ = tmpJson_shareList.length();

			// only the last share of each entry is used
			int j = lenJ - 1;
			// For a share_list of 3 items, index 2 is used. An empty share_list skips this block,
			// so the bean is still added with only avatar, nick_name and gid set.
			if (j >= 0) {
				JSONObject jsonImg = tmpJson_shareList.getJSONObject(j);
				share.setUid(jsonImg.getLong("uid"));
				share.setShare_id(jsonImg.getLong("share_id"));
				share.setSrc(jsonImg.getString("src"));
				share.setCollect_count(jsonImg.getInt("collect_count"));
				share.setComment_count(jsonImg.getInt("comment_count"));
				share.setCreate_time(jsonImg.getString("create_time"));
				share.setContent(jsonImg.getString("content"));
				share.setWidth(jsonImg.getInt("width"));
				share.setHeight(jsonImg.getInt("height"));
				share.setThumb(jsonImg.getString("thumb"));
				share.setRelay_count(jsonImg.getInt("relay_count"));
				// price, address, persist, waste, phone and title1 are required here, whereas
				// parseShareList reads them only when present.
				share.setPrice(jsonImg.getString("price"));
				share.setAddress(jsonImg.getString("address"));
				share.setPersist(jsonImg.getString("persist"));
				share.setWaste(jsonImg.getString("waste"));
				share.setPhone(jsonImg.getString("phone"));
				share.setTitle(jsonImg.getString("title1"));
				share.setTags(jsonImg.optString("tags", ""));
				share.setIs_collect(jsonImg.optInt("is_collect", 0));

				JSONArray jaRaisers = jsonImg.optJSONArray("collects");
				List<ShareImageBean.Raiser> raisers = new ArrayList<ShareImageBean.Raiser>();
				if (jaRaisers != null) {
					parseRaisers(jaRaisers, raisers);
				}
				share.setRaisers(raisers);
				JSONArray jaCmts = jsonImg.optJSONArray("comments");
				List<CommentBean> cmts = new ArrayList<CommentBean>();
				if (jaCmts != null) {
					parseSimpleCmts(jaCmts, cmts);
				}
				share.setComments(cmts);
			}

			share.setAvatar(tmpJson.getString("avatar"));
			share.setUser_name(tmpJson.getString("nick_name"));
			share.setGid(tmpJson.optInt("gid", 7));
			list.add(share);
		}
	}

	/**
	 * All three entry points delegate to parseUserInfo, so register, login and info-change
	 * responses are parsed identically, with the user held under "info".
	 */
	public static void parseRegister(JSONObject jsonObj, Ss_UserBean lpUserInfo) throws Exception {
		parseUserInfo(jsonObj, lpUserInfo);
	}

	public static void parseLoginIn(JSONObject jsonRst, Ss_UserBean lpUserInfo) {
		parseUserInfo(jsonRst, lpUserInfo);
	}

	public static void parseChangeInfo(JSONObject jsonRst, Ss_UserBean lpUserInfo) {
		parseUserInfo(jsonRst, lpUserInfo);
	}

	/**
	 * A response without an "info" object prints the stack trace and returns, leaving lpUserInfo
	 * unchanged; no JSONException reaches the caller.
	 */
	public static void parseUserInfo(JSONObject jsonRstparam, Ss_UserBean lpUserInfo) {

		Log.e("info", "json = " + jsonRstparam.toString());

		try {
			JSONObject jsonRst = jsonRstparam.getJSONObject("info");
			parseUserInfoBase(jsonRst, lpUserInfo);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	public static void parseUserInfoBase(JSONObject jsonRst, Ss_UserBean lpUserInfo) throws JSONException {

		Log.e("info", "json = " + jsonRst.toString());

		try {
			// fastjson maps the keys into a temporary Ss_UserBean, and copyProperties then copies
			// it into lpUserInfo. The caller's instance is therefore updated in place, and other
			// references to it see the new values. Any failure prints the stack trace and returns
			// normally.
			Ss_UserBean tempUserInfo = JSON.parseObject(jsonRst.toString(), Ss_UserBean.class);
			PropertyUtil.copyProperties(tempUserInfo, lpUserInfo);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Parses the whole stream as one JSON object. A status of 0 gives 3 and any other status gives
	 * 1; for example, {"status":2} returns 1. A missing status or malformed text throws.
	 */
	public static int checkAvailable(InputStream is) throws Exception {
		int result = -1;
		JSONObject json = new JSONObject(Util.read(is));
		if (json.getInt("status") == 0) {
			result = 3;
		} else {
			result = 1;
		}
		return result;
	}
}
