/*
 * Shows toasts and one loading dialog through static methods backed by a single shared Handler.
 * init must run first: it creates the instance, which binds to the Looper of the calling thread,
 * and stores the Context that toasts and message-driven dialogs use. showToast posts messages that
 * handleMessage turns into work on that Handler's thread. showProDialog and dismissProDialog act
 * directly on the caller's thread. mProgressDialog and mToast are shared statics, so one dialog
 * reference and one Toast object are reused.
 */
package com.quasavan.shop.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.quasavan.shop.widget.LoadingDialog;

public class UIHelper extends Handler
{
    /**
     * Null until init runs, so showToast before init throws a NullPointerException.
     */
    private static UIHelper instance = null;

    /**
     * 进度框
     */
    private static LoadingDialog mProgressDialog = null;

    /**
     * A new dialog is shown only when there is none or the current one is hidden. Otherwise msg is
     * ignored and the visible dialog keeps its text.
     */
    public static void showProDialog(Context context, String msg)
    {
        if (mProgressDialog == null)
        {
            mProgressDialog = LoadingDialog.show(context, msg);
        }
        else if (!mProgressDialog.isShowing())
        {
            mProgressDialog = LoadingDialog.show(context, msg);
        }
    }

    /**
     * Drops the reference without dismissing, so the next showProDialog builds a new dialog even
     * if the old one is still on screen.
     */
    public static void setNull()
    {
        mProgressDialog = null;
    }

    public static void dismissProDialog()
    {
        try
        {
            // Errors from dismiss are printed, not thrown.
            if (mProgressDialog != null && mProgressDialog.isShowing())
            {
                mProgressDialog.dismiss();
            }
        }
        catch (Exception e)
        {
            System.out.println("对话框关闭报错:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 显示Toast的时间
     */
    static final private int toastDuration = 5000;// 自定义显示时间
    /**
     * Set by init. It is used for every toast and for dialogs shown through messages, but not by
     * showProDialog, which takes its own context.
     */
    private static Context context;
    private static Toast mToast;

    /**
     * Private, so only init creates the instance.
     */
    private UIHelper()
    {
    }

    /**
     * These codes travel in msg.what.
     */
    private static final int TYPE_SHOW_TOAST_STRING = 0x00;
    private static final int TYPE_SHOW_TOAST_RES = 0x01;
    private static final int TYPE_PRODIALOG_SHOW = 0x02;
    private static final int TYPE_PRODIALOG_DISMISS = 0x03;

    public static void showToast(int resId)
    {
        // The resource id travels in arg1.
        instance.sendMessage(instance.obtainMessage(TYPE_SHOW_TOAST_RES, resId, 0));
    }


    public static void showToast(CharSequence text)
    {
        instance.sendMessage(instance.obtainMessage(TYPE_SHOW_TOAST_STRING, 0, 0, text));
    }

    private static void inShowToast(int resId)
    {
        if (mToast == null)
        {
            // The first toast is built with the stored context; later calls reuse this object.
            mToast = Toast.makeText(context, resId, toastDuration);
        }
        else
        {
            mToast.setText(resId);
            // On reuse the text is replaced and the duration is set to 0, which is
            // Toast.LENGTH_SHORT.
            mToast.setDuration(0);
        }
        mToast.show();
    }

    private void inShowToast(CharSequence text)
    {
        if (mToast == null)
        {
            mToast = Toast.makeText(context, text, toastDuration);
        }
        else
        {
            mToast.setText(text);
            mToast.setDuration(0);
        }
        mToast.show();
    }

    /**
     * Same show rule as showProDialog, but uses the context from init.
     */
    private static void inShowProDialog(String msg)
    {
        if (mProgressDialog == null)
        {
            mProgressDialog = LoadingDialog.show(context, msg);
        }
        else if (!mProgressDialog.isShowing())
        {
            mProgressDialog = LoadingDialog.show(context, msg);
        }
    }

    private static void inDismissProDialog()
    {
        if (mProgressDialog != null && mProgressDialog.isShowing())
        {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
        case TYPE_SHOW_TOAST_STRING:
        {
            inShowToast(msg.obj.toString());
            break;
        }
        case TYPE_SHOW_TOAST_RES:
        {
            inShowToast(msg.arg1);
        }
        case TYPE_PRODIALOG_SHOW:
        {
            // A show message without text does nothing.
            if (msg.obj != null)
            {
                inShowProDialog(msg.obj.toString());
            }
            break;
        }
        case TYPE_PRODIALOG_DISMISS:
        {
            inDismissProDialog();
        }
        }
    }

    /**
     * UIHelper初始化
     */
    public static void init(Context pContext)
    {
        // A repeated init keeps the first Handler but replaces the stored context.
        if (instance == null)
        {
            instance = new UIHelper();
        }
        context = pContext;
    }

}
