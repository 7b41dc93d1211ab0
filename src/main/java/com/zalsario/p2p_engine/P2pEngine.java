/*
 * Turns remote video play URLs into URLs on a local loopback HTTP server that serves HLS playlists
 * and .ts segments from per-room Task objects. init() binds the server on a free port, starts the
 * shared HandlerThread and posts a remote config fetch to it, then checks heap size. getPlayUrl()
 * creates or refreshes the room's Task and returns the local URL, which the server's
 * per-connection threads resolve through task_list. Tunables live in static fields set by the
 * config fetch and read through static getters. Location permission requests feed lat/lng through
 * LocationManager listeners.
 */
package com.zalsario.p2p_engine;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.zalsario.p2p_engine.task.ServerResponse;
import com.zalsario.p2p_engine.task.Task;
import com.zalsario.p2p_engine.task.utils.HttpUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class P2pEngine {

    /**
     * volatile lets the double-checked locking in getInstance() publish a fully built instance to
     * other threads.
     */
    private static volatile P2pEngine instance = null;
    public static String version = "7";
    private Context application;

    /**
     * Lets permissionsCallback(Context, int, int[]) recognise results from the request made in
     * requestPermissions.
     */
    private static final int requestCode = 43589;
    /**
     * Synchronized because callers of getPlayUrl and the server's connection threads read and
     * write it concurrently.
     */
    private static final Map<String, Task> task_list = Collections.synchronizedMap(new HashMap<>());
    /**
     * Started in initServer() before initConfig() builds a Handler on its looper. init must
     * therefore run only once, since a second start() throws IllegalThreadStateException.
     */
    public static HandlerThread thread = new HandlerThread("p2pEngine");
    /**
     * Stays false until the remote config enables it; getPlayUrl passes URLs through unchanged
     * while false.
     */
    private static boolean enable = false;
    private static boolean low_memory = false;

    /**
     * Defaults are in bytes and milliseconds. 52428800 bytes equals 51200 KiB, inside the 10240 to
     * 102400 KiB range the config clamps to.
     */
    private static int task_buffer_max_size = 52428800;
    private static int task_buffer_timeout = 120000;
    private static int fetch_candidate_timeout = 60000;
    private static int p2p_report_slice_list_interval = 10000;
    private static String tracker_server = "http://p2p.tracker.example";
    private static String signal_server = "wss://signal.cdnbye.com";

    /**
     * Stays 0 if the server socket could not be bound, which also makes getPlayUrl return the
     * original URL.
     */
    private static int port = 0;

    /**
     * Remain null until a permission callback or the location listener supplies a fix.
     */
    public static Double lat = null;
    public static Double lng = null;

    private static P2pEngine getInstance() {
        if (instance == null) {
            synchronized (P2pEngine.class) {
                if (instance == null) {
                    instance = new P2pEngine();
                }
            }
        }
        return instance;
    }

    public static void init(Context context) {
        getInstance()._init(context);
    }

    /**
     * The order matters: initServer starts the thread whose looper initConfig uses.
     */
    private void _init(Context context) {
        application = context;
        this.initServer();
        this.initConfig();
        this.initDevice();
    }

    public static Context getApplication() {
        return getInstance()._getApplication();
    }

    /**
     * Requires init() to have run, since application is null before then.
     */
    private Context _getApplication() {
        return application.getApplicationContext();
    }

    private void initDevice() {
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int maxMb = maxMemory / 1024 / 1024;
        // Example: a 192 MiB heap limit gives maxMb 192, so P2P stays disabled even if the config
        // later enables it.
        if (maxMb < 256) {
            enable = false;
            low_memory = true;
        }
    }

    private void initConfig() {
        Handler handler = new Handler(thread.getLooper());
        // Runs asynchronously, so the getters return the defaults until this completes.
        handler.post(() -> {
            try {
                String url = "http://config.example/vod_webrtc/config.json";
                Response response = HttpUtils.get(url);
                if (response.body() == null) {
                    return;
                }
                JSONObject root = new JSONObject(response.body().string());

                if (root.has("enable")) {
                    // The low-memory flag always overrides a remote true.
                    enable = root.getBoolean("enable") && !low_memory;
                }
                if (root.has("taskBufferMaxSize")) {
                    int value = root.getInt("taskBufferMaxSize");
                    // The config gives KiB clamped to 10240 to 102400. Example: 20480 becomes
                    // 20971520 bytes; 5000 is raised to 10240, i.e. 10485760 bytes.
                    if (value < 10240) {
                        value = 10240;
                    }
                    if (value > 102400) {
                        value = 102400;
                    }
                    task_buffer_max_size = value * 1024;
                }
                if (root.has("taskBufferTimeout")) {
                    int value = root.getInt("taskBufferTimeout");
                    // Seconds converted to milliseconds with a 30 s floor; 10 becomes 30000.
                    if (value < 30) {
                        value = 30;
                    }
                    task_buffer_timeout = value * 1000;
                }
                if (root.has("fetchCandidateTimeout")) {
                    int value = root.getInt("fetchCandidateTimeout");
                    if (value < 30) {
                        value = 30;
                    }
                    fetch_candidate_timeout = value * 1000;
                }
                if (root.has("peerToPeerReportSliceListInterval")) {
                    int value = root.getInt("peerToPeerReportSliceListInterval");
                    // Seconds with a 3 s floor; 1 becomes 3000 ms.
                    if (value < 3) {
                        value = 3;
                    }
                    p2p_report_slice_list_interval = value * 1000;
                }
                if (root.has("trackerServer")) {
                    JSONArray tracker_server_array = root.getJSONArray("trackerServer");
                    // Only the first tracker entry's host is used; an empty host keeps the current
                    // value.
                    JSONObject tracker = tracker_server_array.getJSONObject(0);
                    String host = tracker.getString("host");
                    if (!host.equals("")) {
                        tracker_server = host;
                    }
                }
                if (root.has("signalServer")) {
                    String host = root.getString("signalServer");
                    if (!host.equals("")) {
                        signal_server = host;
                    }
                }

            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        });
    }

    public static void setLogLevel(int logLevel) {
        VodLog.LOG_LEVEL = logLevel;
    }

    public static int getTaskBufferMax() {
        return task_buffer_max_size;
    }

    public static int getTaskTimeout() {
        return task_buffer_timeout;
    }

    public static int getCandidateTimeout() {
        return fetch_candidate_timeout;
    }

    public static int getP2pReportSliceListInterval() {
        return p2p_report_slice_list_interval;
    }

    public static String getTrackerServer() {
        return tracker_server;
    }

    public static String getSignalServer() {
        return signal_server;
    }

    public static String getPlayUrl(String room_id, String url) {
        return getInstance()._getPlayUrl(room_id, url);
    }

    private String _getPlayUrl(String room_id, String url) {
        if (!enable) {
            return url;
        }
        if (port == 0) {
            return url;
        }
        Task room = task_list.get(room_id);
        if (room == null) {
            room = new Task(room_id);
            task_list.put(room_id, room);
        }
        room = task_list.get(room_id);
        room.refreshUrl(url);
        return "http://127.0.0.1:" + port + "/" + room.getRoomId() + "/hls.m3u8";
    }

    public static String getList(String room_id) {
        return getInstance()._getList(room_id);
    }

    private String _getList(String room_id) {
        Task t = task_list.get(room_id);
        if (t == null) {
            return null;
        }
        // Returns null for an unknown room, otherwise the Task's list serialized to JSON by Gson.
        return new Gson().toJson(t.getList());
    }

    public static byte[] getTs(String room_id, int index) {
        return getInstance()._getTs(room_id, index);
    }

    private byte[] _getTs(String room_id, int index) {
        Task t = task_list.get(room_id);
        if (t != null) {
            // Returns null when the room is unknown; otherwise whatever the Task holds for that
            // index.
            return t.getData(index);
        }
        return null;
    }

    private void initServer() {
        ServerSocket ss = null;
        thread.start();
        try {
            // Port 0 picks a free ephemeral port, 50 is the backlog, and binding to loopback
            // accepts only connections from the device itself.
            ss = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            port = ss.getLocalPort();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ServerSocket finalSs = ss;
        new Thread(() -> {
            // If binding failed, finalSs is null and this thread ends at once.
            while (finalSs != null) {
                try {
                    Socket s = finalSs.accept();
                    // Each connection gets its own thread, so a slow segment fetch does not block
                    // accepting others.
                    new Thread(() -> httpAccept(s)).start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void httpAccept(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            String line;
            String request;
            ServerResponse response = new ServerResponse(socket);
            // Header lines are read until the blank line ending them; only the request line
            // starting with GET or POST is acted on.
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty()) {
                    break;
                }
                if (line.startsWith("GET")) {
                    int pathStart = line.indexOf("/");
                    int versionStart = line.indexOf("HTTP/");
                    // indexOf returns -1 when "HTTP/" is absent, which is below pathStart, so this
                    // also rejects lines with no version. Example: "GET /abc/hls.m3u8 HTTP/1.1"
                    // yields the path "/abc/hls.m3u8".
                    if (pathStart < 0 || versionStart < pathStart) {
                        response.code(400);
                        response.send("400 BAD REQUEST");
                        return;
                    }
                    request = line.substring(pathStart, versionStart).trim();
                    if (Pattern.matches("/.*/hls\\.m3u8", request)) {
                        // Splitting "/abc/hls.m3u8" gives "", "abc" and "hls.m3u8", so index 1 is
                        // the room id.
                        String[] splitArray = request.split("/");
                        String room_id = splitArray[1];
                        Task room = task_list.get(room_id);
                        if (room == null) {
                            response.code(500);
                            response.send("Internal Server Error");
                            return;
                        }
                        String m3u8 = null;
                        try {
                            m3u8 = room.getM3u8File();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (RuntimeException | Error e) {
                            response.code(500);
                            response.send("Internal Server Error");
                            throw e;
                        }
                        if (m3u8 != null) {
                            response.send("application/x-mpegURL;charset=UTF-8", m3u8);
                        } else {
                            response.code(500);
                            response.send("Internal Server Error");
                        }
                    } else if (Pattern.matches("/[^/]*/[0-9]{1,9}\\.ts", request)) {
                        String[] arr = request.split("/");
                        String room_id = arr[1];
                        String room_ts = arr[2];
                        Task room = task_list.get(room_id);
                        if (room == null) {
                            response.code(500);
                            response.send("Internal Server Error");
                            return;
                        }
                        room.fetch(Integer.parseInt(room_ts.split("\\.")[0]), response);
                    } else {
                        response.code(404);
                        response.send("404 NOT FOUND");
                    }
                }
                if (line.startsWith("POST")) {
                    response.code(404);
                    response.send("404 NOT FOUND");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void requestPermissions(Activity activity) {
        // When coarse location is not granted both permissions are requested, and the Activity
        // must forward the result to permissionsCallback(Context, int, int[]). Otherwise location
        // tracking starts right away.
        if (ActivityCompat.checkSelfPermission(activity,
                android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
        } else {
            permissionsCallback(activity);
        }
    }

    public static void permissionsCallback(final Context context, int requestCode, int[] grantResults) {
        // Only the first grant result, for coarse location, decides whether tracking starts.
        if (requestCode == P2pEngine.requestCode && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                P2pEngine.permissionsCallback(context);
            }
        }
    }

    static final LocationListener mLocationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            updateLocation(location);
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        // Passing null here changes nothing, so the last known coordinates stay after a provider
        // is disabled.
        public void onProviderDisabled(String provider) {
            updateLocation(null);
        }
    };

    static void permissionsCallback(Context context) {
        context = context.getApplicationContext();

        LocationManager mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Tracking proceeds when either location permission is granted.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Each enabled provider seeds lat/lng from its last known fix. Later providers overwrite
        // earlier ones, so a passive fix wins over network and GPS. Each provider is then
        // subscribed with an Integer.MAX_VALUE ms minimum interval and 0 m distance. Registering
        // without a Looper argument needs the calling thread to have one, such as the main thread.
        List<String> providers = mLocationManager.getProviders(true);
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            Location l = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (l != null) {
                lat = l.getLatitude();
                lng = l.getLongitude();
            }
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, Integer.MAX_VALUE, 0, mLocationListener);
        }

        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            Location l = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (l != null) {
                lat = l.getLatitude();
                lng = l.getLongitude();
            }
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, Integer.MAX_VALUE, 0, mLocationListener);
        }

        if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
            Location l = mLocationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            if (l != null) {
                lat = l.getLatitude();
                lng = l.getLongitude();
            }
            mLocationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, Integer.MAX_VALUE, 0, mLocationListener);
        }
    }

    private static void updateLocation(Location l) {
        // A null location is ignored, keeping the previous coordinates.
        if (l != null) {
            lat = l.getLatitude();
            lng = l.getLongitude();
        }
    }

}
