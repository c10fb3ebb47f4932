/*
 * Base engine that counts started, successful and failed runs and reports each result to one
 * listener. A subclass calls start, then reports each outcome through updateState, which bumps a
 * counter, stores the outcome as the playing flag and posts one shared runnable to the main
 * looper. That runnable reads the weakly held listener under the engine's lock and calls onUpdate
 * with the engine.
 */
package ru.pelraro.usa.android.mytarget.core.async;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public abstract class AbstractEngine implements Engine {

    /**
     * Listener
     */
    private WeakReference<Listener> listener;

    /**
     * Start count
     */
    private int startCount = 0;

    /**
     * Done count
     */
    private int doneCount = 0;

    /**
     * Error count.
     */
    private int errorCount = 0;

    /**
     * Progress value.
     */
    private int progress = 0;

    /**
     * Handler for notification.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Runnable for notification.
     */
    private Runnable notifier = new Runnable() {
        @Override
        public final void run() {
            synchronized (AbstractEngine.this) {
                if (AbstractEngine.this.listener != null) {
                    final Listener listener = AbstractEngine.this.listener.get();
                    if (listener != null) {
                        listener.onUpdate(AbstractEngine.this);
                    }
                }
            }
        }
    };

    /**
     * Result of the last update, cleared on start.
     */
    private boolean playing;

    @Override
    public final int getErrorCount() {
        return errorCount;
    }

    @Override
    public final boolean isPlaying() {
        return playing;
    }

    @Override
    public final int getProgress() {
        return progress;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public synchronized final void setListener(final Listener listener) {
        // Cleared first, so passing null removes the current listener.
        this.listener = null;
        if (listener != null) {
            this.listener = new WeakReference<>(listener);
        }
    }

    @Override
    public void start(Context context) {
        // Reset so isPlaying reads false until this run reports its first result.
        playing = false;
        startCount++;
    }

    /**
     * Counts the result, stores it and notifies the listener on the main thread.
     */
    protected final void updateState(boolean success) {
        if (success) {
            doneCount++;
        } else {
            errorCount++;
        }

        playing = success;

        // Same lock as setListener and the notifier; the listener is checked again on the main
        // thread because it may be gone by then.
        synchronized (this) {
            if (listener != null && listener.get() != null) {
                mainHandler.post(notifier);
            }
        }
    }
}
