/*
 * Drives YVIMHelper through recording, upload and both kinds of playback, then YVRTVHelper through
 * a room session, printing after each call the Cocos functions it produced.
 */
package org.cocos2dx.cpp;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The Cocos side's part: calls the helpers as the game's C++ does and prints every Cocos function
 * that comes back. Run it with mvn -q test -Dtest=CocosExample.
 */
public class CocosExample extends CocosTest {
	private String last;

	/**
	 * Advances the main looper by millis so that posted replies and timed callbacks run, prints
	 * each one, and keeps the final one in last for a later step to read.
	 */
	private void step(String call, long millis) {
		System.out.println("> " + call);
		for (String called : cocos(millis)) {
			System.out.println("  " + called);
			last = called;
		}
	}

	@Test
	public void run() throws Exception {
		String filePath = new File(activity.getCacheDir(), "voice.pcm").getPath();

		YVIMHelper im = YVIMHelper.getInstance();
		im.initSdk(new JSONObject().put("fenberixAppid", "1001").put("fenberixEnvIndex", 1));
		step("YVIMHelper.initSdk", 0);
		im.startVoiceRecord(new JSONObject().put("filePath", filePath).put("mode", 1).put("ext", "hello"));
		// Two seconds of looper time pass before the stop, so the recording is 2000 ms long.
		step("YVIMHelper.startVoiceRecord", 2000);
		im.stopVoiceRecord();
		step("YVIMHelper.stopVoiceRecord", 0);
		im.uploadVoiceMessage(new JSONObject().put("filePath", filePath));
		step("YVIMHelper.uploadVoiceMessage", 0);
		// The upload step produces a single reply, so last holds it, and its url names the stored
		// copy.
		String url = json(last).getString("url");
		im.startPlayVoiceByUrl(new JSONObject().put("url", url));
		step("YVIMHelper.startPlayVoiceByUrl", 2000);
		im.startPlayVoice(new JSONObject().put("filePath", filePath));
		step("YVIMHelper.startPlayVoice", 2000);

		YVRTVHelper rtv = YVRTVHelper.getInstance();
		// Mode indexes are one-based, so 1 picks the first mode; the modeSettingReq call below
		// uses 2.
		rtv.initSdk(new JSONObject().put("fenberixAppid", "1001").put("fenberixEnvIndex", 1).put("fenberixRtvModeIndex", 1));
		step("YVRTVHelper.initSdk", 0);
		rtv.login(new JSONObject().put("seq", "room-7"));
		step("YVRTVHelper.login", 0);
		rtv.micUp();
		step("YVRTVHelper.micUp", 0);
		rtv.requestTroopsList();
		step("YVRTVHelper.requestTroopsList", 0);
		rtv.modeSettingReq(new JSONObject().put("modeIndex", 2));
		step("YVRTVHelper.modeSettingReq", 0);
		rtv.logout();
		step("YVRTVHelper.logout", 0);
	}
}
