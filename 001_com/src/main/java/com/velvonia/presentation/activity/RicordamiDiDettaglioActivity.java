/*
 * Shows the detail of one to-do item: on creation it asks the presenter for the ListaToDo, picks a
 * step from it and puts the matching RicordamiDiDettaglioBaseFragment into the container, or
 * closes at once when no item is found. The hosted fragment calls back through the public getters
 * and through submitOperation or continueWithListaToDo, which forward to the presenter. The
 * presenter answers through the contract View methods, which toggle the progress view, open
 * dialogs, refresh the fragment or leave for another screen. A shake listener, registered only
 * between onResume and onPause, opens assistance after more than two shakes when accessibility is
 * off.
 */
package com.velvonia.presentation.activity;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.CalendarContract;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velvonia.R;
import com.velvonia.applogic.contracts.RicordamiDiDettaglioContract;
import com.velvonia.applogic.presenters.RicordamiDiDettaglioPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.FileUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.applogic.utils.ricordami.RicordamiDiUtils;
import com.velvonia.applogic.utils.ricordami.dettagliobuilders.SaveOperationDettaglioBuilder;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.f24.f24_frequent_operation.NewF24DettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.DettaglioLiteBean;
import com.velvonia.model.networking.services.scandoc.ScandocResponse;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.scanbot.ScanbotDocumentActivity;
import com.velvonia.presentation.fragment.ricordamidi.dettaglio.RicordamiDiDettaglioBaseFragment;
import com.velvonia.presentation.fragment.ricordamidi.dettaglio.SelezionaContoFragment;
import com.velvonia.presentation.utils.ShakeEventListener;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.ScanDocumentUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity che mostra il fragment che rappresenta il dettaglio del Ricordami_di.
 */
