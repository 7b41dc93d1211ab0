/*
 * Shared base for the app's Robolectric tests. Subclasses call startServer, drive the UI with
 * idle, click and waitFor, and may log in or change the network. The @After hook drains pending
 * main-looper work, stops the server, then uses reflection to reset statics of MyApplication,
 * P2pEngine, CrashHandler, FileProvider and EventBus. waitFor polls because network answers arrive
 * on OkHttp threads and reach the main looper only when it is idled.
 */
package com.solrofen.liwo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import com.solrofen.liwo.bean.UserInfo;
import com.solrofen.liwo.net.utils.BaseNet;
import com.solrofen.liwo.net.utils.OnResponseListener;
import com.solrofen.liwo.net.utils.ZalsaRioSiteApi;
import com.solrofen.liwo.utils.CrashHandler;
import com.zalsario.p2p_engine.P2pEngine;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's Robolectric tests. Robolectric makes a new MyApplication per test in the same class
 * loader, while MyApplication rejects a second onCreate and P2pEngine starts its static thread once, by
 * design: after each test their statics go back to a fresh process's state. startServer() starts the
 * stand-in server and points the app's hosts at it. Answers still in flight when a test ends are delivered
 * before the next test starts, to the screens of the test that asked for them.
 */
public abstract class AppTest {
    /**
     * Set by startServer; null means the test never started one, so resetProcessState skips the
     * drain and the stop.
     */
    protected StandInServer server;

    protected StandInServer startServer() {
        server = StandInServer.start();
        // This property is what points the app's hosts at the server; resetProcessState clears it
        // again.
        System.setProperty(BaseNet.SERVER_PROPERTY, server.url());
        routeUrlFetches();
        RuntimeEnvironment.getApplication(); // a @LazyApplication test's app starts here, with the setting
        return server;
    }

    /**
     * The P2P engine fetches playlists and segments with java.net.URL: while the setting is set, its *.example
     * hosts go where BaseNet.redirect sends the app's OkHttp requests. Installed once per JVM (a second
     * Robolectric sandbox finds it there).
     */
    private static void routeUrlFetches() {
        try {
            // Created before the factory is installed, so they carry the JVM's default handlers;
            // building the target against them in openConnection reuses those handlers instead of
            // looping back into this factory.
            final URL http = new URL("http://localhost/");
            final URL https = new URL("https://localhost/");
            // Returning null leaves other protocols to the default handlers;
            // setURLStreamHandlerFactory may be called once per JVM and throws an Error after
            // that.
            URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("http") && !protocol.equals("https") ? null
                    : new URLStreamHandler() {
                        @Override
                        protected URLConnection openConnection(URL url) throws IOException {
                            String target = BaseNet.redirect(HttpUrl.get(url.toString())).toString();
                            // The context URL is chosen by scheme, so an https target keeps an
                            // https handler.
                            return new URL(target.startsWith("https:") ? https : http, target).openConnection();
                        }
                    });
        } catch (Error alreadyInstalled) {
            // by this or another sandbox's AppTest
        } catch (MalformedURLException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through ZalsaRioSiteApi (by email when the account has an "@") and stores the user, as LoginActivity does. */
    protected static void login(String account, String password) {
        // One-element array so the listener, which may run on another thread, can hand its result
        // back; the first non-null value ends the wait.
        final Object[] got = new Object[1];
        ZalsaRioSiteApi.login(account, account.contains("@") ? 1 : 0, account, password, new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                got[0] = data;
            }

            @Override
            public void onError(String code, String message, String data) {
                // A non-null error code is stored, so the cast below throws ClassCastException and
                // the test fails there instead of timing out.
                got[0] = code;
            }
        });
        waitFor("login", () -> got[0] != null);
        MyApplication.setUserInfo((UserInfo) got[0]);
    }

    protected static void idle() {
        // Runs every task that is due now on the main looper, including callbacks posted from
        // background threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view, which must take the tap, and runs the main looper. */
    protected static void click(View view) {
        // performClick returns false when the view has no click listener, which fails the test
        // here.
        assertTrue(view.performClick());
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Connects the device to a network of the type (ConnectivityManager.TYPE_WIFI, ...); below 0, to none. */
    protected static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info is how the shadow reports no connection; otherwise the
        // network is CONNECTED and available.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the main looper until the condition holds (answers come from OkHttp's threads), 15 s at most. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // 300 rounds with a 50 ms sleep give the 15 s limit; the condition is checked after each
        // idle, so one that already holds returns without sleeping.
        for (int i = 0; i < 300; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Runs the main looper for a while; what fails there belongs to screens the test has left. */
    private static void drainMainLooper(long millis) throws InterruptedException {
        // Each 50 ms step idles and then sleeps, so 300 ms gives six rounds.
        for (long t = 0; t < millis; t += 50) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException leftScreen) {
                // a callback of a screen the test has finished with
            }
            Thread.sleep(50);
        }
    }

    @After
    public void resetProcessState() throws Exception {
        if (server != null) {
            // Lets answers already in flight reach the main looper before the server stops, so
            // they land on this test's screens.
            drainMainLooper(300);
            server.stop();
            System.clearProperty(BaseNet.SERVER_PROPERTY);
            // A second drain takes the callbacks that fail because the server just went away.
            drainMainLooper(200);
        }
        // Every non-final static gets its type's default: 0 for int, false for boolean, and null
        // for every other type, since only those two primitives are handled.
        for (Field field : MyApplication.class.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                field.setAccessible(true);
                Class<?> type = field.getType();
                field.set(null, type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null);
            }
        }
        // A new, unstarted thread replaces the one an earlier test started, so the next
        // MyApplication can start it again.
        P2pEngine.thread = new HandlerThread("p2pEngine");
        // each test's MyApplication installs the crash handler again: the process's own handler goes back
        Field crashDefault = CrashHandler.class.getDeclaredField("defaultHandler");
        crashDefault.setAccessible(true);
        Thread.setDefaultUncaughtExceptionHandler((Thread.UncaughtExceptionHandler) crashDefault.get(CrashHandler.getInstance()));
        Field p2pEnabled = P2pEngine.class.getDeclaredField("enable");
        p2pEnabled.setAccessible(true);
        // Cleared so P2P starts disabled in the next test.
        p2pEnabled.setBoolean(null, false);
        // FileProvider keeps its roots per authority in a static map; each test has new storage folders
        Field fileProviderRoots = FileProvider.class.getDeclaredField("sCache");
        fileProviderRoots.setAccessible(true);
        ((Map<?, ?>) fileProviderRoots.get(null)).clear();
        // a screen a test leaves open stays registered on the default EventBus: the next test gets a new bus
        Field eventBus = EventBus.class.getDeclaredField("defaultInstance");
        eventBus.setAccessible(true);
        // With defaultInstance null, the next EventBus.getDefault builds a new bus.
        eventBus.set(null, null);
    }
}
