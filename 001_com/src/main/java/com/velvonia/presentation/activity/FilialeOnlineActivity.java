/*
 * Shows the online branch contact screen: phone numbers for the user's bank, plus message,
 * call-back and mail buttons that hand off to the presenter or to MessaggiActivity. onCreate wires
 * the toolbar, then setupPhoneNumbers picks a number table by the bank's ABI code taken from the
 * session context payload. loadCustomerPhoneNumber then settles which customer number goes with
 * call requests. showBranchInfo shows a confirm dialog whose ok button stores that number as the
 * authenticated call number and asks the presenter for the call. The static activePhoneNumbers
 * table is shared by every instance and is reassigned whenever an instance is created.
 */
package com.velvonia.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.SparseArray;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.FilialeOnlineContract;
import com.velvonia.applogic.presenters.FilialeOnlinePresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.gestorielencogestori.WrappedElencoGestori;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.utils.RubricaUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@WithPresenter(presenterClass = FilialeOnlinePresenter.class)
public class FilialeOnlineActivity extends PresenterHelperActivity implements FilialeOnlineContract.View {
    /**
     * The attached presenter, cast in onCreate; every click handler calls through it, so it must
     * be set before any view can be clicked.
     */
    private FilialeOnlineContract.ActionsListener actionsListener;
    private SharedPreferencesService sharedPreferences;
    private String abiCode;
    private String customerPhoneNumber = "";
    /**
     * Both codes start empty and are passed as they are to openBranchOnlineWithDetails.
     */
    private String motivoCode = "";
    private String instradamentoCode = "";

    /**
     * Maps a number view's id to the text it shows. Because it is static, it holds the table of
     * the most recently created instance, and branchNumberClickListener reads it on each tap.
     */
    static SparseArray<String> activePhoneNumbers = new SparseArray<>();
    /**
     * Each table here has the same two keys, the domestic and the foreign number views, so
     * whichever table is chosen fills both views; getPhoneNumbers falls back to this one.
     */
    static SparseArray<String> defaultPhoneNumbers = new SparseArray<>();

    static {
        defaultPhoneNumbers.append(R.id.filiale_online_numero, "800.000.000");
        defaultPhoneNumbers.append(R.id.filiale_online_numero_estero, "+39 000.00.00.001");
    }

    static SparseArray<String> branchPhoneNumbers01010 = new SparseArray<>();

    static {
        branchPhoneNumbers01010.append(R.id.filiale_online_numero, "800.000.000");
        branchPhoneNumbers01010.append(R.id.filiale_online_numero_estero, "+39 000.00.00.002");
    }

    static SparseArray<String> branchPhoneNumbers05748 = new SparseArray<>();

    static {
        branchPhoneNumbers05748.append(R.id.filiale_online_numero, "800.000.000");
        branchPhoneNumbers05748.append(R.id.filiale_online_numero_estero, "+39 000.00.00.003");
    }

    static SparseArray<String> branchPhoneNumbers06160 = new SparseArray<>();

    static {
        branchPhoneNumbers06160.append(R.id.filiale_online_numero, "800.000.000");
        branchPhoneNumbers06160.append(R.id.filiale_online_numero_estero, "+39 000.00.00.004");
    }

    static SparseArray<String> branchPhoneNumbers06385 = new SparseArray<>();

    static {
        branchPhoneNumbers06385.append(R.id.filiale_online_numero, "800.000.000");
        branchPhoneNumbers06385.append(R.id.filiale_online_numero_estero, "+39 000.00.00.005");
    }

    static SparseArray<String> branchPhoneNumbers06010 = new SparseArray<>();

    static {
        branchPhoneNumbers06010.append(R.id.filiale_online_numero, "800.000.000");
        branchPhoneNumbers06010.append(R.id.filiale_online_numero_estero, "+39 000.00.00.006");
    }

    static SparseArray<String> branchPhoneNumbers06340 = new SparseArray<>();

