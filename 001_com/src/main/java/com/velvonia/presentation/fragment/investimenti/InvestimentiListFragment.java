/*
 * Shows the investments list inside HomeActivity and drives it from InvestimentiListPresenter
 * through the InvestimentiListContracts view and listener interfaces. onActivityCreated asks the
 * presenter to openDetails and installs a placeholder adapter. The presenter later calls
 * showPosition, which installs the real adapter, toggles the change-user button, sets the title
 * label and triggers loadInvestimenti. actionsListener is assigned in onPresenterReady and
 * dereferenced in onActivityCreated without a null check, so the presenter must be delivered
 * first. Session data such as the context payload and cached views is read from the
 * SessionDataManager singleton. Tapping a row hands off to an activity in a separate package, or
 * to its store page when that package is not installed.
 */
package com.velvonia.presentation.fragment.investimenti;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.investimenti.InvestimentiListContracts;
import com.velvonia.applogic.presenters.investimenti.InvestimentiListPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.TransitionHelper;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.context.Anagrafica;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.context.CustomerProfile;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.elencoViste.ResponseElencoVistePayload;
import com.velvonia.model.networking.services.globalposition.GlobalPositionResponse;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.CambioVistaActivity;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.adapter.CambioVistaAdapter;
import com.velvonia.presentation.adapter.InvestimentiListAdapter;
import com.velvonia.presentation.views.AvatarLinearListViewTempSolutionForGlobal;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The annotation names the presenter class that PresenterHelperFragment hands back through
 * onPresenterReady.
 */
@WithPresenter(presenterClass = InvestimentiListPresenter.class)
public class InvestimentiListFragment extends PresenterHelperFragment implements InvestimentiListContracts.View {

    private RecyclerView recyclerView;

	/**
	 * Holds the presenter cast to its contract; it stays null until onPresenterReady runs, and
	 * only reload checks for that.
	 */
	private InvestimentiListContracts.ActionsListener actionsListener;

    private TextView titleView;
    private View changeUserButton;
    private View progressView;
    /**
     * Receives the avatar list and the avatar bitmaps in two separate presenter callbacks,
     * showAvatars and showImages.
     */
    private AvatarLinearListViewTempSolutionForGlobal avatarListView;

