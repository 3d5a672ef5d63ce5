package com.module.mprinter;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Device stand-in for the AM label-printer SDK (com.module.mprinter), which can't be had:
 * only the members the app calls. connect() "connects" at once and reports on the main thread;
 * write() records the bytes the printer was sent in {@link #sent}.
 */
public class PrinterKit {
    public interface OnPrinterConnectStateChangeListener {
        void onPrinterConnected();

        void onPrinterConnecting();

        void onPrinterConnectionFailed();

        void onPrinterDisconnected(boolean isKickedByRemote);
    }

    /** What the printer received. */
    public static final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    /** Printer names that answer a connect. */
    public static final List<String> reachable = new ArrayList<>();
    private static final List<OnPrinterConnectStateChangeListener> listeners = new ArrayList<>();

    public static void subscribePrinterConnectStateListener(OnPrinterConnectStateChangeListener l) {
        listeners.add(l);
    }

    public static void unSubscribePrinterConnectStateListener(OnPrinterConnectStateChangeListener l) {
        listeners.remove(l);
    }

    public static void connect(String name) {
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean ok = reachable.contains(name);
            PrinterInfo.name = ok ? name : null;
            for (OnPrinterConnectStateChangeListener l : new ArrayList<>(listeners)) {
                if (ok) l.onPrinterConnected();
                else l.onPrinterConnectionFailed();
            }
        });
    }

    public static synchronized void write(byte[] data) {
        sent.write(data, 0, data.length);
    }

    /** Forgets the connection and what was sent. */
    public static synchronized void reset() {
        sent.reset();
        reachable.clear();
        PrinterInfo.name = null;
    }
}
