/*
 * Declares the abstract contract between the app's screens and the shop backend. Each abstract
 * method stands for one remote action, such as login, cart, orders, shares, addresses,
 * reservations or messaging, and most return a Result holding a status code, a message and up to
 * two payload objects. The two static checkAvailable helpers turn a Result into a boolean, and the
 * first also shows a toast on failure. Many methods take a List or bean argument alongside the
 * returned Result, and a concrete subclass decides how each call is carried out. Shared integer
 * constants name group, account and list-type codes.
 */
package com.quasavan.shop.service;

import android.app.Activity;
import android.content.Context;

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
import com.quasavan.shop.bean.MyActivity;
import com.quasavan.shop.bean.MyItem;
import com.quasavan.shop.bean.MyRecord;
import com.quasavan.shop.bean.RecommendAppBean;
import com.quasavan.shop.bean.RegBean;
import com.quasavan.shop.bean.ReserveBean;
import com.quasavan.shop.bean.SearchBean;
import com.quasavan.shop.bean.ShareImageBean;
import com.quasavan.shop.bean.ShopBean;
import com.quasavan.shop.bean.SimpleUserBean;
import com.quasavan.shop.bean.StorePicBean;
import com.quasavan.shop.bean.StorePicsAndLocBean;
import com.quasavan.shop.bean.UnreadBean;
import com.quasavan.shop.bean.UpdateBean;
import com.quasavan.shop.bean.UserInfoBean;
import com.quasavan.shop.bean.UserVerifyBean;
import com.quasavan.shop.bean.ValuationBean;
import com.quasavan.shop.bean.ZEvaluateBean;
import com.quasavan.shop.bean.ZOrderBean;
import com.quasavan.shop.service.impl.UploadProgressListener;
import com.quasavan.shop.ss_bean.Ss_AddressInfo;
import com.quasavan.shop.ss_bean.Ss_AreaItems;
import com.quasavan.shop.ss_bean.Ss_BalanceItem;
import com.quasavan.shop.ss_bean.Ss_CateData;
import com.quasavan.shop.ss_bean.Ss_CheckCodeBean;
import com.quasavan.shop.ss_bean.Ss_CircleBean;
import com.quasavan.shop.ss_bean.Ss_FriendBean;
import com.quasavan.shop.ss_bean.Ss_HairData;
import com.quasavan.shop.ss_bean.Ss_HairHome;
import com.quasavan.shop.ss_bean.Ss_HairStoreData;
import com.quasavan.shop.ss_bean.Ss_ItemsBannerData;
import com.quasavan.shop.ss_bean.Ss_ItemsCart;
import com.quasavan.shop.ss_bean.Ss_ItemsData;
import com.quasavan.shop.ss_bean.Ss_ItemsDetail_DesignPrice;
import com.quasavan.shop.ss_bean.Ss_ItemsDetail_Detail;
import com.quasavan.shop.ss_bean.Ss_ItemsDetail_Evl;
import com.quasavan.shop.ss_bean.Ss_ItemsDetail_RelItems;
import com.quasavan.shop.ss_bean.Ss_MyScoreBean;
import com.quasavan.shop.ss_bean.Ss_OrderDetailInfo;
import com.quasavan.shop.ss_bean.Ss_OrderInfo;
import com.quasavan.shop.ss_bean.Ss_PayCountUserInfo;
import com.quasavan.shop.ss_bean.Ss_PersonalCenterBean;
import com.quasavan.shop.ss_bean.Ss_PersonalHomeBean;
import com.quasavan.shop.ss_bean.Ss_RedPacket;
import com.quasavan.shop.ss_bean.Ss_Refund_detail;
import com.quasavan.shop.ss_bean.Ss_ShopHair;
import com.quasavan.shop.ss_bean.Ss_StoreItems;
import com.quasavan.shop.ss_bean.Ss_SubCateData;
import com.quasavan.shop.ss_bean.Ss_Tk_reason;
import com.quasavan.shop.ss_bean.Ss_Tk_type;
import com.quasavan.shop.ss_bean.Ss_UserBean;
import com.quasavan.shop.utils.UIHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no instance state, and every request method is abstract, so only a concrete subclass can be
 * instantiated. Result is a non-static inner class, so creating one needs an instance of such a
 * subclass, for example service.new Result().
 */
