/*
 * Fetches the players seen around the caller from the game-center server. getIPUser sends one GET
 * to /player/around and reads the whole reply. It then maps each element of the reply's JSON array
 * to an AroundPlayer holding just the nickname, keeping the server's order, and an empty array
 * gives an empty list.
 */
package com.telrelix.gamecenter.sdk.offline.biz;

import android.content.Context;

import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;
import com.telrelix.gamecenter.sdk.offline.models.AroundPlayer;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 周边玩家
 */
public class AroundPlayerBiz {

	// The context is the caller's; the lookup needs none of it.
	public AroundPlayerBiz(Context context) {
	}

	/**
	 * The players who shook from the same address at the same time, newest first.
	 */
	public ArrayList<AroundPlayer> getIPUser(String token, String start,
			String count) throws Exception {
		// Only the token is URL-encoded; start and count go into the query as given, e.g. "0" and
		// "1".
		URL url = new URL(SdkAPI.serverUrl + "/player/around?token="
				+ URLEncoder.encode(token, "UTF-8") + "&start=" + start
				+ "&count=" + count);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			InputStream in = conn.getInputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
		} finally {
			conn.disconnect();
		}
		// A reply that is not a JSON array, or an element without nickname, throws JSONException.
		JSONArray array = new JSONArray(out.toString("UTF-8"));
		ArrayList<AroundPlayer> players = new ArrayList<AroundPlayer>();
		for (int i = 0; i < array.length(); i++) {
			AroundPlayer player = new AroundPlayer();
			player.nickname = array.getJSONObject(i).getString("nickname");
			players.add(player);
		}
		return players;
	}
}
