package com.quasavan.shop.ss_widget;

import android.content.Context;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

/**
 * 表情面板: fills the given panel (a ViewGroup) with a grid of emoji faces followed by a delete
 * key; a face is handed to the listener as the span ParseEmojiMsgUtil makes of its EmojiParser
 * code, the delete key as onFaceDeleted.
 */
public class SelectFaceHelper {

	public interface OnFaceOprateListener {
		void onFaceSelected(SpannableString face);

		void onFaceDeleted();
	}

	/** The faces are U+1F600 .. U+1F64F; the cell after them deletes. */
	private static final int FIRST_FACE = 0x1F600, FACES = 80;
	private final Context mContext;
	private OnFaceOprateListener mListener;

	public SelectFaceHelper(Context context, View facePanel) {
		mContext = context;
		// One more cell than faces, for the delete key.
		final String[] cells = new String[FACES + 1];
		for (int i = 0; i < FACES; i++)
			cells[i] = new String(Character.toChars(FIRST_FACE + i));
		cells[FACES] = "删除";
		GridView grid = new GridView(context);
		// 81 cells in 7 columns make 12 rows, the last with 4.
		grid.setNumColumns(7);
		grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, cells) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView, parent);
				tv.setGravity(Gravity.CENTER);
				// Faces at 24, the 删除 label at 14.
				tv.setTextSize(position < FACES ? 24 : 14);
				return tv;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps made before a listener is set are dropped.
				if (mListener == null)
					return;
				if (position == FACES)
					mListener.onFaceDeleted();
				else
					mListener.onFaceSelected(ParseEmojiMsgUtil.getExpressionString(mContext,
							EmojiParser.getInstance(mContext).parseEmoji(cells[position])));
			}
		});
		((ViewGroup) facePanel).addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setFaceOpreateListener(OnFaceOprateListener listener) {
		mListener = listener;
	}
}
