/*
 * Checks the three order-details screens, for photo, print and resume orders. The orders are made
 * directly on the server with AppTest.create and moved through payment and shipping by calls that
 * act for the outside world. Each screen is opened with details, and the test waits for the
 * server's reply before reading views, because the load is asynchronous. Each test ends by opening
 * an unknown id to check that the failure dialog closes the screen.
 */
package com.zallavia.fastphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zallavia.fastphoto.activity.LocalOrderDetailsActivity;
import com.zallavia.fastphoto.activity.MainActivity;
import com.zallavia.fastphoto.activity.PayActivity;
import com.zallavia.fastphoto.activity.PrintOrderDetailsActivity;
import com.zallavia.fastphoto.activity.ResumeOrderDetailsActivity;
import com.zallavia.fastphoto.app.AppConst;
import com.zallavia.fastphoto.model.IdPhotoInfo;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class OrderDetailsTest extends AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Class name of the next started activity; it throws NullPointerException, and so fails the
     * test, when no activity was started.
     */
    private static String started(Activity activity) {
        return next(activity).getComponent().getClassName();
    }

    /**
     * Marks the order paid on the server, as a payment notification would.
     */
    private static void paid(long id) throws Exception {
        call("http://www.orders.example/Api/Photo/pay_notify?id=" + id);
    }

    @Test
    public void ePhotoDetailsShowTheOrderAndPayUntilPaid() throws Exception {
        signIn("viewer", "secret");
        preview();
        // The preview leaves the made photo in AppConst.IdPhotoResult, and its first plain and
        // watermarked file names go into the order.
        IdPhotoInfo photo = AppConst.IdPhotoResult;
        String query = "type=1&spec=1&photo_name=" + photo.getFile_name().get(0) + "&photo_name_wm=" + photo.getFile_name_wm().get(0);
        long id = create(query);
        LocalOrderDetailsActivity unpaid = details(LocalOrderDetailsActivity.class, id, "");
        // The pay button shows only once the order has loaded as unpaid.
        await(() -> unpaid.findViewById(R.id.ll_pay_order).isShown());
        // The order number is FP followed by 100000 plus the id, so id 7 gives FP100007.
        assertEquals("FP" + (100000 + id), text(unpaid, R.id.tv_order_sn));
        assertEquals("未支付", text(unpaid, R.id.tv_order_status));
        click(unpaid, R.id.ll_pay_order);
        assertEquals(PayActivity.class.getName(), started(unpaid));
        paid(id);
        // A new screen is opened so the order is loaded again after the paid call.
        LocalOrderDetailsActivity done = details(LocalOrderDetailsActivity.class, id, "");
        await(() -> text(done, R.id.tv_order_status).equals("已支付"));
        assertFalse(done.findViewById(R.id.ll_pay_order).isShown());
        assertLoadFails(LocalOrderDetailsActivity.class);
    }

    @Test
    public void printDetailsShowShippingAndPaymentCancelAndGoHome() throws Exception {
        signIn("shopper", "secret");
        preview();
        // Quantity 2 with urgent set; the screen below shows ￥35.00 payable, the same total the
        // checkout test gets for these choices.
        String query = "type=2&spec=1&quantity=2&urgent=1&receiver=Li&phone=138&address=Road&print_name="
                + AppConst.IdPhotoResult.getFile_name_print().get(0);
        // Opened with from set to pay, as PayActivity does.
        PrintOrderDetailsActivity unpaid = details(PrintOrderDetailsActivity.class, create(query), "pay");
        await(() -> unpaid.findViewById(R.id.ll_not_pay).isShown());
        assertEquals("Li", text(unpaid, R.id.tv_receiver_username));
        assertEquals("￥35.00", text(unpaid, R.id.tv_payable));
        assertEquals("是", text(unpaid, R.id.tv_shipping_fee));
        // Shipping details stay hidden while the order is unpaid.
        assertFalse(unpaid.findViewById(R.id.ll_shipping_info).isShown());
        click(unpaid, R.id.ll_pay_order);
        assertEquals(PayActivity.class.getName(), started(unpaid));
        // Cancelling asks for confirmation; afterwards neither the unpaid nor the paid button row
        // is shown.
        click(unpaid, R.id.ll_cancel_order);
        confirm();
        await(() -> !unpaid.findViewById(R.id.ll_not_pay).isShown());
        assertFalse(unpaid.findViewById(R.id.ll_has_pay).isShown());
        unpaid.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), started(unpaid));

        // A second order is paid and shipped on the server, so the screen shows the paid layout
        // with its tracking code.
        long id = create(query);
        paid(id);
        call("http://www.orders.example/Api/Photo/ship?shipping_name=SF&shipping_code=SF123&id=" + id);
        PrintOrderDetailsActivity shipped = details(PrintOrderDetailsActivity.class, id, "");
        await(() -> shipped.findViewById(R.id.ll_has_pay).isShown());
        assertEquals("SF123", text(shipped, R.id.tv_shipping_code));
        assertFalse(shipped.findViewById(R.id.ll_not_shipping).isShown());
        click(shipped, R.id.ll_continue);
        assertEquals(MainActivity.class.getName(), started(shipped));
        assertLoadFails(PrintOrderDetailsActivity.class);
    }

    @Test
    public void resumeDetailsSendTheFileToPcAndCancel() throws Exception {
        signIn("writer", "secret");
        // The content becomes the file sent to the PC; + is a space in a query, so the file holds
        // "my resume".
        long id = create("type=3&title=CV&content=my+resume");
        paid(id);
        ResumeOrderDetailsActivity done = details(ResumeOrderDetailsActivity.class, id, "");
        await(() -> done.findViewById(R.id.ll_has_pay).isShown());
        assertEquals("CV", text(done, R.id.tv_resume));
        click(done, R.id.ll_send_to_pc);
        // The file is written before the share chooser starts, so the test waits for that start.
        await(() -> shadowOf(done).peekNextStartedActivity() != null);
        Intent chooser = next(done);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose stream extra is the file's URI.
        Uri file = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("my resume", new String(Files.readAllBytes(Paths.get(file.getPath()))));

        ResumeOrderDetailsActivity unpaid = details(ResumeOrderDetailsActivity.class, create("type=3&title=CV&content=x"), "");
        await(() -> unpaid.findViewById(R.id.ll_not_pay).isShown());
        click(unpaid, R.id.ll_cancel_order);
        confirm();
        // Cancelling an unpaid resume order keeps the screen open and changes its status to
        // cancelled.
        await(() -> text(unpaid, R.id.tv_order_status).equals("已取消"));
        assertLoadFails(ResumeOrderDetailsActivity.class);
    }
}
