/*
 * Wraps one broadcast receiver for screen on and off. requestScreenStateUpdate stores the listener
 * and registers the receiver on the given context; stopScreenStateUpdate unregisters it, so the
 * two must be called in pairs and in that order. The listener gets true for on and false for off.
 */
package com.ixrirel.mobile.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听屏幕开关
 */
public class ScreenObserver {
	private final Context mContext;
	private ScreenStateListener mListener;
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any other action reaching the receiver is ignored.
			if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				mListener.onScreenStateChange(true);
			} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				mListener.onScreenStateChange(false);
			}
		}
	};

	public ScreenObserver(Context context) {
		mContext = context;
	}

	public void requestScreenStateUpdate(ScreenStateListener listener) {
		mListener = listener;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// Android delivers the screen on and off broadcasts only to receivers registered in code
		// like this, not to ones declared in the manifest.
		mContext.registerReceiver(mReceiver, filter);
	}

	public void stopScreenStateUpdate() {
		mContext.unregisterReceiver(mReceiver);
	}

	public interface ScreenStateListener {
		void onScreenStateChange(boolean isScreenOn);
	}
}
