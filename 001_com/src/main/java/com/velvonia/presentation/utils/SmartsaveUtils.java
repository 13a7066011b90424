package com.velvonia.presentation.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;

import com.velvonia.R;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.smartsave.getListaRateSmartsave.ResponseGetListaRateSmartsavePayload;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getOutcomeVersamento.ResponseGetOutcomeVersamentoPayload;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.model.networking.services.userCategories.Category;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.SettingsSmartsave;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.moneybox.MoneyBoxConstants;
import com.velvonia.presentation.activity.moneybox.MoneyBoxResultActivity;
import com.velvonia.presentation.activity.smartsave.DepositSmartsaveActivity;
import com.velvonia.presentation.activity.smartsave.SmartSaveDetailActivity;
import com.velvonia.presentation.activity.smartsave.SmartSaveMacrocategoryActivity;
import com.velvonia.presentation.activity.smartsave.SmartsaveAllTargetsActivity;
import com.velvonia.presentation.activity.smartsave.SmartsaveMicrocategoryActivity;
import com.velvonia.presentation.activity.smartsave.SmartsaveNewTargetActivity;
import com.velvonia.presentation.activity.smartsave.SmartsaveOperationDetailActivity;
import com.velvonia.presentation.activity.smartsave.SmartsaveResultActivity;
import com.velvonia.presentation.activity.smartsave.SmartsaveTargetDetailActivity;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Navigation and formatting helpers of the smartsave screens, the smartsave twin of MoneyBoxUtils:
 * the flows hand each other the source screen (SourceFragmentEnum, as the "CURRENT_FRAGMENT"
 * extra) so that they can route back to it, and the shared account data through
 * SmartsaveAccountUtils.
 */
public class SmartsaveUtils {

    /**
     * The report type of a smartsave in the moneybox info request and in a target.
     */
    public static final Integer reportType = MoneyBoxConstants.TYPE_SMARTSAVE;

    /**
     * The screen a smartsave flow started from.
     */
    public enum SourceFragmentEnum implements Serializable {
        MY_SITUATION, SMARTSAVE_DETAIL, SMARTSAVE_DETAIL_FAB, SMARTSAVE_ALL_TARGETS, CTA_DEPOSIT_FROM_SMARTSAVE_DETAIL,
        CTA_DEPOSIT_FROM_ALL_TARGETS, MONEYBOX_DETAIL, PRE_LOGIN, SMARTSAVE_CTA_OUTCOME;

        public String getValueName() {
            return this.name();
        }
    }

    public static void openDepositActivity(Activity sourceActivity, int smartsaveType, ResponseListTargetsPayload.Target currentTarget,
                                           boolean isDeposit, boolean isFromPreLogin, SourceFragmentEnum sourceFragment) {
        sourceActivity.startActivity(buildDepositIntent(sourceActivity, smartsaveType, currentTarget, isDeposit, isFromPreLogin, sourceFragment));
    }

    /**
     * The pre-login deposit: DepositSmartsaveActivity takes these settings as the shared ones.
     */
    public static void openDepositWithSettings(Activity sourceActivity, int smartsaveType, ResponseListTargetsPayload.Target currentTarget,
                                               boolean isDeposit, boolean isFromPreLogin, SourceFragmentEnum sourceFragment, SettingsSmartsave settings) {
        Intent intent = buildDepositIntent(sourceActivity, smartsaveType, currentTarget, isDeposit, isFromPreLogin, sourceFragment);
        intent.putExtra("SETTINGS_SMARTSAVE", settings);
        sourceActivity.startActivity(intent);
    }

    /**
     * The deposit on one of the given smartsave accounts; codes and accounts line up by index and
     * travel through SmartsaveAccountUtils, where the deposit screen reads them.
     */
    public static void openSmartsave(Activity sourceActivity, String[] accountCodes, Rapporto[] accounts, int smartsaveType,
                                     ResponseListTargetsPayload.Target currentTarget, boolean isDeposit, boolean isFromPreLogin,
                                     SourceFragmentEnum sourceFragment) {
        SmartsaveAccountUtils.getInstance().setAccountCodes(accountCodes);
        SmartsaveAccountUtils.getInstance().setAccounts(accounts);
        openDepositActivity(sourceActivity, smartsaveType, currentTarget, isDeposit, isFromPreLogin, sourceFragment);
    }

