/*
 * Declares the contract for picking a mobile number from a contact. The presenter loads phone
 * numbers and handles a chosen Contatto, and the view shows contact details, an operator list and
 * messages.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Contatto;
import com.velvonia.model.networking.services.listaOperatori.ResponseGetListaOperatoriNetworkPayload;
import com.velvonia.model.networking.services.recuperaDettagliContatto.ResponseGetDettagliConttattoPayload;

import java.util.ArrayList;

public interface ScegliNumeroCellulareContracts {

    interface View extends BaseView {

        void showMessage(String message);

        void showContactDetails(ResponseGetDettagliConttattoPayload response);

        /**
         * Declared with the concrete ArrayList type, so callers cannot pass another List
         * implementation.
         */
        void showOperatorList(ArrayList<ResponseGetListaOperatoriNetworkPayload> lista);
    }

    interface ActionsListener extends InterfaceBusPresenter {

        void loadPhoneNumbers(Context ctx);

        void selectContactNumber(Context context, Contatto contatto);
    }
}
