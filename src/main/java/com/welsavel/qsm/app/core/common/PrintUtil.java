/*
 * Builds printer-side pieces: print item labels, and the raw byte command that prints a barcode
 * with its text underneath. The command is a fixed header, one length byte, the GBK-encoded data
 * and a fixed trailer, written in that order into one buffer.
 */
package com.welsavel.qsm.app.core.common;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * 打印工具
 */
public class PrintUtil {
    /** 打印项名称：模板未自定义时就是默认名称本身 */
    public static String getPrintKey(String label, String paperWidth, String billType) {
        // paperWidth and billType do not affect the result, and the label comes back unchanged.
        return label;
    }

    /** 条码图片的打印指令（ESC/POS CODE128，下方带文字） */
    public static byte[] getBarcodeCmd(String barcode, String deviceName) {
        // The "{B" prefix is part of the payload and is counted in the length byte.
        byte[] data = ("{B" + barcode).getBytes(Charset.forName("GBK"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{0x1b, 0x61, 0x01, 0x1d, 0x68, 0x50, 0x1d, 0x77, 0x02, 0x1d, 0x48, 0x02, 0x1d, 0x6b, 0x49}, 0, 15);
        // The length goes out as a single byte, because ByteArrayOutputStream.write(int) keeps
        // only the low eight bits of data.length.
        out.write(data.length);
        out.write(data, 0, data.length);
        out.write(new byte[]{0x0a, 0x1b, 0x61, 0x00}, 0, 4);
        return out.toByteArray();
    }
}
