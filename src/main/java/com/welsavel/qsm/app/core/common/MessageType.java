package com.welsavel.qsm.app.core.common;

/**
 * 发给页面的消息类型
 */
public enum MessageType {
    /** 服务端返回 */
    RESULT,
    /** 弹框提示 */
    SHOW_DIALOG
}
