/*
 * Hosts the payment screens of this feature in one activity that swaps fragments in
 * R.id.page_container according to a JIFFY_MODE read from the launching intent. onCreate binds the
 * presenter and parses the intent. onResume starts a one-time profile check, and the profile
 * result passes through the ultrasound infographic and tutorial gates before startJiffyFlow either
 * opens enrollment fragments or calls checkMode to open the screen for the mode. Fragments drive
 * navigation through the public goTo and show methods and read shared state such as the profile,
 * contact lists and payments through getters. The activity also handles the contacts and
 * microphone permission results, a shake gesture that opens the assistance menu, and queued
 * pending operations that are launched around a payment outcome.
 */
package com.velvonia.presentation.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.jiffy.JiffyContracts;
import com.velvonia.applogic.permissions.LocalPermissionsManager;
import com.velvonia.applogic.presenters.jiffy.JiffyPresenter;
import com.velvonia.applogic.services.ServiceJiffyContatti;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.DovEHelper;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TransitionHelper;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Contatto;
import com.velvonia.model.ISPUltrasoundPayload;
import com.velvonia.model.LMerchantContatto;
import com.velvonia.model.P2BQRCode;
import com.velvonia.model.constants.JiffyConstants;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkJiffyProfile.LimitiPrelogin;
import com.velvonia.model.networking.services.checkJiffyProfile.RapportiJiffy;
import com.velvonia.model.networking.services.checkJiffyProfile.ResponseCheckJiffyProfilePayload;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.getRubrica.PayloadGetRubrica;
import com.velvonia.model.networking.services.getRubrica.RequestGetRubricaNetwork;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.simulation.response.ResponseBuyerPaymentSimulation;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.Payment;
import com.velvonia.model.networking.services.richiestalistatransazioni.PendingOperation;
import com.velvonia.model.pendingOp.PendingOperationManager;
import com.velvonia.model.push.jiffy.Business;
import com.velvonia.model.push.jiffy.ExtendedData;
import com.velvonia.model.push.jiffy.JiffyPushPayload;
import com.velvonia.model.pushnotification.EsselungaNotificationHelper;
import com.velvonia.model.pushnotification.PushNotification;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;
import com.velvonia.model.sharedpreferences.SharedPreferencesTutorial;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.jiffypay.JiffyImpostaLimitiFragment;
import com.velvonia.presentation.fragment.jiffypay.definizionedestinatario.JiffyEsitoNegativoFragment;
import com.velvonia.presentation.fragment.jiffypay.definizionedestinatario.JiffyTabFragment;
import com.velvonia.presentation.fragment.jiffypay.enrollment.JiffyAttivaDatiContattoFragment;
import com.velvonia.presentation.fragment.jiffypay.enrollment.JiffyAttivaDettaglioFragment;
import com.velvonia.presentation.fragment.jiffypay.enrollment.JiffyAttivaEsitoFragment;
import com.velvonia.presentation.fragment.jiffypay.enrollment.JiffyAttivaInformativaFragment;
import com.velvonia.presentation.fragment.jiffypay.enrollment.JiffyModInformativaFragment;
import com.velvonia.presentation.fragment.jiffypay.modificaprofilo.JiffyModificaDettaglioFragment;
import com.velvonia.presentation.fragment.jiffypay.modificaprofilo.JiffyModificaEsitoFragment;
import com.velvonia.presentation.fragment.jiffypay.modificaprofilo.JiffyModificaLimitiFragment;
import com.velvonia.presentation.fragment.jiffypay.modificaprofilo.JiffyModificaProfiloFragment;
import com.velvonia.presentation.fragment.jiffypay.modificaprofilo.JiffyProfiloFragment;
import com.velvonia.presentation.fragment.jiffypay.pagamento.JiffyDestinatarioFragment;
import com.velvonia.presentation.fragment.jiffypay.pagamento.JiffyInserimentoCellBeneficiarioFragment;
import com.velvonia.presentation.fragment.jiffypay.pagamento.JiffyPagamentoEsitoFragment;
import com.velvonia.presentation.fragment.jiffypay.pagamento.JiffyRiepilogoFragment;
import com.velvonia.presentation.fragment.jiffypay.pagamento.JiffyScegliNumeroFragment;
import com.velvonia.presentation.fragment.jiffypay.pagamento.p2b.JiffyP2BDispatcherFragment;
import com.velvonia.presentation.fragment.tutorial.TutorialFragment;
import com.velvonia.presentation.utils.ShakeEventListener;
import com.velvonia.presentation.views.TutorialCustomView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.JiffyUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@WithPresenter(value = JiffyPresenter.class)
public class JiffyActivity extends PresenterHelperActivity implements JiffyContracts.View, DovEHelper.DovEPermissionsListener, JiffyImpostaLimitiFragment.PreloginLimitsSettingCallback
{
    /**
     * Static, so a single value is shared by every instance of this activity and survives
     * recreation for as long as the process lives.
     */
    public static RapportiJiffy rapportiJiffy = null;
    private static final String TAG = JiffyActivity.class.getSimpleName();
    /**
     * Both request codes are final and set from constants, which makes them constant expressions
     * that can serve as case labels in onRequestPermissionsResult. The two values must stay
     * different, or the switch could not tell the contacts result from the microphone result.
     */
    private final int contactsPermissionRequestCode = 10123;
    private final int microphonePermissionRequestCode = 10124;
    /**
     * Assigned in onCreate from getPresenter(). getActionsListener() returns this same field, so
     * any call through either of them before onCreate has run sees null.
     */
    public JiffyContracts.ActionsListener actionsListener;
    /**
     * Static and overwritten by every readIntent call, including those from onNewIntent; an intent
     * without the extra resets it to null. The shake handler forwards it to the assistance menu.
     */
    public static ResponseCheckRicordami checkRicordami;
    /**
     * Set once the ultrasound infographic has been set up, and saved in onSaveInstanceState so a
     * recreated activity does not offer it again.
     */
    private boolean ultrasoundInfographicShown;
    /**
     * Set when the activation or payment tutorial is shown. While it is true,
     * evaluateTutorialVisibility does nothing at all, so the flow continues only from the
     * tutorial's own callback.
     */
    private boolean tutorialShown;
    private ShakeEventListener shakeListener;
    private TutorialCustomView tutorialView;
    private View progressView;
    /**
     * Gate for checkHasJiffy so the profile check runs on the first onResume only. It is not saved
     * with the instance state, so a recreated activity checks the profile again.
     */
    private boolean firstTime = true;
    /**
     * Filled by callers through setAddressBookContacts, and passed as a parcelable list to
     * ServiceJiffyContatti in showWarning.
     */
    private ArrayList<Contatto> addressBookContacts;
    private ArrayList<Contatto> internalContacts;
    private ArrayList<Contatto> externalContacts;
    /**
     * Set by showContacts as a copy of the received list, or directly through setContactsRubrica.
     */
    private ArrayList<Contatto> contactsRubrica;
    /**
     * Profile stored by showProfileCheck and null until then. Every hasJiffy test in this class
     * treats a null profile as one without the service, and setTimeSession writes into this
     * object.
     */
    private ResponseCheckJiffyProfilePayload jiffyProfile;
    /**
     * Set only through setPreloginProfile; onLimitsSet writes the chosen prelogin limits into it,
     * so it must be set before that callback arrives.
     */
    private ResponseCheckJiffyProfilePayload preloginProfile;
    private ArrayList<Payment> payments;
    /**
     * Consulted only by the last branch of onBackPressed, so it blocks default back handling only
     * when no listener fragment and no tagged fragment matched first.
     */
    private boolean backEnabled = true;
    private String contactName;
    /**
     * Makes requestRubricaInterna show the system contacts prompt at most once per activity
     * instance, even though it may run again after the result.
     */
    private boolean contactsPermissionAsked;
    private ArrayList<Contatto> savedContacts;
    /**
     * Static copy of the DA_PRELOGIN extra, written by every readIntent that finds a bundle. It
     * starts as true until an intent sets it, while preloginMode holds the same value per
     * instance.
     */
    public static boolean daPrelogin = true;
    private GenericDialogFragment syncDialog;
    /**
     * When true, checkMode skips requestRubricaInterna in the address book and push credit modes,
     * so neither permission handling nor list loading starts from there.
     */
    private boolean contactsDisabled = false;
    /**
     * Inputs for the PAY_JIFFY and PAY_JIFFY_P2B modes, read in readIntent. checkMode uses the
     * first non-null one among qrCode, ultrasoundPayload, the push payload and merchant, in that
     * order.
     */
    private Contatto selectedContact = null;
    private LMerchantContatto merchant = null;
    private P2BQRCode qrCode = null;
    private ISPUltrasoundPayload ultrasoundPayload = null;
    private JiffyPushPayload esselungaPayload = null;
    /**
     * Payment id taken from the P2B push payload. processPendingOperation completes it in
     * PendingOperationManager, and confirmPendingOperation also hands it to the presenter's
     * filterContacts.
     */
    private String pendingOperationId;
    /**
     * Serializable so a value can travel through putExtra and come back through getSerializable
     * under the key JIFFY_MODE.
     */
    public enum JIFFY_MODE implements Serializable { ADDRESSBOOK, SETTINGS, PAY_JIFFY, PAY_JIFFY_P2B, SETTINGS_PRELOGIN, PUSH_CREDIT }
    /**
     * Set when showConfirmation fails with IllegalStateException. It is saved with the instance
     * state so onRestoreInstanceState can show the dialog again, and clearForm resets it.
     */
    private boolean syncDialogPending = false;
    private boolean preloginMode = false;
    private JIFFY_MODE mode;
    /**
     * Read from EXTRA_PUSH_NOTIFICATION in readIntent; an intent without that extra leaves it
     * null.
     */
    private PushNotification pushNotification = null;

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wraps the base context with Calligraphy before the activity uses it, so the library's
        // font handling applies to the views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public String getModeName()
    {
        // Stays empty when mode is null: toString then throws, the catch logs it, and the initial
        // empty value is returned.
        String ret = "";
        try
        {
            ret = mode.toString();
        }
        catch (Exception ex)
        {
            LogUtils.logThrowable(ex);
        }
        return ret;
    }

