/*
 * Loads one order by the id passed in the intent and fills the screen with its number, pay status,
 * creation time and photo. Sign-in comes first: with no token, LoginActivity runs, and the load
 * starts only after it returns RESULT_OK. A missing order or failed request ends in a dialog whose
 * only button closes the screen. The pay row opens PayActivity with the loaded order.
 */
package com.zallavia.fastphoto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.zallavia.fastphoto.R;
import com.zallavia.fastphoto.app.App;
import com.zallavia.fastphoto.model.OrderInfo;
import com.zallavia.fastphoto.model.ResponseData;
import com.zallavia.fastphoto.parse.JsonCallback;
import com.zallavia.fastphoto.utils.LogUtils;
import com.zallavia.fastphoto.widget.NetImageView;

import okhttp3.Call;
import okhttp3.Response;

/** An e-photo order (type 1): its number, pay status, creation time and photo. */
public class LocalOrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Defaults to 0 when the intent carries no orderId extra, and is sent to the server as given.
     */
    private long orderId;
    /**
     * Set by the successful load and passed unchanged to PayActivity from the pay row.
     */
    private OrderInfo orderInfo;

    public static void runActivity(Context context, long orderId) {
        Intent intent = new Intent(context, LocalOrderDetailsActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_order_details);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_pay_order).setOnClickListener(this);
        orderId = getIntent().getLongExtra("orderId", 0);
        if (!App.isLogin()) {
            startActivityForResult(new Intent(this, LoginActivity.class), 100);
        } else {
            initOrderInfo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == RESULT_OK) {
            initOrderInfo();
        }
    }

    private void initOrderInfo() {
        showWaitingDialog("获取订单信息");
        OkGo.get("https://www.photo-api.example/Api/Photo/get_order_info")
                .tag(this)
                .params("id", orderId)
                .execute(new JsonCallback<ResponseData<OrderInfo>>() {
                    @Override
                    public void onSuccess(ResponseData<OrderInfo> responseData, Call call, Response response) {
                        // Null data counts as failure whatever the code. It routes through onError
                        // with the server's msg as the exception message, so the msg is logged and
                        // the same closing dialog appears.
                        orderInfo = responseData.getData();
                        if (orderInfo == null) {
                            onError(call, response, new Exception(responseData.getMsg()));
                            return;
                        }
                        // payStatus 1 means paid; any other value, e.g. 0, shows the unpaid label
                        // and leaves the pay row visible.
                        boolean paid = orderInfo.getPayStatus() == 1;
                        ((TextView) findViewById(R.id.tv_order_sn)).setText(orderInfo.getOrderSn());
                        ((TextView) findViewById(R.id.tv_order_status)).setText(paid ? "已支付" : "未支付");
                        ((TextView) findViewById(R.id.tv_create_time)).setText(orderInfo.getCreateTime());
                        ((NetImageView) findViewById(R.id.iv_photo)).setImageURL(orderInfo.getDownloadUrl());
                        // Hiding the pay row for paid orders means they cannot be paid again from
                        // this screen.
                        findViewById(R.id.ll_pay_order).setVisibility(paid ? View.GONE : View.VISIBLE);
                        hideWaitingDialog();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        LogUtils.e(e.getMessage());
                        hideWaitingDialog();
                        // The empty negative label leaves only the confirm button, which finishes
                        // the screen. The message is empty, so the failure detail goes only to the
                        // log above.
                        showMaterialDialog("无法获取订单信息", "", "确定", "", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }, null);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else {
            // Reached only from the pay row, the other view given this listener.
            PayActivity.runActivity(this, orderInfo);
        }
    }
}
