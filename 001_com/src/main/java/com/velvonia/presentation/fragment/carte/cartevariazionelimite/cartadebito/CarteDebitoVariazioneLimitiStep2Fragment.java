/*
 * Shows a recap of the debit card limit changes chosen in the previous step and, once the user
 * confirms and authenticates, submits them in two network calls through the presenter. Confirming
 * either hands off to the presenter or opens a PIN/OTP dialog, and every route that yields a code
 * ends in onOtpComplete. That method builds and sends a simulation request carrying all four limit
 * objects. The simulation's operation id and the stored OTP then feed the final request, and its
 * success or error pushes a completion screen. The fields otp, authMode, operationId and rtdmInfo
 * are set by earlier steps in this chain and read by later callbacks.
 */
package com.velvonia.presentation.fragment.carte.cartevariazionelimite.cartadebito;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.carte.CarteDebitoVariazioneLimitiContracts;
import com.velvonia.applogic.presenters.carte.CarteDebitoVariazioneLimitiPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.cartadebitovariazionetemporanea.ErrorCartaDebitoVariazioneTemporaneaService;
import com.velvonia.model.networking.services.cartadebitovariazionetemporanea.ErrorCartaDebitoVariazioneTemporaneaSimulation;
import com.velvonia.model.networking.services.cartadebitovariazionetemporanea.request.RequestCartaDebitoVariazioneTemporaneaService;
import com.velvonia.model.networking.services.cartadebitovariazionetemporanea.request.RequestCartaDebitoVariazioneTemporaneaServicePayload;
import com.velvonia.model.networking.services.cartadebitovariazionetemporanea.request.RequestCartaDebitoVariazioneTemporaneaSimulation;
import com.velvonia.model.networking.services.cartadebitovariazionetemporanea.request.RequestCartaDebitoVariazioneTemporaneaSimulationPayload;
import com.velvonia.model.networking.services.cartadebitovariazionetemporanea.response.ResponseCartaDebitoVariazioneTemporaneaService;
import com.velvonia.model.networking.services.cartadebitovariazionetemporanea.response.ResponseCartaDebitoVariazioneTemporaneaSimulation;
import com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.ErrorDettaglioCartaDebitoVariazioneTemporanea;
import com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.request.DatiCartaDettaglioCartaDebito;
import com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.response.CartaDebitoMassimaleItem;
import com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.response.MassimaleCartaDebito;
import com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.response.ResponseDettaglioCartaDebitoVariazioneTemporanea;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.CardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.adapter.CartaDebitoLimitListAdapter;
import com.velvonia.presentation.adapter.CartaDebitoLimitRecapListAdapter;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.carte.cartevariazionelimite.CarteVariazioneLimitiCompletedFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.utils.CardUIHelper;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.LinearListView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts both as the presenter's view, receiving the network results, and as the callback of the
 * CheckFragment dialog, receiving PIN, OTP, back and close events.
 */
