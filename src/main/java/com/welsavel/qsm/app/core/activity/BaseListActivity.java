/*
 * Base for paged list screens. onCreate wires the pull-down list, and the subclass supplies the
 * layout, the row keys and the adapter. Pulling down calls reLoad, which resets to page 1;
 * scrolling to the last row increments curPageIndex and calls query. The subclass's query sends
 * the request and then calls super.query, which sets isRefreshing. Its reply must reach addData,
 * which clears the flag, stores the rows and decides whether more pages exist.
 */
package com.welsavel.qsm.app.core.activity;

import android.content.Context;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.welsavel.qsm.app.core.bean.BusinessData;
import com.welsavel.qsm.app.core.common.APPConstants;
import com.welsavel.qsm.app.core.views.PullDownListView;
import com.welsavel.qsm.wise.seller.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表页基类：下拉刷新、滑到底部加载下一页、无数据提示。
 * 布局需含 pullDownView（PullDownListView）和 llNoDataRoot。
 */
public abstract class BaseListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    protected PullDownListView mPullDownView;
    protected View llNoDataRoot;
    /** 已加载的行，只含 listItemKey 中的字段 */
    protected List<Map<String, Object>> listData = new ArrayList<>();
    /**
     * Fields copied from each row into listData. initListItemKey fills it; onCreate calls that
     * before getListDataAdapter, and it must run before any addData.
     */
    protected List<String> listItemKey = new ArrayList<>();
    /** 当前页，从 1 开始 */
    protected int curPageIndex = 1;
    protected ArrayAdapter<Map<String, Object>> listAdapter;
    /** 摇一摇 */
    protected SensorManager sensorManager;
    protected SensorEventListener sensorEventListener;
    /**
     * True from query until addData. While it is true, scrolling does not ask for another page.
     */
    private boolean isRefreshing = false;
    /**
     * Becomes false once a page comes back shorter than APPConstants.PageMiddleSize.
     */
    private boolean hasMore = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        // The layout must contain both views, or the calls below throw NullPointerException.
        mPullDownView = findViewById(R.id.pullDownView);
        llNoDataRoot = findViewById(R.id.llNoDataRoot);
        initListItemKey();
        listAdapter = getListDataAdapter();
        mPullDownView.setAdapter(listAdapter);
        mPullDownView.setOnItemClickListener(this);
        mPullDownView.setOnRefreshListener(this::onRefresh);
        mPullDownView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // 滑到底部加载下一页
                if (total > 0 && first + visible >= total && hasMore && !isRefreshing) {
                    // onScroll fires many times while the last row is visible, and the
                    // isRefreshing guard keeps this to one request per page. Example: first 12,
                    // visible 8, total 20 gives 20 >= 20, so page 2 is requested. An empty list
                    // (total 0) never pages.
                    curPageIndex++;
                    query();
                }
            }
        });
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    public abstract int getLayout();

    public abstract ArrayAdapter<Map<String, Object>> getListDataAdapter();

    public abstract void initListItemKey();

    /** 子类先发出 curPageIndex 页的请求再调用 */
    public void query() {
        isRefreshing = true;
    }

    public void reLoad() {
        // hasMore is reset so paging works again after a short last page. curPageIndex 1 makes
        // addData replace the old rows rather than append to them.
        curPageIndex = 1;
        hasMore = true;
        query();
    }

    /** 下拉刷新 */
    public void onRefresh() {
        reLoad();
    }

    public boolean getIsRefreshing() {
        return isRefreshing;
    }

    /** noData 为 true：显示无数据 */
    public void setNoData(boolean noData) {
        mPullDownView.setVisibility(noData ? View.GONE : View.VISIBLE);
        llNoDataRoot.setVisibility(noData ? View.VISIBLE : View.GONE);
    }

    /** 加入 Data 数组中的一页，key 为各行排序所按的字段（服务端已按它排好） */
    public void addData(BusinessData businessData, String key) throws JSONException {
        isRefreshing = false;
        // Page 1 replaces the list; later pages append.
        if (curPageIndex == 1) {
            listData.clear();
        }
        // getJSONArray throws JSONException when Data is missing. isRefreshing is already false by
        // then, so paging is not blocked.
        JSONArray rows = businessData.getData().getJSONArray(BusinessData.PARAM_DATA);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            Map<String, Object> item = new HashMap<>();
            for (String k : listItemKey) {
                // Missing keys are left out of the map rather than stored as null, while JSON
                // nulls are kept as JSONObject.NULL.
                if (row.has(k)) {
                    item.put(k, row.get(k));
                }
            }
            listData.add(item);
        }
        // A full page means more may exist. With PageMiddleSize 20, 20 rows keeps paging on and 13
        // rows stops it. A last page of exactly 20 rows costs one more request, which returns 0
        // rows.
        hasMore = rows.length() >= APPConstants.PageMiddleSize;
        listAdapter.notifyDataSetChanged();
        // The no-data view shows only when no rows are loaded at all, not when a later page comes
        // back empty.
        setNoData(listData.isEmpty());
    }
}
