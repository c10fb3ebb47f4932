/*
 * Playback engine contract: getters report error count, playing state and progress, and a listener
 * set here receives the engine on updates.
 */
package ru.pelraro.usa.android.mytarget.core.async;

import android.content.Context;

public interface Engine {

    interface Listener {
        void onUpdate(Engine engine);
    }

    int getErrorCount();

    boolean isPlaying();

    int getProgress();

    void setListener(Listener listener);

    void start(Context context);
}
