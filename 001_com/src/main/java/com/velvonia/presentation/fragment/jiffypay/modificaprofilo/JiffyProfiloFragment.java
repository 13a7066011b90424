/*
 * Shows the user's Jiffy profile details and runs the deletion of that profile. Once the activity
 * is created, populateProfileViews copies the profile cached on JiffyActivity into the labels, and
 * click handlers are attached for the close, edit and delete links. Deletion asks for
 * confirmation. It then calls the presenter's loadProfile when fingerprint and a stored token are
 * available, or else opens the CheckFragment PIN/OTP dialog. hideLoading opens a fingerprint
 * dialog whose token joins the same path into saveProfile, together with authType. The presenter
 * answers through the View callbacks, which close the check dialog and replace the page container
 * with a success or failure outcome screen.
 */
package com.velvonia.presentation.fragment.jiffypay.modificaprofilo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.jiffy.JiffyProfiloContracts;
import com.velvonia.applogic.presenters.jiffy.JiffyEliminaProfiloPresenter;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkJiffyProfile.ResponseCheckJiffyProfilePayload;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffyConfirmation.ResponseAttivazioneJiffyNetwork;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.fragment.ilmioprofilo.OtsCheckFragment;
import com.velvonia.presentation.views.utils.JiffyPreLoginUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

