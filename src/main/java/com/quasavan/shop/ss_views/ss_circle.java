/*
 * Shows a paged social feed with a header row and one row per post, and lets the viewer like,
 * reply to, forward and delete posts and change their header background image. refresh() or
 * append() starts a worker thread that calls ShowServiceImpl.getCirceShare. That call fills
 * tmpItemsData with posts and mBackgroundUserBean with header data, then posts a code to handler.
 * On the main thread, handler merges tmpItemsData into mItemsDatas, which CircleItemAdapter
 * renders through its own reference to the same list. Like, reply and delete actions change the
 * local beans and views first, then start a background request whose result comes back to handler
 * as a numeric code. Worker threads read the shared fields uid, share_id, content, reply_share_id
 * and nextPage, so those fields must be set before a thread starts.
 */
package com.quasavan.shop.ss_views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lling.photopicker.PhotoPickerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.database.StoredData;
import com.quasavan.shop.listener.OnInnerClickListener;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_CircleBean;
import com.quasavan.shop.ss_bean.Ss_CircleReplyBean;
import com.quasavan.shop.ss_bean.Ss_LikeBean;
import com.quasavan.shop.ss_bean.Ss_UserBean;
import com.quasavan.shop.ss_utils.Util;
import com.quasavan.shop.ss_widget.EmojiParser;
import com.quasavan.shop.ss_widget.ParseEmojiMsgUtil;
import com.quasavan.shop.utils.UIHelper;
import com.quasavan.shop.widget.ss_GridView;
import com.pribebex.quasavan.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The screen opens in one of two modes, chosen from the "IsCircle" intent extra. If the extra is
 * missing or equals "IsCircle", the screen shows the signed-in viewer's own feed with share_id
 * "0". Any other value shows the feed of the user whose id arrives in the "share_id" extra. The
 * empty onClick and onLongClick overrides at the bottom only satisfy the two listener interfaces;
 * every real listener is an anonymous class.
 */
public class ss_circle extends BaseActivity implements OnClickListener, OnLongClickListener {
    // 加载数据成功
    private static final int WHAT_LOAD_CLASS_OK = 1;
    // 更新或者追加数据成功
    private static final int WHAT_APPEND_ARTICLE_OK = 2;
    // 更新或者追加数据失败
    private static final int WHAT_APPEND_ARTICLE_FAIL = 3;

    /**
     * A pull-to-refresh list: pulling down reloads page 1 and pulling up loads the next page,
     * through refreshListener2.
     */
    PullToRefreshListView mClassListView = null;
    /**
     * Holds mixed objects: an Ss_UserBean header at index 0 after a page-1 load, followed by
     * Ss_CircleBean posts. The adapter keeps this same reference, so any change here appears only
     * after notifyDataSetChanged.
     */
    List<Object> mItemsDatas = new ArrayList<Object>();
    /**
     * Each append thread replaces this with a fresh list before it calls the service. The handler
     * reads it on the main thread after code WHAT_APPEND_ARTICLE_OK to decide whether the page was
     * empty.
     */
    List<Ss_CircleBean> tmpItemsData = null;

    RelativeLayout footLayout = null;
    /**
     * This flag is static, so all instances of this activity share it. onResume reloads page 1
     * once when the flag is true and then resets it to false.
     */
    public static boolean IsRefresh=false;
    CircleItemAdapter mCircleItemAdapter = null;

    // 当前获取的数据的页码
    int nextPage = 1;
    // 频道ID
    String cate_id = "1";

    /**
     * "0" stands for no signed-in viewer. Click handlers compare against "0", and the value is
     * sent with every feed, like and reply request.
     */
    String uid = "0";
    /**
     * "0" selects the viewer's own feed. Any other value is the id of the user whose feed is
     * shown, and it is passed to getCirceShare.
     */
    String share_id = "0";
    /**
     * The avatar click compares this with share_id. In own-feed mode, "" never equals "0", so
     * tapping a poster opens that poster's feed with share_idex set to their uid. Inside that
     * nested feed, the two values match, so a tap opens the profile screen instead.
     */
    String share_idex = "";
    /**
     * The id of the post that the next reply belongs to. The submit click sets it, and the
     * sumbitcommnets thread reads it later.
     */
    String reply_share_id = "0";

    //gallery图片宽度
    private int mColumnWidth = 60;
    /**
     * Controls whether append shows a progress dialog. It is true for the first load and again
     * whenever onActivityResult sets it; refresh clears it after append has already made its
     * check.
     */
    boolean isFirst = true;

    /**
     * The reply input panel. It stays hidden until a post's publish button opens it, and it is
     * hidden again after a successful reply or on back.
     */
    RelativeLayout mCommnetLayout = null;
    EditText mComments = null;
    TextView mSumbitComments = null;

    ImageView mTake = null;

    /**
     * The text of the reply being sent. It is copied from mComments before sumbitcommnets starts,
     * because the worker thread reads this field rather than a parameter.
     */
    String content = "";
    /**
     * Filled from the stored login info in onCreate and in RefreshLoad. It stays null while no
     * viewer is signed in; the reply and like paths use its avatar and nickname.
     */
    Ss_UserBean userinfo = null;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * Replaced in onCreate by 40dp converted to pixels for the current screen density.
     */
    int likew = 40;

    /**
     * Overwritten by the intent extra in onCreate and RefreshLoad, and it may become null when the
     * extra is absent.
     */
    String IsCircle = "IsCircle";

    /**
     * The service fills this bean with header data (avatar, nickname, circle image) on every load.
     * The handler adds this same instance at index 0, so the header row always shows the latest
     * values.
     */
    Ss_UserBean mBackgroundUserBean = new Ss_UserBean();

