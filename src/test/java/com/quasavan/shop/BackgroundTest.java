/*
 * Robolectric tests for app work that starts without a screen: the update check and download at
 * app start, the alarm that opens TimeUp, and the pay and share callback activities. The Posted
 * shadow records every notification, so the download's progress notification can still be
 * inspected after it has been cancelled. freshStatics resets Updater's static flags, its progress
 * and the pay screens' static instance fields before each test. The version property each update
 * test sets is cleared after each test. The helper payType picks a method from the pay dialog's
 * list. The helper pay sets WXPayStandIn's next result, submits, opens the started callback
 * activity and returns the toast it leaves.
 */
package com.quasavan.shop;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quasavan.shop.alarmclock.MyAlarm;
import com.quasavan.shop.alarmclock.TimeUp;
import com.quasavan.shop.ss_views.ss_balance;
import com.quasavan.shop.ss_views.ss_payforta;
import com.quasavan.shop.ss_views.ss_project_submitorders;
import com.quasavan.shop.ss_views.ss_recharge;
import com.quasavan.shop.ss_views.ss_shopping_detail;
import com.quasavan.shop.ss_views.ss_shopping_submitorders;
import com.quasavan.shop.utils.AppConfig;
import com.quasavan.shop.utils.Updater;
import com.quasavan.shop.views.MainActivity;
import com.quasavan.shop.views.common.UpdateVersionDialog;
import com.quasavan.shop.wxapi.WXEntryActivity;
import com.quasavan.shop.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXPayStandIn;
import com.pribebex.quasavan.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** What no screen opens: the update check at start, the alarm, the WeChat callbacks. */
public class BackgroundTest extends AppCase {
	/** Keeps every notification posted, also those cancelled since. */
	@Implements(NotificationManager.class)
	public static class Posted extends ShadowNotificationManager {
		/**
		 * Static, so it outlives a single test; freshStatics empties it. The update test reads its
		 * last entry after the base shadow already reports zero notifications.
		 */
		static final List<Notification> all = new ArrayList<>();

		/**
		 * Overrides the tagged notify so each post is recorded before the base shadow handles it.
		 */
		@Implementation
		protected void notify(String tag, int id, Notification n) {
			all.add(n);
			// Delegating keeps the base shadow's bookkeeping, which the update test uses to check
			// that the notification was removed.
			super.notify(tag, id, n);
		}
	}

	/**
	 * Static state carries from one test to the next in the same JVM. These resets give each test
	 * a fresh update state and no leftover pay screen instances from an earlier test.
	 */
	@Before
	public void freshStatics() {
		Updater.isGo = true;
		Updater.updatingVersion = false;
		Updater.totalDone = 0;
		Posted.all.clear();
		ss_project_submitorders.instance = null;
		ss_shopping_submitorders.instance = null;
		ss_recharge.instance = null;
		ss_payforta.instance = null;
	}

	@After
	public void clearSettings() {
		// Cleared so that a later test which never sets the version does not inherit one.
		System.clearProperty("stub.server.version");
	}