@WithPresenter(presenterClass = JiffyEliminaProfiloPresenter.class)
public class JiffyProfiloFragment extends PresenterHelperFragment implements
        JiffyProfiloContracts.View, CheckFragment.CheckFragmentCallback {

    public static final String TAG = JiffyProfiloFragment.class.getSimpleName();
    /**
     * Set only by newInstanceWithFlag. Because it is static, every instance shares one value
     * instead of each fragment keeping its own.
     */
    private static boolean enabled = false;
    /**
     * Cast from the presenter in onPresenterReady. Every click handler and callback below that
     * reaches the presenter goes through this field.
     */
    private JiffyProfiloContracts.ActionsListener actionsListener;
    /**
     * Read from JiffyActivity in populateProfileViews and later handed back unchanged to
     * saveProfile in onOtpComplete.
     */
    private ResponseCheckJiffyProfilePayload profilePayload;

    /**
     * Authentication kind sent with saveProfile. showLoading sets it to "SW" for a complete
     * profile or "PS" for an incomplete one; a fingerprint success sets it to "TC".
     */
    private String authType;
    /**
     * The PIN/OTP dialog opened by showLoading. The result, confirmation and error callbacks only
     * hide, dismiss or update it while it is visible.
     */
    private CheckFragment checkFragment;

    public static JiffyProfiloFragment newInstance() {
        return new JiffyProfiloFragment();
    }

    /**
     * Returns a plain instance. The flag goes into the static field, not the fragment's arguments,
     * so it is not restored when Android recreates the fragment from saved state.
     */
    public static JiffyProfiloFragment newInstanceWithFlag(boolean e) {
        JiffyProfiloFragment f = new JiffyProfiloFragment();
        enabled = e;
        return f;
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        actionsListener = (JiffyProfiloContracts.ActionsListener) presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TealiumUtils helper = new TealiumUtils(getActivity());
        if (helper != null) {
            helper.attachTealiumFeatures(
                    getString(R.string.tealium_funzionalita_name_jiffypay_impostazioni),
                    getString(R.string.tealium_flusso_name_jiffy_profilo),
                    getString(R.string.tealium_step_name_dettaglio)
            );
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jiffy_profilo, container, false);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Fills the screen before the listeners are attached. It reads the profile from the
        // hosting activity, so the casts here and in the click handlers need that host to be a
        // JiffyActivity.
        populateProfileViews();
        if (null != getView()) {
            getView().findViewById(R.id.jiffy_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });

            // The general-data edit link is made visible here. Its click hands over to the
            // activity's profile-edit screen, as the limits link below does for the limits editor.
            View modGeneralDataTv = getView().findViewById(R.id.profile_edit_general_data_text_view);
            modGeneralDataTv.setVisibility(View.VISIBLE);

            modGeneralDataTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((JiffyActivity) getActivity()).goToModificaProfilo();
                }
            });

            View modLimitsTv = getView().findViewById(R.id.profile_edit_prelogin_limits_text_view);
            modLimitsTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((JiffyActivity) getActivity()).goToModificaLimiti();
                }
            });

            // Delete flow: a confirmation dialog whose left button only closes it and whose right
            // button starts authentication before deleting.
            getView().findViewById(R.id.delete_profile_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final GenericDialogFragment dialog = GenericDialogFragment.newInstance(
                            R.drawable.icon_info_small, null,
                            getResources().getString(R.string.jiffy_dialog_elimina),
                            getResources().getString(R.string.jiffy_dialog_no),
                            getResources().getString(R.string.jiffy_dialog_si_elimina)
                    );

                    dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    dialog.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            // With fingerprint available and a stored token, the presenter's
                            // loadProfile is called. Otherwise the PIN/OTP check dialog opens at
                            // once. Either way, the confirmation dialog is then dismissed.
                            if (AndroidUtils.isFingerprintAvailable(getContext()) && Repository.getInstance().getStoredToken2(getContext()) != null) {
                                actionsListener.loadProfile();
                            } else {
                                showLoading();
                            }
                            dialog.dismiss();
                        }
                    });

                    dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
                }
            });
        }
    }

    @Override
    public void showLoading() {
        // The auth type is fixed before the dialog opens, from the same completeness flag that
        // picks the CheckFragment's mode: true gives "SW", false gives "PS".
        authType = actionsListener.isProfileComplete() ? "SW" : "PS";
        // Passing this registers the fragment as the CheckFragment callback, so onPinComplete and
        // onOtpComplete below receive what the user types.
        checkFragment = CheckFragment.newInstance(this, actionsListener.isProfileComplete());
        checkFragment.show(getFragmentManager(), CheckFragment.TAG);
    }

    @Override
    public void hideLoading() {
        // Opens the fingerprint dialog. On success it sets authType to "TC" and forwards the token
        // as if it were an OTP. On failure it falls back to the PIN check through showLoading.
        FingerprintAuthDialogFragment f = FingerprintAuthDialogFragment.newInstance();
        f.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String authToken) {
                authType = "TC";
                try {
                    // The token is forwarded only while some fragment occupies the page container.
                    // Any exception raised along that path is logged and the token is dropped.
                    if (getFragmentManager().findFragmentById(R.id.page_container) != null) {
                        onSilentOTPGenerated(authToken);
                    }
                } catch (Exception e) {
                    LogUtils.logThrowable(e);
                }
            }

            @Override
            public void onFailure() {
                showLoading(); //check with fingerprint failed, show PIN check.
            }
        });
        f.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    @Override
    public void onSilentOTPGenerated(String authToken) {
        LogUtils.logInfo(TAG, "onSilentOTPGenerated");
        // A silent OTP takes the same save path as a code typed into the check dialog.
        onOtpComplete(authToken);
    }

    private void populateProfileViews() {
        if (null != getView()) {
            // The limits and residuals edit links are always hidden on this screen, whatever the
            // profile contains.
            getView().findViewById(R.id.profile_edit_limits_text_view).setVisibility(View.GONE);
            getView().findViewById(R.id.profile_edit_residuals_text_view).setVisibility(View.GONE);

            // With no cached profile, everything below is skipped and the views keep their layout
            // defaults.
            profilePayload = ((JiffyActivity) getActivity()).getJiffyProfile();

            if (null != profilePayload) {
                TextView labelTv = (TextView) getView().findViewById(R.id.profile_state_title);
                TextView profileStateTv = (TextView) getView().findViewById(R.id.profile_state_value);

                labelTv.setText(getString(R.string.jiffy_stato_profilo_label));
                // The state label shows "attivo" or "disattivo" depending only on isHasJiffy.
                profileStateTv.setText(profilePayload.isHasJiffy() ? getString(R.string.attivo) : getString(R.string.disattivo));

                if (null != profilePayload.getUtente()) {
                    TextView numeroTelefonoTV = (TextView) getView().findViewById(R.id.phone_number);
                    numeroTelefonoTV.setText(profilePayload.getUtente().getNumeroTelefono());
                    // The content description spaces out the characters of the number so that
                    // screen readers read it digit by digit.
                    numeroTelefonoTV.setContentDescription(RubricaUtils.spaceOutCharacters(profilePayload.getUtente().getNumeroTelefono()));
                }

                TextView paymentMethodLabelTv = (TextView) getView().findViewById(R.id.payment_method_label);

                // The payment label has three outcomes: account only, account plus card (which
                // overwrites the account text) or card only. With neither, the layout's text
                // stays.
                if (profilePayload.containsConto()) {
                    paymentMethodLabelTv.setText(getString(R.string.jiffy_detail_conto));
                    if (profilePayload.containsCarta()) {
                        paymentMethodLabelTv.setText(getString(R.string.jiffy_detail_conto_carta));
                    }
                } else if (profilePayload.containsCarta()) {
                    paymentMethodLabelTv.setText(getString(R.string.jiffy_detail_carta));
                }

                if (profilePayload.getlRapporti() != null && profilePayload.getlRapporti().size() > 0) {
                    TextView paymentMethodTv = (TextView) getView().findViewById(R.id.payment_method);
                    // Each active relationship overwrites the text, so with several active ones
                    // the last in the list is shown. With none active, the layout's text stays.
                    for (int i = 0; i < profilePayload.getlRapporti().size(); i++) {
                        if (profilePayload.getlRapporti().get(i).getFlgAttivo()) {
                            paymentMethodTv.setText("" + profilePayload.getlRapporti().get(i).toString());
                        }
                    }
                }

                // Each operating limit is shown only when present and formatted as a euro amount.
                // The monthly and daily limits also unhide their own label and value.
                if (profilePayload != null && profilePayload.getLimitiOperativi() != null && profilePayload.getLimitiOperativi().getMaxMensile() != null) {
                    getView().findViewById(R.id.limite_mensile_label).setVisibility(View.VISIBLE);
                    TextView limiteMensileTv = (TextView) getView().findViewById(R.id.limite_mensile);
                    limiteMensileTv.setVisibility(View.VISIBLE);
                    limiteMensileTv.setText(CurrencyUtils.formatDoubleEuro(profilePayload.getLimitiOperativi().getMaxMensile().doubleValue()));
                }

                if (profilePayload != null && profilePayload.getLimitiOperativi() != null && profilePayload.getLimitiOperativi().getMaxGiorno() != null) {
                    getView().findViewById(R.id.limite_giornaliero_label).setVisibility(View.VISIBLE);
                    TextView limiteGiornalieroTv = (TextView) getView().findViewById(R.id.limite_giornaliero);
                    limiteGiornalieroTv.setVisibility(View.VISIBLE);
                    limiteGiornalieroTv.setText(CurrencyUtils.formatDoubleEuro(profilePayload.getLimitiOperativi().getMaxGiorno().doubleValue()));
                }

                if (profilePayload != null && profilePayload.getLimitiOperativi() != null && profilePayload.getLimitiOperativi().getMaxImporto() != null) {
                    TextView limiteSingolaOpTv = (TextView) getView().findViewById(R.id.limite_singola_operazione);
                    limiteSingolaOpTv.setText(CurrencyUtils.formatDoubleEuro(profilePayload.getLimitiOperativi().getMaxImporto().doubleValue()));
                }

                // The daily operation count and the daily remaining count are always hidden in
                // this section, labels included.
                TextView numeroOperazioniGiornaliereLabelTv = (TextView) getView().findViewById(R.id.numero_operazioni_giornaliere_label);
                numeroOperazioniGiornaliereLabelTv.setVisibility(View.GONE);

                TextView numeroPagamentiGiornaliTv = (TextView) getView().findViewById(R.id.numero_operazioni_giornaliere);
                numeroPagamentiGiornaliTv.setVisibility(View.GONE);

                // Remaining monthly and daily amounts are set only when present; a missing one
                // leaves the layout's default text.
                if (profilePayload != null && profilePayload.getResiduiOperativi() != null && profilePayload.getResiduiOperativi().getResiduoMensile() != null) {
                    TextView residuoMensileTv = (TextView) getView().findViewById(R.id.residuo_mensile);
                    residuoMensileTv.setText(CurrencyUtils.formatDoubleEuro(profilePayload.getResiduiOperativi().getResiduoMensile().doubleValue()));
                }

                if (profilePayload != null && profilePayload.getResiduiOperativi() != null && profilePayload.getResiduiOperativi().getResiduoGiornaliero() != null) {
                    TextView residuoGiornalieroTv = (TextView) getView().findViewById(R.id.residuo_giornaliero);
                    residuoGiornalieroTv.setText(CurrencyUtils.formatDoubleEuro(profilePayload.getResiduiOperativi().getResiduoGiornaliero().doubleValue()));
                }

                TextView numeroOpGiornalieriResiduiLabelTv = (TextView) getView().findViewById(R.id.numero_operazioni_giornaliere_residue_label);
                numeroOpGiornalieriResiduiLabelTv.setVisibility(View.GONE);

                TextView numeroOpGiornalieriResiduiTv = (TextView) getView().findViewById(R.id.numero_operazioni_giornaliere_residue);
                numeroOpGiornalieriResiduiTv.setVisibility(View.GONE);

                // The prelogin limits block is shown only when JiffyPreLoginUtils reports Jiffy as
                // enabled; otherwise none of its fields is filled.
                if (JiffyPreLoginUtils.isJiffyEnabled(Repository.getInstance(), getActivity())) {

                    getView().findViewById(R.id.jiffy_profile_prelogin_limits).setVisibility(View.VISIBLE);

                    if (profilePayload != null && profilePayload.getLimitiPrelogin() != null && profilePayload.getLimitiPrelogin().getLimiteGiorno() != null) {
                        TextView limiteGiornaliero = (TextView) getView().findViewById(R.id.limite_giornaliero_prelogin);
                        // Prelogin amounts arrive as strings and go through formatPreloginLimit,
                        // so "-1" shows as a zero amount.
                        limiteGiornaliero.setText(formatPreloginLimit(profilePayload.getLimitiPrelogin().getLimiteGiorno()));
                    }

                    if (profilePayload != null && profilePayload.getLimitiPrelogin() != null && profilePayload.getLimitiPrelogin().getMaxImporto() != null) {
                        TextView importoMassimo = (TextView) getView().findViewById(R.id.importo_massimo_singola_operazione_prelogin);
                        importoMassimo.setText(formatPreloginLimit(profilePayload.getLimitiPrelogin().getMaxImporto()));
                    }

                    if (profilePayload != null && profilePayload.getLimitiPrelogin() != null && profilePayload.getLimitiPrelogin().getNumeroOperazioniGiorno() != null) {
                        TextView pagamentiGiornalieriMax = (TextView) getView().findViewById(R.id.pagamenti_giornalieri_prelogin);
                        // The daily count arrives as a string: "-1" shows as "0" and "5" shows as
                        // "5". Any other string is passed to Integer.parseInt, which throws
                        // NumberFormatException if it is not a whole number.
                        pagamentiGiornalieriMax.setText(String.valueOf(!profilePayload.getLimitiPrelogin().getNumeroOperazioniGiorno().equalsIgnoreCase("-1") ? Integer.parseInt(profilePayload.getLimitiPrelogin().getNumeroOperazioniGiorno()) : 0));
                    }
                }

            }
        }
    }

    @Override
    public void showActivationResult(ResponseAttivazioneJiffyNetwork response) {

        // The check dialog is closed before either outcome screen is shown.
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.hideProgress();
            checkFragment.dismiss();
        }

        // Success means only an exit code equal to "OK", ignoring case. On success,
        // saveNinthValue(null) clears that stored value, and any exception it throws is logged so
        // that the outcome screen still opens.
        if (null != response && null != response.getExitCode() && response.getExitCode().equalsIgnoreCase("OK")) {
            try {
                Repository.getInstance().saveNinthValue(null, getContext());
            } catch (Exception e) {
                LogUtils.logThrowable(e);
            }
            Fragment f = JiffyEliminaEsitoFragment.newInstance(true);
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            // Replacing the page container with a back-stack entry means Back returns from the
            // outcome screen to this profile page.
            transaction.replace(R.id.page_container, f);
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            // Any other response, with or without an error message, shows the failure outcome.
            showDeleteFailure();
        }
    }

    /**
     * "-1" is shown as 0. A whole amount such as "250" is shown as "250 €"; one with decimals,
     * such as "10.5", which the limits screen saves as typed, as "10,50 €".
     */
    private static String formatPreloginLimit(String limite) {
        double value = limite.equalsIgnoreCase("-1") ? 0 : Double.parseDouble(limite);
        // The floor check chooses the format: 250.0 equals its floor and is shown through the
        // integer formatter, while 10.5 does not and goes through the decimal euro formatter.
        return value == Math.floor(value) ? CurrencyUtils.formatIntegerWithSymbol((int) value) : CurrencyUtils.formatDoubleEuro(value);
    }

    /**
     * Failure outcome screen. It is reached from a non-OK activation result and from showMessage,
     * using the same animations and back-stack entry as the success screen.
     */
    public void showDeleteFailure() {
        Fragment f = JiffyEliminaEsitoFragment.newInstance(false);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        transaction.replace(R.id.page_container, f).addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void showMessage(String message) {
        // Any message from the presenter is treated as a deletion failure; the message text itself
        // is never shown.
        showDeleteFailure();
    }

    @Override
    public void showNetworkError(ErrorNetwork error) {
        ((JiffyActivity) getActivity()).hideProgress();
        // Sends the error to whichever screen is current: the visible check dialog first, then an
        // error dialog on a profile page in the container, then an OTS check page. Exceptions are
        // logged.
        Fragment pageContainer = getActivity().getSupportFragmentManager().findFragmentById(R.id.page_container);
        try {
            if (checkFragment != null && checkFragment.isVisible()) {
                checkFragment.hideProgress();
                checkFragment.showError(error);
            } else if (pageContainer != null && pageContainer instanceof JiffyProfiloFragment) {
                ((JiffyProfiloFragment) pageContainer).showErrorDialog(error);
            } else if (pageContainer != null && pageContainer instanceof OtsCheckFragment) {
                ((OtsCheckFragment) pageContainer).showNetworkError(error);
            }
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    private void showErrorDialog(ErrorNetwork error) {
        // Message priority: a mapped PIN error for the message key, then the raw message, then the
        // first ERROR return message, otherwise the generic text. A null error gets the generic
        // text.
        String errorMessage = getString(R.string.generic_error_message);

        if (null != error) {
            if (!TextUtils.isEmpty(error.getMessage()) && ErrorMapUtils.pinErrors.containsKey(error.getMessage())) {
                errorMessage = ErrorMapUtils.pinErrors.get(error.getMessage());
            } else if (!TextUtils.isEmpty(error.getMessage())) {
                errorMessage = error.getMessage();
            } else if (error.getReturnMessages() != null && error.getReturnMessages().getERROR() != null && error.getReturnMessages().getERROR().length > 0 && !TextUtils.isEmpty(error.getReturnMessages().getERROR()[0].getMessage())) {
                errorMessage = error.getReturnMessages().getERROR()[0].getMessage();
            }
        }
        DialogUtils.showMessageDialog(getFragmentManager(), getContext(), errorMessage);
    }

    @Override
    public void showValidationError(ErrorNetwork error) {
        ((JiffyActivity) getActivity()).hideProgress();
        Fragment pageContainer = getFragmentManager().findFragmentById(R.id.page_container);
        // Validation errors go to a JiffyOtsCheckFragment in the page container when one is there;
        // otherwise they appear in the error dialog from this fragment.
        if (pageContainer != null && pageContainer instanceof JiffyOtsCheckFragment) {
            ((JiffyOtsCheckFragment) pageContainer).showNetworkError(error);
        } else {
            showErrorDialog(error);
        }
    }

    @Override
    public void showConfirmation() {
        // Confirmation only closes the visible check dialog; no navigation follows here.
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.hideProgress();
            checkFragment.dismiss();
        }
    }

    @Override
    public void onResume() {
        // Each resume hides the activity-wide progress indicator that onOtpComplete may have
        // shown.
        super.onResume();
        ((JiffyActivity) getActivity()).hideProgress();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logInfo(TAG, "onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logInfo(TAG, "onDestroy");
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void showRetry() {
        // The contract's retry callback is used here to report a deleted session.
        DialogUtils.showSessionDeletedDialog(getFragmentManager(), getActivity());
    }

    @Override
    public void showContent() {
        // The contract's showContent callback opens the block-app dialog.
        DialogUtils.showBlockAppDialog(getFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // This contract callback opens the update-app dialog.
        DialogUtils.showUpdateAppDialog(getFragmentManager(), getActivity());
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity as the context, so it is null while the fragment is
        // detached.
        return getActivity();
    }

    @Override
    public void onPinComplete(String testPin) {
        //Callback on ultima cifra PIN complete
        LogUtils.logInfo(TAG, "onPinInserted");
        // The PIN from the check dialog goes to validateProfile; the profile is saved only from
        // onOtpComplete.
        actionsListener.validateProfile(testPin);
    }

    @Override
    public void onOtpComplete(String otp) {
        // Progress appears inside the check dialog when it is open, otherwise on the activity,
        // which is the case for fingerprint tokens.
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.showProgress();
        } else {
            ((JiffyActivity) getActivity()).showProgress();
        }
        // Sends the cached profile with the OTP or token and the auth type chosen earlier.
        // authType is still null if neither showLoading nor a fingerprint success has run.
        actionsListener.saveProfile(profilePayload, otp, authType);
    }
}
