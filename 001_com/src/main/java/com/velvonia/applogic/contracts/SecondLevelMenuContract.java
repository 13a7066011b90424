/*
 * Declares a menu screen contract in which the presenter handles an Intent and restores from a
 * Bundle, and the view starts or navigates to Intents and supplies a Context.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velvonia.library.mvp.BaseView;

public interface SecondLevelMenuContract {

    interface View extends BaseView {
        void startIntent(Intent intent);

        void navigateTo(Intent intent);

        Context getContext();
    }

    interface ActionsListener {

        void handleIntent(Intent intent);

        void restoreState(Bundle savedInstanceState);
    }

}
