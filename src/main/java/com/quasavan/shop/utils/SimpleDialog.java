/*
 * Builds and shows one-off alert dialogs from LightAlertDialog.create, with one or two buttons
 * whose clicks are passed to IPositive callbacks. Each call makes a new dialog and keeps nothing
 * between calls.
 */
package com.quasavan.shop.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.quasavan.shop.listener.IPositive;

/**
 * 显示简单对话框的类
 */
public class SimpleDialog
{
    /**
     * The single button only closes the dialog.
     */
    public static void showAlertDialog(Context context, String title, String msg, String ok)
    {
        AlertDialog dialog = LightAlertDialog.create(context);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, ok, new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    public static void showAlertDialog(Context context, String title, String msg, String ok,
            final IPositive positive)
    {
        AlertDialog dialog = LightAlertDialog.create(context);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The callback runs first, then the dialog is cancelled.
                positive.onClicked();
                dialog.cancel();
            }
        });
        dialog.show();
    }

    public static void showAlertDialog(Context context, String title, String msg, String ok,
            final IPositive positive1, String cancelString, final IPositive positive2)
    {
        AlertDialog dialog = LightAlertDialog.create(context);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Neither callback cancels the dialog itself; closing relies on AlertDialog
                // dismissing after a button click.
                positive1.onClicked();
            }
        });
        // setButton2 sets the second (negative) button, labelled with cancelString.
        dialog.setButton2(cancelString, new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                positive2.onClicked();
            }
        });
        dialog.show();
    }

}
