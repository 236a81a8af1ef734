/*
 * Lets a user apply for a refund on an order. On creation it loads refund types and reasons on a
 * worker thread, and the handler then builds a tappable type list and a drop-down reason list from
 * them. Up to three photos may be picked: each is compressed into mImgs, while the picked
 * originals in mResults feed a thumbnail grid, and the two lists are kept index for index.
 * Submitting needs a type and a reason and sends the description and up to three compressed paths
 * on a worker thread. On success it opens ss_refunddetails with mRefundDetail as JSON.
 */
package com.quasavan.shop.ss_views;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lling.photopicker.PhotoPickerActivity;
import com.lling.photopicker.utils.ImageLoader;
import com.lling.photopicker.utils.OtherUtils;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_Refund_detail;
import com.quasavan.shop.ss_bean.Ss_Tk_reason;
import com.quasavan.shop.ss_bean.Ss_Tk_type;
import com.quasavan.shop.ss_utils.Bimp;
import com.quasavan.shop.ss_utils.Util;
import com.quasavan.shop.utils.UIHelper;
import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.List;

public class ss_refund extends BaseActivity implements OnClickListener {

    Spinner mSpinner = null;
    RelativeLayout mSelectImg = null;
    private static final int PICK_PHOTO = 1;

    /**
     * Replaced in onCreate by 80dp in pixels, and used as both the width and the height of each
     * thumbnail.
     */
    private int mColumnWidth = 60;// 图片宽度
    /**
     * Compressed copies of the picked photos, in pick order. SetOrderTK reads only its first three
     * entries.
     */
    ArrayList<String> mImgs = new ArrayList<String>();
    /**
     * Empty until the user chooses; the submit handler checks these to decide whether to send.
     */
    String tktype = "";
    String tk_reason = "";
    String tk_desc = "";
    /**
     * Overwritten in onCreate by the "oid" intent extra, which is null when the extra is absent.
     */
    String oid = "89";
    /**
     * Both lists are passed to getTkOption on the worker thread and read by the handler once
     * message 1 arrives.
     */
    List<Ss_Tk_type> mTkType = new ArrayList<Ss_Tk_type>();
    List<Ss_Tk_reason> mTkReason = new ArrayList<Ss_Tk_reason>();
    TextView mTk_desc = null;
    TextView mTk_reason = null;

    TextView mSubmit = null;
    LinearLayout mTktypeContent = null;
    /**
     * Passed to setOrderTK along with the request, then serialized to JSON for the details screen
     * after a success.
     */
    Ss_Refund_detail mRefundDetail = new Ss_Refund_detail();

