/* Stand-in for the voice-message SDK's playback listener. */
package com.fenberix.extension.audio.play;

public interface PlayListener {
	void onPlayStart();

	void onPlayException(int code, String msg);

	void onPlayComplete();
}
