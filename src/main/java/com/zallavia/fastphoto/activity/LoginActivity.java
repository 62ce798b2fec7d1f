/*
 * Posts the typed account and password to the login endpoint. When the server answers code 1, it
 * stores the returned user in AppConst.User, which App.isLogin reads. Screens that need sign-in
 * start it with request code 100 and continue their action only on RESULT_OK. Back finishes
 * without setting a result, so those screens do nothing. A rejected or failed login stays here
 * with a toast.
 */
package com.zallavia.fastphoto.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.zallavia.fastphoto.R;
import com.zallavia.fastphoto.app.AppConst;
import com.zallavia.fastphoto.model.ResponseData;
import com.zallavia.fastphoto.model.UserInfo;
import com.zallavia.fastphoto.parse.JsonCallback;
import com.zallavia.fastphoto.utils.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

/** Signs the user in; started for a result, it ends with RESULT_OK once AppConst.User holds a token. */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText etAccount;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etAccount = (EditText) findViewById(R.id.et_account);
        etPassword = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click other than back is the login button, the only other view given this listener.
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        }
        showWaitingDialog("正在登录...");
        OkGo.post("https://www.photo-api.example/Api/User/login")
                .tag(this)
                .params("account", etAccount.getText().toString())
                .params("password", etPassword.getText().toString())
                .execute(new JsonCallback<ResponseData<UserInfo>>() {
                    @Override
                    public void onSuccess(ResponseData<UserInfo> responseData, Call call, Response response) {
                        hideWaitingDialog();
                        if (responseData.getCode() == 1) {
                            // Replacing AppConst.User signs the user in for every screen;
                            // RESULT_OK only tells the caller to continue its pending action.
                            AppConst.User = responseData.getData();
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // A rejected login stays on this screen and shows the server's msg, so
                            // the user can retry.
                            ToastUtils.showLong(LoginActivity.this, responseData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        hideWaitingDialog();
                        ToastUtils.showShort(LoginActivity.this, "登录失败!" + e);
                    }
                });
    }
}
