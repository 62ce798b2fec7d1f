/*
 * Application class whose only logic is the sign-in check that screens call before token-bound
 * requests.
 */
package com.zallavia.fastphoto.app;

import android.app.Application;
import android.text.TextUtils;

public class App extends Application {

    /** Signed in once the server has given the user a token. */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(AppConst.User.getToken());
    }
}
