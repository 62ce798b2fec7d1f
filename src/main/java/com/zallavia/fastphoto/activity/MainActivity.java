/*
 * Hosts four fragments stacked in one container and switches between them by hiding the current
 * one and showing another, so each keeps its state while hidden. The orders tab shows either the
 * order index or the order list, whichever orderTab points to. Fragments call loadOrderList and
 * changeToOrderIndex to swap it. current tracks the visible fragment, both for hiding it and for
 * routing the back key to the order list.
 */
package com.zallavia.fastphoto.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zallavia.fastphoto.R;
import com.zallavia.fastphoto.fragment.HelperFragment;
import com.zallavia.fastphoto.fragment.OrderFragment;
import com.zallavia.fastphoto.fragment.OrderListFragment;
import com.zallavia.fastphoto.fragment.PhotoHomeFragment;

/** The launcher: tabs for home, orders (the index, or the order list in its place) and help. */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private final PhotoHomeFragment homeFragment = PhotoHomeFragment.newInstance();
    private final OrderFragment orderFragment = OrderFragment.newInstance();
    private final OrderListFragment orderListFragment = OrderListFragment.newInstance();
    private final HelperFragment helperFragment = HelperFragment.newInstance();

    /** What the orders tab shows. */
    private Fragment orderTab = orderFragment;
    private Fragment current = homeFragment;
    private View selectedTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // All four are added once, with all but home hidden, so later switches only hide and show
        // and never recreate views.
        getFragmentManager().beginTransaction()
                .add(R.id.fl_content, homeFragment)
                .add(R.id.fl_content, orderFragment).hide(orderFragment)
                .add(R.id.fl_content, orderListFragment).hide(orderListFragment)
                .add(R.id.fl_content, helperFragment).hide(helperFragment)
                .commit();
        findViewById(R.id.tv_tab_order).setOnClickListener(this);
        findViewById(R.id.tv_tab_helper).setOnClickListener(this);
        selectedTab = findViewById(R.id.tv_tab_home);
        selectedTab.setOnClickListener(this);
        selectedTab.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        // Clears the old tab's selected state before marking the tapped one, so exactly one tab
        // looks selected.
        selectedTab.setSelected(false);
        selectedTab = v;
        v.setSelected(true);
        switch (v.getId()) {
            case R.id.tv_tab_home:
                show(homeFragment);
                break;
            case R.id.tv_tab_order:
                show(orderTab);
                break;
            case R.id.tv_tab_helper:
                show(helperFragment);
                break;
        }
    }

    /**
     * current must always name the visible fragment, because the next switch hides exactly that
     * one.
     */
    private void show(Fragment fragment) {
        getFragmentManager().beginTransaction().hide(current).show(fragment).commit();
        current = fragment;
    }

    /**
     * Makes the list the orders tab's content until changeToOrderIndex is called, shows it at
     * once, then asks it to load orders of the given type.
     */
    public void loadOrderList(int type) {
        orderTab = orderListFragment;
        show(orderListFragment);
        orderListFragment.loadOrderList(type);
    }

    public void changeToOrderIndex() {
        orderTab = orderFragment;
        show(orderFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the list is visible, the back key goes to the list, whose return value decides
        // whether it is consumed. Otherwise the activity's default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && current == orderListFragment) {
            return orderListFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
