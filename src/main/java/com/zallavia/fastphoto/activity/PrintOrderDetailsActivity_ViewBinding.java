/*
 * Connects the views of PrintOrderDetailsActivity to its fields and sends clicks on four of them
 * to the activity's onViewClicked. The constructor looks each view up by id under a root view,
 * casts it to the field's type and stores it in the activity. For the four clickable views it also
 * keeps the View in a private field so that unbind can detach the listeners later. unbind clears
 * the activity's fields and those listeners, and it may run only once: a second call throws.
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

public class PrintOrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings have already been cleared.
   */
  private PrintOrderDetailsActivity target;

  /**
   * Kept apart from target.ivBack because unbind nulls the activity's fields first, so these
   * references are what remain for detaching the click listeners.
   */
  private View ivBackView;

  private View llCancelOrderView;

  private View llPayOrderView;

  private View llContinueView;

  @UiThread
  public PrintOrderDetailsActivity_ViewBinding(PrintOrderDetailsActivity target) {
    // Uses the window's decor view as the root, so the lookup covers the whole activity content;
    // the content view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrintOrderDetailsActivity_ViewBinding(final PrintOrderDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string goes into the exception thrown when no view has this id, naming both
    // the field and the click method that depend on it.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handlers are found and cast in one step, and no separate View reference
    // is kept for them.
    target.tvOrderSn = Utils.findRequiredViewAsType(source, R.id.tv_order_sn, "field 'tvOrderSn'", TextView.class);
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", TextView.class);
    target.tvReceiverUsername = Utils.findRequiredViewAsType(source, R.id.tv_receiver_username, "field 'tvReceiverUsername'", TextView.class);
    target.tvReceiverAddress = Utils.findRequiredViewAsType(source, R.id.tv_receiver_address, "field 'tvReceiverAddress'", TextView.class);
    target.tvReceiverPhone = Utils.findRequiredViewAsType(source, R.id.tv_receiver_phone, "field 'tvReceiverPhone'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvShippingFee = Utils.findRequiredViewAsType(source, R.id.tv_shipping_fee, "field 'tvShippingFee'", TextView.class);
    target.tvPayable = Utils.findRequiredViewAsType(source, R.id.tv_payable, "field 'tvPayable'", TextView.class);
    target.llNotShipping = Utils.findRequiredViewAsType(source, R.id.ll_not_shipping, "field 'llNotShipping'", LinearLayout.class);
    target.tvShippingName = Utils.findRequiredViewAsType(source, R.id.tv_shipping_name, "field 'tvShippingName'", TextView.class);
    target.tvShippingCode = Utils.findRequiredViewAsType(source, R.id.tv_shipping_code, "field 'tvShippingCode'", TextView.class);
    target.llShippingInfo = Utils.findRequiredViewAsType(source, R.id.ll_shipping_info, "field 'llShippingInfo'", LinearLayout.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    // Same pattern as the back icon: all four listeners call the same onViewClicked, which tells
    // them apart by the clicked view's id.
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
    target.llHasPay = Utils.findRequiredViewAsType(source, R.id.ll_has_pay, "field 'llHasPay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_continue, "field 'llContinue' and method 'onViewClicked'");
    target.llContinue = Utils.castView(view, R.id.ll_continue, "field 'llContinue'", LinearLayout.class);
    llContinueView = view;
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
    PrintOrderDetailsActivity target = this.target;
    // Guards against a second unbind, which would otherwise dereference the View fields already
    // set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so any call made after this point sees the cleared
    // state.
    this.target = null;

    target.ivBack = null;
    target.tvOrderSn = null;
    target.tvQuantity = null;
    target.tvReceiverUsername = null;
    target.tvReceiverAddress = null;
    target.tvReceiverPhone = null;
    target.tvAmount = null;
    target.tvShippingFee = null;
    target.tvPayable = null;
    target.llNotShipping = null;
    target.tvShippingName = null;
    target.tvShippingCode = null;
    target.llShippingInfo = null;
    target.llInfo = null;
    target.llCancelOrder = null;
    target.llPayOrder = null;
    target.llNotPay = null;
    target.llHasPay = null;
    target.llContinue = null;

    // Removing the listeners matters because each anonymous listener captures target, and leaving
    // them on the views would keep the activity reachable after unbind.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llCancelOrderView.setOnClickListener(null);
    llCancelOrderView = null;
    llPayOrderView.setOnClickListener(null);
    llPayOrderView = null;
    llContinueView.setOnClickListener(null);
    llContinueView = null;
  }
}
