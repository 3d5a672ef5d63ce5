package com.welsavel.qsm.wise.seller.activity.h5;

/**
 * 第二个 H5 页面（介绍页等），可叠在 H5WebActivity 之上
 */
public class H5OtherWebActivity extends H5WebActivity {
}
