/*
 * Base for the app's Robolectric tests. PhotoServer starts once per test class, and sign-in and
 * payment state are reset before each test. The helpers drive screens the way a user would.
 * Network callbacks are posted to the main looper, so await keeps idling that looper until a
 * condition holds, and click and confirm idle it after each tap. signIn, makePhoto and preview
 * chain together to reach a made photo, while create and call talk to the server directly to set
 * up orders outside the app.
 */
package com.zallavia.fastphoto;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.lzy.okgo.OkGo;
import com.zallavia.fastphoto.activity.LoginActivity;
import com.zallavia.fastphoto.activity.PreviewActivity;
import com.zallavia.fastphoto.activity.SearchActivity;
import com.zallavia.fastphoto.app.AppConst;
import com.zallavia.fastphoto.billing.PayClient;
import com.zallavia.fastphoto.model.UserInfo;
import com.zallavia.fastphoto.stub.PhotoServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.Request;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Runs the app under Robolectric against the server stand-in, each test signed out. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest {

    /**
     * Runs once before a subclass's tests, so all tests in that class share one server and
     * whatever it has stored.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        PhotoServer.start();
    }

    /**
     * JUnit runs this before every test, so each test starts with an empty user and payment set to
     * not paid. Tests also call it directly to sign out partway through.
     */
    @Before
    public void signOut() {
        AppConst.User = new UserInfo();
        PayClient.setPaidForTest(false);
    }

    /** Runs the main looper, where the network's callbacks land, until done holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Allows at most 500 rounds of idling plus a 20 ms sleep, about 10,000 ms in all, for
        // okhttp's background threads to post their results. The final assert fails the test if
        // done still does not hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    public static void idle() {
        // Runs every task already queued on the main looper, including callbacks posted by network
        // threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view and lets the main looper run, as a user's next tap would find it. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Presses the positive button of the dialog shown last. */
    public static void confirm() {
        // Throws NullPointerException if no dialog has been shown yet, or if the latest dialog has
        // no such button.
        ShadowDialog.getLatestDialog().findViewById(me.drakeet.materialdialog.R.id.btn_p).performClick();
        idle();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume, so its views can be clicked
        // straight away.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static Intent next(Activity activity) {
        // Removes the intent from the shadow's queue, so each started activity is seen only once;
        // gives null when none was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Signs in through LoginActivity; an account's first sign-in sets its password. */
    public static LoginActivity signIn(String account, String password) throws InterruptedException {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Counting toasts before the click means a toast shown earlier in the test cannot end the
        // wait.
        int toasts = ShadowToast.shownToastCount();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // A successful sign-in finishes the login screen and a refused one shows a toast, so
        // either outcome ends the wait.
        await(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
        return login;
    }

    /** Picks the first size for the keyword in SearchActivity and gives it a picture: a drawn one, or not an image. */
    public static SearchActivity makePhoto(String keyword, boolean image) throws Exception {
        // The temp file is handed back as if a picker had chosen it; with image false it holds
        // plain text so that making the photo fails.
        File picture = File.createTempFile("picture", ".png");
        if (image) {
            // A blank 600 by 800 RGB image, written as PNG.
            ImageIO.write(new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB), "png", picture);
        } else {
            java.nio.file.Files.write(picture.toPath(), "not a picture".getBytes());
        }
        SearchActivity search = start(SearchActivity.class, new Intent().putExtra("keyword", keyword));
        // Tapping the first size starts a picking activity. Its intent is then answered with
        // RESULT_OK and the file's URI as data, as a picker would answer.
        shadowOf((ListView) search.findViewById(R.id.lv_specs)).performItemClick(0);
        Intent pick = next(search);
        shadowOf(search).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return search;
    }

    /** Makes a photo of the first size for "一寸" and opens its preview. */
    public static PreviewActivity preview() throws Exception {
        SearchActivity search = makePhoto("一寸", true);
        // The photo is made asynchronously, and SearchActivity starts the preview only once the
        // result has arrived.
        await(() -> shadowOf(search).peekNextStartedActivity() != null);
        // Launches PreviewActivity with the very intent SearchActivity started, so it gets the
        // same extras.
        return start(PreviewActivity.class, next(search));
    }

    /** Creates an order for the signed-in user as the server's create call takes it; returns its id. */
    public static long create(String query) throws Exception {
        // Uses the current user's token, so a user must be signed in first; the query carries the
        // order's fields.
        String json = call("https://www.photo-api.example/Api/Photo/create_order?token=" + AppConst.User.getToken() + "&" + query);
        // The greedy pattern keeps the digits after the last "id": in the reply, so
        // {"data":{"id":42}} gives 42. When there is no id, the whole string is left in place and
        // parseLong throws.
        return Long.parseLong(json.replaceAll(".*\"id\":(\\d+).*", "$1"));
    }

    /** Opens a details screen as the order list does. */
    public static <T extends Activity> T details(Class<T> type, long id, String from) {
        // Passes the order id as the long extra orderId and the opener as the string extra from.
        return start(type, new Intent().putExtra("orderId", id).putExtra("from", from));
    }

    /** A details screen for an id the server does not hold shows the dialog that closes it. */
    public static void assertLoadFails(Class<? extends Activity> type) throws InterruptedException {
        // Id 999 is used as an id the server does not hold.
        Activity details = details(type, 999, "");
        await(() -> ShadowDialog.getLatestDialog().findViewById(me.drakeet.materialdialog.R.id.btn_p) != null);
        confirm();
        // Pressing the dialog's positive button must close the details screen.
        assertTrue(details.isFinishing());
    }

    /** A call on the server stand-in that stands for what happens outside the app. */
    public static String call(String url) throws Exception {
        // A blocking okhttp call on the shared client that returns the body text; it does not go
        // through the main-thread callbacks that the app's requests use.
        return OkGo.getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }
}
