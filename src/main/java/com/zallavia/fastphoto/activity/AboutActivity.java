/*
 * Shows the about layout and holds no logic of its own. Tapping the back icon finishes the
 * activity and returns to the screen beneath it.
 */
package com.zallavia.fastphoto.activity;

import android.os.Bundle;
import android.view.View;

import com.zallavia.fastphoto.R;

public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
