/*
 * Bridges a voice messaging SDK to the Cocos game layer. Each public method reads its arguments
 * from a JSONObject, calls the YayaLiteIM singleton and reports back as named events through
 * callCocosFunc. Synchronous return values are sent at once as *Result events, while recording,
 * playback and upload progress arrive later through anonymous listeners that post their own
 * events. initSdk should run first, but only destroy checks the inited flag, so the other calls
 * reach the SDK whether or not it was initialized.
 */
package org.cocos2dx.cpp;

import android.util.Log;

import com.yaya.sdk.RTV;
import com.fenberix.extension.LiteIm;
import com.fenberix.extension.YayaLiteIM;
import com.fenberix.extension.audio.play.PlayListener;
import com.fenberix.extension.audio.record.RecordListener;
import com.fenberix.extension.model.UploadFileRespInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class YVIMHelper {
	/**
	 * Shared instance, created lazily by getInstance on first use and returned unchanged
	 * afterwards.
	 */
	static YVIMHelper instance = null;
	/**
	 * Set by initSdk right after the SDK init call; while it is false, destroy skips the SDK.
	 */
	boolean inited = false;

	public static YVIMHelper getInstance() {
		if (instance == null) {
			instance = new YVIMHelper();
		}

		return instance;
	}

	public void YVIMHelper() {
		instance = this;
	}

	/**
	 * Every event passes through here, so listener callbacks fired on SDK threads are posted to
	 * the Cocos GL thread as an NDKHelperCocosFunc built from the event name and payload.
	 */
	public void callCocosFunc(String funcName, JSONObject json) {
		AppActivity.appActivity.runOnGLThread(new NDKHelperCocosFunc(funcName, json));
	}
	
	public void initSdk(JSONObject json) {
		
		String fenberixAppid = "YOUR_FENBERIX_APP_ID";
		RTV.Env env = RTV.Env.Product;
		// If fenberixAppid is missing, the JSONException also skips the env read, so both defaults
		// stay: the literal app id above and RTV.Env.Product.
		try {
			fenberixAppid = json.getString("fenberixAppid");
			// fenberixEnvIndex is 1-based: 1 selects the first RTV.Env constant. A value outside
			// 1..Env count throws ArrayIndexOutOfBoundsException, which this catch does not cover.
			env = RTV.Env.values()[json.getInt("fenberixEnvIndex") - 1];
		} catch (JSONException e) {
			e.printStackTrace();
		}
		YayaLiteIM.getInstance().init(AppActivity.appActivity, env, fenberixAppid);
		inited = true;
		// The reported result is always true; it only says the init call was made, not that the
		// SDK accepted the app id.
		JSONObject result = new JSONObject();
		try {
			result.put("result", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callCocosFunc("yvimInitComplete", result);
		Log.d("YVIMHelper","initSdk: ");
	}

	public void destroy() {
		if (!inited) {
			return;
		}
		YayaLiteIM.getInstance().destroy();
		Log.d("YVIMHelper", "destroy: ");
	}

	/**
	 * A missing filePath, mode or ext throws JSONException to the caller before the SDK is
	 * touched, so no event is sent in that case.
	 */
	public void startVoiceRecord(JSONObject json) throws JSONException {
		String filePath = json.getString("filePath");
		int mode = json.getInt("mode");
		String ext = json.getString("ext");
		boolean ret = YayaLiteIM.getInstance().startVoiceRecord(filePath, mode, new RecordListener() {
			
			@Override
			public void onRecordStart() {
				JSONObject json = new JSONObject();
				callCocosFunc("yvimRecordStart", json);
			}
			
			@Override
			public void onRecordFinish(String filePath, long duration, String url, String text, String ext) {
				
				JSONObject json = new JSONObject();
				try {
					json.put("filePath", filePath);
					json.put("duration", duration);
					json.put("url", url);
					json.put("text", text);
					json.put("ext", ext);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callCocosFunc("yvimRecordFinish", json);
			}
			
			// The payload is empty, so the error code and message are not forwarded to the game.
			@Override
			public void onRecordException(int code, String msg) {
				JSONObject json = new JSONObject();
				callCocosFunc("yvimRecordException", json);
			}
		},ext);
		// The start result is posted as soon as startVoiceRecord returns, separately from the
		// listener events that follow.
		JSONObject result = new JSONObject();
		try {
			result.put("result", ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callCocosFunc("yvimStartVoiceRecordResult", result);
		Log.d("YVIMHelper","startVoiceRecordResult: ");
	}

	public void stopVoiceRecord() {
		boolean ret = YayaLiteIM.getInstance().stopVoiceRecord();
		JSONObject result = new JSONObject();
		try {
			result.put("result", ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callCocosFunc("yvimStopVoiceRecordResult", result);
	}

	public void startPlayVoice(JSONObject json) throws JSONException {
		String filePath = json.getString("filePath");
		boolean ret = YayaLiteIM.getInstance().startPlayVoice(filePath, new PlayListener() {
			
			@Override
			public void onPlayStart() {
				JSONObject json = new JSONObject();
				callCocosFunc("yvimPlayStartLocal", json);
			}
			
			@Override
			public void onPlayException(int code, String msg) {
				JSONObject json = new JSONObject();
				callCocosFunc("yvimPlayExceptionLocal", json);
				
			}
			
			@Override
			public void onPlayComplete() {
				JSONObject json = new JSONObject();
				callCocosFunc("yvimPlayCompleteLocal", json);
			}
		});
		JSONObject result = new JSONObject();
		try {
			result.put("result", ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callCocosFunc("yvimStartPlayVoiceResult", result);
		Log.d("YVIMHelper","startPlayVoice: ");
	}

	public void startPlayVoiceByUrl(JSONObject json) throws JSONException {
		String url = json.getString("url");
		// fileMd5 is optional and is passed as null when the key is absent. Unlike startPlayVoice,
		// no start result event is sent, so the game learns the outcome only from the *Url
		// listener events.
		String fileMd5 = json.has("fileMd5") ? json.getString("fileMd5") : null;
		YayaLiteIM.getInstance().startPlayVoiceByUrl(url, fileMd5, new PlayListener() {
			
			@Override
			public void onPlayStart() {
				JSONObject json = new JSONObject();
				callCocosFunc("yvimPlayStartUrl", json);
			}
			
			@Override
			public void onPlayException(int code, String msg) {
				JSONObject json = new JSONObject();
				callCocosFunc("yvimPlayExceptionUrl", json);
			}
			
			@Override
			public void onPlayComplete() {
				JSONObject json = new JSONObject();
				callCocosFunc("yvimPlayCompleteUrl", json);
			}
		});
		Log.d("YVIMHelper","startPlayVoiceByUrl: ");
	}

	public void stopPlayVoice() {
		boolean ret = YayaLiteIM.getInstance().stopPlayVoice();
		JSONObject result = new JSONObject();
		try {
			result.put("result", ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callCocosFunc("yvimStopPlayVoiceResult", result);
		Log.d("YVIMHelper","stopPlayVoice: ");
	}

	public void uploadVoiceMessage(JSONObject json) throws JSONException {
		String filePath = json.getString("filePath");
		YayaLiteIM.getInstance().uploadVoiceMessage(filePath, new LiteIm.UploadVoiceMessageCallback() {
			@Override
			public void onUploadVoiceMessageSuccess(UploadFileRespInfo uploadFileRespInfo) {
				// The file id from the upload response is forwarded under the key url.
				String url = uploadFileRespInfo.getFile_id();
				JSONObject json = new JSONObject();
				try {
					json.put("url", url);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callCocosFunc("yvimUploadVoiceMessageSuccess", json);
			}

			@Override
			public void onUploadVoiceMessageFail(int code, String msg) {
				JSONObject json = new JSONObject();
				try {
					json.put("code", code);
					json.put("msg", msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callCocosFunc("yvimUploadVoiceMessageFail", json);
			}
		});
		Log.d("YVIMHelper","uploadVoiceMessage: ");
	}
}
