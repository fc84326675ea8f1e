/* Stand-in for the real-time voice SDK's listener: its answers and the room's events. */
package com.yaya.sdk;

import com.yaya.sdk.tlv.protocol.message.TextMessageNotify;

public interface VideoTroopsRespondListener {
	void onLoginResp(int result, String msg, long fenberixId, byte mode, boolean isLeader, int leaderId);

	void onLogoutResp(long result, String msg);

	void onModeSettingResp(long result, String msg, RTV.Mode mode);

	void onPlayVolumeNotify(float val, float max);

	void onRecordVolumeNotify(float val, float max);

	void onGetRoomResp(long result, String msg);

	void onAuthResp(long result, String msg);

	void onTroopsModeChangeNotify(RTV.Mode mode, boolean isLeader);

	void onTroopsListChangeNotify(String troopsId, long fenberixId, String userInfo, int type);

	void onMicStateChangeNotify(String troopsId, long fenberixId, String userInfo, int type);

	void onRealTimeVoiceMessageNotify(String troopsId, long fenberixId, String expand);

	void onTextMessageNotify(TextMessageNotify textMessageNotify);

	void onSendRealTimeVoiceMessageResp(long result, String msg);

	void onSendTextMessageResp(long result, String msg, String id);

	void onProxyQueryNotification(String troopsId, int result, int count);

	void onMicResp(long result, String msg, String type);

	void audioRecordUnavailableNotify(int result, String msg);

	void onReconnectStart();

	void onReconnectFail(int last, String reason);

	void onReconnectSuccess();

	void initComplete();
}
