/*
 * Shows a product ready to share, built from the launching intent's extras and from prices and
 * child products held in static fields, and on the button press sends that text through the system
 * share chooser. onCreate reads the static fields, so whatever sets them must do so before this
 * activity starts.
 */
package com.welsavel.qsm.wise.seller.activity.share;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.common.WiseActions;
import com.welsavel.qsm.wise.seller.R;

import org.json.JSONArray;

/**
 * 商品分享到朋友圈：九宫格（H5 的 shareNineImageProduct 或推广类型 2），带水印、普通图片（推广类型 1、3）
 */
public class ShareProduct9ImagesToWeCommentActivity extends BaseActivity {
    /** saveShareProductPrice 保存的特价、零售价 */
    public static int favPriceType;
    public static JSONArray favPriceList;
    public static int salePriceType;
    public static JSONArray salePriceList;
    /** 组合商品的子商品 */
    public static JSONArray productList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_product);
        Intent in = getIntent();
        String title = "九宫格分享";
        if (WiseActions.OrderShareProductWithWatermarkToWeComment_Action.equals(in.getAction())) {
            title = "带水印分享";
        } else if (WiseActions.OrderShareProductImagesToWeComment_Action.equals(in.getAction())) {
            title = "分享商品图片";
        }
        ((TextView) findViewById(R.id.share_title)).setText(title);
        StringBuilder product = new StringBuilder();
        // Only extras that are present get appended, each followed by a space that the final trim
        // removes at the end; e.g. a name and a specification give "Name Spec".
        for (String key : new String[]{"ProductName", "ProductSpecification", "PropertyList"}) {
            if (in.hasExtra(key)) {
                product.append(in.getStringExtra(key)).append(' ');
            }
        }
        // Calling equals on "1" means a missing IsMainProduct extra (null) simply fails the test;
        // each child product name goes on its own line under the main text.
        if ("1".equals(in.getStringExtra("IsMainProduct")) && productList != null) {
            for (int i = 0; i < productList.length(); i++) {
                product.append('\n').append(productList.optJSONObject(i).optString("ProductName"));
            }
        }
        ((TextView) findViewById(R.id.share_product)).setText(product.toString().trim());
        // ProductImage wins over ProductImageUrl, and its presence alone decides below whether the
        // price lines are shown.
        String image = in.hasExtra("ProductImage") ? in.getStringExtra("ProductImage") : in.getStringExtra("ProductImageUrl");
        ((TextView) findViewById(R.id.share_image)).setText(image);
        if (in.hasExtra("ProductImage")) {
            ((TextView) findViewById(R.id.share_price)).setText((prices("特价", favPriceType, favPriceList) + prices("零售价", salePriceType, salePriceList)).trim());
        }
        findViewById(R.id.btn_share).setOnClickListener(v -> {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            // Shared text is the trimmed product text, a newline, then ProductUrl when present,
            // else the image reference shown on screen.
            send.putExtra(Intent.EXTRA_TEXT, product.toString().trim() + "\n" + (in.hasExtra("ProductUrl") ? in.getStringExtra("ProductUrl") : image));
            startActivity(Intent.createChooser(send, "分享到"));
        });
    }

    /** 价格列表：每项 UnitName、Price；类型为 0 时不显示 */
    private static String prices(String name, int type, JSONArray list) {
        // A zero type hides the list just as a null list does; e.g. name 特价 with [{UnitName 个,
        // Price 10}] yields "特价：个 10\n", the trailing spaces trimmed before the newline.
        if (list == null || 0 == type) {
            return "";
        }
        StringBuilder text = new StringBuilder(name).append("：");
        for (int i = 0; i < list.length(); i++) {
            text.append(list.optJSONObject(i).optString("UnitName")).append(' ').append(list.optJSONObject(i).optString("Price")).append("  ");
        }
        return text.toString().trim() + "\n";
    }
}
