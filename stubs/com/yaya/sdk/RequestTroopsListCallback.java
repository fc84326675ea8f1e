/* Stand-in for the real-time voice SDK's answer to requestTroopsList. */
package com.yaya.sdk;

import java.util.List;

public interface RequestTroopsListCallback {
	void onTroopsListResp(int result, String msg, List<String> list);
}
