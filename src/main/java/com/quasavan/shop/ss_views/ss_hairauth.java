/*
 * Collects a hair stylist's verification details and submits them on a worker thread: certificate
 * type, real name, certificate number, photos of the front and back of the ID, and a store. Each
 * picker is started with its own request code: 5 for certificate type, 10 for front photo, 11 for
 * back photo and 12 for store. onActivityResult stores the returned value in a field and updates
 * the matching view. The submit button checks the fields in a fixed order and toasts the first
 * missing one; submit is only called when all are filled. The handler shows the success or failure
 * toast on the main thread.
 */
package com.quasavan.shop.ss_views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lling.photopicker.PhotoPickerActivity;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_UserBean;
import com.quasavan.shop.ss_utils.Bimp;
import com.quasavan.shop.utils.UIHelper;
import com.pribebex.quasavan.R;

import java.util.ArrayList;

public class ss_hairauth extends BaseActivity implements OnClickListener {
	// 门店选择
	LinearLayout mSelectStore = null;
	/**
	 * Stays empty until the store picker returns, and submission is blocked while it is empty.
	 */
	String store_id = "";
	String store_name = "";
	/**
	 * This default is overwritten from mCardType's text when submit is pressed, so the text on
	 * screen is what gets sent.
	 */
	String card_type = "身份证";

	// 证件信息
	TextView mStoreName = null;
	TextView mCardType = null;
	TextView mCardNo = null;
	TextView mRealName = null;

	RelativeLayout mSelectCard = null;
	ImageView mCardPositive = null;
	ImageView mCardNegative = null;

	String card_no = "";
	String real_name = "";
	/**
	 * Local paths of the compressed front and back photos, set in onActivityResult and sent as
	 * given to setHairCard.
	 */
	String card_img1 = "";
	String card_img2 = "";

	TextView mPositiveView = null;
	TextView mNegativeView = null;

	/**
	 * Stays empty when no user is logged in, and is still sent on submit.
	 */
	String uid = "";