    private static Intent buildDepositIntent(Activity sourceActivity, int smartsaveType, ResponseListTargetsPayload.Target currentTarget,
                                             boolean isDeposit, boolean isFromPreLogin, SourceFragmentEnum sourceFragment) {
        Intent intent = new Intent(sourceActivity, DepositSmartsaveActivity.class);
        intent.putExtra("KEY_IS_DEPOSIT", isDeposit);
        intent.putExtra("KEY_IS_FROM_PRELOGIN", isFromPreLogin);
        intent.putExtra("CURRENT_TARGET", currentTarget);
        intent.putExtra("CURRENT_FRAGMENT", sourceFragment);
        return intent;
    }

    /**
     * Replaces the deposit screen with its result: resultCode is SmartsaveResultActivity's
     * resultOkValue or resultKoValue; the amounts, target and outcome may be null on a failure.
     */
    public static void openResultScreen(Activity sourceActivity, String resultCode, String toolbarTitle, Double freeAmount, Double amountMoved,
                                        ResponseListTargetsPayload.Target currentTarget, SourceFragmentEnum sourceFragment, String direction,
                                        ResponseGetOutcomeVersamentoPayload outcome) {
        Intent intent = new Intent(sourceActivity, SmartsaveResultActivity.class);
        intent.putExtra(SmartsaveResultActivity.postloginDepositResultKey, resultCode);
        intent.putExtra(SmartsaveResultActivity.toolbarTitleKey, toolbarTitle);
        if (freeAmount != null) {
            intent.putExtra(SmartsaveResultActivity.amountParteLiberaKey, freeAmount.doubleValue());
        }
        if (amountMoved != null) {
            intent.putExtra(SmartsaveResultActivity.amountMovedKey, amountMoved.doubleValue());
        }
        intent.putExtra("CURRENT_TARGET", currentTarget);
        intent.putExtra("CURRENT_FRAGMENT", sourceFragment);
        intent.putExtra(SmartsaveResultActivity.depositDirectionKey, direction);
        intent.putExtra(SmartsaveResultActivity.outcomeVersamentoKey, outcome);
        sourceActivity.startActivity(intent);
        sourceActivity.finish();
    }

    public static void openHomeWithSlideOut(Activity sourceActivity) {
        MoneyBoxUtils.goHome(sourceActivity);
    }

    public static String getBankNameForShare(Context context) {
        return MoneyBoxUtils.getBankName(context);
    }

    public static void openNewTargetFromSource(Activity sourceActivity, SourceFragmentEnum sourceFragment) {
        Intent intent = new Intent(sourceActivity, SmartsaveNewTargetActivity.class);
        intent.putExtra("CURRENT_FRAGMENT", sourceFragment);
        sourceActivity.startActivity(intent);
    }

    /**
     * Opens the target form on an existing target, to change it.
     */
    public static void openNewTargetWithTarget(Activity sourceActivity, ResponseListTargetsPayload.Target currentTarget, SourceFragmentEnum sourceFragment) {
        Intent intent = new Intent(sourceActivity, SmartsaveNewTargetActivity.class);
        intent.putExtra("CURRENT_TARGET", currentTarget);
        intent.putExtra("CURRENT_FRAGMENT", sourceFragment);
        sourceActivity.startActivity(intent);
    }

    /**
     * Opens the target form for the given account (PFM code) and smartsave (PFM code), which the
     * new target is created on.
     */
    public static void openNewTargetWithFields(Activity sourceActivity, SourceFragmentEnum sourceFragment, String reportCodePFM, String reportCodeSmartsavePFM) {
        Intent intent = new Intent(sourceActivity, SmartsaveNewTargetActivity.class);
        intent.putExtra(SmartsaveNewTargetActivity.EXTRA_REPORT_CODE_PFM, reportCodePFM);
        intent.putExtra(SmartsaveNewTargetActivity.EXTRA_REPORT_CODE_SMARTSAVE_PFM, reportCodeSmartsavePFM);
        intent.putExtra("CURRENT_FRAGMENT", sourceFragment);
        sourceActivity.startActivity(intent);
    }

    /**
     * The chosen category comes back to the fragment's onActivityResult under request code 99.
     */
    public static void openCategorySelection(Fragment sourceFragment) {
        Intent intent = new Intent(sourceFragment.getActivity(), SmartSaveMacrocategoryActivity.class);
        sourceFragment.startActivityForResult(intent, 99, ActivityOptionsCompat.makeCustomAnimation(sourceFragment.getActivity(), R.anim.slide_in_from_right, R.anim.hold).toBundle());
    }

    public static void openMicrocategories(Activity sourceActivity, List<Category> categories) {
        Intent intent = new Intent(sourceActivity, SmartsaveMicrocategoryActivity.class);
        intent.putExtra("MACROCATEGORY_EXTRAS", (Serializable) categories);
        sourceActivity.startActivityForResult(intent, 99, ActivityOptionsCompat.makeCustomAnimation(sourceActivity, R.anim.slide_in_from_right, R.anim.hold).toBundle());
    }

