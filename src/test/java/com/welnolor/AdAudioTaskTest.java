/*
 * Runs AdAudioTask against failing inputs and checks the result code it logs under the
 * LBAdController tag: 2 for a string that is not a URL, 3 for a refused connection or an HTTP 500,
 * and only one empty message when the task is cancelled before it executes.
 */
package com.welnolor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdAudioTaskTest {
	private AdAudioTask newTask() {
		return new AdAudioTask(new AdController(), RuntimeEnvironment.getApplication());
	}

	private List<String> lines() {
		// Drains the main looper first so that messages posted there are logged before the log is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LBAdController")) {
			lines.add(item.msg);
		}
		return lines;
	}

	@Test
	public void noUrlReportsMalformed() throws Exception {
		newTask().execute("not a url").get();
		assertEquals(List.of("audioAdRetrieved 2"), lines());
	}

	@Test
	public void refusedRequestReportsError() throws Exception {
		// Port 1 on localhost normally has no listener, so the connection is refused.
		newTask().execute("http://localhost:1/ad.mp3").get();
		assertEquals(List.of("audioAdRetrieved 3"), lines());
	}

	@Test
	public void serverErrorReportsError() throws Exception {
		// The fake handler answers only the test scheme, and returning null leaves other schemes
		// to the default handlers; the factory can be set only once per JVM.
		URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("test") ? null : new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(URL url) {
				return new HttpURLConnection(url) {
					@Override public void setRequestMethod(String method) {}
					@Override public void connect() {}
					@Override public void disconnect() {}
					@Override public boolean usingProxy() { return false; }
					@Override public int getResponseCode() { return HTTP_INTERNAL_ERROR; }
				};
			}
		});
		newTask().execute("test://localhost/ad.mp3").get();
		assertEquals(List.of("audioAdRetrieved 3"), lines());
	}

	@Test
	public void cancelledTaskLogsOnlyOnCancelled() {
		AdAudioTask task = newTask();
		task.cancel(true);
		task.execute("http://localhost:1/ad.mp3");
		assertEquals(List.of(""), lines());
	}
}
