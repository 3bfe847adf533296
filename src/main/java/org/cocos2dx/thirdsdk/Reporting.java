package org.cocos2dx.thirdsdk;

import com.tracking.sdk.Tracker;

import org.cocos2dx.platform.Helper;

/**
 * Activation report: project, channel and device id, sent to the tracking SDK.
 */
public class Reporting {
	private static Reporting instance;

	public static Reporting getInstance() {
		if (instance == null) {
			instance = new Reporting();
		}
		return instance;
	}

	public void activateReport() {
		// Comma-joined in this order: project, channel, device id. A null part prints "null".
		Tracker.track("activate", Helper.getProjectId() + "," + Helper.getChanelID() + "," + Helper.getAndroidID());
	}
}
