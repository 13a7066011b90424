/*
 * Couples a Smartsave detail screen to a presenter that also extends InterfaceBusPresenter.
 * loadDetail works on one Rapporto, and the view can show moneybox info, plans, rates, an empty
 * state or an error. loadRates needs a plan payload of the same type that showPlans receives, so
 * plans must be on hand before rates are asked for.
 */
package com.velvonia.applogic.contracts.smartsave;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfoPayload;
import com.velvonia.model.networking.services.smartsave.getListaPiani.ResponseGetListaPianiSmartsavePayload;
import com.velvonia.model.networking.services.smartsave.getListaRateSmartsave.ResponseGetListaRateSmartsavePayload;

public interface SmartsaveDetailContracts {


    interface View extends BaseView {

        void showLoading();

        void showError();

        void hideLoading();

        void showEmptyState();

        /**
         * Plans and rates each have their own visibility switch, separate from the data they show.
         */
        void setPlansVisible(boolean visible);

        void showPlans(ResponseGetListaPianiSmartsavePayload response);

        void setRatesVisible(boolean visible);

        void showRates(ResponseGetListaRateSmartsavePayload rates);

        void showMoneyboxInfo(ResponseGetMoneyBoxInfoPayload response);

    }

    interface ActionsListener extends InterfaceBusPresenter {

        void loadDetail(Context context, Rapporto rapporto);

        /**
         * Takes a plain account number and a subservice rather than a Rapporto.
         */
        void withdrawOrDeposit(Context context, String accountNumber, String subservice);

        void loadRates(Context context, Rapporto rapporto, ResponseGetListaPianiSmartsavePayload piani);

    }

}
