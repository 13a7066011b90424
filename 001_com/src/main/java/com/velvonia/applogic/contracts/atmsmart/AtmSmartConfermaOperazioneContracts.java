/*
 * Pairs a view contract with a presenter contract for confirming an operation. The presenter takes
 * either a bare operation id or a ready-built execution or simulation request payload, each with
 * an Android Context. The view is handed the matching response, an ErrorNetwork or a loading cue.
 * The interfaces hold no state and fix no call order.
 */
package com.velvonia.applogic.contracts.atmsmart;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.confermaOperazioneATM.RequestConfermaOperazioneATMExecutionPayload;
import com.velvonia.model.networking.services.confermaOperazioneATM.RequestConfermaOperazioneATMSimulationPayload;
import com.velvonia.model.networking.services.confermaOperazioneATM.ResponseConfermaOperazioneATMExecutionPayload;
import com.velvonia.model.networking.services.confermaOperazioneATM.ResponseConfermaOperazioneATMSimulation;

public interface AtmSmartConfermaOperazioneContracts {

    interface View extends BaseView {
        void showLoading();
        void showExecutionResult(ResponseConfermaOperazioneATMExecutionPayload response);
        /**
         * Receives the simulation response type itself, whereas the execution result above arrives
         * as a payload type.
         */
        void showSimulationResult(ResponseConfermaOperazioneATMSimulation response);
        void showNetworkError(ErrorNetwork errorNetwork);
    }

    interface ActionListener extends InterfaceBusPresenter {
        void confirmOperation(Context context, String operationId);
        void executeConfirmation(RequestConfermaOperazioneATMExecutionPayload request, Context context);
        void simulateConfirmation(RequestConfermaOperazioneATMSimulationPayload request, Context context);
    }
}
