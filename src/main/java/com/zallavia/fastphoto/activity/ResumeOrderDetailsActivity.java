/*
 * Shows one order fetched from the server by id and lets the user share its downloadable file,
 * cancel it or go on to payment. runActivity puts orderId and from into the intent, and onCreate
 * reads them through initView. onCreate then either fetches the order at once or first starts
 * LoginActivity with request code 100 and fetches once login returns RESULT_OK. The fetched
 * OrderInfo is kept in orderInfo, and the click handlers read its download URL and id from there
 * and pass it on to PayActivity. The back icon, and the back key when from is "pay", open
 * MainActivity.
 */
package com.zallavia.fastphoto.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.zallavia.fastphoto.R;
import com.zallavia.fastphoto.app.App;
import com.zallavia.fastphoto.app.AppConst;
import com.zallavia.fastphoto.model.OrderInfo;
import com.zallavia.fastphoto.model.ResponseData;
import com.zallavia.fastphoto.parse.JsonCallback;
import com.zallavia.fastphoto.utils.LogUtils;
import com.zallavia.fastphoto.utils.ToastUtils;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class ResumeOrderDetailsActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_resume)
    TextView tvResume;
    @BindView(R.id.tv_order_sn)
    TextView tvOrderSn;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.ll_send_to_pc)
    LinearLayout llSendToPc;
    @BindView(R.id.ll_has_pay)
    LinearLayout llHasPay;
    @BindView(R.id.ll_cancel_order)
    LinearLayout llCancelOrder;
    @BindView(R.id.ll_pay_order)
    LinearLayout llPayOrder;
    @BindView(R.id.ll_not_pay)
    LinearLayout llNotPay;
    /**
     * Falls back to 0 when the intent carries no orderId extra.
     */
    private long orderId;
    private OrderInfo orderInfo;
    /**
     * Only the value "pay" changes behaviour, in onKeyDown.
     */
    private String from;

    public static void runActivity(Context context, long orderId) {
        // Passes an empty string rather than null so that from always holds a string for callers
        // that give no source.
        runActivity(context, orderId, "");
    }

    public static void runActivity(Context context, long orderId, String from) {
        Intent intent = new Intent(context, ResumeOrderDetailsActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("from", from);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, or the required view lookups in the
        // binding fail.
        setContentView(R.layout.activity_resume_order_details);
        ButterKnife.bind(this);
        initView();
        // When the user is not logged in the fetch waits for the login result; if login does not
        // return RESULT_OK, nothing is fetched and the views stay empty.
        if (!App.isLogin())
            startActivityForResult(new Intent(this, LoginActivity.class), 100);
        else
            initOrderInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 100 with RESULT_OK starts the fetch; any other result is ignored.
        if (requestCode == 100 && resultCode == RESULT_OK)
            initOrderInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When opened with from "pay", the back key starts MainActivity and consumes the event, so
        // the default back handling never runs; any other source gets the default.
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
        // The waiting dialog stays up until the success path or onError hides it.
        showWaitingDialog("获取订单信息");
        OkGo.get("http://www.orders.example/Api/Photo/get_order_info")
                .tag(this)
                .params("id", orderId)
                .execute(new JsonCallback<ResponseData<OrderInfo>>() {
                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onSuccess(ResponseData<OrderInfo> responseData, Call call, Response response) {
                        // A response with no data is sent to onError with the server's message, so
                        // the user sees the failure dialog and the activity closes.
                        orderInfo = responseData.getData();
                        if (orderInfo == null) {
                            onError(call, response, new Exception(responseData.getMsg()));
                            return;
                        }
                        tvResume.setText(orderInfo.getTitle());
                        tvOrderSn.setText(orderInfo.getOrderSn());
                        // Status 0 is treated as unpaid and any other value as paid; for example,
                        // status 1 shows the paid label and the paid action group.
                        tvOrderStatus.setText(orderInfo.getPayStatus()==0 ? "未支付" : "已支付");
                        tvCreateTime.setText(orderInfo.getCreateTime());
                        // Exactly one of the two action groups is visible after a successful
                        // fetch.
                        if (orderInfo.getPayStatus() == 0) {
                            llNotPay.setVisibility(View.VISIBLE);
                            llHasPay.setVisibility(View.GONE);
                        } else {
                            llNotPay.setVisibility(View.GONE);
                            llHasPay.setVisibility(View.VISIBLE);
                        }
                        hideWaitingDialog();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        hideWaitingDialog();
                        // Both action groups are disabled, and the dialog has a single confirm
                        // button whose handler finishes the activity.
                        llNotPay.setEnabled(false);
                        llHasPay.setEnabled(false);
                        LogUtils.e(e.getMessage());
                        showMaterialDialog("无法获取订单信息", "", "确定", "",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finish();
                                    }
                                }, null);
                    }
                });
    }

    /**
     * One handler serves four views and picks the action from the clicked view's id.
     */
    @OnClick({R.id.iv_back, R.id.ll_send_to_pc, R.id.ll_cancel_order, R.id.ll_pay_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Starts MainActivity rather than finishing this activity.
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.ll_send_to_pc:
                // 从后台直接下载服务器文件，然后调用系统分享
                showWaitingDialog("正在下载...");
                String url = orderInfo.getDownloadUrl();
                // The file name is the text after the last slash; for example, a URL ending in
                // "files/resume.pdf" gives "resume.pdf", and a URL with no slash makes lastIndexOf
                // return -1 so the whole string is used.
                String fileName = url.substring(url.lastIndexOf("/") + 1);
                OkGo.get(url)
                        .tag(this)
                        .execute(new FileCallback(fileName) {

                            @Override
                            public void onSuccess(File file, Call call, Response response) {
                                hideWaitingDialog();
                                Intent share_intent = new Intent();
                                share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
                                // The downloaded file is passed as a file URI, and the wildcard
                                // type lets the chooser offer any app that accepts a stream.
                                share_intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                                share_intent.setType("*/*");//设置分享内容的类型
                                startActivity(Intent.createChooser(share_intent, "发送到"));
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                hideWaitingDialog();
                                LogUtils.e("下载失败:" + e.getMessage());
                                ToastUtils.showShort(ResumeOrderDetailsActivity.this, "下载失败!" + e);
                            }
                        });
                break;
            case R.id.ll_cancel_order:
                // Two-button confirmation: the cancel request goes out only from the confirm
                // button, and the other button just closes the dialog.
                showMaterialDialog("确定要取消订单？", "", "确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideMaterialDialog();
                        OkGo.post("https://www.orders.example/Api/Photo/cancel_order")
                                .tag(this)
                                .params("token", AppConst.User.getToken())
                                .params("id",orderInfo.getId())
                                .execute(new JsonCallback<ResponseData>() {
                                    @Override
                                    public void onSuccess(ResponseData responseData, Call call, Response response) {
                                        // A code above 0 counts as success: the status text is
                                        // replaced and both action groups are hidden, so neither
                                        // payment nor cancel can be tried again; otherwise the
                                        // server's message is shown.
                                        if (responseData.getCode() > 0) {
                                            tvOrderStatus.setText("已取消");
                                            llHasPay.setVisibility(View.GONE);
                                            llNotPay.setVisibility(View.GONE);
                                        } else
                                            ToastUtils.showLong(ResumeOrderDetailsActivity.this, responseData.getMsg());
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        super.onError(call, response, e);
                                        ToastUtils.showLong(ResumeOrderDetailsActivity.this, "网络故障，请重新尝试！");
                                    }
                                });
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideMaterialDialog();
                    }
                });
                break;
            case R.id.ll_pay_order:
                // Hands the whole fetched order to PayActivity.
                PayActivity.runActivity(this,orderInfo);
                break;
        }
    }
}
