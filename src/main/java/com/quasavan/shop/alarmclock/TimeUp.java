/*
 * Shows the alarm dialog and loops the default alarm ringtone until the dismiss button is pressed,
 * which cancels the alarm by its id and closes the screen.
 */
package com.quasavan.shop.alarmclock;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pribebex.quasavan.R;

public class TimeUp extends Activity implements View.OnClickListener {

	private MediaPlayer player;
	private TextView message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_dialog);

		findViewById(R.id.dimiss).setOnClickListener(this);

		message = (TextView) findViewById(R.id.message);
		message.setText(getIntent().getStringExtra("message"));

		player = MediaPlayer.create(this, RingtoneManager
				.getActualDefaultRingtoneUri(this,
						RingtoneManager.TYPE_ALARM));
		player.setLooping(true);
		player.start();
	}

	public void onClick(View v) {
		MyAlarm alarm = new MyAlarm(this);
		// AlarmReceiver passes the id as a string, so it is parsed back into the int request code
		// MyAlarm used.
		alarm.cancelAlarm(Integer.parseInt(getIntent().getStringExtra(
				"alarmID")));
		player.stop();
		finish();
	}

	@Override
	protected void onDestroy() {
		// Frees the player here, since onClick only stops it.
		player.release();
		super.onDestroy();
	}
}
