package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Launches AppActivity with RECORD_AUDIO granted and fresh helpers, and reads back the Cocos
 * functions that NDKHelper was handed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CocosTest {
	AppActivity activity;

	@Before
	public void launch() {
		YVIMHelper.instance = null;
		YVRTVHelper.instance = null;
		activity = Robolectric.setupActivity(AppActivity.class);
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
	}

	/** Runs the main looper for millis; returns each Cocos function called since the last call, as "name json". */
	static List<String> cocos(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		List<String> called = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NDKHelper")) {
			called.add(item.msg);
		}
		ShadowLog.clear();
		return called;
	}

	static JSONObject json(String called) throws JSONException {
		return new JSONObject(called.substring(called.indexOf(' ') + 1));
	}
}
