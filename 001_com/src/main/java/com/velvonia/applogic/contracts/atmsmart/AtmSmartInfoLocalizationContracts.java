/*
 * Declares the view and presenter contracts for loading localization data by id, searching by
 * coordinates and cancelling an operation. The view shows loading, ATM info, an empty state, a
 * map, errors and messages.
 */
package com.velvonia.applogic.contracts.atmsmart;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.annullaOperazioneATM.RequestAnnullaOperazioneATM;
import com.velvonia.model.networking.services.getInfoATM.ResponseGetInfoATMExecutionPayload;

public interface AtmSmartInfoLocalizationContracts {

    interface View extends BaseView {
        void showLoading();
        void hideLoading();
        void showAtmInfo(ResponseGetInfoATMExecutionPayload marker);
        void showEmptyState();
        void showError(ErrorNetwork error);
        void showMap();
        void showMessage(String message);
        Context getContext();
    }

    interface ActionListener extends InterfaceBusPresenter {
        void loadLocalization(Context context, String atmSmartId);
        /**
         * Returns a boolean and takes no Context, unlike the loading and search calls.
         */
        boolean isPermissionGranted();
        void requestLocation();
        /**
         * Latitude and longitude are passed as strings, not numeric types.
         */
        void searchAtm(Context context, String latitude, String longitude);
        void cancelAtmOperation(RequestAnnullaOperazioneATM request, Context context);
    }
}
