/*
 * A modal loading dialog built from the loadingdialog layout and style. The static show replaces
 * the layout's text only for a non-empty string, shows the dialog and returns it so the caller can
 * dismiss it.
 */
package com.quasavan.shop.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pribebex.quasavan.R;

public class LoadingDialog extends Dialog {
	private LayoutInflater inflater;
	private TextView loadtext;
	private Context mContext;
	private WindowManager.LayoutParams lp;

	public LoadingDialog(Context context) {
		super(context, R.style.loadingDialog);
		mContext = context;
		// Back can cancel it, but a touch outside cannot.
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(true);
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.loadingdialog, null);
		loadtext = (TextView) layout.findViewById(R.id.loading_text);
		this.setContentView(layout);
	}

	private void setLoadText(String content) {
		loadtext.setText(content);
	}

	public static LoadingDialog show(Context context, String s) {
		LoadingDialog dlg = new LoadingDialog(context);
		if (s != null && !s.equals(""))
			dlg.setLoadText(s);
		dlg.show();
		return dlg;
	}
}
