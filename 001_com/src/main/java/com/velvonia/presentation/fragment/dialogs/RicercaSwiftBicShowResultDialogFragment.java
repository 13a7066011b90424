/*
 * Runs the second step of the BIC/SWIFT search: it lists the found results and returns the one
 * tapped. The factory stores the results and the caller in arguments and target. onCreate reads
 * the results back, and onViewCreated records the Tealium step and sets the toolbar.
 * onActivityCreated binds the list and sends item clicks to the target's Callback before
 * dismissing. The toolbar's back arrow dismisses without a choice.
 */
package com.velvonia.presentation.fragment.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.checkBicSwift.ResponseSearchBicSwiftPayload;
import com.velvonia.presentation.adapter.ShowResultsBicSwiftAdapter;

import java.util.ArrayList;

public class RicercaSwiftBicShowResultDialogFragment extends DialogFragment {

	public static final String TAG = RicercaSwiftBicShowResultDialogFragment.class.getSimpleName();

	private ArrayList<ResponseSearchBicSwiftPayload.BicSwift> results;

	private RecyclerView recyclerView;

	private ShowResultsBicSwiftAdapter adapter;

	private Callback callback;

	/**
	 * Results go into the arguments under RESULT_LIST, and the caller becomes the target fragment.
	 * The caller must implement Callback for the cast in onActivityCreated.
	 */
	public static RicercaSwiftBicShowResultDialogFragment newInstance(Fragment callback,
	                                                                  ArrayList<ResponseSearchBicSwiftPayload.BicSwift> bicSwiftList) {
		RicercaSwiftBicShowResultDialogFragment fragment = new RicercaSwiftBicShowResultDialogFragment();

		Bundle args = new Bundle();
		args.putParcelableArrayList("RESULT_LIST", bicSwiftList);
		fragment.setArguments(args);
		fragment.setTargetFragment(callback, 0);

		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme_Dialog_SlideUpAnimation);

		// This key must match the one newInstance writes.
		results = getArguments().getParcelableArrayList("RESULT_LIST");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_fragment_ricerca_show_result_swift_bic, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		attachTealiumFeatures();
		recyclerView = (RecyclerView) view.findViewById(R.id.bic_swift_list);
		setupToolbar(view);
	}

	protected void attachTealiumFeatures(){
		TealiumUtils tealiumUtils = new TealiumUtils(getContext());
		tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bonifico), getString(R.string.tealium_flusso_name_bonifico), getString(R.string.tealium_step_name_bic_swift_search));
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		callback = (Callback) getTargetFragment();

		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		adapter = new ShowResultsBicSwiftAdapter(results);
		recyclerView.setAdapter(adapter);

		adapter.setOnItemClickListener(new ShowResultsBicSwiftAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// position indexes results directly, so adapter rows must match the list it was
				// built from one-to-one. The caller receives the item before this dialog closes.
				callback.onBicSwiftSelected(results.get(position));
				dismiss();
			}
		});
	}

	/**
	 * Hides cancel and confirm and turns the back arrow into a dismiss button. Each view is
	 * null-checked, so layouts without them still work.
	 */
	private void setupToolbar(View view) {
		TextView mToolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
		mToolbarTitle.setText(getString(R.string.search_bic_switf));

		View cancelIcon = view.findViewById(R.id.toolbar_cancel_button);
		if (cancelIcon != null)
			cancelIcon.setVisibility(View.GONE);

		View confirmIcon = view.findViewById(R.id.toolbar_confirm_button);
		if (confirmIcon != null)
			confirmIcon.setVisibility(View.GONE);

		View backArrowIcon = view.findViewById(R.id.toolbar_back_arrow);
		if (backArrowIcon != null) {
			backArrowIcon.setVisibility(View.VISIBLE);
			backArrowIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	public interface Callback {

		void onBicSwiftSelected(ResponseSearchBicSwiftPayload.BicSwift bicSwift);
	}

}
