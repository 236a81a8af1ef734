package com.quasavan.shop.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * AlertDialog in the light theme; SimpleDialog sets its title, message and buttons.
 */
public class LightAlertDialog extends AlertDialog {

	/**
	 * Protected, so create is the way to get one.
	 */
	protected LightAlertDialog(Context context) {
		super(context, AlertDialog.THEME_HOLO_LIGHT);
	}

	public static AlertDialog create(Context context) {
		return new LightAlertDialog(context);
	}
}
