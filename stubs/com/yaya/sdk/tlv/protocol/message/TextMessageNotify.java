/* Stand-in for the real-time voice SDK's text message; the stand-in SDK sends none. */
package com.yaya.sdk.tlv.protocol.message;

public class TextMessageNotify {
}
