/*
 * Pairs an ActionsListener that opens or loads branch data with a View that shows a branch's
 * address or URL. The listener's variants range from no extra arguments up to a geo point,
 * province, code and address details. Every listener method takes a Context from its caller.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;

import com.velvonia.library.mvp.BaseView;

public interface FilialeOnlineContract {

    interface ActionsListener {

        void openBranchOnline(Context applicationContext);

        void openBranchOnlineWithCode(Context applicationContext, String mBCodice);

        void openBranchOnlineWithDetails(Context applicationContext, String addressNumber, String addressType, String description, String tpBranch);

        void loadBranches(Context applicationContext);

        void loadBranchesForCity(Context applicationContext, String province);

        void loadBranchesWithDetails(Context applicationContext, String geoPoint, String province, String bcodice, String addressNumber);
    }

    interface View extends BaseView {

        void showBranchInfo(String addressNumber, String address);

        void showBranchUrl(Context applicationContext, String url);
    }
}
