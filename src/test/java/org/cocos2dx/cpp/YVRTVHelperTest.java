package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.util.Log;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class YVRTVHelperTest extends CocosTest {
	private YVRTVHelper rtv;

	@Before
	public void getInstance() {
		rtv = YVRTVHelper.getInstance();
	}

	/**
	 * An empty init object leaves the helper's defaults. Draining removes the initComplete reply
	 * so that later lists start clean.
	 */
	private void initSdk() {
		rtv.initSdk(new JSONObject());
		cocos(0);
	}

	/** Logs in to room and returns the fenberixId that came back. */
	private long login(String room) throws JSONException {
		initSdk();
		rtv.login(new JSONObject().put("seq", room));
		return json(cocos(0).get(0)).getLong("fenberixId");
	}

	@Test
	public void callsBeforeInitCompleteAreIgnored() throws JSONException {
		// The test expects that, before initComplete is delivered, login gives no reply,
		// getVoiceVolume answers -1 and isPlaying answers false, and that the init reply arrives
		// after those answers.
		rtv.initSdk(new JSONObject("{fenberixAppid: '1001', fenberixEnvIndex: 1, fenberixRtvModeIndex: 2}"));
		rtv.login(new JSONObject());
		rtv.getVoiceVolume();
		rtv.isPlaying();
		assertEquals(List.of("yvrtvGetVoiceVolumeResult {\"level\":-1}", "yvrtvIsPlayingResult {\"result\":false}", "yvrtvInitComplete {}"), cocos(0));
		rtv.login(new JSONObject().put("seq", "room"));
		// fenberixRtvModeIndex 2 yields mode byte 1, which is RTV.Mode ordinal 1 (Leader), so the
		// index is one-based.
		assertEquals(1, json(cocos(0).get(0)).getInt("mode"));
	}

	@Test
	public void loginJoinsTheRoomAsItsLeader() throws JSONException {
		initSdk();
		rtv.login(new JSONObject().put("seq", "room-1"));
		List<String> called = cocos(0);
		long id = json(called.get(0)).getLong("fenberixId");
		assertEquals("yvrtvLoginResp {\"result\":0,\"msg\":\"\",\"fenberixId\":" + id + ",\"mode\":0,\"isLeader\":true,\"leaderId\":" + id + "}", called.get(0));
		assertEquals("yvrtvTroopsListChangeNotify {\"troopsId\":\"room-1\",\"fenberixId\":" + id + ",\"userInfo\":\"\",\"type\":1}", called.get(1));
		rtv.loginBinding(new JSONObject().put("tt", "ticket").put("seq", "room-2"));
		// The second join takes the next id, id + 1, and the tt value comes back as userInfo.
		// get(1) is the member-list notice that follows the login reply.
		assertEquals("yvrtvTroopsListChangeNotify {\"troopsId\":\"room-2\",\"fenberixId\":" + (id + 1) + ",\"userInfo\":\"ticket\",\"type\":1}", cocos(0).get(1));
	}

	@Test
	public void logoutLeavesTheRoom() throws JSONException {
		long id = login("room-1");
		rtv.logout();
		// The leave notice, with type 0, comes before the logout reply and carries the same room
		// and id as the join.
		assertEquals(List.of("yvrtvTroopsListChangeNotify {\"troopsId\":\"room-1\",\"fenberixId\":" + id + ",\"userInfo\":\"\",\"type\":0}",
				"yvrtvLogoutResp {\"result\":0,\"msg\":\"\"}"), cocos(0));
	}

	@Test
	public void modeIndexIsOneBased() throws JSONException {
		login("room-1");
		rtv.modeSettingReq(new JSONObject().put("modeIndex", 1));
		// modeIndex 1 maps to Free and 2 to Leader, each answered by a setting reply and then a
		// mode-change notice.
		assertEquals(List.of("yvrtvModeSettingResp {\"mode\":\"Free\"}", "yvrtvTroopsModeChangeNotify {\"mode\":\"Free\",\"isLeader\":true}"), cocos(0));
		rtv.modeSettingReq(new JSONObject().put("modeIndex", 2));
		assertEquals(List.of("yvrtvModeSettingResp {\"mode\":\"Leader\"}", "yvrtvTroopsModeChangeNotify {\"mode\":\"Leader\",\"isLeader\":true}"), cocos(0));
	}

	@Test
	public void micUpAndDown() throws JSONException {
		long id = login("room-1");
		rtv.micUp();
		assertEquals(List.of("yvrtvMicResp {\"result\":0,\"msg\":\"\",\"actionType\":\"up\"}",
				"yvrtvMicStateChangeNotify {\"troopsId\":\"room-1\",\"fenberixId\":" + id + ",\"userInfo\":\"\",\"type\":1}"), cocos(0));
		rtv.micDown();
		assertEquals(List.of("yvrtvMicResp {\"result\":0,\"msg\":\"\",\"actionType\":\"down\"}",
				"yvrtvMicStateChangeNotify {\"troopsId\":\"room-1\",\"fenberixId\":" + id + ",\"userInfo\":\"\",\"type\":0}"), cocos(0));
	}

	@Test
	public void micUpWithoutRecordAudioIsUnavailable() throws JSONException {
		login("room-1");
		// The permission is denied only after login, so micUp reaches the permission check. Cocos
		// gets the unavailable notice first, then a mic reply with result 1.
		shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
		rtv.micUp();
		List<String> called = cocos(0);
		assertEquals("yvrtvAudioRecordUnavailableNotify", called.get(0).split(" ")[0]);
		assertEquals(1, json(called.get(1)).getInt("result"));
	}

	@Test
	public void requestTroopsListListsTheMembers() throws JSONException {
		long id = login("room-1");
		rtv.requestTroopsList();
		// The caller is the room's only member, listed by its id as a string.
		assertEquals(List.of("yvrtvRequestTroopsListResp {\"result\":0,\"msg\":\"\",\"list\":[\"" + id + "\"]}"), cocos(0));
	}

	@Test
	public void voiceVolumeIsKept() throws JSONException {
		initSdk();
		rtv.setVoiceVolume(new JSONObject().put("level", 30));
		rtv.getVoiceVolume();
		assertEquals(List.of("yvrtvGetVoiceVolumeResult {\"level\":30}"), cocos(0));
	}

	@Test
	public void pauseAndResumePlay() throws JSONException {
		login("room-1");
		rtv.isPlaying();
		rtv.pausePlay();
		rtv.isPlaying();
		rtv.resumePlay();
		rtv.isPlaying();
		// After login, isPlaying is true. pausePlay makes it false, and resumePlay makes it true
		// again.
		assertEquals(List.of("yvrtvIsPlayingResult {\"result\":true}", "yvrtvIsPlayingResult {\"result\":false}",
				"yvrtvIsPlayingResult {\"result\":true}"), cocos(0));
	}

	@Test
	public void settingsAreHandedToYayaRTV() throws JSONException {
		initSdk();
		rtv.setLogEnable(true);
		rtv.setLogLevel(Log.INFO);
		rtv.setBackgroundVoiceLimitEnable(new JSONObject().put("enable", true));
		rtv.cancelReconnect();
		rtv.setLogEnable(false);
		List<ShadowLog.LogItem> taken = ShadowLog.getLogsForTag("YayaRTV");
		// "setLogLevel 4" shows Log.INFO's value, 4. Each later request is logged at that level.
		assertEquals(List.of("setLogEnable true", "setLogLevel 4", "setBackgroundVoiceLimitEnable true", "cancelReconnect"),
				taken.stream().map(item -> item.msg).collect(Collectors.toList()));
		// Index 3 is cancelReconnect, logged after the level was set to INFO.
		assertEquals(Log.INFO, taken.get(3).type);
	}

	@Test
	public void destroyEndsTheSession() throws JSONException {
		login("room-1");
		// destroy drops the room and the listener, so the micUp and requestTroopsList calls after
		// it give no replies.
		rtv.destroy();
		rtv.micUp();
		rtv.requestTroopsList();
		assertEquals(List.of(), cocos(0));
	}
}
