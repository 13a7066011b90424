/*
 * Declares search, save and check calls for a person by tax code, with a view showing loading, a
 * validation error or a Persona.
 */
package com.velvonia.applogic.contracts.bonifico;

import android.content.Context;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.checkregistry.Persona;

public interface AddOrdinanteEffettivoContracts {

    interface View extends BaseView {
        void showLoading();
        void hideLoading();
        void showValidationError();
        void showPerson(Persona persona);
    }

    /**
     * Does not extend InterfaceBusPresenter, and every method takes a long timeout along with its
     * Context.
     */
    interface ActionsListener {
        void searchOwner(Context context, String taxCode, long timeout);
        void saveOwner(Context context, String taxCode, String phone, boolean b, String freeText, long timeout);
        void checkOwner(Context context, String taxCode, boolean b, String nominativoEffettivo, long timeout);
    }
}
