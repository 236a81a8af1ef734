/*
 * Lets the user rate an order, write a review and attach up to nine photos, then send it all to
 * the evaluate service. onCreate reads the order from the "orderinfo" extra as JSON and wires the
 * photo grid, rating bar and submit button. Photos picked in PhotoPickerActivity are compressed in
 * onActivityResult and appended to mResults through showResult, and GridAdapter shows them plus a
 * trailing add tile. submitData calls the service on a worker thread and reports back through
 * handler. The compressed files in mResults are deleted after a successful post and again in
 * onDestroy.
 */
package com.quasavan.shop.ss_views;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lling.photopicker.PhotoPickerActivity;
import com.lling.photopicker.utils.OtherUtils;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_OrderDetailInfo;
import com.quasavan.shop.ss_utils.Bimp;
import com.quasavan.shop.ss_utils.Util;
import com.quasavan.shop.utils.UIHelper;
import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.List;

public class ss_project_detail_comment extends BaseActivity implements OnClickListener{

	/**
	 * Request code that onActivityResult matches to recognise the picker's reply.
	 */
	private final static int PICK_PHOTO = 1;
	private GridView mGrideView;
	/**
	 * Paths of the chosen, compressed photos; the grid adapter holds this same list instance, and
	 * the tap handler and submitData read it.
	 */
	private ArrayList<String> mResults;
	private GridAdapter mAdapter;
	/**
	 * Thumbnail side in pixels; onCreate replaces it with 100dp converted to pixels before any
	 * cell is built.
	 */
	private int mColumnWidth = 60;
	/**
	 * oid keeps "83" unless the order extra parses; uid is filled from the stored login info.
	 */
	String content,score,oid = "83",uid = "" ;
	LinearLayout mCommentImgsLayout = null;
	TextView mImgBrowse = null;
	TextView mSubmitComment = null;
	TextView mOrderNo = null;
	TextView mCreateTime = null;
	RatingBar mScore = null;
	TextView mScoreText = null;
	/**
	 * Buffer for one picker result, cleared on each pick; showResult copies its entries into
	 * mResults.
	 */
	ArrayList<String> mImgs = new ArrayList<String>();
	TextView mDetailComment = null;
	Ss_OrderDetailInfo mOrderInfo = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.ss_project_detail_comment,0);
			setRichTitle(R.layout.ss_topbartitle,"发表评论","COMMENT");

			// If the login info is missing, the exception here jumps to the outer catch and skips
			// the rest of setup.
			uid = SS_StoredData.getThis().getLoginInfo().getUid().toString();
			mColumnWidth = OtherUtils.dip2px(this,100);
			mGrideView = (GridView) findViewById(R.id.ss_project_detail_commentgv);
			mResults = new ArrayList<String>();
			mGrideView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// The position equal to the list size is the add tile from GridAdapter.
					// Example: with 3 photos, positions 0-2 open the viewer at that index and
					// position 3 opens the picker with max_num 6.
					if (position == mResults.size()) {
						Intent intent = new Intent(ss_project_detail_comment.this, PhotoPickerActivity.class);
						intent.putExtra("is_show_camera", true);
						intent.putExtra("select_mode", 1);
						int size = 9 - mResults.size();
						intent.putExtra("max_num", size);//最大可选照片数
						startActivityForResult(intent, PICK_PHOTO);
					}  else {
						Intent intent = new Intent(ss_project_detail_comment.this, ss_picturesshow.class);
						intent.putStringArrayListExtra("images", mResults);
						intent.putExtra("index", position);
						intent.putExtra("showsave","no");
						startActivity(intent);
					}
				}
			});

			// Adds nothing yet; it creates the adapter so the grid starts with only the add tile.
			showResult(mResults);

			mCommentImgsLayout = (LinearLayout)findViewById(R.id.ss_project_detail_commentimgs);
			// Separate try so that a missing or unparsable order leaves mOrderInfo null and oid at
			// its default without aborting the rest of setup.
			try{
				Bundle bund = this.getIntent().getExtras();
				String orderstr = bund.getString("orderinfo");
				mOrderInfo = JSON.parseObject(orderstr,Ss_OrderDetailInfo.class);
				oid = mOrderInfo.getOid();
			}catch(Exception ex) {
				ex.printStackTrace();
			}

			mScoreText = (TextView)findViewById(R.id.ss_detail_evl_scoretext);
			mScore = (RatingBar)findViewById(R.id.ss_detail_evl_score);
			mScore.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
				@Override
				public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
					mScoreText.setText(String.valueOf(v));
				}
			});

			mSubmitComment = (TextView)findViewById(R.id.ss_project_detial_submitcomment);
			mSubmitComment.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// mDetailComment is looked up further down, but onCreate finishes before any
					// click can run.
					content = mDetailComment.getText().toString();
					if(content.isEmpty()) {
						UIHelper.showToast("请填写发表评论!");
					}else {

						// The rating is sent as float text, e.g. 4.5 stars becomes "4.5".
						score = String.valueOf(mScore.getRating());

						submitData();
					}
				}
			});
			mDetailComment = (TextView)findViewById(R.id.ss_project_detail_comment);

            mOrderNo = (TextView)findViewById(R.id.ss_p_d_c_order_no);
            mCreateTime = (TextView)findViewById(R.id.ss_p_d_c_create_time);

            if (mOrderInfo != null)
            {
                mOrderNo.setText(mOrderInfo.getOrder_no());
                mCreateTime.setText(mOrderInfo.getCreate_time());
            }

			LoadItemsData();
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	private void submitData() {
		UIHelper.showProDialog(this, "");
		new Thread() {
			public void run() {
				// The service takes exactly nine image arguments; unused slots stay empty strings,
				// so with two photos only tk_img1 and tk_img2 carry paths.
				String tk_img1 = "",tk_img2 = "",tk_img3 = "",tk_img4 = "",tk_img5 = "",tk_img6 = "",tk_img7 = "",tk_img8 = "",tk_img9 = "";

				if(ss_project_detail_comment.this.mResults.size()>0) {
					tk_img1 = ss_project_detail_comment.this.mResults.get(0);
				}
				if(ss_project_detail_comment.this.mResults.size()>1) {
					tk_img2 = ss_project_detail_comment.this.mResults.get(1);
				}
				if(ss_project_detail_comment.this.mResults.size()>2) {
					tk_img3 = ss_project_detail_comment.this.mResults.get(2);
				}
				if(ss_project_detail_comment.this.mResults.size()>3) {
					tk_img4 = ss_project_detail_comment.this.mResults.get(3);
				}
				if(ss_project_detail_comment.this.mResults.size()>4) {
					tk_img5 = ss_project_detail_comment.this.mResults.get(4);
				}
				if(ss_project_detail_comment.this.mResults.size()>5) {
					tk_img6 = ss_project_detail_comment.this.mResults.get(5);
				}
				if(ss_project_detail_comment.this.mResults.size()>6) {
					tk_img7 = ss_project_detail_comment.this.mResults.get(6);
				}
				if(ss_project_detail_comment.this.mResults.size()>7) {
					tk_img8 = ss_project_detail_comment.this.mResults.get(7);
				}
				if(ss_project_detail_comment.this.mResults.size()>8) {
					tk_img9 = ss_project_detail_comment.this.mResults.get(8);
				}

				ShowService.Result rst= ShowServiceImpl.getThis().setEvaluateData(uid, oid, score, content, tk_img1, tk_img2, tk_img3, tk_img4,
						tk_img5, tk_img6, tk_img7, tk_img8, tk_img9);
				// Dismissed on the worker thread before the result is posted, so the dialog closes
				// on both success and failure.
				UIHelper.dismissProDialog();
				if(ShowService.checkAvailable(rst)) {
					// UI work goes through handler because this runs off the main thread; what 1
					// means success, 2 means failure with the service message in obj.
					Message msg = handler.obtainMessage(1, ss_project_detail_comment.this);
					handler.sendMessage(msg);
				}else {
					Message msg = handler.obtainMessage(2, ss_project_detail_comment.this);
					msg.obj=rst.msg;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * Created with the activity on the main thread, so dispatchMessage runs there and may show
	 * toasts and finish the screen.
	 */
	private Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch(msg.what) {
				//发表评论成功
				case 1:
					UIHelper.showToast("发表成功!");
					// The local compressed copies are removed after success; after a failure they
					// are kept for a retry.
					delete();
					ss_project_detail_comment.this.finish();
					break;
				case 2:
					UIHelper.showToast(msg.obj.toString());
					break;
			}
		}
	};

	/**
	 * Inflates nine copies of the photo item layout into mCommentImgsLayout, apart from the grid;
	 * each copy's delete icon removes that copy from the layout.
	 */
	private void LoadItemsData() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		for(int i = 0 ; i< 9 ; i++) {
			View iview = layoutInflater.inflate(R.layout.ss_project_detail_commentitemimg, null);

			ImageView imgdel = (ImageView)iview.findViewById(R.id.ss_p_d_commentdel);
			imgdel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(ss_project_detail_comment.this, "你点击了退出按钮", Toast.LENGTH_LONG).show();
					((LinearLayout)mCommentImgsLayout).removeView((View)v.getParent());
					mCommentImgsLayout.requestLayout();
				}
			});


       		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		    lp.topMargin = 10;
		    lp.bottomMargin = 10;
            iview.setLayoutParams(lp);
            mCommentImgsLayout.addView(iview);
		}
	}

	/**
	 * Passes each path in mResults to Util.deleteFile; these are the copies made by
	 * Bimp.compressJPG, not the files the picker returned.
	 */
	private void delete(){
		for(String item : mResults) {
			Util.deleteFile(item);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 选择图片
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK) {
			// Each picked path is compressed and the new path kept; showResult then appends them,
			// so repeated picks accumulate.
			ArrayList<String> result = data.getStringArrayListExtra("picker_result");
			mImgs.clear();
			for(String item : result) {
				String ss = Bimp.compressJPG(item);
				mImgs.add(ss);
			}
			System.out.println("dd");
			showResult(mImgs);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also removes the compressed files when the screen closes without a successful post.
		delete();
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

		}
	}

	/**
	 * Appends rather than replaces, then either creates the adapter or points it at the same list
	 * again and refreshes.
	 */
	private void showResult(List<String> paths) {
		if (mResults == null) {
			mResults = new ArrayList<String>();
		}
		mResults.addAll(paths);
		if (mAdapter == null) {
			mAdapter = new GridAdapter(mResults);
			mGrideView.setAdapter(mAdapter);
		} else {
			mAdapter.setPathList(mResults);
			mAdapter.notifyDataSetChanged();
		}
	}

	private class GridAdapter extends BaseAdapter {
		private List<String> pathList;

		public GridAdapter(List<String> listUrls) {
			this.pathList = listUrls;
		}

		@Override
		public int getCount() {
			// One extra cell holds the add tile until nine photos are chosen, e.g. 4 paths give 5
			// cells and 9 paths give 9 cells with no add tile.
			return pathList.size() < 9 ? pathList.size() + 1 : 9;
		}

		/**
		 * Returns null for the add tile's position.
		 */
		public String getPath(int position) {
			return position >= pathList.size() ? null : pathList.get(position);
		}

		@Override
		public String getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void setPathList(List<String> pathList) {
			this.pathList = pathList;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// The holder spares findViewById on recycled cells; the thumbnail size is set only
			// when a cell is first inflated.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.ss_project_detail_commentitemimg, null);
				viewHolder.img = (ImageView) convertView.findViewById(R.id.ss_p_d_commentimge);
				viewHolder.imgdel = (ImageView)convertView.findViewById(R.id.ss_p_d_commentdel);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mColumnWidth, mColumnWidth);
				viewHolder.img.setLayoutParams(params);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			//最后一个显示添加图片
			if (position == pathList.size()) {
				viewHolder.img.setImageBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.icon_addpic_focused));
				viewHolder.imgdel.setVisibility(View.GONE);
				if (position == 9) {
					convertView.setVisibility(View.GONE);
				}
			} else {
				viewHolder.img.setImageBitmap(BitmapFactory.decodeFile(getPath(position)));
				viewHolder.imgdel.setVisibility(View.VISIBLE);
				// The position stored here is read back by the delete listener below.
				viewHolder.imgdel.setTag(position);
			}

			// Removes the tagged index from mResults, the same list as pathList, and refreshes the
			// grid; the file on disk stays until delete runs.
			viewHolder.imgdel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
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
}
