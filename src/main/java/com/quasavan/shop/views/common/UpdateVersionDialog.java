/*
 * Polls Updater's static fields instead of receiving callbacks. mRefresh runs once in onResume,
 * reschedules itself every 500 ms and is removed in onPause, so it polls only while the screen is
 * in front. Both buttons close the screen, but only the stop button clears Updater.isGo.
 */
package com.quasavan.shop.views.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quasavan.shop.utils.Updater;
import com.pribebex.quasavan.R;

/**
 * Behind the download notification of Updater: shows the download progress (Updater.totalDone,
 * read every half second) and can stop the download (Updater.isGo).
 */
public class UpdateVersionDialog extends Activity implements View.OnClickListener {
	private TextView mStatus;
	private ProgressBar mProgress;
	private Handler mHandler = new Handler();

	private Runnable mRefresh = new Runnable() {
		public void run() {
			mProgress.setProgress(Updater.totalDone);
			// isGo is checked first, so a stopped download reads as stopped even while
			// updatingVersion is still set.
			if (!Updater.isGo)
				mStatus.setText("下载已停止");
			else if (Updater.updatingVersion)
				mStatus.setText("正在下载新版本: " + Updater.totalDone + "%");
			else
				mStatus.setText("下载已完成");
			mHandler.postDelayed(this, 500);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screen_update);
		mStatus = (TextView) findViewById(R.id.screen_update_status);
		mProgress = (ProgressBar) findViewById(R.id.screen_update_pb);
		findViewById(R.id.screen_update_stop).setOnClickListener(this);
		findViewById(R.id.screen_update_hide).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Calling run directly shows the status at once instead of after the first 500 ms.
		mRefresh.run();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Without this removal, the runnable would keep rescheduling itself after the screen is
		// gone.
		mHandler.removeCallbacks(mRefresh);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.screen_update_stop)
			Updater.isGo = false;
		// The hide button just closes the screen and leaves Updater's fields as they are.
		finish();
	}
}
