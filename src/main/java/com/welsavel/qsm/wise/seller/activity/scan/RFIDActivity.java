package com.welsavel.qsm.wise.seller.activity.scan;

/**
 * RFID 手持机读取序列号（出入库），读到的标签与扫描页一样添加
 */
public class RFIDActivity extends ScanSNActivity {
}
