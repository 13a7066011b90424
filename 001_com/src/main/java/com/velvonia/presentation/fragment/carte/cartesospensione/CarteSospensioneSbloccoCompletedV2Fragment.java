/*
 * Shows the result screen at the end of a card suspend/unblock flow. The two maps handed to
 * newInstance are stored in the fragment arguments and restored in onCreate. They are card info
 * keyed by card number, and the per-card outcome string keyed by the same card number. The overall
 * outcome is OK when at least one card reports "OK". That outcome drives the host flow options,
 * tracking, the commercial-messages context, the icon and message, and the archive recap link. The
 * host activity must be both an AbstractCardFluxActivity and an AppCompatActivity, because both
 * casts are unchecked.
 */
package com.velvonia.presentation.fragment.carte.cartesospensione;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.ArchiveUtils;
import com.velvonia.applogic.utils.ExternalIntentUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.messaggiCommerciali.RTDMContextData;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.views.MessaggiCommercialiView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CarteSospensioneSbloccoCompletedV2Fragment extends Fragment
{
	public static final String TAG = CarteSospensioneSbloccoCompletedV2Fragment.class.getSimpleName();

	private ImageView 									esitoIcon;
	private TextView 									esitoText;
	private View 										puntiDenunciaButton;
	private View 										situazioneButton;
	private TextView 									recapText;
	private String 										archiveText;
	private SpannableString 							recapSpannable;
	private String 										archiveArgument;

	private Map<String, InfoCartaOutput> 				cardInfoMap;
	private Map<String, String> 						operationDetails;

	/**
	 * Both maps must be Serializable implementations, or the casts throw ClassCastException. Every
	 * key of operationDetails whose value is "OK" must also be a key of cardInfoMap.
	 */
	public static CarteSospensioneSbloccoCompletedV2Fragment newInstance(Map<String, InfoCartaOutput> cardInfoMap,
																		 Map<String, String> operationDetails)
	{
		CarteSospensioneSbloccoCompletedV2Fragment fragment = new CarteSospensioneSbloccoCompletedV2Fragment();

		Bundle args = new Bundle();
		args.putSerializable("KEY_INFO_CARTA_MAP", (Serializable) cardInfoMap);
		args.putSerializable("KEY_OP_DETAIL", (Serializable) operationDetails);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		// The arguments are always set by newInstance, so a fragment built through the bare
		// constructor fails here with a NullPointerException.
		cardInfoMap = (Map<String, InfoCartaOutput>) getArguments().getSerializable("KEY_INFO_CARTA_MAP");
		operationDetails = (Map<String, String>) getArguments().getSerializable("KEY_OP_DETAIL");
		// Stays empty for the whole screen and is passed to both the recap format and
		// ArchiveUtils.
		archiveArgument = "";
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_carte_sospensione_sblocco_completed_v2,
			container,
			false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		esitoIcon = view.findViewById(R.id.icon_esito);
		esitoText = view.findViewById(R.id.operazione_completata_textView);
		puntiDenunciaButton = view.findViewById(R.id.btn_punti_denuncia);
		situazioneButton = view.findViewById(R.id.btn_la_mia_situazione);
		recapText = view.findViewById(R.id.tv_messaggio_riepilogo);

		MessaggiCommercialiView messaggiCommercialiView = view.findViewById(R.id.messaggi_commerciali_webview);
		// The layout may not contain this view, so the commercial context is set only when it
		// exists.
		if (messaggiCommercialiView != null)
		{
			final RTDMContextData contextData = new RTDMContextData();
			// Uses the same rule as showEsito, so the messages context and the shown outcome
			// always agree.
			final String esi = hasOkOutcome() ? "OK" : "KO";
			LogUtils.logInfo(TAG, "setting ContextData for Esito " + esi);
			contextData.setESITO(esi);
			messaggiCommercialiView.setContextData(contextData);
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Tells the hosting flow activity the final overall outcome.
		AbstractCardFluxActivity.class.cast(getActivity()).setFlowOptions(true, hasOkOutcome());

		// Setup toolbar
		Toolbar toolbar = getView().findViewById(R.id.toolbar);
		setupToolbar(toolbar);

		//Analytics Tealium
		TealiumUtils tealiumUtils = new TealiumUtils(getContext());
		// The tracking step label depends on the overall outcome.
		String esito = hasOkOutcome() ? getString(R.string.card_tracciamenti_sospensione_sblocco_step_esito_positivo) :
			getString(R.string.card_tracciamenti_sospensione_sblocco_step_esito_negativo);
		tealiumUtils.attachTealiumFeatures(getString(R.string.card_tracciamenti_funzionalita_name),
			getString(R.string.card_tracciamenti_sospensione_sblocco_flusso_name),
			esito);

		situazioneButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				goToHome();
			}
		});

		puntiDenunciaButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openPuntiDenuncia();
			}
		});

		showEsito(hasOkOutcome());
	}

	private void showEsito(boolean esito)
	{
		if (esito)
		{
			esitoIcon.setImageResource(R.drawable.esito_positivo);

			String message = getResources().getString(R.string.card_sospensione_sblocco_completed_v2_ok);

			//get the list of the card numbers
			List<String> keyList = new ArrayList<>(operationDetails.keySet());
			//use the list of esiti of the operation map to check if operations ended OK
			//if it's the case add the message with the number of the card that correspond to the OK esito
			//each OK esito index is the same index of cardNumber in list keyList
			int i = 0;
			// i increments for every entry, including null or empty outcomes, so it stays aligned
			// with keyList. Example: {A:"KO", B:"OK"} gives i=1 at B, and keyList.get(1) is B.
			for (String op : operationDetails.values())
			{
				if (op != null && !op.isEmpty())
				{
					if (op.equalsIgnoreCase("OK"))
					{
						// A card whose state is "ZL" gets the unblocked wording, and any other
						// state gets the suspended wording. cardInfoMap must hold a non-null entry
						// with a non-null state for every OK key.
						boolean isCardBlocked = (cardInfoMap.get(keyList.get(i)).getStato()).equalsIgnoreCase("ZL");
						String cardNumber = StringUtils.formatCardNumber(keyList.get(i), cardInfoMap.get(keyList.get(i)).getStato());
						if (isCardBlocked)
						{
							// Each OK card appends one formatted line to the base OK message, so
							// two OK cards produce two appended lines.
							message += String.format(getResources().getString(R.string.card_sospensione_sblocco_completed_v2_sbloccata), cardNumber);
						}
						else
						{
							message += String.format(getResources().getString(R.string.card_sospensione_sblocco_completed_v2_sospesa), cardNumber);
						}
					}
				}
				i++;
			}
			esitoText.setText(message);
		}
		else
		{
			// The KO branch is reached only when no card reports "OK", including when the map is
			// empty.
			esitoIcon.setImageResource(R.drawable.icon_esito_negativo);
			esitoText.setText(R.string.card_sospensione_sblocco_completed_v2_ko);
		}

		if (esito)
		{
			final String actionArchive = "ARCHIVIO";
			// The format receives the empty archiveArgument and the action word "ARCHIVIO".
			final String text = String.format(getString(R.string.card_label_recap_archive_completed), archiveArgument, actionArchive);
			// The resource holds literal <br /> markers, which become newlines because the text is
			// set as a spannable, not as HTML.
			archiveText = text.replaceAll("<br />", "\n") + " ";
			recapSpannable = ArchiveUtils.createArchiveClickableText(TAG, getActivity(), archiveText, archiveArgument);

			// Without LinkMovementMethod, the clickable spans built by ArchiveUtils would not
			// react to taps.
			recapText.setMovementMethod(LinkMovementMethod.getInstance());
			recapText.setText(recapSpannable);
		}
		else
		{
			// GONE removes the recap from the layout, so it reserves no space on a KO outcome.
			recapText.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns true at the first value equal to "OK", ignoring case. Null and empty values are
	 * skipped, and an empty map yields false.
	 */
	private boolean hasOkOutcome()
	{
		boolean esito = false;
		for (String op : operationDetails.values())
		{
			if (op != null && !op.isEmpty())
			{
				if (op.equalsIgnoreCase("OK"))
				{
					esito = true;
					break;
				}
			}
		}
		return esito;
	}

	/**
	 * Takes the title from the host activity and sets a green background. It installs the toolbar
	 * as the support action bar with the default title hidden, so only the custom title view
	 * shows. Cancel and the back arrow are hidden, and the confirm button becomes a close button
	 * that calls goBack.
	 */
	public void setupToolbar(Toolbar toolbar)
	{
		//title
		TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
		toolbarTitle.setText(AbstractCardFluxActivity.class.cast(getActivity()).getScreenTitle());

		//background
		toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));
		((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

		//cancel button
		View toolbarCancelButton = toolbar.findViewById(R.id.toolbar_cancel_button);
		toolbarCancelButton.setVisibility(View.GONE);

		//confirm button
		TextView confirmButton = toolbar.findViewById(R.id.toolbar_confirm_button);
		confirmButton.setText(R.string.chiudi_finale);
		confirmButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				goBack();
			}
		});

		//back arrow
		View toolbarArrow = toolbar.findViewById(R.id.toolbar_back_arrow);
		toolbarArrow.setVisibility(View.GONE);
	}

	private void openPuntiDenuncia()
	{
		// Opens a maps search with the query text taken from resources.
		ExternalIntentUtils.openMapsSearch(getActivity(), getString(R.string.carte_punti_denuncia_search_field));
	}

	private void goBack()
	{
		// Closing delegates to the activity's own back handling, so the flow exits the way the
		// back key would.
		getActivity().onBackPressed();
	}

	private void goToHome()
	{
		Intent intent = new Intent(getActivity(), HomeActivity.class);
		// CLEAR_TOP finishes any activities above an existing HomeActivity in the task and brings
		// that instance to the front.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