@WithPresenter(presenterClass = RicordamiDiDettaglioPresenter.class)
public class RicordamiDiDettaglioActivity extends PresenterHelperActivity
        implements RicordamiDiDettaglioContract.View {

    /**
     * Key under which the context payload sits in the SessionDataManager cache; getContextPojo
     * reads it back from there, not from the intent.
     */
    public static final String EXTRA_CONTEXT_POJO = RicordamiDiDettaglioActivity.class.getName() + "-EXTRA_CONTEXT_POJO";

    /**
     * Boolean intent extra, read both when the fragment is created and when continueWithListaToDo
     * starts a flow; when it is absent the value is false.
     */
    public static final String EXTRA_FROM_PAGAMENTO_RAPIDO = RicordamiDiDettaglioActivity.class.getName() + "-EXTRA_FROM_PAGAMENTO_RAPIDO";

    /**
     * The presenter supplied by PresenterHelperActivity, cast to the contract interface; it is set
     * first thing in onCreate, and every forwarding method below relies on that.
     */
    private RicordamiDiDettaglioContract.ActionsListener actionsListener;

    private View progressView;

    /**
     * Set once in onCreate; when the presenter finds no item it stays null and the activity
     * finishes.
     */
    private ListaToDo listaToDo;

    private ShakeEventListener shakeListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ricordami_di_dettaglio);
        actionsListener = (RicordamiDiDettaglioContract.ActionsListener) getPresenter();

        setupToolbar();

        progressView = findViewById(R.id.ricordami_di_dettaglio_progress);

        TextView title = TextView.class.cast(findViewById(R.id.toolbar_title));
        title.setText("DETTAGLIO\nSCADENZA");

        // The presenter decides where the item under ListaToDo.TAG comes from; a null answer sends
        // control to the finish branch below.
        listaToDo = actionsListener.findListaToDo(ListaToDo.TAG);

        if (listaToDo != null) {
            try {
                boolean isRapido = getIntent().getBooleanExtra(EXTRA_FROM_PAGAMENTO_RAPIDO, false);
                String step = resolveStep(listaToDo);
                String tipologiaToDo = listaToDo.getTipologia();
                // create chooses the fragment from the tipologia and the resolved step; if it
                // throws IllegalArgumentException, the catch below shows the message and the
                // container stays empty.
                Fragment dettaglioFragment = RicordamiDiDettaglioBaseFragment.create(tipologiaToDo, step, isRapido);
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                supportFragmentManager.beginTransaction()
                        .replace(R.id.ricordami_di_dettaglio_fgm_container, dettaglioFragment)
                        .commit();
            } catch (IllegalArgumentException e) {
                // The activity stays open with no fragment, and only this toast explains why.
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            // finish is overridden further down, so this exit also plays the slide-out animation.
            finish();
        }

        // Built even after finish was called above, because onResume and onPause use shakeListener
        // without a null check.
        shakeListener = new ShakeEventListener(this, new ShakeEventListener.ShakeListener() {
            @Override
            public void onShake(int shakeCount) {
                if (!AccessibilityUtils.isAccessibilityEnabled(RicordamiDiDettaglioActivity.this)) {
                    // A shakeCount of 3 or more opens assistance; 1 or 2 do nothing, and nothing
                    // happens while accessibility is enabled.
                    if (shakeCount > 2) {
                        RicordamiDiUtils.openAssistance(RicordamiDiDettaglioActivity.this);
                    }
                }
            }
        });

    }

    // An F24 whose modello is "2" is shown with the "F24O" detail
    private String resolveStep(ListaToDo listaToDo) {
        String step = listaToDo.getStep();
        if ("f24".equals(step)) {
            // getListaToDo returns the same field that was passed in, so the item's own detail
            // JSON is parsed. Example: step "f24" with modello "1" stays "f24". A null bean or
            // null transaction data also keeps "f24", and any other step passes through unchanged.
            NewF24DettaglioBean bean = (NewF24DettaglioBean) SaveOperationDettaglioBuilder
                    .parseDettaglio(NewF24DettaglioBean.class, getListaToDo().getDettaglio());
            if (bean != null && bean.getTransactionData() != null) {
                String modello = bean.getTransactionData().getModello();
                if ("2".equals(modello)) {
                    step = "F24O";
                }
            }
        }
        return step;
    }

    public ListaToDo getListaToDo() {
        return listaToDo;
    }

    public ContextPojoPayload getContextPojo() {
        // The cast throws ClassCastException if an object of another type is cached under this
        // key.
        return (ContextPojoPayload) SessionDataManager.getInstance().getCached(EXTRA_CONTEXT_POJO);
    }

    @Override
    public void setLoading(boolean loading) {
    }

    /**
     * @see RicordamiDiDettaglioContract.View
     */
    @Override
    public void showRetry() {
        // These contract callbacks answer by opening a DialogUtils dialog on the support fragment
        // manager instead of changing the content of this screen.
        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), (Context) this);
    }

    /**
     * @see RicordamiDiDettaglioContract.View
     */
    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
    }

    /**
     * @see RicordamiDiDettaglioContract.View
     */
    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
    }

    public String getTealiumFlussoName() {
        return getIntent().getStringExtra("tealiumFlussoName");
    }

    public void continueWithListaToDo(ListaToDo aListaToDo) {
        boolean isPagamentoRapido = getIntent().getBooleanExtra(EXTRA_FROM_PAGAMENTO_RAPIDO, false);
        // The flag is read from the intent again, so the new flow keeps the same pagamento rapido
        // mode that was used to build the fragment.
        actionsListener.startListaToDoFlow(this, aListaToDo, isPagamentoRapido);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unregister in onPause, so shakes are sensed only while this screen is in the
        // foreground.
        shakeListener.register();
    }

    @Override
    protected void onPause() {
        super.onPause();
        shakeListener.unregister();
    }

    @Override
    public void showLoading() {
        AccessibilityUtils.announce(this, getString(R.string.attendere_prego));
        // The wait is announced to accessibility services before the overlay appears; hideLoading
        // mirrors this with the completion message.
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        AccessibilityUtils.announce(this, getString(R.string.caricamento_completato));
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        DialogUtils.showMessageDialog(getSupportFragmentManager(), this, message);
    }

    @Override
    public void showEmptyState() {
        // An empty answer leaves nothing to show, so the screen closes.
        this.finish();
    }

    @Override
    public void showListaToDoId(long calendarId) {
        // Appends the event id to the calendar provider's events URI, for example 42 becomes
        // .../events/42, and ACTION_VIEW lets the calendar app open that event.
        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, calendarId);
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
        startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public RicordamiDiDettaglioContract.ActionsListener getActionsListener() {
        return actionsListener;
    }

    public void submitOperation(ListaToDo listaToDo, SaveOperationDettaglioBean value) {
        // Forwards the fragment's save request to the presenter, with this activity as the
        // context.
        actionsListener.saveListaToDoOperation(this, listaToDo, value);
    }

    @Override
    public void showDeleted() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.ricordami_di_dettaglio_fgm_container);
        // Only a fragment recognised as a detail fragment is refreshed; an empty container or any
        // other fragment is left as it is.
        if (RicordamiDiDettaglioBaseFragment.isDettaglioFragment(fragment)) {
            RicordamiDiDettaglioBaseFragment dettaglioFragment = RicordamiDiDettaglioBaseFragment.asDettaglioFragment(fragment);
            dettaglioFragment.refresh();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so every finish in this class exits with hold plus
        // slide-out-to-right instead of the default transition.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_to_right);
    }

    @Override
    public void showListaToDo(ListaToDo listaToDo) {
        Intent intent = new Intent();
        // Scan documents go to the scanner screen with the saved image and the parsed data. Any
        // other item is cached under EXTRA_NOTA_EDITING_TODO and opened in CreaPromemoriaActivity.
        if (RicordamiDiUtils.isScanDocument(listaToDo)) {
            ArrayList<Uri> pathList = new ArrayList<>();
            ArrayList<String> results = new ArrayList<>();
            if (listaToDo.getAttachment() != null && listaToDo.getAttachment().getFile() != null) {
                // The attachment is a Base64 image. It is decoded, written to the scan folder and
                // passed on both as a Uri list and as plain path strings; without an attachment
                // both lists stay empty.
                byte[] bytes = Base64.decode(listaToDo.getAttachment().getFile(), Base64.DEFAULT);
                final Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                Uri pathUri = Uri.fromFile(FileUtils.saveBitmapToScanFolder(this, bmp));
                pathList.add(pathUri);
                results.add(FileUtils.getPathFromUri(pathUri));
            }
            DettaglioLiteBean bean = RicordamiDiTypes.fromType(listaToDo.getTipologia()).parseBean(listaToDo.getDettaglioLite());
            // The part7 param1 object is turned into JSON and read back, which converts a generic
            // structure into a ScandocResponse; the result is null when any link of the chain is
            // null.
            ScandocResponse scandocResponse = bean != null && bean.getPart7() != null && bean.getPart7().getData() != null
                    ? JacksonUtils.fromJson(JacksonUtils.toJson(bean.getPart7().getData().getParam1()), ScandocResponse.class) : null;
            Map<String, Object> paramaters = null;
            if (bean != null && bean.getPart7() != null && bean.getPart7()
                    .getData() != null && bean.getPart7()
                    .getData()
                    .getParam1() != null && bean.getPart7().getData().getParam1() instanceof Map) {
                // paramaters holds param1 only when param1 is a Map; in every other case it
                // remains null.
                paramaters = (Map<String, Object>) bean.getPart7().getData().getParam1();
            } else if (bean != null && bean.getPart7() != null && bean.getPart7()
                    .getData() != null && bean.getPart7()
                    .getData()
                    .getParam1() != null && bean.getPart7().getData().getParam1() instanceof Map) {
                paramaters = null;
            }
            // The target class is looked up in ScanDocumentUtils.documentClasses by the part4
            // param1 value, and paramaters is converted into that class.
            Object documento = JacksonUtils
                    .convertValue(paramaters, ScanDocumentUtils.documentClasses.get(bean != null ? bean.getPart4().getData().getParam1() : null));
            Parcelable extra = null;
            // Only a Parcelable result can be put into the intent as an extra, so any other result
            // is dropped.
            if (documento instanceof Parcelable) {
                extra = Parcelable.class.cast(documento);
            }
            intent = ScanbotDocumentActivity.createIntent(this, results, scandocResponse, scandocResponse != null ? scandocResponse.getDocType() : null);
            intent.putExtra("ScanbotDocumentActivityRICORDAMI_DI_TIPO_DOCUMENTO", bean != null ? bean.getPart4().getData().getParam1() : null);
            if (extra != null) {
                intent.putExtra("ScanbotDocumentActivity.EXTRA_RICORDAMI_DI_OBJECT", extra);
            }
            intent.putParcelableArrayListExtra("ScanbotDocumentActivity.EXTRA_RICORDAMI_DI_PATHLIST", pathList);
        } else {
            intent.setClass(this, CreaPromemoriaActivity.class);
            SessionDataManager.getInstance().putCached("EXTRA_NOTA_EDITING_TODO", listaToDo);
        }
        // finish runs before startActivity, so this screen closes with its slide-out animation
        // while the next one opens.
        finish();
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from request code 1000 closes this screen, whatever the result code.
        if (requestCode == 1000) {
            finish();
        }
    }

    @Override
    public void showRapporti(List<Rapporto> rapporti, String idRapportoSelezionato) {
        // The fragment now in the container is passed to the dialog, together with the accounts
        // and the id to preselect.
        SelezionaContoFragment dialog = SelezionaContoFragment
                .newInstance(getSupportFragmentManager().findFragmentById(R.id.ricordami_di_dettaglio_fgm_container), rapporti, idRapportoSelezionato);
        dialog.show(getSupportFragmentManager(), "SelezionaContoFragment");
    }

    private void setupToolbar() {
        // Each toolbar view is null-checked, so a layout without it still works; cancel and
        // confirm are hidden, and the back arrow closes the screen.
        View cancelButton = findViewById(R.id.toolbar_cancel_button);
        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
        }
        View done = findViewById(R.id.toolbar_confirm_button);
        if (done != null) {
            done.setVisibility(View.GONE);
        }
        View backArrow = findViewById(R.id.toolbar_back_arrow);
        if (backArrow != null) {
            backArrow.setVisibility(View.VISIBLE);
            backArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RicordamiDiDettaglioActivity.this.finish();
                }
            });
        }

    }
}
