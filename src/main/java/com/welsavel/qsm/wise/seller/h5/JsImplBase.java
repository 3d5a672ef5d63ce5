/*
 * Gives each JS bridge the CommonBus of its page through the protected mCommonBus field.
 */
package com.welsavel.qsm.wise.seller.h5;

/**
 * JS 桥基类
 */
abstract class JsImplBase {
    protected CommonBus mCommonBus;

    JsImplBase(CommonBus commonBus) {
        mCommonBus = commonBus;
    }
}
