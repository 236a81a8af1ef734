/*
 * Lets a logged-in user compose a post with text, emoji faces, up to nine photos and mentioned
 * friends, then sends it through the show service. Photos come back from the picker activity, are
 * compressed and appended to mResults, which GridAdapter draws with a trailing add tile. Tapping a
 * tile opens either the picker or a full-screen viewer. The emoji panel inserts bracketed face
 * codes at the cursor and deletes them as a unit, and the friends list result fills at_uids.
 * Publishing uploads on a worker thread and reports back through the handler, which finishes the
 * screen with result 1 on success.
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
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_FriendBean;
import com.quasavan.shop.ss_utils.Bimp;
import com.quasavan.shop.ss_utils.Util;
import com.quasavan.shop.ss_widget.ParseEmojiMsgUtil;
import com.quasavan.shop.ss_widget.SelectFaceHelper;
import com.quasavan.shop.utils.UIHelper;
import com.pribebex.quasavan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ss_friendcomment extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Request code for the photo picker; the friends list uses 99 instead.
	 */
	private static final int PICK_PHOTO = 1;

	String content;
	private GridAdapter mAdapter;
	/**
	 * Paths of the compressed images, shown in the grid and uploaded in this order; the adapter
	 * holds this same list, so removals here appear after notifyDataSetChanged.
	 */
	private ArrayList<String> mResults;
	/**
	 * Replaced in onCreate by 60dp converted to pixels, the side of each square thumbnail.
	 */
	private int mColumnWidth = 60;
	private GridView mGrideView;

	String oid = "87";
	String uid = "";
	
	/**
	 * Handed back through setResult on back navigation; stays 0 until a post succeeds.
	 */
	int resultCode = 0;
	LinearLayout mCommentImgsLayout = null;
	ImageView mImgBrowse = null;
	TextView mSubmitComment = null;
	/**
	 * Holds only the latest picker batch; it is cleared on each pick and its contents appended to
	 * mResults.
	 */
	ArrayList<String> mImgs = new ArrayList<String>();
	EditText forwardContent = null;

	CheckBox mChkWork = null;
	/**
	 * Sent as the work flag: "1" when the checkbox is ticked at publish time, otherwise "0".
	 */
	String mIsWork = "0";
	
	/**
	 * Comma-separated uids of mentioned friends, rebuilt by setData and sent with the post; empty
	 * when nobody is mentioned.
	 */
	String at_uids = "";

	LinearLayout mChkWorkLayout = null;
	ImageView mAt = null;
	ImageView mEmoji = null;

	/**
	 * Toggled by faceClick and cleared whenever the text box is touched.
	 */
	boolean isVisbilityFace = false;

	TextView mAtText = null;
	LinearLayout mAtLayout = null;
	
	View addFaceToolView = null;
	
	SelectFaceHelper mFaceHelper;
	// 显示或隐藏表情面板
	View.OnClickListener faceClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The helper is built on the first tap and reused, so its listener is attached once.
			if (mFaceHelper == null) {
				mFaceHelper = new SelectFaceHelper(ss_friendcomment.this,
						addFaceToolView);
				mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
			}
			if (isVisbilityFace) {
				isVisbilityFace = false;
				addFaceToolView.setVisibility(View.GONE);
			} else {
				isVisbilityFace = true;
				addFaceToolView.setVisibility(View.VISIBLE);
				// Hiding the keyboard when the panel opens keeps the panel and the soft keyboard
				// from showing together.
				hideInputManager(ss_friendcomment.this);

			}

		}
	};
	// 发送表情的监听
	SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new SelectFaceHelper.OnFaceOprateListener() {

		@Override
		public void onFaceSelected(SpannableString spanEmojiStr) {
			if (spanEmojiStr != null) {
				int index = forwardContent.getSelectionStart();// 获取光标所在位置
				Editable edit = forwardContent.getEditableText();

				// No cursor (-1) or a cursor at the end appends; otherwise the face goes in at the
				// cursor, e.g. index 2 in "hello" gives "he", the face, then "llo".
				if (index < 0 || index >= edit.length()) {
					edit.append(spanEmojiStr);
				} else {
					edit.insert(index, spanEmojiStr);
				}
			}

		}

		@Override
		public void onFaceDeleted() {
			int selection = forwardContent.getSelectionStart();
			String text = forwardContent.getText().toString();
			// With the cursor at 0 there is nothing before it, so nothing is deleted.
			if (selection > 0) {
				// substring(selection - 1, selection) is the character just before the cursor, so
				// the "]" test matches wherever the cursor is.
				String text2 = text.substring(selection - 1, selection);
				if ("]".equals(text2)) {
					// Takes the last "[" before the cursor, so a face code is deleted as one unit
					// from that bracket up to the cursor.
					int start = text.lastIndexOf("[", selection - 1);
					int end = selection;
					// With "hi[smile]" and the cursor at 9, start is 2 and range 2..9 is removed,
					// leaving "hi"; with no "[" only the "]" is removed below.
					if (start >= 0) {
						forwardContent.getText().delete(start, end);
						return;
					}
				}
				// Plain one-character backspace.
				forwardContent.getText().delete(selection - 1, selection);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ss_friendcomment, 0);
		setRichTitle(R.layout.ss_topbartitle, "发布", "PUBLISH");

		mChkWorkLayout = (LinearLayout) this
				.findViewById(R.id.ss_fc_chkworklayout);
		
		addFaceToolView = this.findViewById(R.id.add_tool);

		mAtLayout = (LinearLayout) this.findViewById(R.id.ss_fc_atlayout);
		mAtLayout.setVisibility(View.GONE);

		mAtText = (TextView) this.findViewById(R.id.ss_fc_attext);
		mAt = (ImageView) this.findViewById(R.id.ss_fc_at);
		mEmoji = (ImageView) this.findViewById(R.id.ss_fc_emoji);
		showRightButton(0, "发布", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The checkbox is read only at publish time, so toggling it earlier has no other
				// effect.
				if (mChkWork.isChecked()) {
					mIsWork = "1";
				} else {
					mIsWork = "0";
				}
				submitData();
			}
		});
		// Only users whose stored gid is "1" see the work checkbox; for others mIsWork stays "0".
		uid = SS_StoredData.getThis().getLoginInfo().getUid().toString();
		if (SS_StoredData.getThis().getLoginInfo().getGid().equals("1")) {
			mChkWorkLayout.setVisibility(View.VISIBLE);
		} else {
			mChkWorkLayout.setVisibility(View.GONE);
		}

		mColumnWidth = OtherUtils.dip2px(this, 60);
		mResults = new ArrayList<String>();
		mGrideView = (GridView) this.findViewById(R.id.gvimg);
		mGrideView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The index equal to the image count is the trailing add tile that getCount adds.
				if (position == mResults.size()) { // 点击添加按钮，启动
					// android-PhotoPicker相册选择插件
					Intent intent = new Intent(ss_friendcomment.this,
							PhotoPickerActivity.class);

					// 是否显示拍摄图片
					intent.putExtra("is_show_camera", true);

					// 选择模式：多选
					intent.putExtra("select_mode", 1);

					// 最大图片选择数量，int类型
					int maxLength = 9 - mResults.size();
					intent.putExtra("max_num", maxLength);

					startActivityForResult(intent, PICK_PHOTO);
					// 显示大图
				} else {
					Intent intent = new Intent(ss_friendcomment.this,
							ss_picturesshow.class);
					// 需要显示图片list,当前图片index
					intent.putStringArrayListExtra("images", mResults);
					// The viewer receives the index as a string, not an int extra.
					intent.putExtra("index", String.valueOf(position));
					// 是否显示保存按钮,必填
					intent.putExtra("showsave", "no");
					startActivity(intent);
				}
			}
		});

		mChkWork = (CheckBox) this.findViewById(R.id.ss_fc_chkwork);

		forwardContent = (EditText) findViewById(R.id.txtcontent);

		// 触摸输入框时隐藏表情面板
		forwardContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isVisbilityFace = false;
				addFaceToolView.setVisibility(View.GONE);
				// Returning false lets the EditText still handle the touch, so the cursor and
				// keyboard behave normally.
				return false;
			}
		});

		mAt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ss_friendcomment.this,
						ss_friendslist.class);
				// A result code of 1 with a JSON array in the "data" extra is handled in
				// onActivityResult.
				ss_friendcomment.this.startActivityForResult(intent, 99);
			}
		});

		mEmoji.setOnClickListener(faceClick);

		// Called with the empty list to create the adapter, so the grid starts with only the add
		// tile.
		showResult(mResults);
	}

	public void hideInputManager(Context context) {
		try {

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Any exception, such as a null current focus when no view holds focus, is ignored.
			imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		} catch (Exception e) {
		}

	}

	/**
	 * Removes each file in mResults through Util.deleteFile; runs after a successful post and
	 * again in onDestroy.
	 */
	private void delete() {
		for (String path : mResults) {
			Util.deleteFile(path);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == PICK_PHOTO) {
			if (resultCode == RESULT_OK) {
				// Each picked path is run through Bimp.compressJPG, and the returned path, not the
				// picked one, is shown and uploaded.
				ArrayList<String> result = data
						.getStringArrayListExtra("picker_result");
				mImgs.clear();
				for (String path : result) {
					String ss = Bimp.compressJPG(path);
					System.out.println(ss);
					mImgs.add(ss);
				}
				System.out.println("dd");
				// showResult appends, so a second pick adds to the earlier images rather than
				// replacing them.
				showResult(mImgs);
			}
		}

		if (requestCode == 99 && resultCode == 1) {
			if (data != null) {
				String str = data.getStringExtra("data");
				setData(str);
			}
		}
	}

	private void setData(String data) {
		// E.g. friends A and B with uids 5 and 7 give the text "提到:A,B" and at_uids "5,7".
		List<Ss_FriendBean> friendsList = JSON.parseArray(data,
				Ss_FriendBean.class);
		// A null parse result leaves the mention row and at_uids untouched; an empty list hides
		// the row.
		if (friendsList != null) {
			if (friendsList.size() > 0) {
				mAtLayout.setVisibility(View.VISIBLE);
				String str = "";
				at_uids="";
				for (Ss_FriendBean item : friendsList) {
					if (str.isEmpty()) {
						str = item.getNick_name();
					} else {
						str += "," + item.getNick_name();
					}
					if(at_uids.isEmpty()){
						at_uids=item.getUid();
					}else{
						at_uids+=","+item.getUid();
					}
				}
				mAtText.setText("提到:" + str);
			} else {
				mAtLayout.setVisibility(View.GONE);
			}
		}
	}

	private class GridAdapter extends BaseAdapter {
		private List<String> pathList;

		public GridAdapter(List<String> listUrls) {
			this.pathList = listUrls;
		}

		@Override
		public int getCount() {
			// Below nine images one extra cell holds the add tile, e.g. 3 images give 4 cells; at
			// nine it returns 9, so no add tile shows.
			return pathList.size() < 9 ? (pathList.size() + (pathList
					.size() <= 10 ? 1 : 0)) : 9;
		}

		public String getPath(int pos) {
			// Positions at or past the list size have no path.
			if (pos >= pathList.size()) {
				return null;
			}
			return pathList.get(pos);
		}

		@Override
		public String getItem(int position) {
			// Click handlers read mResults directly instead of using getItem or getItemId.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void setPathList(List<String> list) {
			pathList = list;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;
			// Recycled cells reuse the ViewHolder stored in the tag instead of inflating again.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.ss_project_detail_commentitemimg, null);
				viewHolder.img = (ImageView) convertView
						.findViewById(R.id.ss_p_d_commentimge);
				viewHolder.imgdel = (ImageView) convertView
						.findViewById(R.id.ss_p_d_commentdel);
				// Each thumbnail is forced to a mColumnWidth square.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mColumnWidth,
						mColumnWidth);
				viewHolder.img.setLayoutParams(params);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// add pic icon
			if (position == pathList.size()) {
				// The tile at the list size is the add button, so its delete icon is hidden.
				viewHolder.img.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_focused));
				viewHolder.imgdel.setVisibility(View.GONE);
				if (position == 9) {
					convertView.setVisibility(View.GONE);
				}
			} else {
				String imgurl = getPath(position);
				File f = new File(imgurl);
				if (f.exists()) {
					System.out.println();
				} else {
					System.out.println();
				}

				viewHolder.img.setImageBitmap(BitmapFactory.decodeFile(imgurl));
				// The positions stored in the tags are what the delete click reads back.
				viewHolder.img.setTag(position);
				viewHolder.imgdel.setVisibility(View.VISIBLE);
				viewHolder.imgdel.setTag(position);
			}
			viewHolder.imgdel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The add tile hides imgdel, so this fires only for image tiles, removing the
					// tapped one from the shared list.
					int p = Integer.valueOf(v.getTag().toString());
					mResults.remove(p);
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

	@Override
	protected void onDestroy() {
		delete();
		super.onDestroy();
	}

	/**
	 * Appends the given paths to mResults, creating the adapter and long-press removal on first
	 * use, and later only refreshing it.
	 */
	private void showResult(List<String> pathList) {
		if (mResults == null) {
			mResults = new ArrayList<String>();
		}
		mResults.addAll(pathList);

		if (mAdapter == null) {
			mAdapter = new GridAdapter(mResults);
			mGrideView.setAdapter(mAdapter);
			mGrideView
					.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Long-pressing the add tile is not consumed and removes nothing.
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

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The top-bar back button returns the current resultCode, 0 unless a post has succeeded.
		if (id == R.id.topbar_back) {
			// 设置回调值
			setResult(resultCode);
		}
	}

	// 系统返回按钮监听
	@Override
	public void onBackPressed() {
		// 设置回调值
		setResult(resultCode);
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-shows the base activity's back button each time the screen resumes.
		showBackButton(true);
	}
	
	private void submitData(){
		// The face spans are turned into message text on the main thread before the worker starts.
		String content=ParseEmojiMsgUtil.convertToMsg(forwardContent.getText(), this);
		UIHelper.showProDialog(this, "发布中...");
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

				// Nine fixed slots: with three images img1 to img3 get paths and img4 to img9 stay
				// empty strings.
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

				// The blocking upload runs here on the worker thread; only UIHelper and handler
				// calls follow.
				ShowService.Result rst = ShowServiceImpl.getThis()
						.forwardShareData(uid, content, img1, img2, img3, img4, img5, img6,
								img7, img8, img9, mIsWork,at_uids,"");
				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst)) {
					// UI work after the upload is posted to the handler rather than done on this
					// thread.
					Message msg = handler.obtainMessage(1,ss_friendcomment.this);
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage(2,ss_friendcomment.this);
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * Created during field initialization on the main thread, so its messages are handled there;
	 * what 1 means success and 2 failure.
	 */
	private android.os.Handler handler = new android.os.Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);

			switch (msg.what) {
			case 1:
				UIHelper.showToast("发送成功!");
				// Picked files are deleted on success, and again in onDestroy, so paths in
				// mResults may no longer exist afterwards.
				delete();
				resultCode = 1;
				setResult(1);
				finish();
				break;
			case 2:
				UIHelper.showToast("发送失败!");
				// On failure the screen stays open with its text and images, so the user can
				// publish again.
				resultCode = 0;
				break;
			default:
				break;
			}
		}
	};
}
