package com.solrofen.liwo;

import android.os.HandlerThread;

import com.solrofen.liwo.net.utils.BaseNet;
import com.zalsario.p2p_engine.P2pEngine;

import org.junit.After;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import standin.StandInServer;

/**
 * Base of the app's Robolectric tests. Robolectric makes a new MyApplication per test in the same class
 * loader, while MyApplication rejects a second onCreate and P2pEngine starts its static thread once, by
 * design: after each test their statics go back to a fresh process's state. startServer() starts the
 * stand-in server and points the app's hosts at it.
 */
public abstract class AppTest {
    protected StandInServer server;

    protected StandInServer startServer() {
        server = StandInServer.start();
        System.setProperty(BaseNet.SERVER_PROPERTY, server.url());
        return server;
    }

    @After
    public void resetProcessState() throws Exception {
        if (server != null) {
            server.stop();
            System.clearProperty(BaseNet.SERVER_PROPERTY);
        }
        for (Field field : MyApplication.class.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                field.setAccessible(true);
                Class<?> type = field.getType();
                field.set(null, type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null);
            }
        }
        P2pEngine.thread = new HandlerThread("p2pEngine");
    }
}
