/*
 * Contract for the step before certifying a contact: the listener starts pre-certification or
 * certifies, and the view shows the contact, a success, or an error.
 */
package com.velvonia.applogic.contracts.adressbook;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Contatto;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.certifyContactSimulation.WrapperErrorCertificaSimulation;
import com.velvonia.model.networking.services.common.TechPayload;

public interface AddressbookPreCertificaContracts {

    interface View extends BaseView {

        Context getContext();

        void showPreCertifyContact(Contatto preCertifyContact);

        void showPreCertifyError(ErrorNetwork errorNetwork);

        /**
         * On success the view receives an idOperation string together with the TechPayload and the
         * contact.
         */
        void showPreCertifySuccess(TechPayload techPayload, String idOperation, Contatto preCertifyContact);

        /**
         * Simulation failures use WrapperErrorCertificaSimulation, while showPreCertifyError takes
         * the generic ErrorNetwork.
         */
        void showPreCertifySimulationError(WrapperErrorCertificaSimulation wrapperErrorCertificaSimulation);

    }

    interface ActionListener extends InterfaceBusPresenter {
        void startPreCertification(Context context, Contatto preCertifyContact);

        void certifyContact(Context context, Contatto contact);
    }
}
