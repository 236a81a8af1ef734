/*
 * This screen forwards an existing circle post. It reads the post as JSON from the "data" extra,
 * previews its first image and text, and collects comment text, emoji, photos and mentioned
 * friends. Picked photos are compressed by Bimp.compressJPG and appended to mResults, which
 * GridAdapter shares by reference, so edits show after notifyDataSetChanged. The send button
 * copies the checkbox into mIsWork and calls submitData, which uploads on a worker thread and
 * reports through the main-thread handler. The handler and onDestroy both pass the remaining photo
 * paths to Util.deleteFile.
 */
package com.quasavan.shop.ss_views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lling.photopicker.PhotoPickerActivity;
import com.lling.photopicker.utils.OtherUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_CircleBean;
import com.quasavan.shop.ss_bean.Ss_FriendBean;
import com.quasavan.shop.ss_utils.Bimp;
import com.quasavan.shop.ss_utils.Util;
import com.quasavan.shop.ss_widget.ParseEmojiMsgUtil;
import com.quasavan.shop.ss_widget.SelectFaceHelper;
import com.quasavan.shop.utils.UIHelper;
import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.List;

//转发界面
public class ss_commentForwarding extends BaseActivity implements View.OnClickListener {
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private GridView mGrideView;
    private GridAdapter mAdapter;
    /**
     * This is the request code for the photo picker; the friend list uses 99, and the two must
     * stay distinct for onActivityResult to tell them apart.
     */
    private static final int PICK_PHOTO = 1;
    /**
     * These are the paths of compressed photos in display order. The grid adapter holds this same
     * list, and submitData reads its first nine entries.
     */
    private ArrayList<String> mResults;

    String content;
    /**
     * This holds a placeholder in pixels until onCreate replaces it with 60dp converted by
     * OtherUtils.dip2px; grid cells are square at this size.
     */
    private int mColumnWidth = 60;
    String oid = "87";
    String uid = "";
    /**
     * This value is returned to the caller on back. It stays 0 unless a send attempt has
     * completed, after which the handler sets it to 1.
     */
    int resultCode = 0;
    LinearLayout mCommentImgsLayout = null;

    ImageView mImgBrowse = null;

    TextView mSubmitComment = null;

    /**
     * This is a scratch list for one picker result: it is cleared and refilled with compressed
     * paths before being appended to mResults.
     */
    ArrayList<String> mImgs = new ArrayList<>();
    EditText forwardContent = null;
    Ss_CircleBean mCircleBean = null;
    CheckBox mChkWork = null;
    /**
     * This is sent as the work flag: "1" when chkforwarded is checked at send time, "0" otherwise.
     */
    String mIsWork = "0";
    LinearLayout mChkWorkLayout = null;

    /**
     * These are the comma-separated uids of mentioned friends, built by setData and sent with the
     * post. The field stays empty when no one is mentioned.
     */
    String at_uids = "";
    ImageView mAt = null;
    ImageView mEmoji = null;