    static {
        branchPhoneNumbers06340.append(R.id.filiale_online_numero, "800.000.000");
        branchPhoneNumbers06340.append(R.id.filiale_online_numero_estero, "+39 000.00.00.007");
    }

    static SparseArray<String> branchPhoneNumbers06260 = new SparseArray<>();

    static {
        branchPhoneNumbers06260.append(R.id.filiale_online_numero, "800.000.000");
        branchPhoneNumbers06260.append(R.id.filiale_online_numero_estero, "+39 000.00.00.008");
    }

    static SparseArray<String> branchPhoneNumbers06225 = new SparseArray<>();

    static {
        branchPhoneNumbers06225.append(R.id.filiale_online_numero, "800.000.000");
        branchPhoneNumbers06225.append(R.id.filiale_online_numero_estero, "+39 000.00.00.009");
    }

    static SparseArray<String> branchPhoneNumbers06315 = new SparseArray<>();

    static {
        branchPhoneNumbers06315.append(R.id.filiale_online_numero, "800.000.000");
        branchPhoneNumbers06315.append(R.id.filiale_online_numero_estero, "+39 000.00.00.010");
    }

    /**
     * Opens the messages screen for a manager wrapper flagged as the online branch. The wrapper
     * goes into the session store, and only the key returned by putSessionObject travels in the
     * intent under gestoreKeyCacheForMessaggi.
     */
    private View.OnClickListener sendMessageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            WrappedElencoGestori.WrappedGestore wrappedGestore = new WrappedElencoGestori.WrappedGestore();
            wrappedGestore.setIsFilialeOnline(true);

            Intent intent = new Intent(FilialeOnlineActivity.this, MessaggiActivity.class);
            intent.putExtra("gestoreKeyCacheForMessaggi", Repository.getInstance().putSessionObject(FilialeOnlineActivity.this, wrappedGestore));

