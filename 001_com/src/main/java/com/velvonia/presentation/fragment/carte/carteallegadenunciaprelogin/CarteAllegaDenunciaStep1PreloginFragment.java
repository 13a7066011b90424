/*
 * Runs the card-selection step of the pre-login flow for attaching a report to cards. The card
 * list and the info map from the arguments feed a RecyclerView adapter. The toolbar confirm button
 * asks the adapter to collect the checked cards, and the adapter answers through onCardsSelected
 * with two lists and an access token. That callback keeps only the selected cards, stores the
 * token on the hosting activity and pushes the camera step. The presenter reaches this fragment
 * through the View contract: a card-block response is passed to the adapter, and the other
 * callbacks show dialogs or redirect to the splash screen.
 */
package com.velvonia.presentation.fragment.carte.carteallegadenunciaprelogin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.carteprelogin.CarteAllegaDenunciaPreloginContracts;
import com.velvonia.applogic.presenters.carteprelogin.CarteAllegaDenunciaPreloginPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ExternalIntentUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.activity.carteprelogin.CarteAllegaDenunciaPreloginActivity;
import com.velvonia.presentation.adapter.CarteAllegaDenunciaPreloginAdapter;
import com.velvonia.presentation.fragment.carte.carteallegadenuncia.CarteAllegaDenunciaStep2CameraFragment;
import com.velvonia.presentation.fragment.dialogs.CalendarPickerDialogFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The presenter named here drives the View callbacks below; no code in this class creates or calls
 * it.
 */
