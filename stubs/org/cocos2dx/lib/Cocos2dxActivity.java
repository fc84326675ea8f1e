/*
 * Stand-in for the Cocos2d-x engine's activity, the host that is not rebuilt here. There is no GL
 * thread: runOnGLThread posts the runnable to the main looper, so it still runs after the caller
 * returns.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
	public void runOnGLThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
