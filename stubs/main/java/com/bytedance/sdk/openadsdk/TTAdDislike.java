// Stand-in for the Pangle (穿山甲) SDK, which no registry serves: only the members the app calls.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    /**
     * Told when the user closes an ad through its dislike control (the stand-in's "×").
     * SDK versions differ here: some have onSelected(int, String) and onRefuse(), later ones onShow()
     * and onSelected(int, String, boolean). The app implements both sets, so everything but
     * onCancel() is a default method.
     */
    interface DislikeInteractionCallback {
        default void onShow() {
        }

        default void onSelected(int position, String value) {
        }

        default void onSelected(int position, String value, boolean enforce) {
        }

        void onCancel();

        default void onRefuse() {
        }
    }
}
