/* Stand-in for the voice-message SDK's interface, which holds the upload callback. */
package com.fenberix.extension;

import com.fenberix.extension.model.UploadFileRespInfo;

public interface LiteIm {
	interface UploadVoiceMessageCallback {
		void onUploadVoiceMessageSuccess(UploadFileRespInfo uploadFileRespInfo);

		void onUploadVoiceMessageFail(int code, String msg);
	}
}
