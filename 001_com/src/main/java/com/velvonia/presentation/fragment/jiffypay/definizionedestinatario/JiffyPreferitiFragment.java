/*
 * Lists the user's favourite contacts held by the hosting JiffyActivity and lets the user add,
 * open or delete one. The adapter calls back into this fragment through onContactDelete and
 * onContactOpen. Deletion goes to the presenter, and its outcome comes back through the contract's
 * View methods such as showFavoriteRemoved and showError. A removal drops the entry from the
 * activity's list, then finishes and restarts the activity instead of refreshing the adapter in
 * place. Adding and opening replace the activity's page container with slide animations and a
 * back-stack entry.
 */
package com.velvonia.presentation.fragment.jiffypay.definizionedestinatario;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.jiffy.JiffyEliminaPreferitiContracts;
import com.velvonia.applogic.presenters.jiffy.JiffyEliminaPreferitiPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Contatto;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.adapter.JiffyPreferitiRecentiAdapter;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.jiffypay.pagamento.JiffyScegliNumeroFragment;

@WithPresenter(presenterClass = JiffyEliminaPreferitiPresenter.class)
public class JiffyPreferitiFragment extends PresenterHelperFragment implements JiffyEliminaPreferitiContracts.View, JiffyPreferitiRecentiAdapter.JiffyPreferitiRecentiActionsListener {

    private ListView listView;
    private JiffyPreferitiRecentiAdapter adapter;
    /**
     * Set in onPresenterReady. onContactDelete uses it without a null check, so a delete must not
     * arrive before the presenter is ready.
     */
    private JiffyEliminaPreferitiPresenter presenter;

    public static JiffyPreferitiFragment newInstance() {
        return new JiffyPreferitiFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Same Tealium tagging as the other contact tabs, with the favourites step name.
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if(tealiumUtils != null)
        {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_jiffypay),
                    getString(R.string.tealium_flusso_name_jiffy_contatti),
                    getString(R.string.tealium_step_name_preferiti));
        }
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        this.presenter = (JiffyEliminaPreferitiPresenter) presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jiffy_preferiti, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // The add button is in this fragment's own layout. It is shown and wired before the try
        // block, so it works even if list setup fails.
        View addButton = view.findViewById(R.id.aggiungi);
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(new AggiungiListener());

        // A failure while building the list is logged, and the screen stays up without list
        // content.
        try {
            LogUtils.logInfo("RUBRICA", "JiffyPreferitiFragment - onViewCreated");
            setupList();

        } catch (Exception e) {
            LogUtils.logThrowable(e);
            LogUtils.logError("RUBRICA", "Catch eccezione generica " + e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logInfo("RUBRICA", "onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((JiffyActivity)getActivity()).hideProgress();
        LogUtils.logInfo("RUBRICA", "onDestroy");
    }

    /**
     * Forwards add-button clicks to openAddFavorite.
     */
    public class AggiungiListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            openAddFavorite();
        }
    }

    public void openAddFavorite()
    {
        // Replaces the same page container used by the other Jiffy screens. Back returns here
        // through the back-stack entry.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        JiffyAggiungiPreferitiFragment myFragment = JiffyAggiungiPreferitiFragment.newInstance();
        ft.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        ft.replace(R.id.page_container, myFragment).addToBackStack(null);
        ft.commit();
    }

    public void setupList() {

        if (isAdded()) {
            // Passes this fragment as the listener for delete and open actions, and true as the
            // last flag, where the recents tab passes false.
            adapter = new JiffyPreferitiRecentiAdapter(getActivity(), ((JiffyActivity)getActivity()).getContactsRubrica(), this, true);
            listView = (ListView)getActivity().findViewById(R.id.list_preferiti);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void showFavoriteRemoved(Contatto contact, int position) {
        // The position given by the adapter is used as an index into the activity's contact list,
        // so the two must stay in the same order.
        LogUtils.logInfo("JiffyPreferitiFragment", "onContactDeleted");

        ((JiffyActivity)getActivity()).getContactsRubrica().remove(position);
        // Finishes the activity and starts a fresh JiffyActivity, so every tab is rebuilt from the
        // shortened list.
        getActivity().finish();
        startActivity(JiffyActivity.createIntent(getActivity()));
    }

    @Override
    public void showError(String message) {
        // Always shows the generic address-book error string in a single-button dialog. The
        // message argument is not shown.
        GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small, "", getString(R.string.addressbook_generic_error), "Ok").show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
    }

    @Override
    public void setLoading(boolean pullToRefresh) {
        ((JiffyActivity)getActivity()).setLoading(pullToRefresh);
    }

    @Override
    public void showRetry() {
        ((JiffyActivity)getActivity()).showRetry();
    }

    @Override
    public void showContent() {

        // For this contract callback, the session-deleted dialog is opened.
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // For this contract callback, the lockscreen alert is opened.
        DialogUtils.showLockscreenAlert(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void onContactDelete(Contatto contact, int position) {
        LogUtils.logInfo("JiffyPreferitiFragment", "deleteFavoriteContact called");
        // The presenter call comes first, then the progress indicator is shown. The result arrives
        // later through showFavoriteRemoved or showError.
        this.presenter.removeFavorite(getActivity(), contact, position);
        ((JiffyActivity) getActivity()).showProgress();
    }

    @Override
    public void onContactOpen(Contatto contact) {
        LogUtils.logInfo("JiffyPreferitiFragment", "goToSelectNumberView called");
        // Passes the contact under "CONTACT" and a true "IS_FROM_PREFERITI" flag. The recents tab
        // sends only the contact.
        Bundle bundle = new Bundle();
        bundle.putParcelable("CONTACT",contact);
        bundle.putBoolean("IS_FROM_PREFERITI", true);
        Fragment newFragment = new JiffyScegliNumeroFragment();
        newFragment.setArguments(bundle);
        final FragmentManager fragmentManager =  getActivity().getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        // The entry is named "JiffyTabFragment", the same name JiffyScanFragment pops inclusively
        // on Back.
        transaction.replace(R.id.page_container, newFragment).addToBackStack("JiffyTabFragment");
        transaction.commit();
        ((JiffyActivity) getActivity()).showProgress();
    }
}
