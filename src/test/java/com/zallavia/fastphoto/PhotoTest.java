/*
 * Follows a photo from choosing a size and a picture, through the server's processing, to preview,
 * saving, print checkout and payment, and also checks sign-in by password. makePhoto and preview
 * from AppTest leave the made photo in AppConst. Saving and checkout both end by starting
 * PayActivity, and awaitOrder reads the OrderInfo extra that start carries. PayClient's test
 * switch decides whether a payment reports success.
 */
package com.zallavia.fastphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zallavia.fastphoto.activity.CheckOutPrintOrder;
import com.zallavia.fastphoto.activity.LoginActivity;
import com.zallavia.fastphoto.activity.MainActivity;
import com.zallavia.fastphoto.activity.PayActivity;
import com.zallavia.fastphoto.activity.PreviewActivity;
import com.zallavia.fastphoto.activity.PrintOrderDetailsActivity;
import com.zallavia.fastphoto.activity.SearchActivity;
import com.zallavia.fastphoto.app.App;
import com.zallavia.fastphoto.app.AppConst;
import com.zallavia.fastphoto.billing.PayClient;
import com.zallavia.fastphoto.model.OrderInfo;
import com.zallavia.fastphoto.widget.NetImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PhotoTest extends AppTest {

    /**
     * Waits for the asynchronous order creation to start PayActivity, then returns the order it
     * carries as a serializable extra.
     */
    private static OrderInfo awaitOrder(Activity activity) throws InterruptedException {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = next(activity);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        return (OrderInfo) pay.getSerializableExtra("orderInfo");
    }

    @Test
    public void aChosenSizeAndPictureMakeThePhotoThatThePreviewShows() throws Exception {
        SearchActivity search = makePhoto("一寸", true);
        // Three sizes match the keyword, and tapping the first one selects the size with id 1.
        assertEquals(3, ((ListView) search.findViewById(R.id.lv_specs)).getCount());
        assertEquals(1, AppConst.SelectedSpecification.getId());
        await(() -> shadowOf(search).peekNextStartedActivity() != null);
        PreviewActivity preview = start(PreviewActivity.class, next(search));
        NetImageView photo = preview.findViewById(R.id.iv_result);
        await(() -> photo.getDrawable() != null);
        // The made photo for size 1 is 295 px wide, even though the uploaded picture is 600 px
        // wide.
        assertEquals(295, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aFileThatIsNoPictureShowsTheServersMessage() throws Exception {
        // An empty keyword and a text file: the server refuses, its message arrives as a toast,
        // and no preview is started.
        SearchActivity search = makePhoto("", false);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("无法制作该照片", ShadowToast.getTextOfLatestToast());
        assertNull(next(search));
    }

    @Test
    public void previewSavesAfterSignInAndPrintsRemakesAndCloses() throws Exception {
        PreviewActivity preview = preview();
        // Saving while signed out opens LoginActivity; after signIn, the RESULT_OK lets the
        // preview go on and create the order.
        click(preview, R.id.ll_save);
        Intent login = next(preview);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        signIn("saver", "secret");
        shadowOf(preview).receiveResult(login, Activity.RESULT_OK, null);
        OrderInfo order = awaitOrder(preview);
        assertEquals(1, order.getType());
        // A type 1 order comes to 5.0.
        assertEquals(5.0, order.getAmount(), 0);
        // With the print file names cleared, saving again still gives a type 1 order.
        AppConst.IdPhotoResult.getFile_name_print().clear();
        AppConst.IdPhotoResult.getFile_name_print_wm().clear();
        click(preview, R.id.ll_save);
        assertEquals(1, awaitOrder(preview).getType());
        click(preview, R.id.ll_print);
        assertEquals(CheckOutPrintOrder.class.getName(), next(preview).getComponent().getClassName());
        // Remake asks for confirmation and then starts MainActivity; back then finishes the
        // preview.
        click(preview, R.id.tv_remake);
        confirm();
        assertEquals(MainActivity.class.getName(), next(preview).getComponent().getClassName());
        click(preview, R.id.iv_back);
        assertTrue(preview.isFinishing());
    }

    @Test
    public void signInKeepsTheUserAndRefusesAnotherPassword() throws Exception {
        LoginActivity login = signIn("alice", "right");
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(App.isLogin());
        // Calling signOut directly drops the user; the account keeps its first password, so a
        // different one is refused.
        signOut();
        LoginActivity refused = signIn("alice", "wrong");
        assertFalse(refused.isFinishing());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(App.isLogin());
    }

    @Test
    public void checkoutCreatesThePrintOrderOrShowsTheRefusal() throws Exception {
        // preview runs before signIn so that AppConst holds a made photo for the checkout to
        // order.
        preview();
        signIn("printer", "secret");
        CheckOutPrintOrder checkout = Robolectric.setupActivity(CheckOutPrintOrder.class);
        ((EditText) checkout.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) checkout.findViewById(R.id.et_address)).setText("1 Road");
        ((EditText) checkout.findViewById(R.id.et_quantity)).setText("2");
        click(checkout, R.id.cb_urgent);
        // The receiver is still empty, so the form is refused with a toast and no order is made.
        click(checkout, R.id.btn_submit);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请填写收件人、手机号和地址", ShadowToast.getTextOfLatestToast());
        ((EditText) checkout.findViewById(R.id.et_receiver)).setText("Li");
        click(checkout, R.id.btn_submit);
        OrderInfo order = awaitOrder(checkout);
        assertEquals(2, order.getType());
        // Quantity 2 with urgent comes to 35.0.
        assertEquals(35.0, order.getAmount(), 0);
    }

    @Test
    public void payOpensTheOrderOnlyWhenTheProviderAnswersPaid() {
        // The order is built from lenient JSON instead of coming from the server; its amount of 35
        // shows as ￥35.00.
        OrderInfo order = new Gson().fromJson("{id:7,type:2,orderSn:'FP100007',amount:35}", OrderInfo.class);
        PayActivity pay = start(PayActivity.class, new Intent().putExtra("orderInfo", order));
        assertEquals("￥35.00", ((TextView) pay.findViewById(R.id.tv_amount)).getText().toString());
        click(pay, R.id.btn_pay);
        // After signOut, setPaidForTest is false, so paying shows a not-completed toast and the
        // screen stays open.
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        PayClient.setPaidForTest(true);
        click(pay, R.id.btn_pay);
        // Once paid, PayActivity opens the print details for this type 2 order, passing id 7 and
        // from pay.
        Intent details = next(pay);
        assertEquals(PrintOrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(7, details.getLongExtra("orderId", 0));
        assertEquals("pay", details.getStringExtra("from"));
    }
}
