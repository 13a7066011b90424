/*
 * Lets a presenter read Context and Location from the View, and takes a login result as a String
 * through onLoginResult.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;
import android.location.Location;

import com.velvonia.library.mvp.BaseView;

public interface LoginEsitoContract {
    interface View extends BaseView {

        Context getContext();

        Location getLocation();
    }

    interface ActionsListener {

        void onLoginResult(String result);
    }
}
