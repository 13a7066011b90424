/*
 * Static helpers for the money-box flows: most build an Intent for one money-box screen, fill it
 * with extras under string keys that the opened activity reads, and start it from the caller. Some
 * first write shared state that the next screen or a later step reads back: the current account,
 * target id and report code in the MoneyBoxAccountUtils singleton, and the reset and biometric
 * flags in SessionDataManager. A SourceFragmentEnum value travels in the "CURRENT_FRAGMENT" extra,
 * and navigateBack and goBackToSource later branch on it to choose the screen to return to. The
 * rest do not navigate: a device-lock check, the bank name and two filters over target lists.
 */
package com.velvonia.presentation.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;

import com.velvonia.R;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfoPayload;
import com.velvonia.model.networking.services.moneybox.getListOperation.ResponseGetListMoneyboxOperationPayload;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.model.networking.services.userCategories.Category;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.SettingsMoneybox;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.LandingPageActivity2;
import com.velvonia.presentation.activity.moneybox.DepositOrWithdrawalActivity;
import com.velvonia.presentation.activity.moneybox.MoneyBoxAllTargetsActivity;
import com.velvonia.presentation.activity.moneybox.MoneyBoxDetailActivity;
import com.velvonia.presentation.activity.moneybox.MoneyBoxMacrocategoryActivity;
import com.velvonia.presentation.activity.moneybox.MoneyBoxMicrocategoryActivity;
import com.velvonia.presentation.activity.moneybox.MoneyBoxNewTargetActivity;
import com.velvonia.presentation.activity.moneybox.MoneyBoxOperationDetailActivity;
import com.velvonia.presentation.activity.moneybox.MoneyBoxResultActivity;
import com.velvonia.presentation.activity.moneybox.MoneyBoxTargetDetailActivity;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoneyBoxUtils {

    /**
     * Keys 1 and 2 both map to the same color name; the map is filled once, in the static block
     * below, when the class loads.
     */
    public static final Map<Integer, String> colorNames;
    /**
     * Operation type codes; navigateBack passes DEPOSIT_TYPE to openTargetDetail, where it is
     * auto-unboxed to int and stored under "CURRENT_REPORT_TYPE".
     */
    public static final Integer DEPOSIT_TYPE = 1;
    public static final Integer WITHDRAWAL_TYPE = 2;

    // Costanti
    public static String ENTRY_LABEL = "ENTRATA";
    public static String EXIT_LABEL = "USCITA";
    static {
        colorNames = new HashMap<>();
        colorNames.put(1, "calendula");
        colorNames.put(2, "calendula");
    }
    /**
     * Names the screen or call-to-action a flow started from; it is stored as a Serializable extra
     * under "CURRENT_FRAGMENT" and later decides where navigateBack and goBackToSource lead.
     */
    public enum SourceFragmentEnum implements Serializable {
        MY_SITUATION, MONEYBOX_DETAIL, CTA_DEPOSIT_FROM_ALL_TARGETS, CTA_DEPOSIT_FROM_MONEYBOX_DETAIL,
        CTA_EMPTY_FROM_MONEYBOX_DETAIL, CTA_EMPTY_FROM_ALL_TARGETS, PRE_LOGIN, FAB_MONEYBOX_DETAIL, MONEYBOX_ALL_TARGETS,
        CTA_NEW_TARGET_REALIZED_OUTCOME;

        /**
         * Returns the constant's declared name, e.g. "PRE_LOGIN" for PRE_LOGIN.
         */
        public String getName() {
            return this.name();
        }
    }



    /**
     * The extra keys written here must match the ones DepositOrWithdrawalActivity reads; the
     * deposit flag is true for a deposit and false for a withdrawal.
     */
    public static void openDepositOrWithdrawal(Activity sourceActivity, int moneyBoxOrSmartSaveType,
                                               ResponseListTargetsPayload.Target currentTarget,
                                               boolean isDeposit, boolean isFromPreLogin, SourceFragmentEnum sourceFragment) {
        Intent intent = new Intent(sourceActivity, DepositOrWithdrawalActivity.class);
        intent.putExtra("KEY_MONEYBOX_OR_SMARTSAVE_TYPE", moneyBoxOrSmartSaveType);
        // Passing a Boolean object makes Java pick the Serializable overload of putExtra, since
        // the first phase of overload resolution does no unboxing.
        intent.putExtra("KEY_IS_DEPOSIT_OR_WITHDRAWAL", new Boolean(isDeposit));
        intent.putExtra("KEY_IS_FROM_PRELOGIN", isFromPreLogin);
        intent.putExtra("CURRENT_TARGET", currentTarget);
        intent.putExtra("CURRENT_FRAGMENT", sourceFragment);
        sourceActivity.startActivity(intent);

    }

    /**
     * Stores the rapporto in the shared MoneyBoxAccountUtils instance before the screen starts, so
     * the deposit screen works on that account; the extras are the same as in
     * openDepositOrWithdrawal.
     */
    public static void openDepositOrWithdrawalForAccount(Activity sourceActivity, Rapporto rapporto, int moneyBoxOrSmartSaveType,
                                                         ResponseListTargetsPayload.Target currentTarget,
                                                         boolean isDeposit, boolean isFromPreLogin, SourceFragmentEnum sourceFragment) {
        MoneyBoxAccountUtils.getInstance().setCurrentRapporto(rapporto);
        Intent intent = new Intent(sourceActivity, DepositOrWithdrawalActivity.class);
        intent.putExtra("KEY_MONEYBOX_OR_SMARTSAVE_TYPE", moneyBoxOrSmartSaveType);
        intent.putExtra("KEY_IS_DEPOSIT_OR_WITHDRAWAL", new Boolean(isDeposit));
        intent.putExtra("KEY_IS_FROM_PRELOGIN", isFromPreLogin);
        intent.putExtra("CURRENT_TARGET", currentTarget);
        intent.putExtra("CURRENT_FRAGMENT", sourceFragment);
        sourceActivity.startActivity(intent);

    }

    /**
     * Same extras as openDepositOrWithdrawal plus the settings object under "SETTINGS_MONEYBOX".
     */
    public static void openDepositOrWithdrawalWithSettings(Activity sourceActivity, int moneyBoxOrSmartSaveType,
                                               ResponseListTargetsPayload.Target currentTarget,
                                               boolean isDeposit, boolean isFromPreLogin, SourceFragmentEnum sourceFragment, SettingsMoneybox settings) {
        Intent intent = new Intent(sourceActivity, DepositOrWithdrawalActivity.class);
        intent.putExtra("KEY_MONEYBOX_OR_SMARTSAVE_TYPE", moneyBoxOrSmartSaveType);
        intent.putExtra("KEY_IS_DEPOSIT_OR_WITHDRAWAL", new Boolean(isDeposit));
        intent.putExtra("KEY_IS_FROM_PRELOGIN", isFromPreLogin);
        intent.putExtra("CURRENT_TARGET", currentTarget);
        intent.putExtra("CURRENT_FRAGMENT", sourceFragment);
        intent.putExtra("SETTINGS_MONEYBOX", settings);
        // Marks the home's accounts for reloading before the deposit screen starts.
        SessionDataManager.getInstance().setResetRequired(true);
        sourceActivity.startActivity(intent);

    }

    /**
     * Opens the result screen after a deposit and finishes the caller, so pressing back skips the
     * deposit form. The target and fragment parameters come in the opposite order from
     * openResultAfterWithdrawal.
     */
    public static void openResultAfterDeposit(Activity sourceActivity, String resultCode, String currentAccountNickname, Double amount, Double availableBalance, ResponseListTargetsPayload.Target currentTarget, MoneyBoxUtils.SourceFragmentEnum currentFragment, String direction) {
        Intent intent = new Intent(sourceActivity, MoneyBoxResultActivity.class);
        // The available balance goes under the amountPartLiberaExtra key and the moved amount
        // under amountMovedExtra; the result code is keyed as a post-login deposit.
        intent.putExtra(MoneyBoxResultActivity.amountPartLiberaExtra, availableBalance);
        intent.putExtra(MoneyBoxResultActivity.amountMovedExtra, amount);
        intent.putExtra(MoneyBoxResultActivity.postloginDepositResultExtra, resultCode);
        intent.putExtra(MoneyBoxResultActivity.toolbarTitleExtra, currentAccountNickname);
        intent.putExtra("CURRENT_TARGET", currentTarget);
        intent.putExtra("CURRENT_FRAGMENT", currentFragment);
        intent.putExtra(MoneyBoxResultActivity.depositDirectionExtra, direction);


        sourceActivity.startActivity(intent);
        sourceActivity.finish();
    }

    /**
     * Withdrawal variant: the result code goes under postloginWithdrawalResultExtra, and no
     * direction extra is added.
     */
    public static void openResultAfterWithdrawal(Activity sourceActivity, String resultCode, String currentAccountNickname, Double amount, Double availableBalance, MoneyBoxUtils.SourceFragmentEnum currentFragment, ResponseListTargetsPayload.Target currentTarget) {
        Intent intent = new Intent(sourceActivity, MoneyBoxResultActivity.class);
        intent.putExtra(MoneyBoxResultActivity.amountPartLiberaExtra, availableBalance);
        intent.putExtra(MoneyBoxResultActivity.amountMovedExtra, amount);
        intent.putExtra(MoneyBoxResultActivity.postloginWithdrawalResultExtra, resultCode);
        intent.putExtra(MoneyBoxResultActivity.toolbarTitleExtra, currentAccountNickname);
        intent.putExtra("CURRENT_FRAGMENT", currentFragment);
        intent.putExtra("CURRENT_TARGET", currentTarget);


        sourceActivity.startActivity(intent);
        sourceActivity.finish();
    }


    public static void closeActivity(Activity sourceActivity, String selectedIban) {
        sourceActivity.finish();
    }

    /**
     * Pre-login result: only the message is sent, under preloginDepositResultExtra, and, unlike
     * the post-login variants, the caller is not finished.
     */
    public static void openResultWithMessage(Activity sourceActivity, String message) {
        Intent intent = new Intent(sourceActivity, MoneyBoxResultActivity.class);
        intent.putExtra(MoneyBoxResultActivity.preloginDepositResultExtra, message);
        sourceActivity.startActivity(intent);
    }

    /**
     * Started through the fragment with request code 99, so the result reaches the fragment's
     * onActivityResult; the fragment must be attached, because getActivity() supplies the context.
     */
    public static void openMacrocategories(Fragment sourceFragment) {
        Intent intent = new Intent(sourceFragment.getActivity(),MoneyBoxMacrocategoryActivity.class);
        sourceFragment.startActivityForResult(intent, 99, ActivityOptionsCompat.makeCustomAnimation(sourceFragment.getActivity(), R.anim.slide_in_from_right, R.anim.hold).toBundle());
    }

    /**
     * The cast to Serializable succeeds only if the runtime list class implements it (ArrayList
     * does), otherwise it throws ClassCastException. Request code 99 matches openMacrocategories,
     * but here the result goes to the activity.
     */
    public static void openMicrocategories(Activity sourceActivity, List<Category> selectedCategories) {
        Intent intent = new Intent(sourceActivity,MoneyBoxMicrocategoryActivity.class);
        intent.putExtra("MACROCATEGORY_EXTRAS", (Serializable) selectedCategories);
        sourceActivity.startActivityForResult(intent,99, ActivityOptionsCompat.makeCustomAnimation(sourceActivity, R.anim.slide_in_from_right, R.anim.hold).toBundle());
    }

    /**
     * Opens the target form with no CURRENT_TARGET extra, unlike openEditTarget, which opens the
     * same activity with one.
     */
    public static void openNewTarget(Activity sourceActivity, SourceFragmentEnum currentFragment) {
        Intent intent = new Intent(sourceActivity, MoneyBoxNewTargetActivity.class);
        intent.putExtra("CURRENT_FRAGMENT", currentFragment);
        sourceActivity.startActivity(intent);
    }

    /**
     * Pre-login variant: adds the alternative label and URL, and fixes the source to PRE_LOGIN.
     */
    public static void openNewTargetPreLogin(Activity sourceActivity, String altLabel, String altUrl) {
        Intent intent = new Intent(sourceActivity, MoneyBoxNewTargetActivity.class);
        intent.putExtra(MoneyBoxNewTargetActivity.EXTRA_ALT_LABEL, altLabel);
        intent.putExtra(MoneyBoxNewTargetActivity.EXTRA_ALT_URL, altUrl);
        intent.putExtra("CURRENT_FRAGMENT", SourceFragmentEnum.PRE_LOGIN);
        sourceActivity.startActivity(intent);
    }

    public static void openEditTarget(Activity sourceActivity, ResponseListTargetsPayload.Target currentTarget, SourceFragmentEnum currentFragment) {
        Intent intent = new Intent(sourceActivity, MoneyBoxNewTargetActivity.class);
        intent.putExtra("CURRENT_TARGET", currentTarget);
        intent.putExtra("CURRENT_FRAGMENT", currentFragment);
        sourceActivity.startActivity(intent);
    }

    /**
     * Started for a result with request code 4000; the isLastAchieved flag is the kind of value
     * isLastAchievedTarget computes below.
     */
    public static void openAchievedResult(Activity sourceActivity, String achieved, boolean isLastAchieved, ResponseListTargetsPayload.Target targetAchieved) {
        Intent intent = new Intent(sourceActivity, MoneyBoxResultActivity.class);
        intent.putExtra(MoneyBoxResultActivity.achieveResultExtra, achieved);
        intent.putExtra(MoneyBoxResultActivity.targetIsLastExtra, isLastAchieved);
        intent.putExtra("IS_ACHIEVE_OPERATION", true);
        intent.putExtra("CURRENT_TARGET", targetAchieved);
        sourceActivity.startActivityForResult(intent, 4000);
    }

    /**
     * Routes the user onward after an operation, according to where the flow started. Deposit or
     * empty CTAs coming from the detail or all-targets screens open the target detail,
     * MONEYBOX_DETAIL reopens the detail, and every other value goes home. sourceFragmentEnum must
     * be non-null, or the first equals call throws NullPointerException.
     */
    public static void navigateBack(Intent sourceIntent, Fragment sourceFragment, MoneyBoxUtils.SourceFragmentEnum sourceFragmentEnum, ResponseListTargetsPayload.Target currentTarget) {
        // Only the MONEYBOX_DETAIL branch assigns and uses these options.
        ActivityOptionsCompat options = null;

        // Saving the target's report code and code here lets openTargetDetail below read them back
        // from the singleton. The target id is stored even when the settings are null; with a null
        // target, the id stored earlier is used.
        if (currentTarget != null) {
            if (MoneyBoxAccountUtils.getInstance().getSettingsMoneybox() != null) {
                MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().setReportCodeMoneyboxPFM(currentTarget.getReportCode());
            }
            MoneyBoxAccountUtils.getInstance().setCurrentTargetId(currentTarget.getCode());
        }
        // The detail-CTA and all-targets-CTA branches run the same code; if the settings are null,
        // nothing is started and the caller stays on screen.
        if (sourceFragmentEnum.equals(MoneyBoxUtils.SourceFragmentEnum.CTA_DEPOSIT_FROM_MONEYBOX_DETAIL) ||
                sourceFragmentEnum.equals(MoneyBoxUtils.SourceFragmentEnum.CTA_EMPTY_FROM_MONEYBOX_DETAIL)) {
            if (MoneyBoxAccountUtils.getInstance().getSettingsMoneybox() != null) {
                String moneyboxName = null;
                    // The label is chosen in this order: the settings' account name, then the name
                    // looked up by account number, then the raw account number joined with " - ".
                    if(!StringUtils.isBlank(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountName())) {
                        moneyboxName = (StringUtils.join(" ", new String[] {
                                sourceFragment.getResources().getString(R.string.moneybox_target_detail_name_account),
                                MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountName()
                        }));
                    }
                    else {
                        // A key that is present but has a blank value falls through to the
                        // account-number form at the inner else.
                        if (MoneyBoxAccountUtils.getInstance().getAccountNamesByNumber().containsKey(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber())) {
                            String accountInfo = MoneyBoxAccountUtils.getInstance().getAccountNamesByNumber().get(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber());
                            if(!StringUtils.isBlank(accountInfo)) {
                                // Strips the prefix, so "Conto n. 123" becomes " 123" (with the
                                // leading space kept) before it is joined with the label.
                                accountInfo = accountInfo.replace("Conto n.", "");
                                moneyboxName = (StringUtils.join(" ", new String[] {
                                        sourceFragment.getResources().getString(R.string.moneybox_target_detail_name_account),
                                        accountInfo
                                }));
                            }
                            else {
                                moneyboxName = (StringUtils.join(" - ", new String[] {
                                        sourceFragment.getResources().getString(R.string.moneybox_target_detail_name_account),
                                        MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber()
                                }));
                            }

                        }
                        else {
                            moneyboxName = (StringUtils.join(" - ", new String[] {
                                    sourceFragment.getResources().getString(R.string.moneybox_target_detail_name_account),
                                    MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber()
                            }));
                        }
                    }

                // The report id and report code come from the settings, and the target id from the
                // singleton set above; the type is always DEPOSIT_TYPE on this path.
                MoneyBoxUtils.openTargetDetail(sourceFragment.getActivity(), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId(),
                        MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM(), MoneyBoxAccountUtils.getInstance().getCurrentTargetId(),
                        MoneyBoxUtils.DEPOSIT_TYPE, sourceFragmentEnum, moneyboxName);
            }

        } else if(sourceFragmentEnum.equals(MoneyBoxUtils.SourceFragmentEnum.CTA_DEPOSIT_FROM_ALL_TARGETS) ||
                sourceFragmentEnum.equals(MoneyBoxUtils.SourceFragmentEnum.CTA_EMPTY_FROM_ALL_TARGETS)) {
            // Same label rules as in the moneybox-detail branch above: account name, then
            // looked-up name, then account number.
            if (MoneyBoxAccountUtils.getInstance().getSettingsMoneybox() != null) {
                String moneyboxName = null;
                if(!StringUtils.isBlank(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountName())) {
                    moneyboxName = (StringUtils.join(" ", new String[] {
                            sourceFragment.getResources().getString(R.string.moneybox_target_detail_name_account),
                            MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountName()
                    }));
                }
                else {
                    if (MoneyBoxAccountUtils.getInstance().getAccountNamesByNumber().containsKey(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber())) {
                        String accountInfo = MoneyBoxAccountUtils.getInstance().getAccountNamesByNumber().get(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber());
                        if(!StringUtils.isBlank(accountInfo)) {
                            accountInfo = accountInfo.replace("Conto n.", "");
                            moneyboxName = (StringUtils.join(" ", new String[] {
                                    sourceFragment.getResources().getString(R.string.moneybox_target_detail_name_account),
                                    accountInfo
                            }));
                        }
                        else {
                            moneyboxName = (StringUtils.join(" - ", new String[] {
                                    sourceFragment.getResources().getString(R.string.moneybox_target_detail_name_account),
                                    MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber()
                            }));
                        }

                    }
                    else {
                        moneyboxName = (StringUtils.join(" - ", new String[] {
                                sourceFragment.getResources().getString(R.string.moneybox_target_detail_name_account),
                                MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber()
                        }));
                    }
                }

                MoneyBoxUtils.openTargetDetail(sourceFragment.getActivity(), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId(),
                        MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM(), MoneyBoxAccountUtils.getInstance().getCurrentTargetId(),
                        MoneyBoxUtils.DEPOSIT_TYPE, sourceFragmentEnum, moneyboxName);
            }
        } else if (sourceFragmentEnum.equals(MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_DETAIL)){
            // Reopens the money-box detail with the slide-in animation, the same way
            // openMoneyBoxDetail does.
            Intent intent = new Intent(sourceFragment.getActivity(), MoneyBoxDetailActivity.class);
            options = ActivityOptionsCompat.makeCustomAnimation(sourceFragment.getActivity(), R.anim.slide_in_from_right, R.anim.hold);
            sourceFragment.getActivity().startActivity(intent, options.toBundle());
        }else if(sourceFragmentEnum.equals(MoneyBoxUtils.SourceFragmentEnum.MY_SITUATION)) {
            // Sets the biometric flag before going home. FLAG_ACTIVITY_CLEAR_TOP removes any
            // activities above an existing HomeActivity in the task.
            SessionDataManager.getInstance().setBiometricEnabled(true);
            Intent intent = new Intent(sourceFragment.getActivity(), HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            sourceFragment.startActivity(intent);
        } else {
            // Reached by PRE_LOGIN, FAB_MONEYBOX_DETAIL, MONEYBOX_ALL_TARGETS and
            // CTA_NEW_TARGET_REALIZED_OUTCOME; it is the same as the MY_SITUATION branch.
            SessionDataManager.getInstance().setBiometricEnabled(true);
            Intent intent = new Intent(sourceFragment.getActivity(), HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            sourceFragment.startActivity(intent);
        }
    }

    /**
     * Maps the source value to the screen to return to, using a slide-out animation, and does not
     * finish the caller. The home fallback uses CLEAR_TASK rather than navigateBack's CLEAR_TOP,
     * so the whole task is replaced.
     */
    public static void goBackToSource(Activity sourceActivity, MoneyBoxUtils.SourceFragmentEnum sourceFragmentEnum) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(sourceActivity, R.anim.slide_out_to_right, R.anim.hold);
        Intent intent;
        if (sourceFragmentEnum.equals(MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_ALL_TARGETS)) {
            intent = new Intent(sourceActivity, MoneyBoxAllTargetsActivity.class);
        } else if (sourceFragmentEnum.equals(MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_DETAIL)) {
            intent = new Intent(sourceActivity, MoneyBoxDetailActivity.class);
        } else if (sourceFragmentEnum.equals(MoneyBoxUtils.SourceFragmentEnum.CTA_DEPOSIT_FROM_MONEYBOX_DETAIL) ||
                sourceFragmentEnum.equals(MoneyBoxUtils.SourceFragmentEnum.CTA_EMPTY_FROM_MONEYBOX_DETAIL)) {
            intent = new Intent(sourceActivity, MoneyBoxDetailActivity.class);
        } else if(sourceFragmentEnum.equals(MoneyBoxUtils.SourceFragmentEnum.CTA_DEPOSIT_FROM_ALL_TARGETS) ||
                sourceFragmentEnum.equals(MoneyBoxUtils.SourceFragmentEnum.CTA_EMPTY_FROM_ALL_TARGETS)) {
            intent = new Intent(sourceActivity, MoneyBoxAllTargetsActivity.class);
        } else {
            // Covers MY_SITUATION, PRE_LOGIN, FAB_MONEYBOX_DETAIL and
            // CTA_NEW_TARGET_REALIZED_OUTCOME; a null value throws at the first equals call.
            SessionDataManager.getInstance().setBiometricEnabled(true);
            intent = new Intent(sourceActivity, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        sourceActivity.startActivity(intent, options.toBundle());
    }

    /**
     * Same as the home fallback of goBackToSource: sets the biometric flag, clears the task and
     * plays the slide-out animation.
     */
    public static void goHome(Activity sourceActivity) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(sourceActivity, R.anim.slide_out_to_right, R.anim.hold);
        SessionDataManager.getInstance().setBiometricEnabled(true);
        Intent intent = new Intent(sourceActivity, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        sourceActivity.startActivity(intent, options.toBundle());
    }

    /**
     * The fragment must be attached, because both the animation and the start go through
     * getActivity().
     */
    public static void openMoneyBoxDetail(Fragment sourceFragment) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(sourceFragment.getActivity(), R.anim.slide_in_from_right, R.anim.hold);
        Intent intent = new Intent(sourceFragment.getActivity(), MoneyBoxDetailActivity.class);
        sourceFragment.getActivity().startActivity(intent, options.toBundle());
    }

    /**
     * Sends the ids, the operation type and the account nickname, and starts through
     * startActivityWithAnimation, so the result comes back with request code 3001.
     */
    public static void openTargetDetail(Activity sourceActivity, String reportId, String reportCode, Long currentTargetId, int operationType, SourceFragmentEnum currentFragment, String currentAccountNickname) {
        Intent targetDetailIntent = new Intent(sourceActivity, MoneyBoxTargetDetailActivity.class);
        targetDetailIntent.putExtra("CURRENT_FRAGMENT", currentFragment);
        targetDetailIntent.putExtra("CURRENT_REPORT_ID", reportId);
        targetDetailIntent.putExtra("CURRENT_REPORT_CODE", reportCode);
        targetDetailIntent.putExtra("CURRENT_TARGET_ID", currentTargetId);
        targetDetailIntent.putExtra("CURRENT_REPORT_TYPE", operationType);
        targetDetailIntent.putExtra("CURRENT_ACCOUNT_NICK_NAME", currentAccountNickname);

        startActivityWithAnimation(sourceActivity,targetDetailIntent);
    }

    /**
     * Stores the rapporto, then reads the report id and code from getSettingsMoneybox(), which
     * must be non-null here or the calls throw NullPointerException; unlike openTargetDetail, no
     * nickname extra is sent.
     */
    public static void openTargetDetailForAccount(Activity sourceActivity, Rapporto rapporto, Long currentTargetId, int operationType, SourceFragmentEnum currentFragment) {
        MoneyBoxAccountUtils.getInstance().setCurrentRapporto(rapporto);
        Intent targetDetailIntent = new Intent(sourceActivity, MoneyBoxTargetDetailActivity.class);
        targetDetailIntent.putExtra("CURRENT_FRAGMENT", currentFragment);
        targetDetailIntent.putExtra("CURRENT_REPORT_ID", MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId());
        targetDetailIntent.putExtra("CURRENT_REPORT_CODE", MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM());
        targetDetailIntent.putExtra("CURRENT_TARGET_ID", currentTargetId);
        targetDetailIntent.putExtra("CURRENT_REPORT_TYPE", operationType);

        startActivityWithAnimation(sourceActivity, targetDetailIntent);
    }

    /**
     * Also uses request code 3001, through startActivityWithAnimation.
     */
    public static void openOperationDetail(Activity sourceActivity, ResponseGetListMoneyboxOperationPayload.MoneyboxOperation currentOperation) {
        Intent intent = new Intent(sourceActivity, MoneyBoxOperationDetailActivity.class);
        intent.putExtra("MONEYBOX_OPERATION", currentOperation);
        startActivityWithAnimation(sourceActivity, intent);
    }

    public static String getBankName(Context context) {
        return context.getString(R.string.condividi_bank_name_mobile);
    }

    /**
     * Request code 3001 is shared by openTargetDetail, openTargetDetailForAccount and
     * openOperationDetail, so the caller's onActivityResult cannot tell them apart by code alone.
     */
    public static void startActivityWithAnimation(Activity sourceActivity, Intent targetIntent) {
        sourceActivity.startActivityForResult(targetIntent, 3001,
                ActivityOptionsCompat.makeCustomAnimation(sourceActivity, R.anim.slide_in_from_right, R.anim.hold).toBundle()); //hold = non fare nulla
    }

   /**
    * Returns true when the device has no secure lock. From API 23 it uses
    * KeyguardManager.isDeviceSecure, which is true when a PIN, pattern or password is set; older
    * versions call LockPatternUtils.isLockScreenDisabled through reflection.
    */
   public static boolean isScreenLockDisabled(Context context) {
       boolean isDisabled = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            isDisabled = !keyguardManager.isDeviceSecure();
        } else {
            // Starting at true means that any reflection failure (missing class, constructor or
            // method) leaves the result true, as if the lock were disabled.
            boolean secure = true;
            try {
                Class<?> lockPatternUtilsClass = Class.forName("com.android.internal.widget.LockPatternUtils");

                Object lockPatternUtils = lockPatternUtilsClass.getConstructor(Context.class).newInstance(context);

                Method method = lockPatternUtilsClass.getMethod("isLockScreenDisabled");

                try {
                    // Goes through String.valueOf and then Boolean.valueOf: a result of true gives
                    // "true" and then true, while null gives "null" and then false. An
                    // InvocationTargetException leaves secure unchanged.
                    secure = Boolean.valueOf(String.valueOf(method.invoke(lockPatternUtils))).booleanValue();
                } catch (InvocationTargetException invocationTargetException) {

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            isDisabled = secure;
        }
        return isDisabled;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the activity; CLEAR_TASK replaces
     * the existing task with the landing page.
     */
    public static void openLandingPage(Context context) {
        Intent intent = new Intent(context, LandingPageActivity2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }


    /**
     * Returns null when the payload is null or has no targets, and an empty array when targets
     * exist but none is in progress. Example: statuses [IN_CORSO, RAGGIUNTO, null, IN_CORSO] give
     * the first and fourth targets, in order. A null getTargets() throws at .length.
     */
    public static ResponseListTargetsPayload.Target [] getInProgressTargets(ResponseGetMoneyBoxInfoPayload getListCommand) {
        ResponseListTargetsPayload.Target[] inProgressTargets = null;
        // Always ends equal to tempList.size(), so the array passed to toArray has exactly the
        // right size and is filled in place.
        int inProgressNumber = 0;

        if (getListCommand != null && getListCommand.getTargets().length > 0) {
            List<ResponseListTargetsPayload.Target> tempList = new ArrayList<>();
            for ( ResponseListTargetsPayload.Target target : getListCommand.getTargets() ) {
                // Statuses are compared through their value() strings, case-sensitively, and a
                // null status is skipped.
                if (target.getTargetStatus() != null &&
                        target.getTargetStatus().value().equals(ResponseListTargetsPayload.Target.TargetStatusEnum.IN_CORSO.value())) {
                    tempList.add(target);
                    inProgressNumber++;
                }
            }
            inProgressTargets = tempList.toArray(new ResponseListTargetsPayload.Target[inProgressNumber]);
        }

        return inProgressTargets;
    }

    /**
     * True only when targetAchieved has RAGGIUNTO status (case-insensitive), equals the last
     * RAGGIUNTO target in list order, and no target in the list is IN_CORSO. Example: for [A
     * reached, B reached], B gives true and A gives false; adding C in progress makes both false.
     * A non-null targetAchieved with a null status throws NullPointerException.
     */
    public static boolean isLastAchievedTarget(List<ResponseListTargetsPayload.Target> targets, ResponseListTargetsPayload.Target targetAchieved){
        boolean isLastAchieved = false;
        boolean isteArePartialWithdrawal=false;
        if(targetAchieved!=null &&
                targetAchieved.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value()) &&
                targets!=null &&
                !targets.isEmpty()){
            // Holds the last reached target, since each match overwrites it; the comparison below
            // uses Target.equals.
            ResponseListTargetsPayload.Target lastTargetInList=null;
            for (ResponseListTargetsPayload.Target target:targets) {
                if(target.getTargetStatus() != null && target.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value())){
                    lastTargetInList=target;
                }
            }
            if(lastTargetInList!=null && lastTargetInList.equals(targetAchieved)){
                isLastAchieved=true;
                // Runs only when targetAchieved is the last reached target; any in-progress target
                // sets the flag and stops the scan.
                for (ResponseListTargetsPayload.Target target:targets) {
                    if(target.getTargetStatus() != null && target.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.IN_CORSO.value())){
                        isteArePartialWithdrawal=true;
                        break;
                    }
                }
            }
        }

        // Both parts must hold: the target is the last reached one, and no target is in progress.
        if(!isteArePartialWithdrawal && isLastAchieved){
            return true;
        }else {
            return false;
        }
    }

}
