/*
 * Shows one order list inside a WebView, with a title bar, a back button and a refresh button.
 * MainActivity calls loadOrderList(type), which sets the title and loads the list page for that
 * type and the user's token. The WebViewClient catches order-detail links, reads the id at the end
 * of the link and opens the detail activity that matches the current type; every other link loads
 * in the same WebView. A waiting dialog covers the time from page start to page finish, and an
 * error dialog follows a failed load. Back and onKeyDown both return to the order index through
 * MainActivity.
 */
package com.zallavia.fastphoto.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallavia.fastphoto.R;
import com.zallavia.fastphoto.activity.LocalOrderDetailsActivity;
import com.zallavia.fastphoto.activity.LoginActivity;
import com.zallavia.fastphoto.activity.MainActivity;
import com.zallavia.fastphoto.activity.PrintOrderDetailsActivity;
import com.zallavia.fastphoto.activity.ResumeOrderDetailsActivity;
import com.zallavia.fastphoto.app.App;
import com.zallavia.fastphoto.app.AppConst;

public class OrderListFragment extends BaseFragment {

    private Context context;

    private WebView wvOrderList;

    /**
     * Uses the same codes as OrderFragment (1 photos, 2 prints, 3 resumes); it selects both the
     * title and which detail activity a link opens.
     */
    private int type;

    private TextView tvOrderType;

    public static OrderListFragment newInstance() {
        return new OrderListFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static void runActivity(Context context, int type) {
        Intent intent = new Intent(context, OrderListFragment.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View initView() {
        View contentView = View.inflate(getActivity(), R.layout.frag_order_list, null);

        wvOrderList = (WebView) contentView.findViewById(R.id.wv_order_list);
        WebSettings webSettings = wvOrderList.getSettings();
        // The page scripts need JavaScript, and so does the javascript: URL used to blank the page
        // after an error.
        webSettings.setJavaScriptEnabled(true);
        //设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(false);
        //自适应屏幕
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        wvOrderList.setWebViewClient(new WebViewClient(){
            // Per-client flag: it is reset at each page start, set by onReceivedError and read in
            // onPageFinished.
            Boolean loadError = false;
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The id is everything after the last '='. For example, a link ending in
                // "a=order_details&id=42" yields "42", which is parsed as 42L; a non-numeric tail
                // makes Long.parseLong throw.
                int equalsIndex = url.lastIndexOf("=");
                if(url.contains("a=order_details")){
                    String idString = url.substring(equalsIndex + 1);
                    // For any type other than 1 to 3, no activity opens, but the link is still
                    // consumed.
                    switch (type){
                        case 1:
                            LocalOrderDetailsActivity.runActivity(context, Long.parseLong(idString));
                            break;
                        case 2:
                            PrintOrderDetailsActivity.runActivity(context, Long.parseLong(idString));
                            break;
                        case 3:
                            ResumeOrderDetailsActivity.runActivity(context, Long.parseLong(idString));
                            break;
                        default:break;
                    }
                }else {
                    // 如果应用内跳转，则使用原webview
                    view.loadUrl(url);
                }
                // Always true, so the WebView never navigates on its own; every link goes either
                // to a detail activity or to the explicit loadUrl above.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                //重置错误状态
                loadError = false;
                showWaitingDialog("正在加载...");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Clears the body so the WebView's error page is not left on screen.
                view.loadUrl("javascript:document.body.innerHTML=''");
                loadError = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideWaitingDialog();
                // The alert appears only when an error was recorded during this load, because
                // onPageStarted clears the flag.
                if(loadError){//加载错误提示
                    showMaterialDialog("提示", "网络问题，无法加载", "确定", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideMaterialDialog();
                        }
                    }, null);
                }
            }
        });

        //返回
        ImageView ivBack = (ImageView) contentView.findViewById(R.id.iv_back);
        tvOrderType = (TextView) contentView.findViewById(R.id.tv_order_type);
        ImageView ivRefresh = (ImageView) contentView.findViewById(R.id.iv_refresh);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)context).changeToOrderIndex();
            }
        });

        //刷新
        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wvOrderList.reload();
            }
        });

        return contentView;
    }

    /**
     * Uses tvOrderType and wvOrderList, so it must be called after initView has created them.
     */
    public void loadOrderList(int type) {
        this.type = type;

        switch (this.type){
            case 1:
                tvOrderType.setText("我的电子照");
                break;
            case 2:
                tvOrderType.setText("冲洗订单");
                break;
            case 3:
                tvOrderType.setText("我的简历");
                break;
            default:break;
        }

        if(!App.isLogin()) {
            // Loading still continues below with whatever token is current; after a successful
            // login, onActivityResult loads the list again.
            startActivityForResult(new Intent(context, LoginActivity.class), 100);
        }

        // The list URL carries the type and the current token as query parameters.
        wvOrderList.loadUrl("https://www.photoapp.example/index.php?a=order_list&type="+this.type+"&token="+ AppConst.User.getToken());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 100 && resultCode == Activity.RESULT_OK){
            wvOrderList.loadUrl("https://www.photoapp.example/index.php?a=order_list&type="+this.type+"&token="+ AppConst.User.getToken());
        }
    }

    /**
     * Fragment has no onKeyDown callback, so this runs only if the host forwards key events; it
     * consumes every key and returns to the index.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ((MainActivity)context).changeToOrderIndex();
        return true;
    }
}