public abstract class ShowService {
    /**
     * Names two verification states, 0 and 1, for verification data.
     */
    public static final int VERIFY_STATE_WAIT = 0;
    public static final int VERIFY_STATE_PASSED = 1;
    /**
     * Three distinct group ids for customer, hairer and salon accounts; nothing in this class
     * checks that a passed group id is one of them.
     */
    public static final int GID_CUSTOMER = 7;
    public static final int GID_HAIRER = 8;
    public static final int GID_SALON = 9;

    /**
     * Codes for two third-party weibo account kinds, named to match the int weibo parameters of
     * bindWeibo and loginIn_withWeibo.
     */
    public static final int WEIBO_SINA = 1;
    public static final int WEIBO_QQ = 2;

    /**
     * Codes 0 to 2 named to match the int type parameter of getWeShowList; as the method is
     * abstract, no range check happens here.
     */
    public static final int WESHON_TYPE_DIGEST = 0;
    public static final int WESHON_TYPE_CITY = 1;
    public static final int WESHON_TYPE_FOCUS = 2;

    /**
     * Codes 1 to 3 for hairer list kinds; they start at 1 while the WESHON codes start at 0, so a
     * value from one group does not map onto the same position in the other.
     */
    public static final int PROSHOW_HAIRER_TYPE_NEW = 1;
    public static final int PROSHOW_HAIRER_TYPE_HOT = 2;
    public static final int PROSHOW_HAIRER_TYPE_STAR = 3;

    /**
     * Returns false and shows a toast for the two failure codes: RST_NETWORK_ERR shows a fixed
     * network-error text and RST_FAIL shows the Result's own msg. Every other code returns true,
     * including the default RST_OK. rst must not be null, because resultCode is read directly.
     * Example: a Result whose resultCode is still 1 skips both branches and returns true.
     */
    public static boolean checkAvailable(Result rst){
        if(rst.resultCode == Result.RST_NETWORK_ERR){
            UIHelper.showToast("网络异常!");
            return false;
        }
        // If an implementation sets RST_FAIL without filling msg, the toast is handed null; how
        // UIHelper.showToast treats that is decided there.
        if(rst.resultCode == Result.RST_FAIL){
            UIHelper.showToast(rst.msg);
            return false;
        }
        // Any code other than 2 or 3 reaches this line, so an unexpected value is treated the same
        // as success.
        return true;
    }

    /**
     * Makes the same decision as checkAvailable with the same two comparisons, but shows nothing
     * to the user. The two methods must stay in step: if a failure code is added to only one of
     * them, the same Result passes in one place and fails in the other.
     */
    public static boolean checkAvailable_noToast(Result rst){
        if(rst.resultCode == Result.RST_NETWORK_ERR){
            return false;
        }
        if(rst.resultCode == Result.RST_FAIL){
            return false;
        }
        return true;
    }

    /**
     * Status plus payload returned by most request methods. Because resultCode starts at RST_OK,
     * an implementation must set a failure code explicitly for the check helpers to see a failure.
     * data and data1 are plain Objects, so callers must cast them to whatever the implementation
     * stored, and a wrong cast fails with ClassCastException at run time.
     */
    public class Result {
        /**
         * The three codes are distinct ints compared with == in the check helpers. As compile-time
         * constants, they may be declared static inside this non-static inner class.
         */
        public static final int RST_OK = 1;
        public static final int RST_NETWORK_ERR = 2;
        public static final int RST_FAIL = 3;
        public int resultCode = RST_OK;
        /**
         * Text that checkAvailable shows when resultCode is RST_FAIL; it stays null unless an
         * implementation assigns it.
         */
        public String msg;
        public Object data;
        public Object data1;
        /**
         * A separate free-form string that neither check helper reads, so it never changes whether
         * a Result counts as available.
         */
        public String state;

    }

    /**
     * Returns void and declares no exception, so it has no channel for reporting a failure to its
     * caller.
     */
    public abstract void setConfigData();
    /**
     * Unlike the Result methods, this returns the raw response as a String and signals failure by
     * throwing. Callers must catch Exception rather than test a resultCode.
     */
    public abstract String doRequest(String url) throws Exception;
    /**
     * Also void, so whatever it finds about the file is not handed back through the return value.
     */
    public abstract void isRemoteImageNewer(File file, Context context);
    /**
     * From here on, methods return a Result for status. Bean and list parameters give the
     * implementation the objects it works with during the call.
     */
    public abstract Result getShareInfo(long shareId, ShareImageBean baseShare);
    public abstract Result delShare(long shareId);

