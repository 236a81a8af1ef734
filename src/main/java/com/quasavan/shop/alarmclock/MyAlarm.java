/*
 * Schedules and cancels one-shot wake-up alarms that send the broadcast AlarmReceiver listens for,
 * with a toast each time.
 */
package com.quasavan.shop.alarmclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.Calendar;

public class MyAlarm {
	private Context context = null;

	public MyAlarm(Context ct) {
		this.context = ct;
	}

	public void setAlarm(int alarmID, Calendar c) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("con.quasavan.shop.alarmclock.ALARMRES");
		intent.putExtra("alarmID", alarmID);
		// The alarm id is the request code; extras are ignored when pending intents are matched,
		// so each id is its own alarm and setting an id again replaces its earlier time.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				alarmID, intent, 0);
		am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);

		Toast.makeText(context, "预约闹钟开始！", Toast.LENGTH_LONG).show();
	}

	public void cancelAlarm(int alarmID) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("con.quasavan.shop.alarmclock.ALARMRES");
		intent.putExtra("alarmID", alarmID);
		// The same action and request code give a PendingIntent equal to the one set, which is how
		// cancel finds it.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				alarmID, intent, 0);
		am.cancel(pendingIntent);

		Toast.makeText(context, "预约闹钟取消！", Toast.LENGTH_LONG).show();
	}
}
