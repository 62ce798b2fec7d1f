/*
 * Carries one order between screens. Gson fills it from the server's JSON by field name, and being
 * Serializable lets PayActivity receive it as an intent extra. Its fields cover the pay data that
 * every type has, plus download, recipient and shipping details that only some types fill. It has
 * getters only and no setters.
 */
package com.zallavia.fastphoto.model;

import java.io.Serializable;

/** An order; type 1 e-photo, 2 prints, 3 résumé. */
public class OrderInfo implements Serializable {

    private long id;
    private int type;
    private String orderSn;
    /**
     * PayActivity shows it to two decimals and passes it to PayClient unchanged.
     */
    private double amount;
    private int payStatus;
    private String createTime;
    private String title;
    private String downloadUrl;
    private int quantity;
    private boolean urgent;
    private String receiver;
    private String linkPhone;
    private String address;
    private String shippingName;
    private String shippingCode;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public double getAmount() {
        return amount;
    }

    /** 1 once paid. */
    public int getPayStatus() {
        return payStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getQuantity() {
        return quantity;
    }

    public boolean isUrgent() {
        return urgent;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public String getAddress() {
        return address;
    }

    public String getShippingName() {
        return shippingName;
    }

    public String getShippingCode() {
        return shippingCode;
    }
}