    /**
     * Opens a target's detail under request code 3001, which SmartSaveDetailActivity answers by
     * reloading.
     */
    public static void openTargetDetail(Activity sourceActivity, String reportId, String reportCode, Long targetId, int smartsaveType, SourceFragmentEnum sourceFragment) {
        Intent intent = new Intent(sourceActivity, SmartsaveTargetDetailActivity.class);
        intent.putExtra("CURRENT_FRAGMENT", sourceFragment);
        intent.putExtra("CURRENT_REPORT_ID", reportId);
        intent.putExtra("CURRENT_REPORT_CODE", reportCode);
        intent.putExtra("CURRENT_TARGET_ID", targetId);
        intent.putExtra("CURRENT_REPORT_TYPE", smartsaveType);
        MoneyBoxUtils.startActivityWithAnimation(sourceActivity, intent);
    }

    /**
     * A target's detail opened from outside the smartsave screens: the smartsave accounts and the
     * target's own (selectedReport, with its PFM code reportCode) become the shared ones first. A
     * null selectedReport leaves the current one.
     */
    public static void openTargetDetailForReport(Activity sourceActivity, String[] accountCodes, Rapporto[] accounts, Rapporto selectedReport,
                                                 String reportCode, long targetId, int smartsaveType, SourceFragmentEnum sourceFragment) {
        SmartsaveAccountUtils utils = SmartsaveAccountUtils.getInstance();
        utils.setAccountCodes(accountCodes);
        utils.setAccounts(accounts);
        utils.setSelectedAccountId(targetId);
        if (selectedReport != null) {
            utils.getSettings().setCurrentReportDA(selectedReport);
            utils.getSettings().setReportId(selectedReport.getIdRapportoDiAppoggio());
        }
        utils.getSettings().setReportCodeSmartsavePFM(reportCode);
        openTargetDetail(sourceActivity, utils.getSettings().getReportId(), reportCode, targetId, smartsaveType, sourceFragment);
    }

