package com.velvonia.presentation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.TwoButtonDialogContracts;
import com.velvonia.applogic.presenters.TwoBtnDialogPresenter;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.presentation.fragment.moneybox.DepositOrWithdrawalFragment;

/**
 * The fast deposit: a two-button panel, over the screen that adds it to the back stack, offering
 * to move an account's available balance to its moneybox. Confirming closes the panel and leaves
 * the transfer to TwoBtnDialogPresenter; the host hears through its listeners when the transfer
 * starts and ends, and reloads.
 */
@WithPresenter(value = TwoBtnDialogPresenter.class)
public class TwoBtnDialogContainerFragment extends PresenterHelperFragment implements TwoButtonDialogContracts.View, View.OnClickListener {

    private static final String ARG_AMOUNT = "TwoBtnDialogContainerFragment.amount";

    /**
     * Told when the transfer is over, whatever its outcome.
     */
    public interface TwoBtnContainerListener {
        void onResult(boolean closePage);
    }

    /**
     * Told when the transfer starts (onConfirm) and when it ends.
     */
    public interface TwoBtnContainerProgressListener {
        void onConfirm();

        void onProgressDone();
    }

    private TwoButtonDialogContracts.ActionsListener actionsListener;
    private TwoBtnContainerListener containerListener;
    private TwoBtnContainerProgressListener progressListener;
    private String amount;

    private View panel;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;

    /**
     * amount is the balance to move, as text ("150.00").
     */
    public static TwoBtnDialogContainerFragment newInstance(String amount) {
        TwoBtnDialogContainerFragment fragment = new TwoBtnDialogContainerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_AMOUNT, amount);
        fragment.setArguments(args);
        return fragment;
    }

    public void setContainerListener(TwoBtnContainerListener containerListener) {
        this.containerListener = containerListener;
    }

    public void setProgressListener(TwoBtnContainerProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        amount = getArguments() != null ? getArguments().getString(ARG_AMOUNT) : null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_two_btn_dialog_container, container, false);
        panel = view.findViewById(R.id.two_btn_dialog_panel);
        messageView = (TextView) view.findViewById(R.id.two_btn_dialog_message);
        positiveButton = (Button) view.findViewById(R.id.two_btn_dialog_positive);
        negativeButton = (Button) view.findViewById(R.id.two_btn_dialog_negative);
        messageView.setText(getString(R.string.two_btn_dialog_message, amount));
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        return view;
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        actionsListener = (TwoButtonDialogContracts.ActionsListener) presenter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.two_btn_dialog_positive) {
            actionsListener.confirmTarget(getContext(), DepositOrWithdrawalFragment.typeAccount, DepositOrWithdrawalFragment.typeMoneybox,
                    null, amount, false);
        } else {
            close();
        }
    }

    /**
     * The transfer has started: the panel gives way to the host's progress.
     */
    @Override
    public void onNegativeClick() {
        panel.setVisibility(View.GONE);
        if (progressListener != null) {
            progressListener.onConfirm();
        }
    }

    /**
     * The transfer is over: the host is told and the panel closes.
     */
    @Override
    public void onPositiveClick() {
        if (progressListener != null) {
            progressListener.onProgressDone();
        }
        if (containerListener != null) {
            containerListener.onResult(false);
        }
        close();
    }

    @Override
    public void setMessage(String message) {
        messageView.setText(message);
    }

    @Override
    public void setButtonsEnabled(boolean enabled) {
        positiveButton.setEnabled(enabled);
        negativeButton.setEnabled(enabled);
    }

    private void close() {
        if (isAdded()) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void setLoading(boolean loading) {
        setButtonsEnabled(!loading);
    }

    @Override
    public void showRetry() {
        showFailure();
    }

    /**
     * The connection failed (BasePresenter's onConnectionError).
     */
    @Override
    public void hideProgress43() {
        showFailure();
    }

    /**
     * The service is unavailable (BasePresenter's onServiceUnavailable).
     */
    @Override
    public void showContent() {
        showFailure();
    }

    /**
     * The transfer didn't go: the host's progress ends and the panel comes back with the error,
     * so the user can retry or close it.
     */
    private void showFailure() {
        if (progressListener != null) {
            progressListener.onProgressDone();
        }
        panel.setVisibility(View.VISIBLE);
        setMessage(getString(R.string.error_generic));
        setButtonsEnabled(true);
    }
}
