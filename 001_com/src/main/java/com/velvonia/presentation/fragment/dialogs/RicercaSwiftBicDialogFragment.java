/*
 * Runs the first step of a BIC/SWIFT search: a slide-up dialog lists countries with search inputs
 * and passes valid searches to the presenter. The factory stores the countries and the calling
 * fragment as arguments and target. onCreate reads the countries, onViewCreated binds the views
 * and records the Tealium step, and onActivityCreated casts the target to Callback and wires the
 * search listener. Presenter results come back through the View methods. showBicList opens a
 * result dialog whose selection returns through onBicSwiftSelected to the caller.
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.bonifico.RicercaSwiftBicContracts;
import com.velvonia.applogic.presenters.bonifico.RicercaBicSwiftPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperDialogFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.checkBicSwift.ResponseSearchBicSwiftPayload;
import com.velvonia.model.networking.services.getcountries.Country;
import com.velvonia.presentation.adapter.RicercaBicSwiftAdapter;
import com.velvonia.presentation.views.ErrorView;

import java.util.ArrayList;
import java.util.List;

/**
 * questa classe è la classe centrale di ricerca Bic Swift.
 */
@WithPresenter(
        presenterClass = RicercaBicSwiftPresenter.class
)
public class RicercaSwiftBicDialogFragment extends PresenterHelperDialogFragment
		implements RicercaSwiftBicContracts.View,
		RicercaSwiftBicShowResultDialogFragment.Callback {

	public static final String TAG = RicercaSwiftBicDialogFragment.class.getSimpleName();

	private TextView titleView;

	private ImageButton closeButton;

	private RecyclerView recyclerView;

	private RicercaBicSwiftAdapter adapter;

	private View progressView;

	private ArrayList<Country> countries;

	/**
	 * Set by onPresenterReady and used when the adapter's search is tapped.
	 */
	private RicercaSwiftBicContracts.ActionsListener actionsListener;

	private Callback callback;

	private ErrorView errorView;

	/**
	 * Countries travel in the arguments under COUNTRIES_LIST, and the caller becomes the target
	 * fragment. The caller must implement Callback, or the cast in onActivityCreated throws
	 * ClassCastException.
	 */
	public static RicercaSwiftBicDialogFragment newInstance(Fragment callback, ArrayList<Country> countries) {
		RicercaSwiftBicDialogFragment fragment = new RicercaSwiftBicDialogFragment();

		Bundle args = new Bundle();
		args.putParcelableArrayList("COUNTRIES_LIST", countries);
		fragment.setArguments(args);
		fragment.setTargetFragment(callback, 0);

		return fragment;
	}

	@Override
	protected void onPresenterReady(Presenter presenter) {
		// The presenter named in @WithPresenter must implement ActionsListener, or this cast
		// throws.
		actionsListener = (RicercaSwiftBicContracts.ActionsListener) presenter;
	}


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme_Dialog_SlideUpAnimation);

		// This key must match the one written by newInstance and by the prelogin subclass's
		// factory.
		countries = getArguments().getParcelableArrayList("COUNTRIES_LIST");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_fragment_ricerca_swift_bic, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		attachTealiumFeatures();
		closeButton = (ImageButton) view.findViewById(R.id.close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		titleView = (TextView) view.findViewById(R.id.dialog_title);

		recyclerView = (RecyclerView) view.findViewById(R.id.bic_swift_list);

		progressView = view.findViewById(R.id.bic_swift_indeterminate_progress);

		errorView = (ErrorView) view.findViewById(R.id.error_view);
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
		adapter = new RicercaBicSwiftAdapter(countries);
		recyclerView.setAdapter(adapter);

		adapter.setOnSearchClickListener(new RicercaBicSwiftAdapter.OnSearchClickListener() {
			@Override
			public void onSearch(View view, String bankName, String city, String countryCode) {

				// The error view is refreshed, then validated, and the search runs only when
				// validation passes. Bank name and country code are trimmed, while city is passed
				// as typed.
				errorView.refresh();

				if (errorView.validate(true)) {
					actionsListener.searchBic(view.getContext(), bankName.trim(), countryCode.trim(), city);
				}
			}
		});
	}

	/**
	 * Called by the result dialog. It forwards the choice to the caller and then closes this
	 * search dialog too, so one selection ends both dialogs.
	 */
	@Override
	public void onBicSwiftSelected(ResponseSearchBicSwiftPayload.BicSwift bicSwift) {
		callback.onBicSwiftSelected(bicSwift);
		dismiss();
	}

	@Override
	public void showBicList(List<ResponseSearchBicSwiftPayload.BicSwift> bicSwiftList) {
		// The results are copied into an ArrayList to fit the result dialog's arguments. This
		// fragment is its target, so a pick comes back to onBicSwiftSelected.
		RicercaSwiftBicShowResultDialogFragment.newInstance(this, new ArrayList<>(bicSwiftList))
				.show(getActivity().getSupportFragmentManager(), null);
	}

	@Override
	public void setLoading(boolean pullToRefresh) {

	}

	@Override
	public void showLoading() {
		// The progress view is hidden again only by showEmptyState.
		progressView.setVisibility(View.VISIBLE);
	}

	/**
	 * This and the next three callbacks show DialogUtils dialogs rather than changing views: a
	 * generic error message here, then session deleted, update app and block app.
	 */
	@Override
	public void hideLoading() {
		DialogUtils.showMessageDialog(getFragmentManager(), getContext(),
				getString(R.string.generic_error_message));
	}

	@Override
	public void showRetry() {
		DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
	}

	@Override
	public void hideProgress43() {
		DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
	}

	@Override
	public void showContent() {
		DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
	}

	@Override
	public void showEmptyState() {
		progressView.setVisibility(View.GONE);
	}

	public interface Callback {

		void onBicSwiftSelected(ResponseSearchBicSwiftPayload.BicSwift bicSwift);
	}

}
