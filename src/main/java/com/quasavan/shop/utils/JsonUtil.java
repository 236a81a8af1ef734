/*
 * Converts JSON from the server into the app's bean objects. Most methods take a JSONArray or
 * JSONObject plus a caller-supplied list or bean and fill it in place, while a few, such as
 * parseAddr and parseInfo, return their result instead. Nested data goes through shared helpers:
 * parseRaisers and parseSimpleCmts serve the share parsers, parseShareImage runs under
 * parseImageList, parseOrderBean under parseOrderList, and parseUserInfoBase under parseUserInfo
 * and its three wrappers. The get-based parsers throw JSONException at the first missing or
 * mistyped key and keep whatever was already appended or set. The opt-based parsers catch
 * everything and fall back to defaults. parseMsgList also reads the logged-in user's uid from
 * StoredData, so login info must be loaded before it runs.
 */
package com.quasavan.shop.utils;

import android.util.Log;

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

import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	// 解析推送消息
	public static void parseGTBeans(JSONArray jaRst, List<GeTuiBean> listGTs)
			throws Exception {
		// Each element goes through parseGTBean. A failing element throws out of the loop, so
		// beans for earlier elements stay in listGTs and later elements are never read.
		int len = jaRst.length();
		for (int i = 0; i < len; i++) {
			GeTuiBean gtBean = new GeTuiBean();
			JSONObject joRst = jaRst.getJSONObject(i);
			parseGTBean(joRst, gtBean);
			listGTs.add(gtBean);
		}
	}

	public static void parseGTBean(JSONObject joRst, GeTuiBean gtBean)
			throws Exception {
		// mcid, tuid and gid use opt calls, so a missing one becomes 0. Every other key here is
		// required, and a missing one throws while leaving the fields set so far on gtBean.
		gtBean.setId(joRst.optLong("mcid"));
		gtBean.setType(joRst.getInt("type"));
		gtBean.setTuid(joRst.optLong("tuid"));
		gtBean.setUid_from(joRst.getLong("uid"));
		gtBean.setUserName_from(joRst.getString("nick_name"));
		gtBean.setAvatar_from(joRst.getString("avatar"));
		gtBean.setGid_from(joRst.optInt("gid"));
		gtBean.setComment_id(joRst.getLong("comment_id"));
		// 解析 SimpleShare
		JSONObject joShare = joRst.getJSONObject("share");
		// The share object and its three fields are required for every push type, including 1007.
		GeTuiBean.SimpleShare share = new GeTuiBean.SimpleShare();
		share.setShare_id(joShare.getLong("share_id"));
		share.setUid(joShare.getLong("uid"));
		share.setThumb(joShare.getString("thumb"));
		gtBean.setShare(share);
		gtBean.setMessage(joRst.getString("message"));

		// Only type 1007 carries an article object. For any other type the DIY part of the bean is
		// not touched.
		if (gtBean.getType() == 1007) {
			JSONObject joDiy = joRst.getJSONObject("article");
			GeTuiBean.DIY diy = new GeTuiBean.DIY();
			diy.title = joDiy.getString("title");
			diy.text = joDiy.getString("text");
			// The url arrives percent-encoded and is decoded as UTF-8, so "a%2Fb%20c" becomes "a/b
			// c"; a literal "+" also turns into a space.
			diy.url = URLDecoder.decode(joDiy.getString("url"), "utf-8");
			gtBean.setDiy(diy);
		}
	}

	// 解析 发型屋图片
	public static void parseStorePic(JSONObject jaRst,
			StorePicsAndLocBean storePicsNLoc) throws Exception {
		// The picture list is built locally and attached before lat and lng are read. A missing
		// lat or lng therefore still leaves the new pictures on storePicsNLoc when it throws.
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

	// 解析 推荐app
	public static void parseRecommendApps(JSONArray jaRst,
			List<RecommendAppBean> apps) throws Exception {
		int len = jaRst.length();
		for (int i = 0; i < len; i++) {
			JSONObject joApp = jaRst.getJSONObject(i);
			RecommendAppBean app = new RecommendAppBean();
			// All four keys are required. Apps parsed before a failing element remain in apps.
			app.setImg(joApp.getString("img"));
			app.setSoft_name(joApp.getString("soft_name"));
			app.setDesc(joApp.getString("desc"));
			app.setUrl(joApp.getString("url"));
			apps.add(app);
		}
	}

	// 解析广告和搜索关键字
	public static void parseAds(JSONObject joRst, AdsKeywordsBean adsKeywords)
			throws Exception {
		// Both arrays are fetched before either list is cleared. A missing "ad" or "keyword" key
		// therefore throws with the previous ads and keywords untouched.
		JSONArray jaAds = joRst.getJSONArray("ad");
		JSONArray jaKeywords = joRst.getJSONArray("keyword");

		int lenAds = jaAds.length();
		// Clearing makes repeated calls replace the lists instead of appending. If an ad element
		// fails halfway, listAds holds only the ads before it and listKeywords has not yet been
		// cleared.
		adsKeywords.listAds.clear();
		for (int i = 0; i < lenAds; i++) {
			JSONObject joAd = jaAds.getJSONObject(i);
			AdsKeywordsBean.Ad ad = new AdsKeywordsBean.Ad(
					joAd.getInt("type"),
					joAd.getString("img"),
					joAd.getString("url"));
			adsKeywords.listAds.add(ad);
		}

		int lenKeywords = jaKeywords.length();
		adsKeywords.listKeywords.clear();
		for (int i = 0; i < lenKeywords; i++) {
			// getString converts non-string entries to text, so a numeric keyword 12 is stored as
			// "12".
			adsKeywords.listKeywords.add(jaKeywords.getString(i));
		}
		// daleline is required and read last, so a response without it throws after both lists
		// have already been replaced.
		adsKeywords.daleline = joRst.getLong("daleline");
	}

	// 解析基本信息
	public static String parseInfo(JSONObject joRst) throws Exception {
		// getString throws if "info" is absent, so callers get an exception rather than an empty
		// string.
		return joRst.getString("info");
	}

	public static void parseShare(JSONObject jsonObj, ShareImageBean share)
			throws Exception {
		// Every field comes from the top-level object except src and share_id, which are taken
		// from the first element of user_pic_list.
		share.setUid(jsonObj.getLong("uid"));
		share.setUser_name(jsonObj.getString("nick_name"));
		share.setAvatar(jsonObj.getString("avatar"));
		share.setCollect_count(jsonObj.getInt("collect_count"));
		share.setComment_count(jsonObj.getInt("comment_count"));
		share.setRelay_count(jsonObj.getInt("relay_count"));
		share.setCreate_time(jsonObj.getString("create_time"));
		share.setContent(jsonObj.getString("content"));
		// Only index 0 is read. An empty user_pic_list throws after the counts, time and content
		// are already set on share.
		JSONObject joImg = jsonObj.getJSONArray("user_pic_list").getJSONObject(
				0);
		share.setSrc(joImg.getString("src"));
		share.setShare_id(joImg.getLong("share_id"));
	}

	public static void parseHairs(JSONArray jsonRst, List<HairBean> listHairs)
			throws Exception {
		int len = jsonRst.length();
		for (int i = 0; i < len; i++) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			HairBean hair = new HairBean();
			hair.setID(tmpJson.getLong("ID"));
			hair.setHair(tmpJson.getString("png"));
			hair.setDemo(tmpJson.getString("thumb"));
			// bSize, wSize and hSize are read as doubles and narrowed to float, so 1.23456789 is
			// stored as about 1.2345679.
			hair.setDis2Eyes((float) tmpJson.getDouble("bSize"));
			hair.setDisLeft((float) tmpJson.getDouble("wSize"));
			hair.setDisTop((float) tmpJson.getDouble("hSize"));
			hair.setCid(tmpJson.getInt("cid"));
			listHairs.add(hair);
		}
	}

	public static void parseHairPkgs(JSONArray jsonRst,
			List<HairPkgBean> listHairPackages) throws Exception {
		int len = jsonRst.length();
		for (int i = 0; i < len; i++) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			HairPkgBean hairPkg = new HairPkgBean();
			// Keys in this list start with capitals, unlike the other parsers, and all four are
			// required.
			hairPkg.setID(tmpJson.getLong("ID"));
			hairPkg.setUpdateThumb(tmpJson.getString("UpdateThumb"));
			hairPkg.setUpdateName(tmpJson.getString("UpdateName"));
			hairPkg.setUpdateTime(tmpJson.getString("UpdateTime"));
			listHairPackages.add(hairPkg);
		}
	}

	public static void parseValuationList(JSONArray jsonRst,
			List<ValuationBean> valuations) throws Exception {
		int len = jsonRst.length();
		for (int i = 0; i < len; i++) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			// The values go to the constructor in the order uid, nick_name, dateline, content, and
			// all four keys are required.
			ValuationBean valuation = new ValuationBean(tmpJson.getLong("uid"),
					tmpJson.getString("nick_name"),
					tmpJson.getString("dateline"),
					tmpJson.getString("content"));
			valuations.add(valuation);
		}
	}

	public static void parseReserveList(JSONArray jsonRst,
			List<ReserveBean> listReserves) throws Exception {
		int len = jsonRst.length();
		for (int i = 0; i < len; i++) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			ReserveBean reserve = new ReserveBean();
			// Every key except avatar is required. avatar falls back to an empty string when
			// absent.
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
			// Both "nick_name" and "nickname" are read, into setUser_name and setNickname
			// respectively, so each reservation must carry both keys.
			reserve.setUser_name(tmpJson.getString("nick_name"));
			reserve.setSalon(tmpJson.getString("salon"));
			reserve.setNickname(tmpJson.getString("nickname"));
			reserve.setNickmobile(tmpJson.getString("nickmobile"));
			reserve.setAvatar(tmpJson.optString("avatar"));

			listReserves.add(reserve);
		}
	}

	public static void parseSearchHair(JSONArray jsonRst,
			List<ShareImageBean> list) throws JSONException {
		int len = jsonRst.length();
		for (int i = 0; i < len; i++) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);

			ShareImageBean img = new ShareImageBean();
			// The nine keys read per item are all required. The first missing one throws
			// JSONException and leaves earlier results in list.
			img.setUid(tmpJson.getLong("uid"));
			img.setShare_id(tmpJson.getLong("share_id"));
			img.setThumb(tmpJson.getString("thumb"));
			img.setSrc(tmpJson.getString("src"));
			img.setWidth(tmpJson.getInt("width"));
			img.setHeight(tmpJson.getInt("height"));
			img.setAvatar(tmpJson.getString("avatar"));
			img.setUser_name(tmpJson.getString("nick_name"));
			img.setContent(tmpJson.getString("content"));

			list.add(img);
		}
	}

	public static void parseUpdate(JSONObject jsonRst, UpdateBean update)
			throws Exception {
		// Keys are read as the server spells them, including "isupate". All five are required and
		// set in order, so a missing later key leaves the earlier ones on update.
		update.setOldversion(jsonRst.getString("oldversion"));
		update.setNewversion(jsonRst.getString("newversion"));
		update.setIsupate(jsonRst.getInt("isupate"));
		// Writes the update url to the log at error level under tag "info" before it is stored.
		Log.e("info", "updateurl = " + jsonRst.getString("updateurl"));
		update.setUpdateurl(jsonRst.getString("updateurl"));
		update.setContent(jsonRst.getString("content"));
	}

	public static void parseDIYList(JSONArray jsonRst, List<DIYBean> list)
			throws Exception {
		int len = jsonRst.length();
		for (int i = 0; i < len; i++) {
			JSONObject jsonDIY = jsonRst.getJSONObject(i);
			DIYBean beanDiy = new DIYBean();
			// The six scalar keys of each DIY item are required.
			beanDiy.setCreate_time(jsonDIY.getString("create_time"));
			beanDiy.setShare_id(jsonDIY.getLong("share_id"));
			beanDiy.setThumb(jsonDIY.getString("thumb"));
			beanDiy.setTitle(jsonDIY.getString("title"));
			beanDiy.setContent(jsonDIY.getString("content"));
			beanDiy.setUid(jsonDIY.getLong("uid"));

			// Every DIY item must have a "list" array, though it may be empty. Its images are
			// collected into a new list that is attached only after all of them parse.
			JSONArray jaImageList = jsonDIY.getJSONArray("list");
			List<DIYBean.ImageBean> listImgs = new ArrayList<DIYBean.ImageBean>();
			int lenJ = jaImageList.length();
			for (int j = 0; j < lenJ; j++) {
				JSONObject jImage = jaImageList.getJSONObject(j);
				// ImageBean is an inner class of DIYBean, so each image is created through the
				// beanDiy instance it belongs to.
				DIYBean.ImageBean beanImage = beanDiy.new ImageBean();
				beanImage.setSrc(jImage.getString("src"));
				beanImage.setWidth(jImage.getInt("width"));
				beanImage.setHeight(jImage.getInt("height"));

				listImgs.add(beanImage);
			}
			beanDiy.setListImages(listImgs);
			list.add(beanDiy);
		}
	}

	public static void parseSearchForUsers(JSONArray jsonRst,
			List<UserInfoBean> list) throws Exception {
		// Logs the whole raw array at error level under tag "info" before parsing; several parsers
		// below do the same.
		Log.e("info", "json = " + jsonRst.toString());
		int len = jsonRst.length();
		for (int i = 0; i < len; i++) {
			JSONObject jsonUser = jsonRst.getJSONObject(i);
			UserInfoBean userInfo = new UserInfoBean();
			// Every key uses an opt call, so a sparse user object does not throw. Absent values
			// become 0, an empty string, or the explicit defaults below.
			userInfo.setUid(jsonUser.optLong("uid"));
			userInfo.setNickName(jsonUser.optString("nick_name"));
			userInfo.setSalon(jsonUser.optString("salon"));
			userInfo.setAddress(jsonUser.optString("address"));
			userInfo.setIs_daren(jsonUser.optInt("is_daren"));
			userInfo.setAvatar(jsonUser.optString("avatar"));
			userInfo.setGid(jsonUser.optInt("gid"));
			// price defaults to 0, while distance and credits default to -1. A caller can
			// therefore tell a missing distance or credits value from a real zero.
			userInfo.setPrice(jsonUser.optDouble("price", 0));
			// follow is stored as a boolean that is true only when the value is exactly 1. A value
			// of 0, a value of 2 or a missing key gives false.
			userInfo.setFollowed(jsonUser.optInt("follow") == 1);
			userInfo.setDistance(jsonUser.optDouble("distance", -1));
			userInfo.setCredits(jsonUser.optInt("credits", -1));
			userInfo.setProvince(jsonUser.optString("province"));
			userInfo.setCity(jsonUser.optString("city"));
			userInfo.setProvince_id(jsonUser.optInt("province_id"));
			userInfo.setCity_id(jsonUser.optInt("city_id"));
			userInfo.setMobile(jsonUser.optString("mobile"));
			// optDouble without a default yields NaN when lng or lat is absent, not 0.
			userInfo.setLng(jsonUser.optDouble("lng"));
			userInfo.setLat(jsonUser.optDouble("lat"));
			userInfo.setgood_order(jsonUser.optString("good_order"));
			userInfo.setorder_count(jsonUser.optString("order_count"));
			userInfo.setShareNo(jsonUser.optString("shareNO"));
			list.add(userInfo);
		}
	}

	// 解析 用户个人空间
	public static UserSpaceBean parseUserSpace(JSONObject jsonRst,
			UserSpaceBean userSpace) throws Exception {
		// The info fields are gathered into a fresh UserInfoBean, which is attached to userSpace
		// only at the very end, so a failure anywhere leaves userSpace without new info.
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
		// credits is the only optional key under info and becomes 0 when absent.
		userInfo.setCredits(jsonInfo.optInt("credits"));
		JSONObject jsonPriceList = jsonInfo.getJSONObject("price_list");
		// The price list object is required. Its four integers are all required and passed in the
		// constructor order xjc, tf, rf, hl.
		UserInfoBean.PriceList priceList = new UserInfoBean.PriceList(
				jsonPriceList.getInt("xjc"), jsonPriceList.getInt("tf"),
				jsonPriceList.getInt("rf"), jsonPriceList.getInt("hl"));
		userInfo.setPrice_list(priceList);

		JSONArray jsonServiceTime = jsonInfo.getJSONArray("servicetime");
		// servicetime needs at least one element. Index 1 is optional and becomes an empty string,
		// so ["9:00"] yields {"9:00", ""}.
		userInfo.setServicetime(new String[] {
				jsonServiceTime.getString(0),
				jsonServiceTime.optString(1) });

		// store_pics must be an array, though it may be empty, and every picture needs src, height
		// and width.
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

		// user_pic_list is read from the top-level object, not from info. It is set on userSpace
		// before the counts, so a missing count key still leaves the pictures attached.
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
		userSpace.setUser_pic_list(pics);

		userSpace.setA_count(jsonRst.getInt("a_count"));
		userSpace.setAvatar(jsonRst.getString("avatar"));
		userSpace.setF_count(jsonRst.getInt("f_count"));
		// getBoolean accepts a JSON boolean or the strings "true" and "false". A number such as 1
		// throws.
		userSpace.setFollow(jsonRst.getBoolean("follow"));
		userSpace.setPic_count(jsonRst.getInt("pic_count"));

		// The nick name is copied up from the info bean, and the same userSpace object that was
		// passed in is returned.
		userSpace.setNickName(userInfo.getNickName());
		userSpace.setInfo(userInfo);
		return userSpace;
	}

	public static void parseUserShares(JSONArray jaShares,
			List<ShareImageBean> shares) throws JSONException {
		ShareImageBean pic;
		JSONObject jsonPic;
		int lenPics = jaShares.length();
		for (int i = 0; i < lenPics; i++) {
			pic = new ShareImageBean();
			jsonPic = jaShares.getJSONObject(i);
			pic.setShare_id(jsonPic.getLong("share_id"));

			pic.setContent(jsonPic.getString("content"));
			pic.setUid(jsonPic.getLong("uid"));
			pic.setGid(jsonPic.getInt("gid"));
			pic.setCollect_count(jsonPic.getInt("collect_count"));
			pic.setComment_count(jsonPic.getInt("comment_count"));

			// Only the first element of "imgs" supplies the picture fields. An empty imgs array
			// throws.
			JSONObject joImg = jsonPic.getJSONArray("imgs").getJSONObject(0);
			pic.setSrc(joImg.getString("src"));
			pic.setWidth(joImg.getInt("width"));
			pic.setHeight(joImg.getInt("height"));
			pic.setThumb(joImg.getString("thumb"));

			pic.setCreate_time(jsonPic.getString("create_time"));
			List<ShareImageBean.Raiser> raisers = new ArrayList<ShareImageBean.Raiser>();
			// collects and comments are required arrays here. In parseShareList the same keys are
			// optional and give empty lists.
			parseRaisers(jsonPic.getJSONArray("collects"), raisers);
			pic.setRaisers(raisers);

			List<CommentBean> cmts = new ArrayList<CommentBean>();
			parseSimpleCmts(jsonPic.getJSONArray("comments"), cmts);
			pic.setComments(cmts);

			shares.add(pic);
		}
	}

	public static void parseCoinRecord(JSONArray jaShares,
			List<MyRecord> shares) throws JSONException {

		int len = jaShares.length();
		for (int i = 0; i < len; i++) {
			JSONObject joCmt = jaShares.getJSONObject(i);
			MyRecord cmt = new MyRecord();
			// Each record needs all five keys. parseCoins below reads only uid, zero_code and
			// title into the same bean type.
			cmt.setImg(joCmt.getString("img"));
			cmt.setUid(joCmt.getLong("uid"));
			cmt.setZero_code(joCmt.getInt("zero_code"));
			cmt.setUser_name(joCmt.getString("user_name"));
			cmt.setTitle(joCmt.getString("title"));
			shares.add(cmt);
		}
	}

	public static void parseCoins(JSONArray jaShares,
			List<MyRecord> shares) throws JSONException {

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

	public static void parseFeedBack(JSONArray jaShares,
			List<FeedBack> shares) throws JSONException {

		int len = jaShares.length();
		for (int i = 0; i < len; i++) {
			JSONObject joCmt = jaShares.getJSONObject(i);
			// opinion and answer are both required and passed to the constructor in that order.
			FeedBack cmt = new FeedBack( joCmt.getString("opinion"),joCmt.getString("answer"));
			shares.add(cmt);
		}
	}

	/**
	 * Shared by parseUserShares, parseShareList and parseShareList0318. uid is optional and
	 * becomes 0, while the other four keys are required.
	 */
	private static void parseSimpleCmts(JSONArray jaComments,
			List<CommentBean> listComments) throws JSONException {
		JSONObject joCmt;
		CommentBean cmt;
		int len = jaComments.length();
		for (int i = 0; i < len; i++) {
			joCmt = jaComments.getJSONObject(i);
			cmt = new CommentBean();
			cmt.setComment_id(joCmt.getLong("comment_id"));
			cmt.setContent(joCmt.getString("content"));
			cmt.setCreate_time(joCmt.getString("create_time"));
			cmt.setUid(joCmt.optLong("uid"));
			cmt.setUser_name(joCmt.getString("nick_name"));
			listComments.add(cmt);
		}
	}

	/**
	 * Shared by the same three share parsers. Each raiser needs both uid and nick_name.
	 */
	private static void parseRaisers(JSONArray jaRaisers,
			List<ShareImageBean.Raiser> listRaisers) throws JSONException {
		JSONObject joRaiser;
		ShareImageBean.Raiser raiser;
		int len = jaRaisers.length();
		for (int i = 0; i < len; i++) {
			joRaiser = jaRaisers.getJSONObject(i);
			raiser = new ShareImageBean.Raiser();
			raiser.setUid(joRaiser.getLong("uid"));
			raiser.setUser_name(joRaiser.getString("nick_name"));
			listRaisers.add(raiser);
		}
	}

	// 解析收藏列表
	public static void parseCollectionList(JSONArray jsonRst,
			List<ShareImageBean> listCollects) throws Exception {
		int len = jsonRst.length();
		for (int i = 0; i < len; i++) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			ShareImageBean img = new ShareImageBean();
			// Ten required keys per item. The first missing one throws and leaves earlier
			// collections in listCollects.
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

	// 解析消息列表
	public static void parseMsgItemList(JSONArray jsonRst,
			List<MessageItemBean> list) throws Exception {
		int len = jsonRst.length();
		// The loop runs from the last index down, so a response [m1, m2, m3] is appended to list
		// as m3, m2, m1.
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

	// 解析diy分类列表
	public static void parseDIYClassList(JSONArray jsonRst,
			List<DiyClassBean> diyBeans) throws Exception {
		Log.e("info", "json = " + jsonRst.toString());
		int len = jsonRst.length();
		for (int i = 0; i < len; i++) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			// classid, classname and dateline go to the constructor in that order, and all three
			// are required.
			DiyClassBean diyBean = new DiyClassBean(tmpJson.getInt("classid"),
					tmpJson.getString("classname"),
					tmpJson.getString("dateline"));

			diyBeans.add(diyBean);
		}

	}

	// 解析diy文章列表
	public static void parseDIYArticleList(JSONArray jsonRst,
			List<DiyArticleBean> articleBeans) throws Exception {
		Log.e("info", "article = " + jsonRst.toString());
		int len = jsonRst.length();

		for (int i = 0; i < len; i++) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			DiyArticleBean articleBean = new DiyArticleBean();

			articleBean.setId(tmpJson.getLong("id"));
			articleBean.setTitle(tmpJson.getString("title"));
			articleBean.setSummary(tmpJson.getString("summary"));
			// elite becomes a boolean: any nonzero integer such as 1 or 2 gives true, and 0 gives
			// false.
			articleBean.setElite(tmpJson.getInt("elite") != 0);
			articleBean.setClassid(tmpJson.getInt("classid"));
			articleBean.setThumb(tmpJson.getString("thumb"));
			articleBean.setDateline(tmpJson.getString("dateline"));
			articleBean.setUrl(tmpJson.getString("url"));

			articleBeans.add(articleBean);
		}

	}

	// 解析0元购列表
	public static void parseZeroBuyList(JSONArray jsonRst,
			List<ZeroBuyBean> articleBeans) throws Exception {
		Log.e("info", "zerobuylist = " + jsonRst.toString());
		int len = jsonRst.length();

		for (int i = 0; i < len; i++) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			ZeroBuyBean zerobuyBean = new ZeroBuyBean();
			zerobuyBean.setId(tmpJson.getLong("id"));
			zerobuyBean.setTitle(tmpJson.getString("title"));
			// The server's "content" key fills the summary field. id, gid, uid, num and sale are
			// read as numbers and every other field as a string.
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
	
	// 解析金币兑换列表
	public static void parseCoinExchangeList(JSONArray jsonRst,
			List<CoinExchangeBean> articleBeans) throws Exception {
		Log.e("info", "article = " + jsonRst.toString());
		int len = jsonRst.length();

		for (int i = 0; i < len; i++) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			CoinExchangeBean zerobuyBean = new CoinExchangeBean();
			zerobuyBean.setId(tmpJson.getLong("id"));
			zerobuyBean.setTitle(tmpJson.getString("title"));
			zerobuyBean.setSummary(tmpJson.getString("summary"));
			// classid is kept as a string here. The image key is "userImg" with a capital I, while
			// parseZeroBuyList reads "userimg".
			zerobuyBean.setClassid(tmpJson.getString("classid"));
			zerobuyBean.setThumb(tmpJson.getString("thumb"));
			zerobuyBean.setCoin(tmpJson.getString("coin"));
			zerobuyBean.setPrice(tmpJson.getString("price"));
			zerobuyBean.setUserImg(tmpJson.getString("userImg"));
			zerobuyBean.setUsername(tmpJson.getString("username"));

			articleBeans.add(zerobuyBean);
		}

	}

	// 解析消息列表
	public static void parseMsgList(JSONArray jsonRst, List<MessageBean> list)
			throws Exception {
		int len = jsonRst.length();
		for (int i = 0; i < len; i++) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			MessageBean msg = new MessageBean();
			msg.setMlid(tmpJson.getLong("mlid"));
			msg.setTime(tmpJson.getString("time"));
			msg.setNum(tmpJson.getLong("num"));
			msg.setMessage(tmpJson.getString("message"));

			// When the logged-in user sent the thread, the counterpart is the receiver and the t_
			// fields are read. Otherwise the sender's f_ fields are read and fromT is true. For
			// example, with login uid 5, fuid 5 with tuid 9 shows user 9, and fuid 9 also shows
			// user 9.
			long fuid = tmpJson.getLong("fuid");
			if (StoredData.getThis().getLoginInfo().getUid() == fuid) {
				msg.setFromT(false);
				msg.settUid(tmpJson.getLong("tuid"));
				// avatar has no t_ or f_ variant, so the same key is read in both branches.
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

	// 解析关注列表
	public static void parseAttentionList(JSONArray jsonRst,
			List<SimpleUserBean> list) throws Exception {
		int len = jsonRst.length();
		for (int i = 0; i < len; i++) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			SimpleUserBean attentioed = new SimpleUserBean();
			attentioed.setAvatar(tmpJson.getString("avatar"));
			attentioed.setUid(tmpJson.getLong("uid"));
			attentioed.setUser_name(tmpJson.getString("nick_name"));
			// gid and status are optional and default to 0.
			attentioed.setGid(tmpJson.optInt("gid"));
			attentioed.setStatus(tmpJson.optInt("status"));
			list.add(attentioed);
		}
	}

	public static int parseCommentList(JSONArray jsonRst,
			List<CommentBean> list) throws Exception {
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
			// A nonzero parent_id marks a reply, which then requires a "reply" object with uid and
			// nick_name. A comment with parent_id 0 leaves replied unset.
			if (bean.getParent_id() != 0) {
				CommentBean replied = new CommentBean();
				JSONObject joReplied = tmpJson.getJSONObject("reply");
				replied.setUid(joReplied.getLong("uid"));
				replied.setUser_name(joReplied.getString("nick_name"));
				bean.setReplied(replied);
			}
			list.add(bean);
		}

		// Returns 1 whenever every element parsed. Any failure throws instead of returning.
		return 1;
	}

	// 解析所有地址
	public static List<AddressBean> parseAddr(JSONArray jsonRst)
			throws Exception {
		// Builds and returns a new list instead of filling one from the caller. A bad element
		// throws, and the partial list is not returned.
		List<AddressBean> list = new ArrayList<AddressBean>();
		int len = jsonRst.length();
		for (int i = 0; i < len; i++) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			AddressBean tmpBean = new AddressBean(tmpJson.getInt("id"),
					tmpJson.getInt("parent_id"), tmpJson.getString("name"),
					tmpJson.getInt("sort"));
			list.add(tmpBean);
		}
		return list;
	}

	// 解析发型师列表
	public static void parseHairerList(JSONArray jsonRst,
			List<HairerListBean> list) throws Exception {
		Log.e("info", "json = " + jsonRst.toString());
		int len = jsonRst.length();

		for (int i = 0; i < len; i++) {
			// Only each element's share_list is used, so every HairerListBean gets just its image
			// list, parsed with parseImageList's lenient rules.
			JSONArray tmpJson_shareList = jsonRst.getJSONObject(i)
					.getJSONArray("share_list");

			List<ShareImageBean> listImgs = new ArrayList<ShareImageBean>();
			parseImageList(tmpJson_shareList, listImgs);

			HairerListBean tmpBean = new HairerListBean();
			tmpBean.setShare_list(listImgs);
			list.add(tmpBean);
		}
	}

	// 解析订单列表
	public static void parseOrderList(JSONArray tmpJson_orderList,
			List<ZOrderBean> listorders) {
		// All errors are swallowed. An element that is not an object ends the loop quietly and
		// keeps the orders added before it. Missing keys inside an order fall back to
		// parseOrderBean's empty-string defaults.
		try {
			int lenJ = tmpJson_orderList.length();

			for (int j = 0; j < lenJ; j++) {
				ZOrderBean orderBean = new ZOrderBean();
				JSONObject jsonorder = tmpJson_orderList.getJSONObject(j);
				parseOrderBean(jsonorder, orderBean);
				listorders.add(orderBean);
			}
			
		} catch (Exception ex) {

		}
	}

	public static void parseEvaluateList(JSONArray tmpJson_orderList,
			List<ZEvaluateBean> listorders) {
		try {
			int lenJ = tmpJson_orderList.length();

			for (int j = 0; j < lenJ; j++) {
				ZEvaluateBean evalBean = new ZEvaluateBean();
				JSONObject jsonorder = tmpJson_orderList.getJSONObject(j);
				// Scalar fields use optString and become empty strings when absent. pics must be
				// an array; without it the exception ends the loop, this bean is dropped and
				// earlier ones stay.
				evalBean.setuid(jsonorder.optString("uid"));
				evalBean.setcreate_time(jsonorder.optString("create_time"));
				evalBean.setcredits(jsonorder.optString("credits"));
				evalBean.setlevel(jsonorder.optString("level"));
				evalBean.setnick_name(jsonorder.optString("nick_name"));
				evalBean.setavatar(jsonorder.optString("avatar"));
				evalBean.setcontent(jsonorder.optString("content"));
				JSONArray arr = jsonorder.getJSONArray("pics");
				for(int n=0;n<arr.length();n++){
					// Each picture string is appended to the list the bean returns from getpics.
					evalBean.getpics().add(arr.getString(n));
				}
				listorders.add(evalBean);
			}
			
		} catch (Exception ex) {

		}
	}

	public static void parseOrderBean(JSONObject jsonorder,
			ZOrderBean orderBean) {
		try {
			// Every field uses optString, so missing keys become empty strings and numbers are
			// stored as text, such as 12 as "12".
			orderBean.setoid(jsonorder.optString("oid"));
			orderBean.settitle1(jsonorder.optString("title1"));
			// title1 is used when present and non-empty. Otherwise "title" is used, which may
			// itself be empty.
			if(orderBean.gettitle1()==null ||orderBean.gettitle1().isEmpty()){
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
		} catch (Exception ex) {

		}
	}
	
	public static void parseUserVerifyBean(JSONObject jsonorder,
			UserVerifyBean bean) {
		try {
			// Every field is read as text with optString, so even an empty object fills each field
			// with an empty string.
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
		} catch (Exception ex) {

		}
	}

	// 解析图片列表
	public static void parseImageList(JSONArray tmpJson_shareList,
			List<ShareImageBean> listImgs) {
		// parseShareImage catches its own errors, so an image without uid or share_id is still
		// added, unfilled. Only an element that is not a JSON object ends the loop, and earlier
		// images are kept.
		try {
			int lenJ = tmpJson_shareList.length();

			for (int j = 0; j < lenJ; j++) {
				ShareImageBean imgBean = new ShareImageBean();
				JSONObject jsonImg = tmpJson_shareList.getJSONObject(j);
				parseShareImage(jsonImg, imgBean);
				listImgs.add(imgBean);
			}
		} catch (Exception ex) {

		}
	}

	// 解析 图片数据
	public static void parseShareImage(JSONObject jsonImg,
			ShareImageBean imgBean) {
		// Every failure is caught here, so the caller never sees an exception. Only uid and
		// share_id are required (getLong); any other missing key is read as an empty string or 0,
		// so it does not stop the fields after it.
		try {
			// If uid is missing nothing is set. If only share_id is missing, the bean keeps the
			// uid and nothing after it.
			imgBean.setUid(jsonImg.getLong("uid"));
			imgBean.setShare_id(jsonImg.getLong("share_id"));
			imgBean.setSrc(jsonImg.optString("src"));
			// src falls back to thumb when empty, so an image given only {"thumb":"t.jpg"} ends
			// with both src and thumb equal to "t.jpg".
			if(imgBean.getSrc()==null ||imgBean.getSrc().isEmpty()){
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
			// The title follows the same title1-then-title order as parseOrderBean.
			imgBean.setTitle(jsonImg.optString("title1"));
			if(imgBean.getTitle()==null ||imgBean.getTitle().isEmpty()){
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
			// lat and lng are kept as strings here, while parseSearchForUsers reads them as
			// doubles.
			imgBean.setlat(jsonImg.optString("lat"));
			imgBean.setlng(jsonImg.optString("lng"));
			imgBean.setuser_coin(jsonImg.optString("user_coin"));

			imgBean.setnick_name(jsonImg.optString("nick_name"));
			imgBean.setAvatar(jsonImg.optString("avatar"));
			imgBean.setCommision(jsonImg.optString("commision"));
			imgBean.setNum(jsonImg.optString("num"));
			imgBean.setOver(jsonImg.optString("over"));
			// avatar has already been read, so userimg is used only when avatar was missing or
			// empty.
			if(imgBean.getAvatar()==null ||imgBean.getAvatar().isEmpty()){
			    imgBean.setAvatar(jsonImg.optString("userimg"));
			}
			// gid defaults to 0 here, not to the 7 used by parseShareList.
			imgBean.setGid(jsonImg.optInt("gid"));	
				
			imgBean.setcoin(jsonImg.optString("coin"));
		} catch (Exception ex) {

		}

	}

	// 解析图片列表
	public static void parseShareList(JSONArray jsonRst,
			List<ShareImageBean> list) throws Exception {
		int len = jsonRst.length();

		for (int i = 0; i < len; i++) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);

			ShareImageBean share = new ShareImageBean();
			// The thirteen keys from uid to relay_count are required. The first missing one throws
			// and leaves earlier shares in list.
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
			// gid defaults to 7 when absent, tags to an empty string and is_collect to 0.
			share.setGid(tmpJson.optInt("gid", 7));
			share.setTags(tmpJson.optString("tags", ""));
			share.setIs_collect(tmpJson.optInt("is_collect", 0));
			
			// These fields are set only when their key exists, so an absent key leaves the bean's
			// own value rather than an empty string. The title comes only from title1 here, with
			// no fallback to title.
			if(tmpJson.has("price")){
			share.setPrice(tmpJson.getString("price"));
			}
			if(tmpJson.has("address")){
			share.setAddress(tmpJson.getString("address"));
			}
			if(tmpJson.has("persist")){
			share.setPersist(tmpJson.getString("persist"));
			}
			if(tmpJson.has("waste")){
			share.setWaste(tmpJson.getString("waste"));
			}
			if(tmpJson.has("phone")){
			share.setPhone(tmpJson.getString("phone"));
			}
			if(tmpJson.has("title1")){
				share.setTitle(tmpJson.getString("title1"));
			}
			
			
			// collects and comments are optional. A missing or non-array value gives an empty list
			// rather than null.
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

	public static void parseShareList0318(JSONArray jsonRst,
			List<ShareImageBean> list) throws Exception {
		ShareImageBean share;
		List<CommentBean> cmts;
		List<ShareImageBean.Raiser> raisers;
		JSONArray jaRaisers;
		JSONArray jaCmts;
		JSONArray tmpJson_shareList;
		JSONObject tmpJson;
		JSONObject jsonImg;

		int len = jsonRst.length();
		for (int i = 0; i < len; i++) {
			share = new ShareImageBean();
			tmpJson = jsonRst.getJSONObject(i);

			// share_list is required but may be empty.
			tmpJson_shareList = tmpJson.getJSONArray("share_list");
			int lenJ = tmpJson_shareList.length();
			// 只取最后一张分享图
			if (lenJ - 1 >= 0) {
				// Only the last entry of share_list becomes the bean. With an empty list every
				// share-level field is skipped, and the bean holds just avatar, nick_name and gid
				// from the outer element.
				jsonImg = tmpJson_shareList.getJSONObject(lenJ - 1);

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
				// Unlike parseShareList, price, address, persist, waste, phone and title1 are all
				// required here.
				share.setPrice(jsonImg.getString("price"));
				share.setAddress(jsonImg.getString("address"));
				share.setPersist(jsonImg.getString("persist"));
				share.setWaste(jsonImg.getString("waste"));
				share.setPhone(jsonImg.getString("phone"));
				share.setTitle(jsonImg.getString("title1"));
				share.setTags(jsonImg.optString("tags", ""));
				share.setIs_collect(jsonImg.optInt("is_collect", 0));

				jaRaisers = jsonImg.optJSONArray("collects");
				raisers = new ArrayList<ShareImageBean.Raiser>();
				if (jaRaisers != null) {
					parseRaisers(jaRaisers, raisers);
				}
				share.setRaisers(raisers);

				jaCmts = jsonImg.optJSONArray("comments");
				cmts = new ArrayList<CommentBean>();
				if (jaCmts != null) {
					parseSimpleCmts(jaCmts, cmts);
				}
				share.setComments(cmts);
			}

			// The user fields come from the outer element, not from the chosen share, and gid
			// again defaults to 7.
			share.setAvatar(tmpJson.getString("avatar"));
			share.setUser_name(tmpJson.getString("nick_name"));
			share.setGid(tmpJson.optInt("gid", 7));

			list.add(share);
		}
	}

	// 解析注册
	public static void parseRegister(JSONObject jsonObj, UserInfoBean lpUserInfo)
			throws Exception {
		// Registration, login and profile-change responses are parsed identically, so each wrapper
		// delegates to parseUserInfo.
		parseUserInfo(jsonObj, lpUserInfo);
	}

	// 解析登录
	public static void parseLoginIn(JSONObject jsonRst, UserInfoBean lpUserInfo) {
		parseUserInfo(jsonRst, lpUserInfo);
	}

	// 解析修改资料
	public static void parseChangeInfo(JSONObject jsonRst,
			UserInfoBean lpUserInfo) {
		parseUserInfo(jsonRst, lpUserInfo);
	}

	// 解析用户信息
	public static void parseUserInfo(JSONObject jsonRstparam,
			UserInfoBean lpUserInfo) {
		
		Log.e("info", "json = " + jsonRstparam.toString());
		try {
			// info must be an object and user_pic_list an array. If info is missing nothing is
			// filled. If only the list is missing, the base fields are already set.
			JSONObject jsonRst = jsonRstparam.getJSONObject("info");
			parseUserInfoBase(jsonRst, lpUserInfo);
			JSONArray tmpJson_shareList = jsonRstparam
					.getJSONArray("user_pic_list");
			// Images are appended to whatever list lpUserInfo.getPics() returns rather than to a
			// new list.
			parseImageList(tmpJson_shareList, lpUserInfo.getPics());
		} catch (JSONException e1) {

			// The exception is printed and the method returns normally, so callers cannot tell
			// that parsing stopped early.
			e1.printStackTrace();
		}

	}

	// 解析基本的用户资料
	public static void parseUserInfoBase(JSONObject jsonRst,
			UserInfoBean lpUserInfo) {
		Log.e("info", "json = " + jsonRst.toString());
		try {
            // Required keys use get calls and optional ones use opt calls. The first missing
            // required key jumps to the catch, so fields above it are set and all fields below
            // keep their old values. For example, a response without "shareNo" sets only gender
            // and the nick name.
            lpUserInfo.setGender(jsonRst.optInt("gender"));
			lpUserInfo.setNickName(jsonRst.getString("nick_name"));
			lpUserInfo.setShareNo(jsonRst.getString("shareNo"));
			lpUserInfo.setUid(jsonRst.getInt("uid"));
			lpUserInfo.setAvatar(jsonRst.getString("avatar"));
			lpUserInfo.setBigAvatar(jsonRst.getString("avatar_big"));
			lpUserInfo.setGid(jsonRst.getInt("gid"));
			// distance is required here, unlike parseSearchForUsers where it defaults to -1.
			lpUserInfo.setDistance(jsonRst.getDouble("distance"));
			lpUserInfo.setReg_time(jsonRst.getString("reg_time"));
			lpUserInfo.setProvince(jsonRst.getString("province"));
			lpUserInfo.setCity(jsonRst.getString("city"));
			lpUserInfo.setProvince_id(jsonRst.getInt("province_id"));
			lpUserInfo.setCity_id(jsonRst.getInt("city_id"));
			lpUserInfo.setMobile(jsonRst.getString("mobile"));
			lpUserInfo.setreg_mobile(jsonRst.optString("reg_mobile"));
			lpUserInfo.setSalon(jsonRst.getString("salon"));
			lpUserInfo.setAddress(jsonRst.getString("address"));
			lpUserInfo.setTel(jsonRst.getString("tel"));
			lpUserInfo.setLast_time(jsonRst.getLong("last_time"));
			lpUserInfo.setIntroduce(jsonRst.getString("introduce"));
			lpUserInfo.setFollows(jsonRst.optInt("follows"));
			lpUserInfo.setFans(jsonRst.optInt("fans"));
			lpUserInfo.setShareCnt(jsonRst.getInt("shares"));
			lpUserInfo.setCredits(jsonRst.optInt("credits"));
			lpUserInfo.setFollowed(jsonRst.optBoolean("follow"));
			// coin, lat and lng use optDouble without defaults, so each becomes NaN when absent.
			lpUserInfo.setCoin(jsonRst.optDouble("coin"));
			lpUserInfo.setgood_order(jsonRst.getString("good_order"));
			lpUserInfo.setmiddle_order(jsonRst.getString("middle_order"));
			lpUserInfo.setbad_order(jsonRst.getString("bad_order"));

			lpUserInfo.setWorkTime(jsonRst.getString("work_time"));
			// The "workyear" value is stored through setage.
			lpUserInfo.setage(jsonRst.getString("workyear"));
			lpUserInfo.setWorkTime(jsonRst.getString("work_time"));
			lpUserInfo.setorder_count(jsonRst.getString("order_count"));
			lpUserInfo.setbusy(jsonRst.getString("busy_day"));
			// adapt_service is optional and becomes an empty string when absent.
			lpUserInfo.setShanchang(jsonRst.optString("adapt_service"));

			lpUserInfo.setLat(jsonRst.optDouble("lat"));
			lpUserInfo.setLng(jsonRst.optDouble("lng"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	public static int checkAvailable(InputStream is) throws Exception {
		// Reads the whole stream through Util.read and parses it as one JSON object. A status of 0
		// maps to 3 and any other integer to 1, while a missing or non-numeric status throws.
		JSONObject jsonObject = new JSONObject(Util.read(is));
		if (0 == jsonObject.getInt("status")) {
			return 3;
		} else {
			return 1;
		}
	}

}
