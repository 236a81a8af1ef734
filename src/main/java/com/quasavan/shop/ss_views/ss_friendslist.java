/*
 * Shows the logged-in user's friends in a pull-to-refresh list, sorted by the pinyin initial of
 * each nickname, with a letter header on the first row of each letter, and lets the user tick
 * friends and send the ticked ones back to the caller. onCreate wires the views and calls refresh.
 * refresh resets nextPage to 1 and calls append. append fetches friends into tmpFriends on a
 * worker thread and posts a message. The handler then gives each friend a sort letter, sorts the
 * batch, adds it to mFriendsBean and redraws the list. Typing in the filter box builds a filtered
 * list for the adapter. Ticks are stored on the beans' isSelect field, so they are shared by the
 * full list and any filtered list.
 */
package com.quasavan.shop.ss_views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lling.photopicker.utils.OtherUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_FriendBean;
import com.quasavan.shop.ss_widget.CharacterParser;
import com.quasavan.shop.ss_widget.ClearEditText;
import com.quasavan.shop.ss_widget.PinyinComparator;
import com.quasavan.shop.utils.UIHelper;
import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ss_friendslist extends BaseActivity implements OnClickListener {
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private static final int WHAT_LOAD_CLASS_OK = 1;
	private static final int WHAT_APPEND_ARTICLE_OK = 2;
	private static final int WHAT_APPEND_ARTICLE_FAIL = 3;

	RelativeLayout footLayout = null;
	FriendsItemAdapter mItemAdapter = null;
	/**
	 * Full list of loaded friends. The adapter starts out holding this same list object, so addAll
	 * followed by notifyDataSetChanged shows new rows without calling updateListView.
	 */
	List<Ss_FriendBean> mFriendsBean = new ArrayList<Ss_FriendBean>();
	/**
	 * Replaced by a new list on each append on the worker thread, then read by the handler on the
	 * main thread once the message arrives.
	 */
	List<Ss_FriendBean> tmpFriends = null;

	ClearEditText mClearEditText = null;
	String uid = "1";
	String order_type = "-1";

	/**
	 * 1 makes the next successful load replace the list and report an empty result as no data.
	 * Each non-empty load increments it, so a later empty load shows the all-loaded toast instead.
	 */
	int nextPage = 1;

	PullToRefreshListView mFriendsListView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		// 自定义titlebar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ss_friendslist, 0);
		// 将自定义的标题栏添加到顶部
		setRightRichTitle(R.layout.ss_showfrienddetail);
		setRichTitle(R.layout.ss_topbartitle, "提到", "MENTIONED");
		TextView showdetail = (TextView) findViewById(R.id.ss_show_detail);
		showdetail.setText("确定");
		showdetail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent data = new Intent();
				// GetSelect walks the full friend list, so ticked friends hidden by a filter are
				// returned too.
				List<Ss_FriendBean> list = mItemAdapter.GetSelect();
				// Serializes the selected beans as a JSON array; with nothing ticked the caller
				// gets "[]".
				String str = JSON.toJSONString(list);
				data.putExtra("data", str);
				// The caller receives result code 1, with the JSON string under the extra key
				// "data".
				setResult(1, data);
				finish();
			}
		});

		// Assumes a user is logged in; this id is sent with every friend request.
		uid = SS_StoredData.getThis().getLoginInfo().getUid().toString();
		mColumnWidth = OtherUtils.dip2px(this, 80);

		mFriendsListView = (PullToRefreshListView) this
				.findViewById(R.id.ss_friendlistview);
		mFriendsListView.getRefreshableView()
				.setDivider(new ColorDrawable(0xffEDEFEF));
		mFriendsListView.getRefreshableView().setDividerHeight(1);

		mItemAdapter = new FriendsItemAdapter(this, mFriendsBean);
		mFriendsListView.setAdapter(mItemAdapter);

		initLoadImage();

		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every keystroke and always filters the full mFriendsBean, not the list
				// currently shown.
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		refresh();
	}

	/**
	 * 通过输入框的内容来筛选数据并且显示在ListView上
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {

		// A friend matches if its nickname contains the typed text, or if the string returned by
		// characterParser.getSelling for the name starts with it; both tests are case-sensitive.
		List<Ss_FriendBean> filterDateList = new ArrayList<Ss_FriendBean>();

		if (TextUtils.isEmpty(filterStr)) {
			// This is mFriendsBean itself, not a copy, so the sort below reorders the full list in
			// place and the adapter goes back to sharing it.
			filterDateList = mFriendsBean;
		} else {
			filterDateList.clear();
			for (Ss_FriendBean sortModel : mFriendsBean) {
				String name = sortModel.getNick_name();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		mItemAdapter.updateListView(filterDateList);

	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param frineds
	 * @return
	 */
	private List<Ss_FriendBean> filledData(List<Ss_FriendBean> frineds) {
		// Sets each bean's sort letter from the first character of its pinyin: upper-cased if it
		// is A-Z, otherwise "#", and "#" when the pinyin is empty. For example, "li" gives "L" and
		// "3ab" gives "#". The beans are changed in place; the returned list holds the same
		// objects.
		List<Ss_FriendBean> mSortList = new ArrayList<Ss_FriendBean>();

		for (int i = 0; i < frineds.size(); i++) {
			Ss_FriendBean sortModel = frineds.get(i);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(sortModel.getNick_name());
			if (pinyin.isEmpty()) {
				sortModel.setSortLetters("#");
			} else {
				String sortString = pinyin.substring(0, 1).toUpperCase();

				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
			}
			mSortList.add(sortModel);
		}
		return mSortList;

	}

	private void initLoadImage() {
		// ImageLoader 显示
		imageLoader = ImageLoader.getThis(993399);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		// DisplayImageOptions 是用于设置图片显示的类
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_img)
				.showImageForEmptyUri(R.drawable.default_img).cacheInMemory()
				.cacheOnDisc().build();
	}

	private int mColumnWidth = 60;

	void refresh() {
		nextPage = 1;
		append();
	}

	void append() {
		// The dialog is shown on the calling thread and dismissed from the worker thread once the
		// service call returns, before the result is posted.
		UIHelper.showProDialog(this, "");
		new Thread() {
			@Override
			public void run() {
				tmpFriends = new ArrayList<Ss_FriendBean>();
				// getCirceFriends fills the tmpFriends list passed to it; its result only decides
				// whether the OK or the FAIL message is posted.
				ShowService.Result rst = ShowServiceImpl.getThis().getCirceFriends(
						tmpFriends, uid, "0");
				UIHelper.dismissProDialog();
				Message msg;

				if (ShowService.checkAvailable(rst)) {

					msg = handler.obtainMessage(WHAT_APPEND_ARTICLE_OK,
							ss_friendslist.this);
					handler.sendMessage(msg);
				} else {
					msg = handler.obtainMessage(WHAT_APPEND_ARTICLE_FAIL,
							ss_friendslist.this);
					handler.sendMessage(msg);
				}
			}

		}.start();
	}

	/**
	 * Messages are handled on the thread that created the activity, so the list and adapter are
	 * only changed there, never on the worker thread.
	 */
	private Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {

			case WHAT_APPEND_ARTICLE_OK:
				// Trace: refresh sets nextPage to 1, and a load of 5 friends clears the list, adds
				// the 5 sorted friends and sets nextPage to 2. If the next append returns 0
				// friends, it only shows the all-loaded toast.
				if (nextPage == 1) {
					mFriendsBean.clear();
				}
				if (tmpFriends.size() == 0 && nextPage == 1) {
					mFriendsListView.setEmptyText("没有数据~");
				} else if (tmpFriends.size() == 0 && nextPage > 1) {
					UIHelper.showToast("已全部加载!");
				} else {
					tmpFriends = filledData(tmpFriends);
					// Only this batch is sorted. After several appends, mFriendsBean is sorted
					// within each batch but not across batches.
					Collections.sort(tmpFriends, pinyinComparator);
					mFriendsBean.addAll(tmpFriends);
					mItemAdapter.notifyDataSetChanged();
					nextPage++;
				}

				// Ends the pull indicator whether or not rows were added.
				mFriendsListView.onRefreshComplete();
				break;
			case 4:
				UIHelper.showToast("订单确认完成!");
				break;
			case 5:
				UIHelper.showToast("订单确认失败!");
				break;
			default:
				break;
			}
		}
	};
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

	/**
	 * Draws rows from whichever list it currently holds, either mFriendsBean or a filtered list,
	 * and works out letter headers through the SectionIndexer methods.
	 */
	public class FriendsItemAdapter extends BaseAdapter implements
			SectionIndexer {
		/**
		 * 上下文对象
		 */
		private Context mContext;

		private List<Ss_FriendBean> list = null;

		public FriendsItemAdapter(Context mContext, List<Ss_FriendBean> list) {
			this.mContext = mContext;
			this.list = list;
		}

		/**
		 * Expects every loaded bean to have a non-null isSelect, because equals is called on it.
		 */
		public List<Ss_FriendBean> GetSelect() {
			List<Ss_FriendBean> selects = new ArrayList<Ss_FriendBean>();
			for (Ss_FriendBean item : mFriendsBean) {
				if (item.getIsSelect().equals("1")) {
					selects.add(item);
				}
			}
			return selects;
		}

		/**
		 * 更新筛选数据
		 * 
		 * @param list
		 */
		public void updateListView(List<Ss_FriendBean> list) {
			// Keeps the reference as given, without copying. Later changes to that list appear
			// after the next notifyDataSetChanged.
			this.list = list;
			notifyDataSetChanged();
		}

		public int getCount() {
			return this.list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View view, ViewGroup arg2) {
			ViewHolder viewHolder;
			final Ss_FriendBean mContent = list.get(position);
			if (view == null) {
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(mContext).inflate(
						R.layout.ss_friendslistitem, null);
				viewHolder.nick_name = (TextView) view
						.findViewById(R.id.ss_buddylistitem_nick_name);
				viewHolder.avatarimg = (ImageView) view
						.findViewById(R.id.ss_buddylistitem_avatarimg);
				viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
				viewHolder.layout = (RelativeLayout) view
						.findViewById(R.id.ss_buddylistitem_layout);
				viewHolder.select = (ImageView) view
						.findViewById(R.id.ss_friends_select);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			// 根据position获取分类的首字母的Char ascii值
			int section = getSectionForPosition(position);

			// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
			if (position == getPositionForSection(section)) {
				viewHolder.tvLetter.setVisibility(View.VISIBLE);
				viewHolder.tvLetter.setText(mContent.getSortLetters());
			} else {
				viewHolder.tvLetter.setVisibility(View.GONE);
			}
			viewHolder.nick_name.setText(this.list.get(position).getNick_name());
			viewHolder.avatarimg.setTag(mContent);
			imageLoader.displayImage(mContent.getAvatar(),
					viewHolder.avatarimg, options);

			viewHolder.nick_name.setText(mContent.getNick_name());

			// The bean is stored as the view's tag, so the click listener flips the bean bound at
			// click time even after the row view has been reused.
			viewHolder.select.setTag(mContent);
			if ("1".equals(mContent.getIsSelect())) {
				viewHolder.select.setImageDrawable(getResources().getDrawable(
						R.drawable.ss_project_detail_collocationitem_selected));
			} else {
				viewHolder.select.setImageDrawable(getResources().getDrawable(
						R.drawable.ss_project_detail_collocationitem_select));
			}

			// Each tap flips isSelect between "1" and "0" and swaps the icon to match. The icon is
			// also set from isSelect when a row is bound.
			viewHolder.select.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageView iv = (ImageView) v;
					Ss_FriendBean info = (Ss_FriendBean) v.getTag();
					if (info.getIsSelect().equals("1")) {
						iv.setImageDrawable(getResources().getDrawable(
								R.drawable.ss_project_detail_collocationitem_select));
						info.setIsSelect("0");
					} else {
						iv.setImageDrawable(getResources().getDrawable(
								R.drawable.ss_project_detail_collocationitem_selected));
						info.setIsSelect("1");
					}
				}
			});

			return view;

		}

		public int getSectionForPosition(int position) {
			// Reads the character code without upper-casing; filledData already stores upper-case
			// letters or "#".
			return list.get(position).getSortLetters().charAt(0);
		}

		/**
		 * 根据分类首字母的Char ascii值获取其第一次出现的位置
		 */
		public int getPositionForSection(int section) {
			// A linear scan from the top, so each getView call can walk the whole list.
			for (int i = 0; i < getCount(); i++) {
				String sortStr = list.get(i).getSortLetters();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}

			// -1 means no row has this letter.
			return -1;
		}

		/**
		 * 提取英文的首字母，非英文字母用#代替
		 * 
		 * @param str
		 * @return
		 */
		private String getAlpha(String str) {
			// Trims the string, then upper-cases its first character. " bob" gives "B" and a
			// Chinese character gives "#"; an empty or all-blank string throws.
			String sortStr = str.trim().substring(0, 1).toUpperCase();
			if (sortStr.matches("[A-Z]")) {
				return sortStr;
			} else {
				return "#";
			}
		}

		@Override
		public Object[] getSections() {
			return null;
		}
		/**
		 * Holds a row's child views in the row's tag, so reused rows skip findViewById.
		 */
		final class ViewHolder {
			TextView tvLetter;
			TextView nick_name;
			ImageView avatarimg;
			RelativeLayout layout;
			ImageView select;
		}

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
		// Turns the back button on at every resume.
		showBackButton(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View arg0) {

	}

}
