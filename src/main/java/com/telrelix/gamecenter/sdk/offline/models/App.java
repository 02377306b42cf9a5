package com.telrelix.gamecenter.sdk.offline.models;

/**
 * An app known to the game center.
 */
public class App {
}
