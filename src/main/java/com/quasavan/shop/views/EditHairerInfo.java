/*
 * Lets the user edit a stylist's service items, promotional activities and up to three skills,
 * then uploads all three together with the type string. Items and activities arrive as
 * serializable lists in the launching intent. Each list is shown through its own adapter and
 * changed by add, update and delete dialogs, which call notifyDataSetChanged afterwards. Activity
 * images are picked through DlgGetImage and then cropped, passing through onActivityResult and the
 * shared avatar and img fields. Saving runs on a background thread and reports back through a
 * Handler, which closes the screen on success.
 */
package com.quasavan.shop.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quasavan.shop.bean.MyActivity;
import com.quasavan.shop.bean.MyItem;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.StoredData;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.ShowService.Result;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.utils.UIHelper;
import com.quasavan.shop.utils.Util;
import com.quasavan.shop.widget.DlgGetImage;
import com.pribebex.quasavan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the mutable lists that the adapters display and the save step uploads, plus avatar and
 * img, which carry an image pick from onActivityResult back into whichever activity dialog is
 * open.
 */
public class EditHairerInfo extends BaseActivity implements
		android.view.View.OnClickListener {
	private GridView gv_skill;
	private ListView lv_items;
	private ListView lv_activitys;
	private List<MyItem> items;
	private List<MyActivity> activitys;
	/**
	 * The skills currently ticked in the grid, capped at three by GridAdapter and sent as-is on
	 * save.
	 */
	private List<String> skills;
	/**
	 * Chooses which ten-entry skill catalogue fills the grid and is also passed to the upload.
	 */
	private String type;
	private ItemAdapter myItemAdapter;
	private ActivityAdapter myActivityAdapter;
	private List<String> totalSkills;
	/**
	 * Re-pointed at the preview ImageView of each activity dialog as it is built, so the crop
	 * result lands in the dialog opened last.
	 */
	private ImageView img; // 显示图片
	/**
	 * Path of the last cropped image, or "" when none is pending; the activity dialogs' ok and
	 * cancel buttons both reset it to "".
	 */
	private String avatar = "";
	/**
	 * Crop output target; onActivityResult replaces it with a new temp file before each crop.
	 */
	private File fileAvatar = Util.getTmpFile("jpg"); // 剪切后的图片文件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lo_edit_hairer, 0);
		setTitleString("编辑");
		lv_items = (ListView) findViewById(R.id.lv_items);
		lv_activitys = (ListView) findViewById(R.id.lv_activitys);
		gv_skill = (GridView) findViewById(R.id.gv_skill);
		findViewById(R.id.btn_addItem).setOnClickListener(this);
		findViewById(R.id.btn_addActivity).setOnClickListener(this);
		Intent intent = getIntent();
		// Items and activities are read straight from the intent and used without a null check, so
		// the caller must supply both extras.
		items = (List<MyItem>) intent.getSerializableExtra("items");
		activitys = (List<MyActivity>) intent.getSerializableExtra("activitys");
		type = intent.getStringExtra("type");
		skills = new ArrayList<String>();
		totalSkills = new ArrayList<String>();
		// Any type other than the three known values leaves totalSkills empty, so the grid shows
		// nothing and no skills can be picked.
		if ("meifa".equals(type)) {
			totalSkills.add("长发");
			totalSkills.add("中发");
			totalSkills.add("短发");
			totalSkills.add("男发");
			totalSkills.add("烫发");
			totalSkills.add("染发");
			totalSkills.add("接发");
			totalSkills.add("造型");
			totalSkills.add("日韩");
			totalSkills.add("欧美");
		} else if ("zhuangjia".equals(type)) {
			totalSkills.add("新娘妆");
			totalSkills.add("韩式裸妆");
			totalSkills.add("糖果妆");
			totalSkills.add("生活妆");
			totalSkills.add("丽人妆");
			totalSkills.add("水晶光疗甲");
			totalSkills.add("彩绘甲");
			totalSkills.add("雕花甲");
			totalSkills.add("芭比甲");
			totalSkills.add("星空甲");
		} else if ("meirong".equals(type)) {
			totalSkills.add("面部护理");
			totalSkills.add("身体护理");
			totalSkills.add("香薰理疗");
			totalSkills.add("减肥理疗");
			totalSkills.add("肾部理疗");
			totalSkills.add("医光嫩肤");
			totalSkills.add("脱毛嫩肤");
			totalSkills.add("微整形");
			totalSkills.add("丰胸整形");
			totalSkills.add("面部整形");
		}
		// Each adapter keeps a reference to the same list object as the field, so changing items
		// or activitys and then calling notifyDataSetChanged is enough to refresh the view.
		myItemAdapter = new ItemAdapter(this, items);
		myActivityAdapter = new ActivityAdapter(this, activitys);
		lv_items.setAdapter(myItemAdapter);
		gv_skill.setAdapter(new GridAdapter(this, totalSkills));
		lv_activitys.setAdapter(myActivityAdapter);
		// Long-pressing an item opens a small update-or-delete chooser; update opens a second
		// dialog prefilled from the item at that position.
		lv_items.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				final int pos = position;
				final Dialog dialog = new Dialog(EditHairerInfo.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				View myView = LayoutInflater.from(EditHairerInfo.this).inflate(
						R.layout.update_or_delete, null);
				TextView update = (TextView) myView.findViewById(R.id.update);
				TextView delete = (TextView) myView.findViewById(R.id.delete);
				// The item is captured at long-press time, so the edit dialog changes this same
				// object rather than a copy.
				final MyItem updateItem = items.get(pos);
				update.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();
						final Dialog mydialog = new Dialog(EditHairerInfo.this);
						mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						View myView = LayoutInflater.from(EditHairerInfo.this)
								.inflate(R.layout.additem_dialog, null);
						final EditText itemname = (EditText) myView
								.findViewById(R.id.et_itemName);
						itemname.setText(updateItem.getName());
						final EditText shopPrice = (EditText) myView
								.findViewById(R.id.et_shopPrice);
						shopPrice.setText(updateItem.getShopPrice());
						final EditText xiuPrice = (EditText) myView
								.findViewById(R.id.et_xiuPrice);
						xiuPrice.setText(updateItem.getXiuPrice());
						final EditText coin = (EditText) myView
								.findViewById(R.id.et_coin);
						coin.setText(updateItem.getCoin());
						final EditText remark = (EditText) myView
								.findViewById(R.id.et_remark);
						remark.setText(updateItem.getRemark());
						Button ok = (Button) myView.findViewById(R.id.btn_ok);
						ok.setText("修改");
						Button cancel = (Button) myView
								.findViewById(R.id.btn_cancel);
						ok.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								updateItem.setName(itemname.getText()
										.toString());
								updateItem.setShopPrice(shopPrice.getText()
										.toString());
								updateItem.setXiuPrice(xiuPrice.getText()
										.toString());
								updateItem
										.setCoin(coin.getText().toString());
								updateItem.setRemark(remark.getText()
										.toString());
								// The edited item is removed and appended, which moves it to the
								// end. For example, editing B in [A,B,C] gives [A,C,B].
								items.remove(pos);
								items.add(updateItem);
								myItemAdapter.notifyDataSetChanged();
								mydialog.cancel();
							}
						});
						cancel.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								mydialog.cancel();
							}
						});
						mydialog.setTitle("修改项目");
						mydialog.setContentView(myView);
						Window dialogWindow = mydialog.getWindow();
						WindowManager.LayoutParams lp = dialogWindow
								.getAttributes();
						dialogWindow.setGravity(Gravity.CENTER);
						// LayoutParams sizes are raw pixels, so the dialog is 800 px wide on every
						// screen density.
						lp.width = 800; // 宽度
						dialogWindow.setAttributes(lp);
						mydialog.show();
					}
				});
				delete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Deletes by the position captured at long-press time, which stays valid
						// because the chooser is modal.
						items.remove(pos);
						myItemAdapter.notifyDataSetChanged();
						dialog.cancel();
					}
				});
				dialog.setContentView(myView);
				Window dialogWindow = dialog.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				dialogWindow.setGravity(Gravity.CENTER);
				lp.width = 300; // 宽度
				lp.height = 300; // 高度
				dialogWindow.setAttributes(lp);
				dialog.show();
				// Returning false leaves the long-press unconsumed.
				return false;
			}
		});
		lv_activitys.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				final int pos = position;
				final Dialog dialog = new Dialog(EditHairerInfo.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				View myView = LayoutInflater.from(EditHairerInfo.this).inflate(
						R.layout.update_or_delete, null);
				TextView update = (TextView) myView.findViewById(R.id.update);
				TextView delete = (TextView) myView.findViewById(R.id.delete);
				// Same flow as for items, but the edit dialog also offers an image picker that
				// goes through onActivityResult.
				final MyActivity updateActivity = activitys.get(pos);
				update.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();
						final Dialog mydialog = new Dialog(EditHairerInfo.this);
						mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						View myView = LayoutInflater.from(EditHairerInfo.this)
								.inflate(R.layout.addactivity_dialog, null);
						final EditText title = (EditText) myView
								.findViewById(R.id.et_activityTitle);
						title.setText(updateActivity.getTitle());
						// Assigning the field lets a later crop result in onActivityResult draw
						// into this dialog's preview.
						img = (ImageView) myView
								.findViewById(R.id.iv_activityImg);
						// An empty imgsrc means the activity has no picture, so the preview keeps
						// its layout default.
						if (!"".equals(updateActivity.getImgsrc())) {
							img.setImageURI(Uri.parse(updateActivity
									.getImgsrc()));
						}
						final EditText price = (EditText) myView
								.findViewById(R.id.et_activityPrice);
						price.setText(updateActivity.getPrice());
						final EditText desc = (EditText) myView
								.findViewById(R.id.et_activityDesc);
						desc.setText(updateActivity.getDesc());
						Button ok = (Button) myView.findViewById(R.id.btn_ok);
						ok.setText("修改");
						Button cancel = (Button) myView
								.findViewById(R.id.btn_cancel);
						Button chooseimg = (Button) myView
								.findViewById(R.id.btn_chooseImg);
						// Starts the pick with request code 1; onActivityResult then crops with
						// request 2 and stores the result in avatar.
						chooseimg.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// 添加一个DlgGetImage对话框
								DlgGetImage.show(EditHairerInfo.this, 1);
							}
						});
						ok.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (!avatar.equals("")
										&& !avatar.contains("file:")) {
									avatar = "file://" + avatar;
								}
								// 未选新图片时保留原图片
								if (!avatar.equals("")) {
									updateActivity.setImgsrc(avatar);
								}
								updateActivity.setTitle(title.getText()
										.toString());
								updateActivity.setPrice(price.getText()
										.toString());
								updateActivity.setDesc(desc.getText()
										.toString());
								// Remove-then-append moves the edited activity to the end of the
								// list, just as item edits do.
								activitys.remove(pos);
								activitys.add(updateActivity);
								myActivityAdapter.notifyDataSetChanged();
								// Clearing avatar stops this pick from leaking into the next
								// activity dialog.
								avatar = "";
								mydialog.cancel();
							}
						});
						cancel.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								mydialog.cancel();
								avatar = "";
							}
						});
						mydialog.setTitle("添加活动");
						mydialog.setContentView(myView);
						Window dialogWindow = mydialog.getWindow();
						WindowManager.LayoutParams lp = dialogWindow
								.getAttributes();
						dialogWindow.setGravity(Gravity.CENTER);
						lp.width = 800; // 宽度
						dialogWindow.setAttributes(lp);
						mydialog.show();
					}
				});
				delete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						activitys.remove(pos);
						myActivityAdapter.notifyDataSetChanged();
						dialog.cancel();
					}
				});
				dialog.setContentView(myView);
				Window dialogWindow = dialog.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				dialogWindow.setGravity(Gravity.CENTER);
				lp.width = 300; // 宽度
				lp.height = 300; // 高度
				dialogWindow.setAttributes(lp);
				dialog.show();
				return false;
			}
		});
	}

	/**
	 * Shows the skill catalogue as checkboxes and keeps the outer skills list in step with the
	 * ticks.
	 */
	class GridAdapter extends BaseAdapter {
		Context context;
		List<String> mySkills;

		public GridAdapter(Context c, List<String> items) {
			context = c;
			mySkills = items;
		}

		@Override
		public int getCount() {
			return mySkills.size();
		}

		@Override
		public Object getItem(int position) {
			return mySkills.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// The final copy lets the listener look up the skill name for this row.
			final int pos = position;
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.gv_edit_hairer_skill, null);
				holder.skill = (TextView) convertView
						.findViewById(R.id.tv_skill);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.cb_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.skill.setText(mySkills.get(position));
			// The listener is replaced on every bind, so a recycled cell always reports the name
			// of its current position.
			holder.checkBox
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							Log.e("info", "size = " + skills.size());
							if (isChecked) {
								// A fourth tick is refused. Unchecking the box fires this listener
								// again with isChecked false, and that path removes a name that
								// was never added, so nothing changes and the list stays at three.
								if (skills.size() >= 3) {
									Toast.makeText(context, "最多只能添加3项",
											Toast.LENGTH_SHORT).show();
									buttonView.setChecked(false);
								} else {
									skills.add(mySkills.get(pos));
								}
							} else {
								// List.remove(Object) drops the first equal string and does
								// nothing if the skill is absent.
								skills.remove(mySkills.get(pos));
							}
						}
					});
			return convertView;
		}

		class ViewHolder {
			TextView skill;
			CheckBox checkBox;
		}

	}

	/**
	 * Displays the items list. Both prices and the coin value are shown with a ￥ prefix.
	 */
	class ItemAdapter extends BaseAdapter {
		Context context;
		List<MyItem> myItems;

		public ItemAdapter(Context c, List<MyItem> items) {
			context = c;
			myItems = items;
		}

		@Override
		public int getCount() {
			return myItems.size();
		}

		@Override
		public Object getItem(int position) {
			return myItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.lv_edit_hairer_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.shopprice = (TextView) convertView
						.findViewById(R.id.tv_shopprice);
				holder.xiuprice = (TextView) convertView
						.findViewById(R.id.tv_xiuprice);
				holder.coin = (TextView) convertView.findViewById(R.id.tv_coin);
				holder.remark = (TextView) convertView
						.findViewById(R.id.tv_remark);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Reads the list at bind time, so changes made in the dialogs appear after
			// notifyDataSetChanged.
			MyItem item = myItems.get(position);
			holder.name.setText(item.getName());
			holder.xiuprice.setText("￥" + item.getXiuPrice());
			holder.shopprice.setText("￥" + item.getShopPrice());
			holder.coin.setText("￥" + item.getCoin());
			holder.remark.setText(item.getRemark());
			return convertView;
		}

		class ViewHolder {
			TextView name;
			TextView xiuprice;
			TextView shopprice;
			TextView coin;
			TextView remark;

		}

	}

	/**
	 * Displays activities with title, description, ￥ price and an optional picture.
	 */
	class ActivityAdapter extends BaseAdapter {
		Context context;
		List<MyActivity> myActivitys;

		public ActivityAdapter(Context c, List<MyActivity> items) {
			context = c;
			myActivitys = items;
		}

		@Override
		public int getCount() {
			return myActivitys.size();
		}

		@Override
		public Object getItem(int position) {
			return myActivitys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.lv_edit_hairer_activity, null);
				holder.img = (ImageView) convertView.findViewById(R.id.iv_img);
				holder.title = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
				holder.price = (TextView) convertView
						.findViewById(R.id.tv_price);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MyActivity activity = myActivitys.get(position);
			holder.title.setText(activity.getTitle());
			holder.desc.setText(activity.getDesc());
			holder.price.setText("￥" + activity.getPrice());
			String imgUrl = activity.getImgsrc();
			Log.e("info", "imgUrl = " + imgUrl);
			// An empty imgsrc skips setImageURI, so a recycled row can still show the previous
			// row's picture.
			if (!imgUrl.equals("")) {
				// The same file: normalisation as in the dialogs, so stored paths with or without
				// a scheme both load.
				if (!imgUrl.contains("file:")) {
					imgUrl = "file://" + imgUrl;
				}
				holder.img.setImageURI(Uri.parse(imgUrl));
			}
			return convertView;
		}

		class ViewHolder {
			ImageView img;
			TextView title;
			TextView desc;
			TextView price;
		}

	}

	/**
	 * Runs the two-step image pick. Request 1 returns a gallery file and starts a crop, and
	 * request 2 means the crop has finished writing fileAvatar.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 0 is Activity.RESULT_CANCELED, so a cancelled pick or crop leaves avatar and the preview
		// unchanged.
		if (resultCode == 0)
			return;
		switch (requestCode) {
		case 1:// 图库返回
		{
			// The picked path is read from the extra named by DlgGetImage.OUT_DATA; data must be
			// non-null when the result is not cancelled.
			File fileIn = new File(
					data.getExtras().getString(DlgGetImage.OUT_DATA));
			// 裁切
			fileAvatar = Util.getTmpFile("jpg");
			// Crops to 500x500 and writes the result into fileAvatar, which replies with request
			// code 2.
			Util.cropImageByUri(this, Uri.fromFile(fileIn),
					Uri.fromFile(fileAvatar), 500, 500, 2);
			break;
		}
		case 2:
			avatar = fileAvatar.getPath();
			// The preview is decoded with a 300x300 bound and drawn into the ImageView of the
			// dialog opened last.
			img.setImageBitmap(Util.loadBm_limitSize(avatar, new PointF(300,
					300)));
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Puts a save button at the right of the title bar, with this activity as its click
		// listener; the button is set up again on every resume.
		showRightButton(-1, "保存", this);
	}

	/**
	 * Dispatches the two add buttons and the title-bar save button by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_addItem:
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View myView = LayoutInflater.from(this).inflate(
					R.layout.additem_dialog, null);
			final EditText itemname = (EditText) myView
					.findViewById(R.id.et_itemName);
			final EditText shopPrice = (EditText) myView
					.findViewById(R.id.et_shopPrice);
			final EditText xiuPrice = (EditText) myView
					.findViewById(R.id.et_xiuPrice);
			final EditText coin = (EditText) myView.findViewById(R.id.et_coin);
			final EditText remark = (EditText) myView
					.findViewById(R.id.et_remark);
			Button ok = (Button) myView.findViewById(R.id.btn_ok);
			ok.setText("添加");
			Button cancel = (Button) myView.findViewById(R.id.btn_cancel);
			ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Field values are stored as raw strings with no number check, so empty or
					// non-numeric prices pass straight through.
					MyItem item = new MyItem(itemname.getText().toString(),
							shopPrice.getText().toString(), xiuPrice.getText()
									.toString(), coin.getText().toString(),
							remark.getText().toString());
					items.add(item);
					myItemAdapter.notifyDataSetChanged();
					dialog.cancel();
				}
			});
			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			dialog.setTitle("添加项目");
			dialog.setContentView(myView);
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			lp.width = 800; // 宽度
			dialogWindow.setAttributes(lp);
			dialog.show();
			break;
		case R.id.btn_addActivity:
			final Dialog mydialog = new Dialog(this);
			mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View myDialogView = LayoutInflater.from(this).inflate(
					R.layout.addactivity_dialog, null);
			final EditText title = (EditText) myDialogView
					.findViewById(R.id.et_activityTitle);
			// Rebinds the shared img field to this new dialog's preview before any image pick can
			// come back.
			img = (ImageView) myDialogView.findViewById(R.id.iv_activityImg);
			final EditText price = (EditText) myDialogView
					.findViewById(R.id.et_activityPrice);
			final EditText desc = (EditText) myDialogView
					.findViewById(R.id.et_activityDesc);
			ok = (Button) myDialogView.findViewById(R.id.btn_ok);
			ok.setText("添加");
			cancel = (Button) myDialogView.findViewById(R.id.btn_cancel);
			Button chooseimg = (Button) myDialogView
					.findViewById(R.id.btn_chooseImg);
			chooseimg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 添加一个DlgGetImage对话框
					DlgGetImage.show(EditHairerInfo.this, 1);
				}
			});
			ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// With no picture chosen avatar stays "", and the new activity gets an empty
					// imgsrc that ActivityAdapter skips.
					if (!avatar.equals("") && !avatar.contains("file:")) {
						avatar = "file://" + avatar;
					}
					MyActivity myActivity = new MyActivity(avatar, title
							.getText().toString(), desc.getText().toString(),
							price.getText().toString());
					activitys.add(myActivity);
					myActivityAdapter.notifyDataSetChanged();
					avatar = "";
					mydialog.cancel();
				}
			});
			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mydialog.cancel();
					avatar = "";
				}
			});
			mydialog.setTitle("添加活动");
			mydialog.setContentView(myDialogView);
			Window mydialogWindow = mydialog.getWindow();
			WindowManager.LayoutParams mylp = mydialogWindow.getAttributes();
			mydialogWindow.setGravity(Gravity.CENTER);
			mylp.width = 800; // 宽度
			mydialogWindow.setAttributes(mylp);
			mydialog.show();
			break;
		// Save: shows a progress dialog, uploads all four values on a worker thread and hands the
		// outcome to the handler.
		case R.id.btnRight:
			UIHelper.showProDialog(this, "");
			new Thread() {
				@Override
				public void run() {
					// A blocking network call, which is why it runs inside the Thread rather than
					// on the UI thread.
					Result rst = ShowServiceImpl.getThis().uploadHairerDate(items,
							skills, activitys, type);
					UIHelper.dismissProDialog();
					if (ShowService.checkAvailable(rst)) {
						// Success is posted before the coin step, so the screen can finish while
						// the thread keeps running.
						handler.sendEmptyMessage(1);
						//修店信息填全后加币
						if(items.size()>0&&skills.size()>0&&activitys.size()>0){
							//检查修店币是否已经加过
							boolean isadd = getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_"+StoredData.getThis().getLoginInfo().getNickName(), MODE_PRIVATE).getBoolean("isXiuDianAdd", false);
							// The one-time bonus flag lives in preferences named uid_nickname, so
							// each account and nickname pair can earn it once.
							if(!isadd){
								//加币操作
								//更新币数
								Result rst2 = ShowServiceImpl.getThis().updateCoin(StoredData.getThis().getLoginInfo().getUid(), 100d);
								// The flag is set only when updateCoin returns resultCode 1, so a
								// failed credit is tried again on a later full save.
								if(rst2.resultCode==1){
									//修改币已添加的记录
									getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_"+StoredData.getThis().getLoginInfo().getNickName(), MODE_PRIVATE).edit().putBoolean("isXiuDianAdd", true).commit();
									String userName = getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_"+StoredData.getThis().getLoginInfo().getNickName(), MODE_PRIVATE).getString("username", "");
									String pwd = getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_"+StoredData.getThis().getLoginInfo().getNickName(), MODE_PRIVATE).getString("password", "");
									// Calls loginIn again with the stored credentials, only when
									// both the username and password are non-empty.
									if(!"".equals(userName)&&!"".equals(pwd)){
										ShowServiceImpl.getThis().loginIn(userName, pwd);
									}
								}
							}						
						}
					} else {
						// A failed upload shows a toast and leaves the screen open with its edits
						// intact.
						handler.sendEmptyMessage(0);
					}
				}
			}.start();
			break;
		}
	}

	/**
	 * Runs on the main thread. Message 0 shows a failure toast, and message 1 shows a success
	 * toast and closes the activity.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "保存失败",
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "保存成功",
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
		};
	};
}