    /**
     * Created on the UI thread, so its callbacks run on the main thread; worker threads post codes
     * here. Code 2 merges a loaded page and code 3 reports a load failure. Codes 5 and 6 follow a
     * like, 7 and 8 a reply, 11 and 12 a reply deletion, 19 and 20 a post deletion, and 21 and 22
     * a background image change.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
            case WHAT_LOAD_CLASS_OK:
                break;
            case WHAT_APPEND_ARTICLE_OK:
                // A page-1 result replaces the whole list and puts the header bean back at index
                // 0, where getView expects the only Ss_UserBean to be.
                if (nextPage == 1) {
                    mItemsDatas.clear();
                    mItemsDatas.add(mBackgroundUserBean);
                }

                // An empty first page sets the empty text, and an empty later page only shows a
                // toast. A non-empty page is appended and moves nextPage forward. For example, 10
                // posts on page 1 leave 11 items (header plus 10) and set nextPage to 2. An empty
                // later page leaves nextPage unchanged, so the next pull-up asks for that same
                // page again.
                if (tmpItemsData.size() == 0 && nextPage == 1) {
                    mClassListView.setEmptyText("没有数据~");
                } else if (tmpItemsData.size() == 0 && nextPage > 1) {
                    UIHelper.showToast("已全部加载!");
                } else {
                    mItemsDatas.addAll(tmpItemsData);
                    nextPage++;
                }
                mCircleItemAdapter.notifyDataSetChanged();
                // Ends the pull indicator. Both the success path and the failure path below must
                // call this, or the list stays in its refreshing state.
                mClassListView.onRefreshComplete();
                break;
            case WHAT_APPEND_ARTICLE_FAIL:
                UIHelper.showToast("加载数据失败!");
                mClassListView.onRefreshComplete();
                break;
            case 5://点赞成功
                break;
            case 6://点赞失败
                UIHelper.showToast("点赞失败!");
                break;
            // The reply bean was already added to its post in the submit click. Success only
            // clears and hides the input and redraws, so the row now shows the reply.
            case 7://留言成功
                UIHelper.showToast("回复成功!");
                mCommnetLayout.setVisibility(View.GONE);
                mComments.setText("");
                mCircleItemAdapter.notifyDataSetChanged();
                break;
            case 8://留言失败
                break;
            // The reply was already removed from its post in the long-click dialog, so only a
            // redraw is needed here.
            case 11://删除留言成功
                UIHelper.showToast("删除成功!");
                mCircleItemAdapter.notifyDataSetChanged();
                break;
            case 12://删除留言失败
                break;
            // The post was already removed from mItemsDatas in the delete dialog, so this only
            // confirms and redraws.
            case 19://删除动态成功
                UIHelper.showToast("删除成功!");
                mCircleItemAdapter.notifyDataSetChanged();
                break;
            case 20://删除动态失败
                break;
            // After the background image upload succeeds, page 1 is reloaded so the header shows
            // the new circle image from the server.
            case 21:
                UIHelper.showToast("修改成功!");
                nextPage = 1;
                refresh();
                break;
            case 22:
                UIHelper.showToast("修改失败!");
                break;
            default:
                break;
            }
        }
    };

    /**
     * Both directions reuse the same loader: refresh resets nextPage to 1, while append sends the
     * current nextPage.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            refresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            append();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity's setContentView takes a double-click listener here. A double click on the
        // content scrolls the list back to its first row; a single click does nothing.
        setContentView(R.layout.ss_circle, 0, new OnDoubleClickListener() {
            @Override
            public void OnSingleClick(View v) {
            }
            @Override
            public void OnDoubleClick(View v) {
                mClassListView.getRefreshableView().setSelection(0);
            }
        });
        setRichTitle(R.layout.ss_topbartitle, "朋友圈", "CIRCLE");
        initLoadImage();
        IsCircle = getIntent().getStringExtra("IsCircle");
        // Another user's feed: share_id and share_idex come from the intent, and share_idex
        // defaults to "" so the later equals comparisons never see null. The viewer's own uid is
        // still taken from the login, so likes and replies are sent under the viewer's id.
        if(IsCircle!=null && !IsCircle.equals("IsCircle")){
            share_id = getIntent().getStringExtra("share_id");
            share_idex = getIntent().getStringExtra("share_idex");
            if(share_idex==null) {
                share_idex="";
            }
            if (SS_StoredData.getThis().isLogin()) {
                this.uid = SS_StoredData.getThis().getLoginInfo().getUid().toString();
                this.userinfo = SS_StoredData.getThis().getLoginInfo();
            }
        }
        else{
            // Own-feed mode always uses share_id "0". Without a login, uid is "0", which the click
            // handlers treat as signed out.
            if (SS_StoredData.getThis().isLogin()) {
                this.uid = SS_StoredData.getThis().getLoginInfo().getUid().toString();
                this.userinfo = SS_StoredData.getThis().getLoginInfo();
                this.share_id = "0";
            }
            else{
                this.uid = "0";
                this.share_id = "0";
            }
        }
        likew = Util.dip2px(this, 40);

        //评论区
        mComments = (EditText) findViewById(R.id.ss_circle_comments);
        setRightRichTitle(R.layout.ss_circle_take);
        mTake = (ImageView) findViewById(R.id.ss_circle_take_btn);
        // Without a login, the take button opens sign-in with code 100, which leads to
        // RefreshLoad. Otherwise it opens the post composer with code 3, and the feed reloads only
        // when that screen returns result code 1.
        mTake.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(!SS_StoredData.getThis().isLogin()){
                    startActivityForResult(new Intent(ss_circle.this, ss_Signin.class), 100);
                } else{
                    Intent intent = new Intent(ss_circle.this, ss_friendcomment.class);
                    startActivityForResult(intent, 3);
                }
			}
		});
        mSumbitComments = (TextView) findViewById(R.id.ss_c_d_sumbitcomments);
        mSumbitComments.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // An empty input only shows a toast and sends nothing.
                if (mComments.getText().toString().isEmpty()) {
                    UIHelper.showToast("请填写内容!");
                } else {
                    content = mComments.getText().toString();
                    // The publish button stored the target post as the tag of mComments. A submit
                    // therefore replies to whichever post's publish button was pressed last.
                    Ss_CircleBean cb = (Ss_CircleBean) mComments.getTag();
                    // The target post's id is copied into the activity field because
                    // sumbitcommnets() reads reply_share_id from that field.
                    reply_share_id = cb.getShare_id();

                    // Builds the reply locally so it can be shown before the server answers. It
                    // uses the viewer's avatar when present, and the nickname or, if that is null,
                    // the username.
                    Ss_CircleReplyBean srb = new Ss_CircleReplyBean();
                    try {
                        if (userinfo.getAvatar() != null) {
                            srb.setAvatar(userinfo.getAvatar());
                        }
                        else {
                            System.out.println("Yrh:头像为空");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (userinfo.getNick_name() == null) {
                        srb.setNick_name(userinfo.getUsername());
                    } else {
                        srb.setNick_name(userinfo.getNick_name());
                    }

                    srb.setUid(uid);
                    srb.setReply_content(content);
                    // Stamps the reply with the local clock as hours and minutes, for example
                    // "14:05". It is used both as creation time and as reply time.
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                    String str = formatter.format(curDate);

                    srb.setCreate_time(str);
                    srb.setReply_time(str);

                    // Added to the post's own reply list, which getView iterates, so the redraw
                    // after code 7 shows it.
                    cb.getReply().add(srb);

                    try {
                        if (userinfo.getAvatar() != null) {
                            srb.setAvatar(userinfo.getAvatar());
                        }
                        else {
                            System.out.println("Yrh:头像为空");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The count is recomputed from the list size; for example, 2 existing replies
                    // plus this one set "3".
                    cb.setReply_count(String.valueOf(cb.getReply().size()));
                    sumbitcommnets(srb);
                }
            }
        });
        //评论区
        mCommnetLayout = (RelativeLayout) findViewById(R.id.ss_circle_commnetlayout);
        mCommnetLayout.setVisibility(View.GONE);

        mColumnWidth = Util.dip2px(this, 100);
        mClassListView = (PullToRefreshListView) findViewById(R.id.ss_circle_list);
        mClassListView.getRefreshableView().setDivider(new ColorDrawable(0xffEDEFEF));
        mClassListView.getRefreshableView().setDividerHeight(2);
        mClassListView.setOnRefreshListener(refreshListener2);
        mCircleItemAdapter = new CircleItemAdapter(ss_circle.this, mItemsDatas);
        mClassListView.setAdapter(mCircleItemAdapter);

        Ss_CircleBean bean = new Ss_CircleBean();
        refresh();
    }

    /**
     * Runs the network call off the UI thread and reports back through the handler: 7 on success,
     * 8 on failure. content and reply_share_id are read from the fields when the thread runs.
     */
    void sumbitcommnets(final Ss_CircleReplyBean srb) {
        // The dialog is dismissed from the worker thread right after the request returns, whether
        // it succeeded or failed.
        UIHelper.showProDialog(this, "正在发布...");
        new Thread() {
            public void run() {
                // uid, reply_share_id and content are read from the fields at the moment the
                // thread runs, not when this method was called.
                ShowService.Result rst = ShowServiceImpl.getThis().setShareReply(uid, reply_share_id, "0", content);
                UIHelper.dismissProDialog();
                Message msg = new Message();
                if (ShowService.checkAvailable(rst)) {
                    // The server's msg becomes the local reply's id, so a later long-click delete
                    // on this new reply can send a real id.
                    srb.setReply_id(rst.msg);
                    msg.what = 7;
                    handler.sendMessage(msg);
                } else {
                    msg.what = 8;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Sets up the shared image loader and display options. Images show default_img while loading
     * or when the URI is empty, and are cached in memory and on disk. Every avatar, header and
     * grid image in this screen goes through these options.
     */
    private void initLoadImage() {
        imageLoader = ImageLoader.getThis(993399);
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_img)
                .showImageForEmptyUri(R.drawable.default_img)
                .cacheInMemory()
                .cacheOnDisc()
                .build();
    }

    /**
     * Always starts again from page 1. isFirst is cleared after append has already used it, so
     * only the first load, or a load after onActivityResult set it, shows the dialog.
     */
    void refresh() {
        nextPage = 1;
        append();
        isFirst = false;
    }

    /**
     * Starts the feed request on a worker thread for the current nextPage. The service fills the
     * fresh tmpItemsData and the shared header bean, and the result goes to handler as code 2 or
     * 3. nextPage is advanced only by the handler, after a non-empty page.
     */
    void append() {
        if (isFirst) {
            UIHelper.showProDialog(this, "");
        }
        new Thread() {
            public void run() {
                tmpItemsData = new ArrayList<Ss_CircleBean>();
                // The arguments are the list to fill, the header bean, the viewer id, a constant
                // "0", the feed owner (share_id) and the page number as text.
                ShowService.Result rst = ShowServiceImpl.getThis().getCirceShare(tmpItemsData, mBackgroundUserBean, uid, "0", share_id, String.valueOf(nextPage));
                UIHelper.dismissProDialog();
                Message msg = new Message();
                if (ShowService.checkAvailable(rst)) {
                    msg.what = WHAT_APPEND_ARTICLE_OK;
                    handler.sendMessage(msg);
                } else {
                    msg.what = WHAT_APPEND_ARTICLE_FAIL;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * The like click sends this same request for both like and unlike; the local bean, icon and
     * avatar list have already been changed before it runs. The result comes back as 5 or 6, and
     * only 6 shows a toast.
     */
    void setShareList(final String share_id) {
        new Thread() {
            public void run() {
                ShowService.Result rst = ShowServiceImpl.getThis().setShareLike(uid, share_id);
                UIHelper.dismissProDialog();
                Message msg = new Message();
                if (ShowService.checkAvailable(rst)) {
                    msg.what = 5;
                    handler.sendMessage(msg);
                } else {
                    msg.what = 6;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Deletes a post on the server; the row has already left the list. Result codes are 19 or 20.
     */
    void setShareDel(final String share_id) {
        new Thread() {
            public void run() {
                ShowService.Result rst = ShowServiceImpl.getThis().setShareDel(share_id);
                UIHelper.dismissProDialog();
                Message msg = new Message();
                if (ShowService.checkAvailable(rst)) {
                    msg.what = 19;
                    handler.sendMessage(msg);
                } else {
                    msg.what = 20;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Uploads the picked local image path as the viewer's circle background. It shows a dialog
     * that the thread dismisses, and success sends 21 so that the handler reloads the feed.
     */
    void setUserCirceImg(final String file) {
        UIHelper.showProDialog(this, "");
        new Thread() {
            public void run() {
                ShowService.Result rst = ShowServiceImpl.getThis().setUserCircelImg(uid, file);
                UIHelper.dismissProDialog();
                Message msg = new Message();
                if (ShowService.checkAvailable(rst)) {
                    msg.what = 21;
                    msg.obj = rst.data;
                    handler.sendMessage(msg);
                } else {
                    msg.what = 31;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Deletes one reply on the server by its id; the local reply bean was already removed from its
     * post. Result codes are 11 or 12.
     */
    void setShareReplyDel(final String reply_id) {
        new Thread() {
            public void run() {
                ShowService.Result rst = ShowServiceImpl.getThis().setShareReplyDel(reply_id);
                UIHelper.dismissProDialog();
                Message msg = new Message();
                if (ShowService.checkAvailable(rst)) {
                    msg.what = 11;
                    handler.sendMessage(msg);
                } else {
                    msg.what = 12;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Coming back to this screen reloads the feed if another screen set the static IsRefresh flag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showBackButton(true);
        if(IsRefresh){
            refresh();
            IsRefresh=false;
        }
    }

    @Override
    public void onClick(View arg0) {}
    @Override
    public boolean onLongClick(View arg0) {return false; }

    /**
     * Each request code matches a screen started from here. Code 3 is the composer and code 6 is
     * forwarding; both reload only when the result is 1. Code 4 is post detail and code 66 is a
     * nested feed; both reload on any result. Code 22 is the photo picker, and codes 321 and 100
     * are sign-in. Setting isFirst first makes the reload show the progress dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3 && resultCode == 1) {
            isFirst = true;
            refresh();
        }
        if (requestCode == 4) {
            isFirst = true;
            refresh();
        }
        if (requestCode == 6 && resultCode == 1) {
            isFirst = true;
            refresh();
        }
        if (requestCode == 66) {
            isFirst = true;
            refresh();
        }
        if (requestCode == 22) {
            if (data != null) {
                // The picker was asked for at most one image, so only the first returned path is
                // uploaded.
                ArrayList<String> path = data.getStringArrayListExtra("picker_result");
                String pc = path.get(0);
                setUserCirceImg(pc);
            }
        }
        if (requestCode == 321) {
            RefreshLoad();
        }
        if (requestCode == 100) {
            RefreshLoad();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //刷新朋友圈
    public void RefreshLoad(){
        IsCircle = getIntent().getStringExtra("IsCircle");
        if(IsCircle!=null && !IsCircle.equals("IsCircle")){
            share_id = getIntent().getStringExtra("share_id");
            if (SS_StoredData.getThis().isLogin()) {
                this.uid = SS_StoredData.getThis().getLoginInfo().getUid().toString();
                this.userinfo = SS_StoredData.getThis().getLoginInfo();
            }
        }
        else{
            if (SS_StoredData.getThis().isLogin()) {
                this.uid = SS_StoredData.getThis().getLoginInfo().getUid().toString();
                this.userinfo = SS_StoredData.getThis().getLoginInfo();
                this.share_id = "0";
            }
            else{
                this.uid = "0";
                this.share_id = "0";
            }
        }
        refresh();
    }

    /**
     * Renders two kinds of rows from one list. An Ss_UserBean becomes the header with avatar,
     * nickname and background image. Every other item is cast to Ss_CircleBean and drawn with a
     * recycled ViewHolder. Each click listener reads its bean from the clicked view's tag at click
     * time, because recycled rows are rebound to other positions.
     */
    public class CircleItemAdapter extends BaseAdapter {
        private OnInnerClickListener innerClickListener;
        private Context context;
        private List<Object> listItems;

        public CircleItemAdapter(Context context, List<Object> listItems) {
            this.context = context;
            this.listItems = listItems;
        }

        public int getCount() {
            return listItems.size();
        }

        public Object getItem(int position) {
            return listItems.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            Object obj = listItems.get(position);

            // The header is inflated anew on every call, without reusing convertView. It is tagged
            // "1111" so that the post branch can recognise a recycled header view.
            if(obj instanceof Ss_UserBean){
                convertView = LayoutInflater.from(context).inflate(R.layout.ss_circleheaditem, null);
                ImageView avatar = (ImageView)convertView.findViewById(R.id.ss_chi_avatar);
                TextView nick_name = (TextView)convertView.findViewById(R.id.ss_chi_nick_name);
                ImageView circle = (ImageView)convertView.findViewById(R.id.ss_chi_circle_img);
                // This reads the activity's header bean rather than obj. The handler always
                // inserts that same instance, so both refer to the same data.
                imageLoader.displayImage(mBackgroundUserBean.getAvatar(), avatar, options);
                imageLoader.displayImage(mBackgroundUserBean.getCircle_img(), circle, options);
                nick_name.setText(mBackgroundUserBean.getNick_name());
                avatar.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Three cases for the header avatar. A signed-out viewer goes to sign-in
                        // with code 321. On the own feed, it opens the viewer's own posts as a
                        // nested feed with share_id equal to uid. On someone else's feed, it opens
                        // that user's profile.
                        if (uid.equals("0")) {//没有登陆
                            if (!StoredData.getThis().isLogin()) {
                                startActivityForResult(new Intent(ss_circle.this, ss_Signin.class), 321);
                            }
                        } else if (!uid.equals("0") && share_id.equals("0")) {//主人浏览
                            Intent intent = new Intent(ss_circle.this, ss_circle.class);
                            intent.putExtra("IsCircle", "IsNoCircle");
                            intent.putExtra("share_id", uid);
                            startActivityForResult(intent, 66);
                        } else if (!uid.equals("0") && !share_id.equals("0")) {//他人浏览
                            Intent intent = new Intent(ss_circle.this, ss_My.class);
                            intent.putExtra("cuid", share_id);
                            startActivity(intent);
                        }
                    }
                });
                circle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Only the viewer's own header can change the background. That covers
                        // own-feed mode, or a nested feed whose owner is the viewer. It opens a
                        // single-image picker with camera allowed, and the result returns under
                        // code 22.
                        if(!uid.equals("0") && share_id.equals("0")){
                            Intent intent = new Intent(ss_circle.this, PhotoPickerActivity.class);
                            intent.putExtra("is_show_camera", true);
                            intent.putExtra("select_mode", 0);
                            intent.putExtra("max_num", 1);
                            startActivityForResult(intent, 22);

                        }
                        if(!uid.equals("0") && uid.equals(share_id)){
                            Intent intent = new Intent(ss_circle.this, PhotoPickerActivity.class);
                            intent.putExtra("is_show_camera", true);
                            intent.putExtra("select_mode", 0);
                            intent.putExtra("max_num", 1);
                            startActivityForResult(intent, 22);
                        }
                    }
                });
                convertView.setTag("1111");
            }else{

                // A recycled header carries the string tag "1111" instead of a ViewHolder. It is
                // dropped so that a post layout is inflated, rather than the cast below failing.
                if(convertView != null && convertView.getTag().toString().equals("1111")){
                    convertView = null;
                }
                ViewHolder viewHolder = null;
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.ss_circleitem, null);
                    viewHolder.avatarimg = (ImageView) convertView.findViewById(R.id.ss_circleitem_avatarimg);
                    viewHolder.avatarname = (TextView) convertView.findViewById(R.id.ss_circleitem_avatarname);
                    viewHolder.content = (TextView) convertView.findViewById(R.id.ss_circleitem_content);
                    viewHolder.likelayout= (RelativeLayout) convertView.findViewById(R.id.ss_circlereplyitem_likelayout);
                    viewHolder.pinlayout = (RelativeLayout) convertView.findViewById(R.id.ss_circleitem_pinlayout);
                    viewHolder.pinpersoncount = (TextView) convertView.findViewById(R.id.ss_circleitem_pinpersoncount);
                    viewHolder.pincontent = (TextView) convertView.findViewById(R.id.ss_circleitem_pincontent);
                    viewHolder.imggv = (ss_GridView) convertView.findViewById(R.id.ss_circleitem_imggv);
                    viewHolder.reply_count = (TextView) convertView.findViewById(R.id.ss_circlereplyitem_reply_count);
                    viewHolder.del = (TextView) convertView.findViewById(R.id.ss_circlereplyitem_del);
                    viewHolder.circlereplyitem = (LinearLayout) convertView.findViewById(R.id.ss_circlereplyitem_content);
                    viewHolder.like_count = (TextView) convertView.findViewById(R.id.ss_circlereplyitem_like_count);
                    viewHolder.create_time_text = (TextView) convertView.findViewById(R.id.ss_circleitem_create_time_text);

                    viewHolder.share_id = (ImageView) convertView.findViewById(R.id.ss_circleitem_share_id);
                    viewHolder.share = (ImageView) convertView.findViewById(R.id.ss_circleitem_share1113);
                    viewHolder.showdetail = (TextView) convertView.findViewById(R.id.ss_circleitem_showdetail);
                    viewHolder.like = (LinearLayout) convertView.findViewById(R.id.ss_circlereplyitem_like);
                    viewHolder.publish = (ImageView) convertView.findViewById(R.id.ss_circleitem_publish);
                    viewHolder.fwd_share_content = (TextView) convertView.findViewById(R.id.ss_circleitem_fwd_share_content);
                    viewHolder.fwd_share_img = (ImageView) convertView.findViewById(R.id.ss_circleitem_fwd_share_img);
                    viewHolder.vip = (ImageView) convertView.findViewById(R.id.ss_vip);
                    viewHolder.fwd_share = (RelativeLayout) convertView.findViewById(R.id.ss_circleitem_fwd_share);

                    viewHolder.atuser = (TextView) convertView.findViewById(R.id.ss_circlereplyitem_atuser);

                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                // 代表一个文章的实体
                Ss_CircleBean ar = (Ss_CircleBean) listItems.get(position);

                // An islike value of "1" means the viewer has liked the post and selects the
                // filled icon; any other value selects the other icon.
                if (ar.getIslike().equals("1")) {
                    viewHolder.share_id.setImageDrawable(getResources().getDrawable(R.drawable.ss_circle_loveit));
                } else {
                    viewHolder.share_id.setImageDrawable(getResources().getDrawable(R.drawable.ss_circle_loveited));
                }

                // Delete is offered only on the viewer's own posts. For posts with an oid other
                // than "0", it appears only when join_count equals join_total as strings. For
                // example, "3" and "3" show it, while "2" and "3" hide it.
                if(ar.getUid().equals(uid)){
                    if(!ar.getOid().equals("0")){
                        if(ar.getJoin_count().toString().equals(ar.getJoin_total().toString())){
                            viewHolder.del.setVisibility(View.VISIBLE);
                        }else{
                            viewHolder.del.setVisibility(View.GONE);
                        }
                    }else{
                        viewHolder.del.setVisibility(View.VISIBLE);
                    }
                    // The tag is refreshed on every bind so that the dialog deletes the bean this
                    // recycled row shows now.
                    viewHolder.del.setTag(ar);

                    final ViewHolder holder = viewHolder;
                    viewHolder.del.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            ss_confirmdialog mRemoveDialog = new ss_confirmdialog(ss_circle.this);
                            mRemoveDialog.show();
                            mRemoveDialog.setOnCListener(new ss_confirmdialog.OnCListener() {
                                @Override
                                public void onClick(Object obj) {
                                    // On "ok", the post leaves mItemsDatas (listItems is the same
                                    // list) and the row disappears at once, before the server
                                    // delete runs.
                                    if(obj.toString().equals("ok")){
                                        Ss_CircleBean ar = (Ss_CircleBean)holder.del.getTag();
                                        listItems.remove(ar);
                                        mCircleItemAdapter.notifyDataSetChanged();
                                        setShareDel(ar.getShare_id());
                                    }
                                }
                            });
                        }
                    });
                }else{
                    viewHolder.del.setVisibility(View.GONE);
                }

                imageLoader.displayImage(ar.getAvatar(), viewHolder.avatarimg, options);
                viewHolder.avatarimg.setTag(ar);
                viewHolder.avatarimg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Ss_CircleBean cb = (Ss_CircleBean)arg0.getTag();
                        // Whether a tapped poster opens a profile or a nested feed depends on
                        // whether share_id equals share_idex, as explained at the share_idex
                        // field. Opening a profile also requires a login.
                        if (share_id.equals(share_idex)) {//点击朋友圈的人是我的主人
                            if (!SS_StoredData.getThis().isLogin()) {
                                startActivityForResult(new Intent(ss_circle.this, ss_Signin.class), 100);
                                return;
                            }
                            Intent intent = new Intent(ss_circle.this, ss_My.class);
                            intent.putExtra("cuid", cb.getUid().toString());
                            startActivity(intent);
                        }
                        else{
                            Intent intent = new Intent(ss_circle.this, ss_circle.class);
                            intent.putExtra("IsCircle", "IsNoCircle");
                            intent.putExtra("share_id", cb.getUid().toString());
                            intent.putExtra("share_idex", cb.getUid().toString());
                            startActivityForResult(intent, 66);
                        }
                    }
                });
                viewHolder.avatarname.setText(ar.getNick_name());
                // The text passes through two steps: EmojiParser turns the raw content into a
                // unicode string, and ParseEmojiMsgUtil builds the spannable that is shown.
                String unicode = EmojiParser.getInstance(ss_circle.this).parseEmoji(ar.getContent());
                SpannableString spannableString = ParseEmojiMsgUtil.getExpressionString(ss_circle.this, unicode);
                viewHolder.content.setText(spannableString);

                viewHolder.content.setTag(ar);

                // A join_total above 0 switches the row to the joined-order layout: the plain
                // content is hidden and pinlayout shows join_count with the same text. A
                // join_total that is not a number throws NumberFormatException here.
                if(Integer.parseInt(ar.getJoin_total())>0){
                    viewHolder.content.setTextColor(Color.parseColor("#4997D8"));
                    viewHolder.content.setVisibility(View.GONE);
                    viewHolder.pinlayout.setVisibility(View.VISIBLE);
                    viewHolder.pinpersoncount.setText(ar.getJoin_count());
                    viewHolder.pincontent.setText(spannableString);
                    viewHolder.pinlayout.setTag(ar);
                }else{
                    viewHolder.content.setTextColor(Color.parseColor("#666666"));
                    viewHolder.content.setVisibility(View.VISIBLE);
                    viewHolder.pinlayout.setVisibility(View.GONE);
                }
                // After login, a post that is linked to an order (oid is not "0") and whose join
                // count is below the total opens the payment screen with that oid.
                viewHolder.pinlayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if(!SS_StoredData.getThis().isLogin()){
                            startActivityForResult(new Intent(ss_circle.this, ss_Signin.class), 100);
                        }else{
                            Ss_CircleBean cb1 = (Ss_CircleBean)arg0.getTag();
                            if(!cb1.getJoin_count().toString().equals(cb1.getJoin_total().toString()) && !cb1.getOid().equals("0")){
                                if(cb1.getOrder_type().equals("0")){
                                    Intent intent = new Intent(ss_circle.this, ss_payforta.class);
                                    intent.putExtra("oid", cb1.getOid());
                                    startActivity(intent);
                                }else{
                                    Intent intent = new Intent(ss_circle.this, ss_payforta.class);
                                    intent.putExtra("oid", cb1.getOid());
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                });
                // A gid of "1" shows the VIP badge; every other value hides it.
                if(ar.getGid().equals("1")){
                    viewHolder.vip.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.vip.setVisibility(View.GONE);
                }

                viewHolder.share_id.setTag(ar);

                final ViewHolder holder = viewHolder;
                // The like toggle updates the bean, icon, count text and avatar strip locally,
                // then sends the request. A signed-out viewer only goes to sign-in.
                viewHolder.share_id.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if(!SS_StoredData.getThis().isLogin()){
                            startActivityForResult(new Intent(ss_circle.this, ss_Signin.class), 100);
                        } else{
                            Ss_CircleBean cb = (Ss_CircleBean)arg0.getTag();
                            // Unliking removes the first like whose uid matches the viewer and
                            // stops there. For example, 3 likes become "2个赞", and the likes strip
                            // is hidden once the count reaches 0.
                            if(cb.getIslike().equals("1")){//已经點贊   ->改成不赞
                                cb.setIslike("0");
                                holder.share_id.setImageDrawable(getResources().getDrawable(R.drawable.ss_circle_loveited));
                                Ss_LikeBean lb = new Ss_LikeBean();
                                lb.setUid(uid);
                                try {
                                    if (userinfo.getAvatar() != null) {
                                        lb.setAvatar(userinfo.getAvatar());
                                    }
                                    else {
                                        System.out.println("Yrh:头像为空");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                List<Ss_LikeBean> likes = cb.getLikes();
                                for (int i = 0; i <  likes.size(); i++) {
                                    if(likes.get(i).getUid().toString().equals(uid)) {
                                        likes.remove(i);
                                        break;
                                    }
                                }
                                holder.like_count.setText(String.valueOf(cb.getLikes().size()) + "个赞");
                                if(cb.getLikes().size()==0){
                                    holder.likelayout.setVisibility(View.GONE);
                                }
                                else{
                                    holder.likelayout.setVisibility(View.VISIBLE);
                                }
                                removelike(holder.like, lb);
                            }else{
                                holder.share_id.setImageDrawable(getResources().getDrawable(R.drawable.ss_circle_loveit));
                                cb.setIslike("1");
                                Ss_LikeBean lb = new Ss_LikeBean();
                                lb.setUid(uid);
                                try {
                                    if (userinfo.getAvatar() != null) {
                                        lb.setAvatar(userinfo.getAvatar());
                                    }
                                    else {
                                        System.out.println("Yrh:头像为空");
                                    }
                                    if(cb.getLikes()==null){
                                        cb.setLikes(new ArrayList<Ss_LikeBean>());
                                    }
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                                cb.getLikes().add(lb);
                                holder.like_count.setText(String.valueOf(cb.getLikes().size()) + "个赞");
                                if(cb.getLikes().size()==0){
                                    holder.likelayout.setVisibility(View.GONE);
                                }
                                else{
                                    holder.likelayout.setVisibility(View.VISIBLE);
                                }
                                addlike(holder.like, lb);
                            }
                            setShareList(cb.getShare_id());
                        }
                    }
                });
                // When this post is itself a forward, the post it forwards is sent instead, so the
                // new forward points at the source. The bean travels as JSON in the "data" extra,
                // and the result returns under code 6.
                viewHolder.share.setTag(ar);
                viewHolder.share.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if(!SS_StoredData.getThis().isLogin()){
                            startActivityForResult(new Intent(ss_circle.this, ss_Signin.class), 100);
                        } else{
                            Intent intent = new Intent(ss_circle.this, ss_commentForwarding.class);
                            Ss_CircleBean cb = (Ss_CircleBean) arg0.getTag();
                            if(cb.getFwd_Share()!=null){
                                cb=cb.getFwd_Share();
                            }
                            String data = JSON.toJSONString(cb);
                            intent.putExtra("data", data);
                            startActivityForResult(intent, 6);
                        }
                    }
                });
                viewHolder.publish.setTag(ar);
                viewHolder.publish.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if(!SS_StoredData.getThis().isLogin()){
                            startActivityForResult(new Intent(ss_circle.this, ss_Signin.class), 100);
                        } else{
                            // Shows the reply panel and remembers the target post as the tag of
                            // mComments, which the submit click reads. It then forces the soft
                            // keyboard open and moves focus to the input.
                            mCommnetLayout.setVisibility(View.VISIBLE);
                            mComments.setTag(arg0.getTag());
                            InputMethodManager imm = (InputMethodManager) getSystemService(
                                    INPUT_METHOD_SERVICE);
                            imm.showSoftInput(mComments, InputMethodManager.SHOW_FORCED);
                            mComments.requestFocus();
                            mComments.refreshDrawableState();
                            mComments.requestFocus();

                        }
                    }
                });
                // Opens the post detail with code 4; onActivityResult reloads the feed on return
                // whatever the result.
                viewHolder.showdetail.setTag(ar);
                viewHolder.showdetail.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (!SS_StoredData.getThis().isLogin()) {
                            startActivityForResult(new Intent(ss_circle.this, ss_Signin.class), 100);
                            return;
                        }
                        Ss_CircleBean cb = (Ss_CircleBean) arg0.getTag();
                        Intent intent = new Intent(ss_circle.this, ss_circle_detail.class);
                        intent.putExtra("share_id", cb.getShare_id());
                        startActivityForResult(intent, 4);
                    }
                });

                // A forwarded post shows the source's text, plus its first image only when img1 is
                // non-empty. Tapping the block opens the source's detail without waiting for a
                // result.
                if(ar.getFwd_Share()!=null){
                    viewHolder.fwd_share_content.setText(ar.getFwd_Share().getContent().toString());
                    viewHolder.fwd_share.setVisibility(View.VISIBLE);
                    if(!ar.getFwd_Share().getImg1().isEmpty()){
                        imageLoader.displayImage(ar.getFwd_Share().getImg1(), viewHolder.fwd_share_img, options);
                        viewHolder.fwd_share_img.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.fwd_share_img.setVisibility(View.GONE);
                    }
                    viewHolder.fwd_share.setTag(ar.getFwd_Share());
                    viewHolder.fwd_share.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (!SS_StoredData.getThis().isLogin()) {
                                startActivityForResult(new Intent(ss_circle.this, ss_Signin.class), 100);
                                return;
                            }
                            Ss_CircleBean cb =(Ss_CircleBean) arg0.getTag();
                            Intent intent = new Intent(ss_circle.this, ss_circle_detail.class);
                            intent.putExtra("share_id", cb.getShare_id());
                            startActivity(intent);
                        }
                    });
                }else{
                    viewHolder.fwd_share.setVisibility(View.GONE);
                }
                // Shows the server's reply count, or the recomputed count after a local reply, for
                // example "共3条评论".
                viewHolder.reply_count.setText("共" + ar.getReply_count() + "条评论");
                if (ar.getLikes() != null) {
                    viewHolder.like_count.setText(String.valueOf(ar.getLikes().size()) + "个赞");
                    if(ar.getLikes().size()==0){
                        viewHolder.likelayout.setVisibility(View.GONE);
                    }
                    else{
                        viewHolder.likelayout.setVisibility(View.VISIBLE);
                    }
                }else{
                    viewHolder.like_count.setText("0个赞");
                    viewHolder.likelayout.setVisibility(View.GONE);
                }
                if(ar.getAt_Users()!=null && !ar.getAt_Users().isEmpty()){
                    viewHolder.atuser.setText(ar.getAt_Users());
                    viewHolder.atuser.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.atuser.setVisibility(View.GONE);
                }

                viewHolder.create_time_text.setText(ar.getCreate_time_text());
                // Collects the non-empty image URLs from img1 to img9 in order. For example, if
                // only img1 and img3 are set, the list has 2 entries. A new GridAdapter is built
                // on every bind.
                ArrayList<String> list = new ArrayList<String>();
                if(!ar.getImg1().isEmpty()){
                    list.add(ar.getImg1());
                }
                if(!ar.getImg2().isEmpty()){
                    list.add(ar.getImg2());
                }
                if(!ar.getImg3().isEmpty()){
                    list.add(ar.getImg3());
                }
                if(!ar.getImg4().isEmpty()){
                    list.add(ar.getImg4());
                }
                if(!ar.getImg5().isEmpty()){
                    list.add(ar.getImg5());
                }
                if(!ar.getImg6().isEmpty()){
                    list.add(ar.getImg6());
                }
                if(!ar.getImg7().isEmpty()){
                    list.add(ar.getImg7());
                }
                if(!ar.getImg8().isEmpty()){
                    list.add(ar.getImg8());
                }
                if(!ar.getImg9().isEmpty()){
                    list.add(ar.getImg9());
                }
                GridAdapter ga = new GridAdapter(list);
                viewHolder.imggv.setAdapter(ga);

                // Rebuilds the like avatars for this post, which replaces any avatars left over
                // from the post this recycled row showed before.
                setFavs(viewHolder.like, ar.getLikes());

                // Clearing first matters because recycled rows still hold reply views from their
                // previous post.
                viewHolder.circlereplyitem.removeAllViews();
                // only the first reply is shown in the list
                Iterator<Ss_CircleReplyBean> iterator = ar.getReply().iterator();
                if (iterator.hasNext()) {
                    final Ss_CircleReplyBean item = iterator.next();

                    View vvvv = LayoutInflater.from(ss_circle.this).inflate(R.layout.ss_circlereplyitem, null);
                    ImageView reply_avatarimg = (ImageView) vvvv.findViewById(R.id.ss_ci_reply_avatarimg);
                    // Tapping a reply author's avatar opens that author's feed as a nested screen.
                    reply_avatarimg.setTag(item);
                    reply_avatarimg.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Ss_CircleReplyBean cb =(Ss_CircleReplyBean) arg0.getTag();
                            Intent intent = new Intent(ss_circle.this, ss_circle.class);
                            intent.putExtra("IsCircle", "IsNoCircle");
                            intent.putExtra("share_id", cb.getUid().toString());
                            startActivityForResult(intent, 66);
                        }
                    });
                    imageLoader.displayImage(item.getAvatar(), reply_avatarimg, options);
                    final TextView reply_nick_name = (TextView) vvvv.findViewById(R.id.ss_ci_reply_nick_name);
                    reply_nick_name.setText(item.getNick_name() + ": ");
                    // The nickname view carries the post and the content view carries the reply.
                    // The delete callback needs both to remove the reply from the right post.
                    reply_nick_name.setTag(ar);
                    final TextView reply_content = (TextView) vvvv.findViewById(R.id.ss_ci_reply_content);
                    reply_content.setText(item.getReply_content());
                    reply_content.setTag(item);

                    viewHolder.circlereplyitem.addView(vvvv);

                    // Only the viewer's own replies react, and the dialog callback deletes without
                    // checking obj. The method returns false, so the long click is not consumed.
                    reply_content.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View arg0) {
                            final Ss_CircleReplyBean r = (Ss_CircleReplyBean) arg0.getTag();

                            if (r.getUid().equals(uid)) {
                                ss_circle_removedialog mRemoveDialog = new ss_circle_removedialog(ss_circle.this);
                                mRemoveDialog.show();
                                mRemoveDialog.setOnCListener(new ss_circle_removedialog.OnCListener() {
                                    @Override
                                    public void onClick(Object obj) {
                                        Ss_CircleBean scb = (Ss_CircleBean) reply_nick_name.getTag();
                                        scb.getReply().remove(r);
                                        setShareReplyDel(r.getReply_id());
                                    }
                                });
                            }
                            return false;
                        }
                    });
                }
            }
            return convertView;
        }

        /**
         * Appends one liker avatar. Both the image and its container are tagged with the like
         * bean: removelike matches on the container's tag, and the click handler reads the image's
         * tag.
         */
        private void addlike(LinearLayout layout, Ss_LikeBean like) {
            LinearLayout likeview = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ss_circlelikeitem, null);
            ImageView img = (ImageView) likeview.findViewById(R.id.ss_circleitem_like);
            img.setTag(like);
            likeview.setTag(like);
            img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Ss_LikeBean likeb = (Ss_LikeBean) arg0.getTag();
                    Intent intent = new Intent(ss_circle.this, ss_circle.class);
                    intent.putExtra("IsCircle", "IsNoCircle");
                    intent.putExtra("share_id", likeb.getUid().toString());
                    startActivityForResult(intent, 66);
                }
            });
            layout.addView(likeview);
            imageLoader.displayImage(like.getAvatar(), img, options);
        }

        /**
         * Removes only the first avatar whose tagged bean has the same uid. It depends on the
         * container tags that addlike and setFavs set.
         */
        private void removelike(LinearLayout layout, Ss_LikeBean like) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                View view = layout.getChildAt(i);//模拟点赞时数据的处理
                Ss_LikeBean templike = (Ss_LikeBean) view.getTag();
                if (templike.getUid().equals(like.getUid())) {
                    layout.removeViewAt(i);
                    break;
                }
            }
        }

        /**
         * Clears the strip and rebuilds one avatar per like, each opening that liker's feed. A
         * null list leaves the layout as it is, and any exception is printed and ends the loop.
         */
        private void setFavs(LinearLayout layout, List<Ss_LikeBean> likes) {
            if(likes!=null) {
                try {
                    layout.removeAllViews();
                    for (Ss_LikeBean item : likes) {

                        LinearLayout likeview = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ss_circlelikeitem, null);
                        ImageView img = (ImageView) likeview.findViewById(R.id.ss_circleitem_like);
                        img.setTag(item);

                        likeview.setTag(item);
                        img.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                Ss_LikeBean likeb = (Ss_LikeBean) arg0.getTag();
                                Intent intent = new Intent(ss_circle.this, ss_circle.class);
                                intent.putExtra("IsCircle", "IsNoCircle");
                                intent.putExtra("share_id", likeb.getUid().toString());
                                startActivityForResult(intent, 66);
                            }
                        });
                        layout.addView(likeview);
                        imageLoader.displayImage(item.getAvatar(), img, options);
                    }
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Caches one post row's views, so a recycled row can be rebound without findViewById
         * calls.
         */
        class ViewHolder {
            ImageView avatarimg;
            TextView avatarname;
            TextView content;
            TextView pincontent;
            RelativeLayout pinlayout;
            TextView pinpersoncount;
            ss_GridView imggv;
            TextView reply_count;
            TextView create_time_text;
            TextView like_count;
            TextView del;
            LinearLayout circlereplyitem;
            ImageView share_id;
            ImageView share;
            TextView showdetail;
            LinearLayout like;
            RelativeLayout likelayout;
            ImageView publish;
            TextView fwd_share_content;
            ImageView fwd_share_img;
            RelativeLayout fwd_share;
            ImageView vip;
            TextView atuser;
        }

    }

    /**
     * Back first closes an open reply panel, and only leaves the screen when the panel is already
     * hidden.
     */
    @Override
    public void onBackPressed() {
        if(mCommnetLayout.getVisibility()==View.VISIBLE){
            mCommnetLayout.setVisibility(View.GONE);
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Supplies the images of one post to its grid. Tapping a cell opens the picture viewer with
     * the whole URL list and the tapped position.
     */
    private class GridAdapter extends BaseAdapter{
        private ArrayList<String> pathList;
        public GridAdapter(ArrayList<String> listUrls){
            this.pathList = listUrls;
        }
        @Override
        public int getCount() {
            return pathList.size();
        }
        @Override
        public String getItem(int position) {
            return pathList.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        /**
         * Replaces the list only; the caller must call notifyDataSetChanged for the grid to
         * update.
         */
        public void setPathList(ArrayList<String> pathList){
            this.pathList = pathList;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // The image is loaded when a cell is inflated, and again for its new position when
                // it is recycled.
                convertView = getLayoutInflater().inflate(R.layout.ss_hairdresseritemimg, null);
                ImageView imageView = (ImageView) convertView.findViewById(R.id.ss_h_img);
                viewHolder.hair_img = imageView;
                // Each cell is a square mColumnWidth pixels wide, which is 100dp after onCreate.
                android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                        mColumnWidth, mColumnWidth);
                imageView.setLayoutParams(params);
                String hd = pathList.get(position);
                imageLoader.displayImage(hd, imageView, options);
                imageView.setTag(hd);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                imageLoader.displayImage(pathList.get(position), viewHolder.hair_img, options);
            }
            // The position replaces the URL tag set above. The click reads it as text, for example
            // "2", and passes it as the "index" extra.
            viewHolder.hair_img.setTag(position);
            viewHolder.hair_img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    String index = arg0.getTag().toString();
                    Intent intent = new Intent(ss_circle.this, ss_picturesshow.class);
                    intent.putStringArrayListExtra("images", pathList);
                    intent.putExtra("index", index);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView hair_img;
        }
    }
}
