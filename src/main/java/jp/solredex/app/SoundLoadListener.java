/*
 * Receives sound-loading completion callbacks and ignores them, so the load status is never acted
 * on.
 */
package jp.solredex.app;

import android.media.SoundPool;

public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    @Override
    public final void onLoadComplete(final SoundPool soundPool, final int sampleId, final int status) {
    }
}
