/*
 * Listens for the outcome of a save-operation call and, on either success or error, only
 * unregisters itself from the presenter's bus, so no result reaches the view. The presenter field
 * must be assigned before any event arrives.
 */
package com.velvonia.applogic.presenters.prelievocardless;

import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.model.networking.services.saveOperation.ErrorSaveOperation;
import com.velvonia.model.networking.services.saveOperation.ResponseSaveOperation;

class PrelievoCardlessSaveOperationListener extends BusNetworkListener {

    PrelievoCardlessPresenter presenter;

    public void onEventMainThread(ResponseSaveOperation responseSaveOperation) {
        this.presenter.eventBus.unregister(this);
    }

    public void onEventMainThread(ErrorSaveOperation errorSaveOperation) {
        this.presenter.eventBus.unregister(this);
    }

    protected PrelievoCardlessSaveOperationListener() {
        super(null, null);
    }

}
