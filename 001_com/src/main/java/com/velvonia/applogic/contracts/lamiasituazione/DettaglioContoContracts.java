/*
 * Connects a presenter that loads account details for an Activity with a view that shows them as a
 * DettaglioContoArray or hides the detail list.
 */
package com.velvonia.applogic.contracts.lamiasituazione;

import android.app.Activity;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.presentation.adapter.dettaglioConto.row_item.DettaglioContoArray;
import com.velvonia.presentation.adapter.dettaglioConto.row_item.HeaderDetailConto;

public interface DettaglioContoContracts {

    public interface ActionsListener extends InterfaceBusPresenter {

        void loadAccountDetails(final Activity activity);

        /**
         * Takes a header object the caller already holds, besides the Activity.
         */
        public void loadAccountHeaderDetail(Activity activity, HeaderDetailConto head);

    }

    public interface View extends BaseView {

        public void showAccountDetails(DettaglioContoArray arrayToShow);

        public void hideDetailList();

    }
}
