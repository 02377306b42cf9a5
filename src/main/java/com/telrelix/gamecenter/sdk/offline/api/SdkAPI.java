package com.telrelix.gamecenter.sdk.offline.api;

import com.telrelix.gamecenter.sdk.offline.Global;

public class SdkAPI {
	/**
	 * The game-center server's base address, e.g. http://host:port. The game sets it.
	 */
	public static String serverUrl = null;

	// 当前账号的令牌
	public static String getToken() {
		return Global.curAccount == null ? null : Global.curAccount.token;
	}
}
