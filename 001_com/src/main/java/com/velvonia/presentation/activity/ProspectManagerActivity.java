/*
 * Runs a step-by-step prospect sign-in flow inside one fragment container, moving from a PIN
 * screen to a code screen, then a document list, then a check dialog and an outcome screen. User
 * actions arrive through the fragment callbacks and are passed to the presenter held in
 * actionsListener. The presenter answers through the ProspectContract.View methods, which swap
 * fragments or show dialogs. btCode and userImage come from the launch intent, or from saved state
 * after recreation, and are reused on several screens. pin, documentFileName and documentId are
 * kept from earlier steps for later calls. Once checkFragment is visible, it takes over the
 * loading and error display from progressView.
 */
package com.velvonia.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.contracts.ProspectContract;
import com.velvonia.applogic.presenters.ProspectPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.FileUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TransitionHelper;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.prospect.Documento;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.LoginContactUsFragment;
import com.velvonia.presentation.fragment.LoginEsitoFragment;
import com.velvonia.presentation.fragment.LoginOtsCheckFragment;
import com.velvonia.presentation.fragment.LoginPinCheckFragment;
import com.velvonia.presentation.fragment.ProspectDocumentsFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;

import java.util.ArrayList;

/**
 * The annotation names ProspectPresenter, and onCreate casts getPresenter() to that class, so the
 * presenter the base class supplies must be of that type or the cast throws ClassCastException.
 */
