/*
 * Stand-in for the YayaRTV real-time voice SDK and its room server, which can't be had here. The
 * room lives in this process: login joins the room named seq under a new fenberixId, as its leader
 * and only member. It never loses its connection, so it sends no reconnect events. No sound is
 * recorded or played.
 */
package com.yaya.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;

public class YayaRTV {
	private static final String NOT_LOGGED_IN = "not logged in";
	private static YayaRTV instance = null;
	private Context context;
	private VideoTroopsRespondListener listener;
	private RTV.Mode mode;
	private String troopsId; // null outside a room
	private String userInfo;
	private long fenberixId = 0;
	private int voiceVolume = 100;
	private boolean paused = false;
	private boolean logEnable = false;
	private int logLevel = Log.DEBUG;

	public static YayaRTV getInstance() {
		if (instance == null) {
			instance = new YayaRTV();
		}
		return instance;
	}

	public void init(Context context, String appId, VideoTroopsRespondListener listener, RTV.Env env, RTV.Mode mode) {
		this.context = context;
		this.listener = listener;
		this.mode = mode;
		take("init " + appId + " " + env + " " + mode);
		new Handler(Looper.getMainLooper()).post(listener::initComplete);
	}

	/** Logs the request while logging is enabled; false once destroy has forgotten the listener. */
	private boolean take(String request) {
		if (logEnable) {
			Log.println(logLevel, "YayaRTV", request);
		}
		return listener != null;
	}

	public void login(String seq) {
		if (take("login " + seq)) {
			join(seq, "");
		}
	}

	public void loginBinding(String tt, String seq) {
		if (take("loginBinding " + tt + " " + seq)) {
			join(seq, tt);
		}
	}

	private void join(String seq, String info) {
		if (seq == null || seq.isEmpty()) {
			listener.onLoginResp(1, "seq is empty", 0, (byte) mode.ordinal(), false, 0);
			return;
		}
		troopsId = seq;
		userInfo = info;
		fenberixId++;
		paused = false;
		listener.onLoginResp(0, "", fenberixId, (byte) mode.ordinal(), true, (int) fenberixId);
		listener.onTroopsListChangeNotify(troopsId, fenberixId, userInfo, 1);
	}

	public void logout() {
		if (!take("logout")) {
			return;
		}
		if (troopsId == null) {
			listener.onLogoutResp(1, NOT_LOGGED_IN);
			return;
		}
		String left = troopsId;
		troopsId = null;
		listener.onTroopsListChangeNotify(left, fenberixId, userInfo, 0);
		listener.onLogoutResp(0, "");
	}

	public void modeSettingReq(RTV.Mode mode) {
		if (!take("modeSettingReq " + mode)) {
			return;
		}
		if (troopsId == null) {
			listener.onModeSettingResp(1, NOT_LOGGED_IN, this.mode);
			return;
		}
		this.mode = mode;
		listener.onModeSettingResp(0, "", mode);
		listener.onTroopsModeChangeNotify(mode, true);
	}

	public void micUp() {
		if (!take("micUp")) {
			return;
		}
		if (troopsId == null) {
			listener.onMicResp(1, NOT_LOGGED_IN, "up");
		} else if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			String msg = "RECORD_AUDIO not granted";
			listener.audioRecordUnavailableNotify(1, msg);
			listener.onMicResp(1, msg, "up");
		} else {
			listener.onMicResp(0, "", "up");
			listener.onMicStateChangeNotify(troopsId, fenberixId, userInfo, 1);
		}
	}

	public void micDown() {
		if (!take("micDown")) {
			return;
		}
		if (troopsId == null) {
			listener.onMicResp(1, NOT_LOGGED_IN, "down");
			return;
		}
		listener.onMicResp(0, "", "down");
		listener.onMicStateChangeNotify(troopsId, fenberixId, userInfo, 0);
	}

	public void requestTroopsList(RequestTroopsListCallback callback) {
		if (!take("requestTroopsList")) {
			return;
		}
		if (troopsId == null) {
			callback.onTroopsListResp(1, NOT_LOGGED_IN, Collections.<String>emptyList());
			return;
		}
		callback.onTroopsListResp(0, "", Collections.singletonList(String.valueOf(fenberixId)));
	}

	public int getVoiceVolume() {
		take("getVoiceVolume");
		return voiceVolume;
	}

	public void setVoiceVolume(int level) {
		take("setVoiceVolume " + level);
		voiceVolume = level;
	}

	public boolean isPlaying() {
		take("isPlaying");
		return troopsId != null && !paused;
	}

	public void pausePlay() {
		take("pausePlay");
		paused = true;
	}

	public void resumePlay() {
		take("resumePlay");
		paused = false;
	}

	public void setLogEnable(boolean enable) {
		logEnable = enable;
		take("setLogEnable " + enable);
	}

	public void setLogLevel(int level) {
		logLevel = level;
		take("setLogLevel " + level);
	}

	public void setBackgroundVoiceLimitEnable(boolean enable) {
		take("setBackgroundVoiceLimitEnable " + enable);
	}

	public void cancelReconnect() {
		take("cancelReconnect");
	}

	public void destroy() {
		take("destroy");
		troopsId = null;
		listener = null;
	}
}
