/*
 * Pairs a prelogin card detail view with a presenter that declares four unblock-related requests:
 * lifting a temporary card block, unblocking a card, unblocking a service and simulating a service
 * unblock. Each request takes a Context, one request object and a fragment tag. Each has its own
 * response and error callback on the view, marked for the UI thread. The presenter also answers
 * two yes/no queries directly and offers a cancel action. The view supplies its own Context and
 * shows or hides an unblock dialog.
 */
package com.velvonia.applogic.contracts.carteprelogin;

import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.bloccotempcarta.ErrorBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.request.RequestBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.response.ResponseBloccoTempCarta;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.sbloccocarta.ErrorSbloccoCarta;
import com.velvonia.model.networking.services.sbloccocarta.request.RequestSbloccoCarta;
import com.velvonia.model.networking.services.sbloccocarta.response.ResponseSbloccoCarta;
import com.velvonia.model.networking.services.sbloccoserviceexecution.ErrorSbloccoService;
import com.velvonia.model.networking.services.sbloccoserviceexecution.request.RequestSbloccoService;
import com.velvonia.model.networking.services.sbloccoserviceexecution.response.ResponseSbloccoService;
import com.velvonia.model.networking.services.sbloccoservicesimulation.ErrorSbloccoServiceSimulation;
import com.velvonia.model.networking.services.sbloccoservicesimulation.request.RequestSbloccoServiceSimulation;
import com.velvonia.model.networking.services.sbloccoservicesimulation.response.ResponseSbloccoServiceSimulation;

/**
 * Contracts for the prelogin "dettaglio" flows in carte.
 *
 */
public interface CarteDettaglioPreloginContracts {

    interface View extends BaseView {
        Context getContext();

        @UiThread
        void showTempCardBlockError(final ErrorBloccoTempCarta error);

        @UiThread
        void showTempCardBlockResponse(final ResponseBloccoTempCarta response);

        @UiThread
        void showCardBlockError(final ErrorGetListCardBlock error);

        @UiThread
        void showCardBlockResponse(final ResponseGetListCardBlock response);

        @UiThread
        void showCardUnblockError(final ErrorSbloccoCarta error);

        @UiThread
        void showCardUnblockResponse(final ResponseSbloccoCarta response);

        @UiThread
        void showServiceUnblockError(final ErrorSbloccoService error);

        @UiThread
        void showServiceUnblockResponse(final ResponseSbloccoService response);

        @UiThread
        void showServiceSimulationError(final ErrorSbloccoServiceSimulation error);

        @UiThread
        void showServiceSimulationResponse(final ResponseSbloccoServiceSimulation response);

        /**
         * Carries no result data, apart from the separate per-service response callbacks.
         */
        @UiThread
        void onUnblockCompleted();

        @UiThread
        void onUnblockUnavailable();

        void showUnblockDialog();

        void hideUnblockDialog();
    }

    interface ActionsListener {
        void requestTempCardBlockUnlock(final Context context, final RequestBloccoTempCarta payload, final String fragmentTag);

        void requestCardUnblock(final Context context, final RequestSbloccoCarta payload, final String fragmentTag);

        void requestServiceUnblock(final Context context, final RequestSbloccoService payload, final String fragmentTag);

        void requestServiceUnblockSimulation(final Context context, final RequestSbloccoServiceSimulation payload, final String fragmentTag);

        /**
         * Returns its answer directly rather than through a view callback.
         */
        boolean isUnblockAllowed();

        boolean isSimulationAllowed();

        /**
         * Takes no Context or payload, unlike the four request methods above.
         */
        void cancelUnblock();
    }
}
