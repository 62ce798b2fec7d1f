/*
 * Shows the watermarked ID photo and, when one exists, the print-sheet image, both read from the
 * shared AppConst.IdPhotoResult, and lets the user save, print, go back or abandon. Saving needs a
 * login: when logged out, LoginActivity is started for result with code 100, and onActivityResult
 * creates the order only on RESULT_OK. createLocalOrder sends the first file names, the selected
 * spec id and the user token over OkGo. When the reply code is 1, it hands the returned OrderInfo
 * to PayActivity; any other code shows the server message.
 */
package com.zallavia.fastphoto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.zallavia.fastphoto.R;
import com.zallavia.fastphoto.app.App;
import com.zallavia.fastphoto.app.AppConst;
import com.zallavia.fastphoto.model.OrderInfo;
import com.zallavia.fastphoto.model.ResponseData;
import com.zallavia.fastphoto.parse.JsonCallback;
import com.zallavia.fastphoto.utils.LogUtils;
import com.zallavia.fastphoto.utils.ToastUtils;
import com.zallavia.fastphoto.widget.NetImageView;

import okhttp3.Call;
import okhttp3.Response;

public class PreviewActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_remake)
    TextView tvRemake;
    @BindView(R.id.iv_result)
    NetImageView ivResult;
    @BindView(R.id.iv_print)
    NetImageView ivPrint;
    @BindView(R.id.ll_save)
    LinearLayout llSave;

    @BindView(R.id.ll_print)
    LinearLayout llPrint;

    /**
     * Starts the screen with no extras. Everything shown is read from static AppConst state, so
     * that state must be filled before this is called.
     */
    public static void runActivity(Context context) {
        Intent intent = new Intent(context, PreviewActivity.class);
        context.startActivity(intent);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ButterKnife.bind(this);
        initView();

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        llSave.setVisibility(View.VISIBLE);
        llPrint.setVisibility(View.VISIBLE);
        ivPrint.isUseCache = true;
        ivResult.isUseCache = true;
        // The image URL is the base GetImageUrl joined with the first watermarked file name. An
        // empty list makes get(0) throw IndexOutOfBoundsException.
        ivResult.setImageURL(AppConst.IdPhotoApi.GetImageUrl+AppConst.IdPhotoResult.getFile_name_wm().get(0));
        // The print list may be empty, in which case ivPrint is given no URL.
        if(AppConst.IdPhotoResult.getFile_name_print_wm().size() > 0) {
            ivPrint.setImageURL(AppConst.IdPhotoApi.GetImageUrl + AppConst.IdPhotoResult.getFile_name_print_wm().get(0));
        }
    }

    /**
     * iv_result and iv_print are routed here but have no case in the switch, so tapping them does
     * nothing.
     */
    @OnClick({R.id.iv_back, R.id.ll_print,R.id.tv_remake,R.id.iv_result,R.id.iv_print,R.id.ll_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_save:
                if(!App.isLogin()){
                    // Request code 100 is the value onActivityResult checks to continue the save
                    // after login.
                    startActivityForResult(new Intent(this,LoginActivity.class), 100);
                }else{
                    createLocalOrder();
                }
                break;
            case R.id.ll_print:
                CheckOutPrintOrder.runActivity(this);
                break;
            case R.id.tv_remake:
                // The positive button starts MainActivity without hiding the dialog or finishing
                // this activity. The negative button only hides the dialog.
                showMaterialDialog("确定要放弃制作?","","确定","取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PreviewActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideMaterialDialog();
                    }
                });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled login, or any other request code, does nothing, so the user has to tap save
        // again.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
               createLocalOrder();
            }
        }
    }

    private void createLocalOrder(){
        showWaitingDialog("正在创建订单...");
        // The photo lists must be non-empty; the print lists, as in initView, may be empty.
        OkGo.get("https://www.photo-api.example/Api/Photo/create_order")
                .tag(this)
                .params("type",1)
                .params("photo_name",AppConst.IdPhotoResult.getFile_name().get(0))
                .params("print_name",AppConst.IdPhotoResult.getFile_name_print().size() > 0 ? AppConst.IdPhotoResult.getFile_name_print().get(0) : "")
                .params("photo_name_wm",AppConst.IdPhotoResult.getFile_name_wm().get(0))
                .params("print_name_wm",AppConst.IdPhotoResult.getFile_name_print_wm().size() > 0 ? AppConst.IdPhotoResult.getFile_name_print_wm().get(0) : "")
                .params("spec",AppConst.SelectedSpecification.getId())
                .params("token",AppConst.User.getToken())
                .execute(new JsonCallback<ResponseData<OrderInfo>>(){
                    // Shows the same waiting dialog again just before the request goes out, so it
                    // is visible even if the earlier call was dismissed.
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        showWaitingDialog("正在创建订单...");
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // The dialog is hidden before the log and toast, and the exception text is
                        // appended to the toast message.
                        hideWaitingDialog();
                        LogUtils.e(e.getMessage());
                        ToastUtils.showShort(PreviewActivity.this,"订单创建失败!"+e);
                    }

                    @Override
                    public void onSuccess(ResponseData<OrderInfo> orderInfoResponseData, Call call, Response response) {
                        hideWaitingDialog();
                        // Only code 1 counts as success. For example, code 0 leaves the user on
                        // this screen with the server's msg shown as a long toast.
                        if (orderInfoResponseData.getCode() == 1){
                            //处理支付事件
                            PayActivity.runActivity(PreviewActivity.this,orderInfoResponseData.getData());
                        }else{
                            ToastUtils.showLong(PreviewActivity.this,orderInfoResponseData.getMsg());
                        }
                    }
                });
    }
}
