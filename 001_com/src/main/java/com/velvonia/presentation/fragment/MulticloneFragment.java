/*
 * Shows a list of ABI codes in a RecyclerView and reports the tapped code to the host activity
 * through Callback. The selected code comes from the newInstance arguments, or from the saved
 * state after recreation, and is held in selectedAbi. It is reapplied to the adapter once the list
 * is built in onActivityCreated. The list comes from the session's section ids when these are
 * present, otherwise from MulticloneUtils. The presenter attached by the annotation arrives
 * through onPresenterReady, and the contract's view callbacks open dialogs through DialogUtils.
 */
package com.velvonia.presentation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvonia.R;
import com.velvonia.applogic.contracts.MulticloneListContract;
import com.velvonia.applogic.presenters.MulticloneListPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.MulticloneUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.adapter.MulticloneAdapter;
import com.velvonia.presentation.views.DividerItemDecoration;

import java.util.List;

@WithPresenter(presenterClass = MulticloneListPresenter.class)
public class MulticloneFragment extends PresenterHelperFragment implements MulticloneListContract.View {

    /**
     * Implemented by the host activity; onAttach rejects any context that does not implement it.
     */
    public interface Callback{
        void onAbiSelected(String cod_abi);
    }

    /**
     * Current selection, stored under the "selectedABI" key that newInstance, onCreate and
     * onSaveInstanceState all share.
     */
    private String selectedAbi;

    private MulticloneListContract.ActionsListener actionsListener;
    private RecyclerView recyclerView;
    private List<String> abiList;
    private Callback listener;

    /**
     * Putting the initial selection in the arguments keeps it available when the system recreates
     * the fragment; null means nothing is preselected.
     */
    public static MulticloneFragment newInstance(String selectedAbi){
        MulticloneFragment fragment=new MulticloneFragment();
        Bundle bundle=new Bundle();
        bundle.putString("selectedABI",selectedAbi);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // The cast throws ClassCastException if the presenter built from the annotation does not
        // implement the actions contract.
        this.actionsListener= (MulticloneListContract.ActionsListener) presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the arguments hold the selection; after recreation the saved bundle
        // wins, so a tap made before a rotation is kept rather than reset to the initial value.
        if(savedInstanceState==null){
            if(getArguments()!=null){
                selectedAbi=getArguments().getString("selectedABI",null);
            }
        }else{
            selectedAbi=savedInstanceState.getString("selectedABI",null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_multiclone,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView= (RecyclerView) view.findViewById(R.id.multiclone_list);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the latest value, including taps, so onCreate can restore it.
        outState.putString("selectedABI",selectedAbi);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onViewCreated, so recyclerView is already set when the layout manager
        // and adapter are attached here.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);

        // Session ids take precedence, and the list is rebuilt from MulticloneUtils only when the
        // session returns null; an empty but non-null session list gives an empty adapter.
        if(SessionDataManager.getInstance().getSectionIds()!=null){
            abiList=SessionDataManager.getInstance().getSectionIds();
        }else{
            abiList=MulticloneUtils.getAbiList(getContext());
        }

        MulticloneAdapter adapter=new MulticloneAdapter(abiList);
        adapter.setOnItemClickListener(new MulticloneAdapter.OnAbiClickListener() {
            @Override
            public void onItemClick(String cod_abi) {
                // The tap is recorded before the host is notified, so a later onSaveInstanceState
                // keeps it.
                selectedAbi=cod_abi;
                listener.onAbiSelected(cod_abi);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.divider_white)));


        // Applies a restored or initial selection once the adapter exists; null leaves every row
        // unselected.
        if(selectedAbi!=null){
            adapter.selectByValue(selectedAbi);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing at attach time lets the click handler forward selections without a type check.
        if (context instanceof Callback) {
            listener = (Callback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement Callback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the activity reference once the fragment is detached.
        listener = null;
    }

    /**
     * Left empty, so loading changes nothing on screen.
     */
    @Override
    public void setLoading(boolean loading) {

    }

    /**
     * Each of these callbacks dereferences getActivity(), so it needs the fragment to be attached
     * when it is called.
     */
    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(),getContext());
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(),getActivity());
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(),getActivity());
    }
}
