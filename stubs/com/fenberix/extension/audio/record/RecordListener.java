/* Stand-in for the voice-message SDK's recording listener. */
package com.fenberix.extension.audio.record;

public interface RecordListener {
	void onRecordStart();

	void onRecordFinish(String filePath, long duration, String url, String text, String ext);

	void onRecordException(int code, String msg);
}
