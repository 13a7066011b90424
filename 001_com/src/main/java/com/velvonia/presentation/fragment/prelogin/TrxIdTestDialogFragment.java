/*
 * Dialog for testing a trxid code entered by the user, driven by a TrxIdTestPresenter that calls
 * back through the TrxidTestContract.View methods. Two paths start from the input. The direct
 * check sends the code and the token from the arguments to the presenter. The PIN check first
 * opens a CheckFragment and, once the PIN arrives in onPinComplete, sends the code, the PIN and
 * the token. While that CheckFragment is visible, the presenter's progress calls go to it instead
 * of this dialog's progress view, and a result dismisses it before the message is shown.
 */
package com.velvonia.presentation.fragment.prelogin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvonia.R;
import com.velvonia.applogic.contracts.TrxidTestContract;
import com.velvonia.applogic.presenters.TrxIdTestPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperDialogFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.views.InputView;

/**
 * Dialog per la verifica del codice trxid.
 * La UI richiede l'inserimento del codice trxid
 *
 */
@WithPresenter(presenterClass = TrxIdTestPresenter.class)
public class TrxIdTestDialogFragment extends PresenterHelperDialogFragment implements TrxidTestContract.View, CheckFragment.CheckFragmentCallback {

    /**
     * Simple class name, usable as the tag when adding this dialog to a fragment manager.
     */
    public static final String TAG = TrxIdTestDialogFragment.class.getSimpleName();
    /**
     * Null until onPresenterReady supplies the presenter. The click handlers and onPinComplete use
     * it, so they depend on that call having run.
     */
    private TrxidTestContract.ActionsListener actionsListener;
    private InputView trxIdInput;
    private View progressView;
    /**
     * Read from the "token" argument in onCreate and passed unchanged to both presenter
     * verification calls.
     */
    private String token;

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // inoltro il riferimento del presenter al ActionsListener
        this.actionsListener = (TrxidTestContract.ActionsListener) presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with the slide-up dialog theme lets the layout draw the whole dialog
        // without the platform's dialog frame.
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_Dialog_SlideUpAnimation);

        token = getArguments().getString("token");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trxid_test, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // pulsante x in toolbar. Alla pressione chiude il dialog
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Kept as a field because its text is read again in onPinComplete. The code verified is
        // whatever the field holds when the PIN is completed.
        trxIdInput = (InputView) view.findViewById(R.id.trxid_inputview);

        progressView = view.findViewById(R.id.progress);

        view.findViewById(R.id.check_trxid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input is ignored: no CheckFragment opens and no request is sent.
                if(!trxIdInput.getText().toString().isEmpty()) {
                    // Passing this dialog as the callback makes the CheckFragment deliver the
                    // entered PIN through onPinComplete.
                    CheckFragment.newInstance(TrxIdTestDialogFragment.this, true).show(getFragmentManager(), CheckFragment.TAG);
                }
            }
        });

        view.findViewById(R.id.check_dispo_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!trxIdInput.getText().toString().isEmpty()) {
                    // The direct path needs no PIN and calls verifyTrxid with only the code and
                    // the token.
                    actionsListener.verifyTrxid(trxIdInput.getText().toString(), token);
                }
            }
        });

    }

    @Override
    public void setLoading(boolean pullToRefreshOn) {
        // tralasciamo il loading infinito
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

    @Override
    public void showProgress() {

        // controllo se lo step precedente e' stato attaccato sul frammento sottostante
        CheckFragment previousCheckFragment = (CheckFragment)getFragmentManager().findFragmentByTag(CheckFragment.TAG);
        // isVisible separates a CheckFragment shown on screen from one merely found in the
        // manager. Only a visible one takes over the progress indicator, so progress appears in
        // whichever dialog is on top.
        if(previousCheckFragment != null && previousCheckFragment.isVisible()) {
            // chiamo il frammento secondario
            previousCheckFragment.showProgress();
        } else {
            progressView.setVisibility(View.VISIBLE);
        }
        // altrimenti la richiesta proviene dallo step corrente, quindi non c'e' nessun problema
    }

    @Override
    public void hideProgress() {

        // controllo se lo step precedente e' stato attaccato sul frammento sottostante
        CheckFragment previousCheckFragment = (CheckFragment)getFragmentManager().findFragmentByTag(CheckFragment.TAG);

        if(previousCheckFragment != null && previousCheckFragment.isVisible()) {
            // chiamo il frammento secondario
            previousCheckFragment.hideProgress();
        } else {
            // Mirrors showProgress. The same visibility check decides which indicator is hidden,
            // so it is the one showProgress would have shown.
            progressView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPinComplete(String firstPin) {
        // Called by the CheckFragment when PIN entry finishes. It combines the current input text,
        // the PIN and the token into the verification with code.
        actionsListener.verifyTrxidWithCode(trxIdInput.getText().toString(), firstPin, token);
    }

    @Override
    public void onOtpComplete(String otp) {
        // Non necessario
    }

    @Override
    public void showResult(String title, String message) {

        // controllo se lo step precedente e' stato attaccato sul frammento sottostante
        CheckFragment previousCheckFragment = (CheckFragment)getFragmentManager().findFragmentByTag(CheckFragment.TAG);

        // A visible CheckFragment is dismissed first, so the message dialog opened next is not
        // left underneath it.
        if(previousCheckFragment != null && previousCheckFragment.isVisible()) {
            // chiamo il frammento secondario
            previousCheckFragment.dismiss();
        }

        DialogUtils.showMessageDialog(getFragmentManager(), getContext(), message);

    }
}
