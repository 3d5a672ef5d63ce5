package com.welsavel.qsm.wise.seller.activity.main;

import android.os.Bundle;
import android.view.View;

import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.views.MainBottomBarWithFragmentsCommonView;

/**
 * 主页面：底栏切换销售、库存、待办、工作台
 */
public class MainWithFragmentsCommonActivity extends MainWithFragmentsActivity {
    private MainBottomBarWithFragmentsCommonView bottomBarView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        bottomBarView = findViewById(R.id.main_bottom_bar);
        bottomBarView.setVisibility(View.VISIBLE);
        for (int i = 0; i < fragments.length; i++) {
            bottomBarView.setTabVisible(i, fragments[i] != null);
        }
        bottomBarView.setSelectedTab(currentIndex);
        bottomBarView.setOnTabSelectedListener(index -> {
            showFragment(index);
            bottomBarView.setSelectedTab(currentIndex);
        });
    }

    /** 销售、库存、待办、工作台 */
    @Override
    protected MainBaseFragment[] createFragments() {
        return new MainBaseFragment[]{new MainManageSaleFragment(), new MainManageStockFragment(),
                null /* 待办 CommonDealFragment */, null /* 工作台 CommonManageFragment */};
    }

    @Override
    protected String getFragmentTitle(int index) {
        return MainBottomBarWithFragmentsCommonView.TAB_NAMES[index];
    }

    public MainBottomBarWithFragmentsCommonView getBottomBarView() {
        return bottomBarView;
    }
}
