/*
 * Links the moneybox macrocategory screen to its presenter, which loads the user categories for
 * the View to show.
 */
package com.velvonia.applogic.contracts.moneybox;

import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.userCategories.ResponseUserCategories;

public interface MoneyBoxMacrocategoryContracts {
    interface View extends BaseView {
        @UiThread
        void showProgress();

        void showCategories(ResponseUserCategories userCategories);

        @UiThread
        void hideProgress();
    }

    interface ActionsListener {
        void loadCategories(Context context);
    }
}
