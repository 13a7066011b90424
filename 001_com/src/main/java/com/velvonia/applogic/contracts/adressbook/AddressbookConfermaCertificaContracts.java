/*
 * Contract for confirming a contact's certification: the listener starts, confirms or cancels
 * certification and can report whether one is pending, and the view shows a prompt, progress, a
 * success with its TechPayload and the target contact, or an error. Failures come back in two
 * forms: a certification-specific WrapperErrorCertificaExecution or a generic ErrorNetwork, each
 * through its own callback.
 */
package com.velvonia.applogic.contracts.adressbook;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Contatto;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.certifyContactExecution.WrapperErrorCertificaExecution;
import com.velvonia.model.networking.services.common.TechPayload;

public interface AddressbookConfermaCertificaContracts {

    interface View extends BaseView {

        void showCertificationMessage(String message);

        void showCertificationPrompt(String code);

        void showCertificationProgress();

        void showCertificationExecutionError(WrapperErrorCertificaExecution wrapperErrorCertificaExecution);

        void showCertificationError(ErrorNetwork errorNetwork);

        void showCertificationSuccess(TechPayload techPayload, Contatto targetContact, final String contactMessage);

        Context getContext();
    }

    interface ActionListener extends InterfaceBusPresenter {

        void certifyContact(Context context, Contatto contatto);

        /**
         * A boolean query that callers can use before starting or confirming a certification.
         */
        boolean isCertificationPending();

        void confirmCertification(final Context context, final String dialogMessage);

        void cancelCertification();

        /**
         * Variant of certifyContact that carries three separate code strings along with the
         * contact.
         */
        void certifyContactWithCodes(final Context context, final Contatto contatto, String firstCode, String secondCode, String thirdCode);
    }
}
