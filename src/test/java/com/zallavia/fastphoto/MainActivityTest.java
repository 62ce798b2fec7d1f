package com.zallavia.fastphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;

import com.zallavia.fastphoto.activity.MainActivity;
import com.zallavia.fastphoto.fragment.OrderFragment;
import com.zallavia.fastphoto.fragment.OrderListFragment;
import com.zallavia.fastphoto.fragment.PhotoHomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

    private static boolean shows(MainActivity main, Class<?> fragment) {
        for (android.app.Fragment shown : main.getFragmentManager().getFragments()) {
            if (fragment.isInstance(shown) && !shown.isHidden()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startsOnHomeAndSwitchesTabs() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertTrue(shows(main, PhotoHomeFragment.class));
        main.findViewById(R.id.tv_tab_order).performClick();
        idle();
        assertTrue(shows(main, OrderFragment.class));
        assertFalse(shows(main, PhotoHomeFragment.class));
        main.loadOrderList(1);
        idle();
        assertTrue(shows(main, OrderListFragment.class));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(shows(main, OrderFragment.class));
        assertFalse(shows(main, OrderListFragment.class));
        main.findViewById(R.id.tv_tab_helper).performClick();
        idle();
        assertTrue(main.findViewById(R.id.tv_clear).isShown());
    }
}
