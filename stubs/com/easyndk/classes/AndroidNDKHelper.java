/*
 * Stand-in for the bridge to the native game engine, which is not part of this build: the native side
 * is replaced by a log line that shows each message it would be told.
 */
package com.easyndk.classes;

import org.json.JSONObject;

import android.util.Log;

public class AndroidNDKHelper {
	private static final String TAG = "AndroidNDKHelper";

	public static void SendMessageWithParameters(String methodToCall, JSONObject paramList) {
		// Only logs here, where the real helper hands the call to native code.
		Log.i(TAG, methodToCall + " " + paramList);
	}
}
