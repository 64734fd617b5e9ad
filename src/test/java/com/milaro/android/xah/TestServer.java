package com.milaro.android.xah;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import schoolserver.SchoolServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The backend stand-in for the tests: one server for the whole run, whose address becomes the app's
 * "xah.server" setting before any app class reads it; and a wait for the main thread's callbacks.
 */
public final class TestServer {
    private static SchoolServer server;

    private TestServer() {
    }

    public static synchronized SchoolServer get() {
        if (server == null) {
            try {
                server = SchoolServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("xah.server", server.url());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (at most ten seconds), then says whether it does. */
    public static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }
}
