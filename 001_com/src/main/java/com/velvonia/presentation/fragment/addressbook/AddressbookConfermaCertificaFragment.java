package com.velvonia.presentation.fragment.addressbook;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.adressbook.AddressbookConfermaCertificaContracts;
import com.velvonia.applogic.presenters.AddressbookCertificaPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Contatto;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.certifyContactExecution.WrapperErrorCertificaExecution;
import com.velvonia.model.networking.services.common.TechPayload;
import com.velvonia.presentation.fragment.CheckFragment;

/**
 * Confirms the certification of an address book contact: the customer types the code received by
 * SMS when one was sent and, when the bank asks for it, authorizes with the O-Key code (the one the
 * PIN makes with the O-Key Smart on this phone, else the one the customer types); that code
 * goes with the operation. Arguments: "trnID" (the simulated operation), "CONTACT", "SMS_CODE_TAG"
 * (the OTS flag of the simulation, "false" when no SMS was sent), "NEED_OTP", ARG_OTS_AVAILABLE and
 * ARG_CERTIFICATION_FLOW.
 * <p>
 * The views are bound in onCreateView, since a subclass may replace onViewCreated.
 */
public class AddressbookConfermaCertificaFragment extends Fragment implements AddressbookConfermaCertificaContracts.View {

    private static final String TAG = "AddressbookConfermaCertificaFragment";

    /**
     * The code by SMS is asked even without an OTS flag.
     */
    public static final String ARG_OTS_AVAILABLE = "ARG_OTS_AVAILABLE";

    /**
     * Set when a contact already in the address book is certified while it is edited.
     */
    public static final String ARG_CERTIFICATION_FLOW = "ARG_CERTIFICATION_FLOW";

    private AddressbookCertificaPresenter presenter;
    private Contatto contact;
    private String trnId;
    private boolean otsNeeded;
    private boolean busRegistered;

    private EditText otsInput;
    private TextView errorView;
    private View progressView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contact = getArguments().getParcelable("CONTACT");
        trnId = getArguments().getString("trnID");
        String smsCode = getArguments().getString("SMS_CODE_TAG");
        otsNeeded = getArguments().getBoolean(ARG_OTS_AVAILABLE)
                || (!TextUtils.isEmpty(smsCode) && !"false".equalsIgnoreCase(smsCode));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_addressbook_conferma_certifica, container, false);
        ((TextView) view.findViewById(R.id.toolbar_title)).setText(R.string.certifica_contatto_header);
        otsInput = (EditText) view.findViewById(R.id.conferma_certifica_ots);
        otsInput.setVisibility(otsNeeded ? View.VISIBLE : View.GONE);
        errorView = (TextView) view.findViewById(R.id.conferma_certifica_error);
        progressView = view.findViewById(R.id.conferma_certifica_progress);
        view.findViewById(R.id.conferma_certifica_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        return view;
    }

    /**
     * Created on the first resume after a stop and registered on the bus, as onStop unregisters it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!busRegistered) {
            presenter = new AddressbookCertificaPresenter(Repository.getInstance(), this);
            presenter.registerBus();
            busRegistered = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            presenter.unregisterBus();
        } catch (Exception e) {
            LogUtils.logError(TAG, "bus already unregistered");
        }
        busRegistered = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.cancelCertification();
        }
    }

    private void confirm() {
        if (otsNeeded && TextUtils.isEmpty(otsInput.getText())) {
            errorView.setText(R.string.validator_no_empty_field_message);
            return;
        }
        errorView.setText("");
        if (getArguments().getBoolean("NEED_OTP")) {
            // With the O-Key Smart on this phone the PIN gives the O-Key code through
            // showCertificationPrompt; else the customer types the code of their O-Key.
            CheckFragment checkFragment = CheckFragment.newInstance(null, presenter.isCertificationPending());
            checkFragment.setCallback(new CheckFragment.CheckFragmentCallback() {
                @Override
                public void onPinComplete(String pin) {
                    presenter.confirmCertification(getContext(), pin);
                }

                @Override
                public void onOtpComplete(String otp) {
                    dismissCheck();
                    certify(otp);
                }
            });
            checkFragment.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
        } else {
            certify(null);
        }
    }

    private void certify(String otp) {
        progressView.setVisibility(View.VISIBLE);
        presenter.certifyContactWithCodes(getContext(), contact, trnId,
                otsNeeded ? otsInput.getText().toString() : null, otp);
    }

    private void dismissCheck() {
        CheckFragment checkFragment = (CheckFragment) getActivity().getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (checkFragment != null) {
            checkFragment.dismiss();
        }
    }

    /**
     * The O-Key code made from the PIN.
     */
    @Override
    public void showCertificationPrompt(String code) {
        dismissCheck();
        certify(code);
    }

    /**
     * The contact is certified.
     */
    @Override
    public void showCertificationProgress() {
        progressView.setVisibility(View.GONE);
        dismissLoader();
    }

    /**
     * Leaves the confirmation for the summary of the certified contact, kept on the back stack so
     * that its closing pops it with the rest, back to the detail.
     */
    public void dismissLoader() {
        getFragmentManager().beginTransaction()
                .replace(R.id.content_frame, AddressbookRiepilogoCertificaFragment.newInstance(contact))
                .addToBackStack("AddressbookRiepilogoCertificaFragment")
                .commit();
    }

    @Override
    public void showCertificationSuccess(TechPayload techPayload, Contatto targetContact, String trnId) {
        this.trnId = trnId;
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void showCertificationMessage(String message) {
        progressView.setVisibility(View.GONE);
        DialogUtils.showDialogWithListener(getFragmentManager(), message, "Ok", null);
    }

    @Override
    public void showCertificationExecutionError(WrapperErrorCertificaExecution error) {
        showCertificationError(error.getErrorNetwork());
    }

    @Override
    public void showCertificationError(ErrorNetwork errorNetwork) {
        progressView.setVisibility(View.GONE);
        dismissCheck();
        String message = errorNetwork != null ? errorNetwork.getError() : null;
        errorView.setText(!TextUtils.isEmpty(message) ? message : getString(R.string.generic_error_message));
    }

    @Override
    public void setLoading(boolean loading) {
        progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }
}