            FilialeOnlineActivity.this.startActivity(intent);
        }
    };

    private View.OnClickListener callBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            actionsListener.openBranchOnline(FilialeOnlineActivity.this);
        }
    };

    private View.OnClickListener emailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            actionsListener.loadBranchesForCity(FilialeOnlineActivity.this, "online.branch@bank.example");
        }
    };

    private View.OnClickListener branchNumberClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tapped view's id selects its displayed number from the active table; an id
            // missing from it yields null and the tap is ignored. The number is sent along with
            // the customer number and fixed reason and routing codes.
            final String branchCode = activePhoneNumbers.get(view.getId());

            if (branchCode != null) {
                actionsListener.loadBranchesWithDetails(FilialeOnlineActivity.this,
                        branchCode, customerPhoneNumber, "App7.0.a", "CTY_CC_APP_AFP_INFO_TEC");
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTealium();

        setContentView(R.layout.activity_filiale_online);

        // Window enter transitions exist only from Lollipop on; older versions get no enter
        // transition here and only the slide-out in finish.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition transition = TransitionInflater.from(this)
                    .inflateTransition(R.transition.slide_from_right);
            getWindow().setEnterTransition(transition);
        }

        getIntent();
        actionsListener = (FilialeOnlineContract.ActionsListener) getPresenter();
        sharedPreferences = SharedPreferencesService.newInstance();

        findViewById(R.id.toolbar_confirm_button).setVisibility(View.GONE);
        // The title is set, then given accessibility focus so screen readers land on it first.
        TextView.class.cast(findViewById(R.id.toolbar_title)).setText(R.string.pcn_filiale_online_title);
        TextView.class.cast(findViewById(R.id.toolbar_title)).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        findViewById(R.id.toolbar_back_arrow).setVisibility(View.VISIBLE);
        findViewById(R.id.toolbar_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilialeOnlineActivity.this.finish();
            }
        });

        // The numbers are wired first; loadCustomerPhoneNumber then sets customerPhoneNumber,
        // which the tap and dialog handlers read only at click time.
        setupPhoneNumbers();
        loadCustomerPhoneNumber();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its custom fonts to inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * The online branch numbers (by view id) of the bank with this ABI code; unknown codes get the
     * default table. FilialeUtils reads them too.
     */
    public static SparseArray<String> getPhoneNumbers(String abiCode) {
        // A switch on a String throws NullPointerException for null, so abiCode must not be null.
        // getAbiCode gives an empty string when there is no payload, which falls to the default.
        // Example: 06160 returns branchPhoneNumbers06160, while 12345 returns defaultPhoneNumbers.
        switch (abiCode) {
            case "01010":
                return branchPhoneNumbers01010;
            case "05748":
                return branchPhoneNumbers05748;
            case "06160":
                return branchPhoneNumbers06160;
            case "06385":
                return branchPhoneNumbers06385;
            case "06010":
                return branchPhoneNumbers06010;
            case "06340":
                return branchPhoneNumbers06340;
            case "06260":
                return branchPhoneNumbers06260;
            case "06225":
                return branchPhoneNumbers06225;
            case "06315":
                return branchPhoneNumbers06315;
            default:
                return defaultPhoneNumbers;
        }
    }

    private void setupPhoneNumbers() {
        abiCode = getAbiCode(this);

        // Reassigns the static table, so the tap handler of any other live instance now reads this
        // bank's table too.
        activePhoneNumbers = getPhoneNumbers(abiCode);

        // Each key is a view id that findViewById must find in this layout, or the calls on it
        // fail. Every table holds both number views, so both get their text and the tap handler.
        for (int i = 0; i < activePhoneNumbers.size(); i++) {
            int key = activePhoneNumbers.keyAt(i);
            String number = activePhoneNumbers.get(key);

            findViewById(key).setOnClickListener(branchNumberClickListener);
            TextView.class.cast(findViewById(key)).setText(number);
        }

        findViewById(R.id.filiale_online_invia_messaggio).setOnClickListener(sendMessageClickListener);
        findViewById(R.id.filiale_online_richiama).setOnClickListener(callBackClickListener);
        findViewById(R.id.filiale_online_mail).setOnClickListener(emailClickListener);
    }

    /**
     * These three contract callbacks each show an app-level dialog: update-app here, block-app for
     * showContent and session-deleted for showRetry.
     */
    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void setLoading(boolean loading) {

    }

    /**
     * The title is inserted into the message text. The left (ok) button saves customerPhoneNumber
     * as the authenticated call number, then asks the presenter to open the branch call with it
     * and the reason codes. The right (modify) button has the presenter load the branches again.
     */
    public GenericDialogFragment createCallConfirmDialog(String title, final String branchCode) {
        GenericDialogFragment dialogFragment = GenericDialogFragment.newInstance(
                R.drawable.punto_esclamativo,
                "Avviso",
                "confermi di voler effettuare la chiamata dal numero " + title + "?",
                getString(R.string.ok), getString(R.string.modify));
        dialogFragment.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                // Saved before the call, so the next visit's loadCustomerPhoneNumber reuses this
                // number instead of the profile mobile.
                SharedPreferencesService.newInstance().setNumeroChiamataAutenticata(customerPhoneNumber, FilialeOnlineActivity.this);
                actionsListener.openBranchOnlineWithDetails(FilialeOnlineActivity.this,
                        branchCode, customerPhoneNumber, motivoCode, instradamentoCode);
            }
        });
        dialogFragment.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                actionsListener.loadBranches(FilialeOnlineActivity.this);
            }
        });

        return dialogFragment;
    }

    @Override
    public void showBranchInfo(String title, String branchCode) {
        GenericDialogFragment fragment = createCallConfirmDialog(title, branchCode);
        fragment.show(getSupportFragmentManager(), GenericDialogFragment.TAG);
    }

    /**
     * Keeps the stored user phone number in step with the profile mobile, then picks the customer
     * number for calls. Without any payload it does nothing, leaving customerPhoneNumber empty.
     */
    private void loadCustomerPhoneNumber() {
        ContextPojoPayload payload;
        // The current context payload is preferred, and the pending one is used only when no
        // current payload exists. getAbiCode uses the same rule.
        if (SessionDataManager.getInstance().getContextPayload() != null)
            payload = SessionDataManager.getInstance().getContextPayload();
        else
            payload = SessionDataManager.getInstance().getPendingContextPayload();

        if (payload != null) {
            // On the first visit nothing is stored, so the normalized profile mobile is saved.
            // When the mobile later changes (compared after normalizing both), the new one is
            // saved and the authenticated call number is cleared, so a number confirmed under the
            // old mobile is not reused.
            if (TextUtils.isEmpty(SharedPreferencesService.newInstance().getNumeroTelefonoUser(this))) {
                SharedPreferencesService.newInstance().setNumeroTelefonoUser(RubricaUtils.normalizePhoneNumber(payload.getUser().getCustomerProfile().getCellulare()), FilialeOnlineActivity.this);
            } else if (!RubricaUtils.normalizePhoneNumber(payload.getUser().getCustomerProfile().getCellulare()).equals(RubricaUtils.normalizePhoneNumber(SharedPreferencesService.newInstance().getNumeroTelefonoUser(this)))) {
                SharedPreferencesService.newInstance().setNumeroTelefonoUser(RubricaUtils.normalizePhoneNumber(payload.getUser().getCustomerProfile().getCellulare()), FilialeOnlineActivity.this);
                SharedPreferencesService.newInstance().setNumeroChiamataAutenticata("", FilialeOnlineActivity.this);
            }
            // Order of preference: the saved authenticated number, else the normalized profile
            // mobile, else the chiamata_autenticata_no_number text. Example: after a mobile change
            // the branch above cleared the saved number, so the new mobile is chosen.
            customerPhoneNumber = sharedPreferences.getNumeroChiamataAutenticata(this);
            if (TextUtils.isEmpty(customerPhoneNumber)) {
                // A failure while reading the profile mobile is logged, and the value stays empty,
                // so the placeholder text is used.
                try {
                    customerPhoneNumber = RubricaUtils.normalizePhoneNumber(payload.getUser().getCustomerProfile().getCellulare());
                } catch (Exception e) {
                    LogUtils.logThrowable(e);
                }
                if (TextUtils.isEmpty(customerPhoneNumber))
                    customerPhoneNumber = getString(R.string.chiamata_autenticata_no_number);
            }
        }
    }

    @Override
    public void showBranchUrl(Context context, String branchURL) {
        // Forwards the URL to the presenter's openBranchOnlineWithCode, passing the given context
        // rather than this activity.
        actionsListener.openBranchOnlineWithCode(context, branchURL);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so that the slide-out replaces the default close animation on
        // pre-Lollipop devices; the 0 enter argument gives the screen underneath no animation.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            overridePendingTransition(0, R.anim.slide_out_to_right);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void setupTealium() {
        // Tags this screen for analytics with feature, flow and step names taken from string
        // resources.
        TealiumUtils tealiumUtils = new TealiumUtils(this);
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_parla_con_noi),
                getString(R.string.tealium_flusso_name_parla_con_noi_filiale_online),
                getString(R.string.tealium_step_name_parla_con_noi_filiale_online));
    }

    /**
     * Uses the same payload choice as loadCustomerPhoneNumber and returns an empty string when
     * neither payload exists, which getPhoneNumbers maps to the default table.
     */
    private String getAbiCode(Context context) {
        ContextPojoPayload payload;
        if (SessionDataManager.getInstance().getContextPayload() != null)
            payload = SessionDataManager.getInstance().getContextPayload();
        else
            payload = SessionDataManager.getInstance().getPendingContextPayload();

        return payload != null ? payload.getUser().getAbiCode() : "";
    }
}
