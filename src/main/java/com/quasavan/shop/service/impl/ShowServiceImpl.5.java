package com.quasavan.shop.service.impl;

import android.util.Log;
import com.quasavan.shop.bean.DiyClassBean;
import com.quasavan.shop.bean.MessageBean;
import com.quasavan.shop.bean.MessageItemBean;
import com.quasavan.shop.bean.ShareImageBean;
import com.quasavan.shop.bean.UserVerifyBean;
import com.quasavan.shop.bean.ZEvaluateBean;
import com.quasavan.shop.bean.ZOrderBean;
import com.quasavan.shop.database.StoredData;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.utils.JsonUtil;
import java.util.HashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Service calls for sharing, messages, orders, evaluations, verification and balances,
 * each building a JSON request and parsing the reply.
 */
public class ShowServiceImpl extends ShowService {

    @Override
    public Result showRaise(long shareId, boolean toRaise) {
        JSONObject json = new JSONObject();

        try {
            json.put("action", "share_fav_set");
            // Request building sits in an empty catch, so if the login info is missing the uid is
            // left out and the request is still sent.
            json.put("uid",  StoredData.getThis().getLoginInfo().getUid());
            json.put("share_id",  shareId);
            // true is sent as type 1 (set) and false as type 0 (clear).
            json.put("type", (toRaise ? 1 : 0));
        } catch (Exception e) {
        }

        String stat = json.toString();
        Result rst = new Result();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            // The server reports failure with status 0. resultCode 3 then carries the server's
            // message, and 2 means the request or parse threw. Any other status leaves the Result
            // at its defaults.
            if (0 == jsonRet.getInt("status")) {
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
    public Result getMessageList(long uid, int nextPage, List<MessageBean> lpListMsgs) {
        JSONObject json = new JSONObject();

        try {
            json.put("action", "user_msg_list_get");
            json.put("uid", uid);
            json.put("page", nextPage);
        } catch (Exception e) {
        }

        String stat = json.toString();
        Result rst = new Result();
        try {
            JSONArray jsonRet = new JSONArray(doRequest(stat));

            JsonUtil.parseMsgList(jsonRet, lpListMsgs);
        } catch (Exception e) {
            e.printStackTrace();
            rst.resultCode = 2;
        }
        return rst;
    }

    @Override
    public Result getDialogList(long tuid,int nextPage, List<MessageItemBean> listMsgItem) {
        JSONObject json = new JSONObject();

        try {
            json.put("action", "user_msg_get");
            json.put("uid",  StoredData.getThis().getLoginInfo().getUid());
            json.put("tuid",  tuid);
            json.put("page",  nextPage);
        } catch (Exception e) {
        }

        String stat = json.toString();
        Result rst = new Result();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            // The else branch only logs, so in both cases the parsing below still runs.
            if (0 == jsonRet.getInt("status")) {
                rst.resultCode = 3;
                rst.msg = jsonRet.getString("message");
            }else {

                Log.e("info","result = "+jsonRet.getJSONArray("result").toString());
            }

            // This parse runs even after a status-0 reply. A failure reply without a "result"
            // array throws here, so resultCode 3 set above is replaced by 2.
            JsonUtil.parseMsgItemList(jsonRet.getJSONArray("result"), listMsgItem);
        } catch (Exception e) {
            e.printStackTrace();
            rst.resultCode = 2;
        }


        return rst;
    }

    @Override
    public Result getDIYClassList(List<DiyClassBean> diyBeans) {

        JSONObject json = new JSONObject();

        try {
            json.put("action", "diy_class_get");
        } catch (Exception e) {
        }

        String stat = json.toString();
        Result rst = new Result();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            if (0 == jsonRet.getInt("status")) {
                rst.resultCode = 3;
                rst.msg = jsonRet.getString("message");
            }else {
                JsonUtil.parseDIYClassList(jsonRet.getJSONArray("result"), diyBeans);
            }
        } catch (Exception e) {
            e.printStackTrace();
            rst.resultCode = 2;
        }


        return rst;
    }