	/** The update offers the start shows (the check runs once a start). */
	static List<AlertDialog> offers() {
		// getShownDialogs covers every dialog shown so far in the test. After a second startApp,
		// the list therefore holds both offers, and the second is at index 1.
		List<AlertDialog> r = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) d).getTitle()).startsWith("发现新版本"))
				r.add((AlertDialog) d);
		return r;
	}

	@Test
	@Config(shadows = Posted.class)
	public void updateOfferedDownloadedAndStoppable() throws Exception {
		// A version that differs from the one noUpdateWhenVersionsMatch uses, so the start offers
		// an update.
		System.setProperty("stub.server.version", "2.0");
		MainActivity main = startApp();
		assertEquals(1, offers().size());
		AlertDialog offer = offers().get(0);
		assertEquals("发现新版本v2.0:", shadowOf(offer).getTitle());
		assertEquals(server.settings().getString("update_content"), shadowOf(offer).getMessage());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The download runs off the main thread, so this settles up to 20 times until progress
		// reaches 100 and the install intent is queued. The peek leaves that intent in the queue
		// for getNextStartedActivity below.
		for (int i = 0; i < 20 && (Updater.totalDone != 100 || shadowOf(main).peekNextStartedActivity() == null); i++)
			settle();
		settle();
		File apk = new File(AppConfig.getUpdateDir(), "quasavan-2.0.apk");
		// The downloaded file is named after the offered version and holds exactly the served
		// body.
		assertEquals("quasavan quasavan-2.0.apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " " + Uri.fromFile(apk) + " application/vnd.android.package-archive",
				install.getAction() + " " + install.getData() + " " + install.getType());
		// the notification showed the progress and is gone now; it opens the progress dialog
		Notification n = Posted.all.get(Posted.all.size() - 1);
		Application app = RuntimeEnvironment.getApplication();
		// RemoteViews are applied into real views here, so the progress bar and label can be read.
		View shown = n.contentView.apply(app, null);
		assertEquals(100, ((ProgressBar) shown.findViewById(R.id.pb)).getProgress());
		assertEquals("100%", ((TextView) shown.findViewById(R.id.task)).getText().toString());
		// Zero active notifications means the progress notification was cancelled, even though
		// Posted kept a copy of it.
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).size());
		Intent toDialog = shadowOf(n.contentIntent).getSavedIntent();
		UpdateVersionDialog d = open(UpdateVersionDialog.class, toDialog);
		assertShows(d, "下载已完成");
		assertEquals(100, ((ProgressBar) d.findViewById(R.id.screen_update_pb)).getProgress());

		// a new start offers it again; stopped in the dialog, the download is dropped and not installed
		main = startApp();
		// Index 1 is the offer from this second start; index 0 is the first start's offer.
		offers().get(1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs only the click listener, so the download has started but not finished when stop is
		// pressed.
		shadowOf(Looper.getMainLooper()).runOneTask(); // the button's listener: the download starts
		click(d, R.id.screen_update_stop);
		assertTrue(d.isFinishing());
		assertNull(shadowOf(main).getNextStartedActivity());
		// Stopping deletes the apk left by the first download, and no install is started.
		assertFalse(apk.exists());
	}

	@Test
	public void noUpdateWhenVersionsMatch() throws Exception {
		// Equal to the app's own version, so no offer dialog appears.
		System.setProperty("stub.server.version", "1.0");
		startApp();
		assertTrue(offers().isEmpty());
	}

	@Test
	public void setAlarmReachesTimeUpAndDismissCancelsIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the device's alarm sound
		Uri tone = Uri.parse("content://media/internal/audio/media/1");
		Settings.System.putString(app.getContentResolver(), Settings.System.ALARM_ALERT, tone.toString());
		// The player needs media info for the alarm tone's data source: a 1000 ms duration with no
		// preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo(1000, 0));
		Calendar soon = Calendar.getInstance(), later = Calendar.getInstance();
		soon.add(Calendar.MINUTE, 1);
		later.add(Calendar.HOUR, 1);
		// Two alarms with different ids (7 and 8), one minute and one hour ahead, so the test can
		// check that dismissing one leaves the other.
		new MyAlarm(app).setAlarm(7, soon);
		new MyAlarm(app).setAlarm(8, later);
		assertEquals("预约闹钟开始！", toast());
		// Setting an alarm schedules it but starts no screen.
		assertNull(shadowOf(app).getNextStartedActivity());
		AlarmManager am = (AlarmManager) app.getSystemService(AlarmManager.class);
		// The next alarm must be the one-minute one (id 7).
		ShadowAlarmManager.ScheduledAlarm next = shadowOf(am).peekNextScheduledAlarm();
		assertEquals(soon.getTimeInMillis(), next.triggerAtTime);
		// Firing sends the alarm's pending intent; settle lets the app start TimeUp in response.
		shadowOf(am).fireAlarm(next);
		settle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(TimeUp.class.getName(), started.getComponent().getClassName());
		// The alarm id arrives as a string extra.
		assertEquals("7", started.getStringExtra("alarmID"));
		TimeUp t = open(TimeUp.class, started);
		assertEquals("知道了", ((TextView) t.findViewById(R.id.dimiss)).getText().toString());
		click(t, R.id.dimiss);
		assertEquals("预约闹钟取消！", toast());
		assertTrue(t.isFinishing());
		// the other alarm (another id) stays set
		assertEquals(1, shadowOf(am).getScheduledAlarms().size());
		assertEquals(later.getTimeInMillis(), shadowOf(am).peekNextScheduledAlarm().triggerAtTime);
	}

	/** Asks the pay stand-in for the result and hands it to the callback screen; returns the toast. */
	static String pay(android.app.Activity screen, int result) throws InterruptedException {
		// As the toasts in weChatResultsReachTheirScreens show, 0 means success, -1 failure and -2
		// cancelled.
		WXPayStandIn.setNextPayResult(result);
		click(screen, R.id.screen_pay_submit);
		// Opening the activity the submit started delivers the result. The callback activity must
		// finish at once.
		WXPayEntryActivity wx = open(WXPayEntryActivity.class, shadowOf(screen).getNextStartedActivity());
		assertTrue(wx.isFinishing());
		return toast();
	}

	static void payType(android.app.Activity a, String type) throws InterruptedException {
		click(a, R.id.screen_pay_type);
		// The pay type dialog is the latest one shown. Each adapter item is a map whose "Name"
		// entry is the label matched here.
		android.widget.ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.ss_pay_list);
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (type.equals(((Map<?, ?>) lv.getAdapter().getItem(i)).get("Name")))
				lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		settle();
	}

	@Test
	public void weChatResultsReachTheirScreens() throws Exception {
		startApp();
		signIn("13800000001", "123456");
		ss_balance b = open(ss_balance.class);
		click(b, R.id.ss_balance_recharge);
		ss_recharge r = next(b, ss_recharge.class);
		type(r, R.id.screen_pay_input, "100");
		// Cancel and failure leave the recharge screen open; only success finishes it, with result
		// code 3.
		assertEquals("您已取消充值!", pay(r, -2));
		assertEquals("充值失败!", pay(r, -1));
		assertFalse(r.isFinishing());
		assertEquals("充值成功!", pay(r, 0));
		assertTrue(r.isFinishing());
		assertEquals(3, shadowOf(r).getResultCode());

		// The detail screen is opened for item 202, and buy-now leads to the order screen.
		ss_shopping_detail d = open(ss_shopping_detail.class,
				new Intent(RuntimeEnvironment.getApplication(), ss_shopping_detail.class).putExtra("item_id", "202"));
		click(d, R.id.ss_p_d_paybuy);
		ss_shopping_submitorders o = next(d, ss_shopping_submitorders.class);
		payType(o, "微信支付");
		assertEquals("支付失败!", pay(o, -1));
		assertEquals("您已取消支付!", pay(o, -2));
		assertFalse(o.isFinishing());
		assertEquals("支付成功!", pay(o, 0));
		assertTrue(o.isFinishing());

		// The pay-for-order screen is opened directly for order 7.
		ss_payforta g = open(ss_payforta.class, new Intent(RuntimeEnvironment.getApplication(), ss_payforta.class).putExtra("oid", "7"));
		payType(g, "微信支付");
		assertEquals("支付成功!", pay(g, 0));
		assertTrue(g.isFinishing());

		// the share callback has nothing to hand on and closes
		assertTrue(open(WXEntryActivity.class).isFinishing());
	}
}