@WithPresenter(value = CarteAllegaDenunciaPreloginPresenter.class)
public class CarteAllegaDenunciaStep1PreloginFragment extends Fragment implements
		CarteAllegaDenunciaPreloginContracts.View,
		CalendarPickerDialogFragment.DatePickerDialogListener {

	public static final String TAG = CarteAllegaDenunciaStep1PreloginFragment.class
			.getSimpleName();

	private List<CarteDetail> cardDetailList;
	private Map<String, InfoCartaOutput> infoCartaMap;

	private RecyclerView recyclerView;
	private CarteAllegaDenunciaPreloginAdapter adapter;

	/**
	 * Both arguments are cast to Serializable, so any list or map that does not implement it
	 * (ArrayList and HashMap do) fails here with a ClassCastException. The bundle keys must stay
	 * identical to the ones read back in onCreate.
	 */
	public static CarteAllegaDenunciaStep1PreloginFragment newInstance(
			List<CarteDetail> cardDetailList,
			Map<String, InfoCartaOutput> infoCartaMap) {

		CarteAllegaDenunciaStep1PreloginFragment instance = new CarteAllegaDenunciaStep1PreloginFragment();
		Bundle arguments = new Bundle();
		arguments.putSerializable("KEY_CARD_DETAIL_LIST",
				(Serializable) cardDetailList);
		arguments.putSerializable("KEY_INFO_CARTA_MAP",
				(Serializable) infoCartaMap);
		instance.setArguments(arguments);
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is non-null only when the fragment was built by newInstance; the casts
		// are unchecked and rely on newInstance having stored exactly these types.
		cardDetailList = (List<CarteDetail>) getArguments().getSerializable("KEY_CARD_DETAIL_LIST");
		infoCartaMap = (Map<String, InfoCartaOutput>) getArguments().getSerializable("KEY_INFO_CARTA_MAP");

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_carte_allega_denuncia_prelogin, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupTealium();
		// The RecyclerView is only looked up here; its layout manager and adapter are attached in
		// onActivityCreated, which runs after this method.
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_list);
	}

	protected void setupTealium() {
		TealiumUtils tealiumUtils = new TealiumUtils(this.getContext());
		String funzionalitaName = getString(R.string.tealium_funzionalita_name_carte_prelogin);
		String flussoName = getString(R.string.tealium_flusso_name_allega_denuncia);
		String stepName = getString(R.string.tealium_step_name_carte_seleziona);
		tealiumUtils.attachTealiumFeatures(funzionalitaName, flussoName, stepName);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setupToolbar((Toolbar) getView().findViewById(R.id.toolbar));

		// adapter stays null until this point, which is why confirmSelection and the date
		// callbacks check it before using it.
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		adapter = new CarteAllegaDenunciaPreloginAdapter(getActivity(), cardDetailList, infoCartaMap, this);
		recyclerView.setAdapter(adapter);
		recyclerView.setFocusable(false);

		// The adapter calls this listener after collectCheckedCards, passing the checked cards
		// split into the cardsSmarrite and cardsRubate lists, plus the token to carry to the next
		// step.
		adapter.setListener(new CarteAllegaDenunciaPreloginAdapter.CarteAllegaDenunciaPreloginAdapterListener() {
			@Override
			public void onCardsSelected(List<CarteAllegaDenunciaPreloginAdapter.CardModelCheckable> cardsSmarrite, List<CarteAllegaDenunciaPreloginAdapter.CardModelCheckable> cardsRubate, String accessToken) {

				List<CarteDetail> selectedCards = new ArrayList<>();
				Map<String, InfoCartaOutput> selectedCardsInfoMap = new HashMap<>();
				// Cards from cardsSmarrite are added before those from cardsRubate. For example, 2
				// smarrite and 1 rubata give a list of 3 in that order. The map is keyed by PAN,
				// so a PAN appearing twice keeps only the info of its last occurrence, while the
				// list keeps both entries.
				for (CarteAllegaDenunciaPreloginAdapter.CardModelCheckable cardModelChecked : cardsSmarrite) {
					selectedCards.add(cardModelChecked.getDetail());
					selectedCardsInfoMap.put(cardModelChecked.getDetail().getPan(), cardModelChecked.getInfoCarta());
				}
				for (CarteAllegaDenunciaPreloginAdapter.CardModelCheckable cardModelChecked : cardsRubate) {
					selectedCards.add(cardModelChecked.getDetail());
					selectedCardsInfoMap.put(cardModelChecked.getDetail().getPan(), cardModelChecked.getInfoCarta());
				}

				// The token is stored on the activity before the next fragment is pushed. Both
				// casts throw if the host is not a CarteAllegaDenunciaPreloginActivity that is
				// also an AbstractCardFluxActivity.
				CarteAllegaDenunciaPreloginActivity.class.cast(getActivity())
						.setAccessToken(accessToken);

				AbstractCardFluxActivity.class.cast(getActivity())
						.pushFragment(
								CarteAllegaDenunciaStep2CameraFragment.newInstance(selectedCards, selectedCardsInfoMap),
								CarteAllegaDenunciaStep2CameraFragment.TAG
						);
			}
		});

		// This tracking call uses string resources different from those sent in setupTealium from
		// onViewCreated, so two feature sets are attached for this screen.
		new TealiumUtils(this.getContext()).attachTealiumFeatures(getString(R.string.card_prelogin_tracciamenti_funzionalita_name),
				getString(R.string.card_prelogin_tracciamenti_allega_denuncia_flusso_name),
				getString(R.string.card_prelogin_tracciamenti_allega_denuncia_step_seleziona));
	}

	private void setupToolbar(Toolbar toolbar) {
		TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
		toolbarTitle.setText(AbstractCardFluxActivity.class.cast(getActivity()).getScreenTitle());

		Button cancelButton = (Button) toolbar.findViewById(R.id.toolbar_cancel_button);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		cancelButton.setText(R.string.cancel);

		Button confirmButton = (Button) toolbar.findViewById(R.id.toolbar_confirm_button);
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmSelection();
			}
		});
	}

	private void confirmSelection() {
		// Pressing confirm before onActivityCreated has built the adapter does nothing.
		if (adapter != null) {
			adapter.collectCheckedCards();
		}
	}

	@Override
	public void onDateSelected(int requestId, Date date) {
		// The date is forwarded to the adapter with request id 0 whatever requestId was received.
		if (adapter != null) {
			adapter.onDateSelected(0, date);
		}
	}

	@Override
	public void onDateCancelled(int requestId) {
		if (adapter != null) {
			adapter.onDateCancelled(0);
		}
	}

	@Override
	public void setLoading(boolean loading) {
		// Only redirects to the splash screen when a login is persisted; otherwise it has no
		// effect.
		if (SessionDataManager.getInstance().isLoginPersisted()) {
			ExternalIntentUtils.redirectToSplash(getActivity());
		}
	}

	@Override
	public void showContent() {
		// This callback shows the block-app dialog through the activity's support fragment
		// manager.
		DialogUtils.showBlockAppDialog(getActivity()
				.getSupportFragmentManager(), getActivity());
	}


	@Override
	public void showRetry() {
		// With a persisted login the user goes back to the splash screen; without one, the
		// session-deleted dialog is shown.
		if (SessionDataManager.getInstance().isLoginPersisted()) {
			ExternalIntentUtils.redirectToSplash(getActivity());
		} else {
			DialogUtils.showSessionDeletedDialog(getActivity()
					.getSupportFragmentManager(), getContext());
		}
	}

	@Override
	public void hideProgress43() {
		// This callback shows the update-app dialog.
		DialogUtils.showUpdateAppDialog(getActivity()
				.getSupportFragmentManager(), getActivity());
	}

	@Override
	public void showCardBlockError(ErrorGetListCardBlock input) {

	}

	@Override
	public void showCardBlockResponse(ResponseGetListCardBlock input) {
		// Hands the payload's card list to the adapter, so it must arrive after onActivityCreated
		// has created adapter.
		adapter.setCardBlocks(input.getPayload().getListaCarte());
	}

	@Override
	public void onCardBlockUnavailable() {

	}
}
