/*
 * Holds four static detail-row lists shared between screens; a reader sees whatever was last
 * assigned, or null if nothing was.
 */
package com.welsavel.qsm.wise.seller.activity.print;

import com.welsavel.qsm.app.core.activity.BaseActivity;

import java.util.List;
import java.util.Map;

/**
 * 打印模板预览；预览的明细行留给立即打印
 */
public class PrintPreviewModelActivity extends BaseActivity {
    public static List<Map<String, Object>> listData;
    public static List<Map<String, Object>> listDataTwo;
    public static List<Map<String, Object>> listDataThree;
    public static List<Map<String, Object>> listDataFour;
}
