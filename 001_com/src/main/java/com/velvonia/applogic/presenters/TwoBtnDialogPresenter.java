/*
 * Carries out a transfer confirmed in a two-button dialog and reports the outcome through the
 * view. confirmTarget calls onNegativeClick, registers a BusNetworkListener and sends
 * requestGirocontoSalvadanaio2. A successful ResponseGiroconto triggers a follow-up request, and a
 * moneybox-info result or a giroconto error then drives onPositiveClick, button disabling or an
 * error message. Whether the moneybox's NTT report code is blank picks one of two listener and
 * request layouts. Every account and code value is read from MoneyBoxAccountUtils settings at the
 * moment it is used.
 */
package com.velvonia.applogic.presenters;

import android.content.Context;

import com.velvonia.R;
import com.velvonia.applogic.contracts.TwoButtonDialogContracts;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ErrorGetMoneyBoxInfo;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfo;
import com.velvonia.model.networking.services.targetsPFM.postLogin.giroconto.ErrorGiroconto;
import com.velvonia.model.networking.services.targetsPFM.postLogin.giroconto.ResponseGiroconto;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.presentation.fragment.TwoBtnDialogContainerFragment;
import com.velvonia.presentation.fragment.moneybox.DepositOrWithdrawalFragment;
import com.velvonia.presentation.utils.MoneyBoxAccountUtils;
import com.velvonia.presentation.utils.MoneyBoxUtils;

import java.math.BigDecimal;

public class TwoBtnDialogPresenter extends BasePresenter implements TwoButtonDialogContracts.ActionsListener {

    /**
     * Set by attachView; confirmTarget uses it without a null check, so attachView must run first.
     */
    private TwoButtonDialogContracts.View view;

    @Override
    public void attachView(BaseView baseView) {
        // Unlike the branch presenter, the base class is also given the view here.
        super.attachView(baseView);

        this.view = (TwoButtonDialogContracts.View) baseView;
    }

