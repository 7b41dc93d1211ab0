/*
 * Keeps a process-wide cache of template ads for each source and code pair, and hands one ad to
 * the listener registered for an adId. getAd registers the listener, then either serves a queued
 * ad no older than two minutes or, when the queue is empty, asks the SDK for ads. The first loaded
 * ad goes to the waiting listener and the rest are queued for later calls. Each listener is
 * removed from poolListeners just before it is called, so it is called at most once per
 * registration. Pool serves as the map key, and AdObject stamps each queued ad with its arrival
 * time.
 */
package com.solrofen.liwo.mupaoAd.NativeExpressAD;

import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.solrofen.zalsario_ad_plugin.Util.PlatformChanelManager;
import com.solrofen.zalsario_ad_plugin.Util.TTAdManagerHolder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class NativeExpressPool {
    /**
     * Lazily created single instance shared by every ad view.
     */
    private static NativeExpressPool pool;
    //广告存活120s
    private final long timeout = 2 * 60 * 1000;
    /**
     * One FIFO queue for each source and code pair; entries leave only when polled, expired ones
     * included.
     */
    private final HashMap<Pool, Queue<AdObject>> adPool = new HashMap<>();

    /**
     * Holds at most one waiting listener per adId; a second getAd with the same adId before
     * delivery replaces the first.
     */
    private final HashMap<Integer, NativeExpressPoolListener> poolListeners = new HashMap<>();

    private NativeExpressPool() {
    }

    public static NativeExpressPool pool() {
        if (pool == null) {
            pool = new NativeExpressPool();
        }
        return pool;
    }

    public void getAd(int adId, Map<String, Object> params, NativeExpressPoolListener listener) {
        // Registering first lets the SDK callbacks and the queue loop below find the caller by
        // adId.
        poolListeners.put(adId, listener);
        String from = (String) params.get("from");
        String code = (String) params.get("code");
        // A fresh Pool key is built for each lookup; equal from and code give matching keys
        // through Pool.equals and hashCode.
        if (adPool.get(new Pool(from, code)) == null) {
            adPool.put(new Pool(from, code), new LinkedList<AdObject>());
        }

        Queue<AdObject> queue = adPool.get(new Pool(from, code));
        // An empty queue triggers a load and returns; the caller is then answered from the SDK
        // callback, not from this method.
        if (queue.isEmpty()) {
            if (from .equals("bytedance")) {
                // Asks for up to three ads so the ones beyond the first can be queued; the params
                // must hold viewWidth, viewHeight, imgWidth and imgHeight as Doubles.
                AdSlot slot = new AdSlot.Builder()
                        .setCodeId((String) params.get("code")) //广告id
                        .setSupportDeepLink(true) //是否支持 DeepLink 点击跳转
                        .setAdCount(3) //请求广告数量
                        //模版渲染的广告，设置期望的view大小
                        .setExpressViewAcceptedSize(((Double) params.get("viewWidth")).floatValue(),((Double) params.get("viewHeight")).floatValue())
                        .setImageAcceptedSize(((Double) params.get("imgWidth")).intValue(),((Double) params.get("imgHeight")).intValue())
                        .build();

                // A loader is created for each request from the plugin's current activity's
                // application context.
                TTAdManagerHolder.get().createAdNative(PlatformChanelManager.getActivity().getApplicationContext())
                        .loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
                            @Override
                            public void onError(int code, String message) {
                                Log.e("NativeExpressPool","onError: "+ message);
                                // The listener is looked up when the callback runs, so it is
                                // whichever one was last registered for adId at that moment.
                                if (poolListeners.get(adId)!=null) {
                                    NativeExpressPoolListener listener = poolListeners.get(adId);
                                    poolListeners.remove(adId);
                                    listener.onLoadAd(null);
                                }
                            }

                            @Override
                            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                                // An empty or null result gives the waiting listener null, as
                                // an error does.
                                if (ads == null || ads.size() ==0) {
                                    onError(0, "no ad");
                                    return;
                                }
                                // If no listener is waiting any more, every returned ad is queued.
                                if (poolListeners.get(adId)!= null) {
                                    NativeExpressPoolListener listener = poolListeners.get(adId);
                                    poolListeners.remove(adId);
                                    // remove(0) takes the first ad out of the list so the loop
                                    // below queues only the others; e.g. three ads give one to the
                                    // listener and two to the queue.
                                    listener.onLoadAd(ads.remove(0));
                                }
                                for (TTNativeExpressAd ad: ads) {
                                    // Extras go into the queue captured when the request was made,
                                    // which is the queue adPool holds for this key.
                                    queue.offer(new AdObject(ad));
                                }
                            }
                        });
            }

            return;
        }
        // Polls until a live ad is handed over or the queue runs dry, discarding expired entries;
        // e.g. two stale ads followed by a fresh one deliver the fresh one on the third poll.
        while (poolListeners.containsKey(adId)) {
            if (queue.isEmpty()) {
                break;
            }
            TTNativeExpressAd bannerAD = queue.poll().getAd();
            if (bannerAD != null) {
                NativeExpressPoolListener poolListener = poolListeners.get(adId);
                poolListeners.remove(adId);
                poolListener.onLoadAd(bannerAD);
            }
        }

        if (!poolListeners.containsKey(adId)) {
            //已经处理过了
            return;
        }

        // Reached only when every queued ad had expired, which leaves the queue empty; the caller
        // gets null, and a retry then finds the empty queue and starts a fresh load.
        if (poolListeners.get(adId)!= null) {
            NativeExpressPoolListener poolListener = poolListeners.get(adId);
            poolListeners.remove(adId);
            poolListener.onLoadAd(null);
        }
    }

    /**
     * Map key naming an ad queue by its source and code.
     */
    private class Pool {
        private String from;
        private String code;

        Pool(String from, String code) {
            this.from = from;
            this.code = code;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof Pool))
                return false;
            Pool pool = (Pool) obj;
            // Two keys match when both strings are equal by value.
            return pool.code.equals(this.code) && pool.from.equals(this.from);
        }

        @Override
        public int hashCode() {
            // Equal keys build the same joined string and therefore the same hash.
            return hash(from + "_" + code);
        }

        private int hash(String key) {
            byte[] digest;
            try {
                digest = MessageDigest.getInstance("MD5").digest(key.getBytes());
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException("NoSuchAlgorithmException", e);
            }
            // Sums the 16 MD5 bytes as signed values, so the result lies between -2048 and 2032.
            int sum = 0;
            for (int b : digest) {
                sum += b;
            }
            return sum;
        }
    }

    /**
     * Queue entry that pairs an ad with the time it was queued.
     */
    private class AdObject {
        private TTNativeExpressAd ad;
        private long getTime;

        AdObject(TTNativeExpressAd ad) {
            this.ad = ad;
            this.getTime = System.currentTimeMillis();
        }

        public TTNativeExpressAd getAd() {
            // Age counts from construction; an ad queued at 0 and polled at 150000 ms is older
            // than 120000, so null is returned and the caller discards it.
            if (System.currentTimeMillis() - getTime > timeout) {
                return null;
            }
            return ad;
        }
    }
}
