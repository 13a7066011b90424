/*
 * Contract for editing a contact's spending limits: the listener loads and saves limits, and the
 * view shows a loader, errors, the result, or hands off to certification or an OTS input step.
 */
package com.velvonia.applogic.contracts.adressbook;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Contatto;
import com.velvonia.model.networking.services.certifyContactSimulation.ResponseCertificaSimulationNetwork;

public interface EditContactLimitsContracts {
    interface View extends BaseView {
        void showAllValuesZeroError();

        void showNetworkError();

        void startCertificazione(Contatto contatto);

        void showLoader();

        void onModifyContactDone(Contatto contatto);

        void dismissLoader();

        /**
         * Receives the certification simulation response together with the contact, so the OTS
         * input step has both.
         */
        void addOtsInputFragment(ResponseCertificaSimulationNetwork response, Contatto contatto);
    }

    interface ActionsListener extends InterfaceBusPresenter {
        void loadContactLimits(Context context, Contatto contact);

        /**
         * The four limits are primitive ints, so they cannot be null; showAllValuesZeroError is
         * the View's dedicated callback for these values.
         */
        void saveContactLimits(Contatto contact, int day, int week, int month, int singlePayment);
    }
}
