/*
 * Stand-in for the location device SDK (com.baidu.location), which is not rebuilt: this project's own
 * plain stand-in, written from the calls in this app's code, not the SDK's source.
 * After start() and after requestLocation() while started, one fix (BDLocation, read from the
 * settings stub.location.*) is posted to the main thread and handed to every registered listener,
 * unless stop() came first.
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * The option is ignored here, so scan span and coordinate type change nothing; the real client
	 * applies them.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		deliver();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/** 0 when a fix is on its way, 1 when the client is not started. */
	public int requestLocation() {
		if (!started)
			return 1;
		deliver();
		return 0;
	}

	private void deliver() {
		handler.post(new Runnable() {
			public void run() {
				if (!started)
					return;
				BDLocation location = new BDLocation();
				for (BDLocationListener listener : listeners)
					listener.onReceiveLocation(location);
			}
		});
	}
}