    RelativeLayout mTkReasonBtn = null;
    ListView mListView = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ss_refund, 0);
        setRichTitle(R.layout.ss_topbartitle, "申请退款", "REFUND");

        oid = getIntent().getStringExtra("oid");
        // Built in code rather than inflated, because it becomes the content of the reason popup;
        // its adapter is set later in InitTkReason.
        mListView = new ListView(this);
        // -2 is WRAP_CONTENT for both width and height.
        mListView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        mListView.setBackgroundResource(R.drawable.ss_shape_bg_listview);
        mListView.setCacheColorHint(Color.parseColor("#808080"));
        mListView.setDivider(new ColorDrawable(Color.parseColor("#808080")));
        mListView.setDividerHeight(1);
        mListView.setPadding(5, 5, 5, 5);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mTktypeContent = (LinearLayout) findViewById(R.id.ss_refund_tktypecontent);
        mTkReasonBtn = (RelativeLayout) findViewById(R.id.ss_refund_tk_reasonbtn);
        mTkReasonBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopupWindow();
            }
        });
        mSubmit = (TextView) findViewById(R.id.ss_refund_submit);
        mSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type is checked before reason, so only the first missing choice is reported. The
                // description is read only at submit time and may be empty.
                if (tktype.isEmpty()) {
                    UIHelper.showToast("请选择退款类型!");
                } else if (tk_reason.isEmpty()) {
                    UIHelper.showToast("请选择退款原因!");
                } else {
                    tk_desc = mTk_desc.getText().toString();
                    SetOrderTK();
                }
            }
        });
        // Assigned after the submit listener is set; that is enough, because the listener reads it
        // only on a click, after onCreate returns.
        mTk_desc = (TextView) findViewById(R.id.ss_refund_tk_desc);
        mTk_reason = (TextView) findViewById(R.id.ss_refund_tk_reason);

        mColumnWidth = OtherUtils.dip2px(this, 80);
        mSelectImg = (RelativeLayout) findViewById(R.id.ss_refund_selectimg);
        mSelectImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ss_refund.this,
                        PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", true);
                // The limit of 3 matches the three image slots that SetOrderTK fills.
                intent.putExtra("select_mode", 1);// 多选
                intent.putExtra("max_num", 3);
                ss_refund.this.startActivityForResult(intent, PICK_PHOTO);
            }
        });
        mGrideView = (GridView) findViewById(R.id.ss_refund_updateimgs);

        // Returns at once; the type rows and the reason list appear only when the worker posts
        // message 1.
        LoadTypeData();
    }



    /**
     * Created during construction on the main thread, so every message is handled there. Workers
     * post 1 when options loaded, 2 on failure and 3 after a successful submit.
     */
    private Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 3:
                    Intent intent1 = new Intent(ss_refund.this, ss_refunddetails.class);
                    intent1.putExtra("refunddetail", JSON.toJSON(mRefundDetail).toString());
                    startActivity(intent1);
                    UIHelper.showToast("申请退款提交成功!");
                    // Once a request has been sent, the compressed image copies are no longer
                    // needed. After a failure (2) they are made again from the picked originals.
                    delete();
                    break;
                // On a submit failure, obj holds the server's message. The compressed files are
                // deleted and then rebuilt from the originals, so a retry sends fresh files.
                case 2:
                    if (msg.obj != null) {
                        UIHelper.showToast(msg.obj.toString());
                    }
                    delete();
                    mImgs.clear();
                    // mResults stays null until the first photo pick, so with no photos mImgs just
                    // stays empty.
                    if (mResults != null) {
                        for (String item : mResults) {
                            mImgs.add(Bimp.compressJPG(item));
                        }
                    }
                    break;
                case 1:
                    // Rows and reasons are built only here, after both option lists were filled by
                    // the worker.
                    InitTkType();
                    InitTkReason();
                    break;
            }
        }
    };

    /**
     * The popup is created once, on the first tap, and reused; its width copies the reason
     * button's width at that moment.
     */
    protected void initPopupWindow() {
        if (popup == null) {
            popup = new PopupWindow(this);
            popup.setWidth(mTkReasonBtn.getWidth());
            popup.setBackgroundDrawable(new ColorDrawable(0));
            popup.setFocusable(false);
            popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popup.setOutsideTouchable(false);
            popup.setContentView(mListView);
            popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        }
        showPop();
    }

    /**
     * Slides the list in from one full height above its place to its place in 100 ms, and does
     * nothing while the popup is already shown.
     */
    protected void showPop() {
        if (!popup.isShowing()) {
            if (null == showAnimation) {
                showAnimation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
                showAnimation.setInterpolator(new AccelerateInterpolator());
                showAnimation.setDuration(100);
            }
            popup.getContentView().startAnimation(showAnimation);
            popup.showAsDropDown(mTkReasonBtn);
        }
    }

    /**
     * Plays the reverse slide over 150 ms and only then dismisses the popup; the animation and its
     * listener are built on first use.
     */
    protected void dismiss() {
        if (popup.isShowing()) {
            if (null == dissAnimation) {
                dissAnimation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
                dissAnimation.setDuration(150);
                dissAnimation
                        .setAnimationListener(new TranslateAnimation.AnimationListener() {
                            @Override
                            public void onAnimationStart(
                                    android.view.animation.Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(
                                    android.view.animation.Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(
                                    android.view.animation.Animation animation) {
                                // Posting moves popup.dismiss out of the animation callback, so it
                                // runs after that callback returns.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        popup.dismiss();
                                    }
                                });
                            }
                        });
            }
            popup.getContentView().startAnimation(dissAnimation);
        }

    }

    TranslateAnimation dissAnimation;
    TranslateAnimation showAnimation = null;
    PopupWindow popup;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch the activity itself receives closes the reason popup. The null check covers
        // touches before the popup has ever been opened.
        if (popup != null) {
            dismiss();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Every inflated type row, so that a click can reset all the rows it did not select.
     */
    List<View> mTypeViews = new ArrayList<View>();

    /**
     * 初始化退款类型
     */
    private void InitTkType() {

        LayoutInflater inflater = LayoutInflater.from(this);
        // Adds one row per type, tagged with the type's name; rows that share a name are selected
        // together, because the match compares tags.
        for (Ss_Tk_type item : mTkType) {
            View view = inflater.inflate(R.layout.ss_refund_tktypeitem, null);
            view.setTag(item.getName());
            mTypeViews.add(view);
            TextView type = (TextView) view
                    .findViewById(R.id.ss_refund_tk_itemtype);
            type.setText(item.getName());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Walks all the rows: the one whose tag matches gets the selection color and
                    // check image and sets tktype from its text, and each other row is reset to
                    // black with no image.
                    for (View item : mTypeViews) {
                        TextView type = (TextView) item
                                .findViewById(R.id.ss_refund_tk_itemtype);
                        ImageView img = (ImageView) item
                                .findViewById(R.id.ss_refund_tk_itemimg);
                        if (item.getTag().toString()
                                .equals(v.getTag().toString())) {
                            tktype = type.getText().toString();
                            type.setTextColor(Color.parseColor("#CD2F49"));
                            img.setBackground(getResources().getDrawable(
                                    R.drawable.ss_refund_ok));
                        } else {
                            type.setTextColor(Color.parseColor("#000000"));
                            img.setBackground(null);
                        }
                    }
                }
            });
            mTktypeContent.addView(view);
        }

    }

    /**
     * 初始化退款原因
     */
    private void InitTkReason() {
        // Only the reason names go to the adapter, so tk_reason ends up holding a name string.
        List<String> templist = new ArrayList<String>();
        for (Ss_Tk_reason item : mTkReason) {
            templist.add(item.getName());
        }
        String[] strArr = new String[templist.size()];
        templist.toArray(strArr);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.select_dialog_item, strArr);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Choosing a reason updates the label and tk_reason, then closes the popup with its
            // animation.
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Object obj = parent.getItemAtPosition(pos);
                mTk_reason.setText(obj.toString());
                tk_reason = obj.toString();
                dismiss();
            }
        });
    }

    /**
     * 提交退款申请
     */
    void SetOrderTK() {
        UIHelper.showProDialog(this, "");
        new Thread() {
            public void run() {
                String tk_img1 = "";
                String tk_img2 = "";
                String tk_img3 = "";
                // Fills the slots in order and leaves missing ones as empty strings; for example,
                // two photos set tk_img1 and tk_img2 and leave tk_img3 as "".
                if (mImgs.size() > 0) {
                    tk_img1 = mImgs.get(0);
                }
                if (mImgs.size() > 1) {
                    tk_img2 = mImgs.get(1);
                }
                if (mImgs.size() > 2) {
                    tk_img3 = mImgs.get(2);
                }
                ShowService.Result rst = ShowServiceImpl.getThis().setOrderTK(mRefundDetail, oid, tktype, tk_reason, tk_desc, tk_img1, tk_img2, tk_img3);
                // The progress dialog is closed from the worker thread before the outcome is
                // posted.
                UIHelper.dismissProDialog();
                // checkAvailable picks message 3 or 2. Both carry rst.msg in obj, which replaces
                // the activity reference that obtainMessage put there.
                if (ShowService.checkAvailable(rst)) {
                    Message msg = handler.obtainMessage(3, ss_refund.this);
                    msg.obj = rst.msg;
                    handler.sendMessage(msg);
                } else {
                    Message msg = handler.obtainMessage(2, ss_refund.this);
                    msg.obj = rst.msg;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * 获取退款类型和退款原因
     */
    void LoadTypeData() {
        UIHelper.showProDialog(this, "");
        new Thread() {
            public void run() {
                // A success posts 1 so the handler can build the UI from the two lists passed
                // here.
                ShowService.Result rst = ShowServiceImpl.getThis().getTkOption(mTkType, mTkReason);
                UIHelper.dismissProDialog();
                if (ShowService.checkAvailable(rst)) {
                    Message msg = handler.obtainMessage(1, ss_refund.this);
                    handler.sendMessage(msg);
                } else {
                    Message msg = handler.obtainMessage(2, ss_refund.this);
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    GridView mGrideView;

    /**
     * Shows thumbnails for a list of image paths. It keeps a reference to the list it is given, so
     * after a change notifyDataSetChanged alone redraws the grid.
     */
    private class GridAdapter extends BaseAdapter {
        private List<String> pathList;

        public GridAdapter(List<String> listUrls) {
            pathList = listUrls;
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

        public void setPathList(List<String> pathList) {
            this.pathList = pathList;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // A new row stores its ImageView as the view tag, so recycled rows skip the lookups;
            // its size is fixed to a mColumnWidth square.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.ss_project_detail_commentitemimg, null);
                imageView = (ImageView) convertView.findViewById(R.id.ss_p_d_commentimge);
                ImageView imagedel = (ImageView) convertView.findViewById(R.id.ss_p_d_commentdel);
                imagedel.setTag(position);
                imagedel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                convertView.setTag(imageView);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        mColumnWidth, mColumnWidth);
                imageView.setLayoutParams(params);
            } else {
                imageView = (ImageView) convertView.getTag();
            }

            // Loads the original picked path, not the compressed copy, scaled to the thumbnail
            // size.
            ImageLoader.getInstance().display(getItem(position), imageView, mColumnWidth,
                    mColumnWidth);

            return convertView;
        }
    }

    /**
     * Deletes the compressed files but leaves their paths in mImgs; callers clear or rebuild the
     * list themselves.
     */
    private void delete() {
        for (String item : mImgs) {
            Util.deleteFile(item);
        }
    }

    private List<String> mResults;
    private GridAdapter mAdapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing. A pick replaces earlier ones: mImgs is rebuilt with
        // one compressed copy per picked path, in the same order.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK) {
            ArrayList<String> result = data
                    .getStringArrayListExtra("picker_result");
            mImgs.clear();
            for (String item : result) {
                String ss = Bimp.compressJPG(item);
                System.out.println(ss);
                mImgs.add(ss);
            }
            showResult(result);
        }
    }

    /**
     * The adapter and its long-press listener are set up on the first pick only; later picks reuse
     * the same adapter.
     */
    private void showResult(ArrayList<String> paths) {
        if (mResults == null)
            mResults = new ArrayList<String>();
        // Results replace the earlier pick, so the grid matches mImgs index for index.
        // Long-press removal changes both lists.
        mResults.clear();
        mResults.addAll(paths);
        if (mAdapter == null) {
            mAdapter = new GridAdapter(mResults);
            mGrideView.setAdapter(mAdapter);
            mGrideView
                    .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent,
                                                       View view, int position, long id) {
                            // Removing the same index from both lists keeps them aligned; for
                            // example, with three photos a long-press on index 1 leaves two in
                            // each and deletes the middle compressed file.
                            mResults.remove(position); // 删除图片
                            Util.deleteFile(mImgs.remove(position));
                            mAdapter.notifyDataSetChanged();
                            return true;
                        }
                    });
        } else {
            mAdapter.setPathList(mResults);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving the screen removes any compressed copies still left on disk.
        delete();
        super.onDestroy();

    }

    @Override
    protected void onPause() {

        super.onPause();

    }


    @Override
    protected void onResume() {
        super.onResume();

        showBackButton(true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_layout_btn_order: {

            }
            default:
                break;
        }
    }
}
