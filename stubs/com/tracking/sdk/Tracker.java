/*
 * Stand-in for the tracking SDKs ThirdSdkHelper and Reporting report to (Reyun register, login
 * and pay events, the PDD register type, the activation report, game exit): records each event in
 * EVENTS as "name:data", in order, and logs it.
 */
package com.tracking.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tracker {
	public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

	public static void track(String name, String data) {
		EVENTS.add(name + ":" + data);
		Log.d("Tracker", name + ":" + data);
	}
}
