/*
 * Loads one order by id from the server and shows its receiver, amounts, urgent flag, shipping
 * state and payment state, with actions to cancel, pay or continue. initView reads orderId and
 * from out of the Intent before the login check. When the user is logged out, LoginActivity is
 * started for result, and the order is fetched only after RESULT_OK. The success callback of
 * initOrderInfo fills orderInfo, which the cancel and pay handlers read later. When the screen was
 * opened with from equal to "pay", the Back key leads to MainActivity.
 */
package com.zallavia.fastphoto.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.zallavia.fastphoto.R;
import com.zallavia.fastphoto.app.App;
import com.zallavia.fastphoto.app.AppConst;
import com.zallavia.fastphoto.model.OrderInfo;
import com.zallavia.fastphoto.model.ResponseData;
import com.zallavia.fastphoto.parse.JsonCallback;
import com.zallavia.fastphoto.utils.LogUtils;
import com.zallavia.fastphoto.utils.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

public class PrintOrderDetailsActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_receiver_username)
    TextView tvReceiverUsername;
    @BindView(R.id.tv_receiver_phone)
    TextView tvReceiverPhone;
    @BindView(R.id.tv_receiver_address)
    TextView tvReceiverAddress;
    @BindView(R.id.tv_order_sn)
    TextView tvOrderSn;
    @BindView(R.id.tv_quantity)
    TextView tvQuantity;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_payable)
    TextView tvPayable;
    @BindView(R.id.tv_shipping_fee)
    TextView tvShippingFee;
    @BindView(R.id.ll_cancel_order)
    LinearLayout llCancelOrder;
    @BindView(R.id.ll_pay_order)
    LinearLayout llPayOrder;
    @BindView(R.id.ll_continue)
    LinearLayout llContinue;
    @BindView(R.id.ll_not_pay)
    LinearLayout llNotPay;
    @BindView(R.id.ll_has_pay)
    LinearLayout llHasPay;
    @BindView(R.id.tv_shipping_name)
    TextView tvShippingName;
    @BindView(R.id.tv_shipping_code)
    TextView tvShippingCode;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;

    @BindView(R.id.ll_not_shipping)
    LinearLayout llNotShipping;
    @BindView(R.id.ll_shipping_info)
    LinearLayout llShippingInfo;
        /**
         * Stays null until the fetch succeeds. Both the cancel and pay actions dereference it.
         */
        private OrderInfo orderInfo;
        /**
         * 0 when the Intent carries no orderId extra.
         */
        private long orderId;
        /**
         * An empty string when the two-argument runActivity was used.
         */
        private String from;

        /**
         * Passes an empty from, so the Back key keeps its default behaviour.
         */
        public static void runActivity(Context context, long orderId){
            runActivity(context,orderId,"");

        }

        public static void runActivity(Context context, long orderId,String from){
            Intent intent = new Intent(context ,PrintOrderDetailsActivity.class);
            intent.putExtra("orderId",orderId);
            intent.putExtra("from",from);
            context.startActivity(intent);
        }


    @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_print_order_details);
            ButterKnife.bind(this);
            // Must run before initOrderInfo, because the request sends the orderId read here.
            initView();
            if (!App.isLogin()) {
                startActivityForResult(new Intent(this,LoginActivity.class),100);
            }else{
                initOrderInfo();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Code 100 matches the login started in onCreate. On cancel, no fetch happens and the
            // layout keeps its default content.
            if(requestCode == 100){
                if (resultCode == RESULT_OK) {
                    initOrderInfo();
                }

            }
    }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Back with from equal to "pay" starts MainActivity and consumes the event without
            // finishing this activity. Every other case falls through to the default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && from.equals("pay")) {
                startActivity(new Intent(this, MainActivity.class));
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }

        private void initView() {
            Intent intent = getIntent();
            orderId = intent.getLongExtra("orderId", 0);
            from = intent.getStringExtra("from");

        }

        private void initOrderInfo() {
            showWaitingDialog("获取订单信息");
            // GET with only the order id; no token is sent.
            OkGo.get("https://www.photo-api.example/Api/Photo/get_order_info")
                    .tag(this)
                    .params("id", orderId)
                    .execute(new JsonCallback<ResponseData<OrderInfo>>() {
                        @SuppressLint({"SetTextI18n", "DefaultLocale"})
                        @Override
                        public void onSuccess(ResponseData<OrderInfo> orderInfoResponseData, Call call, Response response) {
                            // A null data field is routed into onError with the server msg as the
                            // exception text, so it ends in the same dialog that finishes the
                            // screen.
                            orderInfo = orderInfoResponseData.getData();
                            if(orderInfo == null){
                                onError(call, response, new Exception(orderInfoResponseData.getMsg()));
                                return;
                            }
                            tvOrderSn.setText(orderInfo.getOrderSn());
                            tvQuantity.setText(Integer.toString(orderInfo.getQuantity()));
                            tvReceiverUsername.setText(orderInfo.getReceiver());
                            tvReceiverPhone.setText(orderInfo.getLinkPhone());
                            tvReceiverAddress.setText(orderInfo.getAddress());
                            // Formats to two decimals with a yuan sign, for example 12.5 becomes
                            // "￥12.50". The amount and payable fields show the same value.
                            tvAmount.setText(String.format("￥%.2f",orderInfo.getAmount()));
                            tvPayable.setText(String.format("￥%.2f",orderInfo.getAmount()));
                            // This field shows the urgent flag as yes or no, not a fee amount.
                            tvShippingFee.setText(orderInfo.isUrgent() ?"是":"否");
                            // A null or empty shipping code shows the not-shipped panel; otherwise
                            // the carrier name and code are filled in.
                            if(TextUtils.isEmpty(orderInfo.getShippingCode())){
                                llNotShipping.setVisibility(View.VISIBLE);
                                llShippingInfo.setVisibility(View.GONE);
                            }else{
                                tvShippingName.setText(orderInfo.getShippingName());
                                tvShippingCode.setText(orderInfo.getShippingCode());
                                llNotShipping.setVisibility(View.GONE);
                                llShippingInfo.setVisibility(View.VISIBLE);
                            }
                            // Only payStatus 1 counts as paid. Any other value shows the unpaid
                            // panel with its cancel and pay actions.
                            if(orderInfo.getPayStatus()== 1){
                                //支付
                                llNotPay.setVisibility(View.GONE);
                                llHasPay.setVisibility(View.VISIBLE);
                            }else{
                                //未支付
                                llHasPay.setVisibility(View.GONE);
                                llNotPay.setVisibility(View.VISIBLE);
                            }
                            // The waiting dialog is hidden only after every view has been updated.
                            hideWaitingDialog();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            LogUtils.e(e.getMessage());
                            hideWaitingDialog();
                            // Disables both action panels so nothing can be tapped behind the
                            // dialog. Its single button finishes the activity, and no negative
                            // listener is given.
                            llNotPay.setEnabled(false);
                            llHasPay.setEnabled(false);
                            showMaterialDialog("无法获取订单信息", "", "确定", "", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            }, null);
                        }
                    });
            }

        @OnClick({R.id.iv_back, R.id.ll_cancel_order, R.id.ll_pay_order, R.id.ll_continue})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.iv_back:
                // The back icon and continue both start MainActivity without finishing this
                // activity.
                case R.id.ll_continue:
                    startActivity(new Intent(this,MainActivity.class));
                    break;
                case R.id.ll_cancel_order:
                    showMaterialDialog("确定要取消订单？","","确定","取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideMaterialDialog();
                            // POST with the user token and the id of the loaded order.
                            OkGo.post("https://www.photo-api.example/Api/Photo/cancel_order")
                                    .tag(this)
                                    .params("token",AppConst.User.getToken())
                                    .params("id",orderInfo.getId())
                                    .execute(new JsonCallback<ResponseData>() {
                                         @Override
                                        public void onSuccess(ResponseData responseData, Call call, Response response) {
                                            // Any positive code counts as cancelled and hides both
                                            // panels, leaving no pay or paid actions. For example,
                                            // code 1 hides them, while code 0 shows the server
                                            // msg.
                                            if(responseData.getCode() > 0){
                                                llNotPay.setVisibility(View.GONE);
                                                llHasPay.setVisibility(View.GONE);
                                            }else{
                                                ToastUtils.showLong(PrintOrderDetailsActivity.this,responseData.getMsg());
                                            }
                                        }

                                        @Override
                                        public void onError(Call call, Response response, Exception e) {
                                            super.onError(call, response, e);
                                            // A network failure shows a fixed retry message, and
                                            // the panels stay as they were.
                                            ToastUtils.showLong(PrintOrderDetailsActivity.this,"网络故障，请重新尝试！");
                                        }
                                    });

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideMaterialDialog();
                        }
                    });
                    break;
                case R.id.ll_pay_order:
                    // Hands the already loaded orderInfo to the pay screen.
                    PayActivity.runActivity(this,orderInfo);
                    break;
            }
        }
    }