    /**
     * Opens the address book mode for a logged-in session: DA_PRELOGIN false makes readIntent set
     * preloginMode and the static daPrelogin to false.
     */
    public static Intent createIntent(Context context)
    {
        Intent intent = new Intent(context, JiffyActivity.class);
        intent.putExtra("JIFFY_MODE", JIFFY_MODE.ADDRESSBOOK);
        intent.putExtra("DA_PRELOGIN", false);
        return intent;
    }

    /**
     * Same address book mode, but the caller chooses the prelogin flag and can attach a
     * PushNotification, which readIntent stores in pushNotification.
     */
    public static Intent createPreloginPushIntent(Context context, boolean fromPrelogin, PushNotification pushNotification)
    {
        Intent intent = new Intent(context, JiffyActivity.class);
        intent.putExtra("JIFFY_MODE", JIFFY_MODE.ADDRESSBOOK);
        intent.putExtra("DA_PRELOGIN", fromPrelogin);
        intent.putExtra("EXTRA_PUSH_NOTIFICATION", pushNotification);
        return intent;
    }

    /**
     * Builds a push-style payload that carries only the operation id, as idPagamento, and its
     * chiaveOperazione as the online request reference. Building the actual intent is left to the
     * notification helper's open-app method, so a pending operation is opened through the same
     * payload shape that readIntent parses.
     */
    public static Intent createIntentForPendingOperation(Context context, PendingOperation operation)
    {
        LogUtils.logInfo(TAG, "createIntentForPendingOperation");
        JiffyPushPayload payload = new JiffyPushPayload();
        Business business = new Business();
        ExtendedData extendedData = new ExtendedData();
        extendedData.setIdPagamento(operation.getId());
        extendedData.setIdRichiestaPagamentoOnlineRif(operation.getChiaveOperazione());
        business.setExtendedData(extendedData);
        payload.setBusiness(business);
        return EsselungaNotificationHelper.getEsselungaOpenAppIntent(context, payload);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo(TAG, "onCreate called");
        setContentView(R.layout.activity_jiffy);
        tutorialView = (TutorialCustomView) findViewById(R.id.jiffy_tutorial_container);
        try
        {
            // The presenter must be in place before readIntent and the later lifecycle callbacks,
            // because they reach it through actionsListener.
            actionsListener = (JiffyPresenter) getPresenter();
            progressView = findViewById(R.id.indeterminate_progress);
            // The progress overlay is shown at once and stays visible until hideProgress is
            // called.
            showProgress();
            // readIntent fills mode and the payment inputs before onResume starts the profile
            // check, whose result leads to checkMode.
            readIntent(getIntent());
            // The shake listener is created here and registered in onResume, so it must exist
            // before the first resume.
            setupShakeListener();
            // The ultrasound SDK lives as long as this screen (released in onDestroy); listening
            // starts at once when the microphone is already allowed.
            DovEHelper.getInstance().initialize(true);

        }
        catch (Exception ex)
        {
            // Any failure in the block is only logged, so the activity stays open with whatever
            // state was set before the exception.
            LogUtils.logThrowable(ex);
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        LogUtils.logInfo(TAG, "onNewIntent");
        // A new intent reuses this instance: readIntent overwrites mode and the inputs, and
        // checkMode opens the matching screen directly. The profile check and the tutorials do not
        // run again, because firstTime is already false.
        readIntent(intent);
        checkMode();
    }

    private void readIntent(Intent intent)
    {
        LogUtils.logInfo(TAG, "readBundle called");
        if(intent != null)
        {
            pushNotification = intent.getParcelableExtra("EXTRA_PUSH_NOTIFICATION");
            // The stored ResponseCheckRicordami gets the current session key as its access token,
            // so the copy forwarded to the assistance menu carries the live session.
            checkRicordami = intent.getParcelableExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI");
            if (checkRicordami != null && checkRicordami.getPayload() != null)
                checkRicordami.getPayload().setAccessToken(SessionDataManager.getInstance().getSessionKey());
            Bundle bundle = intent.getExtras();
            if (bundle != null)
            {
                // mode becomes null when the extra is missing; checkMode treats null the same as
                // ADDRESSBOOK.
                mode = (JIFFY_MODE) bundle.getSerializable("JIFFY_MODE");
                // A push payment payload takes its own path: only the tab is switched, and none of
                // the PAY_JIFFY or P2B inputs below are read for this intent.
                if(intent.hasExtra("PUSH_PAYMENT_DATA"))
                {
                    Parcelable parcelable = intent.getParcelableExtra("PUSH_PAYMENT_DATA");
                    // instanceof is false for null, so a missing or differently typed parcelable
                    // is ignored.
                    if(parcelable instanceof JiffyPushPayload)
                    {
                        JiffyPushPayload payload = (JiffyPushPayload)parcelable;
                        String pendingOperationId = null;
                        if(payload != null && payload.getBusiness() != null && payload.getBusiness().getExtendedData() != null)
                            pendingOperationId = payload.getBusiness().getExtendedData().getIdPagamento();
                        // The payment id, which may be null, reaches the tab fragment only if that
                        // fragment is already on screen.
                        selectTab(pendingOperationId);
                    }
                }
                else
                {
                    // Only PAY_JIFFY reads CONTACT. Other modes leave selectedContact as it was,
                    // so an earlier value can remain after onNewIntent.
                    if(mode != null && mode == JIFFY_MODE.PAY_JIFFY)
                        selectedContact = bundle.getParcelable("CONTACT");
                    else if(mode != null && mode == JIFFY_MODE.PAY_JIFFY_P2B)
                    {
                        // Each of the four P2B sources is read independently and a missing key
                        // gives null; checkMode later picks one of them by a fixed priority.
                        merchant = bundle.getParcelable("LMERCHANT_FOR_PAYMENT");
                        LogUtils.logInfo(TAG, (merchant != null) ? merchant.toString() : "merchant: null");
                        qrCode = bundle.getParcelable("QRCODE_P2B");
                        LogUtils.logInfo(TAG, (qrCode != null) ? qrCode.toString() : "p2bQRCode: null");
                        ultrasoundPayload = bundle.getParcelable("P2B_ULTRASOUNDS_PAYLOAD");
                        LogUtils.logInfo(TAG, (ultrasoundPayload != null) ? ultrasoundPayload.toString() : "ultrasoundPayload: null");
                        esselungaPayload = bundle.getParcelable("P2B_ESSELUNGA_PAYLOAD");
                        LogUtils.logInfo(TAG, (esselungaPayload != null) ? esselungaPayload.toString() : "esselungaPayload: null");
                        if(esselungaPayload != null && esselungaPayload.getBusiness() != null && esselungaPayload.getBusiness().getExtendedData() != null &&
                                esselungaPayload.getBusiness().getExtendedData().getIdPagamento() != null)
                        {
                            // The payment id of the P2B push payload becomes pendingOperationId,
                            // which later drives processPendingOperation and
                            // confirmPendingOperation.
                            pendingOperationId = esselungaPayload.getBusiness().getExtendedData().getIdPagamento();
                        }
                    }
                }
                // getBoolean defaults to false, so an intent without DA_PRELOGIN turns prelogin
                // mode off. The static flag and the instance flag always receive the same value
                // here.
                daPrelogin = (bundle.getBoolean("DA_PRELOGIN"));
                preloginMode = (bundle.getBoolean("DA_PRELOGIN"));
            }
        }
    }

    private void selectTab(String pendingOperationId)
    {
        // Acts only when the fragment currently in page_container is a JiffyTabFragment; in every
        // other case the id is dropped.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.page_container);
        if(fragment != null && fragment instanceof JiffyTabFragment)
            ((JiffyTabFragment)fragment).openOperazioni(pendingOperationId);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        LogUtils.logInfo(TAG, "onResume called");
        // checkHasJiffy starts the profile check only once per instance, so later resumes just
        // re-register the shake listener and announce the title.
        checkHasJiffy();
        shakeListener.register();
        // Announces the toolbar title to accessibility services on each resume.
        AccessibilityUtils.announce(this, getString(R.string.toolbar_jiffypay));
    }

    @Override
    public void onPause()
    {
        super.onPause();
        LogUtils.logInfo(TAG, "onPause");
        try
        {
            // Both steps share one try, so an exception from unregistering the shake listener
            // skips unregistering the presenter's bus. Either failure is only logged.
            shakeListener.unregister();
            getActionsListener().unregisterBus();
        }
        catch(Exception ex)
        {
            LogUtils.logError(TAG, "JiffyActivity - onPause excpetion");
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        LogUtils.logInfo(TAG, "onDestroy");
        try
        {
            // The bus may already have been unregistered in onPause, so an exception here is
            // expected and only logged.
            getActionsListener().unregisterBus();
        }
        catch(Exception ex)
        {
            LogUtils.logError(TAG, "JiffyActivity - onDestroy excpetion: il bus è stato probabilmente già de-registrato");
        }
        // After the bus is unregistered, the presenter refreshes the status, the ultrasound helper
        // is released, and the branch code stored in the session is cleared.
        actionsListener.refreshJiffyStatus();
        DovEHelper.getInstance().release();
        SessionDataManager.getInstance().setBranchCode(null);
    }

    @Override
    public void onBackPressed()
    {
        LogUtils.logInfo(TAG, "onBackPressed called");
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.page_container);
        // A fragment in page_container that implements OnBackClickListener takes full control of
        // back; the tag checks below run only when no such fragment is there.
        if(fragment != null && fragment instanceof OnBackClickListener)
        {
            ((OnBackClickListener) fragment).onBackClicked();
        }
        else
        {
            // Fragments are looked up by the tags used when they were added; a tag with no
            // fragment gives null. Most branches below also require the fragment to be visible.
            JiffyDestinatarioFragment jiffyDestinatarioFragment = (JiffyDestinatarioFragment) getSupportFragmentManager().findFragmentByTag("DESTINATARIO_PAGAMENTO");
            JiffyDestinatarioFragment jiffyDestinatarioEsternoFragment = (JiffyDestinatarioFragment) getSupportFragmentManager().findFragmentByTag("DESTINATARIO_PAGAMENTO_ESTERNO");
            JiffyScegliNumeroFragment scegliNumeroFragment = (JiffyScegliNumeroFragment) getSupportFragmentManager().findFragmentByTag("SCEGLI_NUMERO_ESTERNO");
            JiffyProfiloFragment jiffyProfiloFragment = (JiffyProfiloFragment) getSupportFragmentManager().findFragmentByTag("PROFILO_JIFFY");
            JiffyProfiloFragment jiffyProfiloEsternoFragment = (JiffyProfiloFragment) getSupportFragmentManager().findFragmentByTag("PROFILO_JIFFY_ESTERNO");
            JiffyProfiloFragment jiffyProfiloPreloginFragment = (JiffyProfiloFragment) getSupportFragmentManager().findFragmentByTag("PROFILO_JIFFY_PRELOGIN");
            JiffyInserimentoCellBeneficiarioFragment jiffyInserimentoCellBeneficiarioFragment =
                (JiffyInserimentoCellBeneficiarioFragment) getSupportFragmentManager().findFragmentByTag("INSERIMENTO_PAGAMENTO");
            JiffyInserimentoCellBeneficiarioFragment jiffyInserimentoExtCellBeneficiarioFragment =
                (JiffyInserimentoCellBeneficiarioFragment) getSupportFragmentManager().findFragmentByTag("INSERIMENTO_PAGAMENTO_ESTERNO");
            JiffyModificaLimitiFragment modificaLimitiFragment = (JiffyModificaLimitiFragment) getSupportFragmentManager().findFragmentByTag("JiffyModificaLimitiFragment_TAG");
            // Branches are tried in order and the first match wins. Screens opened directly from
            // outside, with the ESTERNO tags, close the activity instead of popping back.
            if(jiffyInserimentoExtCellBeneficiarioFragment != null && jiffyInserimentoExtCellBeneficiarioFragment.isVisible())
            {
                finish();
            }
            else if(jiffyInserimentoCellBeneficiarioFragment != null && jiffyInserimentoCellBeneficiarioFragment.isVisible())
            {
                // popBackStack is asynchronous, so getBackStackEntryCount stays the same during
                // the loop and one pop is queued per entry, emptying the stack. For example, with
                // 3 entries, 3 pops are queued.
                for(int i = 0; i < fragmentManager.getBackStackEntryCount(); i++)
                    fragmentManager.popBackStack();
            }
            else if(scegliNumeroFragment != null && scegliNumeroFragment.isVisible())
            {
                finish();
            }
            else if(jiffyDestinatarioFragment != null && jiffyDestinatarioFragment.isVisible())
            {
                // Pops back to the entry named CONTACT. The flag 1 equals
                // FragmentManager.POP_BACK_STACK_INCLUSIVE, so that entry is popped as well.
                getSupportFragmentManager().popBackStackImmediate("CONTACT", 1);
            }
            else if(jiffyDestinatarioEsternoFragment != null && jiffyDestinatarioEsternoFragment.isVisible())
            {
                finish();
            }
            else if(jiffyProfiloPreloginFragment != null && jiffyProfiloPreloginFragment.isVisible())
            {
                // The prelogin profile screen leaves through Utils.finishOrGoBack, which receives
                // the current prelogin flag.
                Utils.finishOrGoBack(isPreloginMode(), this);
            }
            else if(jiffyProfiloFragment != null && jiffyProfiloFragment.isVisible())
            {
                getSupportFragmentManager().popBackStackImmediate();
            }
            else if(modificaLimitiFragment != null || jiffyProfiloFragment != null)
            {
                // Reached when the limits editor or an internal profile fragment exists but none
                // of the visibility checks above matched. No visibility is required here, and the
                // whole back stack is emptied as in the earlier loop.
                for(int i = 0; i < fragmentManager.getBackStackEntryCount(); i++)
                    fragmentManager.popBackStack();
            }
            else if (jiffyProfiloEsternoFragment != null && jiffyProfiloEsternoFragment.isVisible())
            {
                finish();
            }
            else if (getSupportFragmentManager().findFragmentByTag("JiffyTabFragment") != null)
            {
                // The tab screen is the root of the address book flow, so back leaves through
                // Utils.finishOrGoBack with the prelogin flag.
                Utils.finishOrGoBack(isPreloginMode(), this);
            }
            else if (backEnabled)
            {
                // Default handling runs only when backEnabled is true; with it false and nothing
                // above matched, the press is ignored.
                super.onBackPressed();
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Only the two tutorial flags and the pending sync dialog flag survive recreation. The
        // rest of the state is rebuilt from the intent in onCreate.
        super.onSaveInstanceState(outState);
        LogUtils.logInfo(TAG, "onSaveInstanceState called");
        outState.putBoolean("ULTRASOUNDS_INFOGRAPHIC_SHOWN", ultrasoundInfographicShown);
        outState.putBoolean("TUTORIAL_SHOWN", tutorialShown);
        outState.putBoolean("SYNC_DIALOG_PENDING", syncDialogPending);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtils.logInfo(TAG, "onRestoreInstanceState called");
        // All three flags come back as saved. A pending sync dialog is cleared before
        // showConfirmation runs, so a second failure can set the flag again for the next save.
        ultrasoundInfographicShown = savedInstanceState.getBoolean("ULTRASOUNDS_INFOGRAPHIC_SHOWN");
        tutorialShown = savedInstanceState.getBoolean("TUTORIAL_SHOWN");
        syncDialogPending = savedInstanceState.getBoolean("SYNC_DIALOG_PENDING");
        if(syncDialogPending)
        {
            syncDialogPending = false;
            showConfirmation();
        }
    }

    /**
     * Checks only the system runtime permission; the app-level contact flag is read separately in
     * requestRubricaInterna.
     */
    private boolean hasContactsPermission()
    {
        LogUtils.logInfo(TAG, "weHavePermissionToReadContacts called");
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED);
    }

    private void requestContactsPermission()
    {
        LogUtils.logInfo(TAG, "requestReadContactsPermissionFirst called");
        // Marking the request before launching it stops requestRubricaInterna from prompting again
        // when it runs after the result.
        contactsPermissionAsked = true;
        launchContactsPermissionRequest();
    }

    private void launchContactsPermissionRequest()
    {
        LogUtils.logInfo(TAG, "requestForResultContactsPermission called");
        String permission = Manifest.permission.READ_CONTACTS;
        ActivityCompat.requestPermissions(this, new String[]{permission}, contactsPermissionRequestCode);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestRecordAudioPermission()
    {
        if (checkSelfPermission(android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, microphonePermissionRequestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        LogUtils.logInfo(TAG, "onRequestPermissionsResult called");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Progress is shown before either branch because both go on to start presenter work or the
        // next screen.
        showProgress();
        switch (requestCode)
        {
            case contactsPermissionRequestCode:
                // Contacts granted leads to refreshSettings; denied or cancelled, which gives an
                // empty array, leads to startJiffy. In both cases payment history and payments are
                // then loaded with the current time session.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    getActionsListener().refreshSettings(this);
                else
                    getActionsListener().startJiffy(this);
                loadContactLists();
                break;
            case microphonePermissionRequestCode:
                // If request is cancelled, the result arrays are empty.
                boolean permissionsGranted = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
                if (permissionsGranted)
                {
                    // Both local microphone flags are written before recording starts, matching
                    // what the infographic callback writes on devices below M.
                    LocalPermissionsManager.getInstance().writePermission("microphone_background", true, this);
                    LocalPermissionsManager.getInstance().writePermission("microphone", true, this);
                    DovEHelper.getInstance().startRecording();
                }
                else
                {
                    DovEHelper.getInstance().stopRecording();
                }
                // Granted or not, onPermissionsChanged hides the tutorial and continues with
                // startJiffyFlow, so a denial does not block the flow.
                onPermissionsChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Per-instance value of DA_PRELOGIN from the latest intent; used by back handling and passed
     * to the fragments created with newInstance(isPreloginMode()).
     */
    public boolean isPreloginMode()
    {
        return preloginMode;
    }

    private void setupShakeListener()
    {
        shakeListener = new ShakeEventListener(this, new ShakeEventListener.ShakeListener()
        {
            @Override
            public void onShake(int count)
            {
                // Shakes are ignored while an accessibility service is enabled.
                if (!AccessibilityUtils.isAccessibilityEnabled(JiffyActivity.this))
                {
                    String titolo = "Shake rilevato";
                    String msg = "Apertura menù assitenza contestuale " + JiffyActivity.this.getClass().getSimpleName();
                    LogUtils.logWarning(titolo, msg);
                    // The assistance menu opens only from the third shake: counts 1 and 2 only
                    // log, and a count of 3 or more starts MenuAssistenzaActivity.
                    if (count > 2)
                    {
                        Intent intent = new Intent(JiffyActivity.this, MenuAssistenzaActivity.class);
                        // The codes passed depend on the fragment currently in page_container; the
                        // first matching class wins, and any other screen gets the same codes as
                        // the recipient screen.
                        if(getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof JiffyPagamentoEsitoFragment)
                        {
                            intent.putExtra("MOTIVO_CHIAMATA_CODE", "App3.2.a");
                            intent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
                            intent.putExtra("GUIDA_CODE", "ATTIVAZIONE JIFFYPAY");
                        }
                        else if(getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof JiffyDestinatarioFragment)
                        {
                            intent.putExtra("MOTIVO_CHIAMATA_CODE", "App3.2.a");
                            intent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
                            intent.putExtra("GUIDA_CODE", "PAGAMENTO JIFFYPAY");
                        }
                        else if(getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof JiffyAttivaDatiContattoFragment)
                        {
                            intent.putExtra("MOTIVO_CHIAMATA_CODE", "App3.3.a");
                            intent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
                            intent.putExtra("GUIDA_CODE", "ATTIVAZIONE JIFFYPAY");
                        }
                        else if(getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof JiffyAttivaEsitoFragment)
                        {
                            intent.putExtra("MOTIVO_CHIAMATA_CODE", "App3.3.a");
                            intent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
                            intent.putExtra("GUIDA_CODE", "ATTIVAZIONE JIFFYPAY");
                        }
                        else if(getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof JiffyAttivaInformativaFragment)
                        {
                            intent.putExtra("MOTIVO_CHIAMATA_CODE", "App3.3.a");
                            intent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
                            intent.putExtra("GUIDA_CODE", "ATTIVAZIONE JIFFYPAY");
                        }
                        else if(getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof JiffyProfiloFragment)
                        {
                            intent.putExtra("MOTIVO_CHIAMATA_CODE", "App9.5.a");
                            intent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
                            intent.putExtra("GUIDA_CODE", "ATTIVAZIONE JIFFYPAY");
                        }
                        else
                        {
                            intent.putExtra("MOTIVO_CHIAMATA_CODE", "App3.2.a");
                            intent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
                            intent.putExtra("GUIDA_CODE", "PAGAMENTO JIFFYPAY");
                        }
                        // The session-stamped checkRicordami from readIntent is forwarded under
                        // the same key it was read from.
                        intent.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI", checkRicordami);
                        JiffyActivity.this.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Returns the activity itself as the context the View contract exposes.
     */
    @Override
    public Context getContext()
    {
        return this;
    }

    public JiffyContracts.ActionsListener getActionsListener()
    {
        return actionsListener;
    }

    @Override
    public void showProfileCheck(ResponseCheckJiffyProfilePayload payload, boolean smartUser)
    {
        LogUtils.logInfo(TAG, "scegliView called");
        try
        {
            // The profile is stored first and the external address book request starts before the
            // profile is touched, so the request goes out even if a later step throws.
            jiffyProfile = payload;
            requestRubricaEsterna();
            // The phone number is trimmed in place on the stored payload, so later reads through
            // getJiffyProfile() see it without surrounding spaces.
            if(jiffyProfile != null && jiffyProfile.getUtente() != null && jiffyProfile.getUtente().getNumeroTelefono() != null)
                jiffyProfile.getUtente().setNumeroTelefono(jiffyProfile.getUtente().getNumeroTelefono().trim());
            if(jiffyProfile != null && jiffyProfile.getUtente() != null)
                jiffyProfile.getUtente().setSmartUser(smartUser);

            LogUtils.logInfo(TAG, "JiffyActivity - scegliView");

            // Hands control to the infographic and tutorial gates, which end in startJiffyFlow
            // when nothing needs to be shown.
            evaluateUltrasoundInfographicVisibility();

        }
        catch (Exception ex)
        {
            LogUtils.logThrowable(ex);
        }
    }

    private void evaluateUltrasoundInfographicVisibility()
    {
        LogUtils.logInfo(TAG, "evaluateUltrasoundInfographicVisibility called");
        boolean hasJiffy = jiffyProfile != null ? jiffyProfile.isHasJiffy() : false;

        // A P2B entry by ultrasound or push payload, for a user who already has the service, skips
        // both the infographic and the tutorials and goes straight to startJiffyFlow and the P2B
        // screen.
        if(hasJiffy && mode == JIFFY_MODE.PAY_JIFFY_P2B && (ultrasoundPayload != null || esselungaPayload != null))
        {
            //skippo intro ed attivazione ultrasuoni
            startJiffyFlow();
        }
        else
        {
            //controllo se visualizzare il tutorial per l'attivazione degli ultrasuoni
            if(SharedPreferencesService.newInstance().getAccessTokenRicordami(this) != null &&
               hasJiffy &&
               !ultrasoundInfographicShown &&
               (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) &&
               SharedPreferencesTutorial.shouldShowUltrasoundTutorial(this))
            {
                // Reached only when all of these hold: a stored remembered-access token, an active
                // profile, infographic not yet shown in this instance, no microphone permission
                // (always counted as missing below M), and the stored ultrasound tutorial
                // preference still set.
                TutorialFragment.TutorialActionsListener tutorialActionsListener = new TutorialFragment.TutorialActionsListener()
                {
                    @Override
                    public void onPageAction(TutorialFragment.TutorialPage tutorialPage, boolean skip)
                    {
                        tutorialView.setVisibility(View.GONE);
                        LogUtils.logInfo(TAG, "UltrasoundInfographic hided (" + tutorialPage.toString() + ")");
                        // Skipping leaves the stored preference set, so the infographic can be
                        // offered on a later launch, and goes straight to startJiffyFlow without
                        // the tutorial gate.
                        if(!skip)
                        {
                            // Below M there is no runtime prompt, so the local microphone flags
                            // are written here instead of in onRequestPermissionsResult.
                            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                            {
                                LocalPermissionsManager.getInstance().writePermission("microphone_background", true, JiffyActivity.this);
                                LocalPermissionsManager.getInstance().writePermission("microphone", true, JiffyActivity.this);
                            }
                            // Accepting clears the preference so the infographic is not offered
                            // again. checkDovEState then either starts recording or asks for the
                            // microphone, and both paths end in onPermissionsChanged.
                            SharedPreferencesTutorial.setShowUltrasoundTutorial(false, JiffyActivity.this);
                            checkDovEState(JiffyActivity.this);
                        }
                        else
                            startJiffyFlow();
                    }
                };
                tutorialView.setupView(getSupportFragmentManager(), tutorialActionsListener, getString(R.string.infographic_jiffy_attivazione_ultrasuoni_tag));
                // Marked as shown before it becomes visible, so a repeated profile result in the
                // same instance does not set it up twice.
                ultrasoundInfographicShown = true;
                tutorialView.setVisibility(View.VISIBLE);
                LogUtils.logInfo(TAG, "jiffy ultrasounds activation tutorial shown");
            }
            else
                evaluateTutorialVisibility();
        }
    }

    //DoVEPermissionsListener
    @Override
    public void onPermissionsChanged()
    {
        // Hides the tutorial view, harmless if it is already gone, and continues the flow. Reached
        // from checkDovEState and from the microphone branch of onRequestPermissionsResult.
        LogUtils.logInfo(TAG, "onDovEPermissionsCheckDone called");
        tutorialView.setVisibility(View.GONE);
        startJiffyFlow();
    }

    private void evaluateTutorialVisibility()
    {
        LogUtils.logInfo(TAG, "evaluateTutorialVisibility called");
        TutorialFragment.TutorialActionsListener tutorialActionsListener = new TutorialFragment.TutorialActionsListener()
        {
            @Override
            public void onPageAction(TutorialFragment.TutorialPage tutorialPage, boolean skip)
            {
                tutorialView.setVisibility(View.GONE);
                LogUtils.logInfo(TAG, "Tutorial " + tutorialPage.toString() + " hided");
                startJiffyFlow();
            }
        };
        // When a tutorial was already shown in this instance nothing happens, not even
        // startJiffyFlow; the flow then continues only from that tutorial's callback.
        if(!tutorialShown)
        {
            //se l'utente non possiede Jiffy
            boolean hasJiffy = jiffyProfile != null ? jiffyProfile.isHasJiffy() : false;
            if(!hasJiffy)
            {
                // The stored preference is cleared right after showing, so later launches go
                // straight to startJiffyFlow for users without the service.
                if(SharedPreferencesTutorial.shouldShowActivationTutorial(this))
                {
                    tutorialView.setupView(getSupportFragmentManager(), tutorialActionsListener, getString(R.string.infographic_jiffy_attivazione_tag));
                    tutorialView.setVisibility(View.VISIBLE);
                    LogUtils.logInfo(TAG, "jiffy activation tutorial shown");

                    SharedPreferencesTutorial.setShowActivationTutorial(false, this);

                    tutorialShown = true;
                }
                else
                    startJiffyFlow();
            }
            //se l'utente possiede Jiffy
            else
            {
                // Same one-time rule for the payment tutorial shown to users who already have the
                // service.
                if(SharedPreferencesTutorial.shouldShowPaymentTutorial(this))
                {
                    tutorialView.setupView(getSupportFragmentManager(), tutorialActionsListener, getString(R.string.infographic_jiffy_pagamento_tag));
                    tutorialView.setVisibility(View.VISIBLE);
                    LogUtils.logInfo(TAG, "jiffy payment tutorial shown");

                    SharedPreferencesTutorial.setShowPaymentTutorial(false, this);

                    tutorialShown = true;
                }
                else
                    startJiffyFlow();
            }
        }
    }

    /**
     * Below M the permission counts as granted. When granted, recording starts and the listener is
     * told at once; otherwise only the system prompt is raised, and the flow resumes in
     * onRequestPermissionsResult.
     */
    private void checkDovEState(DovEHelper.DovEPermissionsListener dovEPermissionsListener)
    {
        LogUtils.logInfo(TAG, "checkDovEState called");

        boolean recordPermissionGranted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;

        if (!recordPermissionGranted)
        {
            requestRecordAudioPermission();
        }
        else
        {
            DovEHelper.getInstance().startRecording();
            if(dovEPermissionsListener != null)
                dovEPermissionsListener.onPermissionsChanged();
        }
    }

    private void startJiffyFlow()
    {
        LogUtils.logInfo(TAG, "startJiffyFlow");
        boolean hasJiffy = jiffyProfile != null ? jiffyProfile.isHasJiffy() : false;
        // With an active profile the mode decides which screen opens.
        if(hasJiffy)
            checkMode();
        else
        {
            // Without the service, a profile with at least one rapporto starts enrollment at the
            // contact data step and replaces the page; with no rapporti,
            // JiffyModInformativaFragment is added on top instead.
            if(jiffyProfile != null && !jiffyProfile.getlRapporti().isEmpty() && jiffyProfile.getlRapporti().size() != 0)
            {
                LogUtils.logInfo(TAG, "startJiffyAttivaFragment");

                JiffyAttivaDatiContattoFragment jiffyAttiva = new JiffyAttivaDatiContattoFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.page_container, jiffyAttiva, "JiffyAttivaDatiContattoFragment");
                // commitAllowingStateLoss avoids the IllegalStateException that commit throws
                // after onSaveInstanceState, at the cost of the change not being saved if the
                // activity is then recreated.
                transaction.commitAllowingStateLoss();

            }
            else
            {
                JiffyModInformativaFragment jiffyModInformativaFragment = new JiffyModInformativaFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.page_container, jiffyModInformativaFragment).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void showContacts(List<Contatto> contactList, long timesession)
    {
        // setTimeSession writes into the stored profile, so this needs showProfileCheck to have
        // stored one first. The list is copied, so later changes to the caller's list do not reach
        // contactsRubrica; a null list clears it.
        setTimeSession(timesession);
        contactsRubrica = contactList != null ? new ArrayList<>(contactList) : null;
    }

    @Override
    public void showPayments(List<Payment> paymentList, long timesession)
    {
        // Same time-session update. paymentList must not be null, because it is copied through the
        // ArrayList constructor.
        setTimeSession(timesession);
        payments = new ArrayList<>(paymentList);
    }

    private void checkMode()
    {
        LogUtils.logInfo(TAG, "checkMode called");
        // A null mode counts as address book. In that mode and in push credit,
        // requestRubricaInterna handles the permission and loads the lists unless contacts are
        // disabled.
        if(mode == null || mode == JIFFY_MODE.ADDRESSBOOK || mode == JIFFY_MODE.PUSH_CREDIT)
        {
            if(!contactsDisabled)
                requestRubricaInterna();
        }
        else if(mode == JIFFY_MODE.SETTINGS)
        {
            // Settings opened from outside: the profile fragment is added under the tag
            // PROFILO_JIFFY_ESTERNO, which onBackPressed answers by finishing when visible.
            JiffyProfiloFragment fragment = JiffyProfiloFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.page_container, fragment, "PROFILO_JIFFY_ESTERNO").addToBackStack("JiffyProfiloFragment_TAG").commitAllowingStateLoss();
        }
        else if(mode == JIFFY_MODE.SETTINGS_PRELOGIN)
        {
            // Prelogin settings add the limits fragment; this activity implements its
            // PreloginLimitsSettingCallback through onLimitsSet and onLimitsError.
            JiffyImpostaLimitiFragment fragment = new JiffyImpostaLimitiFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.page_container, fragment, "PRELOGIN_JIFFY_ESTERNO").addToBackStack("jiffyModificaLimitiPrelogin").commitAllowingStateLoss();
        }
        else if(mode == JIFFY_MODE.PAY_JIFFY)
        {
            // The chosen contact goes to the number picker with DESTINATARIO_PAGAMENTO_ESTERNO set
            // to true. The picker's tag SCEGLI_NUMERO_ESTERNO makes back finish the activity.
            Bundle bundle = new Bundle();
            bundle.putParcelable("CONTACT", selectedContact);
            bundle.putBoolean("DESTINATARIO_PAGAMENTO_ESTERNO", true);

            JiffyScegliNumeroFragment jiffyScegliNumeroFragment = new JiffyScegliNumeroFragment();
            jiffyScegliNumeroFragment.setArguments(bundle);

            getSupportFragmentManager().beginTransaction().replace(R.id.page_container, jiffyScegliNumeroFragment, "SCEGLI_NUMERO_ESTERNO").addToBackStack(null).commitAllowingStateLoss();
        }
        else if(mode == JIFFY_MODE.PAY_JIFFY_P2B)
        {
            // P2B sources are tried in the order QR code, ultrasound payload, push payload,
            // merchant. For example, an intent carrying both a QR code and a merchant opens the
            // dispatcher for the QR code.
            if(qrCode != null)
                getSupportFragmentManager().beginTransaction().replace(R.id.page_container, JiffyP2BDispatcherFragment.newInstance(qrCode)).addToBackStack(null).commitAllowingStateLoss();
            else if(ultrasoundPayload != null)
                getSupportFragmentManager().beginTransaction().replace(R.id.page_container, JiffyP2BDispatcherFragment.newInstance(ultrasoundPayload)).addToBackStack(null).commitAllowingStateLoss();
            else if(esselungaPayload != null)
                getSupportFragmentManager().beginTransaction().replace(R.id.page_container, JiffyP2BDispatcherFragment.newInstance(esselungaPayload)).addToBackStack(null).commitAllowingStateLoss();
            else if(merchant != null)
            {
                JiffyDestinatarioFragment fragment = JiffyDestinatarioFragment.newInstanceForMerchant(merchant);
                getSupportFragmentManager().beginTransaction().replace(R.id.page_container, fragment).addToBackStack(null).commitAllowingStateLoss();
            }
            else
            {
                // With no source at all the error is logged and back is simulated, which runs the
                // same tag checks as a user press.
                LogUtils.logError(TAG, "Errore nell'invocazione del fragment JiffyP2BDispatcherFragment: PARAMETRO NULLO");
                onBackPressed();
            }
        }
    }

    public void addJiffyTabFragment()
    {
        // Added under the tag JiffyTabFragment, which onBackPressed looks up; selectTab finds the
        // same fragment as the one in page_container.
        JiffyTabFragment jiffyTabFragment = JiffyTabFragment.newInstance(mode);
        getSupportFragmentManager().beginTransaction().add(R.id.page_container, jiffyTabFragment, "JiffyTabFragment").commitAllowingStateLoss();
    }

    public void setBackEnabled(boolean enabled)
    {
        this.backEnabled = enabled;
    }

    @Override
    public void showMessage(String msg)
    {
        LogUtils.logInfo(TAG, "showLimitsSettingFragment");
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.page_container);
        // A non-empty message opens the limits fragment built from it, on top of the current page
        // and with a named back stack entry; an empty or null message does nothing.
        if(!TextUtils.isEmpty(msg))
        {
            JiffyImpostaLimitiFragment jiffyImpostaLimitiFragment = JiffyImpostaLimitiFragment.newInstance(msg);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The four animations are enter, exit, popEnter and popExit, so pages slide left going
            // forward and right when popped. The other navigation methods use the same set.
            transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            // Uses plain commit, which throws IllegalStateException after onSaveInstanceState,
            // unlike the commitAllowingStateLoss calls in checkMode; the goTo and show methods
            // below commit the same way.
            transaction.add(R.id.page_container, jiffyImpostaLimitiFragment).addToBackStack("JiffyImpostaLimitiFragment_TAG").commit();
        }
    }

    @Override
    public void onLimitsSet(String action, LimitiPrelogin limits)
    {
        LogUtils.logInfo(TAG, "onLimitiSetted");
        // The limits are stored on preloginProfile first. MODIFICA then opens the modification
        // summary and ATTIVAZIONE the enrollment summary; any other or null action only stores
        // them.
        preloginProfile.setLimitiPrelogin(limits);
        if(action != null)
        {
            if (action.equals("MODIFICA"))
                goToRiepilogoModifica();
            else if(action.equals("ATTIVAZIONE"))
                goToRiepilogoEnrollment();
        }
    }
    @Override
    public void onLimitsError(String msg)
    {
        LogUtils.logInfo(TAG, "onLimitiSettingCancelled");
        // Pops only when the limits fragment is the current page, so this callback never pops an
        // unrelated screen; msg is not shown.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.page_container);
        if(fragment instanceof JiffyImpostaLimitiFragment)
            getSupportFragmentManager().popBackStack();
    }

    public void goToRiepilogoModifica()
    {
        LogUtils.logInfo(TAG, "goToRiepilogoModifica");
        // Replaces the page with the modification summary, passing the prelogin flag; the named
        // back stack entry lets back return to the previous page.
        JiffyModificaDettaglioFragment jiffyModificaDettaglioFragment = JiffyModificaDettaglioFragment.newInstance(isPreloginMode());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        transaction.replace(R.id.page_container, jiffyModificaDettaglioFragment).addToBackStack("JiffyModificaDettaglioFragment_TAG");
        transaction.commit();
    }

    public void goToRiepilogoEnrollment()
    {
        LogUtils.logInfo(TAG, "goToRiepilogoEnrollment");
        // Replaces the page with the enrollment summary, with a named entry so back returns to the
        // previous page.
        JiffyAttivaDettaglioFragment jiffyAttivaDettaglioFragment = new JiffyAttivaDettaglioFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        transaction.replace(R.id.page_container, jiffyAttivaDettaglioFragment).addToBackStack("JiffyAttivaDettaglioFragment_TAG").commit();
    }

    public void goToModificaProfilo()
    {
        LogUtils.logInfo(TAG, "goToModificaProfilo");
        // Passes the prelogin flag and the profile object held at call time, which may still be
        // null.
        JiffyModificaProfiloFragment jiffyModificaProfiloFragment = JiffyModificaProfiloFragment.newInstance(isPreloginMode(), getJiffyProfile());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        transaction.replace(R.id.page_container, jiffyModificaProfiloFragment).addToBackStack("JiffyModificaProfiloFragment_TAG");
        transaction.commit();
    }

    public void goToModificaLimiti()
    {
        LogUtils.logInfo(TAG, "goToModificaProfilo");
        // Opens the limits editor with the current profile; its tag name is also the one
        // onBackPressed checks for the limits editor.
        JiffyModificaLimitiFragment jiffyModificaLimitiFragment = JiffyModificaLimitiFragment.newInstance(getJiffyProfile());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        transaction.replace(R.id.page_container, jiffyModificaLimitiFragment).addToBackStack("JiffyModificaLimitiFragment_TAG");
        transaction.commit();
    }

    public void showRiepilogo(ResponseBuyerPaymentSimulation simulation, String sourcePhoneNumber, JiffyConstants.P2B_PAYMENT_TYPE type)
    {
        // Shows the payment summary built from the simulation result; the unnamed back stack entry
        // makes back return to the previous page.
        JiffyRiepilogoFragment fragment = JiffyRiepilogoFragment.newInstance(simulation, sourcePhoneNumber, type);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        transaction.replace(R.id.page_container, fragment).addToBackStack(null);
        transaction.commit();
    }

    public void initBirthDate(Bundle args)
    {
        // Completes and launches any pending operation first. startPendingOperationIntent may
        // start another activity, and the outcome page with the caller's arguments is still
        // committed afterwards.
        processPendingOperation();
        Fragment fragment = JiffyPagamentoEsitoFragment.newInstance();
        fragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        transaction.replace(R.id.page_container, fragment).addToBackStack(null);
        transaction.commit();
    }

    public void showEsitoNegativo(JiffyEsitoNegativoFragment.CauseOfFailure causeOfFailure)
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The failure cause decides the content of the negative outcome page; back returns to the
        // previous page.
        JiffyEsitoNegativoFragment fragment = JiffyEsitoNegativoFragment.newInstance(causeOfFailure);
        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        transaction.replace(R.id.page_container, fragment).addToBackStack(null);
        transaction.commit();
    }

    public void showModificaEsito(String msg, boolean success, String fragmentTag)
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        JiffyModificaEsitoFragment fragment = JiffyModificaEsitoFragment.newInstance(msg, success);
        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        // fragmentTag lets callers find this outcome page by tag later; a null tag gives an
        // untagged fragment.
        transaction.replace(R.id.page_container, fragment, fragmentTag).addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void showWarning(String message)
    {
        LogUtils.logInfo(TAG, "startServiceJiffy called");
        // Starts the contacts service only when it is not already running, so a second call while
        // it runs does nothing. The read copy of the address book file is refreshed first, and a
        // failed copy is only logged before the service starts anyway.
        if (!isServiceRunning(ServiceJiffyContatti.class))
        {
            showProgress();
            try
            {
                JiffyUtils.copyRubricaWriteToRead(getContext());
            }
            catch (IOException e)
            {
                LogUtils.logInfo(TAG, "JiffyActivity - error copy file");
            }
            Intent intent = new Intent(this, ServiceJiffyContatti.class);
            // The service receives the address book contacts and the message as extras; a null
            // contact list is passed as is.
            intent.putParcelableArrayListExtra("jiffyservicecontact", addressBookContacts);
            intent.putExtra("jiffyservice", message);
            startService(intent);

        }
    }

     private void checkHasJiffy()
     {
         LogUtils.logInfo(TAG, "checkHasJiffy called");
         // firstTime is cleared before the presenter call, so the check is never repeated on later
         // resumes even if it fails. isFirstTime holds it back while the external recipient page
         // is visible.
         if(firstTime && isFirstTime())
         {
            firstTime = false;
            showProgress();
            actionsListener.checkJiffyProfile(this);
        }
    }

    public boolean isFirstTime()
    {
        LogUtils.logInfo(TAG, "isFirstTime called");
        JiffyDestinatarioFragment destinatarioFragment = (JiffyDestinatarioFragment) getSupportFragmentManager().findFragmentByTag("DESTINATARIO_PAGAMENTO_ESTERNO");
        // True unless a fragment tagged DESTINATARIO_PAGAMENTO_ESTERNO exists and is visible.
        return destinatarioFragment == null || !destinatarioFragment.isVisible();
    }

    public void showProgress(String message)
    {
        LogUtils.logInfo(TAG, "showProgress");
        CheckFragment checkFragment = (CheckFragment)getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        // When the CheckFragment is visible it shows the message itself; otherwise the activity
        // overlay is used. A null message keeps the previous text, while showProgress() passes an
        // empty string, which clears it.
        if (checkFragment != null && checkFragment.isVisible())
            checkFragment.showProgressMessage(message);
        else if (progressView != null)
        {
            TextView textView = (TextView) progressView.findViewById(R.id.progress_message);
            if(message != null)
                textView.setText(message);
            progressView.setVisibility(View.VISIBLE);
            AccessibilityUtils.announce(getContext(), textView.getText());
            if(progressView.getVisibility() != View.VISIBLE)
            {
                AccessibilityUtils.announce(this, textView.getText());
            }
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProgress()
    {
        showProgress("");
    }

    public void hideProgress()
    {
        LogUtils.logInfo(TAG, "hideProgress");
        CheckFragment checkFragment = (CheckFragment)getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        // Mirrors showProgress: the visible CheckFragment hides its own progress, otherwise the
        // overlay is hidden.
        if (checkFragment != null && checkFragment.isVisible())
            checkFragment.hideProgress();
        else if (progressView != null)
        {
            TextView textView = (TextView) progressView.findViewById(R.id.progress_message);
            // The label is reset to the default waiting text, and completion is announced only
            // when the overlay was visible, so repeated calls do not repeat the announcement.
            textView.setText(getString(R.string.attendere_prego));
            if(progressView.getVisibility() == View.VISIBLE)
            {
                AccessibilityUtils.announce(this, getString(R.string.caricamento_completato));
            }
            progressView.setVisibility(View.GONE);
        }
    }

    private void requestRubricaEsterna()
    {
        LogUtils.logInfo(TAG, "requestRubricaEsterna called");
        showProgress();
        RequestGetRubricaNetwork requestGetRubricaNetwork = new RequestGetRubricaNetwork();
        PayloadGetRubrica payload = new PayloadGetRubrica();
        // The payload carries an empty idEtichetta; the request then goes through the presenter's
        // loadAddressBook.
        payload.setidEtichetta("");
        requestGetRubricaNetwork.setPayload(payload);
        getActionsListener().loadAddressBook(this, requestGetRubricaNetwork);
    }

    private void requestRubricaInterna()
    {
        LogUtils.logInfo(TAG, "requestRubricaInterna called");
        // Combines three inputs: the system permission, the local contact flag and the stored
        // contact value. For example, system granted, local flag false and a stored value present
        // lead to startJiffy; system not granted, never asked and no stored value lead to the
        // prompt; system granted and local flag true lead to refreshSettings.
        boolean contactPermissionForApp = LocalPermissionsManager.getInstance().readPermission("contact", getContext());
        String contactSyncPermission = SharedPreferencesService.newInstance().getValue("contact", this);
        if (!hasContactsPermission() || (!contactPermissionForApp && contactSyncPermission != null))
        {
            // Prompts only once per instance and only when the local flag is on or no value is
            // stored; otherwise the flow continues with startJiffy and the lists are loaded
            // without contacts.
            if (!contactsPermissionAsked && (contactPermissionForApp || contactSyncPermission == null))
                requestContactsPermission();
            else
            {
                getActionsListener().startJiffy(this);
                loadContactLists();
            }
        }
        else
        {
            showProgress();
            getActionsListener().refreshSettings(this);
            loadContactLists();
        }
    }

    private void loadContactLists()
    {
        LogUtils.logInfo(TAG, "getElenchi called");

        // Both loads use the profile's time session, or 0 when no profile is stored yet.
        long timeSession = this.getJiffyProfile() != null ? this.getJiffyProfile().getTimeSession() : 0;
        getActionsListener().loadPaymentHistory(this, timeSession);
        getActionsListener().loadPayments(this, timeSession);
    }

    public long getTimeSession()
    {
        // Same fallback as loadContactLists: 0 when no profile is stored.
        return this.getJiffyProfile() != null ? this.getJiffyProfile().getTimeSession() : 0;
    }

    public void setContactsDisabled(boolean disabled)
    {
        this.contactsDisabled = disabled;
    }

    public ArrayList<Contatto> getAddressBookContacts() {
        return addressBookContacts;
    }

    public void setAddressBookContacts(ArrayList<Contatto> addressBookContacts) {
        this.addressBookContacts = addressBookContacts;
    }

    public void setInternalContacts(ArrayList<Contatto> internalContacts) {
        this.internalContacts = internalContacts;
    }

    public void setExternalContacts(ArrayList<Contatto> externalContacts) {
        this.externalContacts = externalContacts;
    }
    public ArrayList<Contatto> getSavedContacts() {
        return savedContacts;
    }

    public void setSavedContacts(ArrayList<Contatto> savedContacts) {
        this.savedContacts = savedContacts;
    }

    public ArrayList<Contatto> getContactsRubrica() {
        return contactsRubrica;
    }

    public void setContactsRubrica(ArrayList<Contatto> contactsRubrica) {
        this.contactsRubrica = contactsRubrica;
    }

    public ResponseCheckJiffyProfilePayload getJiffyProfile()
    {
        return jiffyProfile;
    }

    public void setJiffyProfile(ResponseCheckJiffyProfilePayload jiffyProfile)
    {
        this.jiffyProfile = jiffyProfile;
    }

    public String getContactName() {
        return contactName;
    }

    @Override
    public void showError(String contactName)
    {
        // Only keeps the name for getContactName; nothing is displayed.
        this.contactName = contactName;
    }

    public void setTimeSession(long timeSession)
    {
        ResponseCheckJiffyProfilePayload payload = this.getJiffyProfile();
        // Writes into the stored profile object itself; setJiffyProfile then stores the same
        // reference again. A profile must already be stored.
        payload.setTimeSession(timeSession);
        this.setJiffyProfile(payload);
    }

    public ResponseCheckJiffyProfilePayload getPreloginProfile()
    {
        return preloginProfile;
    }

    public void setPreloginProfile(ResponseCheckJiffyProfilePayload preloginProfile) {
        this.preloginProfile = preloginProfile;
    }

    public ArrayList<Payment> getPayments()
    {
        return payments;
    }

    public void setPayments(ArrayList<Payment> payments) {
        this.payments = payments;
    }

    /**
     * Fragments implementing this take over back presses while they are the page in
     * page_container.
     */
    public interface OnBackClickListener
    {
        void onBackClicked();
    }

    @Override
    public void showNetworkError(ErrorNetwork errorNetwork)
    {
        String message = "";
        // Message choice: error text containing "failed to" or "GENERIC_ERROR" gets a fixed
        // message; other error text is shown as is; without error text, the first ERROR return
        // message is used; with neither, the empty-state dialog opens instead. For example,
        // "GENERIC_ERROR: x" shows the fixed message.
        if(errorNetwork != null && errorNetwork.getError() != null && !errorNetwork.getError().equalsIgnoreCase(""))
        {
            if(errorNetwork.getError().contains("failed to"))
                message = "Ci scusiamo ma, per un problema tecnico, non puoi proseguire. Per favore, riprova pi\u00f9 tardi. Serve aiuto? Parla con la filiale online.";
            else if(errorNetwork.getError().contains("GENERIC_ERROR"))
                message = "Ci scusiamo ma, per un problema tecnico, non puoi proseguire. Per favore, riprova pi\u00f9 tardi. Serve aiuto? Parla con la filiale online.";
            else
                message = errorNetwork.getError();
        }
        else if(errorNetwork != null && errorNetwork.getReturnMessages() != null && errorNetwork.getReturnMessages().getERROR() != null && errorNetwork.getReturnMessages().getERROR().length > 0 && !TextUtils.isEmpty(errorNetwork.getReturnMessages().getERROR()[0].getMessage()))
            message = errorNetwork.getReturnMessages().getERROR()[0].getMessage();
        else
            showEmptyState();
        if(!TextUtils.isEmpty(message))
        {
            // The dialog is shown, then its Ok listener is set; pressing Ok finishes the activity.
            final GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small, "", message, "Ok");
            dialog.show(getSupportFragmentManager(), GenericDialogFragment.TAG);
            dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener()
            {
                @Override
                public void onActionClick(View v)
                {
                    finish();
                }
            });
        }
    }

    @Override
    public void showEmptyState()
    {
        // Ok dismisses the dialog and then leaves through Utils.finishOrGoBack with the prelogin
        // flag.
        final GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small, "", getString(R.string.addressbook_generic_error), "Ok");
        dialog.show(getSupportFragmentManager(), GenericDialogFragment.TAG);
        dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener()
        {
            @Override
            public void onActionClick(View v)
            {
                dialog.dismiss();
                Utils.finishOrGoBack(isPreloginMode(), JiffyActivity.this);
            }
        });
    }



    @Override
    public void showConfirmation()
    {
        try
        {
            // syncDialog keeps the latest dialog so clearForm can dismiss it. When show throws
            // IllegalStateException because the state is already saved, the pending flag lets
            // onRestoreInstanceState show it again.
            syncDialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small, "", getString(R.string.dialog_sincronizzazione), "Ok");
            syncDialog.show(getSupportFragmentManager(), GenericDialogFragment.TAG);
            syncDialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener()
            {
                @Override
                public void onActionClick(View v)
                {
                    syncDialog.dismiss();
                }
            });
        }
        catch (IllegalStateException ex)
        {
            LogUtils.logError(TAG, "" + ex.getLocalizedMessage());
            syncDialogPending = true;
        }
    }

    @Override
    public void clearForm()
    {
        // Cancels a deferred dialog and dismisses the current one. Only IllegalStateException is
        // caught, so showConfirmation must have created syncDialog before this runs.
        syncDialogPending = false;
        try
        {
            syncDialog.dismiss();
        }
        catch (IllegalStateException ex)
        {
            LogUtils.logError(TAG, "" + ex.getLocalizedMessage());
        }
    }

    @Override
    public void setLoading(boolean active)
    {

    }

    @Override
    public void showRetry()
    {
        // Shows the session-deleted dialog from DialogUtils.
        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void showContent()
    {
        // Shows the app-blocked dialog from DialogUtils.
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void hideProgress43()
    {
        // Shows the update-app dialog from DialogUtils.
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
    }


    private boolean isServiceRunning(Class<?> serviceClass)
    {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Matches running services by class name. From API 26 the platform returns only the
        // caller's own services here, which still covers this app's ServiceJiffyContatti.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
        {
            if (serviceClass.getName().equals(service.service.getClassName()))
            {
                return true;
            }
        }
        return false;
    }

    public void processPendingOperation()
    {
        // Completes the operation this screen was opened for, if any, then asks the manager for
        // the first remaining one and launches it.
        if(pendingOperationId != null)
            PendingOperationManager.getInstance().completeOperation(pendingOperationId);
        startPendingOperationIntent();
    }

    public void confirmPendingOperation()
    {
        // Hands the id to the presenter's filterContacts before the same completion and launch as
        // processPendingOperation.
        if(pendingOperationId != null)
            actionsListener.filterContacts(pendingOperationId);
        processPendingOperation();
    }

    private void startPendingOperationIntent()
    {
        // Nothing happens with an empty queue, and a null intent from the manager skips the
        // launch; otherwise the activity starts with the default transition options.
        if (PendingOperationManager.getInstance().hasPendingOperations())
        {
            PendingOperation operation = PendingOperationManager.getInstance().getFirstOperation();
            Intent intent = PendingOperationManager.getInstance().getIntentForOperation(JiffyActivity.this, operation);
            if (intent != null)
                startActivity(intent, TransitionHelper.makeDefaultOptions(JiffyActivity.this).toBundle());
        }
    }
}
