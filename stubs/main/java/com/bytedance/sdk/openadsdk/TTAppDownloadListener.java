// Stand-in for the Pangle (穿山甲) SDK, which no registry serves: only the members the app calls.
package com.bytedance.sdk.openadsdk;

/** Progress of an app download started by a download-type ad. The stand-in's ads download nothing. */
public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
