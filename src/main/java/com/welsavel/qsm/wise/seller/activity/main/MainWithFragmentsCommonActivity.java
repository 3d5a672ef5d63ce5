package com.welsavel.qsm.wise.seller.activity.main;

/**
 * 主页面（待办、工作台）
 */
public class MainWithFragmentsCommonActivity extends MainWithFragmentsActivity {
}
