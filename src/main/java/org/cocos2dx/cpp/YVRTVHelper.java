/*
 * Bridges a real-time voice room SDK to the Cocos game layer. initSdk registers one
 * VideoTroopsRespondListener whose callbacks turn SDK events into named yvrtv* events with JSON
 * payloads, posted to the GL thread through callCocosFunc. The inited flag becomes true only when
 * the SDK calls initComplete, and every other method that calls YayaRTV returns early until then.
 * Callers must therefore wait for yvrtvInitComplete before sending login, mic or playback
 * requests. The queries getVoiceVolume and isPlaying always answer with an event, using fallback
 * values before init.
 */
package org.cocos2dx.cpp;

import com.yaya.sdk.RTV;
import com.yaya.sdk.RequestTroopsListCallback;
import com.yaya.sdk.VideoTroopsRespondListener;
import com.yaya.sdk.YayaRTV;
import com.yaya.sdk.tlv.protocol.message.TextMessageNotify;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YVRTVHelper {
	/**
	 * Shared instance, created lazily by getInstance and reused afterwards.
	 */
	static YVRTVHelper instance = null;
	/**
	 * Written only by the initComplete callback, so it is set on the thread the SDK uses for that
	 * callback and read by the guarded methods below.
	 */
	boolean inited = false;

	public static YVRTVHelper getInstance() {
		if (instance == null) {
			instance = new YVRTVHelper();
		}

		return instance;
	}

	public void YVRTVHelper() {
		instance = this;
	}

	/**
	 * Events are posted to the Cocos GL thread as an NDKHelperCocosFunc built from the event name
	 * and payload, so listener callbacks need not run on that thread.
	 */
	public void callCocosFunc(String funcName, JSONObject json) {
		AppActivity.appActivity.runOnGLThread(new NDKHelperCocosFunc(funcName, json));
	}


	public void initSdk(JSONObject json) {

		String fenberixAppid = "YOUR_FENBERIX_APP_ID";
		RTV.Env env = RTV.Env.Product;
		RTV.Mode mode = RTV.Mode.Free;
		// The three reads share one try block, so the first missing key keeps its own default and
		// those of every later key. For example, with fenberixEnvIndex absent the app id is read,
		// but env stays Product and mode stays Free.
		try {
			fenberixAppid = json.getString("fenberixAppid");
			env = RTV.Env.values()[json.getInt("fenberixEnvIndex") - 1];
			// fenberixRtvModeIndex is 1-based like the env index: 2 selects the second RTV.Mode
			// constant.
			mode = RTV.Mode.values()[json.getInt("fenberixRtvModeIndex") - 1];
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Completion is reported through initComplete on this listener, not by the call's return
		// value, and the same listener handles the login, mode, mic, troops and reconnect events
		// below.
		YayaRTV.getInstance().init(AppActivity.appActivity, fenberixAppid, new VideoTroopsRespondListener() {
			@Override
			public void onLoginResp(int result, String msg, long fenberixId, byte mode, boolean isLeader, int leaderId) {
				JSONObject json = new JSONObject();
				try {
					json.put("result", result);
					json.put("msg", msg);
					json.put("fenberixId", fenberixId);
					json.put("mode", mode);
					json.put("isLeader", isLeader);
					json.put("leaderId", leaderId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callCocosFunc("yvrtvLoginResp", json);
			}

			@Override
			public void onLogoutResp(long result, String msg) {
				JSONObject json = new JSONObject();
				try {
					json.put("result", result);
					json.put("msg", msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callCocosFunc("yvrtvLogoutResp", json);
			}

			@Override
			public void onModeSettingResp(long result, String msg, RTV.Mode mode) {
				JSONObject json = new JSONObject();
				try {
					// Only the new mode is forwarded; the result and msg of the mode response are
					// dropped.
					json.put("mode", mode);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callCocosFunc("yvrtvModeSettingResp", json);
			}

			@Override
			public void onPlayVolumeNotify(float val, float max) {
				JSONObject json = new JSONObject();
				try {
					json.put("value", val);
					json.put("maxValue", max);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callCocosFunc("yvrtvPlayVolumeNotify", json);
			}

			@Override
			public void onRecordVolumeNotify(float val, float max) {
				JSONObject json = new JSONObject();
				try {
					json.put("value", val);
					json.put("maxValue", max);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callCocosFunc("yvrtvRecordVolumeNotify", json);
			}

			// This override and the other empty ones (auth, text message, text send, proxy query)
			// post no event, so the game never sees those SDK responses.
			@Override
			public void onGetRoomResp(long result, String msg) {

			}

			@Override
			public void onAuthResp(long result, String msg) {

			}

			@Override
			public void onTroopsModeChangeNotify(RTV.Mode mode, boolean isLeader) {
				JSONObject json = new JSONObject();
				try {
					json.put("mode", mode);
					json.put("isLeader", isLeader);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callCocosFunc("yvrtvTroopsModeChangeNotify", json);
			}

			// Member list changes and mic state changes share the same payload shape: troopsId,
			// fenberixId, userInfo and the SDK's type code.
			@Override
			public void onTroopsListChangeNotify(String troopsId, long fenberixId, String userInfo, int type) {
				JSONObject json = new JSONObject();
				try {
					json.put("troopsId", troopsId);
					json.put("fenberixId", fenberixId);
					json.put("userInfo", userInfo);
					json.put("type", type);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callCocosFunc("yvrtvTroopsListChangeNotify", json);
			}

			@Override
			public void onMicStateChangeNotify(String troopsId, long fenberixId, String userInfo, int type) {
				JSONObject json = new JSONObject();
				try {
					json.put("troopsId", troopsId);
					json.put("fenberixId", fenberixId);
					json.put("userInfo", userInfo);
					json.put("type", type);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callCocosFunc("yvrtvMicStateChangeNotify", json);
			}

			@Override
			public void onRealTimeVoiceMessageNotify(String troopsId, long fenberixId, String expand) {
				JSONObject json = new JSONObject();
				try {
					json.put("troopsId", troopsId);
					json.put("fenberixId", fenberixId);
					json.put("expand", expand);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callCocosFunc("yvrtvRealTimeVoiceMessageNotify", json);
			}

			@Override
			public void onTextMessageNotify(TextMessageNotify textMessageNotify) {

			}

			@Override
			public void onSendRealTimeVoiceMessageResp(long result, String msg) {
				JSONObject json = new JSONObject();
				try {
					json.put("result", result);
					json.put("msg", msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callCocosFunc("yvrtvSendRealTimeVoiceMessageResp", json);
			}

			@Override
			public void onSendTextMessageResp(long result, String msg, String id) {

			}

			@Override
			public void onProxyQueryNotification(String troopsId, int result, int count) {

			}

			// The SDK's type string appears in the payload under the name actionType.
			@Override
			public void onMicResp(long result, String msg, String type) {
				JSONObject json = new JSONObject();
				try {
					json.put("result", result);
					json.put("msg", msg);
					json.put("actionType", type);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callCocosFunc("yvrtvMicResp", json);
			}

			@Override
			public void audioRecordUnavailableNotify(int result, String msg) {
				JSONObject json = new JSONObject();
				try {
					json.put("result", result);
					json.put("msg", msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callCocosFunc("yvrtvAudioRecordUnavailableNotify", json);
			}

			@Override
			public void onReconnectStart() {
				JSONObject json = new JSONObject();
				callCocosFunc("yvrtvReconnectStart", json);
			}

			// The payload is empty; last and reason are not forwarded.
			@Override
			public void onReconnectFail(int last, String reason) {
				JSONObject json = new JSONObject();
				callCocosFunc("yvrtvReconnectFail", json);
			}

			@Override
			public void onReconnectSuccess() {
				JSONObject json = new JSONObject();
				callCocosFunc("yvrtvReconnectSuccess", json);
			}

			@Override
			public void initComplete() {
				// The flag is set before the event is posted, so any request the game sends in
				// reaction to yvrtvInitComplete already passes the inited guards.
				inited = true;
				JSONObject json = new JSONObject();
				callCocosFunc("yvrtvInitComplete", json);
			}
		}, env, mode);
	}

	public void cancelReconnect() {
		if (!inited) {
			return;
		}
		YayaRTV.getInstance().cancelReconnect();
	}

	public void destroy() {
		if (!inited) {
			return;
		}
		YayaRTV.getInstance().destroy();
	}

	public void login(JSONObject json) throws JSONException {
		if (!inited) {
			return;
		}
		// A missing seq throws JSONException to the caller. The inited check comes first, so
		// before init nothing is read or thrown.
		String seq = json.getString("seq");
		YayaRTV.getInstance().login(seq);
	}

	public void loginBinding(JSONObject json) throws JSONException {
		if (!inited) {
			return;
		}
		String tt = json.getString("tt");
		String seq = json.getString("seq");
		YayaRTV.getInstance().loginBinding(tt, seq);
	}

	public void logout() {
		if (!inited) {
			return;
		}
		YayaRTV.getInstance().logout();
	}

	public void modeSettingReq(JSONObject json) throws JSONException {
		if (!inited) {
			return;
		}
		// An index outside 1 to the mode count throws ArrayIndexOutOfBoundsException, which is
		// unchecked and goes to the caller.
		int index = json.getInt("modeIndex");
		// modeIndex is 1-based like fenberixRtvModeIndex: 1 selects the first RTV.Mode constant.
		RTV.Mode mode = RTV.Mode.values()[index - 1];
		YayaRTV.getInstance().modeSettingReq(mode);
	}

	/**
	 * Always posts exactly one yvrtvGetVoiceVolumeResult event. A level of -1 marks the
	 * not-initialized case; otherwise the level is the SDK's current volume.
	 */
	public void getVoiceVolume() {
		JSONObject json = new JSONObject();

		if (!inited) {
			try {
				json.put("level", -1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			callCocosFunc("yvrtvGetVoiceVolumeResult", json);
			return;
		}

		int value = YayaRTV.getInstance().getVoiceVolume();
		try {
			json.put("level", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callCocosFunc("yvrtvGetVoiceVolumeResult", json);
	}

	/**
	 * Before init the answer is false rather than no event, so a caller waiting for
	 * yvrtvIsPlayingResult always gets a reply.
	 */
	public void isPlaying() {
		JSONObject json = new JSONObject();

		if (!inited) {
			try {
				json.put("result", false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			callCocosFunc("yvrtvIsPlayingResult", json);
			return;
		}

		boolean playing = YayaRTV.getInstance().isPlaying();
		try {
			json.put("result", playing);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callCocosFunc("yvrtvIsPlayingResult", json);
	}

	public void pausePlay() {
		if (!inited) {
			return;
		}
		YayaRTV.getInstance().pausePlay();
	}

	public void resumePlay() {
		if (!inited) {
			return;
		}
		YayaRTV.getInstance().resumePlay();
	}

	public void micUp() {
		if (!inited) {
			return;
		}
		YayaRTV.getInstance().micUp();
	}

	public void micDown() {
		if (!inited) {
			return;
		}
		YayaRTV.getInstance().micDown();
	}

	public void requestTroopsList() {
		if (!inited) {
			return;
		}
		// The troop list arrives later in this callback and is copied into a JSONArray under list,
		// alongside the result code and message.
		YayaRTV.getInstance().requestTroopsList(new RequestTroopsListCallback() {
			@Override
			public void onTroopsListResp(int result, String msg, List<String> list) {
				JSONObject json = new JSONObject();
				try {
					json.put("result", result);
					json.put("msg", msg);
					json.put("list", new JSONArray(list));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callCocosFunc("yvrtvRequestTroopsListResp", json);
			}
		});
	}

	public void setVoiceVolume(JSONObject json) throws JSONException {
		if (!inited) {
			return;
		}
		int level = json.getInt("level");
		YayaRTV.getInstance().setVoiceVolume(level);
	}

	/**
	 * Unlike the JSON-driven setters, this method and setLogLevel take plain values. Calls made
	 * before initComplete are dropped, not stored.
	 */
	public void setLogEnable(boolean enable) {
		if (!inited) {
			return;
		}
		YayaRTV.getInstance().setLogEnable(enable);
	}

	public void setLogLevel(int level) {
		if (!inited) {
			return;
		}
		YayaRTV.getInstance().setLogLevel(level);
	}

	public void setBackgroundVoiceLimitEnable(JSONObject json) throws JSONException {
		if (!inited) {
			return;
		}
		// getBoolean accepts a JSON boolean or a "true"/"false" string; any other value throws
		// JSONException to the caller.
		boolean enable = json.getBoolean("enable");
		YayaRTV.getInstance().setBackgroundVoiceLimitEnable(enable);
	}
}