    /**
     * Back from a target's detail: to the smartsave screen it was opened from, else home.
     */
    public static void openSmartsaveScreen(Activity sourceActivity, SourceFragmentEnum sourceFragment) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(sourceActivity, R.anim.slide_out_to_right, R.anim.hold);
        Intent intent;
        if (sourceFragment == SourceFragmentEnum.SMARTSAVE_ALL_TARGETS || sourceFragment == SourceFragmentEnum.CTA_DEPOSIT_FROM_ALL_TARGETS) {
            intent = new Intent(sourceActivity, SmartsaveAllTargetsActivity.class);
        } else if (sourceFragment == SourceFragmentEnum.SMARTSAVE_DETAIL || sourceFragment == SourceFragmentEnum.SMARTSAVE_DETAIL_FAB
                || sourceFragment == SourceFragmentEnum.CTA_DEPOSIT_FROM_SMARTSAVE_DETAIL) {
            intent = new Intent(sourceActivity, SmartSaveDetailActivity.class);
        } else {
            SessionDataManager.getInstance().setBiometricEnabled(true);
            intent = new Intent(sourceActivity, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        sourceActivity.startActivity(intent, options.toBundle());
    }

    /**
     * Where a finished deposit goes on: the target's detail for the two CTA sources (the target, if
     * given, becomes the selected one), the smartsave detail or list, the landing page before
     * login, else home. sourceIntent is the result screen's own intent, or null.
     */
    public static void navigateAfterTargetSave(Context context, Intent sourceIntent, Fragment sourceFragment, SourceFragmentEnum sourceFragmentEnum,
                                               ResponseListTargetsPayload.Target currentTarget) {
        Activity activity = sourceFragment.getActivity();
        if (currentTarget != null) {
            SmartsaveAccountUtils.getInstance().setSelectedAccountId(currentTarget.getCode());
        }
        if (sourceFragmentEnum == SourceFragmentEnum.CTA_DEPOSIT_FROM_SMARTSAVE_DETAIL || sourceFragmentEnum == SourceFragmentEnum.CTA_DEPOSIT_FROM_ALL_TARGETS) {
            SettingsSmartsave settings = SmartsaveAccountUtils.getInstance().getSettings();
            openTargetDetail(activity, settings.getReportId(), settings.getReportCodeSmartsavePFM(),
                    SmartsaveAccountUtils.getInstance().getSelectedAccountId(), reportType, sourceFragmentEnum);
        } else if (sourceFragmentEnum == SourceFragmentEnum.SMARTSAVE_DETAIL) {
            activity.startActivity(new Intent(context, SmartSaveDetailActivity.class));
        } else if (sourceFragmentEnum == SourceFragmentEnum.SMARTSAVE_ALL_TARGETS) {
            activity.startActivity(new Intent(context, SmartsaveAllTargetsActivity.class));
        } else if (sourceFragmentEnum == SourceFragmentEnum.PRE_LOGIN) {
            MoneyBoxUtils.openLandingPage(context);
        } else {
            SessionDataManager.getInstance().setBiometricEnabled(true);
            Intent intent = new Intent(context, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            sourceFragment.startActivity(intent);
        }
    }

    public static void openOperationDetail(Activity sourceActivity, ResponseGetListaRateSmartsavePayload.Rata operation) {
        Intent intent = new Intent(sourceActivity, SmartsaveOperationDetailActivity.class);
        intent.putExtra("SMARTSAVE_OPERATION", operation);
        MoneyBoxUtils.startActivityWithAnimation(sourceActivity, intent);
    }

    /**
     * Newest first; rates without a date go last.
     */
    public static void sortRatesByDateDesc(List<ResponseGetListaRateSmartsavePayload.Rata> rates) {
        Collections.sort(rates, new Comparator<ResponseGetListaRateSmartsavePayload.Rata>() {
            @Override
            public int compare(ResponseGetListaRateSmartsavePayload.Rata first, ResponseGetListaRateSmartsavePayload.Rata second) {
                if (first.getData() == null || second.getData() == null) {
                    return first.getData() == null ? (second.getData() == null ? 0 : 1) : -1;
                }
                return second.getData().compareTo(first.getData());
            }
        });
    }

    /**
     * Closes a target's detail telling its opener whether the operation succeeded (resultValue
     * is MoneyBoxResultActivity's resultOkValue) or not.
     */
    public static void finishActivity(Activity activity, String resultValue) {
        boolean ok = MoneyBoxResultActivity.resultOkValue.equalsIgnoreCase(resultValue);
        activity.setResult(ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent());
        activity.finish();
    }

    /**
     * "Conto n." and the current account's name, else its number.
     */
    public static String getAccountDisplayName(Context context) {
        SettingsSmartsave settings = SmartsaveAccountUtils.getInstance().getSettings();
        String label = context.getString(R.string.moneybox_target_detail_name_account);
        if (settings != null && !StringUtils.isBlank(settings.getAccountName())) {
            return StringUtils.join(" ", new String[]{label, settings.getAccountName()});
        }
        return StringUtils.join(" - ", new String[]{label, settings != null ? settings.getAccountNumber() : null});
    }

    /**
     * A smartsave account as the lists show it: category and number, e.g. "V/000123"; "" for
     * none.
     */
    public static String describeReport(Rapporto report) {
        if (report == null) {
            return "";
        }
        return StringUtils.join("/", new String[]{report.getCategoria(), report.getNumeroRapporto()});
    }

    /**
     * The current account that report (a smartsave account) belongs to, among the linked accounts
     * of the login; its own parent, if any, when none lists it.
     */
    public static Rapporto findParentReport(Rapporto report) {
        if (report == null) {
            return null;
        }
        for (Map.Entry<Rapporto, List<Rapporto>> entry : SmartsaveAccountUtils.getInstance().getLinkedAccounts().entrySet()) {
            if (entry.getValue() != null && entry.getValue().contains(report)) {
                return entry.getKey();
            }
        }
        return report.getRapportoPadre();
    }

    /**
     * A current account's report code, as SmartsaveAccountUtils.updateSettingsFromAccount builds
     * it: ABI + branch + account number for PFM, without the ABI for NTT. Null without an account.
     */
    public static String formatReportNumber(Rapporto report, boolean pfm) {
        if (report == null) {
            return null;
        }
        String numeroConto = report.getCoordinateDaVisualizzare() != null ? report.getCoordinateDaVisualizzare().getNumeroContoCorrente() : report.getNumeroRapporto();
        return StringUtils.join("", new String[]{pfm ? report.getAbi() : null, report.getCodiceFiliale(), numeroConto});
    }

    /**
     * A smartsave account's report code: the parent's ABI (PFM only) and branch, then the
     * account's category and number, e.g. "03069" + "01234" + "V" + "000123". Null unless both
     * accounts are given.
     */
    public static String formatReportWithCategory(Rapporto parentReport, Rapporto report, boolean pfm) {
        if (parentReport == null || report == null) {
            return null;
        }
        return StringUtils.join("", new String[]{pfm ? parentReport.getAbi() : null, parentReport.getCodiceFiliale(),
                report.getCategoria(), report.getNumeroRapporto()});
    }
}