@WithPresenter(presenterClass = CarteDebitoVariazioneLimitiPresenter.class)
public class CarteDebitoVariazioneLimitiStep2Fragment extends PresenterHelperFragment
        implements CarteDebitoVariazioneLimitiContracts.View, CheckFragment.CheckFragmentCallback {

    public static final String TAG = CarteDebitoVariazioneLimitiStep2Fragment.class.getSimpleName();

    /**
     * Inputs packed by newInstance and read back in onCreate. sendSimulation edits the item
     * objects inside limits in place and sends those same objects.
     */
    private CarteDetail cardDetail;
    private InfoCartaOutput cardInfo;
    private CardBlock cardBlock;
    private MassimaleCartaDebito limits;

    /**
     * Cached in onViewCreated. showLoading, hideLoading and setupRecapList rely on them, so they
     * must not run before the view exists.
     */
    private View progressView;
    private ErrorView errorView;
    private LinearListView limitList;

    /**
     * One row per limit the user changed, in index order 0 to 3. It is built on first creation or
     * restored from saved state, and it feeds both the visible list and sendSimulation.
     */
    private List<CartaDebitoLimitRecapListAdapter.CartaDebitoLimitRecapItem> recapItems;

    /**
     * Null until onPresenterReady runs. Every user action below calls through it.
     */
    private CarteDebitoVariazioneLimitiContracts.ActionsListener actionsListener;
    /**
     * Null until showAuthDialog first runs. Callbacks test whether it is visible to decide whether
     * progress shows inside the dialog or on the page.
     */
    private CheckFragment checkFragment;
    /**
     * otp is stored by onOtpComplete and reused by requestService after the simulation answers.
     * operationId is set by requestService and passed to the completion screen on success.
     */
    private String otp, operationId;

    /**
     * Set to "SW" or "PS" by showAuthDialog, or to "TC" after a fingerprint success, then passed
     * with the final request.
     */
    private String authMode;
    /**
     * Rebuilt by every sendSimulation call. Its outcome is set to "OK" or "KO" just before the
     * completion screen is pushed.
     */
    private CarteVariazioneLimitiCompletedFragment.RTDMInfo rtdmInfo;
    /**
     * Stay null until the first sendSimulation call. After that they keep the PRT and PAT amounts
     * from before the edit, across repeated attempts.
     */
    private BigDecimal prtGiornaliero, prtMensile, patGiornaliero, patMensile;

    /**
     * The keys used here must match those read in onCreate. The list is taken as an ArrayList so
     * that it can be stored as Serializable.
     */
    public static CarteDebitoVariazioneLimitiStep2Fragment newInstance(CarteDetail cardDetail,
                                                                       InfoCartaOutput cardInfo,
                                                                       CardBlock cardBlock,
                                                                       MassimaleCartaDebito limits,
                                                                       ArrayList<CartaDebitoLimitListAdapter.CartaDebitoLimitItem>
                                                                               limitItemList) {
        CarteDebitoVariazioneLimitiStep2Fragment fragment = new
                CarteDebitoVariazioneLimitiStep2Fragment();
        Bundle args = new Bundle();
        args.putParcelable("KEY_CARD_DETAIL", cardDetail);
        args.putParcelable("KEY_INFO_CARTA", cardInfo);
        args.putParcelable("KEY_CARD_BLOCK", cardBlock);
        args.putParcelable("KEY_MASSIMALE_CARTA_DEBITO", limits);
        args.putSerializable("KEY_CARTA_DEBITO_LIMIT_ITEM_LIST", limitItemList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // Throws ClassCastException if the injected presenter does not implement ActionsListener.
        this.actionsListener = (CarteDebitoVariazioneLimitiContracts.ActionsListener) presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws NullPointerException if the fragment was created without arguments, that is, not
        // through newInstance.
        cardDetail = getArguments().getParcelable("KEY_CARD_DETAIL");
        cardInfo = getArguments().getParcelable("KEY_INFO_CARTA");
        cardBlock = getArguments().getParcelable("KEY_CARD_BLOCK");
        limits = getArguments().getParcelable("KEY_MASSIMALE_CARTA_DEBITO");

        // Unchecked cast, which holds only if the arguments were written by newInstance.
        List<CartaDebitoLimitListAdapter.CartaDebitoLimitItem> limitItemList =
                (List<CartaDebitoLimitListAdapter.CartaDebitoLimitItem>) getArguments().getSerializable("KEY_CARTA_DEBITO_LIMIT_ITEM_LIST");

        // After recreation the saved rows are restored instead of rebuilt. This keeps the expiry
        // times computed at first creation, because rebuilding would recompute them from a new
        // current time.
        if (savedInstanceState == null) {
            recapItems = buildRecapItems(limitItemList);
        } else {
            recapItems = (List<CartaDebitoLimitRecapListAdapter.CartaDebitoLimitRecapItem>)
                    savedInstanceState.getSerializable("PERSISTENCE_CARD_DETAIL");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast holds because buildRecapItems returns an ArrayList. onCreate reads the value
        // back under the same key.
        outState.putSerializable("PERSISTENCE_CARD_DETAIL", (Serializable) recapItems);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carte_variazione_limiti_debito_step_2, container,
                false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressView = view.findViewById(R.id.carte_indeterminate_progress);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        limitList = (LinearListView) view.findViewById(R.id.lista_limiti);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Toolbar and recap list are set up on every creation, since the view is new each time.
        // The analytics call below also runs on every creation.
        setupToolbar((Toolbar) getView().findViewById(R.id.toolbar));
        // Must follow onViewCreated, because setupRecapList uses limitList and the fragment's
        // view.
        setupRecapList();

        final TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_carte),
                getString(R.string.tealium_flusso_name_variazione_limiti_utilizzo),
                getString(R.string.tealium_step_name_carte_conferma));
    }

    /**
     * Turns the custom toolbar into the support action bar, hides its default title and shows the
     * host's screen title instead. The host must be an AbstractCardFluxActivity, otherwise
     * Class.cast throws ClassCastException.
     */
    public void setupToolbar(Toolbar toolbar) {
        toolbar.setNavigationContentDescription(getResources().getString(R.string.cancel));
        final TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(AbstractCardFluxActivity.class.cast(getActivity()).getScreenTitle());
        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The cancel button is optional here. When no fragment is on the back stack, the activity
        // finishes with its transition; otherwise the back press pops the previous step.
        if (toolbar.findViewById(R.id.toolbar_cancel_button) != null) {
            toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
                        getActivity().supportFinishAfterTransition();
                    } else {
                        getActivity().onBackPressed();
                    }
                }
            });
        }

        // The layout must contain the confirm button, since it is used without a null check.
        final Button confirmButton = (Button) toolbar.findViewById(R.id.toolbar_confirm_button);
        confirmButton.setText(R.string.conferma);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        // The arrow is hidden and the cancel button is relabelled, so that button serves as the
        // only way back.
        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);
        final TextView cancelButtonTextView = (TextView) toolbar.findViewById(R.id.toolbar_cancel_button);
        cancelButtonTextView.setText(R.string.indietro);
    }

    private void setupRecapList() {
        // Fills the card header from the three card objects before the limit rows are attached.
        CardUIHelper.bindCard(getView(), cardDetail, cardInfo, cardBlock);

        final CartaDebitoLimitRecapListAdapter adapter = new CartaDebitoLimitRecapListAdapter
                (getActivity(), recapItems);
        limitList.setAdapter(adapter);
    }

    private void confirm() {
        // All three checks must pass for the presenter's start to run. For example, with no
        // network, or with fingerprint unavailable, the PIN/OTP dialog opens instead.
        if (actionsListener.isNetworkAvailable(getContext())
                && AndroidUtils.isFingerprintAvailable(getContext())
                && actionsListener.isValid()) {
            actionsListener.start();
        } else {
            showAuthDialog();
        }
    }

    private void showAuthDialog() {
        // The network check decides both the mode string and the flag passed to the dialog.
        authMode = actionsListener.isNetworkAvailable(getContext()) ? "SW" : "PS";
        checkFragment = CheckFragment.newInstance(this, actionsListener.isNetworkAvailable(getContext()));
        checkFragment.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
    }

    /**
     * Reads entries 0 to 3 of the incoming list against the limits in getLimitItem order, so the
     * list must hold at least four entries in that same order. Besides building rows, it writes
     * the expiry into each changed limit item.
     */
    private List<CartaDebitoLimitRecapListAdapter.CartaDebitoLimitRecapItem> buildRecapItems
            (List<CartaDebitoLimitListAdapter.CartaDebitoLimitItem> limitListAdapter) {
        List<CartaDebitoLimitRecapListAdapter.CartaDebitoLimitRecapItem> recapList = new
                ArrayList<>();
        for (int i = 0; i < 4; i++) {
            final CartaDebitoMassimaleItem item = getLimitItem(i);

            // Only entries changed daily or monthly produce a recap row, so the list may be empty.
            // termine keeps the item's stored value unless the daily limit changed, in which case it is
            // recomputed from the current time.
            if (limitListAdapter.get(i).isDailyChanged() || limitListAdapter.get(i).isMonthlyChanged()) {
                long termine = item.getTermineGiornaliero();
                // Example: daily limit changed with period 1 at 10:00 on a Monday gives termine at
                // 10:00 on the following Monday. Period 0 gives the same time tomorrow.
                if (limitListAdapter.get(i).isDailyChanged()) {
                    final Calendar c = Calendar.getInstance();
                    c.setTime(new Date());
                    // Validity periods 0 to 3 add 24 hours, 7 days, 14 days or one month to now. Any
                    // other value leaves termine at the current time. Adding a month clamps to the
                    // month's last day, so the 31st of a month followed by a 30-day month lands on
                    // the 30th.
                    switch (limitListAdapter.get(i).getDailyValidityPeriod()) {
                        case 0:
                            c.add(Calendar.HOUR_OF_DAY, 24);
                            break;
                        case 1:
                            c.add(Calendar.DATE, 7);
                            break;
                        case 2:
                            c.add(Calendar.DATE, 14);
                            break;
                        case 3:
                            c.add(Calendar.MONTH, 1);
                            break;
                    }
                    termine = c.getTimeInMillis();
                }

                // Storing termine on the limit item means the simulation request carries the new
                // expiry. When only the monthly limit changed, the stored value is written back
                // unchanged.
                getLimitItem(i).setTermineGiornaliero(termine);

                // The monthly expiry is copied from the stored item as it is. The idMassimale lets
                // sendSimulation map the row back to its limit object.
                recapList.add(new CartaDebitoLimitRecapListAdapter.CartaDebitoLimitRecapItem(
                        limitListAdapter.get(i).getTitle(),
                        limitListAdapter.get(i).isDailyChanged(),
                        limitListAdapter.get(i).isMonthlyChanged(),
                        limitListAdapter.get(i).getDailyLimit(),
                        termine,
                        limitListAdapter.get(i).getDailyValidityPeriod(),
                        limitListAdapter.get(i).getMonthlyLimit(),
                        item.getTermineMensile().longValue(),
                        0,
                        item.getIdMassimale()));
            }
        }

        return recapList;
    }

    // Index order: 0 = PRT, 1 = PAT, 2 = BOT, anything else = GIT
    private CartaDebitoMassimaleItem getLimitItem(int idx) {
        return idx == 0 ? limits.getPRT() : idx == 1 ? limits.getPAT() :
                idx == 2 ? limits.getBOT() : limits.getGIT();
    }

    @Override
    public void onPinComplete(String pin) {
        // The PIN goes to the presenter for checking. showCode accepts a code and continues
        // through the same path as an OTP.
        actionsListener.checkCode(getContext(), pin);
    }

    /**
     * Shared end point of every authentication route: the dialog OTP, showCode and fingerprint
     * success. The OTP is kept because the final request is sent only after the simulation
     * answers. The progress location chosen here is the one that showVariazioneLimitiResult and
     * handleNetworkError later hide.
     */
    @Override
    public void onOtpComplete(String otp) {
        this.otp = otp;
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.showProgress();
        } else {
            showLoading();
        }
        sendSimulation();
    }

    @Override
    public void showCode(String code) {
        onOtpComplete(code);
    }

    @Override
    public void showLoading() {
        // Announces the wait for accessibility services before the page spinner appears.
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.attendere_prego));
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressView.setVisibility(View.GONE);
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.caricamento_completato));
    }

    /**
     * The card block list and detail callbacks of the shared contract do nothing at this step,
     * which only uses the simulation and final calls.
     */
    @Override
    public void showListCardBlockError(ErrorGetListCardBlock error) {

    }

    @Override
    public void showDettaglioVariazioneLimitiError(ErrorDettaglioCartaDebitoVariazioneTemporanea error) {

    }

    @Override
    public void showVariazioneLimitiSimulationError(ErrorCartaDebitoVariazioneTemporaneaSimulation error) {
        // Both error types reach the same handler as ErrorNetwork.
        handleNetworkError(error);
    }

    @Override
    public void showVariazioneLimitiError(ErrorCartaDebitoVariazioneTemporaneaService error) {
        handleNetworkError(error);
    }

    @Override
    public void showListCardBlockResult(ResponseGetListCardBlock result) {

    }

    @Override
    public void showDettaglioVariazioneLimitiResult(ResponseDettaglioCartaDebitoVariazioneTemporanea
                                                            result) {

    }

    @Override
    public void showVariazioneLimitiSimulationResult(ResponseCartaDebitoVariazioneTemporaneaSimulation result) {
        // Second stage: the operation id returned by the simulation is paired with the OTP saved
        // in onOtpComplete.
        requestService(result.getPayload().getIdOperazione(), otp);
    }

    @Override
    public void showVariazioneLimitiResult(ResponseCartaDebitoVariazioneTemporaneaService result) {
        // Closes whichever progress indicator onOtpComplete showed. The operation id stored by
        // requestService then goes to the completion screen.
        if (checkFragment != null && checkFragment.isVisible()) {
            this.checkFragment.hideProgress();
            this.checkFragment.dismiss();
        } else {
            hideLoading();
        }
        rtdmInfo.setEsito("OK");
        AbstractCardFluxActivity.class.cast(getActivity()).pushFragment(CarteVariazioneLimitiCompletedFragment
                .newInstance(operationId, true, rtdmInfo), CarteVariazioneLimitiCompletedFragment.TAG);
    }

    /**
     * The dialog's back action switches to fingerprint authentication. A success continues with
     * the returned code in mode "TC". A failure reopens the PIN/OTP dialog through onClose, which
     * sets authMode again.
     */
    @Override
    public void onBack() {
        FingerprintAuthDialogFragment dialog = FingerprintAuthDialogFragment.newInstance();
        dialog.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String otp) {
                authMode = "TC";
                onOtpComplete(otp);
            }

            @Override
            public void onFailure() {
                onClose();
            }
        });
        dialog.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    @Override
    public void onClose() {
        showAuthDialog();
    }

    @Override
    public void setLoading(boolean expiredToken) {

    }

    /**
     * These three callbacks map presenter signals to app-level dialogs: session deleted, app
     * blocked and update required.
     */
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

    /**
     * Can run more than once, because a retry error keeps the dialog open for a new code. Each run
     * re-applies the recap rows to the same limit objects and builds a fresh request and rtdmInfo.
     */
    private void sendSimulation() {
        DatiCartaDettaglioCartaDebito datiCarta = new DatiCartaDettaglioCartaDebito();
        datiCarta.setNumeroCarta(cardBlock.getNumeroCarta());
        datiCarta.setIdentificativoCarta(cardBlock.getIdentificativoCarta());
        datiCarta.setIdentificativoPosizione(cardBlock.getIdentificativoPosizione());
        datiCarta.setIdentificativoTitolare(cardBlock.getIdentificativoTitolare());
        datiCarta.setTipologia(cardBlock.getTipologia());
        datiCarta.setTipoDispositivo(cardBlock.getTipoDispositivo());
        datiCarta.setCategoria(cardBlock.getCategoria());

        // A value of -1 means that limit has no recap row, and buildRtdmInfo turns -1 into an
        // empty period.
        int periodoPRTSelected = -1, periodoPATSelected = -1;
        // The original PRT and PAT amounts are captured on the first attempt only, because the loop
        // below overwrites the same objects held by limits. These copies are the only record of the
        // values before the change.
        if (prtGiornaliero == null) {
            prtGiornaliero = new BigDecimal(limits.getPRT().getMassimaleGiornaliero()
                    .toPlainString());
            prtMensile = new BigDecimal(limits.getPRT().getMassimaleMensile().toPlainString());

            patGiornaliero = new BigDecimal(limits.getPAT().getMassimaleGiornaliero()
                    .toPlainString());
            patMensile = new BigDecimal(limits.getPAT().getMassimaleMensile().toPlainString());
        }

        List<CartaDebitoMassimaleItem> massimaliDebitoList = new ArrayList<>();
        boolean isPRTCheck = false, isPATCheck = false, isBOTCheck = false, isGITCheck = false;

        // Each row is matched to its limit by id, ignoring case, and any id other than PRT, PAT or
        // BOT falls to GIT. The modified flags are always copied from the row, while amounts are
        // replaced only when flagged. For example, a PAT row with only the daily change sets the
        // new daily amount and leaves the monthly amount as it was.
        for (CartaDebitoLimitRecapListAdapter.CartaDebitoLimitRecapItem recapItem : recapItems) {
            final CartaDebitoMassimaleItem item;

            if (recapItem.getIdMassimale().equalsIgnoreCase("PRT")) {
                item = limits.getPRT();
                periodoPRTSelected = recapItem.getDailyValidityPosition();
                isPRTCheck = true;
            }
            else if (recapItem.getIdMassimale().equalsIgnoreCase("PAT")) {
                item = limits.getPAT();
                periodoPATSelected = recapItem.getDailyValidityPosition();
                isPATCheck = true;
            }
            else if (recapItem.getIdMassimale().equalsIgnoreCase("BOT")) {
                item = limits.getBOT();
                isBOTCheck = true;
            }
            else {
                item = limits.getGIT();
                isGITCheck = true;
            }

            item.setGiornalieroModificato(recapItem.isDailyModified());
            if (recapItem.isDailyModified()) {
                item.setMassimaleGiornaliero(recapItem.getDailyLimit());
            }

            item.setMensileModificato(recapItem.isMonthlyModified());
            if (recapItem.isMonthlyModified()) {
                item.setMassimaleMensile(recapItem.getMonthlyLimit());
            }

            // Adds the object held by limits itself, so buildRtdmInfo later reads the new amounts
            // from limits.
            massimaliDebitoList.add(item);
        }

        // Limits not changed by the user are still sent
        if (!isPRTCheck) {
            // With distinct row ids, the four checks below complete the list to exactly one entry
            // per limit: changed ones first in row order, then the others.
            massimaliDebitoList.add(limits.getPRT());
        }

        if (!isPATCheck) {
            massimaliDebitoList.add(limits.getPAT());
        }

        if (!isBOTCheck) {
            massimaliDebitoList.add(limits.getBOT());
        }

        if (!isGITCheck) {
            massimaliDebitoList.add(limits.getGIT());
        }

        RequestCartaDebitoVariazioneTemporaneaSimulationPayload payload =
                new RequestCartaDebitoVariazioneTemporaneaSimulationPayload();
        payload.setDatiCarta(datiCarta);
        payload.setMassimaliDebitoList(massimaliDebitoList);
        // The NDG is sent empty. Menu level and procedure code are looked up on cardBlock under
        // the code "WT".
        payload.setNDG("");
        payload.setLivelloMenu(cardBlock.getLivelloMenuFromCodice("WT"));
        payload.setCodiceProcedura(cardBlock.getCodiceProceduraFromCodice("WT"));

        RequestCartaDebitoVariazioneTemporaneaSimulation request =
                new RequestCartaDebitoVariazioneTemporaneaSimulation();
        request.setPayload(payload);

        // Built before the request is sent, so that both the success and the error callbacks find
        // it ready.
        rtdmInfo = buildRtdmInfo(periodoPRTSelected, periodoPATSelected, prtGiornaliero, prtMensile,
                patGiornaliero, patMensile, payload);

        // The answer arrives in showVariazioneLimitiSimulationResult or
        // showVariazioneLimitiSimulationError.
        actionsListener.sendVariazioneLimitiSimulation(getContext(), request);
    }

    /**
     * Pairs the amounts captured before the edit with the values now held in limits. Each period
     * label is the array entry at the row's validity position; for example, position 2 gives the
     * third entry and -1 gives "". The parameters shadow the fields of the same names.
     */
    private CarteVariazioneLimitiCompletedFragment.RTDMInfo buildRtdmInfo(int periodoPRTSelected,
                                                                          int periodoPATSelected,
                                                                          BigDecimal prtGiornaliero,
                                                                          BigDecimal prtMensile,
                                                                          BigDecimal patGiornaliero,
                                                                          BigDecimal patMensile,
                                                                          RequestCartaDebitoVariazioneTemporaneaSimulationPayload payload) {
        final String periodoPRT = periodoPRTSelected == -1 ?
                "" :
                getResources().getStringArray(R.array.carte_debito_variazione_limiti_giornaliero_periodi)[periodoPRTSelected];
        final String periodoPAT = periodoPATSelected == -1 ?
                "" :
                getResources().getStringArray(R.array.carte_debito_variazione_limiti_giornaliero_periodi)[periodoPATSelected];
        return new CarteVariazioneLimitiCompletedFragment.RTDMInfo(null,
                cardDetail.getTipologiaCarta(),
                periodoPRT,
                periodoPAT,
                prtGiornaliero,
                limits.getPRT().getMassimaleGiornaliero(),
                prtMensile,
                limits.getPRT().getMassimaleMensile(),
                patGiornaliero,
                limits.getPAT().getMassimaleGiornaliero(),
                patMensile,
                limits.getPAT().getMassimaleMensile());
    }

    private void requestService(String idOperazione, String otp) {
        // Kept for the success screen, because showVariazioneLimitiResult does not receive the id.
        this.operationId = idOperazione;
        RequestCartaDebitoVariazioneTemporaneaServicePayload payload = new
                RequestCartaDebitoVariazioneTemporaneaServicePayload();
        // The OTP from the saved code travels with an empty OTS and push set to "0". The auth mode
        // goes with the call itself rather than in the payload.
        payload.setOTP(otp);
        payload.setOTS("");
        payload.setIdOp(idOperazione);
        payload.setPush("0");

        RequestCartaDebitoVariazioneTemporaneaService request = new
                RequestCartaDebitoVariazioneTemporaneaService();
        request.setPayload(payload);
        actionsListener.sendVariazioneLimiti(getContext(), request, authMode);
    }

    /**
     * A first error message keyed LOGIN_ERROR_1, while the dialog is visible, keeps the dialog
     * open with a retry error so that the user can enter another code. Any other error, or
     * LOGIN_ERROR_1 with no visible dialog, closes the progress indicator, marks the outcome "KO"
     * and pushes the completion screen with an empty operation id.
     */
    private void handleNetworkError(ErrorNetwork error) {
        if (error != null && error.getReturnMessages() != null
                && error.getReturnMessages().getERROR() != null
                && error.getReturnMessages().getERROR()[0] != null
                && error.getReturnMessages().getERROR()[0].getMessageKey().equalsIgnoreCase("LOGIN_ERROR_1") && checkFragment != null && checkFragment.isVisible()) {
            this.checkFragment.hideProgress();
            this.checkFragment.showRetryError(error);
        } else {
            if (checkFragment != null && checkFragment.isVisible()) {
                this.checkFragment.hideProgress();
                this.checkFragment.dismiss();
            } else {
                // Without a visible dialog, progress was shown on the page by onOtpComplete, so it
                // is hidden here instead.
                hideLoading();
            }
            rtdmInfo.setEsito("KO");
            AbstractCardFluxActivity.class.cast(getActivity()).pushFragment
                    (CarteVariazioneLimitiCompletedFragment.newInstance("", false, rtdmInfo),
                            CarteVariazioneLimitiCompletedFragment.TAG);
        }
    }
}
