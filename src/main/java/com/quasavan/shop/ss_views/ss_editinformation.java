/*
 * Shows the logged-in user's profile, and each row starts a picker activity; onActivityResult
 * copies what comes back into the TextViews and the matching fields. Pressing finish rereads
 * nickname, sex, birthday and location from the TextViews and checks them in a fixed order.
 * update() then sends them with the image path and district_id from a worker thread. On success
 * the handler stores the returned user JSON and the head image locally, sets
 * ss_PersonCenter.IsModify and closes with RESULT_OK. A separate sex list lives in a PopupWindow
 * that slides under the gender row and sets sex when tapped.
 */
package com.quasavan.shop.ss_views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lling.photopicker.PhotoPickerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_UserBean;
import com.quasavan.shop.utils.RoundImageView;
import com.quasavan.shop.utils.UIHelper;
import com.pribebex.quasavan.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Edit-profile screen. Each field row starts a picker activity for a result, using request codes 1
 * (nickname), 2 (photo), 3 (address), 4 (date) and 5 (sex). The finish button validates the fields and uploads
 * them.
 */
public class ss_editinformation extends BaseActivity {

	ListView mListView = null;

	TextView tvNickName;
	TextView tvSex;
	TextView tvBirthday;
	TextView tvLocation;
	TextView tvFinish;
	RoundImageView imghead;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * imagePath starts at the locally stored head image, so the image check on finish passes
	 * without a new pick; the photo picker replaces it with the chosen file's path.
	 */
	private static final String LOGO_PATH = Environment.getExternalStorageDirectory() + "/logo/";
	String imagePath = LOGO_PATH + "headimg.png";
	
	String nickName = "";	
	/**
	 * Once loadUserSetting or a picker sets it, sex holds display text, 男 or 女; update() sends "0"
	 * for 女 and "1" for anything else.
	 */
	String sex = "1";
	String birthDay = "";
	String location = "";
	
	String provinceName = null;
	String cityName = null;
	String countryName = null;

	/**
	 * Sent as an empty string while null.
	 */
	String district_id = null;
	
	String uid = "";
	
	RelativeLayout rlSex;
	RelativeLayout rllocation;
	
	PopupWindow popup;

	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					setResult(RESULT_OK, null);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Built in code so InitSex can attach the sex adapter to it; it becomes the popup's
		// content.
		mListView = new ListView(this);
		mListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mListView.setBackgroundResource(R.drawable.ss_shape_bg_listview);
		mListView.setCacheColorHint(Color.parseColor("#808080"));
		mListView.setDivider(new ColorDrawable(Color.parseColor("#808080")));
		mListView.setDividerHeight(1);
		mListView.setPadding(5, 5, 5, 5);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		setContentView(R.layout.ss_editinformation, 0);

		tvFinish = (TextView)findViewById(R.id.tvFinish);
		// Placeholder: loadUserSetting replaces this listener, so finish does nothing unless the
		// user is logged in.
		tvFinish.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		setRichTitle(R.layout.ss_topbartitle, "编辑个人信息", "EDIT INFORMATION");
		
