package com.telrelix.gamecenter.sdk.offline.models;

/**
 * A player who shook at the same time from the same address.
 */
public class AroundPlayer {
	public String nickname;// 昵称

	@Override
	public String toString() {
		return nickname;
	}
}
