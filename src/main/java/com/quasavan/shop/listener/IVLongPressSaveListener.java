/*
 * Handles taps and long presses on a picture shown from imgUrl. A tap opens the picture through
 * PictureShow, and a long press asks whether to save it. Confirming copies the disk-cached file
 * for that URL into the gallery directory on a worker thread and reports success or failure by
 * toast. On success the worker hands the new path to a Handler, which broadcasts a media-scanner
 * request for it. The context and URL given at construction serve all three paths.
 */
package com.quasavan.shop.listener;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quasavan.shop.utils.AppConfig;
import com.quasavan.shop.utils.UIHelper;
import com.quasavan.shop.utils.Util;
import com.quasavan.shop.views.common.PictureShow;

import java.io.File;

public class IVLongPressSaveListener implements View.OnLongClickListener, View.OnClickListener {
    private Context context;
    private String  imgUrl;

    public IVLongPressSaveListener(Context c, String imgUrl) {
        this.context = c;
        this.imgUrl = imgUrl;
    }

    @Override
    public boolean onLongClick(View v) {
        new AlertDialog.Builder(context).setMessage("保存图片?").setPositiveButton("保存", onClick_dlg)
                .setNegativeButton("取消", null).create().show();
        // Returning true consumes the long press, so the click handler does not also run.
        return true;
    }

    /**
     * Only the positive button is handled; the cancel button has a null listener, so pressing it
     * just closes the dialog.
     */
    private DialogInterface.OnClickListener onClick_dlg = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // Copy the cached image file into the gallery directory off the UI thread
                    new Thread() {
                        public void run() {
                            File fileSrc = ImageLoader.getThis(1).getDiscCache().get(imgUrl);
                            // The cached file's own name gets ".jpg" appended, so a cached file
                            // named abc is saved as abc.jpg in the gallery directory.
                            File fileNew = new File(AppConfig.getGalleryDir(), fileSrc.getName() + ".jpg");
                            if (Util.copyFile(fileSrc, fileNew, false)) {
                                UIHelper.showToast("图片已成功保存至:\"" + fileNew.getPath() + "\"");
                                // The path travels through the Handler so the scan broadcast is
                                // sent on the Handler's thread rather than on this worker thread.
                                Message message = new Message();
                                message.obj = fileNew.getPath();
                                handler.sendMessage(message);
                            } else {
                                UIHelper.showToast("保存失败,请检查sd卡是否正常!");
                            }
                        }

                    }.start();

                    break;
            }
        }
    };


    /**
     * A Handler built with no arguments is bound to the looper of the thread that constructs this
     * listener.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ask the media scanner to pick up the newly saved image
            scanPhotos((String) msg.obj, context);
        }

    };

    public void scanPhotos(String filePath, Context context) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(filePath));
        scanIntent.setData(uri);
        context.sendBroadcast(scanIntent);
    }

    @Override
    public void onClick(View v) {

        PictureShow.showImg(context, imgUrl);
    }

}
