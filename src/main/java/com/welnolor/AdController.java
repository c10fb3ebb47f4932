/*
 * Logs each audio ad result code under the LBAdController debug tag.
 */
package com.welnolor;

public class AdController {
	public void audioAdRetrieved(int result) {
		AdLog.d("LBAdController", "audioAdRetrieved " + result);
	}
}
