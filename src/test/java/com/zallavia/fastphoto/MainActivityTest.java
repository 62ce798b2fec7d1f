/*
 * Drives MainActivity's tabs and the screens they lead to: the home grid of sizes, the order tab
 * with its order-type entries and web-based order list, and the help tab's links and cache
 * clearing. Fragment visibility is checked through the fragment manager, and started activities
 * are read from the shadow's queue with next. Sign-in goes through AppTest.signIn, and its result
 * is then fed back to MainActivity as if LoginActivity had returned.
 */
package com.zallavia.fastphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import com.zallavia.fastphoto.activity.AboutActivity;
import com.zallavia.fastphoto.activity.LoginActivity;
import com.zallavia.fastphoto.activity.MainActivity;
import com.zallavia.fastphoto.activity.ResumeOrderDetailsActivity;
import com.zallavia.fastphoto.activity.SearchActivity;
import com.zallavia.fastphoto.activity.WebViewActivity;
import com.zallavia.fastphoto.app.AppConst;
import com.zallavia.fastphoto.fragment.OrderFragment;
import com.zallavia.fastphoto.fragment.OrderListFragment;
import com.zallavia.fastphoto.fragment.PhotoHomeFragment;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    /**
     * Fragments of other tabs may stay added while hidden, so a fragment counts as shown only if
     * it has the given type and is not hidden.
     */
    private static boolean shows(MainActivity main, Class<?> type) {
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && !fragment.isHidden()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens MainActivity on the order tab; the idle call lets the fragment change commit before
     * the caller looks.
     */
    private static MainActivity openOrders() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.tv_tab_order).performClick();
        idle();
        return main;
    }

    @Test
    public void startsOnHomeAndSwitchesTabs() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The home tab is the one shown first.
        assertTrue(shows(main, PhotoHomeFragment.class));
        main.findViewById(R.id.tv_tab_order).performClick();
        idle();
        assertTrue(shows(main, OrderFragment.class));
        assertFalse(shows(main, PhotoHomeFragment.class));
        // loadOrderList puts the list fragment in place of the order index, and the back key then
        // returns to the index instead of leaving the activity.
        main.loadOrderList(1);
        idle();
        assertTrue(shows(main, OrderListFragment.class));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(shows(main, OrderFragment.class));
        assertFalse(shows(main, OrderListFragment.class));
        main.findViewById(R.id.tv_tab_helper).performClick();
        idle();
        // The helper tab is recognised by its clear-cache text being on screen.
        assertTrue(main.findViewById(R.id.tv_clear).isShown());
    }

    @Test
    public void homeGridOpensSearchWithTheTappedName() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        GridView grid = main.findViewById(R.id.gv_id_photos);
        // The grid has one cell per entry in AppConst.Specifications; each item is a map, and its
        // thumb is a drawable id.
        assertEquals(AppConst.Specifications.size(), grid.getAdapter().getCount());
        assertEquals(R.drawable.ic_spec_2, ((Map<?, ?>) grid.getAdapter().getItem(1)).get("thumb"));
        shadowOf(grid).performItemClick(1);
        Intent search = next(main);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // Tapping item 1 passes that size's name as the keyword, while the more-sizes button
        // passes an empty keyword.
        assertEquals("小一寸", search.getStringExtra("keyword"));
        main.findViewById(R.id.iv_more_spec).performClick();
        assertEquals("", next(main).getStringExtra("keyword"));
    }

    @Test
    public void orderIndexSignsInFirstThenShowsTheList() throws Exception {
        MainActivity main = openOrders();
        // Tapping an order type while signed out opens LoginActivity instead of the list.
        main.findViewById(R.id.rl_my_resume).performClick();
        Intent login = next(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        signIn("index", "secret");
        // Returns RESULT_OK with no data after signIn has set the user, so MainActivity goes on to
        // the list for the tapped type.
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        idle();
        assertTrue(shows(main, OrderListFragment.class));
        // The list title follows the entry tapped: back returns to the index, where the print
        // entry gives a different title.
        assertEquals("我的简历", ((TextView) main.findViewById(R.id.tv_order_type)).getText().toString());
        main.findViewById(R.id.iv_back).performClick();
        idle();
        main.findViewById(R.id.rl_my_print).performClick();
        idle();
        assertEquals("冲洗订单", ((TextView) main.findViewById(R.id.tv_order_type)).getText().toString());
    }

    @Test
    public void orderListShowsTheUsersOrdersAndOpensTheirDetails() throws Exception {
        signIn("lister", "secret");
        String token = AppConst.User.getToken();
        // Creates a type 3 order directly on the server, so the list has an order to show.
        call("https://www.orders.example/Api/Photo/create_order?type=3&title=CV&content=cv&token=" + token);
        MainActivity main = openOrders();
        main.loadOrderList(3);
        idle();
        WebView web = main.findViewById(R.id.wv_order_list);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String url = shadowOf(web).getLastLoadedUrl();
        // The list is a web page loaded with the order type and the user's token in its query.
        assertEquals("https://www.photoapp.example/index.php?a=order_list&type=3&token=" + token, url);
        String page = call(url);
        String link = page.substring(page.indexOf("http://"), page.indexOf("\">"));
        // The client intercepts an order-details link and starts ResumeOrderDetailsActivity
        // instead, using the number after the link's last '=' as the id.
        client.shouldOverrideUrlLoading(web, link);
        Intent details = next(main);
        assertEquals(ResumeOrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(Long.parseLong(link.substring(link.lastIndexOf('=') + 1)), details.getLongExtra("orderId", 0));
        // A link that is not an order-details link is loaded in the WebView itself.
        client.shouldOverrideUrlLoading(web, "http://www.photoapp.example/index.php?a=shows&id=1");
        assertEquals("http://www.photoapp.example/index.php?a=shows&id=1", shadowOf(web).getLastLoadedUrl());
        main.findViewById(R.id.iv_refresh).performClick();
        // Refresh reloads the current page rather than loading a new URL.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // Simulates a failed load: an error received between start and finish makes the finished
        // page show a dialog.
        client.onPageStarted(web, url, null);
        client.onReceivedError(web, -2, "offline", url);
        client.onPageFinished(web, url);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void helpOpensStrategyAndAboutAndClearsTheCache() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // A 2048-byte file in the cache directory gives the cleaner something to delete.
        File cached = new File(main.getCacheDir(), "photo");
        Files.write(cached.toPath(), new byte[2048]);
        main.findViewById(R.id.tv_strategy).performClick();
        Intent strategy = next(main);
        assertEquals(WebViewActivity.class.getName(), strategy.getComponent().getClassName());
        assertEquals("拍照策略", strategy.getStringExtra("title"));
        main.findViewById(R.id.tv_about).performClick();
        assertEquals(AboutActivity.class.getName(), next(main).getComponent().getClassName());
        main.findViewById(R.id.tv_clear).performClick();
        // Clearing asks for confirmation first, and confirm presses the dialog's positive button.
        confirm();
        assertFalse(cached.exists());
        // After clearing, the cache size reads 0B and a done toast appears.
        assertEquals("0B", ((TextView) main.findViewById(R.id.tv_cache_data)).getText().toString());
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
    }
}
