package org.cocos2dx.cpp;

import com.easyndk.classes.AndroidNDKHelper;

import org.json.JSONObject;

/**
 * Calls the named Cocos function with json when run on the GL thread.
 */
public class NDKHelperCocosFunc implements Runnable {
	private final String funcName;
	private final JSONObject json;

	public NDKHelperCocosFunc(String funcName, JSONObject json) {
		this.funcName = funcName;
		this.json = json;
	}

	@Override
	public void run() {
		AndroidNDKHelper.SendMessageWithParameters(funcName, json);
	}
}
