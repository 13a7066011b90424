/*
 * Shows recently used contacts, read from the hosting JiffyActivity's saved contacts, and opens
 * number selection for a tapped contact. It implements the same presenter contract and adapter
 * callbacks as the favourites tab, but its two delete callbacks only log, and this class never
 * calls the presenter stored in onPresenterReady. Errors, retry, loading and session or lockscreen
 * dialogs are handed to the activity or to DialogUtils, the same way the favourites tab does it.
 */
package com.velvonia.presentation.fragment.jiffypay.definizionedestinatario;

import android.content.Context;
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

/**
 * Classe che gestisce l'interfaccia della Rubrica
 */

@WithPresenter(presenterClass = JiffyEliminaPreferitiPresenter.class)
public class JiffyRecentiFragment extends PresenterHelperFragment implements JiffyEliminaPreferitiContracts.View, JiffyPreferitiRecentiAdapter.JiffyPreferitiRecentiActionsListener {

    private ListView listView;
    private JiffyPreferitiRecentiAdapter adapter;
    private Context context;
    private JiffyEliminaPreferitiPresenter presenter;

    public static JiffyRecentiFragment newInstance() {
        return new JiffyRecentiFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tealium tagging for the contacts flow, with the recents step name.
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if(tealiumUtils != null)
        {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_jiffypay),
                    getString(R.string.tealium_flusso_name_jiffy_contatti),
                    getString(R.string.tealium_step_name_recenti));
        }
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        this.presenter = (JiffyEliminaPreferitiPresenter) presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jiffy_recenti, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // A failure in list setup is logged, and the fragment stays on screen without list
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
        this.context = getActivity();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logInfo("RUBRICA", "onPause");
    }

    @Override
    public void onDestroy() {
        // Hides the progress indicator that onContactOpen turns on.
        super.onDestroy();
        ((JiffyActivity)getActivity()).hideProgress();
        LogUtils.logInfo("RUBRICA", "onDestroy");
    }

    public void setupList() {

        // Builds nothing while detached, because the contacts and the list view come from the
        // activity.
        if (isAdded()) {
            // Uses the activity's saved contacts with false as the last flag, where the favourites
            // tab passes true.
            adapter = new JiffyPreferitiRecentiAdapter(getActivity(), ((JiffyActivity)getActivity()).getSavedContacts(), this, false);
            listView = (ListView)getActivity().findViewById(R.id.list_recenti);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Only logs here. Neither the list nor the activity's data is changed.
     */
    @Override
    public void showFavoriteRemoved(Contatto contact, int position) {
        LogUtils.logInfo("JIFFYRECENTI_FRAGMENT", "onContactDeleted");
    }

    @Override
    public void showError(String message) {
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

        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showLockscreenAlert(getActivity().getSupportFragmentManager(), getActivity());
    }

    /**
     * Deleting from recents only logs. No presenter call is made and no progress is shown.
     */
    @Override
    public void onContactDelete(Contatto contact, int position) {
        LogUtils.logInfo("JIFFYRECENTI_FRAGMENT", "deleteFavoriteContact called");
    }

    @Override
    public void onContactOpen(Contatto contact) {
        LogUtils.logInfo("JIFFYRECENTI_FRAGMENT", "goToSelectNumberView called");
        Bundle bundle = new Bundle();
        // Only the contact is passed. Unlike the favourites tab, no "IS_FROM_PREFERITI" flag is
        // set.
        bundle.putParcelable("CONTACT",contact);
        Fragment newFragment = new JiffyScegliNumeroFragment();
        newFragment.setArguments(bundle);
        final FragmentManager fragmentManager =  getActivity().getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        // Named "JiffyTabFragment", so JiffyScanFragment's Back handling can pop inclusively to
        // this entry.
        transaction.replace(R.id.page_container, newFragment).addToBackStack("JiffyTabFragment");
        transaction.commit();
        ((JiffyActivity) getActivity()).showProgress();
    }
}
