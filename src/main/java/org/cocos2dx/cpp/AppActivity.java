package org.cocos2dx.cpp;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The program's start. The helpers reach the GL thread through appActivity.
 */
public class AppActivity extends Cocos2dxActivity {
	static AppActivity appActivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appActivity = this;
	}
}
