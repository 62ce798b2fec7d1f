/*
 * Connects the views of ResumeOrderDetailsActivity to its fields and sends clicks on four of them
 * to the activity's onViewClicked. The constructor finds each view by id under a root view, stores
 * it in the activity, and keeps the clickable ones in private fields. unbind uses those fields to
 * detach the listeners after clearing the activity's fields, and it throws if called a second
 * time.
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

public class ResumeOrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private ResumeOrderDetailsActivity target;

  /**
   * These View references outlive the activity's fields during unbind so the listeners can still
   * be removed.
   */
  private View ivBackView;

  private View llSendToPcView;

  private View llCancelOrderView;

  private View llPayOrderView;

  @UiThread
  public ResumeOrderDetailsActivity_ViewBinding(ResumeOrderDetailsActivity target) {
    // Uses the decor view as the root, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResumeOrderDetailsActivity_ViewBinding(final ResumeOrderDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // If the id is missing the lookup throws, with a message naming the field and the click method
    // that need it.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Quick repeated taps are debounced, so onViewClicked runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Plain fields are found and cast in one call, with no stored View reference.
    target.tvResume = Utils.findRequiredViewAsType(source, R.id.tv_resume, "field 'tvResume'", TextView.class);
    target.tvOrderSn = Utils.findRequiredViewAsType(source, R.id.tv_order_sn, "field 'tvOrderSn'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    // Every clickable view routes to the same onViewClicked, which switches on the view id.
    view = Utils.findRequiredView(source, R.id.ll_send_to_pc, "field 'llSendToPc' and method 'onViewClicked'");
    target.llSendToPc = Utils.castView(view, R.id.ll_send_to_pc, "field 'llSendToPc'", LinearLayout.class);
    llSendToPcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llHasPay = Utils.findRequiredViewAsType(source, R.id.ll_has_pay, "field 'llHasPay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_cancel_order, "field 'llCancelOrder' and method 'onViewClicked'");
    target.llCancelOrder = Utils.castView(view, R.id.ll_cancel_order, "field 'llCancelOrder'", LinearLayout.class);
    llCancelOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pay_order, "field 'llPayOrder' and method 'onViewClicked'");
    target.llPayOrder = Utils.castView(view, R.id.ll_pay_order, "field 'llPayOrder'", LinearLayout.class);
    llPayOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llNotPay = Utils.findRequiredViewAsType(source, R.id.ll_not_pay, "field 'llNotPay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResumeOrderDetailsActivity target = this.target;
    // A second unbind fails here instead of on the View fields already cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvResume = null;
    target.tvOrderSn = null;
    target.tvOrderStatus = null;
    target.tvCreateTime = null;
    target.llSendToPc = null;
    target.llHasPay = null;
    target.llCancelOrder = null;
    target.llPayOrder = null;
    target.llNotPay = null;

    // Detaching the listeners drops their captured reference to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llSendToPcView.setOnClickListener(null);
    llSendToPcView = null;
    llCancelOrderView.setOnClickListener(null);
    llCancelOrderView = null;
    llPayOrderView.setOnClickListener(null);
    llPayOrderView = null;
  }
}
