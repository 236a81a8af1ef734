package com.quasavan.shop.expandorder;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * 单选文字列表 of the drop-down (ViewLeft): one text row per item; the selected row has the
 * selected background, the others the normal one; a tap selects the row and tells the listener.
 */
public class TextAdapter extends ArrayAdapter<String> {

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	private final int mSelectedDrawable;
	private final int mNormalDrawable;
	/**
	 * -1 means no row is selected until a tap or setSelectedPositionNoNotify.
	 */
	private int mSelectedPos = -1;
	private int mTextSize;
	private OnItemClickListener mListener;
	private final View.OnClickListener mOnRowClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag holds the position the row shows now, because getView sets it each time; a
			// recycled row therefore reports its current position.
			mSelectedPos = (Integer) v.getTag();
			// Redraws first, so the old row loses the selected background before the listener
			// runs.
			notifyDataSetChanged();
			if (mListener != null)
				mListener.onItemClick(v, mSelectedPos);
		}
	};

	public TextAdapter(Context context, String[] items, int selectedDrawable, int normalDrawable) {
		// Resource 0 is fine because getView builds its own TextView and never inflates a layout.
		super(context, 0, items);
		mSelectedDrawable = selectedDrawable;
		mNormalDrawable = normalDrawable;
	}

	/** Text size in sp of the rows. */
	public void setTextSize(int size) {
		// Only read when a row is first created. Set it before the list shows, or recycled rows
		// keep the old size.
		mTextSize = size;
	}

	/** Marks a row as selected without redrawing or telling the listener. */
	public void setSelectedPositionNoNotify(int position) {
		// If the list is already on screen, call notifyDataSetChanged afterwards.
		mSelectedPos = position;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(getContext());
			// 12 dp converted to pixels for the screen's density.
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics());
			tv.setPadding(pad, pad, pad, pad);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setTextColor(0xFF333333);
			tv.setTextSize(mTextSize);
			// One listener serves all rows; each row's position comes from its tag.
			tv.setOnClickListener(mOnRowClick);
		}
		tv.setTag(position);
		tv.setText(getItem(position));
		tv.setBackgroundResource(position == mSelectedPos ? mSelectedDrawable : mNormalDrawable);
		return tv;
	}
}