    public abstract Result getShareDetail(Ss_CircleBean circleBean, String shareListId, String token);
    public abstract  Result setShareLike(String id,String type);
    public abstract  Result setShareReply(String id,String reply_content,String content_id,String user_id);
    public abstract  Result setShareReplyDel(String reply_id);
    public abstract  Result getDistrictStore();
    public abstract  Result setShareDel(String id);
    /**
     * Takes fourteen String parameters in a fixed order. Because they all share one type, swapping
     * two arguments still compiles, so callers must follow the declared order exactly.
     */
    public abstract  Result forwardShareData(String share_content_id,String user_id, String share_img, String share_title,String share_url, String page_limit, String page_index,
    String sign, String shop_id, String type, String referrer, String share_content_name, String share_type, String from_id);
    public abstract  Result getUserAmount(String user_id);
    public abstract  Result getPayBalance(String user_id,String sign,String amount);
    /**
     * The list comes first and the identifying strings follow, the same order used by most
     * list-taking methods below.
     */
    public abstract  Result getBalanceAmountList(List<Ss_BalanceItem> list,String user_id,String amount);
    public abstract  Result setCartItems(String user_id,String service_id,String item_id,String service_amount,String item_amount);
    public abstract  Result getCartItemsCount(String open_id, String user_id);
    public abstract  Result setItemsCartClear(String open_id, String user_id);
    /**
     * Takes a raw HashMap with no type arguments, so the compiler does not check the keys or
     * values the caller puts in.
     */
    public abstract  Result getDistribution(HashMap get_data);
    /**
     * pageSize is an Integer, not an int, so null compiles as an argument. Its handling is left to
     * the implementation.
     */
    public abstract Result getNearStore(List<Ss_StoreItems> list, String pageIndex, String user_lat, String user_lng, Integer pageSize);
    /**
     * First of two getOrderDetail overloads. This one takes a cart list, a detail bean and two
     * strings; the other takes a user id and a ZOrderBean, and Java picks between them by argument
     * types.
     */
    public abstract Result getOrderDetail(List<Ss_ItemsCart> list, Ss_OrderDetailInfo orderDetailInfo, String user_nickname, String user_add);
    public abstract Result getSynCart(String open_id, String user_id, String mobile, String store_id, String app_id, String app_sign);
    public abstract  Result getCarts(List<Ss_ItemsCart> list, String open_id, String user_id);
    public abstract Result getMyCollectStore(List<Ss_StoreItems> list, String pageIndex, String user_lat, String user_lng, String user_id, Integer pageSize);
    public abstract  Result getSimilarHair(String store_id, HashMap get_data);
    /**
     * Six of the filter and sort arguments are plain Strings, so no type check stops an id from
     * being passed as a keyword.
     */
    public abstract  Result getHairList(List<Ss_HairStoreData> list, String open_id, String filter_type_id, String filter_attr_id, String order_condition, String cat_id, String cat_level, String keyword);
    public abstract  Result getStorePics(StorePicsAndLocBean storePicsAndLocBean, long userId);
    public abstract Result getNewsDataCount(String user_id);
    public abstract  Result getTkOption(List<Ss_Tk_type> list1, List<Ss_Tk_reason> list2);
    public abstract  Result setUserRemark(String open_id, String user_id, String remark_user_id);
    /**
     * Uses a nullable Integer pageSize here as well.
     */
    public abstract Result getRedPacket(List<Ss_RedPacket> list, String open_id, String seller_id, Integer pageSize);
    public abstract Result getHairs(List<HairBean> list, long storeId);
    public abstract Result getCoinExchangeList(List<CoinExchangeBean> list, String open_id, int user_type);
    public abstract  Result getMsgsNCmts_notRead(UnreadBean unreadBean);
    /**
     * Takes a boolean refresh instead of a page number, unlike its neighbours that take an int
     * page.
     */
    public abstract Result getProShowList(int type, boolean refresh, List<ShareImageBean> list, String userId);
    public abstract Result getWeShowList(int page, List<ShareImageBean> list, int type);
    public abstract Result getProShowList_byHairer(int type, int page, List<HairerListBean> list, String searchUserId, SearchBean searchBean, String searchKey, String cityName);
    public abstract Result getProShowList_byHairer_keyword(int type, int page, List<HairerListBean> list, String keyword, String cityName);
    /**
     * Takes lat and lng as doubles here, whereas getNearStore takes its coordinates as Strings.
     */
    public abstract Result getZeroBuyList(List<ShareImageBean> list, String searchUserId, int type, String searchKey, int page, SearchBean search, double lat, double lng);
    public abstract Result getUserShares(long targetId, int page, List<ShareImageBean> list);
    public abstract Result getRaiseList(long userId, int page, List<ShareImageBean> list);
    public abstract Result showRaise(long shareId, boolean show);
    public abstract Result getRaiseUsers(long shareId, int page, List<SimpleUserBean> list);
    public abstract Result getCheckCode(String user_id);
    /**
     * Second getOrderDetail overload. A call with a String and a ZOrderBean resolves here, not to
     * the list-based form.
     */
    public abstract Result getOrderDetail(String user_id, ZOrderBean orderBean);
    /**
     * Receives the whole order bean rather than separate fields.
     */
    public abstract Result setOrderPay(
            ZOrderBean order);

