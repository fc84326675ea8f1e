/*
 * Stand-in for NDKHelper, which passes a message to the game's C++ over JNI. Here the message is
 * written to android.util.Log, tag "NDKHelper", as "methodName params".
 */
package com.easyndk.classes;

import android.util.Log;

import org.json.JSONObject;

public class AndroidNDKHelper {
	public static void SendMessageWithParameters(String methodName, JSONObject params) {
		Log.i("NDKHelper", methodName + " " + params);
	}
}