    public static InvestimentiListFragment newInstance() {
        return new InvestimentiListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_investimenti_lista, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressView = view.findViewById(R.id.indeterminate_progress);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        // Declares that adapter changes do not alter the RecyclerView's own size, so it can skip
        // re-measuring itself when rows change.
        recyclerView.setHasFixedSize(true);

        avatarListView = (AvatarLinearListViewTempSolutionForGlobal) view.findViewById(R.id.avatar_linear_list_view);
        titleView = (TextView) view.findViewById(R.id.title_users);
        changeUserButton = view.findViewById(R.id.change_user_button);
        changeUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChangeUser();
            }
        });
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        actionsListener = (InvestimentiListContracts.ActionsListener) presenter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts the presenter's load first; its results come back asynchronously through
        // showPosition, showAvatars and showImages.
        actionsListener.openDetails(getActivity());

        setupToolbarTitle();

        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // HomeActivity.
        HomeActivity.class.cast(getActivity()).showMenuNavigationIcon();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Placeholder adapter that has only the listener and no rapporti lists; showPosition
        // replaces it once data arrives.
        recyclerView.setAdapter(new InvestimentiListAdapter(actionsListener));

        // Lets accessibility services such as screen readers announce the section name on entry.
        AccessibilityUtils.announce(getActivity(), getString(R.string.investments_upper_case));

        setupTealium();
    }

    @Override
    public void showImages(Map<Integer, Bitmap> bitmaps) {
        avatarListView.setAvatarItemBitmaps(bitmaps);
    }

    @Override
    public void showAvatars(LinkedList<AvatarLinearListViewTempSolutionForGlobal.AvatarItem> mapIcons) {
        avatarListView.setAvatarList(mapIcons);
    }

    @Override
    public void setLoading(boolean active) {
		/**
         * Metodo implementato ma non utilizzato
		 */
    }

    @Override
    public void showContent() {
        // Despite the callback name, shows the lockscreen alert dialog on the activity's fragment
        // manager.
        DialogUtils.showLockscreenAlert(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void showRetry() {
        // Shows the session-deleted dialog.
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void showMessage(String message) {
        DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getContext(), message);
    }


    @Override
    public void showLoading() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressView.setVisibility(View.GONE);
    }

    private void setupToolbarTitle() {
        LogUtils.logInfo(InvestimentiListFragment.class.getSimpleName(), "setupToolbarTitle called");
        String title =  getString(R.string.investments_upper_case);

        HomeActivity.class.cast(getActivity()).setToolbarTitle(title);
        // Calls setupToolbarButtons(true) on the host activity after the title is set.
        HomeActivity.class.cast(getActivity()).setupToolbarButtons(true);
    }

    @Override
    public void showPosition(GlobalPositionResponse globalPositionResponse, List<Rapporto> rapportiInvestimenti, List<Rapporto> rapporti) {
        LogUtils.logInfo(InvestimentiListFragment.class.getSimpleName(), "onGlobalPositionMobileResponse");
        // The change-user button depends on how many views the global position lists. getPayload()
        // is dereferenced directly here, so the response must carry a payload.
        updateChangeUserVisibility(changeUserButton, globalPositionResponse.getPayload().getElencoViste().toArray(new ResponseElencoVistePayload[]{}));
        setVistaLabel();

        // Rebuilds the adapter from both rapporti lists and discards the placeholder set in
        // onActivityCreated.
        InvestimentiListAdapter investimentiListAdapter = new InvestimentiListAdapter(actionsListener, rapporti, rapportiInvestimenti);
        investimentiListAdapter.setOnItemClickListener(new InvestimentiListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View failedView, String uniqueRapportoId) {
                openPatrimonioActivity(uniqueRapportoId);
            }
        });
        recyclerView.setAdapter(investimentiListAdapter);

        // The investment load starts only after the new adapter is attached.
        actionsListener.loadInvestimenti(getActivity().getApplicationContext());
    }

    private void setVistaLabel() {
        LogUtils.logInfo(InvestimentiListFragment.class.getSimpleName(), "setVistaLabel called");
        ContextPojoPayload contextPayload = SessionDataManager.getInstance().getContextPayload();
        // The title changes only when the presenter has a current view from getElencoViste2 and
        // the profile passes isSafeAccessAccess; otherwise it keeps its layout text.
        if (actionsListener.getElencoViste2() != null && CustomerProfile.isSafeAccessAccess(contextPayload)) {
            String displayNameFormatted;

            // A blank denominazione triggers a fallback that passes the codice fiscale from the
            // context payload through formatAmount.
            if(StringUtils.isBlank(actionsListener.getElencoViste2().getDenominazione())){
                // Set displayNameFormatted
                displayNameFormatted = actionsListener.formatAmount(getActivity().getApplicationContext(), Anagrafica.extractCodiceFiscale(contextPayload), true, false);
                // If formatAmount returns null or "", the label shows the "information not
                // available" string instead.
                if(displayNameFormatted == null || displayNameFormatted.isEmpty()){
                    displayNameFormatted = getString(R.string.informazione_non_disponibile);
                }
            } else {
                displayNameFormatted = actionsListener.getElencoViste2().getDenominazione();
            }

            titleView.setText(displayNameFormatted);
        }

    }

    /**
     * Builds the list of views from three sources: the cached current view id, the cached view
     * array and the codice fiscale, plus a stored ordering. It then opens CambioVistaActivity with
     * a transition.
     */
    public void openChangeUser() {
        Intent intent = new Intent(getActivity(), CambioVistaActivity.class);

        String currentEncryptedId = (String) SessionDataManager.getInstance().getCached("VISTA_CORRENTE_ID_PATRIMONIO");
        ContextPojoPayload contextPojoPayload = SessionDataManager.getInstance().getContextPayload();

        intent.putParcelableArrayListExtra("ELENCO_VISTE", CambioVistaAdapter.buildVisteList(currentEncryptedId,
                (ResponseElencoVistePayload[]) SessionDataManager.getInstance().getCached(" ELENCO_VISTE_MOBILE_FOR_PATRIMONIO"),
                Anagrafica.extractCodiceFiscale(contextPojoPayload), Utils.loadStringList(getActivity(), "ELENCO_VISTE_ORDERING")));
        startActivityWithTransition(intent, 0);
    }

    private void updateChangeUserVisibility(View button, ResponseElencoVistePayload[] responseElencoVistePayload) {
        // The button shows only with two or more views. For example, a null array, or one of
        // length 0 or 1, hides it, while length 2 shows it.
        if (responseElencoVistePayload != null && responseElencoVistePayload.length > 1) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }

    }

    /**
     * Launches an explicit component in another package, passing the user id, the ABI and the tags
     * of the chosen rapporti.
     */
    private void openPatrimonioActivity(String uniqueRapportoId) {
        Intent startIntent = new Intent();
        startIntent.setComponent(new ComponentName("com.velvonia.investimenti",
                "com.elfi.intesasanpaolo.android.latuabanca.ui.activities._ext.PatrimonioActivity"));
        startIntent.addCategory("com.elfi.intesasanpaolo.android.latuabanca.PATRIMONIO");
        startIntent.setAction("com.elfi.intesasanpaolo.android.latuabanca.patrimonio.SHOW");
        // NEW_TASK together with CLEAR_TASK starts the target in a fresh task, replacing any task
        // it already had.
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Uses the context user's id when it is non-empty. Otherwise it falls back to
        // getCachedAddress().
        String userId = (SessionDataManager.getInstance().getContextPayload() != null && SessionDataManager.getInstance().getContextPayload().getUser() != null && !TextUtils.isEmpty(SessionDataManager.getInstance().getContextPayload().getUser().getUserId())) ? SessionDataManager.getInstance().getContextPayload().getUser().getUserId() : SessionDataManager.getInstance().getCachedAddress();
        startIntent.putExtra("BT", userId);
        // If there is no context payload or user, the ABI falls back to a fixed default code. A
        // user whose ABI is null still passes that null through.
        String abi = (SessionDataManager.getInstance().getContextPayload() != null && SessionDataManager.getInstance().getContextPayload().getUser() != null) ? SessionDataManager.getInstance().getContextPayload().getUser().getAbiCode() : "01025";
        startIntent.putExtra("ABI", abi);

        /**
         * Costruisce i tag dei rapporti della vista corrente: solo quello selezionato
         * se uniqueRapportoId e valorizzato, altrimenti tutti.
         */
        List<String> rapportoTags = new ArrayList<String>();
        // Walks the current view's rapporti and matches each by id against the customer profile's
        // list of rapporti.
        if (actionsListener.getElencoViste2() != null && actionsListener.getElencoViste2().getElencoRapporti().length > 0) {
            for (ResponseElencoVistePayload.ElencoRapporti rapporto : actionsListener.getElencoViste2().getElencoRapporti()) {
                Rapporto matchingRapporto = Rapporto.getRapporto(SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile().getListaRapporti(), rapporto.getId());

                // Keeps a match when no id was requested, or when the ids are equal.
                if (matchingRapporto != null && (TextUtils.isEmpty(uniqueRapportoId) || matchingRapporto.getId().equals(uniqueRapportoId))) {
                    // Each tag is built as
                    // rapp_<nsg>_<codiceFiliale>_<categoria>_<numeroRapporto>. For example, the
                    // values A, B, C and D give "rapp_A_B_C_D".
                    rapportoTags.add(new StringBuilder("rapp_").append(matchingRapporto.getNsg()).append("_").append(matchingRapporto.getCodiceFiliale()).append("_").append(matchingRapporto.getCategoria()).append("_").append(matchingRapporto.getNumeroRapporto()).toString());
                    if (!TextUtils.isEmpty(uniqueRapportoId)) {

                        // When a single rapporto was requested, the loop stops at the first match,
                        // so at most one tag is sent.
                        break;
                    }
                }

            }
        }
        if (!rapportoTags.isEmpty()) {
            // Tags are joined with "|", so two tags become "rapp_A_B_C_D|rapp_E_F_G_H". The extra
            // is omitted entirely when no tag matched.
            startIntent.putExtra("RAPPORTO_TAG", TextUtils.join("|", rapportoTags));
        }

        /**
         * Controllo se e presente l'app del patrimonio
         */
        if (!getActivity().getPackageManager().queryIntentActivities(startIntent, 0).isEmpty()) {
            // The launch happens only if the package manager resolves at least one activity for
            // this explicit intent.
            startActivity(startIntent);
        } else {
            try {
                // When the target cannot be resolved, this opens the target package's store
                // details through the market scheme.
                startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=" + startIntent.getComponent().getPackageName())));
            } catch (android.content.ActivityNotFoundException anfe) {
                // If no app handles market: URIs, it falls back to the Play Store web page for the
                // same package.
                startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + startIntent.getComponent().getPackageName())));
            }
        }
    }

    private void startActivityWithTransition(Intent intent, int requestCode) {
        ActivityOptionsCompat options = createTransitionOptions();

        // The host activity's startActivityForResult is used with request code 0, so the result is
        // delivered to the activity rather than this fragment.
        getActivity().startActivityForResult(intent, requestCode, options.toBundle());
    }

    @NonNull
    private ActivityOptionsCompat createTransitionOptions() {
        ActivityOptionsCompat options;
        // On Lollipop and later, this builds a shared-element scene transition from
        // TransitionHelper's view pairs. Older releases slide the new screen in from the bottom
        // while the current one holds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final android.support.v4.util.Pair<View, String>[] pairs = TransitionHelper.getTransitionPairs(getActivity(), true);
            options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), pairs);
        } else {
            options = ActivityOptionsCompat.makeCustomAnimation(getActivity(),
                    R.anim.slide_in_from_bottom, R.anim.hold);
        }
        return options;
    }

    @Override
    public void hideProgress43() {

        // Shows the fatal error dialog on the activity's fragment manager.
        DialogUtils.showFatalErrorDialog(getActivity().getSupportFragmentManager(),getActivity());

    }

    protected void setupTealium(){
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        // Registers the analytics feature, flow and step names taken from three string resources.
        tealiumUtils.attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_patrimonio),
                getString(R.string.tealium_flusso_name_patrimonio),
                getString(R.string.tealium_step_name_patrimonio));
    }

    /**
     * Does nothing before the presenter is ready. Otherwise it restores the placeholder adapter
     * and repeats openDetails, so the normal showPosition path rebuilds the list.
     */
    public void reload() {
        if(actionsListener != null){
            recyclerView.setAdapter(new InvestimentiListAdapter(actionsListener));
            actionsListener.openDetails(getContext());
        }
    }

}
