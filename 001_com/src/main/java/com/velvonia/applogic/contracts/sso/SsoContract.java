package com.velvonia.applogic.contracts.sso;

import android.content.Context;
import android.net.Uri;

import com.velvonia.library.mvp.BaseView;

/*
Interfaccia che definisce il contratto per la gestione del SSO.
 */
public interface SsoContract {
    /*
    Interfaccia del presenter.
     */
    public interface Presenter {
        /*
        Metodo che esegue il SSO utilizzando l'url passato come argomento.
         */
        void openUrl(String url);

        /*
        Metodo che costruisce l'url per il SSO a partire dalla stringa passata come argomento.
         */
        String buildUrl(String url);

        /**
         * Takes an already-parsed Uri, unlike openUrl and buildUrl, which work on strings. The
         * view side likewise deals only in Uri values through loadUri and openUri.
         */
        void handleUri(Uri data);
    }

    /*
    Interfaccia della view.
     */
    public interface View extends BaseView {
        /*
        Metodo da invocare per caricare l'Uri passato come argomento.
         */
        void loadUri(Uri stringURL);

        /*
        Metodo da invocare per aprire l'Uri fornito come argomento.
         */
        void openUri(Uri uri);

        /*
        Metodo da invocare per chiudere il dialog di caricamento dell'activity.
         */
        void dismissDialog();

        /*
        Metodo da invocare per mostrare il loading.
         */
        void showLoading();

        /*
        Metodo da invocare per nascondere il loading.
         */
        void hideLoading();

        /*
        Metodo da invocare per mostrare il messaggio di errore.
         */
        void showError();

        /*
        Metodo da invocare per recuperare il contesto.
         */
        Context getContext();
    }
}
