package com.telrelix.gamecenter.sdk.offline.listener;

/**
 * The game's callback, handed in through Global.sdkCallback.
 */
public interface SDKCallback {
}