    public abstract Result setOrderDelete(String orderId, String user_id);

    public abstract Result setConfirmOrder(String orderId);
    public abstract Result setEvaluateData(String open_id, String order_item1_id, String sign, String user_id, String order_evl1_speed, String order_evl1_log, String order_evl1_position, String order_evl1_service, String order_evl1_environment, String order_evl1_scope, String order_evl1_sk, String is_hair, String is_product);
    public abstract Result getProject(List<Ss_CateData> list1, List<Ss_HairData> list2, List<Ss_ItemsData> list3, List<Ss_ItemsBannerData> list4);
    public abstract Result setOrderTK(Ss_Refund_detail ss_refund_detail, String open_id, String cart_type, String storeorder_id, String order_id, String sign, String user_id, String stock_num);
    public abstract Result getProjectDetail(Ss_ItemsDetail_Detail detail, List<Ss_ItemsDetail_DesignPrice> list2, List<Ss_ItemsDetail_RelItems> list3, List<Ss_ItemsDetail_Evl> list4, String item_id, String userId);
    /**
     * Returns nothing, so callers get no status they could pass to checkAvailable.
     */
    public abstract void Test(Ss_ItemsDetail_Detail detail);
    public abstract Result getProjectOrder(Ss_OrderInfo orderinfo, String main_order_id, String stocksale_status, String order_userid, String order_userip, String item_id, String sign, String user_id, String layout_id, String prom_param1, String prom_param2, String prom_param3, String config_data);
    /**
     * Overloaded with the next method. This form takes paging strings and a String user id, while
     * the next takes a long open_id and a boolean. A String second argument selects this one.
     */
    public abstract Result getOrderList(List<Ss_OrderDetailInfo> list, String page_index, String page_limit, String user_id);
    /**
     * isUseServer is passed in by the caller; its effect is left to the implementation.
     */
    public abstract Result getOrderList(List<ZOrderBean> list, long open_id, String user_id,  boolean isUseServer);
    public abstract Result setOrderHair(String status, String user_id);
    public abstract  Result setOrderStatusUpdate(String orderId, String user_id, String status);
    public abstract Result getCollectList(List<Ss_ItemsData> list, String open_id, String data_type, String filiter_time, String seller_id, int page);
    public abstract Result setCollect(String good_id, String user_id, String sign);
    public abstract Result getUserCenterData(Ss_PersonalCenterBean personalCenterBean, String user_id);
    public abstract Result getUserHomeData(Ss_PersonalHomeBean personalHomeBean, String user_id_home, String open_id);
    public abstract Result getShopping(List<Ss_ItemsBannerData> list2, List<Ss_ItemsData> plist1, List<Ss_ItemsData> plist2);
    public abstract Result getShopSpecial(List<Ss_ItemsData> list, String page_index);
    /**
     * url_path is passed as a String beside the filter and item lists.
     */
    public abstract Result getShopSubCate(List<Ss_SubCateData> filter_cat_data, List<Ss_ItemsData> lists, String url_path, String page_index);
    public abstract Result getShopCate(List<Ss_CateData> cateData, List<Ss_SubCateData> subCateData, List<Ss_ItemsData> topItems);
    public abstract Result getCirceFriends(List<Ss_FriendBean> list, String user_id, String item_id);
    public abstract Result getCirceShare(List<Ss_CircleBean>  list, Ss_UserBean ss_userBean, String sign, String shop_id, String user_id_sh, String item_id);

