/*
 * Shows the product name and image URL passed as intent extras. On the share button it sends the
 * name plus ProductUrl as plain text through a system chooser, then closes itself.
 */
package com.welsavel.qsm.wise.seller.order.goods;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.wise.seller.R;

/**
 * 邀请客户开通网店（对话框样式的页面），把商品链接发给客户
 */
public class InviteCustomOpenInternetShopDialog extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_product);
        ((TextView) findViewById(R.id.share_title)).setText("邀请客户开通网店");
        ((TextView) findViewById(R.id.share_product)).setText(getIntent().getStringExtra("ProductName"));
        ((TextView) findViewById(R.id.share_image)).setText(getIntent().getStringExtra("ProductImageUrl"));
        // The share text is rebuilt from the intent extras at click time, and finish runs right
        // after the chooser starts, so this dialog does not stay behind it.
        findViewById(R.id.btn_share).setOnClickListener(v -> {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, "邀请您开通网店，查看商品：" + getIntent().getStringExtra("ProductName") + "\n" + getIntent().getStringExtra("ProductUrl"));
            startActivity(Intent.createChooser(send, "邀请客户"));
            finish();
        });
    }
}
