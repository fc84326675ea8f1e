/* Stand-in for the real-time voice SDK's settings: the server's environment and the room's mode. */
package com.yaya.sdk;

public class RTV {
	public enum Env { Product, Test }

	public enum Mode { Free, Leader }
}
