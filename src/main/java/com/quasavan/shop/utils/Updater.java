/*
 * Checks a server for a newer version and, if the user agrees, downloads the APK, tracks progress
 * in a notification and opens the installer. checkUpdate makes the service call on a background
 * thread and posts to handler; the dialog's positive button starts a download thread. While
 * downloadApk copies bytes, a second thread samples downLoadFilePosition against fileTotalSize
 * each second and posts WHAT_NOTFY. When the download returns, WHAT_DOWNLOAD_APK_OK cancels the
 * notification and either opens or deletes the file. The static isGo lets other code stop both
 * loops, and updatingVersion is true while a download is running.
 */
package com.quasavan.shop.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.quasavan.shop.bean.UpdateBean;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.views.common.UpdateVersionDialog;
import com.pribebex.quasavan.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Updater
{
    private final int WHAT_CHECK_UPDATE_OK = 1;
    private final int WHAT_NOTFY = 2;
    private final int WHAT_TO_UPDAT_DOT = 3;
    private final int WHAT_DOWNLOAD_APK_OK = 4;// 下载apk成功
    /**
     * Filled in place by the service call in checkUpdate, then read on the handler thread for the
     * dialog text and the download URL.
     */
    private UpdateBean update = new UpdateBean();

    private NotificationManager notificationManager;
    private Notification notification;
    private Activity ac;
    /**
     * One fixed id, so each notify replaces the same notification.
     */
    private static int notification_id = 1;

    /**
     * Read by the copy loop, the progress thread and the handler. Clearing it stops the download,
     * and the file is then deleted instead of opened.
     */
    public static boolean isGo = true;
    public static boolean updatingVersion = false;

    /**
     * A whole percentage from 0 to 100, written by the progress thread and read by handler.
     */
    public static int totalDone = 0;
    private int downLoadFilePosition;
    private double fileTotalSize;
    /**
     * Volatile because the progress thread polls it. It is set true before that thread starts and
     * false only on an IOException; the progress loop also ends when isGo is false or totalDone
     * reaches 100.
     */
    private volatile boolean downloading;

    public Updater(Activity a)
    {
        this.ac = a;
    }

    /**
     * 检测升级,如果需要升级就弹出升级对话框,不需要升级不做任何动作
     */
    public void checkUpdate()
    {
        new Thread()
        {
            public void run()
            {
                // The network call runs off the main thread, and the result is handed to handler
                // so the dialog is built on handler's thread.
                ShowService.Result rst = ShowServiceImpl.getThis().checkUpdate(update);

                if (ShowService.checkAvailable(rst))
                {
                    handler.sendEmptyMessage(WHAT_CHECK_UPDATE_OK);
                }
            }
        }.start();

    }

    /**
     * Notifcation for download
     */
    public void initNotifcation()
    {
        // Must run before WHAT_NOTFY or cancelNotification, which use these fields; onDlgClick
        // calls it just before starting the download.
        notificationManager = (NotificationManager) ac.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        notification.icon = R.drawable.app_logo_mfsj;
        notification.tickerText = "正在下载中...";
        notification.when = System.currentTimeMillis();
        notification.contentView = new RemoteViews(ac.getPackageName(), R.layout.notification_update);
        notification.contentView.setInt(R.id.imgLogo, "setImageResource", R.drawable.app_logo_mfsj);
        // The bar has a maximum of 100 and starts at 0. Tapping the notification opens
        // UpdateVersionDialog.
        notification.contentView.setProgressBar(R.id.pb, 100, 0, false);
        Intent intent = new Intent(ac, UpdateVersionDialog.class);
        PendingIntent contentIntent = PendingIntent.getActivity(ac, 0, intent, 0);
        notification.contentIntent = contentIntent;
    }

    /**
     * 更新对话框的点击事件
     */
    private DialogInterface.OnClickListener onDlgClick = new DialogInterface.OnClickListener()
    {
        public void onClick(DialogInterface dialog, int which)
        {
            switch (which)
            {
            case DialogInterface.BUTTON_POSITIVE:
                // The URL is read on the handler thread before the download thread starts.
                final String url = update.getUpdateurl();
                initNotifcation();
                new Thread()
                {
                    public void run()
                    {
                        updatingVersion = true;
                        // Null when the download failed, which tells handler not to install.
                        updateFile = downloadApk(url);
                        handler.sendEmptyMessage(WHAT_DOWNLOAD_APK_OK);
                    };
                }.start();
            }
        }
    };

    private File updateFile = null;


    private void openFile(File file)
    {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        // The APK MIME type makes the system hand the file to the package installer.
        String type = "application/vnd.android.package-archive";
        intent.setDataAndType(Uri.fromFile(file), type);
        ac.startActivity(intent);
    }

    /**
     * 下载apk
     */
    protected File downloadApk(String url)
    {
        // The name is the text after the last '/', so "a/b/shop.apk" becomes "shop.apk" in the
        // update directory.
        String filename = url.substring(url.lastIndexOf("/", url.length() - 1) + 1);
        File file = new File(AppConfig.getUpdateDir(), filename);

        try
        {
            // 部署服务器URL
            URL apkUrl = new URL(url);
            try
            {
                HttpURLConnection conn = (HttpURLConnection) apkUrl.openConnection();
                conn.connect();
                int code = conn.getResponseCode();
                // Any status below 400 is treated as success and copied to the file.
                if (code < 400)
                {
                    fileTotalSize = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    FileOutputStream fos = new FileOutputStream(file);
                    byte buf[] = new byte[1024];
                    int numread = 0;
                    downLoadFilePosition = 0;
                    downloading = true;
                    new Thread()
                    {
                        public void run()
                        {
                            while (isGo && downloading)
                            {
                                // The byte ratio goes through Util.Format2 and back to a double,
                                // then is scaled by 100 and truncated. 512000 of 1024000 bytes
                                // gives 0.5, shown as 50%.
                                totalDone = (int) (Double.parseDouble(Util.Format2(downLoadFilePosition
                                        / fileTotalSize)) * 100);
                                notification.contentView.setProgressBar(R.id.pb, 100,
                                        totalDone, false);
                                notification.contentView.setTextViewText(R.id.task, totalDone + "%");
                                handler.sendEmptyMessage(WHAT_NOTFY);
                                // The thread samples once a second until exactly 100 is reached;
                                // then it sets the finished texts and stops.
                                if (totalDone != 100)
                                {
                                    try
                                    {
                                        Thread.sleep(1000);
                                    }
                                    catch (InterruptedException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                                else
                                {
                                    notification.tickerText = "正在安装中";
                                    notification.contentView.setTextViewText(R.id.status, "更新已完成!");
                                    break;
                                }
                            }
                        };
                    }.start();
                    // Runs on the download thread and stops at the end of the stream or when isGo
                    // is cleared. downLoadFilePosition counts the bytes for the progress thread.
                    while (true)
                    {
                        numread = is.read(buf);
                        if (numread <= 0 || !isGo)
                        {
                            break;
                        }
                        else
                        {
                            fos.write(buf, 0, numread);
                            downLoadFilePosition += numread;
                        }
                    }
                    fos.close();
                    is.close();
                    // With no content length the size read is the whole file, so the progress ends at 100.
                    if (fileTotalSize <= 0)
                    {
                        fileTotalSize = downLoadFilePosition;
                    }
                }
                else
                {
                    // On an error status a toast is shown and null is returned, so nothing is
                    // installed.
                    UIHelper.showToast("连接超时,请稍后再试!");
                    file = null;
                }

                conn.disconnect();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                // The partial file is deleted, and clearing downloading stops the progress thread.
                file.delete();
                file = null;
                downloading = false;
            }
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            // A malformed URL opens no connection and returns null.
            file = null;
        }
        return file;
    }

    /**
     * 取消通知
     */
    public void cancelNotification()
    {
        // Needs initNotifcation to have run, since notificationManager is only set there.
        notificationManager.cancel(notification_id);
    }

    /**
     * Created in a field initializer, so it is bound to the Looper of the thread that constructs
     * the Updater.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case WHAT_CHECK_UPDATE_OK:
            {
                // The dialog appears only when getIsupate is non-zero; the cancel button just
                // closes it.
                if (update.getIsupate() !=0)
                {
                    new AlertDialog.Builder(ac).setTitle("发现新版本v" + update.getNewversion() + ":")
                            .setMessage(update.getContent())
                            .setPositiveButton("更新", onDlgClick)
                            .setNegativeButton("取消", null).create().show();
                }
            }
                break;
            case WHAT_NOTFY:
                notification.contentView.setProgressBar(R.id.pb, 100, totalDone, false);
                notificationManager.notify(notification_id, notification);
                // At 100% the notification is removed right after its final update.
                if (totalDone == 100)
                {
                    notificationManager.cancel(notification_id);
                }
                break;

            case WHAT_DOWNLOAD_APK_OK:
                cancelNotification();
                // Installs only if isGo is still true and a file exists. A cancelled download's
                // file is deleted.
                if (isGo && updateFile != null)
                {
                    openFile(updateFile);
                }
                else
                {
                    if (updateFile != null)
                    {
                        updateFile.delete();
                    }
                }
                // Reset whether or not the install started.
                updatingVersion = false;
                break;

            default:
                break;
            }
        }
    };
}
