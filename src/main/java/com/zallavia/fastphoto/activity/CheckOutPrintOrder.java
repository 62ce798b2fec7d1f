/*
 * Collects receiver, phone, address, quantity and an urgent flag for printing the photo most
 * recently made. It sends them, with the selected specification and the user's token, to create a
 * type 2 order, and on success hands the returned order to PayActivity. It reads shared state from
 * AppConst, as SearchActivity sets it: IdPhotoResult and SelectedSpecification must already hold
 * values, and User must hold a token. Submit checks sign-in first. With no sign-in, LoginActivity
 * runs, and only a RESULT_OK return resumes the same order creation.
 */
package com.zallavia.fastphoto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.zallavia.fastphoto.R;
import com.zallavia.fastphoto.app.App;
import com.zallavia.fastphoto.app.AppConst;
import com.zallavia.fastphoto.model.OrderInfo;
import com.zallavia.fastphoto.model.ResponseData;
import com.zallavia.fastphoto.parse.JsonCallback;
import com.zallavia.fastphoto.utils.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

/** Orders prints of the current photo's print sheet, then opens PayActivity. */
public class CheckOutPrintOrder extends BaseActivity implements View.OnClickListener {

    private EditText etReceiver;
    private EditText etPhone;
    private EditText etAddress;
    private EditText etQuantity;
    private CheckBox cbUrgent;

    /**
     * Takes no extras; everything the order needs beyond the form comes from AppConst.
     */
    public static void runActivity(Context context) {
        context.startActivity(new Intent(context, CheckOutPrintOrder.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_out_print_order);
        etReceiver = (EditText) findViewById(R.id.et_receiver);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etAddress = (EditText) findViewById(R.id.et_address);
        etQuantity = (EditText) findViewById(R.id.et_quantity);
        cbUrgent = (CheckBox) findViewById(R.id.cb_urgent);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click that is not the back icon comes from the submit button, the only other view
        // given this listener.
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (!App.isLogin()) {
            // Request code 100 ties the login result back to onActivityResult, which creates the
            // order only on RESULT_OK. Cancelling login leaves the form as it was.
            startActivityForResult(new Intent(this, LoginActivity.class), 100);
        } else {
            createPrintOrder();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == RESULT_OK) {
            createPrintOrder();
        }
    }

    private void createPrintOrder() {
        // Both callbacks below hide this dialog, so every outcome ends with it gone.
        showWaitingDialog("正在创建订单...");
        // print_name is the first entry of the print-sheet file list. Quantity goes as the raw
        // typed text, unchecked here. urgent goes as 1 when checked and 0 otherwise.
        OkGo.get("https://www.photo-api.example/Api/Photo/create_order")
                .tag(this)
                .params("type", 2)
                .params("print_name", AppConst.IdPhotoResult.getFile_name_print().get(0))
                .params("spec", AppConst.SelectedSpecification.getId())
                .params("token", AppConst.User.getToken())
                .params("receiver", etReceiver.getText().toString())
                .params("phone", etPhone.getText().toString())
                .params("address", etAddress.getText().toString())
                .params("quantity", etQuantity.getText().toString())
                .params("urgent", cbUrgent.isChecked() ? 1 : 0)
                .execute(new JsonCallback<ResponseData<OrderInfo>>() {
                    @Override
                    public void onSuccess(ResponseData<OrderInfo> responseData, Call call, Response response) {
                        hideWaitingDialog();
                        // Code 1 means the server created the order, and its data is the OrderInfo
                        // that PayActivity shows and pays. Any other code toasts the server's msg
                        // and leaves the form open for another try.
                        if (responseData.getCode() == 1) {
                            PayActivity.runActivity(CheckOutPrintOrder.this, responseData.getData());
                        } else {
                            ToastUtils.showLong(CheckOutPrintOrder.this, responseData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        hideWaitingDialog();
                        // Network or parse failures add the exception's text to the toast, and the
                        // form stays open.
                        ToastUtils.showShort(CheckOutPrintOrder.this, "订单创建失败!" + e);
                    }
                });
    }
}
