/*
 * Stand-in for the push SDK's PushManager (the SDK is not served here): it keeps the bound alias
 * and hands out a client id, so LoginActivity runs. It delivers no pushes.
 */
package com.igexin.sdk;

import android.content.Context;

import java.util.UUID;

public class PushManager {
	private static final PushManager INSTANCE = new PushManager();
	private String clientId;
	private String alias;

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public synchronized void initialize(Context context) {
		if (clientId == null) {
			clientId = UUID.randomUUID().toString().replace("-", "");
		}
	}

	public synchronized boolean bindAlias(Context context, String alias) {
		this.alias = alias;
		return clientId != null;
	}

	public synchronized String getClientid(Context context) {
		return clientId;
	}
}
