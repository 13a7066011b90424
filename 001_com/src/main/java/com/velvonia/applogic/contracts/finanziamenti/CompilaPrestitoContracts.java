/*
 * Pairs a loan form view with a presenter that also extends InterfaceBusPresenter. The presenter
 * loads loan options and submits a request for a contract group and a selected loan id. The view
 * shows the contract with its loans, messages, a drawdown result with a tech payload and document
 * string, or network errors.
 */
package com.velvonia.applogic.contracts.finanziamenti;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.ContrattoCreditoRateale;
import com.velvonia.model.Prestito;
import com.velvonia.model.Tiraggio;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.common.TechPayload;

import java.util.List;

public interface CompilaPrestitoContracts {

    interface ActionsListener extends InterfaceBusPresenter
    {
        void loadLoanOptions(Context context);

        void submitLoanRequest(Context context, ContrattoCreditoRateale gruppoContratti, int prestioSelezionatoId, String fragmentTag);
    }

    interface View extends BaseView {
        void showLoanContract(final ContrattoCreditoRateale contrattiCredito, final List<Prestito>  prestiti);

        void showLoanMessage(final String message);

        void showDrawdownResult(final Tiraggio tiraggio, final TechPayload techPayload, final String docBase64);

        void showNetworkError(final ErrorNetwork error);

        void hideLoanProgress();

        void onLoanFormUnavailable();
    }
}