    /**
     * The int type goes with the address list and user id; its accepted values are not fixed here.
     */
    public abstract Result getAddress(List<Ss_AddressInfo> list, String user_id, int type);
    public abstract Result setDefaultAddress(String user_id, String default_id);
    /**
     * The image travels as a String argument, not a File, in both the avatar and circle-image
     * setters.
     */
    public abstract Result setUserAvatarImg(String user_id, String image_base);
    public abstract Result setUserCircelImg(String user_id, String image_base);
    public abstract Result setUserAddress(String user_id, String area_id, String city_id, String city_name, String cat_data, String use_address);
    public abstract Result getDefaultAddress(Ss_AddressInfo ss_addressInfo, String user_id);
    public abstract Result setUserAddressDel(String addressId);
    public abstract Result setOrderEvaluate(List<String> ll1, String user_id, String share_data, String current_good_id, String order_id);
    public abstract Result setHairPraise(String item_id, String user_id);
    public abstract  Result setUserMember(String sign, String user_id, String item_id, String member_id, String member_time, String is_renew);
    public abstract  Result getUserScore(List<Ss_MyScoreBean> list, String user_id);
    public abstract  Result setFavUser(String user_id, String focus_user_id);
    public abstract  Result getMemberDef();
    public abstract  Result getFeedback(List<FeedBack> list, long user_id);
    public abstract  Result getAllArea(List<Ss_AreaItems> list);
    /**
     * Coordinates come in as doubles with the user id and bean.
     */
    public abstract  Result getUserInfoByDis(long user_id, UserInfoBean user, double dlat, double dlng);
    public abstract  Result getCity(List<Ss_AreaItems> list, String area_id);
    public abstract Result setWorkState(String state);
    public abstract  Result setBalanceList();
    public abstract Result getWorkState();
    public abstract  Result getVerifyUser(UserVerifyBean bean);

    /**
     * Returns a List directly, with no Result. A caller cannot tell a failed call from an empty
     * list through this signature alone.
     */
    public abstract List<AddressBean> getProvinces();

    /**
     * Same direct-list form, keyed by a long parent id.
     */
    public abstract List<AddressBean> getCities(long pid);

    public abstract  Result getUserInfo(long userId, UserInfoBean bean);

    public abstract  Result setVerifyUser(UserVerifyBean bean);

    public abstract  Result getNotifyList(List<GeTuiBean> gtlist, int page);
    public abstract  Result deleteNotify(long userId, long gtId);

    /**
     * The int type and long id are passed together; their meaning is fixed by the implementation.
     */
    public abstract  Result getComment(int type, long id, List<CommentBean> list);

    public abstract  Result sendComment(long uId, long agId, String content, long repId);
    public abstract  Result deleteMessage(long userId, long ID);

    public abstract  Result bindGT(String cid);
    public abstract  Result passBind(long userId, boolean isBind);
    public abstract  Result bindTarget(long targetId, boolean isBind);
    /**
     * The weibo int is meant to take a WEIBO_ constant, together with that account's token.
     */
    public abstract  Result bindWeibo(boolean isBind, int weibo, String token);
    public abstract  Result getOrderCheckCode(List<Ss_CheckCodeBean> list, String user_id);
    public abstract  Result getEvaluateList(List<ZEvaluateBean> list, String user_id, long store_id,int page);
    public abstract  Result getValuationList(List<ValuationBean> list, long uId, int sOrH);
    public abstract  Result getBalanceList(List<ZOrderBean> list);
    public abstract  Result giveValuation(long uId, String content);
    public abstract  Result setHairCard(String shop_id, String user_id, String sign, String order_id, String item_id, String page_index, String page_limit);
    /**
     * First of two setShopOrder overloads. After the order bean it takes twelve Strings, ending in
     * layout_id and prom_param3.
     */
    public abstract  Result setShopOrder(Ss_OrderInfo ss_orderinfo,String total_fee, String give_integral, String use_integral, String give_balance,
                          String use_balance, String main_order_id, String order_userid,
                          String order_userip, String user_data_id_card, String out_time, String layout_id,
                          String prom_param3);
    /**
     * The longer overload takes sixteen Strings after the order bean: prom_param1, prom_param2,
     * config_data and config_data_type join prom_param3. Java chooses between the two by argument
     * count alone.
     */
    public abstract  Result setShopOrder(Ss_OrderInfo ss_orderinfo, String total_fee, String give_integral, String use_integral, String give_balance,
                                          String use_balance, String main_order_id, String order_userid,
                                          String order_userip, String user_data_id_card, String out_time, String layout_id,
                                          String prom_param1, String prom_param2, String prom_param3, String config_data, String config_data_type);
    public abstract  Result getAttentionList(List<UserInfoBean> list);
    public abstract  Result showAttention(boolean isAttention, long uId, long ID);
    public abstract  Result getFollowList(long userId, int page, int pageSize, List<SimpleUserBean> list);
    public abstract Result getFansList(long userId, int page, int pageSize, List<SimpleUserBean> list);
    public abstract  Result getReserveList(List<ReserveBean> reserveBeanList, long storeId, long hairerOorL);
    /**
     * Takes a Map from String to Integer named counts, next to the store and hairer ids.
     */
    public abstract  Result getReserveCnts(Map<String, Integer> counts, long storeId, long hairerOorL);
    public abstract  Result setReserveState(long reserveId, int state, String content);
    public abstract  Result loginIn(String mobile, String password);
    public abstract  Result loginIn_withWeibo(int weibo, String token);
    public abstract  Result syncLoginInfo();

