/*
 * Forwards debug messages, unchanged, to Android's Log.d with the given tag.
 */
package com.welnolor;

import android.util.Log;

public class AdLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
