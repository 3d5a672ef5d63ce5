/*
 * Implementers choose what follows; MainWithFragmentsCommonActivity does nothing here.
 */
package com.welsavel.qsm.wise.seller.activity.main.newfunction;

/**
 * 新功能弹窗关闭后的下一步
 */
public interface INewFunction {
    void setOnlineStoreDialog();
}
