package com.rmicro.labelprinter.sdk;

/**
 * Device stand-in (YP-1 label-printer SDK): the callback the app implements.
 */
public interface YPCallback {
    void onPrinterConState(MalibYpSdkApi.PrinterConState state, PrinterInfo info);

    void onPrinterBTState(MalibYpSdkApi.BTState state, PrinterInfo info);

    void onPrinterState(MalibYpSdkApi.PrinterState state);
}
