/*
 * Keeps process-wide static state for the SDK (context, ids, the current app and account, sparse
 * arrays of accounts and apps, a callback) and a single Global instance that relays Android
 * messages to registered Handlers. registerHandler, unregisterHandler and both sendMsg methods
 * lock the SparseArray held in accounts, so a broadcast loop and a change to the handler list on
 * another thread do not overlap. A removal requested during a broadcast on the lock-holding thread
 * is queued in removedHandlers and applied by clearCache once the loop ends.
 */
package com.telrelix.gamecenter.sdk.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.telrelix.gamecenter.sdk.offline.listener.SDKCallback;
import com.telrelix.gamecenter.sdk.offline.models.Account;
import com.telrelix.gamecenter.sdk.offline.models.App;

import java.util.ArrayList;

public class Global {

	public final static int GAMEBOX_APP_ID = 1100;
	public final static int MSG_ADD_FRIEND_SUCCESS = 1201;
	public final static int MSG_ADD_FRIEND_FAILED = 1202;

	public final static int MSG_RECEIVE_NEW_MSG = 1203;

	public final static int MSG_LOGIN_SUCCESS = 1204;

	public final static int MSG_REGISTER_SUCCESS = 1205;
	
	public final static int MSG_CHANGE_NICKNAME_SUCCESS = 1206;
	
	public final static int MSG_CHANGE_NICKNAME_FAILED = 1207;
	
	public final static int MSG_CHANGE_PROVINCE_SUCCESS = 1208;
	
	public final static int MSG_CHANGE_PROVINCE_FAILED = 1209;

	public final static String GOOGLE_PLAY_PKG_NAME = "com.android.vending";

	public final static String HE_BROWSER_PKG_NAME = "cn.emagsoftware.gamehall";
	
	public static final String VIVO_PKG_NAME = "com.vivo.game";
	
	public static final String VIVO_URL="http://appstore.bbk.com/appinfo/downloadApp?id=YOUR_APP_ID&package_name=com.vivo.game&token=YOUR_TOKEN&cfrom=24&version=10&cp=\u718a\u51fa\u6ca1\u4e4b\u718a\u5927\u5feb\u8dd1";
	
	public static final String TELENT_BROWSER_PKG_NAME = "com.tencent.mtt";
	
	public static final String TELENT_BROWSER_PKG_MAIN = "com.tencent.mtt.MainActivity";
	
	public final static String TELENT_BROWSER_DOWN_URL = "http://downloads.example:8100/com.tencent.mtt.apk";
	
	
	public static Context gameContext = null;

	private static Global instance = null;
	public static int type = -1;
	public static String location;
	public static boolean hasReady = false;
	public static int appId = -1;

	public static int gameId = -1;

    private Context mContext = null;

	public static long regTime = 1l;
	public static int loginType = 0;
	public static String mmid = null;
	public static String activityList;
	public static boolean isGettingChannelId = false;

	public static SDKCallback sdkCallback = null;

    public static App gameboxApp = null;
	public static App curApp = null;

	public static String GAMEBOX_PKG_NAME = "com.letanginc.hijoy";
	
	public static boolean isQuickReg = false;
	
	public static Account curAccount = null;
	public static SparseArray<Account> accounts = new SparseArray<Account>();
	public final static SparseArray<App> apps = new SparseArray<App>();
	
	/**
	 * Creates the instance on the first call only; later calls return it and ignore their context
	 * argument, so the first caller's Context is the one stored.
	 */
	public static Global getInstance(Context context) {
		if (instance == null)
			instance = new Global(context);
		return instance;
	}

	// handlers unregistered while a message is being sent, removed afterwards
	private final ArrayList<Handler> removedHandlers = new ArrayList<Handler>();

	/**
	 * True only while one of the sendMsg loops runs; unregisterHandler reads it to decide between
	 * queuing the removal and removing at once.
	 */
	private boolean isSendMsg = false;
	private final ArrayList<Handler> handlers = new ArrayList<Handler>();

	public void registerHandler(Handler handler) {
		synchronized (accounts) {
			// The contains check keeps a Handler from being added twice, which would make each
			// broadcast deliver it two copies.
			if (!handlers.contains(handler)) {
				handlers.add(handler);
			}
		}
	}

	public void unregisterHandler(Handler handler) {
		// Removing from handlers while a sendMsg loop iterates it would end that for-each with
		// ConcurrentModificationException. The removal is queued and applied after the loop.
		// Both take the lock that sendMsg holds, so another thread waits for its loop to end.
		synchronized (accounts) {
			if (isSendMsg) {
				removedHandlers.add(handler);
			} else {
				if (handlers.contains(handler)) {
					handlers.remove(handler);
				}
			}
		}
	}

	public void sendMsg(Message msg) {
        synchronized (accounts) {
            isSendMsg = true;
            if (handlers != null && handlers.size() > 0) {
                for (Handler handler : handlers) {
                    // Each handler gets its own copy because an Android Message can sit in only
                    // one queue at a time; sending the same msg object to a second Handler would
                    // be rejected as already in use.
                    handler.sendMessage(copyMsg(msg));
                }
            }
            isSendMsg = false;
            // isSendMsg was reset on the line above, so clearCache always drains the queued
            // removals here, still inside the lock.
            clearCache();
        }
	}

	public void sendMsg(int msg) {
        synchronized (accounts) {
            isSendMsg = true;
            if (handlers != null && handlers.size() > 0) {
                for (Handler handler : handlers) {
                    // sendEmptyMessage builds a fresh Message per call, so no copy is needed in
                    // this variant.
                    handler.sendEmptyMessage(msg);
                }
            }
            isSendMsg = false;
            clearCache();
        }
	}

	private void clearCache() {
		if (!isSendMsg) {
			for (int i = 0; i < removedHandlers.size(); i++) {
				Handler handler = removedHandlers.get(i);
				if (handlers.contains(handler))
					handlers.remove(handler);
			}
			removedHandlers.clear();
		}
	}

	/**
	 * Copies only what, obj, arg1 and arg2; the obj reference is shared, not cloned, and any
	 * Bundle data, target or callback on src is not carried over.
	 */
	private Message copyMsg(Message src) {
		Message des = new Message();
		des.what = src.what;
		des.obj = src.obj;
		des.arg1 = src.arg1;
		des.arg2 = src.arg2;
		return des;
	}

	private Global(Context mContext) {
		this.mContext = mContext;
	}

}
