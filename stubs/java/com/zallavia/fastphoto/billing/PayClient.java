package com.zallavia.fastphoto.billing;

/**
 * Stand-in for the payment provider's SDK, which is not rebuilt here: every payment answers
 * unpaid unless a test has set the answer. The provider's notice to the server is a separate
 * call that tests make on the server stand-in.
 */
public final class PayClient {

    private static boolean paid;

    /** For tests only. */
    public static void setPaidForTest(boolean answer) {
        paid = answer;
    }

    /** Returns whether the order was paid. */
    public static boolean pay(String orderSn, double amount) {
        return paid;
    }
}
