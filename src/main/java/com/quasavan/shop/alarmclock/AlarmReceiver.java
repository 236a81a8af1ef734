/*
 * Turns the alarm broadcast scheduled by MyAlarm into a TimeUp screen, passing the alarm id on as
 * a string.
 */
package com.quasavan.shop.alarmclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("con.quasavan.shop.alarmclock.ALARMRES")) {
			String alarmID = String.valueOf(intent.getIntExtra("alarmID", 0));
			Intent     smsdialog = new Intent(context, TimeUp.class);
			// Starting an activity from a receiver's context needs a new task.
			smsdialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			smsdialog.putExtra("alarmID", alarmID);
			context.startActivity(smsdialog);
		}
	}
}
