/*
 * Caches loaded express ads per source and code so a later request can take one without waiting.
 * getAd looks up or creates the queue for the (from, code) key, starts a three-ad "TT" load when
 * that queue is empty, and returns the first queued ad that is still fresh. Each queued AdObject
 * records its load time and reports null once it is older than timeout. The Pool key class
 * supplies the equality and hash the HashMap needs to find queues from freshly built keys.
 */
package com.solrofen.zalsario_ad_plugin.NativeExpressAD;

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
     * Single shared instance, created on the first call to pool().
     */
    private static NativeExpressPool pool;

    public static NativeExpressPool pool() {
        if (pool == null) {
            pool = new NativeExpressPool();
        }
        return pool;
    }

    /**
     * Maximum age of a queued ad in milliseconds; 60000 ms is one minute.
     */
    private long timeout = 60000;
    private HashMap<Pool, Queue<AdObject>> adPool = new HashMap<>();

    private NativeExpressPool() {

    }

    public Object getAd(Map<String, Object> args) {
        String from = (String) args.get("from");
        String code = (String) args.get("code");

        // A new Pool is built for each lookup, and it finds the same queue only because Pool
        // overrides equals and hashCode.
        if (adPool.get(new Pool(from, code)) == null) {
            adPool.put(new Pool(from, code), new LinkedList<>());
        }

        Queue<AdObject> queue = adPool.get(new Pool(from, code));
        Object ad = null;
        for (int i = 0; i <= 1 && ad == null; i++) {
            // Only "TT" triggers a refill; for other sources an empty queue yields null.
            if (queue.isEmpty() && from.equals("TT")) {
                Log.e("NativeExpressPool", "getAd: " + code);

                String codeId = (String) args.get("code");
                // Requests three ads per load to stock the queue, unlike the single ad the view
                // itself requests.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(codeId)
                        .setSupportDeepLink(true)
                        .setAdCount(3) //请求广告数量为1到3条
                        .setExpressViewAcceptedSize((float) ((double) args.get("viewWidth")), (float) ((double) args.get("viewHeight")))
                        .setImageAcceptedSize((int) args.get("imgWidth"), (int) args.get("imgHeight"))
                        .build();

                TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(PlatformChanelManager.getActivity().getApplicationContext());
                // Ads reach the queue only when this listener fires, so the poll below can return
                // them only if that has already happened; otherwise they wait for the next getAd.
                mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // A failed load only logs, and the caller simply gets null while the queue
                        // stays empty.
                        Log.e("NativeExpressPool", "onError: " + message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        if (ads == null || ads.size() == 0) {
                            return;
                        }

                        for (TTNativeExpressAd ad : ads) {
                            Log.e("NativeExpressPool", "onNativeExpressAdLoad: "+ad.toString());
                            queue.offer(new AdObject(ad));
                        }
                    }
                });
            }
            // Polls until a fresh ad appears; each expired entry it meets returns null and is
            // dropped from the queue.
            while (ad == null && !queue.isEmpty()) {
                ad = queue.poll().getAd();
            }
            // When no fresh ad was found the search ends here; a found ad ends the loop through
            // its condition instead.
            if (ad == null) {
                break;
            }
        }

        return ad;
    }

    private class AdObject {
        private Object ad;
        private long getTime;

        AdObject(Object ad) {
            this.ad = ad;
            this.getTime = System.currentTimeMillis();
        }

        public Object getAd() {
            // Age check against the load time: an entry made at t is returned up to t + 60000 and
            // gives null at t + 60001.
            if (System.currentTimeMillis() - getTime > timeout) {
                return null;
            }
            return ad;
        }
    }

    private class Pool {
        private String from;
        private String code;

        Pool(String from, String code) {
            this.from = from;
            this.code = code;
        }

        @Override
        public boolean equals(Object o) {
            // Two keys are equal only when both code and from match.
            if (!(o instanceof Pool)) {
                return false;
            }
            Pool pool = (Pool) o;
            if (pool.code.equals(this.code) && pool.from.equals(this.from)) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Hashes the joined key, for example "TT_123", so equal keys always hash alike.
            return hash(this.from + "_" + this.code);
        }

        private int hash(String key) {
            byte[] sig = new byte[0];
            try {
                sig = MessageDigest.getInstance("MD5").digest(key.getBytes());
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException("NoSuchAlgorithmException", e);
            }
            int hash = 0;
            // Sums the 16 signed MD5 bytes, so the hash lies between -2048 and 2032.
            for (byte b : sig) {
                hash += b;
            }
            return hash;
        }
    }

}