@WithPresenter(presenterClass = ProspectPresenter.class)
public class ProspectManagerActivity extends PresenterHelperActivity
        implements ProspectContract.View, CheckFragment.CheckFragmentCallback,
        LoginContactUsFragment.LoginContactUsFragmentCallback,
        LoginEsitoFragment.LoginEsitoFragmentCallback,
        LoginOtsCheckFragment.LoginOtsCheckFragmentCallback,
        LoginPinCheckFragment.LoginPinCheckFragmentCallback,
        ProspectDocumentsFragment.DocumentsActions {

    private static final String TAG = "ProspectManagerActivity";
    /**
     * Each key serves both as the caller's intent extra and as the saved-state key, so one pair of
     * names covers both first launch and recreation.
     */
    public static final String KEY_BUNDLE_USER_IMAGE = "com.velvonia.presentation.activity.ProspectManagerActivity.KEY_BUNDLE_USER_IMAGE";
    public static final String KEY_BUNDLE_BT = "com.velvonia.presentation.activity.ProspectManagerActivity.KEY_BUNDLE_BT";
    /**
     * The request code that onRequestPermissionsResult matches before it repeats the last document
     * save; results with any other code are ignored.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE_CODE = 321;

    private Uri userImage;
    private View progressView;
    private ProspectContract.ActionsListener actionsListener;
    /**
     * Sent with every submitProspect and saveField call, and used as the display name on the code
     * screen when no name or surname is available.
     */
    private String btCode;
    /**
     * Set in submitPin so that onSendNewCode can resubmit the same token; it stays null if a new
     * code is requested before any PIN was submitted.
     */
    private String pin;
    private ArrayList<Documento> documents;
    /**
     * Assigned only in showSuccess; while it is visible, showLoading, hideLoading and
     * showNetworkError send their work to it instead of to progressView.
     */
    private CheckFragment checkFragment;

    /**
     * Kept from the last showFieldError call so that a later storage-permission grant can repeat
     * the same save and open.
     */
    private String documentFileName;
    private String documentId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo(TAG, "onCreate called");
        setContentView(R.layout.activity_prospect_manager);

        progressView = findViewById(R.id.prospect_manager_progress);
        // checkFragment is still null here, so this call hides progressView and the screen starts
        // without the spinner.
        hideLoading();

        if (savedInstanceState == null) {
            Intent intent = getIntent();
            userImage = intent.getParcelableExtra(KEY_BUNDLE_USER_IMAGE);
            btCode = intent.getStringExtra(KEY_BUNDLE_BT);
        } else {
            // After recreation the values come from onSaveInstanceState; if a caller sent no
            // extra, the field is null in either branch.
            userImage = savedInstanceState.getParcelable(KEY_BUNDLE_USER_IMAGE);
            btCode = savedInstanceState.getString(KEY_BUNDLE_BT);
        }

        actionsListener = (ProspectPresenter) getPresenter();

        // Runs on a first launch only, so the flow opens on PIN entry with the forward slide.
        if (savedInstanceState == null) {
            showInsertPin(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only these two values survive recreation; pin, documents, the document name and id, and
        // checkFragment start over as null.
        outState.putParcelable(KEY_BUNDLE_USER_IMAGE, userImage);
        outState.putString(KEY_BUNDLE_BT, btCode);
    }

    //region LoginPinCheckFragmentCallback implementation
    @Override
    public void submitPin(int idFragment, String securityToken, String network, String mccCode, String mncCode) {
        LogUtils.logInfo(TAG, "onPinContinue called");
        pin = securityToken;
        // Unlike onSendNewCode, the last argument here is null rather than the presenter's current
        // step; otherwise the two calls match.
        actionsListener.submitProspect(btCode, securityToken, "APP_ID_PLACEHOLDER",
                "APP_KEY_PLACEHOLDER", null);
    }

    @Override
    public void onBack(int idFragment) {
        LogUtils.logInfo(TAG, "onPinAbort called");
        // Routed through onBackPressed, so on the PIN screen this finishes the activity rather
        // than popping the back stack.
        onBackPressed();
    }

    @Override
    public void onHaveProblem() {
        LogUtils.logInfo(TAG, "askForHelp called");
        // The string resource is parsed as a URI and opened with ACTION_VIEW; startActivity throws
        // ActivityNotFoundException if no app can handle it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.ib_parla_con_noi))));
    }

    @Override
    public void onForgottenPin() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.ib_parla_con_noi))));
    }
    //endregion

    //region LoginOtsCheckFragmentCallback implementation
    @Override
    public void submitCode(int idFragment, String securityToken) {
        LogUtils.logInfo(TAG, "onLoginOtsContinue called");
        actionsListener.selectDocument(securityToken);
    }

    @Override
    public void onLoginOtsAbort(int idFragment) {
        LogUtils.logInfo(TAG, "onLoginOtsAbort called");

        // Leaving the code screen pushes a new PIN fragment with the reverse slide instead of
        // popping; if the PIN screen is already on top, nothing happens.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.prospect_manager_container);
        if (fragment != null && !(fragment instanceof LoginPinCheckFragment)) {
            showInsertPin(true);
        }
    }

    @Override
    public void onSendNewCode(int idFragment) {
        LogUtils.logInfo(TAG, "onLoginOtsRequestNewCode called");
        // Requests a new code by repeating the submission with the stored btCode and pin, plus the
        // step the presenter currently reports.
        actionsListener.submitProspect(btCode, pin, "APP_ID_PLACEHOLDER",
                "APP_KEY_PLACEHOLDER", actionsListener.getCurrentStep());
    }
    //endregion

    @Override
    public Context getViewContext() {
        return this;
    }

    /**
     * pop only chooses the animation direction: false slides the new screen in from the right,
     * true slides it in from the left like a backward move. Both paths replace the container and
     * add a back-stack entry.
     */
    public void showInsertPin(boolean pop) {
        LogUtils.logInfo(TAG, "showInsertPin called");

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (!pop) {
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                    R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        } else {
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_to_right,
                    R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }

        fragmentTransaction.replace(R.id.prospect_manager_container,
                LoginPinCheckFragment.newInstance(btCode, userImage, 7984))
                .addToBackStack("LoginPinCheckFragment")
                .commit();
    }

    @Override
    public void showConfirmation(String name, String surname, String otsId) {
        LogUtils.logInfo(TAG, "showInsertOts called for otsID: " + otsId);

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.prospect_manager_container);
        // If the code screen is already showing, as after a resend, only its code is updated, so
        // no second code screen is stacked.
        if (fragment != null && fragment instanceof LoginOtsCheckFragment) {
            ((LoginOtsCheckFragment) fragment).updateCode(otsId);
        } else {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                    R.anim.slide_in_from_left, R.anim.slide_out_to_right);

            // Example: name "ANNA" with an empty surname gives the capitalized lowercase name plus
            // a space, which trim then removes. If both are empty or null, the name is "" and the
            // btCode fallback is used.
            String btDisplayName = "";

            if (!TextUtils.isEmpty(name)) {
                btDisplayName = StringUtils.capitalizeWords(name.toLowerCase()) + " ";
            }
            if (!TextUtils.isEmpty(surname)) {
                btDisplayName += StringUtils.capitalizeWords(surname.toLowerCase());
            }

            //Fallback
            btDisplayName = btDisplayName.trim();
            if (TextUtils.isEmpty(btDisplayName)) {
                btDisplayName = btCode;
            }

            fragmentTransaction.replace(R.id.prospect_manager_container,
                    LoginOtsCheckFragment.newInstance(otsId, btDisplayName, userImage, 7984))
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Override
    public void onLoginDismissed(int idFragment) {
        LogUtils.logInfo(TAG, "onLoginEsitoChiudi called");
        // Closing the outcome screen clears the whole task and starts the landing page.
        goToLandingPage();
    }

    @Override
    public void onLoginSuccess(int idFragment) {
        LogUtils.logInfo(TAG, "onLoginEsitoEntra called");
        // Success only finishes this activity, returning to whatever activity lies below it.
        finish();
    }

    @Override
    public void showDocuments(ArrayList<Documento> documentArrayList) {
        LogUtils.logInfo(TAG, "showDocumentList called");

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        fragmentTransaction.replace(R.id.prospect_manager_container, ProspectDocumentsFragment.newInstance(documentArrayList))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onDocumentOpened(String documentName, String documentId) {
        LogUtils.logInfo(TAG, "onDocumentSelected called for filename=" + documentName + " and id=" + documentId);
        // The presenter validates the chosen document by its id and answers through
        // showFieldError, which writes and opens the file.
        actionsListener.validateField(documentId);
    }

    @Override
    public void showFieldError(String documentFileName, String documentId) {
        LogUtils.logInfo(TAG, "showDocument called for filename=" + documentFileName);

        // Stored before the save so that onRequestPermissionsResult can repeat the same call with
        // the same values.
        this.documentFileName = documentFileName;
        this.documentId = documentId;
        FileUtils.saveAndOpenBase64(this, documentFileName, documentId);
    }

    @Override
    public void showMessage(String message) {
        Intent intent = new Intent(getViewContext(), CheckTimeActivity.class);
        // The message reaches CheckTimeActivity as the "CheckTimeOffset" extra and is shown with
        // the default transition options.
        intent.putExtra("CheckTimeOffset", message);
        startActivity(intent, TransitionHelper.makeDefaultOptions(this).toBundle());
    }

    @Override
    public void showWarning(final String message) {
        LogUtils.logInfo(TAG, "showResult called");

        if (checkFragment != null && checkFragment.isVisible()) {
            // The check dialog is dismissed first so it does not cover the outcome screen;
            // dismissAllowingStateLoss does not throw if state was already saved.
            checkFragment.dismissAllowingStateLoss();
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        fragmentTransaction.replace(R.id.prospect_manager_container, LoginEsitoFragment.newInstance(7984, null, message))
                .addToBackStack(null)
                .commit();
    }

    //region loading
    @Override
    public void showLoading() {
        LogUtils.logInfo(TAG, "showProgress called");

        // The indicator is chosen by checkFragment's visibility, so calls made while the dialog is
        // open never touch progressView.
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.showProgress();
        } else if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        LogUtils.logInfo(TAG, "hideProgress called");

        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.hideProgress();
        } else if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }
    //endregion

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.prospect_manager_container);
        // Cases: an empty container or the PIN screen finishes the activity, because popping the
        // PIN entry would leave an empty container. The documents and outcome screens ignore back,
        // and any other screen pops one back-stack entry.
        if (fragment != null && !(fragment instanceof LoginPinCheckFragment)) {
            if (fragment instanceof ProspectDocumentsFragment
                    || fragment instanceof LoginEsitoFragment) {   //Don't allow any back navigation
                return;
            }

            super.onBackPressed();
        } else {
            finish();
        }
    }

    /**
     * The dismiss flag is ignored; the call always goes to the landing page.
     */
    @Override
    public void setLoading(boolean dismiss) {
        goToLandingPage();
    }

    private void goToLandingPage() {
        Intent intent = new Intent(this, LandingPageActivity2.class);
        // CLEAR_TASK with NEW_TASK empties the current task, so this activity and those below it
        // are removed and the landing page becomes the root.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void showRetry() {
        goToLandingPage();
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void hideProgress43() {

        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void onDocumentsConfirmed(ArrayList<Documento> documentoArrayList) {
        LogUtils.logInfo(TAG, "onDocumentsInspected called");

        documents = documentoArrayList;
        // The confirmed list is kept, and the check dialog then opens over the documents screen.
        showSuccess();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_EXTERNAL_STORAGE_CODE:
                // The save is repeated only when the first result is a grant and a document name
                // and id were stored earlier; an empty result array, as from a cancelled request,
                // is skipped.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && !TextUtils.isEmpty(documentFileName) && !TextUtils.isEmpty(documentId)) {
                    FileUtils.saveAndOpenBase64(this, documentFileName, documentId);
                }
                break;
        }
    }

    @Override
    public void showSuccess() {
        // The dialog is built with the fragment currently in the container and the flag true.
        checkFragment = CheckFragment.newInstance(getSupportFragmentManager().findFragmentById(R.id.prospect_manager_container), true);
        checkFragment.show(getSupportFragmentManager(), CheckFragment.TAG);
    }

    @Override
    public void onPinComplete(String pin) {
        LogUtils.logInfo(TAG, "onPinInserted called");
        // The completed PIN is sent to the presenter together with btCode through saveField.
        actionsListener.saveField(btCode, pin);
    }

    @Override
    public void onOtpComplete(String code) {

    }

    @Override
    public void onContactUsClosed() {
        LogUtils.logInfo(TAG, "onContactUsAbort called");
        onBackPressed();
    }

    @Override
    public void onContactButtonClick() {
        LogUtils.logInfo(TAG, "onContactUsContinue called");
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.ib_parla_con_noi))));
    }

    @Override
    public void showNetworkError(ErrorNetwork errorNetwork, String titleText,
                                 String messageText) {
        LogUtils.logInfo(TAG, "showContextualError");

        // While the check dialog is visible, the error is shown inside it with a retry; otherwise
        // it falls back to a plain error dialog.
        if (checkFragment != null && checkFragment.isVisible()) {
            LogUtils.logInfo(TAG, "showContextualError checkfragment visibile");
            checkFragment.hideProgress();
            checkFragment.showRetryError(errorNetwork);
        } else {
            showFieldValue(titleText, messageText);
        }
    }

    @Override
    public void showFieldValue(String titleText, String messageText) {
        LogUtils.logInfo(TAG, "showErrorDialog called");
        if (checkFragment != null && checkFragment.isVisible()) {
            LogUtils.logInfo(TAG, "showErrorDialog dismissing checkfragment");
            // Dismissing the check dialog first keeps the error dialog from opening behind it. No
            // click listener is set on this dialog, unlike in setFieldValue.
            checkFragment.dismissAllowingStateLoss();
        }
        final GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(
                R.drawable.esito_negativo, titleText, messageText, "Ok");
        dialog.show(getSupportFragmentManager(), GenericDialogFragment.TAG);
    }

    @Override
    public void setFieldValue(String failedTitle, String messageText) {
        LogUtils.logInfo(TAG, "showBlockingErrorDialog called");

        GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(
                R.drawable.esito_negativo, failedTitle, messageText, "Ok");
        // Pressing "Ok" here opens the landing page and finishes this activity, so the flow cannot
        // continue.
        dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View v) {
                Utils.openLandingPage(ProspectManagerActivity.this);
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), GenericDialogFragment.TAG);
    }

    @Override
    public void setTitle(String text) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.prospect_manager_container);
        // On the PIN screen the text appears as a wrong-PIN message; on any other screen it opens
        // an error dialog with a null title.
        if (fragment != null && fragment instanceof LoginPinCheckFragment) {
            ((LoginPinCheckFragment) fragment).showWrongPin(text);
        } else {
            showFieldValue(null, text);
        }
    }

    @Override
    public void showDocumentPreview(Uri sourceUri) {
        // The URI becomes the data of an SsoActivity intent, and the redirect-mode extra is set to
        // true.
        Intent ssoIntent = new Intent(getViewContext(), SsoActivity.class);
        ssoIntent.setData(sourceUri);
        ssoIntent.putExtra("SsoActivity.REDIRECT_MODE_ENABLED", true);
        startActivity(ssoIntent);
    }

}
