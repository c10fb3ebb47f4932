/*
 * Checks that AbstractEngine.updateState calls made on another thread reach the listener only once
 * the main looper runs, with one callback per call, and that clearing the listener stops delivery.
 */
package ru.pelraro.usa.android.mytarget.core.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AbstractEngineTest {
    private final AbstractEngine engine = new AbstractEngine() {
    };
    private final List<Engine> updates = new ArrayList<>();
    private final Engine.Listener listener = updates::add;

    /**
     * Joining the thread guarantees that every update call has finished before the assertions run.
     */
    private void updateOnOtherThread(boolean... results) throws InterruptedException {
        Thread thread = new Thread(() -> {
            for (boolean success : results) {
                engine.updateState(success);
            }
        });
        thread.start();
        thread.join();
    }

    @Test
    public void updatesReachListenerOnMainLooper() throws Exception {
        engine.setListener(listener);
        engine.start(RuntimeEnvironment.getApplication());
        updateOnOtherThread(false, true);
        // Still empty because delivery waits for the main looper.
        assertTrue(updates.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(engine, engine), updates);
        assertTrue(engine.isPlaying());
        // After false then true, the engine is playing and the single failure counts as one error.
        assertEquals(1, engine.getErrorCount());
    }

    @Test
    public void removedListenerGetsNoUpdate() throws Exception {
        engine.setListener(listener);
        // Passing null removes the listener, so the later update reaches nobody.
        engine.setListener(null);
        updateOnOtherThread(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(updates.isEmpty());
    }
}
