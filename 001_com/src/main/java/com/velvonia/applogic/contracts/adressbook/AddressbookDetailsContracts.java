/*
 * View contract for the contact details screen: it shows a Jiffy check response, a details
 * payload, a loading state, and the edit and delete buttons.
 */
package com.velvonia.applogic.contracts.adressbook;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.checkContattiJiffy.ResponseCheckContattiJiffyNetwork;
import com.velvonia.model.networking.services.recuperaDettagliContatto.ResponseGetDettagliConttattoPayload;

public interface AddressbookDetailsContracts {
    interface View extends BaseView {
        void showJiffyCheck(ResponseCheckContattiJiffyNetwork response);

        void showContactDetailsPayload(ResponseGetDettagliConttattoPayload payload);

        void showDeleteButton();

        void showDetailsLoading();

        void showEditButton();
    }
}
