/*
 * Sends ESC/POS bytes to a receipt or label printer and formats text for it. Every send ends in
 * write, which routes bytes by deviceName: three label printer kinds go straight to their SDK, all
 * others to an OutputStream from either a Bluetooth socket opened by connect or a TCP socket that
 * stream opens on the first write when printerType is not 0. Sockets and stream live per instance
 * until disconnect clears them, so a Bluetooth printer needs connect before sending while a
 * network printer does not.
 */
package com.welsavel.qsm.wise.seller.business;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.module.mprinter.PrinterKit;
import com.rmicro.labelprinter.sdk.MalibYpSdkApi;
import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.LogUtil;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.wise.seller.labelprint.JCPrinter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * 打印数据发送：ESC/POS 字节经蓝牙 SPP 或网络打印机（TCP，默认 9100 端口）发出，
 * 标签打印机（AM、YP-1、精臣）交给各自的 SDK
 */
public class PrintDataBusiness {
    /**
     * Service record UUID passed to createRfcommSocketToServiceRecord in connect.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * All text is encoded with this charset; characters it cannot map are replaced by its
     * replacement bytes rather than raising an error.
     */
    private static final Charset GBK = Charset.forName("GBK");

    /** ESC/POS 指令 */
    public static byte[][] BYTE_COMMANDS = {
            {0x1b, 0x40},             // 0 初始化
            {0x1b, 0x61, 0x00},       // 1 左对齐
            {0x1b, 0x61, 0x01},       // 2 居中
            {0x1b, 0x61, 0x02},       // 3 右对齐
            {0x1d, 0x21, 0x11},       // 4 倍宽倍高
            {0x1d, 0x21, 0x00},       // 5 正常字号
            {0x1b, 0x45, 0x01},       // 6 加粗
            {0x1b, 0x45, 0x00},       // 7 取消加粗
            {0x1b, 0x2d, 0x01},       // 8 下划线
            {0x1b, 0x2d, 0x00},       // 9 取消下划线
            {0x1d, 0x21, 0x01},       // 10 倍高
            {0x1d, 0x21, 0x10},       // 11 倍宽
            {0x1b, 0x64, 0x01},       // 12 走纸一行
            {0x1b, 0x64, 0x03},       // 13 走纸三行
            {0x1d, 0x21, 0x11, 0x1b, 0x45, 0x01},       // 14 A4 标题：倍宽倍高加粗
            {0x1d, 0x21, 0x00, 0x1b, 0x45, 0x00, 0x1b, 0x32}, // 15 字号、行高复位
            {0x0c},                   // 16 A4 换页
            {0x1b, 0x33, 0x00},       // 17 表格行距 0，框线相连
            {0x1b, 0x32},             // 18 默认行距
            {0x1d, 0x56, 0x01},       // 19 半切
            {0x1d, 0x56, 0x42, 0x00}, // 20 走纸切纸
    };

    /** 下载图片的回调 */
    public interface ImageCallBack {
        void onImage(Bitmap bitmap);
    }

    /**
     * Used to reach one printer SDK, to show the connection failure alert and to finish the page
     * after it.
     */
    private final BaseActivity activity;
    /** 0 蓝牙，其它为网络打印机 */
    private final int printerType;
    /**
     * Network target as host or host:port; in this class it is read only when printerType is not
     * 0, since Bluetooth gets its MAC through connect.
     */
    private final String address;
    /**
     * Read on every write to pick the SDK path, so setDeviceName reroutes all later bytes.
     */
    private String deviceName;
    private BluetoothSocket btSocket;
    private Socket socket;
    /**
     * Shared by both transports: connect sets it from the Bluetooth socket, stream from the TCP
     * socket; null means no open connection.
     */
    private OutputStream out;

    public PrintDataBusiness(BaseActivity activity, int printerType, String address, String deviceName) {
        this.activity = activity;
        this.printerType = printerType;
        this.address = address;
        this.deviceName = deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /** 连接蓝牙打印机 */
    public boolean connect(String macAddress) {
        // Any failure, such as an unknown address or a refused connection, is logged and reported
        // as false, leaving out unchanged.
        try {
            btSocket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress).createRfcommSocketToServiceRecord(SPP_UUID);
            btSocket.connect();
            out = btSocket.getOutputStream();
            return true;
        } catch (Exception e) {
            LogUtil.e("PrintDataBusiness", "蓝牙连接失败：" + e);
            return false;
        }
    }

