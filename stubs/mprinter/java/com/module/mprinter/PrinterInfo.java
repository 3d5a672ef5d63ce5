package com.module.mprinter;

/**
 * Device stand-in (AM label-printer SDK): the connected printer, set by PrinterKit.connect.
 */
public class PrinterInfo {
    static String name;

    public static boolean isConnect() {
        return name != null;
    }

    public static String getName() {
        return name;
    }
}
