// Stand-in for the Lelink casting SDK's player listener: the renderer's play state; positions in seconds.
package com.hpplay.sdk.source.api;

public interface ILelinkPlayerListener {
    void onLoading();

    void onStart();

    void onPause();

    void onCompletion();

    void onStop();

    void onInfo(int what, int extra);

    void onInfo(int what, String data);

    void onError(int what, int extra);

    void onPositionUpdate(long duration, long position);

    void onSeekComplete(int position);

    void onVolumeChanged(float percent);
}
