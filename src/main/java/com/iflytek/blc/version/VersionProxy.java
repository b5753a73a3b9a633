/*
 * Tracks at most one native version-check session through a static handle, where 0 means none:
 * start cancels any current session before launching another, and cancel stops the current one.
 */
package com.iflytek.blc.version;

/**
 * Starts and cancels native version check sessions.
 */
public class VersionProxy {
	
	private static native int nativeStart(VersionObserver observer, boolean silent);
	
	private static native void nativeCancel(int sessionHandle);
	
	private static int sessionHandle;
	
	public static int start(VersionObserver observer, boolean silent) {
		if (0 != sessionHandle) 
			nativeCancel(sessionHandle);
		sessionHandle = nativeStart(observer, silent);
		return sessionHandle;
	}
	
	public static void cancel() {
		if (0 != sessionHandle)
			nativeCancel(sessionHandle);
	}
}
