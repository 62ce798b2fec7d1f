/*
 * Builds a settings screen with three actions: opening a photo-strategy web page, opening the
 * about screen, and clearing the app cache after a confirmation dialog. The context saved in
 * onAttach drives everything in initView, from inflating the layout to building intents, dialogs
 * and cache calls, so initView must run after the fragment is attached. Clearing the cache
 * recomputes the size shown in the cache label, so the label reflects the state after the clear.
 */
package com.zallavia.fastphoto.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zallavia.fastphoto.R;
import com.zallavia.fastphoto.activity.AboutActivity;
import com.zallavia.fastphoto.activity.WebViewActivity;
import com.zallavia.fastphoto.utils.DataCleanUtils;
import com.zallavia.fastphoto.utils.ToastUtils;

import me.drakeet.materialdialog.MaterialDialog;

public class HelperFragment extends BaseFragment {

    private TextView tvStrategy;
    private TextView tvAbout;
    private TextView tvClear;
    private TextView tvCacheData;

    /**
     * Set in onAttach and captured by every listener built in initView, so all later navigation
     * and dialogs use the attached host.
     */
    private Context context;

    public static HelperFragment newInstance() {
        return new HelperFragment();
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View initView() {
        // Inflated with no parent, so the view is not attached here; it is returned for the caller
        // to place.
        View contentView = View.inflate(context, R.layout.activity_settings, null);

        tvStrategy = (TextView) contentView.findViewById(R.id.tv_strategy);
        tvAbout = (TextView) contentView.findViewById(R.id.tv_about);
        tvClear = (TextView) contentView.findViewById(R.id.tv_clear);
        // In this code the cache label is only written after a clear, never at inflation.
        tvCacheData = (TextView) contentView.findViewById(R.id.tv_cache_data);

        // Opens the in-app web viewer with a fixed title and page instead of an external browser.
        tvStrategy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.runActivity(context, "拍照策略", "http://www.photoapp.example/index.php?a=shows&catid=15&id=37", "");
            }
        });

        tvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, AboutActivity.class));
            }
        });

        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap; it is final so the button listeners below
                // can dismiss the same instance.
                final MaterialDialog clickDialog = new MaterialDialog(context);
                clickDialog.setTitle("清除缓存？");
                clickDialog.setMessage("清理缓存后，您本地存储的照片将会被删除！");
                clickDialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataCleanUtils.getTotalCacheSize(context);
                        // Runs before the size is read again, so the label on the next line shows
                        // the size left after clearing.
                        DataCleanUtils.clearAllCache(context);
                        tvCacheData.setText(DataCleanUtils.getTotalCacheSize(context));
                        ToastUtils.showShort(context, "清理完成");
                        // Dismissed only after the label and toast are updated, so the dialog
                        // closes on the finished state.
                        clickDialog.dismiss();
                    }
                });
                clickDialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickDialog.dismiss();
                    }
                });
                clickDialog.show();
            }
        });

        return contentView;
    }

}