    @Override
    public void confirmTarget(final Context context, final String fromType, final String toType, final ResponseListTargetsPayload.Target target, final String amount, final Boolean confirm) {

        // onNegativeClick is called before any request, whatever the outcome; onPositiveClick
        // comes later only from result handlers.
        view.onNegativeClick();

        // Blank NTT code (null or blank per StringUtils.isBlank): one request is sent whatever
        // fromType and toType are, and target is not used. getSettingsMoneybox() must be non-null
        // here and in every later read.
        if (StringUtils.isBlank(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxNTT())) {

            new BusNetworkListener(this, eventBus) {

                // This handler does not unregister, because the same listener must stay on the bus
                // to receive the moneybox-info response or error that loadMoneyboxInfo produces.
                public void onEventMainThread(final ResponseGiroconto responseGiroconto) {

                    if (!isDestroyed()) {
                        Repository.getInstance().loadMoneyboxInfo(context, MoneyBoxUtils.DEPOSIT_TYPE,
                                MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM(),
                                MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId(), null, false);
                    }
                }

                public void onEventMainThread(final ResponseGetMoneyBoxInfo getMoneyBoxInfo) {

                    eventBus.unregister(this);

                    if (!isDestroyed()) {

                        // Success needs a non-null response, exit code OK in any letter case (so
                        // "ok" passes) and a non-null payload; otherwise the listener is already
                        // unregistered and the view is left unchanged.
                        if (getMoneyBoxInfo != null
                                && getMoneyBoxInfo.getExitCode() != null
                                && getMoneyBoxInfo.getExitCode().equalsIgnoreCase("OK")) {

                            if (getMoneyBoxInfo.getPayload() != null) {

                                ResponseGiroconto responseGiroconto = new ResponseGiroconto();
                                responseGiroconto.setExitCode("OK");
                                view.onPositiveClick();
                                view.setButtonsEnabled(false);
                            }
                        }

                    }
                }

                // A moneybox-info error ends the flow like a success: positive action and disabled
                // buttons, with no message set.
                public void onEventMainThread(final ErrorGetMoneyBoxInfo getMoneyBoxInfo) {

                    eventBus.unregister(this);

                    if (!isDestroyed()) {

                        view.onPositiveClick();
                        view.setButtonsEnabled(false);

                    }

                }

                // For a giroconto failure the server text is used if it is not blank, else the
                // generic string. The buttons stay enabled in both cases.
                public void onEventMainThread(final ErrorGiroconto errorGiroconto) {

                    eventBus.unregister(this);

                    if (!isDestroyed()) {

                        if (errorGiroconto != null && !StringUtils.isBlank(errorGiroconto.getError())) {
                            view.onPositiveClick();
                            view.setMessage(errorGiroconto.getError());
                        } else {
                            view.onPositiveClick();
                            // The fallback casts the view to TwoBtnDialogContainerFragment to
                            // reach getString, so it throws ClassCastException for any other View
                            // implementation.
                            view.setMessage(TwoBtnDialogContainerFragment.class.cast(view).getString(R.string.error_generic));
                        }

                    }

                }

            };

            // Here the NTT code is the first account argument and the account number the second,
            // the same order used below for moneybox-to-account and target-to-account; amount is
            // passed as the raw string.
            Repository.getInstance().requestGirocontoSalvadanaio2(context, MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxNTT(),
                    MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber(), amount, confirm);

        } else {

            // Non-blank IBAN: the follow-up depends on the direction. Account to target and target
            // to account both deposit through requestDepositPutAmount, with the target passed in
            // opposite argument positions. Account to moneybox and moneybox to account both reload
            // moneybox info. Any other pair only calls eventBus.unregister(this).
            new BusNetworkListener(this, eventBus) {

                // Nothing is unregistered on entry: for the four known direction pairs the
                // listener stays on the bus for the follow-up response, and only the final else
                // unregisters. fromType and toType must be non-null or equals throws
                // NullPointerException.
                public void onEventMainThread(final ResponseGiroconto responseGiroconto) {

                    if (!isDestroyed()) {
                        if (fromType.equals(DepositOrWithdrawalFragment.typeAccount) && toType.equals(DepositOrWithdrawalFragment.typeTarget)) {
                            // new BigDecimal(amount) throws NumberFormatException unless amount is
                            // a plain decimal string: "10.50" parses, "10,50" does not.
                            Repository.getInstance().requestDepositPutAmount(context, target, null, new BigDecimal(amount), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM(),
                                    MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId());
                        } else if (fromType.equals(DepositOrWithdrawalFragment.typeAccount)
                                && toType.equals(DepositOrWithdrawalFragment.typeMoneybox)) {
                            Repository.getInstance().loadMoneyboxInfo(context, MoneyBoxUtils.DEPOSIT_TYPE,
                                    MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM(),
                                    MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId(), null, false);
                        } else if (fromType.equals(DepositOrWithdrawalFragment.typeMoneybox)
                                && toType.equals(DepositOrWithdrawalFragment.typeAccount)) {
                            // Moneybox-to-account also reloads with DEPOSIT_TYPE, exactly as
                            // account-to-moneybox does.
                            Repository.getInstance().loadMoneyboxInfo(context, MoneyBoxUtils.DEPOSIT_TYPE,
                                    MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM(),
                                    MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId(), null, false);
                        } else if (fromType.equals(DepositOrWithdrawalFragment.typeTarget)
                                && toType.equals(DepositOrWithdrawalFragment.typeAccount)) {
                            Repository.getInstance().requestDepositPutAmount(context, null, target, new BigDecimal(amount), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM(),
                                    MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId());
                        } else {
                            eventBus.unregister(this);
                        }
                    }
                }

                public void onEventMainThread(final ResponseGetMoneyBoxInfo getMoneyBoxInfo) {

                    eventBus.unregister(this);

                    if (!isDestroyed()) {

                        if (getMoneyBoxInfo != null
                                && getMoneyBoxInfo.getExitCode() != null
                                && getMoneyBoxInfo.getExitCode().equalsIgnoreCase("OK")) {

                            // As on the blank-IBAN path, success runs the positive action and then
                            // disables the buttons.
                            if (getMoneyBoxInfo.getPayload() != null) {

                                ResponseGiroconto responseGiroconto = new ResponseGiroconto();
                                responseGiroconto.setExitCode("OK");
                                view.onPositiveClick();
                                view.setButtonsEnabled(false);
                            }
                        }

                    }
                }

                // Same outcome as on the blank-code path: a moneybox-info error still gives the
                // positive action and disabled buttons.
                public void onEventMainThread(final ErrorGetMoneyBoxInfo getMoneyBoxInfo) {

                    eventBus.unregister(this);

                    if (!isDestroyed()) {

                        view.onPositiveClick();
                        view.setButtonsEnabled(false);

                    }

                }

                // Same handling as the blank-code giroconto error, including the fragment cast on
                // the generic-message fallback.
                public void onEventMainThread(final ErrorGiroconto errorGiroconto) {

                    eventBus.unregister(this);

                    if (!isDestroyed()) {

                        if (errorGiroconto != null && !StringUtils.isBlank(errorGiroconto.getError())) {
                            view.onPositiveClick();
                            view.setMessage(errorGiroconto.getError());
                        } else {
                            view.onPositiveClick();
                            view.setMessage(TwoBtnDialogContainerFragment.class.cast(view).getString(R.string.error_generic));
                        }

                    }

                }
            };

            // The first request depends on direction. Account-to-moneybox and account-to-target
            // send the account number first and the NTT code second; the two reverse directions
            // swap them. Example: typeTarget to typeAccount sends (NTT code, account number). For
            // any other pair no request is sent.
            if (fromType.equals(DepositOrWithdrawalFragment.typeAccount) && toType.equals(DepositOrWithdrawalFragment.typeMoneybox)) {
                Repository.getInstance().requestGirocontoSalvadanaio2(context, MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber(), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxNTT(),
                        amount, confirm);
            } else if (fromType.equals(DepositOrWithdrawalFragment.typeMoneybox) && toType.equals(DepositOrWithdrawalFragment.typeAccount)) {
                Repository.getInstance().requestGirocontoSalvadanaio2(context, MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxNTT(), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber(),
                        amount, confirm);
            } else if (fromType.equals(DepositOrWithdrawalFragment.typeAccount) && toType.equals(DepositOrWithdrawalFragment.typeTarget)) {
                Repository.getInstance().requestGirocontoSalvadanaio2(context, MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber(), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxNTT(),
                        amount, confirm);
            } else if (fromType.equals(DepositOrWithdrawalFragment.typeTarget) && toType.equals(DepositOrWithdrawalFragment.typeAccount)) {
                Repository.getInstance().requestGirocontoSalvadanaio2(context, MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxNTT(), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber(),
                        amount, confirm);
            }


        }

    }

}
