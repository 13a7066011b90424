/*
 * Declares the view and presenter sides of a mobile top-up settings screen used before login. The
 * presenter loads, applies and saves ImpostazioneRicaricaCellulare settings, each call taking a
 * Context, and it handles a ResponseCheckRicordami body. The view shows operator and tagli lists,
 * messages, loading state and a button enabled flag.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.listaOperatori.ResponseGetListaOperatoriNetwork;
import com.velvonia.model.networking.services.listaTagli.ResponseGetListaTagliNetwork;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneRicaricaCellulare;

public interface RicaricaCellularePreLoginContracts {

    interface View {

        void showLoading();

        @UiThread
        void showError(ErrorNetwork errorNetwork);

        void showOperatori(ResponseGetListaOperatoriNetwork operatori);

        void showTagli(ResponseGetListaTagliNetwork tag);

        void setButtonEnabled(Boolean isCorretto);

        void showMessage(String title, String message);

        void hideLoading();
    }

    interface ActionListener extends InterfaceBusPresenter {

        void loadSettings(Context context);

        void applySettings(Context context, ImpostazioneRicaricaCellulare impostazioneRicaricaCellulare);

        void handleRicordami(ResponseCheckRicordami body);

        void saveSettings(Context context, ImpostazioneRicaricaCellulare imposta);
    }
}
