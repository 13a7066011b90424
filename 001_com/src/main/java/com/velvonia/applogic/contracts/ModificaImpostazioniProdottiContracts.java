/*
 * Declares the two sides of a product-settings screen. The View gets messages, a loading state,
 * the product list and a dialog dismissal, and exposes a Context and the settings structure. The
 * ActionsListener validates items and saves. The display calls are marked @UiThread, so callers
 * must invoke them on the Android main thread.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.PrelievoStrutturaImpostazioneProdottiPojo;
import com.velvonia.presentation.fragment.ilmioprofilo.ModificaImpostazioniProdottiFragment;

import java.util.List;

public interface ModificaImpostazioniProdottiContracts {
    interface View extends BaseView{
        @UiThread
        void showMessage(String message);
        @UiThread
        void showLoading();
        @UiThread
        void hideLoading();
        @UiThread
        void showProducts(List<ModificaImpostazioniProdottiFragment.ProductItem> items);
        @UiThread
        void dismissDialog();
        Context getContext();
        PrelievoStrutturaImpostazioneProdottiPojo getStructure();
    }
    interface ActionsListener {
        /**
         * Returns the verdict directly as a boolean and is given the items and a Context, while
         * save takes no arguments at all.
         */
        boolean validateProducts(Context context, List<ModificaImpostazioniProdottiFragment.ProductItem> items);
        void save();
    }
}