		// tvSex and the other field views are found only in loadUserSetting, so the sex list and
		// finish rely on a logged-in user.
		if (SS_StoredData.getThis().isLogin()) {
			loadUserSetting();
		}
		InitSex();
		initLoadImage();
	}

	private void loadUserSetting() {
		Ss_UserBean user = SS_StoredData.getThis().getLoginInfo();
		uid = user.getUid().toString();
		tvNickName = (TextView) findViewById(R.id.txtNickname);
		imghead = (RoundImageView) findViewById(R.id.imghead);

		Bitmap bt = SS_StoredData.getThis().getLogo("headimg.png");
		if (bt != null) {
			imghead.setImageBitmap(bt);
		}
		
		RelativeLayout rlNickName = (RelativeLayout) findViewById(R.id.rlNickName);
		rlNickName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(ss_editinformation.this, ss_editNickName.class), 1);
			}
		});
		RelativeLayout rlhead = (RelativeLayout) findViewById(R.id.rlhead);
		rlhead.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ss_editinformation.this, PhotoPickerActivity.class);
				//是否显示拍照
				intent.putExtra("is_show_camera", true);
				//单选模式
				intent.putExtra("select_mode", 0);
				//最大图片选择数量
				int maxNum = 1;
				intent.putExtra("max_num", maxNum);
				startActivityForResult(intent, 2);
			}
		});
		RelativeLayout rlBirthday = (RelativeLayout) findViewById(R.id.rlBirthday);
		rlBirthday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ss_editinformation.this, ss_dateselect.class);
				startActivityForResult(intent, 4);
			}
		});
		rlSex = (RelativeLayout) findViewById(R.id.rlGender);
		rlSex.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ss_editinformation.this, ss_sex_select_wheel.class);
				startActivityForResult(intent, 5);
			}
		});

		rllocation = (RelativeLayout) findViewById(R.id.rllocation);
		rllocation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ss_editinformation.this, ss_addressselect_wheel.class);
				startActivityForResult(intent, 3);
			}
		});
		
		tvFinish = (TextView)findViewById(R.id.tvFinish);
		// Checks run in this order and stop at the first failure with a toast; a nickname of two
		// spaces passes the empty check but fails the trim check.
		tvFinish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Values come from the TextViews, so a cancelled picker that set a field to null
				// still sends what is shown.
				nickName = tvNickName.getText().toString();
				sex = tvSex.getText().toString();
				birthDay = tvBirthday.getText().toString();
				location = tvLocation.getText().toString();
				if (location.isEmpty()) {
					UIHelper.showToast("请设置地址!");
				}else if (birthDay.isEmpty()) {
					UIHelper.showToast("请设置生日!");
				}else if (nickName.isEmpty()) {
					UIHelper.showToast("请设置昵称!");
				} else if (nickName.trim().isEmpty()) {
					UIHelper.showToast("昵称不能为空格!");
				}else if (sex.isEmpty()){
					UIHelper.showToast("请设置性别!");
				}else if(imagePath == null || imagePath.isEmpty()) {
					UIHelper.showToast("请设置头像!");
				}else {
					update();
				}				
				 
			}
		});
		tvSex = (TextView) findViewById(R.id.txtGender);
		tvBirthday = (TextView) findViewById(R.id.txtBirthday);
		tvLocation = (TextView) findViewById(R.id.txtLocation);

		tvNickName.setText(user.getNick_name());
		// Stored sex "0" shows as 女; any other value shows as 男.
		sex = user.getSex().equals("0") ? "女" : "男";
		tvSex.setText(sex);
		district_id = user.getDistrict_id();
		location = user.getDistrict_Title();
		tvBirthday.setText(strToDateLong(user.getBirthday()));
		// Showing the stored district title lets the location check pass without opening the
		// address picker; district_id above keeps the matching id.
		tvLocation.setText(user.getDistrict_Title());

	}

	/**
	 * Keeps only the date part of a "yyyy-MM-dd HH:mm:ss" value. parse returns null when the text
	 * doesn't fit the pattern, as with a value already in "yyyy-MM-dd" form, and format then
	 * throws; the catch returns the input unchanged. A null input also comes back as null.
	 */
	public static String strToDateLong(String strDate) {
		String s;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			ParsePosition pos = new ParsePosition(0);
			Date strtodate = formatter.parse(strDate, pos);

			SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
			s = formatter1.format(strtodate);
		} catch (Exception e) {
			e.printStackTrace();
			s = strDate;
		}
		return s;
	}

	private Handler handler = new Handler() {
		// super.dispatchMessage runs first, so any handleMessage runs before this switch.
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 1:
				UIHelper.showToast("修改成功!");
				// msg.obj carries rst.msg, which save parses as the updated user JSON before the
				// screen closes.
				save(msg.obj.toString());
				setResult(RESULT_OK, null);
				ss_PersonCenter.IsModify = true;
				finish();
				break;

			case 2:
				UIHelper.showToast("加载数据失败!");
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Any failure, such as text that isn't JSON, is swallowed and skips both the login refresh and
	 * the image save; a missing image file skips only the image.
	 */
	private void save(String userdata) {
		JSONObject jsonRet;
		try {
			jsonRet = new JSONObject(userdata);
			SS_StoredData.getThis().login(jsonRet);
			
			Bitmap bm = getLoacalBitmap(imagePath);
			if (bm!=null) {
				SS_StoredData.getThis().saveBitmap(bm,"headimg.png");				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private void update() {
		UIHelper.showProDialog(this, "正在修改...");
		new Thread() {
			public void run() {
				try {
					
					// A null district_id goes out as an empty string.
					ShowService.Result rst = ShowServiceImpl.getThis().updateUserSetting(uid, imagePath, nickName,
							(("女").equals(sex))?"0":"1", birthDay, (district_id==null?"":district_id) );
					UIHelper.dismissProDialog();
					// When checkAvailable fails, nothing is posted: the dialog closes and the
					// screen stays open with no toast.
					if (ShowService.checkAvailable(rst)) {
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
					// Message 2 shows the load-failure toast and leaves the screen open.
					handler.sendEmptyMessage(2);
				}
			};
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			switch (resultCode) {
			case RESULT_OK:
				if (data != null) {
					// ss_editNickName stores a String, which getCharSequenceExtra returns as a
					// CharSequence.
					String _nickName = data.getCharSequenceExtra("newnickname").toString();
					tvNickName.setText(_nickName);
					nickName = _nickName;
				} else {
					// Only the field is cleared; tvNickName keeps its text, and finish rereads it.
					nickName = null;
				}
				break;

			case RESULT_FIRST_USER:

				break;
			case RESULT_CANCELED:

				break;
			default:
				break;
			}
		} else if (requestCode == 2) {
			if (data != null) {
				RoundImageView imghead = (RoundImageView) findViewById(R.id.imghead);
				// In single-select mode only the first path is used; a file that can't be decoded
				// leaves the image view with a null bitmap.
				imagePath = data.getStringArrayListExtra("picker_result").get(0);
				Bitmap bmap = getLoacalBitmap(imagePath);
				imghead.setImageBitmap(bmap);
			} else {
				// A cancelled photo picker keeps the current image path.
			}
		}else if (requestCode == 3) { // 选择地址区域
			if (data != null) {
				tvLocation = (TextView) findViewById(R.id.txtLocation);
				// 省份、城市、区县
				ArrayList<String> result = data.getStringArrayListExtra("pccdata");
				// Entries are province, city and an optional third county entry; nulls become
				// empty strings, so two entries A and B give "A B " with a trailing space.
				String provinceName = result.get(0);
				provinceName = provinceName == null ? "" : provinceName;
				String cityName = result.get(1);
				cityName = cityName == null ? "" : cityName;
				String countryName = result.size() > 2 ? result.get(2) : null;
				countryName = countryName == null ? "" : countryName;
				district_id = data.getStringExtra("district_id");
				
				location = provinceName + " " + cityName + " " + countryName;
				tvLocation.setText(location);
			}
		}else if (requestCode == 4) { // 选择出生日期
			if (data != null) {
				// ss_dateselect returns a java.util.Date under "Date"; only its date part is kept,
				// as yyyy-MM-dd.
				Date date = (Date) data.getSerializableExtra("Date");
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
				birthDay = sdf.format(date);
				tvBirthday.setText(birthDay);
			}else {
				// The TextView keeps the earlier birthday, and finish rereads it.
				birthDay = null;
			}
		}else if (requestCode == 5) { // 选择性别
			if (data != null) {
				// The value must be display text, since update() maps sex by comparing it with 女.
				sex = data.getStringExtra("sex");
				tvSex.setText(sex);
			}
		}
	}


	/**
	 * 加载本地图片
	 * 
	 * @param url
	 * @return
	 */
	private static Bitmap getLoacalBitmap(String url) {
		// Returns null when the file is missing; BitmapFactory.decodeStream also gives null for
		// data it cannot decode.
		Bitmap bitmap;
		try {
			FileInputStream fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * 初始化图片加载
	 */
	private void initLoadImage() {
		// 单例实例化加载图片工具类
		imageLoader = ImageLoader.getThis(993399);
		// 使用默认配置初始化
		imageLoader.init(ImageLoaderConfiguration.createDefault(ss_editinformation.this));

		// default_img serves as both the placeholder while loading and the image for an empty URI;
		// results are cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_img)
				.showImageForEmptyUri(R.drawable.default_img).cacheInMemory().cacheOnDisc().build();
	}

	TranslateAnimation showAnimation = null;
	TranslateAnimation dissAnimation = null;
	
	private void InitSex() {
		// Position 0 is 男 and position 1 is 女.
		List<String> templist = new ArrayList<String>();
		templist.add("男");
		templist.add("女");
		String[] strArr = new String[templist.size()];
		templist.toArray(strArr);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item,
				strArr);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object obj= parent.getItemAtPosition(position);
				sex = obj.toString();
				tvSex.setText(sex);
				// dismiss reads popup, which only initPopupWindow creates, so this click assumes
				// the popup was set up.
				dismiss();
			}
		});
	}


	
	protected void initPopupWindow() {
		// Created once and reused; its width copies rlSex's measured width, which is zero before
		// layout.
		if (popup == null) {
			popup = new PopupWindow(this);
			popup.setWidth(rlSex.getWidth());
			popup.setBackgroundDrawable(new ColorDrawable(0));
			popup.setFocusable(false);
			popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			popup.setOutsideTouchable(false);
			popup.setContentView(mListView);
			popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		}

		showPop();

	}
	
	protected void showPop() {
		if (!popup.isShowing()) {
			if (showAnimation == null) {
				// Slides the list down from one own-height above into place over 100 ms, under
				// rlSex; the animation is built once and reused.
				showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
				showAnimation.setInterpolator(new AccelerateInterpolator());
				showAnimation.setDuration(100);
			}
			popup.getContentView().startAnimation(showAnimation);
			popup.showAsDropDown(rlSex);
		}
	}
	
	protected void dismiss() {
		if (popup.isShowing()) {
			if (dissAnimation == null) {
				// Slides the list up out of view over 150 ms; the popup itself closes only when
				// this animation ends.
				dissAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
				dissAnimation.setDuration(150);
				dissAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
					public void onAnimationStart(Animation animation) {
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationEnd(Animation animation) {
						// Posting defers the dismiss until the animation callback has returned.
						new Handler().post(new Runnable() {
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
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity close the popup once it exists.
		if (popup != null) {
			dismiss();
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onDestroy() {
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
}
