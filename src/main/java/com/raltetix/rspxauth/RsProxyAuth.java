/*
 * Wraps a native context handle, held as a long where 0 means none, behind synchronized methods
 * that create, reset, connect through and free it via RsProxyAuthJNI.
 */
package com.raltetix.rspxauth;

import androidx.annotation.Keep;

import app.core.DebugLog;

@Keep
public class RsProxyAuth {
	private transient long nativeRsProxyContext = 0;

	public RsProxyAuth()
	{
		this(RsProxyAuthJNI.NewContext());
	}

	protected RsProxyAuth(long nativeCtx)
	{
		DebugLog.log("RsProxyAuth create "+nativeCtx);
		nativeRsProxyContext = nativeCtx;
	}

	public synchronized boolean ResetContext()
	{
		if(nativeRsProxyContext == 0)
			return true;

		return RsProxyAuthJNI.ResetContext(nativeRsProxyContext);
	}

	public synchronized int connectProxyForRelay(RsProxyAuthInfo info, int interruptCheckPeriodMillis)
	{
		// Recreates the context if delete() freed it, then resets it before each connect.
		if(nativeRsProxyContext == 0)
			nativeRsProxyContext = RsProxyAuthJNI.NewContext();
		ResetContext();
		return RsProxyAuthJNI.Connect(nativeRsProxyContext, info, interruptCheckPeriodMillis);
	}

	public synchronized void delete() {
		DebugLog.log("RsProxyAuth delete "+nativeRsProxyContext);
		if(nativeRsProxyContext == 0) return;

		RsProxyAuthJNI.DeleteContext(nativeRsProxyContext);
		// Zeroing the handle makes later calls skip or recreate it rather than reuse a freed one.
		nativeRsProxyContext = 0;
	}

	public synchronized int getSocket() {
		return RsProxyAuthJNI.GetSocket(nativeRsProxyContext);
	}
}