    /**
     * Closes whichever sockets exist and nulls all three fields, so the next network write
     * reconnects and a Bluetooth printer needs connect again; close errors are ignored.
     */
    public void disconnect() {
        try {
            if (btSocket != null) btSocket.close();
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
        btSocket = null;
        socket = null;
        out = null;
    }

    public void send(String text) {
        write(text.getBytes(GBK));
    }

    /** 先发指令再发文字；倍宽倍高只作用于这段文字 */
    public void send(String text, byte[] command) {
        write(command);
        write(text.getBytes(GBK));
        // Compared by reference, so only the BYTE_COMMANDS[4] array itself triggers the reset to
        // normal size; an equal copy does not.
        if (command == BYTE_COMMANDS[4]) {
            write(BYTE_COMMANDS[5]);
        }
    }

    /** 条码图片 */
    public void send(byte[] barcodeCmd, boolean isBarcode, String barcodeText) {
        write(barcodeCmd);
    }

    /** 超过一行的文字按纸宽的列数折行 */
    public void sendLongString(String text, int paperWidth) {
        // 58 mm paper gets 32 columns, any other width 48.
        int columns = paperWidth == 58 ? 32 : 48;
        StringBuilder sb = new StringBuilder();
        // Limit -1 keeps trailing empty pieces, so a final newline survives; e.g. "ab\ncd" splits
        // into ab and cd, the builder gets "ab\ncd\n", and the last character is cut off to give
        // "ab\ncd".
        for (String line : text.split("\n", -1)) {
            int off = 0;
            // do-while runs once even for an empty line, so blank lines are kept; each pass takes
            // n characters as StringUtil.printLenth counts them for the column width, and adds a
            // break only if text remains.
            do {
                int n = StringUtil.printLenth(line.substring(off), columns);
                sb.append(line, off, off + n).append(off + n < line.length() ? "\n" : "");
                off += n;
            } while (off < line.length());
            sb.append("\n");
        }
        send(sb.substring(0, sb.length() - 1));
    }

    /** 小票结束：走纸，不切纸 */
    public void sendPrintEnd(int paperWidth) {
        send("\n\n");
    }

    /** A4 行首的左边距 */
    public void printTab() {
        send("    ");
    }

    /** 后台线程下载图片，回调也在后台线程 */
    public void downloadImage(String url, ImageCallBack callBack) {
        // Each call starts its own thread; after a failed download the callback still runs, with
        // null.
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                LogUtil.e("PrintDataBusiness", "图片下载失败：" + e);
            }
            callBack.onImage(bitmap);
        }).start();
    }

    private void write(byte[] bytes) {
        // Checks run in this order and the first match wins, so a name that fits more than one
        // test uses the earlier SDK.
        if (BusiUtil.isAMSDKPrint(deviceName)) {
            PrinterKit.write(bytes);
        } else if (BusiUtil.isYP1Print(deviceName)) {
            MalibYpSdkApi.getInstance(activity).writeData(bytes);
        } else if (BusiUtil.isPTSDKPrint(deviceName)) {
            JCPrinter.getLPAPIInstance().sendData(bytes);
        } else {
            try {
                // stream may connect a network printer here; an IOException from connecting or
                // writing is rethrown unchecked, so callers see IllegalStateException.
                stream().write(bytes);
                out.flush();
            } catch (IOException e) {
                throw new IllegalStateException("打印数据发送失败", e);
            }
        }
    }

    /** 网络打印机在第一次发送时连接 PrintIP（host 或 host:port）；连不上时提示并中止这次打印 */
    private OutputStream stream() throws IOException {
        // Connects only while out is null, so after a failed attempt (out still null) the next
        // write tries again; printerType 0 never connects here and relies on connect.
        if (out == null && printerType != 0) {
            // e.g. "host:9101" gives port 9101, plain "host" the 9100 default; the connect waits
            // at most 5000 ms.
            String[] hostPort = address.split(":");
            try {
                socket = new Socket();
                socket.connect(new InetSocketAddress(hostPort[0], hostPort.length > 1 ? Integer.parseInt(hostPort[1]) : 9100), 5000);
                out = socket.getOutputStream();
            } catch (IOException e) {
                socket = null;
                // Posted with runOnUiThread so the alert shows whatever thread is writing;
                // pressing its button finishes the activity.
                activity.runOnUiThread(() -> activity.alert("设备连接失败！\n1.若打印设备被占用，请稍候再试\n2.若打印设备未占用，请重启打印设备",
                        (dialog, which) -> activity.finish()));
                throw e;
            }
        }
        // Reached for Bluetooth when connect was never called or failed.
        if (out == null) {
            throw new IOException("打印设备未连接");
        }
        return out;
    }
}
