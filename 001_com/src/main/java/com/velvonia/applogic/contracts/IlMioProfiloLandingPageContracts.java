/*
 * Declares the profile landing screen. The ActionsListener extends InterfaceBusPresenter; it loads
 * the profile and handles the avatar by picking an image, taking a photo, or saving one from a
 * Uri. The View shows parts of DettaglioAnagrafica, documents, the address book, the avatar as a
 * Uri or a Bitmap, and lists of IlMioProfiloRecyclerAdapter.ItemWrapper. The contract imports
 * IlMioProfiloLandingPagePresenter for its AvatarImageHelper type, so it cannot compile without
 * that presenter class.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.applogic.presenters.ilmioprofilo.IlMioProfiloLandingPagePresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.getRubrica.ResponseGetRubricaNetwork;
import com.velvonia.model.networking.services.getdettaglioanagrafica.DettaglioAnagrafica;
import com.velvonia.model.networking.services.getdettaglioanagrafica.Documento;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.PrelievoStrutturaImpostazioneProdottiPojo;
import com.velvonia.presentation.adapter.IlMioProfiloRecyclerAdapter;

import java.util.List;

public interface IlMioProfiloLandingPageContracts {
    interface View extends BaseView {
        void showProgress();

        void hideProgress();

        Context getContext();

        void showMessage(String message);

        void showError(String errorString);

        void showDetails(DettaglioAnagrafica dettaglioAnagrafica);

        void showPhone(DettaglioAnagrafica dettaglioAnagrafica);

        void showBirth(DettaglioAnagrafica dettaglioAnagrafica);

        void showDocument(Documento documento);

        void showAddress(DettaglioAnagrafica response);

        void showEmail(DettaglioAnagrafica response);

        /**
         * Uses the fully qualified android.view.View because, inside this contract, the nested
         * interface named View shadows that class.
         */
        void addView(android.view.View newView);

        void showImage(Uri uriImage);

        void showAvatar(Bitmap bmp);

        void showTitledMessage(String alert, String errorString);

        void showDetailsWithSettings(DettaglioAnagrafica dettaglioAnagrafica, PrelievoStrutturaImpostazioneProdottiPojo impostazioneProdotti);

        void showDocumentWithFlag(Documento documento, boolean b);

        /**
         * showItems, showItemsSection and showSecondSection share one signature, a list of
         * ItemWrapper plus an int spanCount.
         */
        void showItems(List<IlMioProfiloRecyclerAdapter.ItemWrapper> items, int spanCount);

        void showItemsSection(List<IlMioProfiloRecyclerAdapter.ItemWrapper> items, int spanCount);

        void showSecondSection(List<IlMioProfiloRecyclerAdapter.ItemWrapper> items, int spanCount);

        void scrollToLastRow();

        void clearItems();

        void showAddressBook(ResponseGetRubricaNetwork response);

        void refresh();
    }

    interface ActionsListener extends InterfaceBusPresenter {

        /**
         * The parameter is a Context even though it is named preferenceHelper.
         */
        void loadAvatar(Context preferenceHelper);

        IlMioProfiloLandingPagePresenter.AvatarImageHelper getAvatarHelper();

        void saveAvatar(Context context, Uri data);

        void loadProfile();

        /**
         * Gives callers a Context from the presenter side, beside View.getContext.
         */
        Context getPresenterContext();

        void pickImage(Context context);

        void takePhoto(Context context);
    }
}
