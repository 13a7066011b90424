/*
 * Handles the deal details screen: opening the dialer for a deal's phone number and sending two
 * deal requests whose results go back to the attached view. Each request method builds an
 * anonymous BusNetworkListener that unregisters itself on its first success or error event and
 * forwards it to detailsView, then sends a RequestAttivaDeal carrying the deal's id and merchant
 * through the Repository singleton. detailsView is null until attachView runs, so the view must be
 * attached before any result arrives.
 */
package com.velvonia.applogic.presenters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velvonia.applogic.contracts.aroundme.AroundMeShowDetailsContracts;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.attivaDeal.ErrorAttivaDeal;
import com.velvonia.model.networking.services.attivaDeal.request.RequestAttivaDeal;
import com.velvonia.model.networking.services.attivaDeal.request.RequestAttivaDealPayload;
import com.velvonia.model.networking.services.attivaDeal.response.ResponseAttivaDeal;
import com.velvonia.model.networking.services.ricercaDeal.response.Deal;
import com.velvonia.model.networking.services.verificaDeal.ErrorVerificaDeal;
import com.velvonia.model.networking.services.verificaDeal.response.ResponseVerificaDeal;

public class AroundMeDetailsPresenter extends BasePresenter implements AroundMeShowDetailsContracts.ActionsListener {

    /**
     * Typed copy of the attached view; the cast throws ClassCastException if a view of another
     * contract is attached.
     */
    private AroundMeShowDetailsContracts.View detailsView;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        detailsView = (AroundMeShowDetailsContracts.View) view;
    }

    @Override
    public void verifyDealCode(Context ctx,String phoneNumber) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("tel:"+ phoneNumber));
        ctx.startActivity(intent);
    }

    /**
     * Sends the request through attivaDeal2 and reports ResponseAttivaDeal or ErrorAttivaDeal;
     * activate is captured by the listener and passed unchanged to showActivationResult.
     */
    @Override
    public void verifyDeal(Context ctx, Deal deal, final boolean activate){
        final BusNetworkListener onActivateDeal = new BusNetworkListener(this,eventBus){
            public void onEventMainThread(ResponseAttivaDeal resp){
                eventBus.unregister(this);
                detailsView.showActivationResult(resp,activate);
            }
            public void onEventMainThread(ErrorAttivaDeal resp){
                eventBus.unregister(this);
                detailsView.showActivationError(resp);
            }
        };

        final RequestAttivaDeal requestAttivaDeal = new RequestAttivaDeal();
        final RequestAttivaDealPayload payload = new RequestAttivaDealPayload();
        payload.setIdDeal(deal.getId());
        payload.setMerchant(deal.getMerchant());
        requestAttivaDeal.setPayload(payload);
        Repository.getInstance().attivaDeal2(ctx,requestAttivaDeal);
    }

    /**
     * Builds the same request as verifyDeal but sends it through verificaDeal2, reporting the
     * verification response or verification error to the view.
     */
    @Override
    public void activateDeal(Context ctx, Deal deal) {
        final BusNetworkListener onVerifyDeal = new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseVerificaDeal resp) {
                eventBus.unregister(this);
                detailsView.showVerificationResult(resp);
            }

            public void onEventMainThread(ErrorVerificaDeal error) {
                eventBus.unregister(this);
                detailsView.showVerificationError(error);
            }
        };

        final RequestAttivaDeal requestAttivaDeal = new RequestAttivaDeal();
        final RequestAttivaDealPayload payload = new RequestAttivaDealPayload();
        payload.setIdDeal(deal.getId());
        payload.setMerchant(deal.getMerchant());
        requestAttivaDeal.setPayload(payload);
        Repository.getInstance().verificaDeal2(ctx,requestAttivaDeal);
    }
}
