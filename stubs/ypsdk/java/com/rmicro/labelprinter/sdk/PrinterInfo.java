package com.rmicro.labelprinter.sdk;

/**
 * Device stand-in (YP-1 label-printer SDK): the connected printer.
 */
public class PrinterInfo {
    private final String address;

    public PrinterInfo(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