	LinearLayout mSubmit = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_hairauth, 0);
		setRichTitle(R.layout.ss_topbartitle, "发型师认证", "Hair Auth");
		if (SS_StoredData.getThis().isLogin()) {
			Ss_UserBean user = SS_StoredData.getThis().getLoginInfo();
			uid = user.getUid().toString();
		}
		mSubmit = (LinearLayout) findViewById(R.id.ss_hariauth_submit);
		mStoreName = (TextView) findViewById(R.id.ss_hairauth_store);

		mSelectStore = (LinearLayout) findViewById(R.id.ss_hairauth_selectstore);
		mSelectStore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ss_hairauth.this,
						ss_nearbystores.class);
				// Both extras are passed to ss_nearbystores; request code 12 routes its reply to
				// the store branch of onActivityResult.
				intent.putExtra("IsNearByStroe", "IsNearByStroe");
				intent.putExtra("IsReturnStroe", "Return");
				startActivityForResult(intent, 12);
			}
		});

		mSelectCard = (RelativeLayout) findViewById(R.id.ss_hairauth_selectcard);
		mSelectCard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ss_hairauth.this,
						ss_card_select_wheel.class);
				startActivityForResult(intent, 5);
			}
		});
		mCardPositive = (ImageView) findViewById(R.id.ss_hairauth_cardpositive);
		mCardPositive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ss_hairauth.this,
						PhotoPickerActivity.class);
				// Opens the picker with the camera allowed, single-select mode and at most one
				// image. Code 10 marks the result as the front photo.
				intent.putExtra("is_show_camera", true);
				intent.putExtra("select_mode", 0);
				intent.putExtra("max_num", 1);
				startActivityForResult(intent, 10);
			}
		});
		mCardNegative = (ImageView) findViewById(R.id.ss_hairauth_cardnegative);
		mCardNegative.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ss_hairauth.this,
						PhotoPickerActivity.class);
				intent.putExtra("is_show_camera", true);
				intent.putExtra("select_mode", 0);
				intent.putExtra("max_num", 1);
				// Same picker settings as the front photo; code 11 marks the result as the back
				// photo.
				startActivityForResult(intent, 11);
			}
		});

		mCardType = (TextView) findViewById(R.id.ss_hairauth_card_type);
		mCardNo = (TextView) findViewById(R.id.ss_hairauth_card_no);
		mRealName = (TextView) findViewById(R.id.ss_hairauth_real_name);
		mPositiveView = (TextView) findViewById(R.id.ss_hairauth_positive);
		mNegativeView = (TextView) findViewById(R.id.ss_hairauth_negative);
		mSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				card_type = mCardType.getText().toString();
				if (card_type.isEmpty()) {
					UIHelper.showToast("请选择证件类型!");
					return;
				}
				real_name = mRealName.getText().toString();
				if (real_name.isEmpty()) {
					UIHelper.showToast("请填写真实姓名!");
					return;
				}
				card_no = mCardNo.getText().toString();
				if (card_no.isEmpty()) {
					UIHelper.showToast("请填写证件号码!");
					return;
				}
				// The photo checks run before the store check, so a user missing both first sees
				// the photo toast.
				if (card_img1.isEmpty()) {
					UIHelper.showToast("请上传身份证正面!");
					return;
				}
				if (card_img2.isEmpty()) {
					UIHelper.showToast("请上传身份证反面!");
					return;
				}
				if (store_id.isEmpty()) {
					UIHelper.showToast("请选择门店!");
					return;
				}
				submit();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		}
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

	/**
	 * what 1 shows the success toast and what 2 shows the failure toast; any other value is
	 * ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 1:
				UIHelper.showToast("提交成功!");
				break;
			case 2:
				UIHelper.showToast("提交失败!");
				break;
			}
		}
	};

	private void submit() {
		UIHelper.showProDialog(this, "正在提交...");
		new Thread() {
			public void run() {
				try {
					ShowService.Result rst = ShowServiceImpl.getThis()
							.setHairCard(uid, card_type, card_no, real_name,
									card_img1, card_img2, store_id);
					// The dialog is dismissed before the result is examined. A null result posts
					// no message, so no toast appears.
					UIHelper.dismissProDialog();
					if (rst != null) {
						Message msg = new Message();
						msg.obj = rst.msg;
						if (ShowService.checkAvailable(rst)) {
							msg.what = 1;
							handler.sendMessage(msg);
						} else {
							msg.what = 2;
							handler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					UIHelper.dismissProDialog();
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10) {
			// A null intent, for example after the picker is cancelled, leaves the current photo
			// and its field unchanged.
			if (data == null) {
			} else {
				ArrayList<String> result = data
						.getStringArrayListExtra("picker_result");
				Bimp.DeleteFloder();
				// Only the first path is used, matching max_num 1; this needs the picker to return
				// a non-empty list.
				String imgPath = result.get(0);
				// The path returned by compressJPG is used both for the preview bitmap and for
				// upload.
				imgPath = Bimp.compressJPG(imgPath);
				Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
				mCardPositive.setImageBitmap(bitmap);
				card_img1 = imgPath;
				// Hides the upload hint once a front photo is shown.
				mPositiveView.setVisibility(View.GONE);
			}
		}

		if (requestCode == 11) {
			if (data == null) {
			} else {
				ArrayList<String> result = data
						.getStringArrayListExtra("picker_result");
				Bimp.DeleteFloder();
				String imgPath = result.get(0);
				imgPath = Bimp.compressJPG(imgPath);
				Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
				mCardNegative.setImageBitmap(bitmap);
				card_img2 = imgPath;
				// Hides the upload hint once a back photo is shown.
				mNegativeView.setVisibility(View.GONE);
			}
		}
		if (requestCode == 12) {
			if (data != null) {
				// The store picker returns the store's id and name as string extras; the id is
				// sent and the name is only displayed.
				store_id = data.getStringExtra("store_id");
				store_name = data.getStringExtra("store_name");
				mStoreName.setText(store_name);
			}
		}
		if (requestCode == 5) {
			if (data != null) {
				// The chosen type is shown in mCardType, which submit reads back.
				card_type = data.getStringExtra("card");
				mCardType.setText(card_type);
			}
		}
	}
}