    public abstract  Result updateCoin(long userId, double amount);
    public abstract  Result updateCoinByTitle(long userId, double amount, int isAdd, String title);
    public abstract  Result get_code(String mobile, String type);
    /**
     * Takes a latitude alone as a double, with no longitude.
     */
    public abstract  Result register_withObj(RegBean bean, double lat);

    public abstract  Result registeruser(Ss_UserBean bean);
    public abstract  Result register_forgetpwd(RegBean bean, String page);

    public abstract  Result checkUpdate(UpdateBean updateBean);
    public abstract  Result searchPrice(List<UserInfoBean> list, String userName,int sType, int page, long sPrice, double dlat, double dlng);
    public abstract  Result feedback(String content);
    public abstract  Result uploadHairerDate(List<MyItem> items, List<String> stringList, List<MyActivity> activities, String token);
    public abstract  Result getHairerData(List<MyItem> items, List<String> stringList, List<MyActivity> activities, long hUid);
    public abstract  Result getHairerCount(String user_id, List<String> numList);
    public abstract  Result addStorePic(String imgPath, StorePicBean picBean);
    public abstract  Result delStorePic(long id);
    public abstract  Result getRecommendApps(List<RecommendAppBean> list);
    public abstract  Result setAvatar(String imageUrl);
    public abstract  Result BangDingPhone_set(long userId, String phone);
    public abstract  Result updatepsw(String oldPsw, String newPsw);
    public abstract  Result getHairPackages(List<HairPkgBean> list, List<Long> giveIds);

    /**
     * Returns a bare int with no Result, so a failure can only come back as some int value.
     */
    public abstract int getUnlookHairCount();

    /**
     * Returns an int array with no Result. Its length and slot meanings are fixed by the
     * implementation.
     */
    public abstract int[] getMsgCount();

