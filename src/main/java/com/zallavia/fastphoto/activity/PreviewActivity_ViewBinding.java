/*
 * Wires PreviewActivity's six views by id. Each view is cast into the activity's field and gets a
 * DebouncingOnClickListener that forwards to onViewClicked. The views are also kept in this
 * object's own fields, so unbind can still remove the listeners after clearing the activity's
 * fields. unbind reverses all of it and may run only once.
 */
package com.zallavia.fastphoto.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallavia.fastphoto.R;
import com.zallavia.fastphoto.widget.NetImageView;

public class PreviewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind. A null value is how a second unbind is detected.
   */
  private PreviewActivity target;

  private View ivBackView;
  private View tvRemakeView;
  private View ivResultView;
  private View ivPrintView;
  private View llSaveView;
  private View llPrintView;

  @UiThread
  public PreviewActivity_ViewBinding(PreviewActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewActivity_ViewBinding(final PreviewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the description string names the field and
    // method in that failure message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The ButterKnife debouncing listener ignores rapid repeated clicks, so a double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_remake, "field 'tvRemake' and method 'onViewClicked'");
    target.tvRemake = Utils.castView(view, R.id.tv_remake, "field 'tvRemake'", TextView.class);
    tvRemakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_result, "field 'ivResult' and method 'onViewClicked'");
    target.ivResult = Utils.castView(view, R.id.iv_result, "field 'ivResult'", NetImageView.class);
    ivResultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_print, "field 'ivPrint' and method 'onViewClicked'");
    target.ivPrint = Utils.castView(view, R.id.iv_print, "field 'ivPrint'", NetImageView.class);
    ivPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_save, "field 'llSave' and method 'onViewClicked'");
    target.llSave = Utils.castView(view, R.id.ll_save, "field 'llSave'", LinearLayout.class);
    llSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_print, "field 'llPrint' and method 'onViewClicked'");
    target.llPrint = Utils.castView(view, R.id.ll_print, "field 'llPrint'", LinearLayout.class);
    llPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewActivity target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvRemake = null;
    target.ivResult = null;
    target.ivPrint = null;
    target.llSave = null;
    target.llPrint = null;

    // Removing each listener drops the anonymous instance that holds a reference to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvRemakeView.setOnClickListener(null);
    tvRemakeView = null;
    ivResultView.setOnClickListener(null);
    ivResultView = null;
    ivPrintView.setOnClickListener(null);
    ivPrintView = null;
    llSaveView.setOnClickListener(null);
    llSaveView = null;
    llPrintView.setOnClickListener(null);
    llPrintView = null;
  }
}