    @Override
    public Result getOrderList(List<ZOrderBean> articleBeans, long uid, String Status,boolean isVerifyHair) {

        JSONObject json = new JSONObject();

        try {
            json.put("action", "busi_order_get");
            // When isVerifyHair is true, the id is sent as "hair_uid" instead of "uid", so orders
            // are looked up from that side.
            if(!isVerifyHair){
                json.put("uid", uid);
            }else{
                json.put("hair_uid", uid);
            }

            // A status of "-1" leaves the status filter out of the request. Status must not be
            // null, because the equals call would throw and leave the request without the filter.
            if(!Status.equals("-1")) {
                json.put("status", Status);
            }

        } catch (Exception e) {
        }

        String stat = json.toString();
        Result rst = new Result();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            // The catch block below is empty, so a failed request or parse gives back a Result
            // with its default code, as if the call had succeeded. The list may then be partly
            // filled.
            if (0 == jsonRet.getInt("status")) {
                rst.resultCode = 3;
                rst.msg = jsonRet.getString("message");
            }else {

                JsonUtil.parseOrderList(jsonRet.getJSONArray("result"), articleBeans);
            }
        } catch (Exception e) {
        }


        return rst;
    }

    @Override
    public Result getEvaluateList(List<ZEvaluateBean> articleBeans, String type,long id,int evalMode) {

        JSONObject json = new JSONObject();

        try {
            json.put("action", "busi_evaluate_list_get");


            // evalMode 0 looks up evaluations by user id, and any other value looks them up by
            // share id. A type of "-1" sends no type filter.
            if(evalMode==0){
                json.put("uid",id);
            }else{
                json.put("share_id", id);
            }

            if(!type.equals("-1")) {
                json.put("type", type);
            }

        } catch (Exception e) {
        }

        String stat = json.toString();
        Result rst = new Result();
        try {
            // As in getOrderList, exceptions are swallowed here and do not set resultCode 2.
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            if (0 == jsonRet.getInt("status")) {
                rst.resultCode = 3;
                rst.msg = jsonRet.getString("message");
            }else {

                JsonUtil.parseEvaluateList(jsonRet.getJSONArray("result"), articleBeans);
            }
        } catch (Exception e) {
        }


        return rst;
    }

    @Override
    public Result getWorkState() {
        JSONObject json = new JSONObject();

        try {
            json.put("action", "setting_info_get");
            json.put("uid", StoredData.getThis().getLoginInfo().getUid());
        } catch (Exception e) {
        }

        String stat = json.toString();
        Result rst = new Result();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            if (0 == jsonRet.getInt("status")) {
                rst.resultCode = 3;
                rst.msg = jsonRet.getString("message");
            } else {
                // On success the work-state value comes back as a string in msg.
                rst.msg = jsonRet.getString("result");
            }
        } catch (Exception e) {
            e.printStackTrace();
            rst.resultCode = 2;
        }

        return rst;
    }

    @Override
    public Result setWorkState(String busy) {
        JSONObject json = new JSONObject();

        try {
            json.put("action", "setting_info_set");
            json.put("uid", StoredData.getThis().getLoginInfo().getUid());
            json.put("busy", busy);
        } catch (Exception e) {
        }

        String stat = json.toString();
        Result rst = new Result();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            if (0 == jsonRet.getInt("status")) {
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
    public Result setOrderDelete(String oid,String Status) {

        JSONObject json = new JSONObject();

        try {
            json.put("action", "busi_order_delete");
            json.put("oid", oid);
            // The current status is sent along with the oid, so the server can check which state
            // the order is deleted from.
            json.put("curstatus", Status);
        } catch (Exception e) {
        }

        String stat = json.toString();
        Result rst = new Result();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            if (0 == jsonRet.getInt("status")) {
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
    public Result setOrderStatusUpdate(String oid,String newStatus,String Status) {
        JSONObject json = new JSONObject();

        try {
            json.put("action", "order_status_update");
            json.put("oid", oid);
            json.put("status", newStatus);
            // "status" is the target state and "curstatus" is the state the caller believes the
            // order is in now.
            json.put("curstatus", Status);
        } catch (Exception e) {
        }

        String stat = json.toString();
        Result rst = new Result();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            if (0 == jsonRet.getInt("status")) {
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
    public Result publishShareImage(ShareImageBean imgbean,String imgSrc){
        Result rst = new Result();

        JSONArray arrImgs = new JSONArray();

        try {
            // If the upload reply has a status other than 1, no picture is added and publishing
            // goes ahead with an empty "pics" array. Only an exception during upload or parsing
            // stops the method early with code 2.
            JSONObject jsonImg = new JSONObject(uploadImg(imgSrc,""));
            if (1 == jsonImg.getInt("status")) {
                arrImgs.put(jsonImg.getJSONObject("result").getString("imgs"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            rst.resultCode = 2;
            return rst;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("uid",StoredData.getThis().getLoginInfo().getUid());

            json.putOpt("pics", arrImgs);

            json.put("proc_type", imgbean.getproc_type());

            json.put("item_name", imgbean.getitem_name());
            json.put("hair_size", imgbean.gethair_size());
            json.put("face_type", imgbean.getface_type());
            json.put("sex", imgbean.getsex());
            json.put("shop_price",imgbean.getshop_price());
            json.put("price", imgbean.getPrice());
            json.put("commision",imgbean.getCommision());

            // Any proc_type other than "hair" is published as a disc with action publish_disc_set,
            // and "disc_one" is sent as type1 "meifa", every other value as "mf". "hair" uses
            // publish_share_set, which names its title field "title1" and its body "content". The
            // code throws NullPointerException when proc_type is null, and because the catch is
            // empty the request then goes out without an action.
            if(!imgbean.getproc_type().equals("hair")){ // 如果分享类型不是hair--》传disc

                json.put("action", "publish_disc_set");
                if(imgbean.getproc_type().equals("disc_one")){
                    json.put("type1", "meifa");

                }else{
                    json.put("type1", "mf");
                }
                json.put("title", imgbean.getTitle());
                json.put("desc", imgbean.getContent());
                json.put("waste", imgbean.getWaste());
                json.put("persist", imgbean.getPersist());
                json.put("num", imgbean.getNum());

                json.put("over", imgbean.getOver());

                json.put("phone", "");
                json.put("address", "");
                json.put("top", "10");

                json.put("coin",imgbean.getcoin());

            }else{
                json.put("action", "publish_share_set");  // action 设置不同

                json.put("title1", imgbean.getTitle());
                json.put("content", imgbean.getContent());
                json.put("waste", imgbean.getWaste());
                json.put("persist", imgbean.getPersist());
                json.put("phone", "");
                json.put("address", "");
                json.put("orderTime", "");
            }


        } catch (Exception e) {
        }

        String stat = json.toString();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            if (0 == jsonRet.getInt("status")) {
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
    public Result setOrderEvaluate(List<String> imgToShare,String content,String level,String share_id,String oid) {
        Result rst = new Result();

        String arrImgs = "";
        try {
            // The image paths are uploaded one at a time, and the returned "imgs" values are
            // joined with ";", for example "a.jpg;b.jpg". Uploads whose status is not 1 are
            // skipped without a separator. Any exception aborts the whole evaluation with code 2,
            // even when some images were already uploaded.
            for(int i=0;i<imgToShare.size();i++){

                JSONObject jsonImg = new JSONObject(uploadImg(imgToShare.get(i), ""));
                if (1 == jsonImg.getInt("status")) {
                    if(!arrImgs.isEmpty()){
                        arrImgs = arrImgs + ";";
                    }
                    arrImgs = arrImgs + jsonImg.getJSONObject("result").getString("imgs");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            rst.resultCode = 2;
            return rst;
        }

        JSONObject json = new JSONObject();
        try {

            json.put("action","busi_evaluate_set");
            json.put("pics",arrImgs);
            json.put("content",content);
            json.put("uid",StoredData.getThis().getLoginInfo().getUid());
            json.put("level", level);
            json.put("share_id",share_id);
            json.put("oid",oid);


        } catch (Exception e) {
        }

        String stat = json.toString();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            if (0 == jsonRet.getInt("status")) {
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
    public Result setOrderPay(ZOrderBean order) {
        JSONObject json = new JSONObject();

        try {
            json.put("action", "busi_order_set");
            json.put("uid",  StoredData.getThis().getLoginInfo().getUid());
            json.put("share_id", order.getshare_id());
            json.put("pay_amount", order.getpay_amount());
            json.put("pay_coin", order.getpay_coin());
            json.put("num", order.getnum());
            json.put("status", order.getstatus());
            json.put("pay_mode", order.getpay_mode());
            // Without an existing oid an empty "oid" is still sent, so the key is always present
            // in the request.
            if(null != order.getoid() && !order.getoid().isEmpty()){
                json.put("oid", order.getoid());
            }else{
                json.put("oid", "");
            }
        } catch (Exception e) {
        }

        String stat = json.toString();
        Result rst = new Result();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            if (0 == jsonRet.getInt("status")) {
                rst.resultCode = 3;
                rst.msg = jsonRet.getString("message");
            }else {
                // How the success reply is read depends on pay_mode. With "0", "result" is a plain
                // string that goes to msg. With "2", "result" is a string stored on the order
                // through setsWeixin. Any other mode treats "result" as an object and copies
                // title, order_no and pay_amount back into the order. In the last two cases msg
                // holds the returned "oid".
                if(order.getpay_mode().equals("0")) {
                    rst.msg = jsonRet.getString("result");
                }else{   //微信支付signvalue和支付宝不同
                    if(order.getpay_mode().equals("2")) {
                        rst.msg = jsonRet.getString("oid");

                        order.setsWeixin(jsonRet.getString("result"));
                    }else{
                        rst.msg = jsonRet.getString("oid");
                        // From here on jsonRet points at the nested result object. optString
                        // returns an empty string instead of throwing when one of the three fields
                        // is missing.
                        jsonRet = jsonRet.getJSONObject("result");
                        order.settitle1(jsonRet.optString("title"));
                        order.setorder_no(jsonRet.optString("order_no"));
                        order.setpay_amount(jsonRet.optString("pay_amount"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            rst.resultCode = 2;
        }

        return rst;
    }

    @Override
    public Result getOrderDetail(String oid,ZOrderBean order) {
        JSONObject json = new JSONObject();

        try {
            json.put("action", "busi_order_detail_get");
            json.put("oid", oid);
        } catch (Exception e) {
        }

        String stat = json.toString();
        Result rst = new Result();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            if (0 == jsonRet.getInt("status")) {
                rst.resultCode = 3;
                rst.msg = jsonRet.getString("message");
            }else {

                // jsonRet is reassigned to the inner result object. "piclist" has to be an object
                // inside it, or the parse throws and gives code 2 after parseOrderBean may already
                // have filled the order.
                jsonRet = jsonRet.getJSONObject("result");
                JsonUtil.parseOrderBean(jsonRet, order);
                JSONObject objImg = jsonRet.getJSONObject("piclist");

                JsonUtil.parseShareImage(objImg, order.getShareImageBean());
           }
        } catch (Exception e) {
            e.printStackTrace();
            rst.resultCode = 2;
        }

        return rst;
    }

    @Override
    public Result getVerifyUser(UserVerifyBean vuser) {
        JSONObject json = new JSONObject();

        try {
            json.put("action", "verify_user_get");
            json.put("uid",  StoredData.getThis().getLoginInfo().getUid());
        } catch (Exception e) {
        }

        String stat = json.toString();
        Result rst = new Result();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            if (0 == jsonRet.getInt("status")) {
                rst.resultCode = 3;
                rst.msg = jsonRet.getString("message");
            }else {
                // The verification data sits two levels deep, at result.info. Any other shape ends
                // in code 2.
                JsonUtil.parseUserVerifyBean(jsonRet.getJSONObject("result").getJSONObject("info"),vuser);
            }
        } catch (Exception e) {
            e.printStackTrace();
            rst.resultCode = 2;
        }

        return rst;
    }

    @Override
    public Result setVerifyUser(UserVerifyBean vuser) {
        Result rst = new Result();

        JSONArray arrImgs = new JSONArray();

        try {
            // Only the single path from getpics is uploaded. A non-1 upload status leaves "pics"
            // as an empty array, and the verification is still submitted.
            JSONObject jsonImg = new JSONObject(uploadImg(vuser.getpics(), ""));
            if (1 == jsonImg.getInt("status")) {
                arrImgs.put(jsonImg.getJSONObject("result").getString("imgs"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            rst.resultCode = 2;
            return rst;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("action", "verify_user_set");
            json.put("uid", StoredData.getThis().getLoginInfo().getUid());
            json.put("cardID", vuser.getcardID());
            json.put("status", vuser.getstatus());
            json.put("backCard", vuser.getbackCard());
            json.put("belong_bank", vuser.getbelong_bank());

            json.put("realname", vuser.getrealname());
            json.put("pics", arrImgs);

        } catch (Exception e) {
        }

        String stat = json.toString();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            if (0 == jsonRet.getInt("status")) {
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
    public Result getBalance() {
        JSONObject json = new JSONObject();

        try {
            json.put("action", "balance_amount_get");
            json.put("uid",  StoredData.getThis().getLoginInfo().getUid());
        } catch (Exception e) {
        }

        String stat = json.toString();
        Result rst = new Result();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            if (0 == jsonRet.getInt("status")) {
                rst.resultCode = 3;
                rst.msg = jsonRet.getString("message");
            }else {
                 jsonRet = jsonRet.getJSONObject("result");
                rst.msg = jsonRet.getString("info");
                // state joins two balance fields as "info_ytx;info_txz", so callers must split on
                // ";". A missing field throws, and the result is then code 2.
                rst.state = jsonRet.getString("info_ytx")+";"+jsonRet.getString("info_txz");
            }
        } catch (Exception e) {
            e.printStackTrace();
            rst.resultCode = 2;
        }
        return rst;
    }

    @Override
    public Result getDistribution(HashMap hm) {
        JSONObject json = new JSONObject();

        try {
            json.put("action", "get_distribution_share");
            json.put("uid",  StoredData.getThis().getLoginInfo().getUid());
        } catch (Exception e) {
        }

        String stat = json.toString();
        Result rst = new Result();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            if (0 == jsonRet.getInt("status")) {
                rst.resultCode = 3;
                rst.msg = jsonRet.getString("message");
            }else {
               JSONArray ajsonRet = jsonRet.getJSONArray("result");

                for(int i=0;i<ajsonRet.length();++i){
                    JSONObject ojb = ajsonRet.getJSONObject(i);

                    // Each result entry is matched on its "type" field: "0" entries carry one
                    // amount per "cmm_level" ("1", "2" or "3"), and "1" entries fill the count
                    // keys. The comparison is Object.equals against a String, so only values the
                    // JSON parser returns as strings match, and a numeric 0 or 1 in the reply
                    // matches neither branch.
                    if(ojb.get("type").equals("0")){
                       if(ojb.get("cmm_level").equals("1")){
                           hm.put("famount",ojb.get("amount"));
                       }else if(ojb.get("cmm_level").equals("2")){
                           hm.put("samount",ojb.get("amount"));
                       }else if(ojb.get("cmm_level").equals("3")){
                           hm.put("tamount",ojb.get("amount"));
                       }
                    }else if(ojb.get("type").equals("1")){
                        // For type "1" the three count keys are read from three different fields
                        // ("cnt", "amount", "cmm_level") of the same entry. A later type "1" entry
                        // overwrites the counts written by an earlier one.
                        hm.put("fcount",ojb.get("cnt"));
                        hm.put("scount",ojb.get("amount"));
                        hm.put("tcount",ojb.get("cmm_level"));
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            rst.resultCode = 2;

        }
        return rst;
    }

    @Override
    public Result getBalanceList(List<ZOrderBean> articleBeans) {
        JSONObject json = new JSONObject();

        try {
            json.put("action", "busi_balance_get");
            json.put("uid",  StoredData.getThis().getLoginInfo().getUid());

        } catch (Exception e) {
        }

        String stat = json.toString();
        Result rst = new Result();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            if (0 == jsonRet.getInt("status")) {
                rst.resultCode = 3;
                rst.msg = jsonRet.getString("message");
            } else {

                // A null or absent "result" is treated as an empty balance list and left alone,
                // rather than being parsed and failing.
                if(!jsonRet.isNull("result"))
                    JsonUtil.parseOrderList(jsonRet.getJSONArray("result"), articleBeans);
            }
        } catch (Exception e) {
            e.printStackTrace();
            rst.resultCode = 2;
        }
        return rst;
    }

    @Override
    public Result setBalanceList() {
        JSONObject json = new JSONObject();

        try {
            json.put("action", "busi_balance_set");
            json.put("uid",  StoredData.getThis().getLoginInfo().getUid());

        } catch (Exception e) {
        }

        String stat = json.toString();
        Result rst = new Result();
        try {
            JSONObject jsonRet = new JSONObject(doRequest(stat));
            if (0 == jsonRet.getInt("status")) {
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