    public abstract  Result getDialogList(long targetId, int type, List<MessageItemBean> list2);
    public abstract  Result getHairers_InSalon(long shopId, List<SimpleUserBean> list);
    /**
     * Takes an UploadProgressListener and an Activity, unlike the other calls, which pass no
     * callback or screen.
     */
    public abstract  Result sendMsgImage(long targetId, String messageId, UploadProgressListener callback, Activity context);
    public abstract  Result sendMsgText(long targetId, String content);
    public abstract  Result getMessageList(long userId, int page, List<MessageBean> list2);
    public abstract  Result updatePos(double lat, double lng);
    public abstract  Result publishShareImage(ShareImageBean shareImage, String scopeType);
    public abstract  Result changePwd(long userId, String oldPsw, String newPsw, String pageType);
    /**
     * Twelve parameters of mixed types; sex and age are ints, isOpen is a boolean and the prices
     * come as a UserInfoBean.PriceList.
     */
    public abstract  Result changeInfo(long userId, String nickName, int sex, int age, String signature, String address,
                                       String phone, String storeName, String storeAddress, boolean isOpen, String workTime,
                                       UserInfoBean.PriceList priceList);
    public abstract  Result resetPassword(String mobile, String checkCode, String password);
    public abstract  Result reserve(long hairerId, long userId, int isKeep, String name, String content, String type);
    public abstract  Result getAds(AdsKeywordsBean adsKeywordsBean, long userId);
    public abstract  Result searchForShareList(int dataType, int pageIndex, List<UserInfoBean> userInfos);
    /**
     * Mixes ints, a long store id, doubles for position and Strings for city and sign, so argument
     * order matters beyond type checks.
     */
    public abstract  Result searchForUsers(String keyword, int type, int subType, long storeId, List<UserInfoBean> userInfos, double dlat, double dlng, String cityId, String sign);
    public abstract  Result searchHair(String keyword, int page, List<ShareImageBean> list);
    public abstract  Result setShopInfo(ShopBean shopBean);
    public abstract Result getShopInfo(ShopBean shopBean);
    public abstract Result getStoreDetail(Ss_ShopHair ss_shopHair, String user_id, String dlat, String dlng);
    public abstract Result getProjectClass(List<Ss_ItemsData> list, String classId, String page_index, int itemId);
    public abstract Result getAllEvaluate(List<Ss_ItemsDetail_Evl> list, String itemId, String type);
    public abstract Result getHomeHair(Ss_HairHome ss_hairHome, String page_index, String home_id);
    public abstract Result setUpdatePassWord(String user_id, String oldPwd, String newPwd);
    /**
     * Takes the trade password together with the recharge amount in one call.
     */
    public abstract Result setUserAmount(String user_id, String recharge_money, String trade_password);
    public abstract Result getBalance();
    /**
     * The int count comes after the records list and user id.
     */
    public abstract Result getMyCoins(List<MyRecord> myRecords, long userId, int count);
    public abstract Result getMyRecords(List<MyRecord> myRecords, long userId);
    public abstract Result updateUserSetting(String user_id, String nickname, String sex, String style_desc, String style_img, String share_data);
    public abstract Result getThird_User_Login(String user_type, String user_nickname, String user_face, String user_unique_id, String sign);
    public abstract Result setThird_User_Bind(String user_id, String user_type, String user_nickname, String user_face, String user_unique_id);
    public abstract Result setThird_Cancel_Bind(String user_id, String user_type);
    public abstract Result setJoin_Amountpay(String user_id, String order_id);
    public abstract Result setJoin_Wxprepay(Ss_OrderInfo ss_orderInfo, String user_id);
    public abstract Result getJoinDetail(List<Ss_PayCountUserInfo> list, String order_id);
    /**
     * Simplest publish form. It takes a long shop_id and a boolean is_private, while sharePublish2
     * takes both as Strings.
     */
    public abstract Result sharePublish(String content_text, String item_id, long shop_id, boolean is_private, String imgIds);

    /**
     * Takes eleven parameters, ending in item_content; item_id is a long and the rest are Strings.
     */
    public abstract Result sharePublish2(String share_content_text, long item_id, String shop_id, String user_id,
                                         String share_data_id, String share_data_content, String is_private,
                                         String share_content_bar_id, String item_type, String long_scale, String item_content);

    /**
     * Shares its first ten parameters with sharePublish2, then adds an int first filter id, a
     * String second filter id, an int display and an areaId.
     */
    public abstract Result sharePublishZeroBuy(String share_content_text, long item_id, String shop_id, String user_id,
                                               String share_data_id, String share_data_content, String is_private,
                                               String share_content_bar_id, String item_type, String long_scale,
                                               int first_filer_id, String second_filer_id, int display, String areaId);

    /**
     * Shares the same ten leading parameters, then adds an int coinCount and a renovation String.
     */
    public abstract Result sharePublishCoinExchange(String share_content_text, long item_id, String shop_id,
                                                    String user_id, String share_data_id, String share_data_content,
                                                    String is_private, String share_content_bar_id, String item_type,
                                                    String long_scale, int coinCount, String renovation);

    public abstract Result getDIYClassList(List<DiyClassBean> list);

    /**
     * openFilter is an int here.
     */
    public abstract Result getDIYArticleList(List<DiyArticleBean> list, int openFilter, int index);

    /**
     * openFilter is a boolean here, so the two DIY list calls accept different argument types
     * under the same parameter name.
     */
    public abstract Result getDIYList(List<DIYBean> list, boolean openFilter, int index);

}
