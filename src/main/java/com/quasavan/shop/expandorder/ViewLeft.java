/*
 * Single-choice dropdown panel. init inflates a list layout into this view and fills it from
 * parallel display and value arrays. Each tap is reported to the registered listener as a value
 * and text pair, and the chosen text is kept for getShowText.
 */
package com.quasavan.shop.expandorder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pribebex.quasavan.R;

/**
 * 自定义下拉单项选择框
 * 
 */
public class ViewLeft extends RelativeLayout implements ViewBaseAction {

	private Context mContext;

	private ListView mListView;

	private TextAdapter adapter;

	private final String[] items = { "item1", "item2", "item3", "item4", "item5", "item6" };// 数据源

	private final String[] itemsVaule = { "1", "2", "3", "4", "5", "6" };// 数据源的对应的值

	private String mDistance;// 预选项对应的值

	private OnSelectListener mOnSelectListener;

	private String showText = "item1";// 做默认选项显示

	public String getShowText() {
		return showText;
	}

	public ViewLeft(Context context) {
		super(context);
	}

	public ViewLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewLeft(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 初始化部分参数
	public void init(Context context, final String[] titems, final String[] titemsval) {
		this.mContext = context;
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.view_distance, this, true);
		mListView = (ListView) findViewById(R.id.listView);
		adapter = new TextAdapter(context, titems, R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
		adapter.setTextSize(13);
		if (mDistance != null) {
			for (int i = 0; i < titemsval.length; i++) {
				if (titemsval[i].equals(mDistance)) {
					adapter.setSelectedPositionNoNotify(i);
					showText = titems[i];
					break;
				}
			}
		}
		mListView.setAdapter(adapter);
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			public void onItemClick(View view, int position) {
				// Without a listener a tap changes nothing here, not even showText.
				if (mOnSelectListener != null) {
					showText = titems[position];
					mOnSelectListener.getValue(titemsval[position], titems[position]);// 返回选中的值
																						// 和显示的值
				}
			}
		});
	}

	// 暴露给外部调用
	public interface OnSelectListener {
		public void getValue(String maxDistance, String distanceText);// 选中的值和显示的值

	}

	// 设置onSelectListener接口
	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	// 接口方法，补充实现
	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

}
