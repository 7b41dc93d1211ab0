/*
 * Serves one room's live HLS stream by fetching the remote playlist, renaming each segment to a
 * local "<index>.ts" and recording its remote URL in a Track keyed by that index. A segment
 * request is served straight from a Track that already holds bytes; otherwise it goes to the
 * PeerManager first and falls back to a direct HTTP download on error or timeout. A shared timer
 * calls autoCleanTask every five seconds to expire buffered data. refreshUrl must be called before
 * the first getM3u8File, since url is only set there, and release stops the periodic cleanup.
 */
package com.zalsario.p2p_engine.task;

import com.zalsario.p2p_engine.P2pEngine;
import com.zalsario.p2p_engine.task.listener.PeerFetchListener;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.io.IOUtils;

public class Task {
    /**
     * One static Timer thread runs the cleanup jobs of every Task, so one slow autoCleanTask
     * delays the others.
     */
    private static final Timer autoCleanTimer = new Timer();
    /**
     * Keys are playlist positions from getM3u8File, starting at 0 on each rewrite. Entries are
     * never removed; cleanup only drops their bytes.
     */
    private final Map<Integer, Track> tracks = new HashMap<>();
    private String url;
    private final String room_id;
    private StringBuilder m3u8out;
    private final PeerManager peerManager;
    private final TimerTask timerTask;

    public Task(String room_id) {
        this.room_id = room_id;
        this.peerManager = new PeerManager(room_id);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                autoCleanTask();
            }
        };
        // Runs once at once, then every 5000 ms, until release cancels the job.
        autoCleanTimer.schedule(timerTask, 0, 5000);
    }

    public void refreshUrl(String url) {
        this.url = url;
        // Clearing the cached playlist makes the next getM3u8File download and renumber from the
        // new URL.
        this.m3u8out = null;
    }

    // Rewrites the playlist so each segment is served locally as "<index>.ts",
    // remembering the resolved remote URL of every segment.
    public String getM3u8File() throws IOException {
        // The rewritten playlist is built once and reused until refreshUrl clears it.
        if (m3u8out == null) {
            URL url_url = new URL(url);
            String m3u8 = IOUtils.toString(url_url, StandardCharsets.UTF_8);
            m3u8out = new StringBuilder();
            String[] lines = m3u8.split("\n");
            int idx = 0;
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
                if (line.startsWith("#EXTINF:")) {
                    m3u8out.append(line).append("\n");
                    m3u8out.append(idx).append(".ts").append("\n");
                    // The URI line after an EXTINF tag is consumed here, so the loop's own step
                    // skips past it.
                    i++;
                    String track_url;
                    if (lines[i].startsWith("http://") || lines[i].startsWith("https://"))
                        track_url = lines[i];
                    else if (lines[i].startsWith("/"))
                        track_url = url.substring(0, url.indexOf(url_url.getPath())) + lines[i];
                    else
                        track_url = url.substring(0, url.lastIndexOf("/") + 1) + lines[i];
                    // Locks the map against getList, getData and autoCleanTask, which are
                    // synchronized on this Task.
                    synchronized (this) {
                        // An existing Track at this index keeps its cached bytes and timestamp;
                        // only its URL is replaced.
                        if (tracks.get(idx) == null)
                            tracks.put(idx, new Track());
                        tracks.get(idx).setUrl(track_url);
                    }
                    idx++;
                } else
                    m3u8out.append(line).append("\n");
            }
        }
        return m3u8out.toString();
    }

    public String getRoomId() {
        return room_id;
    }

    private byte[] fetchData(int i) throws IOException {
        Track track = tracks.get(i);
        // An unknown index gives an empty array, not null, so callers send an empty body instead
        // of a 500.
        if(track == null)
            return new byte[0];
        return track.fetchData();
    }

    public void fetch(final int index, final ServerResponse response) {
        // Buffered bytes are served without touching peers; Track.fetchData returns them and
        // refreshes their timestamp.
        if (tracks.get(index) != null && tracks.get(index).dataExisted()) {
            byte[] data = null;
            try {
                data = fetchData(index);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (data != null)
                    response.send("video/MP2;charset=utf-8", data);
                else {
                    response.code(500);
                    response.send("HTTP-Internal Server Error");
                }
            }
        } else {
            // Exactly one of the three callbacks is expected to answer the response.
            peerManager.fetch(index, new PeerFetchListener() {
                @Override
                public void onData(byte[] data) {
                    // A copy is stored, so later changes to the array sent to the client do not
                    // reach the buffer.
                    Track track = tracks.get(index);
                    if (track != null)
                        track.setData(data.clone());
                    // Traffic is counted in whole units of 1000 bytes, truncated: 2500 bytes adds
                    // 2.
                    peerManager.addP2pCount(data.length / 1000);
                    response.send("video/MP2;charset=utf-8", data);
                }

                @Override
                public void onError() {
                    byte[] data = null;
                    try {
                        // Downloads from the segment's remote URL and caches the bytes in its
                        // Track for later requests.
                        data = fetchData(index);
                        peerManager.addHttpCount(data.length / 1000);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (data != null)
                            response.send("video/MP2;charset=utf-8", data);
                        else {
                            response.code(500);
                            response.send("HTTP-Internal Server Error");
                        }
                    }
                }

                @Override
                public void onTimeout() {
                    byte[] data = null;
                    try {
                        data = fetchData(index);
                        peerManager.addHttpCount(data.length / 1000);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (data != null)
                            response.send("video/MP2;charset=utf-8", data);
                        else {
                            response.code(500);
                            response.send("HTTP-Internal Server Error");
                        }
                    }
                }
            });
        }
    }

    /**
     * Lists only indices whose Track still holds bytes, which is the set autoCleanTask has not
     * expired.
     */
    public synchronized List<Integer> getList() {
        List<Integer> out = new ArrayList<>();
        for (Map.Entry<Integer, Track> entry : tracks.entrySet()) {
            if (entry.getValue().dataExisted())
                out.add(entry.getKey());
        }
        return out;
    }

    public synchronized byte[] getData(int index) {
        Track track = tracks.get(index);
        return track != null ? track.getData() : null;
    }

    // Drops expired segments, tightening the timeout until the buffered size fits the limit.
    public synchronized void autoCleanTask() {
        int buffer_timeout = P2pEngine.getTaskTimeout();
        int buffer_max = P2pEngine.getTaskBufferMax();
        // Starting above any limit forces at least one pass.
        int total_size = Integer.MAX_VALUE;
        while (total_size > buffer_max) {
            total_size = 0;
            for (Map.Entry<Integer, Track> entry : tracks.entrySet()) {
                if (entry.getValue().dataExisted()) {
                    // Only the cached bytes are dropped; the Track keeps its URL, so a later fetch
                    // downloads it again.
                    if (System.currentTimeMillis() - entry.getValue().time_stamp > buffer_timeout)
                        entry.getValue().clean();
                    else
                        total_size += entry.getValue().dataSize();
                }
            }
            // Each pass cuts the age limit by five seconds: with a 30000 ms timeout and buffered
            // data still over the maximum, the next pass expires everything older than 25000 ms,
            // and so on. Once the limit reaches zero or below, the loop stops even if the buffer
            // is still too large.
            buffer_timeout -= 5000;
            if (buffer_timeout <= 0)
                break;
        }
        peerManager.autoCleanTask();
    }
    public void release(){
        // Only this Task's job is cancelled; the shared Timer keeps running for other rooms.
        timerTask.cancel();
        peerManager.release();
    }
}
