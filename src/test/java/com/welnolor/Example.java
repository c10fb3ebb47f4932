/*
 * Manual run that fetches the URL given by the url system property with AdAudioTask, then starts a
 * throwaway AbstractEngine whose listener prints its playing state and error count.
 */
package com.welnolor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import ru.pelraro.usa.android.mytarget.core.async.AbstractEngine;
import ru.pelraro.usa.android.mytarget.core.async.Engine;

/** Run with: mvn -q test -Dtest=Example -Durl=URL */
@RunWith(RobolectricTestRunner.class)
public class Example {
	@Test
	public void run() throws Exception {
		// Sends Robolectric log output to the console so the logged result code is visible.
		ShadowLog.stream = System.out;
		Context context = RuntimeEnvironment.getApplication();
		new AdAudioTask(new AdController(), context).execute(System.getProperty("url")).get();
		shadowOf(Looper.getMainLooper()).idle();

		AbstractEngine engine = new AbstractEngine() {
			@Override
			public void start(Context context) {
				super.start(context);
				// Reports one success as soon as the engine starts.
				updateState(true);
			}
		};
		Engine.Listener listener = e -> System.out.println("isPlaying " + e.isPlaying() + ", errorCount " + e.getErrorCount());
		engine.setListener(listener);
		engine.start(context);
		// Delivers the posted update, which prints the listener line.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
