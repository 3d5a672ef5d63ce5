package com.rmicro.labelprinter.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Device stand-in for the YP-1 label-printer SDK (com.rmicro.labelprinter.sdk), which can't be
 * had: only the members the app calls. openPrinterByAddress connects the addresses in
 * {@link #reachable} and reports through the callback on the main thread; what the printer was
 * sent is recorded in {@link #sent} (bytes) and {@link #bitmaps} (one entry per copy).
 */
public class MalibYpSdkApi {
    public enum PrinterConState { Connected, Failed, Disconnected, Connecting, None, Linster }

    public enum BTState { On, Off }

    public enum PrinterState { Ready, Busy }

    private static MalibYpSdkApi instance;
    public static final List<String> reachable = new ArrayList<>();
    public static final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    public static final List<Bitmap> bitmaps = new ArrayList<>();
    private YPCallback callBack;
    private PrinterInfo printerInfo;
    private boolean btService;

    public static synchronized MalibYpSdkApi getInstance(Context context) {
        if (instance == null) {
            instance = new MalibYpSdkApi();
        }
        return instance;
    }

    public void startBTService() {
        btService = true;
    }

    public void setCallBack(YPCallback callBack) {
        this.callBack = callBack;
    }

    public PrinterConState getConnState() {
        return printerInfo == null ? PrinterConState.None : PrinterConState.Connected;
    }

    public PrinterInfo getPrinterInfo() {
        return printerInfo;
    }

    public boolean openPrinterByAddress(String address) {
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean ok = btService && reachable.contains(address);
            printerInfo = ok ? new PrinterInfo(address) : null;
            if (callBack != null) {
                callBack.onPrinterConState(ok ? PrinterConState.Connected : PrinterConState.Failed, printerInfo);
            }
        });
        return true;
    }

    public synchronized void writeData(byte[] data) {
        sent.write(data, 0, data.length);
    }

    public synchronized void printBitmap(Bitmap bitmap, int copies) {
        for (int i = 0; i < copies; i++) {
            bitmaps.add(bitmap);
        }
    }

    /** Forgets the connection and what was sent. */
    public static synchronized void reset() {
        reachable.clear();
        sent.reset();
        bitmaps.clear();
        if (instance != null) instance.printerInfo = null;
    }
}
