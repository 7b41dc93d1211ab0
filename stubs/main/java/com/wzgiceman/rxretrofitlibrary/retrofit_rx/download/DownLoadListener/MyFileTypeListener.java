// Stand-in for the customised RxRetrofit library's download listener DownLoadListener.MyFileTypeListener (the members MainActivity uses).
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.download.DownLoadListener;

/**
 * Callbacks of one download, all on the main thread, in this order: onStart; getRealUrl (the URL the file came
 * from); getType (false for an m3u8 playlist); for a playlist getTs once per segment line as written in it, then
 * m3u8FileFinish; for other files updateProgress while reading; then onNext with the finished download and
 * onComplete. onError ends a failed download, onStop one stopped by HttpDownManager.stopDown.
 */
public abstract class MyFileTypeListener<T> {

    public abstract void onNext(T t);

    public void onStart() {
    }

    public void onComplete() {
    }

    public void onError(Throwable e) {
    }

    public void onStop() {
    }

    public void updateProgress(long readLength, long countLength) {
    }

    public void getRealUrl(String url) {
    }

    public void getType(boolean isMp4) {
    }

    public void getTs(String url) {
    }

    public void m3u8FileFinish(boolean b) {
    }
}
