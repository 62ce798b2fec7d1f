/*
 * Shows the number and amount of an order received as a serialized OrderInfo, and on pay passes
 * both to PayClient. If payment succeeds, it opens the details screen for the order's type and
 * finishes, so back does not return here. If payment fails, it stays with a toast.
 */
package com.zallavia.fastphoto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zallavia.fastphoto.R;
import com.zallavia.fastphoto.billing.PayClient;
import com.zallavia.fastphoto.model.OrderInfo;
import com.zallavia.fastphoto.utils.ToastUtils;

/** Pays an order, then shows its details screen by its type. */
public class PayActivity extends BaseActivity implements View.OnClickListener {

    private OrderInfo orderInfo;

    public static void runActivity(Context context, OrderInfo orderInfo) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("orderInfo", orderInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // The intent must carry the OrderInfo under orderInfo, as runActivity puts it. The amount
        // below shows with two decimals, e.g. 12.5 as ￥12.50.
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("orderInfo");
        ((TextView) findViewById(R.id.tv_order_sn)).setText("订单号：" + orderInfo.getOrderSn());
        ((TextView) findViewById(R.id.tv_amount)).setText(String.format("￥%.2f", orderInfo.getAmount()));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        }
        // A false result keeps this screen open so the user can try again.
        if (!PayClient.pay(orderInfo.getOrderSn(), orderInfo.getAmount())) {
            ToastUtils.showLong(this, "支付未完成");
            return;
        }
        // Types 1 to 3 map to the e-photo, print and résumé details screens; the print and résumé
        // screens also get "pay" as their source. Any other type opens nothing, but the screen
        // still finishes.
        switch (orderInfo.getType()) {
            case 1:
                LocalOrderDetailsActivity.runActivity(this, orderInfo.getId());
                break;
            case 2:
                PrintOrderDetailsActivity.runActivity(this, orderInfo.getId(), "pay");
                break;
            case 3:
                ResumeOrderDetailsActivity.runActivity(this, orderInfo.getId(), "pay");
                break;
        }
        finish();
    }
}
