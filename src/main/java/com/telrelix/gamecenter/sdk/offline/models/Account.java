package com.telrelix.gamecenter.sdk.offline.models;

/**
 * The player's account. The game sets Global.curAccount.
 */
public class Account {
	public String token;// 登录令牌
}
