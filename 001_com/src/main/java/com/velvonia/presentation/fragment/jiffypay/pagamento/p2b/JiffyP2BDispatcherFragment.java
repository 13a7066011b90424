/*
 * Starts a P2B payment from a single input and sends the user on to the next screen: a contact, a
 * merchant, a scanned QR code, an ultrasound payload or a push payload. One factory stores that
 * input under its own argument key, and that key alone decides the flow. Once the presenter is
 * attached, onPresenterReady runs that flow. The presenter answers through the contract callbacks:
 * contact found, merchant found, simulation result or error. A simulation result opens the summary
 * on the host activity and sets simulationCompleted. When the user comes back later, onStart sees
 * that flag and closes this screen instead of starting again.
 */
package com.velvonia.presentation.fragment.jiffypay.pagamento.p2b;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.jiffy.jiffyP2B.JiffyP2BContract;
import com.velvonia.applogic.presenters.jiffy.JiffyP2B.JiffyP2BPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Contatto;
import com.velvonia.model.ISPUltrasoundPayload;
import com.velvonia.model.LMerchantContatto;
import com.velvonia.model.P2BQRCode;
import com.velvonia.model.Repository;
import com.velvonia.model.constants.JiffyConstants;
import com.velvonia.model.networking.services.checkJiffyProfile.Utente;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.simulation.request.RequestBuyerPaymentSimulationPayload;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.simulation.response.ResponseBuyerPaymentSimulation;
import com.velvonia.model.push.jiffy.JiffyPushPayload;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.jiffypay.JIffyLoaderFragment;
import com.velvonia.presentation.fragment.jiffypay.pagamento.JiffyDestinatarioFragment;
import com.velvonia.presentation.views.utils.JiffyUtils;

@WithPresenter(
        presenterClass = JiffyP2BPresenter.class
)
public class JiffyP2BDispatcherFragment extends PresenterHelperFragment implements JiffyP2BContract.View, JiffyActivity.OnBackClickListener {

    /**
     * Set from the presenter in onPresenterReady. Every contract action goes through it, so
     * nothing may call the presenter before that callback.
     */
    private JiffyP2BContract.ActionsListener actionsListener;

    /**
     * Status line of the indeterminate progress layout. Flows that simulate a payment fill it, and
     * the ultrasound flow clears it.
     */
    private TextView progressMessage;

    /**
     * Set only in the ultrasound flow and null in every other flow. The result and error callbacks
     * check it for null before stopping its animation.
     */
    private JIffyLoaderFragment loaderFragment;

    /**
     * Recipient for the contact flow. The contact callbacks change it in place and pass it on to
     * the recipient screen.
     */
    private Contatto contatto;

    private LMerchantContatto merchantContatto;

    private P2BQRCode qrCode;

    private ISPUltrasoundPayload ultrasoundPayload;

    private JiffyPushPayload pushPayload;

    /**
     * Becomes true once the summary has been opened, and it is kept across recreation. While it is
     * true, onPresenterReady does not start the flow again and onStart closes this screen.
     */
    private boolean simulationCompleted = false;

    /**
     * Each factory puts exactly one parcelable under its own key. Because the isEvaluating checks
     * only test whether a key is present, the factory used fixes which flow onPresenterReady runs.
     */
    public static JiffyP2BDispatcherFragment newInstance(Contatto c) {
        JiffyP2BDispatcherFragment jiffyP2BDispatcherFragment = new JiffyP2BDispatcherFragment();
        Bundle args = new Bundle();
        args.putParcelable("CONTACT", c);
        jiffyP2BDispatcherFragment.setArguments(args);
        return jiffyP2BDispatcherFragment;
    }

    /**
     * Scanned-QR flow. evaluateQRCode then chooses between the static and the dynamic handling.
     */
    public static JiffyP2BDispatcherFragment newInstance(P2BQRCode qrCode) {
        JiffyP2BDispatcherFragment jiffyP2BDispatcherFragment = new JiffyP2BDispatcherFragment();
        Bundle args = new Bundle();
        args.putParcelable("QRCODE_P2B", qrCode);
        jiffyP2BDispatcherFragment.setArguments(args);
        return jiffyP2BDispatcherFragment;
    }

