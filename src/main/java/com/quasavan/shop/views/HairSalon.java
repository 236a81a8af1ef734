/*
 * Shows a shop's service items, skill tags and activities in two lists and a grid, and opens
 * EditHairerInfo with the same data when the title's right button is tapped. onCreate picks the
 * title from the "type" extra and binds each inner adapter to a list field that stays the same
 * object for the activity's lifetime. Each onResume fetches all three sets for the logged-in uid
 * on a worker thread, and onPause empties them, so every return to the screen reloads the data.
 * Adapter notifications and toasts run through the handler on the main thread.
 */
package com.quasavan.shop.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quasavan.shop.bean.MyActivity;
import com.quasavan.shop.bean.MyItem;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.StoredData;
import com.quasavan.shop.service.ShowService.Result;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.utils.UIHelper;
import com.pribebex.quasavan.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发型师界面.
 * 
 */
public class HairSalon extends BaseActivity implements OnClickListener {
	// list for listview
	private List<MyItem> items;
	private List<String> skills;
	private List<MyActivity> activitys;

	// adapter for listview
	private ItemAdapter myItemAdapter;
	private GridAdapter myGridAdapter;
	private ActivityAdapter myActivityAdapter;

	// listview for list
	private ListView lv_items;
	private ListView lv_activitys;
	private GridView gv_skill;

	/**
	 * Shop type from the launching Intent. It is null if the extra is missing, and it is passed
	 * unchanged to the edit screen.
	 */
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lo_hair_salon, 0);
		lv_items = (ListView) findViewById(R.id.lv_items);
		lv_activitys = (ListView) findViewById(R.id.lv_activitys);
		gv_skill = (GridView) findViewById(R.id.gv_skill);
		// 获得商家类型
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		// Calling equals on the literal keeps a null type from throwing. Any other value, null
		// included, leaves the title untouched here.
		if("meifa".equals(type)){
			setTitleString("美发店");
		}else if("zhuangjia".equals(type)){
			setTitleString("妆甲店");
		}else if("meirong".equals(type)){
			setTitleString("美容店");
		}
		
		items = new ArrayList<MyItem>();
		skills = new ArrayList<String>();
		activitys = new ArrayList<MyActivity>();
		// Each adapter stores a reference to these lists, not a copy. The later clear and addAll
		// calls on the fields are therefore what the views show after notifyDataSetChanged.
		myItemAdapter = new ItemAdapter(this, items);
		myGridAdapter = new GridAdapter(this, skills);
		myActivityAdapter = new ActivityAdapter(this, activitys);
		lv_items.setAdapter(myItemAdapter);
		gv_skill.setAdapter(myGridAdapter);
		lv_activitys.setAdapter(myActivityAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UIHelper.showProDialog(this, "正在加载...");
		new Thread() {
			public void run() {
				// The service fills new lists on this thread; they are added to the lists that the
				// adapters hold on the main thread, before message 1 notifies the adapters.
				final List<MyItem> newItems = new ArrayList<MyItem>();
				final List<String> newSkills = new ArrayList<String>();
				final List<MyActivity> newActivitys = new ArrayList<MyActivity>();
				Result rst = ShowServiceImpl.getThis().getHairerData(newItems,
						newSkills, newActivitys,
						StoredData.getThis().getLoginInfo().getUid());
				UIHelper.dismissProDialog();
				// Only resultCode 1 counts as success. Any other code shows the failure toast and
				// leaves the lists empty.
				if (rst.resultCode == 1) {
					// The post and message 1 are queued on the same main-thread handler in that
					// order. The lists are therefore filled before handleMessage notifies the
					// adapters.
					handler.post(new Runnable() {
						public void run() {
							items.addAll(newItems);
							skills.addAll(newSkills);
							activitys.addAll(newActivitys);
						}
					});
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(0);
				}
			};
		}.start();
		// Registers this activity as the right button's click listener, so a tap reaches onClick.
		showRightButton(-1, "编辑", this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing here balances the addAll in onResume; without it, each pause and resume would
		// append another copy of the data. The adapters are notified so the views drop the old
		// rows.
		items.clear();
		skills.clear();
		activitys.clear();
		myItemAdapter.notifyDataSetChanged();
		myGridAdapter.notifyDataSetChanged();
		myActivityAdapter.notifyDataSetChanged();
	}

	/**
	 * 修改时，直接将本页的数据传输到EditHairerInfo
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, EditHairerInfo.class);
		// The fields are ArrayLists created in onCreate, so the Serializable casts hold. The lists
		// go out as they are at tap time, which can still be empty if loading has not finished.
		intent.putExtra("items", (Serializable) items);
		intent.putExtra("skills", (Serializable) skills);
		intent.putExtra("activitys", (Serializable) activitys);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(getApplicationContext(), "加载失败", 0).show();
				break;
			case 1:
				myItemAdapter.notifyDataSetChanged();
				myGridAdapter.notifyDataSetChanged();
				myActivityAdapter.notifyDataSetChanged();

				Toast.makeText(getApplicationContext(), "加载完成", 0).show();
				break;
			}
		}
	};

	public class ActivityAdapter extends BaseAdapter {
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
			// Row ids are just positions, so they do not follow an entry across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A null convertView means there is no row to recycle. In that case the row is
			// inflated and its child views are cached in a ViewHolder tag, so recycled rows skip
			// findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.lv_hairer_activity, null);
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
			if (!imgUrl.equals("")) {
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

	public class GridAdapter extends BaseAdapter {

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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.gv_hairer_skill, null);

				holder.skill = (TextView) convertView
						.findViewById(R.id.tv_skill);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Each grid cell shows only the skill string at its position.
			holder.skill.setText(mySkills.get(position));
			return convertView;
		}

		class ViewHolder {
			TextView skill;
		}

	}

	public class ItemAdapter extends BaseAdapter {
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
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.lv_hairer_item, null);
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

			MyItem item = myItems.get(position);
			holder.name.setText(item.getName());
			// Each of the three amounts is shown as "￥" joined to what its getter returns, so a
			// value of 30 appears as "￥30".
			holder.xiuprice.setText("￥" + item.getXiuPrice());
			holder.shopprice.setText("￥" + item.getShopPrice());
			holder.coin.setText("￥" + item.getCoin());
			holder.remark.setText(item.getRemark());
			return convertView;
		}

		class ViewHolder {
			TextView name;
			TextView shopprice;
			TextView xiuprice;
			TextView coin;
			TextView remark;
		}
	}
}
