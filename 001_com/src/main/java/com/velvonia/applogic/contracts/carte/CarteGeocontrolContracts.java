/*
 * Declares the View and ActionsListener pair for three services: ConfermaGeoControl,
 * EsitoGeoControl and GetListCardBlock. Each listener request takes a Context and a typed request,
 * and the View receives a matching typed Result or Error callback. Only sendConfermaGeoControl
 * also takes an otp string. The View also shows a code string, handles back and close and exposes
 * its Context. The listener adds start, checkCode, isValid and isNetworkAvailable.
 */
package com.velvonia.applogic.contracts.carte;

import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.confermageocontrol.ErrorConfermaGeoControl;
import com.velvonia.model.networking.services.confermageocontrol.request.RequestConfermaGeoControl;
import com.velvonia.model.networking.services.confermageocontrol.response.ResponseConfermaGeoControl;
import com.velvonia.model.networking.services.esitogeocontrol.ErrorEsitoGeoControl;
import com.velvonia.model.networking.services.esitogeocontrol.request.RequestEsitoGeoControl;
import com.velvonia.model.networking.services.esitogeocontrol.response.ResponseEsitoGeoControl;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;

public interface CarteGeocontrolContracts {

    interface View extends BaseView {

        @UiThread
        void showLoading();

        @UiThread
        void showConfermaGeoControlError(ErrorConfermaGeoControl errorResponse);

        @UiThread
        void showConfermaGeoControlResult(ResponseConfermaGeoControl response);

        @UiThread
        void showEsitoGeoControlError(ErrorEsitoGeoControl errorResponse);

        @UiThread
        void showEsitoGeoControlResult(ResponseEsitoGeoControl response);

        @UiThread
        void showListCardBlockError(ErrorGetListCardBlock errorResponse);

        @UiThread
        void showListCardBlockResult(ResponseGetListCardBlock response);

        @UiThread
        void showCode(String code);

        @UiThread
        void hideLoading();

        void onBack();

        void onClose();

        Context getContext();

    }

    interface ActionsListener {

        void start();

        /**
         * This is the only request here with an otp. loadEsitoGeoControl and loadListCardBlock
         * pass only a Context and their request.
         */
        void sendConfermaGeoControl(Context context, RequestConfermaGeoControl params, String otp);

        void loadEsitoGeoControl(Context context, RequestEsitoGeoControl params);

        void loadListCardBlock(Context context, RequestGetListCardBlock params);

        /**
         * Takes the code as a String. The View's showCode also receives a String, but the contract
         * itself does not link the two.
         */
        void checkCode(Context context, String code);

        boolean isValid();

        boolean isNetworkAvailable(Context context);

    }

}