    /**
     * Ultrasound flow. The payload is simulated behind a dedicated loader fragment.
     */
    public static JiffyP2BDispatcherFragment newInstance(ISPUltrasoundPayload p) {
        JiffyP2BDispatcherFragment jiffyP2BDispatcherFragment = new JiffyP2BDispatcherFragment();
        Bundle args = new Bundle();
        args.putParcelable("P2B_ULTRASOUNDS_PAYLOAD", p);
        jiffyP2BDispatcherFragment.setArguments(args);
        return jiffyP2BDispatcherFragment;
    }

    /**
     * Push-payload flow. The simulation request is built from the payload alone, without the user
     * profile.
     */
    public static JiffyP2BDispatcherFragment newInstance(JiffyPushPayload p) {
        JiffyP2BDispatcherFragment jiffyP2BDispatcherFragment = new JiffyP2BDispatcherFragment();
        Bundle args = new Bundle();
        args.putParcelable("P2B_ESSELUNGA_PAYLOAD", p);
        jiffyP2BDispatcherFragment.setArguments(args);
        return jiffyP2BDispatcherFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.progress_indeterminate, container, false);
        progressMessage = (TextView) v.findViewById(R.id.progress_message);
        // The contact flow and a fragment with no recognised argument get an empty status line.
        // Every other flow shows the "payment starting" text from the first frame on.
        if(isEvaluatingMerchantContatto() || isEvaluatingQRCode() || isEvaluatingUltrasoundPayload() || isEvaluatingEsselungaPayload()) {
            progressMessage.setText(getString(
                    R.string.avvio_pagamento_in_corso
            ));
        } else {
            progressMessage.setText("");
        }
        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // State saved before recreation wins over the arguments. simulationCompleted is read only
        // from saved state, so a newly created fragment always starts with it false.
        if(savedInstanceState != null){
            contatto = savedInstanceState.getParcelable("CONTACT");
            merchantContatto = savedInstanceState.getParcelable("LMERCHANT_FOR_PAYMENT");
            qrCode = savedInstanceState.getParcelable("QRCODE_P2B");
            ultrasoundPayload = savedInstanceState.getParcelable("P2B_ULTRASOUNDS_PAYLOAD");
            pushPayload = savedInstanceState.getParcelable("P2B_ESSELUNGA_PAYLOAD");
            simulationCompleted = savedInstanceState.getBoolean("SIMULATION_COMPLETED", false);
        } else {
            contatto = getArguments().getParcelable("CONTACT");
            merchantContatto = getArguments().getParcelable("LMERCHANT_FOR_PAYMENT");
            qrCode = getArguments().getParcelable("QRCODE_P2B");
            ultrasoundPayload = getArguments().getParcelable("P2B_ULTRASOUNDS_PAYLOAD");
            pushPayload = getArguments().getParcelable("P2B_ESSELUNGA_PAYLOAD");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("CONTACT", contatto);
        outState.putParcelable("LMERCHANT_FOR_PAYMENT", merchantContatto);
        outState.putParcelable("QRCODE_P2B", qrCode);
        outState.putParcelable("P2B_ULTRASOUNDS_PAYLOAD", ultrasoundPayload);
        outState.putParcelable("P2B_ESSELUNGA_PAYLOAD", pushPayload);
        outState.putBoolean("SIMULATION_COMPLETED", simulationCompleted);
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        actionsListener = (JiffyP2BContract.ActionsListener)presenter;
        // A recreated fragment whose simulation is already done skips dispatch. This keeps it from
        // sending the payment or the simulation a second time.
        if(!simulationCompleted) {
            // Only the first present argument is acted on, in this order: contact, merchant, QR
            // code, ultrasound, push payload.
            if(isEvaluatingContatto()) {

                // The session time stays 0 when the host is not a JiffyActivity. Otherwise the
                // host's current session time goes with the contact lookup.
                long timeSession2 = 0;
                if(getActivity() != null && getActivity() instanceof JiffyActivity){
                    JiffyActivity jiffyActivity = (JiffyActivity) getActivity();
                    timeSession2 = jiffyActivity.getTimeSession();
                }

                actionsListener.sendPaymentToContact(
                        getActivity(), contatto, timeSession2
                );
            } else if (isEvaluatingMerchantContatto()) {
                // A merchant passed in directly skips the lookup and goes straight to the
                // merchant-found handling.
                onMerchantFound(merchantContatto);
            } else if(isEvaluatingQRCode()) {
                evaluateQRCode();
            } else if(isEvaluatingUltrasoundPayload()) {
                evaluateUltrasoundPayload();
            } else if(isEvaluatingEsselungaPayload()) {
                evaluateEsselungaPayload();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment becomes visible again after the summary has been shown, for example when
        // the user returns to it. It then leaves instead of showing a spinner that will never end.
        if(simulationCompleted) {
            // In the dedicated P2B pay mode the whole activity is finished, or sent back if in
            // prelogin. In any other mode only this entry is popped.
            if(getActivity() instanceof JiffyActivity && JiffyActivity.JIFFY_MODE.PAY_JIFFY_P2B.toString().equals(((JiffyActivity)getActivity()).getModeName())) {
                JiffyActivity jiffyActivity = (JiffyActivity) getActivity();
                Utils.finishOrGoBack(jiffyActivity.isPreloginMode() || Repository.getInstance().isUserFromPreLogin2(),
                        getActivity());
            } else {
                getFragmentManager().popBackStack();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logInfo(JiffyP2BDispatcherFragment.class.getSimpleName(), "onResume");
        // The host is assumed to be a JiffyActivity. Any progress the activity shows is hidden
        // each time this fragment resumes.
        JiffyActivity jiffyActivity = (JiffyActivity) getActivity();
        jiffyActivity.hideProgress();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logInfo(JiffyP2BDispatcherFragment.class.getSimpleName(), "onPause");
    }

    public void evaluateQRCode() {
        LogUtils.logInfo(
                JiffyP2BDispatcherFragment.class.getSimpleName(),
                "evaluateQRCode: ".concat(qrCode != null ? qrCode.toString() : "null"));
        // A null code gets the bad-format dialog, whose OK button pops the back stack. A static
        // code has its merchant looked up by tag. A dynamic code goes straight to payment
        // simulation with a request built from the profile and the code.
        if(qrCode == null) {
            showBadQrCodeDialog();
        } else if(qrCode.isStatic()) {
            handleStaticCode(qrCode);
        } else {
            handleDynamicCode(JiffyUtils.buildQrPaymentSimulation(
                    ((JiffyActivity) getActivity()).getJiffyProfile(), qrCode
            ));
        }
    }

    public void evaluateUltrasoundPayload() {
        LogUtils.logInfo(
                JiffyP2BDispatcherFragment.class.getSimpleName(),
                "evaluateUltrasoundPayload: ".concat(ultrasoundPayload != null ? ultrasoundPayload.toString() : "null"));
        // A missing payload is reported as a bad-format dialog. Otherwise the loader is shown and
        // the simulation starts.
        if(ultrasoundPayload == null) {
            showBadUltrasoundDialog();
        } else {
            handleUltrasoundPayload();
        }
    }

    public void evaluateEsselungaPayload() {
        LogUtils.logInfo(
                JiffyP2BDispatcherFragment.class.getSimpleName(),
                "evaluateEsselungaPayload: ".concat(pushPayload != null ? pushPayload.toString() : "null"));
        // With no payload this method does nothing: no dialog and no navigation.
        if(pushPayload != null) {
            progressMessage.setText(getString(
                    R.string.avvio_pagamento_in_corso
            ));
            actionsListener.simulatePayment(
                    getActivity(),
                    JiffyUtils.buildPushPaymentSimulation(pushPayload)
            );
        }
    }

    private void showMerchantNotFoundDialog() {
        final GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(
                R.drawable.icon_info_small,
                null,
                getResources().getString(R.string.jiffy_merchant_not_found_dialog_msg),
                getResources().getString(R.string.dialog_ok));
        // The dialog is shown first and its OK listener attached afterwards. OK dismisses it and
        // pops the activity's back stack, which leaves this flow.
        dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);

        dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View v) {
                dialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    private void showBadQrCodeDialog() {
        final GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(
                R.drawable.icon_info_small,
                null,
                getResources().getString(R.string.jiffy_bad_qrcode_format_dialog_msg),
                getResources().getString(R.string.dialog_ok));
        dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);

        dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View v) {
                dialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    private void handleStaticCode(P2BQRCode qrCode) {
        LogUtils.logInfo(JiffyP2BDispatcherFragment.class.getSimpleName(), "handleStaticCode called");
        // A static code carries no amount, so only the merchant identified by its tag is fetched.
        // The presenter is expected to answer through onMerchantFound.
        actionsListener.fetchContactDetails(getActivity(), qrCode.getTAG());
    }

    private void handleDynamicCode(RequestBuyerPaymentSimulationPayload payload) {
        LogUtils.logInfo(JiffyP2BDispatcherFragment.class.getSimpleName(), "handleDynamicCode called");
        progressMessage.setText(getString(
                R.string.avvio_pagamento_in_corso
        ));
        // The presenter answers with showSimulationResult, or with showErrorMessage on failure.
        actionsListener.simulatePayment(
                getActivity(), payload);
    }

    @Override
    public void noJiffyContactFound(long timeSession) {
        LogUtils.logInfo(JiffyP2BDispatcherFragment.class.getSimpleName(), "noJiffyContactFound called");
        // Expects contatto to be set, which holds in the contact flow. The contact is marked as
        // having no Jiffy and still passed to the recipient screen.
        contatto.setHasJiffy(false);
        goToDestinatarioFragment();
    }

    private void showBadUltrasoundDialog() {
        final GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(
                R.drawable.icon_info_small,
                null,
                getResources().getString(R.string.jiffy_bad_ultrasound_payload_format_dialog_msg),
                getResources().getString(R.string.dialog_ok));
        // Same pattern as the other dialogs: OK dismisses and pops the activity's back stack.
        dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);

        dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View v) {
                dialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    private void handleUltrasoundPayload() {
        LogUtils.logInfo(JiffyP2BDispatcherFragment.class.getSimpleName(), "handleUltrasoundPayload called");
        // The built-in indeterminate loader is hidden so that only the dedicated loader is
        // visible. getView() must be non-null at this point.
        progressMessage.setText("");
        getView().findViewById(R.id.progress_indeterminate_loader_layout).setVisibility(View.GONE);
        loaderFragment = JIffyLoaderFragment.newInstance(false, true);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The loader is added on top of the page and recorded on the back stack.
        // showSimulationResult or showErrorMessage later stop its animation through
        // loaderFragment.
        transaction.add(R.id.jiffy_loader_container, loaderFragment).addToBackStack(null);
        transaction.commit();
        // Unlike the QR and push requests, this one gets an extra true flag from the builder.
        actionsListener.simulatePayment(
                getActivity(),
                JiffyUtils.buildUltrasoundPaymentSimulation(((JiffyActivity) getActivity()).getJiffyProfile(), ultrasoundPayload, true));
    }

    @Override
    public void onP2PContactFound(Utente recipient, long requestTimestamp) {
        LogUtils.logInfo(JiffyP2BDispatcherFragment.class.getSimpleName(), "onP2PContactFound called");
        JiffyActivity jiffyActivity = (JiffyActivity)getActivity();
        jiffyActivity.showProgress();

        // Only a positive timestamp replaces the activity's session time. A value of 0 or less
        // keeps the time the request was made with.
        if(requestTimestamp>0){
            jiffyActivity.setTimeSession(requestTimestamp);
        }

        // The lookup result's phone number and type fields are copied into the existing contact.
        // With a null recipient the contact goes forward unchanged.
        if(recipient != null) {
            contatto.setHasJiffy(true);
            contatto.setNumeroTelefono(recipient.getNumeroTelefono());
            contatto.setTipoAffiliazione(recipient.getTipoAffiliazione());
            contatto.setTipoContatto(recipient.getTipoContatto());
        }
        goToDestinatarioFragment();
    }

    private void goToDestinatarioFragment() {
        LogUtils.logInfo(JiffyP2BDispatcherFragment.class.getSimpleName(), "goToDestinatarioFragment");
        Bundle bundle = new Bundle();
        bundle.putParcelable("CONTACT", contatto);
        Fragment destinatarioFragment = JiffyDestinatarioFragment.newInstance();
        destinatarioFragment.setArguments(bundle);
        // The current page is replaced and the change is recorded under this class's name. Back
        // from the recipient screen therefore returns to this entry.
        getActivity()
                .getSupportFragmentManager().beginTransaction()
                .replace(R.id.page_container, destinatarioFragment)
                .addToBackStack("JiffyP2BDispatcherFragment")
                .commit();
    }

    @Override
    public void onMerchantFound(LMerchantContatto merchant) {
        LogUtils.logInfo(JiffyP2BDispatcherFragment.class.getSimpleName(), "onMerchantFound called");
        JiffyActivity jiffyActivity = (JiffyActivity)getActivity();
        jiffyActivity.hideProgress();
        // Contact and merchant flows trust the merchant as given. Any other flow, such as a static
        // QR code, proceeds only if JiffyUtils says the merchant matches the scanned code;
        // otherwise the not-found dialog is shown.
        if((isEvaluatingContatto() || isEvaluatingMerchantContatto() || JiffyUtils.isMerchantDataValid(qrCode, merchant))) {
            JiffyDestinatarioFragment destinatarioFragment = JiffyDestinatarioFragment.newInstanceForMerchant(merchant);
            getActivity()
                    .getSupportFragmentManager().beginTransaction()
                    .replace(R.id.page_container, destinatarioFragment)
                    .addToBackStack("JiffyP2BDispatcherFragment")
                    .commit();
        } else {
            showMerchantNotFoundDialog();
        }
    }

    @Override
    public void showSimulationResult(ResponseBuyerPaymentSimulation simulation) {
        LogUtils.logInfo(JiffyP2BDispatcherFragment.class.getSimpleName(), "onSimulationCompleted called");
        // Only the ultrasound flow has a loader to stop. In the QR and push flows the field is
        // null.
        if(loaderFragment != null) {
            loaderFragment.stopAnimation();
        }
        openRiepilogo(simulation);
    }

    private void openRiepilogo(ResponseBuyerPaymentSimulation simulationPayment) {
        String tag = null;
        // The tag sent with the summary comes from the first source present: the QR code's tag,
        // then the ultrasound merchant id, then the merchant tag inside the simulation response
        // for push payloads. If none is present it stays null.
        if(qrCode != null) {
            tag = qrCode.getTAG();
        } else if(ultrasoundPayload != null) {
            tag = ultrasoundPayload.getMerchantId();
        } else if(pushPayload != null
                && simulationPayment != null
                && simulationPayment.getPayload() != null
                && simulationPayment.getPayload().getMerchantContatto() != null
                && simulationPayment.getPayload().getMerchantContatto().getMerchant() != null) {
            tag = simulationPayment.getPayload().getMerchantContatto().getMerchant().getTag();
        }

        ((JiffyActivity)getActivity()).showRiepilogo(simulationPayment, tag, getPaymentType());
        // Set after the summary is opened so that onStart closes this fragment when the user
        // navigates back to it.
        simulationCompleted = true;
    }

    private JiffyConstants.P2B_PAYMENT_TYPE getPaymentType() {
        // Example: created from a static QR code, the QR key is present and isStatic() is true, so
        // the result is STATIC_QRCODE. Push-payload, contact and merchant flows all fall through
        // to UNDEFINED.
        return isEvaluatingQRCode() && qrCode != null && qrCode.isStatic()
            ?
            JiffyConstants.P2B_PAYMENT_TYPE.STATIC_QRCODE
            :
            isEvaluatingQRCode() && qrCode != null && !qrCode.isStatic()
            ?
            JiffyConstants.P2B_PAYMENT_TYPE.DYNAMIC_QRCODE
            :
            isEvaluatingUltrasoundPayload()
            ?
            JiffyConstants.P2B_PAYMENT_TYPE.ULTRASOUND
            :
            JiffyConstants.P2B_PAYMENT_TYPE.UNDEFINED
        ;
    }

    private boolean isEvaluatingQRCode() {
        // This reads the creation arguments, not the fields, so the answer stays the same across
        // saved-state restores. Every isEvaluating check is also logged.
        boolean b = getArguments().getParcelable("QRCODE_P2B") != null;
        LogUtils.logInfo(JiffyP2BDispatcherFragment.class.getSimpleName(), "isEvaluatingQRCode = ".concat(b + ""));
        return b;
    }

    private boolean isEvaluatingUltrasoundPayload() {
        boolean b = getArguments().getParcelable("P2B_ULTRASOUNDS_PAYLOAD") != null;
        LogUtils.logInfo(JiffyP2BDispatcherFragment.class.getSimpleName(), "isEvaluatingUltrasoundPayload = ".concat(b + ""));
        return b;
    }

    private boolean isEvaluatingEsselungaPayload() {
        boolean b = getArguments().getParcelable("P2B_ESSELUNGA_PAYLOAD") != null;
        LogUtils.logInfo(JiffyP2BDispatcherFragment.class.getSimpleName(), "isEvaluatingEsselungaPayload = ".concat(b + ""));
        return b;
    }

    private boolean isEvaluatingMerchantContatto() {
        boolean b = getArguments().getParcelable("LMERCHANT_FOR_PAYMENT") != null;
        LogUtils.logInfo(JiffyP2BDispatcherFragment.class.getSimpleName(), "isEvaluatingMerchantContatto = ".concat(b + ""));
        return b;
    }

    private boolean isEvaluatingContatto() {
        boolean b = getArguments().getParcelable("CONTACT") != null;
        LogUtils.logInfo(JiffyP2BDispatcherFragment.class.getSimpleName(), "isEvaluatingContatto = ".concat(b + ""));
        return b;
    }

    @Override
    public void onBackClicked() {
        LogUtils.logInfo(JiffyP2BDispatcherFragment.class.getSimpleName(), "onBackPressed");
        // First an attempt is made to pop back to the manual-entry entry, removing it too. The tab
        // entry is tried only if that fails. The activity is finished or sent back only when
        // neither named entry was on the stack.
        if(getFragmentManager() != null
                && !(getFragmentManager().popBackStackImmediate("JiffyManualCompilationFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)) &&
                getFragmentManager() != null
                && !(getFragmentManager().popBackStackImmediate("JiffyTabFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE))){
            // In the push-payload flow the host's pending operation is confirmed before leaving.
            if(isEvaluatingEsselungaPayload()) {
                ((JiffyActivity)getActivity()).confirmPendingOperation();
            }
            JiffyActivity jiffyActivity = (JiffyActivity) getActivity();
            // Prelogin use, whether from the activity mode or from the repository flag, chooses
            // between finishing and going back inside Utils.finishOrGoBack.
            Utils.finishOrGoBack(jiffyActivity.isPreloginMode() || Repository.getInstance().isUserFromPreLogin2(),
                    getActivity());
        }
    }

    @Override
    public void setLoading(boolean loading) {
        ((JiffyActivity)getActivity()).setLoading(loading);
    }

    @Override
    public void showErrorMessage(String message) {
        // Any exception raised while stopping the loader or building and showing the dialog is
        // logged and swallowed, so an error report never crashes the screen.
        try {
            if(loaderFragment != null) {
                loaderFragment.stopAnimation();
            }
            final GenericDialogFragment dialog = GenericDialogFragment
                    .newInstanceLeftOnly(R.drawable.icon_info_small,
                            "",
                            TextUtils.isEmpty(message) ? getString(R.string.generic_error_message) : message,
                            "Ok");
            dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View v) {
                    // Pressing OK after an error runs the same exit logic as the back button.
                    onBackClicked();
                }
            });
            dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
            JiffyActivity jiffyActivity = (JiffyActivity)getActivity();
            jiffyActivity.hideProgress();
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }

    }

    @Override
    public void showRetry() {
        ((JiffyActivity)getActivity()).showRetry();
    }

    @Override
    public void showContent() {
        // This contract callback opens the block-app dialog through DialogUtils, using the
        // activity's fragment manager.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // This contract callback opens the update-app dialog through DialogUtils.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }
}
