/*
 * Presenter for the online-branch screen: it opens the system dialer, the mail composer, the
 * device settings screen, and runs an authenticated-call request. In loadBranchesWithDetails, if
 * no authenticated-call number is stored, the view is asked to show branch info; otherwise
 * openBranchOnlineWithDetails builds a RequestChiamataAutenticata, sends it through Repository and
 * waits on a bus listener. A success response makes the view show the branch URL. A service error
 * or a local exception falls back to a plain dial through openBranchOnlineWithCode. The
 * filialeView field is set by attachView and read by the listener callbacks, so attachView must
 * come before these calls.
 */
package com.velvonia.applogic.presenters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.FilialeOnlineContract;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.chiamataautenticata.ErrorChiamataAutenticata;
import com.velvonia.model.networking.services.chiamataautenticata.RequestChiamataAutenticata;
import com.velvonia.model.networking.services.chiamataautenticata.RequestChiamataAutenticataPayload;
import com.velvonia.model.networking.services.chiamataautenticata.ResponseChiamataAutenticata;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;
import com.velvonia.presentation.activity.GestioneDispositiviImpostazioniActivity;
import com.velvonia.presentation.views.utils.RubricaUtils;

public class FilialeOnlinePresenter extends BasePresenter implements FilialeOnlineContract.ActionsListener {

    /**
     * Assigned only in attachView. The listener callbacks null-check it, so a presenter without a
     * view only logs. loadBranchesWithDetails dereferences it directly.
     */
    private FilialeOnlineContract.View filialeView;

    @Override
    public void openBranchOnline(Context context) {
    }

    @Override
    public void openBranchOnlineWithCode(Context context, String phoneNumber) {

        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        // FLAG_ACTIVITY_NEW_TASK is required by Android when startActivity is called from a
        // non-Activity context such as the application context.
        Intent activityIntent = new Intent();
        activityIntent.setAction(Intent.ACTION_DIAL);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The number is appended as given, with no normalization: "061234" becomes "tel:061234".
        activityIntent.setData(Uri.parse("tel:" + phoneNumber));

        context.startActivity(activityIntent);
    }

    @Override
    public void loadBranchesForCity(Context context, String customerServiceAddress) {

        // ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle mail. The
        // address is appended unchanged, and the same new-task flag as the dial intent allows a
        // non-Activity context.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + customerServiceAddress));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void openBranchOnlineWithDetails(final Context context, final String branchPhone,
                                            String cellNumber, String reason, String skill) {

        // This listener covers three outcomes: the call response, a generic network error and a
        // service-specific error. Each handler first unregisters this listener so that later
        // events of these types no longer reach it.
        BusNetworkListener listener = new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(ResponseChiamataAutenticata event) {

                LogUtils.logInfo("FilialeOnlinePresenter", "onEventMainThread called");
                eventBus.unregister(this);
                // The response content is not read. Any non-null response only makes the view open
                // the branch URL for branchPhone, and a null event does nothing.
                if (event != null){
                    if (filialeView != null) {
                        LogUtils.logInfo("FilialeOnlinePresenter","requestCallPhone");
                        filialeView.showBranchUrl(context, branchPhone);
                    } else {
                        LogUtils.logInfo("FilialeOnlinePresenter", "No view found for propagating data");
                    }
                }
            }

            public void onEventMainThread(ErrorNetwork event) {

                LogUtils.logInfo("FilialeOnlinePresenter", "onEventMainThread called for ErrorNetwork");
                eventBus.unregister(this);
                if (filialeView != null) {
                    LogUtils.logInfo("FilialeOnlinePresenter", "propagating data to view");
                } else {
                    LogUtils.logInfo("FilialeOnlinePresenter", "No view found for propagating data");
                }
            }

            // On a service error the flow degrades to an unauthenticated call. The branch number
            // is dialled directly, but only while a view is attached.
            public void onEventMainThread(ErrorChiamataAutenticata event) {

                LogUtils.logInfo("FilialeOnlinePresenter", "onEventMainThread called for ErrorNetwork");
                eventBus.unregister(this);
                if (filialeView != null) {

                    LogUtils.logInfo("FilialeOnlinePresenter", "propagating data to view");
                    LogUtils.logInfo("FilialeOnlinePresenter", "Errore servizio - avvio chiamata non autenticata");

                    openBranchOnlineWithCode(context, branchPhone);
                } else {
                    LogUtils.logInfo("FilialeOnlinePresenter", "No view found for propagating data");
                }
            }
        };

