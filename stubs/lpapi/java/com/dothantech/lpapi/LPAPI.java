/*
 * All recorded state is static and shared by every instance; reset also empties reachable, so
 * printer names must be added after it.
 */
package com.dothantech.lpapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Device stand-in for the label-printer SDK behind JCPrinter (LPAPI), which can't be had: only the
 * members the app calls. openPrinter connects the names in {@link #reachable} at once; what the
 * printer was sent is recorded in {@link #sent} (bytes) and {@link #bitmaps} (one per copy).
 */
public class LPAPI {
    public static final List<String> reachable = new ArrayList<>();
    public static final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    public static final List<Bitmap> bitmaps = new ArrayList<>();
    private String printerName;

    public boolean openPrinter(String name) {
        printerName = reachable.contains(name) ? name : null;
        return printerName != null;
    }

    public boolean isPrinterOpened() {
        return printerName != null;
    }

    public String getPrinterName() {
        return printerName == null ? "" : printerName;
    }

    public synchronized void sendData(byte[] data) {
        sent.write(data, 0, data.length);
    }

    public synchronized void printBitmap(Bitmap bitmap, int copies) {
        for (int i = 0; i < copies; i++) {
            bitmaps.add(bitmap);
        }
    }

    /** Forgets what was sent; the next openPrinter connects again. */
    public synchronized void reset() {
        reachable.clear();
        sent.reset();
        bitmaps.clear();
        printerName = null;
    }
}