    /**
     * This tracks whether the emoji panel addFaceToolView is showing, so faceClick and the text
     * box touch handler can toggle it consistently.
     */
    boolean isVisbilityFace = false;
    TextView mAtText = null;
    LinearLayout mAtLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ss_commentforwarding, 0);
        setRichTitle(R.layout.ss_topbartitle, "转发", "FORMARD");
        mChkWorkLayout = (LinearLayout) findViewById(R.id.ss_cf_chkworklayout);
        addFaceToolView = findViewById(R.id.add_tool);
        mAtLayout = (LinearLayout) findViewById(R.id.ss_cf_atlayout);
        mAtLayout.setVisibility(View.GONE);
        mAtText = (TextView) findViewById(R.id.ss_cf_attext);
        mAt = (ImageView) findViewById(R.id.ss_cf_at);
        mEmoji = (ImageView) findViewById(R.id.ss_cf_emoji);

        // The send handler reads mChkWork only when clicked, which is why it can be registered
        // before mChkWork is looked up below.
        showRightButton(0, "发送", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChkWork.isChecked()) {
                    mIsWork = "1";
                } else {
                    mIsWork = "0";
                }
                submitData();
            }
        });
        // If login data or the extra is missing, the exception is printed and mCircleBean stays
        // null. InitData then shows an empty preview, and uid may stay empty.
        try {
            uid = SS_StoredData.getThis().getLoginInfo().getUid().toString();
            Intent mIntent = getIntent();
            String data = mIntent.getStringExtra("data");
            mCircleBean = JSON.parseObject(data, Ss_CircleBean.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The loader must be initialized before InitData, which displays the post image through
        // it.
        initLoadImage();
        InitData(mCircleBean);
        mChkWork = (CheckBox) findViewById(R.id.chkforwarded);
        mColumnWidth = OtherUtils.dip2px(this, 60);
        mGrideView = (GridView) findViewById(R.id.gvimg);
        // mResults must exist before showResult wraps it in the adapter.
        mResults = new ArrayList<String>();
        mGrideView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long id) {

                // A position equal to the photo count is the trailing add cell. For example, with
                // 3 photos, tapping position 3 opens the picker with max_num 9 - 3 = 6.
                if (position == mResults.size()) {

                    Intent intent = new Intent(ss_commentForwarding.this, PhotoPickerActivity.class);
                    // 是否显示拍摄图片
                    intent.putExtra("is_show_camera", true);
                    // 选择模式
                    intent.putExtra("select_mode", 1);
                    // 最大可选择图片数量
                    int maxLength = 9 - mResults.size();
                    intent.putExtra("max_num", maxLength);
                    startActivityForResult(intent, PICK_PHOTO);
                } else {
                    // Any other cell opens the full-size viewer at that index, passed as a String,
                    // with saving turned off.
                    Intent intent = new Intent(ss_commentForwarding.this, ss_picturesshow.class);
                    intent.putStringArrayListExtra("images", mResults);
                    intent.putExtra("index", String.valueOf(position));
                    intent.putExtra("showsave", "no");
                    startActivity(intent);
                }
            }
        });

        // Only accounts whose gid is "1" see the work checkbox row.
        if (SS_StoredData.getThis().getLoginInfo().getGid().equals("1")) {
            mChkWorkLayout.setVisibility(View.VISIBLE);
        } else {
            mChkWorkLayout.setVisibility(View.GONE);
        }
        // This is called with an empty list so the adapter is created and the grid shows only the
        // add cell.
        showResult(new ArrayList<String>());
        forwardContent = (EditText) findViewById(R.id.txtcontent);

        // Touching the text box closes the emoji panel. Returning false lets the EditText still
        // handle the touch, placing the cursor and opening the keyboard.
        forwardContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isVisbilityFace = false;
                addFaceToolView.setVisibility(View.GONE);
                return false;
            }
        });

        mAt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ss_commentForwarding.this, ss_friendslist.class);
                // The friend list answers with result code 1 and a JSON array in "data", which
                // setData handles.
                startActivityForResult(intent, 99);
            }
        });

        mEmoji.setOnClickListener(faceClick);
        forwardContent = (EditText) findViewById(R.id.txtcontent);
    }

    public void hideInputManager(Context context) {
        // This hides the keyboard for the focused view of the given activity. If nothing has
        // focus, getCurrentFocus returns null and the resulting exception is swallowed.
        try {
            ((InputMethodManager) (this.getSystemService(
                    Context.INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(
                    ((Activity) context).getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ex) {
        }
    }

    // 初始化图片加载器UniversalImageLoader
    private void initLoadImage() {
        // This fetches the loader instance and initializes it with the default configuration for
        // this context; options use default_img while loading and for empty URIs.
        imageLoader = ImageLoader.getThis(993399);
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_img) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_img) // 设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory() // 设置下载的图片是否缓存在内存中
                .cacheOnDisc()
                .build();
    }

    /**
     * This fills the preview of the post being forwarded. It shows img1 when it is non-empty,
     * otherwise hides the avatar, and sets the post text. A null bean clears both.
     */
    private void InitData(Ss_CircleBean data) {
        ImageView avatar = (ImageView) findViewById(R.id.ss_cf_avatar);
        TextView content = (TextView) findViewById(R.id.ss_cf_content);

        if (data != null) {
            if (!data.getImg1().isEmpty()) {
                imageLoader.displayImage(data.getImg1(), avatar, options);
            } else {
                avatar.setVisibility(View.GONE);
            }
            content.setText(data.getContent());
        } else {
            avatar.setImageBitmap(null);
            content.setText("");
        }
    }


    /**
     * The grid shows the selected photos plus one add cell. It shares its list with mResults, so
     * changes made to mResults appear after notifyDataSetChanged.
     */
    private class GridAdapter extends BaseAdapter {
        private List<String> pathList;

        public GridAdapter(List<String> listUrls) {
            pathList = listUrls;

        }

        /**
         * For example, 4 photos give 5 cells, with the last one as the add cell. At 9 photos the
         * count stays 9 and no add cell is shown.
         */
        @Override
        public int getCount() {
            // 未满9张时多出一格用于添加图片
            return pathList.size() < 9 ? pathList.size() + 1 : 9;
        }

        /**
         * This returns null for the add-cell position, which getView never decodes.
         */
        public String getPath(int position) {
            return position >= pathList.size() ? null : pathList.get(position);
        }

        public String getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public void setPathList(List<String> pathList) {
            this.pathList = pathList;
        }

        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final ViewHolder viewHolder;

            // Views are reused through a holder: each layout is inflated and sized once, then
            // found again through its tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(
                        R.layout.ss_project_detail_commentitemimg, null);
                viewHolder.img = (ImageView) convertView
                        .findViewById(R.id.ss_p_d_commentimge);
                viewHolder.imgdel = (ImageView) convertView
                        .findViewById(R.id.ss_p_d_commentdel);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        mColumnWidth, mColumnWidth);
                viewHolder.img.setLayoutParams(params);

                convertView.setTag(viewHolder);
            } else {

                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The add cell shows the add icon with the delete button hidden. A recycled photo cell
            // reused here therefore gets imgdel hidden again.
            if (position == pathList.size()) {
                viewHolder.img.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.icon_addpic_focused));
                viewHolder.imgdel.setVisibility(View.GONE);

                if (position == 9) {
                    convertView.setVisibility(View.GONE);
                }

            } else {
                // The position is stored as the delete button's tag because the click listener
                // reads the tag at click time.
                viewHolder.img.setImageBitmap(BitmapFactory
                        .decodeFile(getPath(position)));
                viewHolder.imgdel.setVisibility(View.VISIBLE);
                viewHolder.imgdel.setTag(position);
            }

            // This removes the tapped photo from mResults, which is the adapter's own list, and
            // refreshes the grid.
            viewHolder.imgdel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.valueOf(v.getTag().toString());

                    mResults.remove(position);
                    mAdapter.notifyDataSetChanged();
                }
            });

            return convertView;
        }

        class ViewHolder {
            ImageView img;
            ImageView imgdel;
        }
    }

    /**
     * This passes every path still in mResults to Util.deleteFile; photos removed from the grid
     * earlier are no longer in the list.
     */
    private void delete() {
        for (String string : mResults) {
            Util.deleteFile(string);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each picked image is compressed, and the compressed paths are appended through
        // showResult, so repeated picks accumulate.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK) {

            // 获取返回的图片列表
            ArrayList<String> result = data
                    .getStringArrayListExtra("picker_result");
            mImgs.clear();

            for (String item : result) {
                String ss = Bimp.compressJPG(item);
                System.out.println(ss);

                mImgs.add(ss);
            }
            System.out.println("dd");
            showResult(mImgs);
        }

        // For a friend selection, the list screen replies with result code 1, not RESULT_OK.
        if (requestCode == 99 && resultCode == 1) {
            if (data != null) {
                String str = data.getStringExtra("data");
                setData(str);
            }
        }
    }

    /**
     * This builds the mention label and at_uids from the friends JSON. For example, friends A (uid
     * 5) and B (uid 7) give "提到:A,B" and "5,7". An empty list hides the label and keeps at_uids; a
     * null parse changes nothing.
     */
    private void setData(String data) {
        List<Ss_FriendBean> friends = JSON.parseArray(data, Ss_FriendBean.class);
        if (friends != null) {
            if (friends.size() > 0) {
                mAtLayout.setVisibility(View.VISIBLE);
                String str = "";
                at_uids = "";
                for (Ss_FriendBean itm : friends) {
                    if (str.isEmpty()) {
                        str = itm.getNick_name();
                    } else {
                        str = str + "," + itm.getNick_name();
                    }

                    if (at_uids.isEmpty()) {
                        at_uids = itm.getUid();
                    } else {
                        at_uids = at_uids + "," + itm.getUid();
                    }
                }
                mAtText.setText("提到:" + str);
            } else {
                mAtLayout.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // The compressed photo files are cleaned up before the superclass teardown.
        delete();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        // The back button is shown again on every resume.
        showBackButton(true);
    }

    @Override
    public void onClick(View v) {
        // This only records the result; the activity is not finished here.
        if (v.getId() == R.id.topbar_back) {
            setResult(resultCode);
        }
    }

    @Override
    public void onBackPressed() {
        // setResult must come before super.onBackPressed so the caller receives resultCode when
        // the activity finishes.
        setResult(resultCode);
        super.onBackPressed();
    }

    private void submitData() {
        // The text is converted on the UI thread before the worker starts, so the thread never
        // reads the EditText.
        String content = ParseEmojiMsgUtil.convertToMsg(
                forwardContent.getText(), this);

        UIHelper.showProDialog(this, "发送中...");

        new Thread() {
            public void run() {
                String img1 = "";
                String img2 = "";
                String img3 = "";
                String img4 = "";
                String img5 = "";
                String img6 = "";
                String img7 = "";
                String img8 = "";
                String img9 = "";
                // Unfilled slots stay empty. For example, with 2 photos, img1 and img2 carry paths
                // and img3 to img9 are sent empty.
                if (mResults.size() > 0) {
                    img1 = mResults.get(0);
                }
                if (mResults.size() > 1) {
                    img2 = mResults.get(1);
                }
                if (mResults.size() > 2) {
                    img3 = mResults.get(2);
                }
                if (mResults.size() > 3) {
                    img4 = mResults.get(3);
                }
                if (mResults.size() > 4) {
                    img5 = mResults.get(4);
                }
                if (mResults.size() > 5) {
                    img6 = mResults.get(5);
                }
                if (mResults.size() > 6) {
                    img7 = mResults.get(6);
                }
                if (mResults.size() > 7) {
                    img8 = mResults.get(7);
                }
                if (mResults.size() > 8) {
                    img9 = mResults.get(8);
                }
                // This is a blocking call on the worker thread. mCircleBean must be non-null here
                // because its share_id names the post being forwarded.
                ShowService.Result rst = ShowServiceImpl.getThis().forwardShareData(uid, content, img1, img2, img3, img4, img5, img6, img7, img8, img9, mIsWork, at_uids, mCircleBean.getShare_id());

                UIHelper.dismissProDialog();
                // The outcome goes through the handler because the toast, setResult and finish
                // must run on the main thread.
                if (ShowService.checkAvailable(rst)) {
                    Message msg = handler.obtainMessage(1, ss_commentForwarding.this);
                    handler.sendMessage(msg);
                } else {
                    Message msg = handler.obtainMessage(2, ss_commentForwarding.this);
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    private void showResult(ArrayList<String> paths) {
        if (mResults == null) {
            mResults = new ArrayList<>();
        }
        mResults.addAll(paths);

        if (mAdapter == null) {
            mAdapter = new GridAdapter(mResults);
            mGrideView.setAdapter(mAdapter);
            mGrideView
                    .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> arg0,
                                                       View arg1, int position, long arg3) {
                            if (position == mResults.size()) {
                                return false;
                            }
                            mResults.remove(position);
                            mAdapter.notifyDataSetChanged();

                            return true;
                        }
                    });
        } else {
            mAdapter.setPathList(mResults);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The handler is created during construction on the main thread, so messages sent from the
     * upload thread are processed there.
     */
    private Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    // On success the caller gets result 1, the compressed files are deleted, and
                    // the screen closes.
                    UIHelper.showToast("转发成功!");
                    resultCode = 1;
                    setResult(resultCode);
                    delete();
                    finish();
                    break;
                case 2:
                    // A failure also sets resultCode to 1, but the screen stays open and keeps the
                    // compressed files for a retry.
                    resultCode = 1;
                    UIHelper.showToast("转发失败!");
                    break;
                default:
                    break;
            }
        }
    };

    View addFaceToolView = null;
    /**
     * The emoji helper is created lazily on the first tap and bound to the panel view. Each tap
     * then toggles the panel and hides the keyboard when it opens.
     */
    View.OnClickListener faceClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mFaceHelper == null) {
                mFaceHelper = new SelectFaceHelper(
                        ss_commentForwarding.this,
                        addFaceToolView);
                mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
            }
            if (isVisbilityFace) {
                isVisbilityFace = false;
                addFaceToolView.setVisibility(View.GONE);
            } else {
                isVisbilityFace = true;
                addFaceToolView.setVisibility(View.VISIBLE);
                hideInputManager(ss_commentForwarding.this);
            }
        }
    };

    SelectFaceHelper mFaceHelper;
    /**
     * This inserts the chosen emoji span at the cursor, or appends it when the cursor is missing
     * or at the end.
     */
    SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new SelectFaceHelper.OnFaceOprateListener() {
        @Override
        public void onFaceSelected(SpannableString spanEmojiStr) {

            if (spanEmojiStr != null) {
                int index = forwardContent.getSelectionStart();// 获取光标所在位置
                Editable edit = forwardContent.getEditableText();// 获取EditText的文字
                if (index < 0 || index >= edit.length()) {
                    edit.append(spanEmojiStr);
                } else {
                    edit.insert(index, spanEmojiStr);// 光标所在位置插入文字
                }
            }
        }

        @Override
        public void onFaceDeleted() {
            // Nothing is deleted when the cursor is at the start. For example, "hi[smile]" with
            // the cursor at 9 finds "[" at 2 and deletes 2 to 9.
            int selection = forwardContent.getSelectionStart();
            String text = forwardContent.getText().toString();
            if (selection > 0) {
                // Takes the single character before the cursor, so it equals "]" whenever the
                // cursor is right after a "]".
                String text2 = text.substring(selection - 1, selection);
                int start = text.lastIndexOf("[", selection - 1);
                if ("]".equals(text2) && start >= 0) {
                    // Removes back to the last "[" before the cursor, so one tap deletes an entire
                    // "[name]" emoji code.
                    int end = selection;
                    forwardContent.getText().delete(start, end);
                    return;
                }
                // This fallback runs when the character before the cursor is not "]" or no "["
                // precedes it, and it removes one character.
                forwardContent.getText().delete(selection - 1, selection);
            }
        }
    };

}
