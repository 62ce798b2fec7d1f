/*
 * Shows the order index with three entries, each mapped to an order type: 1 for photos, 2 for
 * prints, 3 for resumes. A tap stores the type and asks the host MainActivity to show that list.
 * If the user is not logged in, LoginActivity is started for result instead, and a successful
 * login replays the load with the stored type. The host is cast to MainActivity, so it must be
 * one.
 */
package com.zallavia.fastphoto.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zallavia.fastphoto.R;
import com.zallavia.fastphoto.activity.LoginActivity;
import com.zallavia.fastphoto.activity.MainActivity;
import com.zallavia.fastphoto.app.App;

public class OrderFragment extends BaseFragment {

    private Context context;

    /**
     * Holds the last tapped type so it survives the login round trip; it stays 0 until a row is
     * tapped.
     */
    private int type;

    public static OrderFragment newInstance() {
        return new OrderFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View initView() {
        View contentView = View.inflate(getActivity(), R.layout.frag_order_index, null);
        contentView.findViewById(R.id.rl_my_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                // The type is assigned before this check so onActivityResult can still use it if
                // login interrupts the tap.
                if(checkIsLogin()) return;

                ((MainActivity)context).loadOrderList(type);
            }
        });

        contentView.findViewById(R.id.rl_my_print).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                if(checkIsLogin()) return;

                ((MainActivity)context).loadOrderList(type);
            }
        });

        contentView.findViewById(R.id.rl_my_resume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 3;
                if(checkIsLogin()) return;

                ((MainActivity)context).loadOrderList(type);
            }
        });

        return contentView;
    }

    /**
     * Returns true when it has started login, telling the caller to stop; request code 100 pairs
     * with the check in onActivityResult.
     */
    private boolean checkIsLogin() {
        if(!App.isLogin()) {
            startActivityForResult(new Intent(context, LoginActivity.class), 100);
            return true;
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as a cancelled login, leaves the list unloaded.
        if(requestCode == 100 && resultCode == Activity.RESULT_OK){
            ((MainActivity)context).loadOrderList(type);
        }
    }
}