        try {

            RequestChiamataAutenticataPayload payload = new RequestChiamataAutenticataPayload();

            payload.setDevice("android");
            String abi;
            // The ABI code comes from the active context payload, or from the pending one if there
            // is no active payload. If both are absent, the getUser call fails, and the catch
            // below turns that into the plain-dial fallback.
            if (SessionDataManager.getInstance().getContextPayload()!=null) {
                abi = SessionDataManager.getInstance().getContextPayload().getUser().getAbiCode();
            } else {
                abi = SessionDataManager.getInstance().getPendingContextPayload().getUser().getAbiCode();
            }
            payload.setAbi(abi);
            payload.setMotivoChiamata(reason);
            // The user's cell number is normalized through RubricaUtils before it goes into the
            // payload. The reason and skill are sent as received.
            payload.setNumeroCellulare(RubricaUtils.normalizePhoneNumber(cellNumber));
            payload.setSkillInstradamento(skill);
            // determinazione smart=true/smart=false
            OTPManager otpManager = new OTPManager(context);
            otpManager.hasAccounts();
            // The smart flag is the string "true" or "false", depending on whether the OTP manager
            // holds any account. The manager is closed straight after because it is only needed
            // for this check.
            payload.setSmart(String.valueOf(otpManager.hasAccounts()));
            otpManager.close();

            RequestChiamataAutenticata request = new RequestChiamataAutenticata();
            request.setPayload(payload);

            // The request goes out here. Its outcome reaches the listener above asynchronously
            // rather than as a return value.
            Repository.getInstance().requestChiamataAutenticata(context, request);

        } catch (Exception e) {
            // Any failure while building or sending the request is logged and, like a service
            // error, falls back to a plain dial of the branch number while a view is attached.
            LogUtils.logThrowable(e);
            // The listener is removed so that it does not also act on a later response event after
            // the fallback has run.
            eventBus.unregister(listener);
            if (filialeView != null) {
                openBranchOnlineWithCode(context, branchPhone);
            }
        }
    }

    @Override
    public void loadBranchesWithDetails(Context context, String branchPhone, String cellNumber, String reason, String skill) {

        // An empty stored authenticated-call number means the view must show branch info for
        // cellNumber and branchPhone instead of starting the request. This branch needs an
        // attached view.
        if (TextUtils.isEmpty(SharedPreferencesService.newInstance().getNumeroChiamataAutenticata(context))) {
            filialeView.showBranchInfo(cellNumber, branchPhone);
        } else {
            if (!TextUtils.isEmpty(cellNumber) && TextUtils.isEmpty(SharedPreferencesService.newInstance().getNumeroChiamataAutenticata(context))) {
                SharedPreferencesService.newInstance().setNumeroChiamataAutenticata(cellNumber,context);
            }
            // With a stored number, the authenticated-call request is started with the same
            // arguments.
            openBranchOnlineWithDetails(context, branchPhone, cellNumber, reason, skill);
        }
    }

    @Override
    public void loadBranches(Context context) {
        // Opens the device-management settings screen. Unlike the dial and mail intents, no
        // new-task flag is added.
        Intent intent = new Intent(context, GestioneDispositiviImpostazioniActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        // The attached view must implement FilialeOnlineContract.View, or this cast throws
        // ClassCastException.
        filialeView = (FilialeOnlineContract.View) view;
    }
}
