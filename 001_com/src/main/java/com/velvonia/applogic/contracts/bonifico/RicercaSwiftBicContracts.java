/*
 * Declares a search by country code, bank code and address, whose view shows loading, a list of
 * BicSwift entries or an empty state.
 */
package com.velvonia.applogic.contracts.bonifico;

import android.content.Context;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.checkBicSwift.ResponseSearchBicSwiftPayload;

import java.util.List;

public interface RicercaSwiftBicContracts {

    interface View extends BaseView {
        void showLoading();
        void showBicList(List<ResponseSearchBicSwiftPayload.BicSwift> bicList);
        void hideLoading();
        void showEmptyState();
    }

    /**
     * Does not extend InterfaceBusPresenter.
     */
    interface ActionsListener {
        void searchBic(Context context, String countryCode, String bankCode, String address);
    }
}
