/*
 * Connects a screen listing macrocategories to logic that loads them: loadMacrocategories leads
 * either to showCategories with the response or to showCategoriesError with the error.
 */
package com.velvonia.applogic.contracts.smartsave;

import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.userCategories.ErrorUserCategories;
import com.velvonia.model.networking.services.userCategories.ResponseUserCategories;

public interface SmartSaveMacrocategoryContracts {

        interface View extends BaseView {
            @UiThread
            void showLoading();

            @UiThread
            void hideLoading();

            void showCategories(ResponseUserCategories response);

            void showCategoriesError(ErrorUserCategories errorUserCategories);
        }

        interface ActionsListener {
            void loadMacrocategories(Context context);
        }

}
