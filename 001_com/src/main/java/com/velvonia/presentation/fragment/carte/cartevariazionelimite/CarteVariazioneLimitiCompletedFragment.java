/*
 * Shows the final result screen of a card-limit change flow, picking success or failure from a
 * boolean passed in the fragment arguments. newInstance packs the screen label, the outcome flag
 * and an RTDMInfo into the arguments. onCreate reads the flag, onViewCreated binds the views and
 * feeds the commercial-messages view, and onActivityCreated then configures the host activity,
 * toolbar, buttons and Tealium tracking. That order matters because setupButtons and setupToolbar
 * use views that onViewCreated has already bound. Two exits are offered: the back button restarts
 * HomeActivity, and the toolbar close button goes through the activity's back handling.
 */
package com.velvonia.presentation.fragment.carte.cartevariazionelimite;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.messaggiCommerciali.MessaggiCommercialiConstants;
import com.velvonia.model.networking.services.messaggiCommerciali.RTDMContextData;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.views.MessaggiCommercialiView;

import java.io.Serializable;
import java.math.BigDecimal;

public class CarteVariazioneLimitiCompletedFragment extends Fragment {

	public static final String TAG = CarteVariazioneLimitiCompletedFragment.class.getSimpleName();

	/**
	 * Bundle keys shared by newInstance, which writes them, and the lifecycle methods, which read
	 * them back.
	 */
	private static final String KEY_OP_DETAIL = "KEY_OP_DETAIL";
	private static final String KEY_IS_RESPONSE_OK = "KEY_IS_RESPONSE_OK";
	private static final String KEY_RTDM_INFO = "KEY_RTDM_INFO";

	private View backButton;
	/**
	 * Read once in onCreate; it chooses the icon, text and archive link, the tracking label and
	 * the flag passed to setFlowOptions.
	 */
	private boolean isResponseOk;

	private String archiveMessage;
	private SpannableString archiveSpannable;
	private TextView archiveLabel;
	/**
	 * Set in onCreate and passed unchanged to ArchiveUtils when the archive link is built.
	 */
	private String archiveExtra;
	private TextView operationCompletedTextView;
	private ImageView outcomeIcon;

	/**
	 * Values go into the arguments Bundle rather than fields, so the framework restores them if
	 * the fragment is recreated. rtdmInfo must not be null whenever the layout contains the
	 * commercial-messages view, because onViewCreated dereferences it without a check.
	 */
	public static CarteVariazioneLimitiCompletedFragment newInstance(String scrollviewBigLabelCompleted, boolean isResponseOk, RTDMInfo rtdmInfo) {
		CarteVariazioneLimitiCompletedFragment instance = new CarteVariazioneLimitiCompletedFragment();
		Bundle args = new Bundle();
		args.putString(KEY_OP_DETAIL, scrollviewBigLabelCompleted);
		args.putBoolean(KEY_IS_RESPONSE_OK, isResponseOk);
		args.putSerializable(KEY_RTDM_INFO, rtdmInfo);
		instance.setArguments(args);
		return instance;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Assumes the fragment was built through newInstance; otherwise getArguments returns null
		// and this line throws.
		this.isResponseOk = getArguments().getBoolean(KEY_IS_RESPONSE_OK);
		archiveExtra = "";
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_carte_variazione_limiti_completed, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.backButton = view.findViewById(R.id.back_to_la_mia_situazione);
		operationCompletedTextView = (TextView) view.findViewById(R.id.operazione_completata_textView);
		this.archiveLabel = (TextView) view.findViewById(R.id.riepilogo_carte_variazione_archive_label);
		this.outcomeIcon = (ImageView) view.findViewById(R.id.icon_esito);
		MessaggiCommercialiView messaggiCommercialiView = (MessaggiCommercialiView) view.findViewById(R.id.messaggi_commerciali_webview);
		// The commercial-messages view is looked up by id and may be missing from the layout; in
		// that case the RTDM argument is never read.
		if(messaggiCommercialiView != null) {
			RTDMInfo info = (RTDMInfo) getArguments().getSerializable(KEY_RTDM_INFO);
			RTDMContextData contextData = new RTDMContextData();
			// Only the outcome string goes into the context data, and the activation code is
			// passed next to it.
			contextData.setESITO(info.getEsito());
			messaggiCommercialiView.setContextData(contextData, info.getActivationCode());
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast throws ClassCastException if the host is not an AbstractCardFluxActivity; the
		// outcome flag is passed as the second option.
		AbstractCardFluxActivity.class.cast(getActivity()).setFlowOptions(true, isResponseOk);

		// getView is non-null here because onActivityCreated runs after onCreateView has returned
		// the inflated layout.
		Toolbar toolBar = (Toolbar) getView().findViewById(R.id.toolbar);
		setupToolbar(toolBar);

		setupButtons();

		/*
		* Tracciamento Tealium
		* */
		TealiumUtils tealiumUtils = new TealiumUtils(getContext());
		// Picks the positive or negative tracking label from the same flag that drives the UI, so
		// what is tracked matches what is shown.
		String esito = isResponseOk ? getString(R.string.card_tracciamenti_variazione_limiti_step_esito_positivo) : getString(R.string.card_tracciamenti_variazione_limiti_step_esito_negativo);
		tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_carte), getString(R.string.tealium_flusso_name_variazione_limiti_utilizzo), esito);
	}

	private void setupButtons() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navigateToHome();
			}
		});

		if(isResponseOk) {
			outcomeIcon.setImageResource(R.drawable.esito_positivo);

			// The string resource is a format pattern whose placeholder is filled with the literal
			// "ARCHIVIO".
			archiveMessage = String.format(getString(R.string.jiffy_complete_transaction_archivie_message), "ARCHIVIO");
			// HTML line breaks in the resource are turned into real newlines, since the text is
			// set as a plain spannable and not parsed as HTML; a trailing space is then appended.
			archiveMessage = archiveMessage.replaceAll("<br />", "\n") + " ";

			archiveSpannable = ArchiveUtils.createArchiveClickableText(TAG, getActivity(), archiveMessage, archiveExtra);

			// Without LinkMovementMethod, the clickable span built by ArchiveUtils would be drawn
			// but would not respond to taps.
			archiveLabel.setMovementMethod(LinkMovementMethod.getInstance());
			archiveLabel.setText(archiveSpannable);
			archiveLabel.setVisibility(View.VISIBLE);
		} else {
			// Only the failure path replaces the completion text; on success the text from the
			// layout stays as it is.
			operationCompletedTextView.setText(getString(R.string.card_variazione_limiti_completed_label_1_ko));
			archiveLabel.setVisibility(View.GONE);
			outcomeIcon.setImageResource(R.drawable.icon_esito_negativo);
		}
	}

	public void setupToolbar(Toolbar toolBar) {
		// The title comes from the host activity, so the same fragment shows whatever title the
		// current card flow provides.
		TextView toolbarTitle = (TextView) toolBar.findViewById(R.id.toolbar_title);
		toolbarTitle.setText(AbstractCardFluxActivity.class.cast(getActivity()).getScreenTitle());
		// A colour resource is used as the background; ContextCompat.getDrawable returns it as a
		// solid colour drawable.
		toolBar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));
		((AppCompatActivity) getActivity()).setSupportActionBar(toolBar);
		((AppCompatActivity) this.getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
		// The cancel button and, further down, the back arrow are hidden, so the confirm button,
		// relabelled as close, is the only toolbar action left.
		toolBar.findViewById(R.id.toolbar_cancel_button).setVisibility(View.GONE);
		TextView chiudiButton = (TextView) toolBar.findViewById(R.id.toolbar_confirm_button);
		chiudiButton.setText(R.string.chiudi_finale);
		chiudiButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		toolBar.findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);
	}

	private void navigateToHome() {
		Intent i = new Intent(CarteVariazioneLimitiCompletedFragment.this.getActivity(), HomeActivity.class);
		// With CLEAR_TOP, if HomeActivity is already in the task, the activities above it are
		// finished instead of a second copy being stacked; NEW_TASK is set along with it.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	private void goBack() {
		// Delegates to the activity's back handling, so what closing does depends on the host's
		// back stack and any onBackPressed override.
		CarteVariazioneLimitiCompletedFragment.this.getActivity().onBackPressed();
	}

	//Struttura informazioni necessarie per il recupero dei messaggi commerciali da RTDM
	public static class RTDMInfo implements Serializable {

		//Tipologia dell'activation code
		MessaggiCommercialiConstants.ActivationCode activationCode;
		String esito; //Esito dell'operazione
		/**
		 * Fields are package-private; only activationCode and esito have getters, and those two
		 * are the only ones onViewCreated reads. Every field type is serializable, so the whole
		 * object can travel in the arguments Bundle.
		 */
		String tipologiaCarta;
		BigDecimal limiteCreditoOld;
		BigDecimal limiteCreditoNew;
		String limiteDebitoATMPeriodoValiditaGiornaliero;
		String limiteDebitoPagamentoPeriodoValiditaGiornaliero;
		BigDecimal limiteDebitoATMGiornalieroOld;
		BigDecimal limiteDebitoATMGiornalieroNew;
		BigDecimal limiteDebitoATMMensileOld;
		BigDecimal limiteDebitoATMMensileNew;
		BigDecimal limiteDebitoPagamentoGiornalieroOld;
		BigDecimal limiteDebitoPagamentoGiornalieroNew;
		BigDecimal limiteDebitoPagamentoMensileOld;
		BigDecimal limiteDebitoPagamentoMensileNew;

		/**
		 * Leaves every field null, including activationCode and esito, which onViewCreated reads.
		 */
		public RTDMInfo() {
		}

		/**
		 * Credit-limit variant: sets the old and new credit limit and leaves all debit fields
		 * null. Both full constructors set the same activation code.
		 */
		public RTDMInfo(String esito, String tipologiaCarta,
						BigDecimal limiteCreditoOld, BigDecimal limiteCreditoNew) {
			this.setActivationCode(MessaggiCommercialiConstants.ActivationCode.MOB_TKY_PRDT_GSTN_CRT_LMTUTLZZTEMP);
			this.setEsito(esito);
			this.setTipologiaCarta(tipologiaCarta);
			this.setLimiteCreditoOld(limiteCreditoOld);
			this.setLimiteCreditoNew(limiteCreditoNew);
		}

		/**
		 * Debit-limit variant: sets the ATM and payment limits, each as an old and new pair for
		 * daily and monthly periods, plus the two daily validity-period strings. The credit fields
		 * stay null.
		 */
		public RTDMInfo(String esito, String tipologiaCarta,
						String limiteDebitoATMPeriodoValiditaGiornaliero,
						String limiteDebitoPagamentoPeriodoValiditaGiornaliero,
						BigDecimal limiteDebitoATMGiornalieroOld,
						BigDecimal limiteDebitoATMGiornalieroNew,
						BigDecimal limiteDebitoATMMensileOld,
						BigDecimal limiteDebitoATMMensileNew,
						BigDecimal limiteDebitoPagamentoGiornalieroOld,
						BigDecimal limiteDebitoPagamentoGiornalieroNew,
						BigDecimal limiteDebitoPagamentoMensileOld,
						BigDecimal limiteDebitoPagamentoMensileNew) {
			this.setActivationCode(MessaggiCommercialiConstants.ActivationCode.MOB_TKY_PRDT_GSTN_CRT_LMTUTLZZTEMP);
			this.setEsito(esito);
			this.setTipologiaCarta(tipologiaCarta);
			this.setLimiteDebitoATMPeriodoValiditaGiornaliero(limiteDebitoATMPeriodoValiditaGiornaliero);
			this.setLimiteDebitoPagamentoPeriodoValiditaGiornaliero(limiteDebitoPagamentoPeriodoValiditaGiornaliero);
			this.setLimiteDebitoATMGiornalieroOld(limiteDebitoATMGiornalieroOld);
			this.setLimiteDebitoATMGiornalieroNew(limiteDebitoATMGiornalieroNew);
			this.setLimiteDebitoATMMensileOld(limiteDebitoATMMensileOld);
			this.setLimiteDebitoATMMensileNew(limiteDebitoATMMensileNew);
			this.setLimiteDebitoPagamentoGiornalieroOld(limiteDebitoPagamentoGiornalieroOld);
			this.setLimiteDebitoPagamentoGiornalieroNew(limiteDebitoPagamentoGiornalieroNew);
			this.setLimiteDebitoPagamentoMensileOld(limiteDebitoPagamentoMensileOld);
			this.setLimiteDebitoPagamentoMensileNew(limiteDebitoPagamentoMensileNew);
		}

		public MessaggiCommercialiConstants.ActivationCode getActivationCode() {
			return activationCode;
		}

		public void setActivationCode(MessaggiCommercialiConstants.ActivationCode activationCode) {
			this.activationCode = activationCode;
		}

		/**
		 * The NonNull annotation is only a hint; the value is whatever a constructor or setEsito
		 * stored, and the no-arg constructor leaves it null.
		 */
		@NonNull
		public String getEsito() {
			return esito;
		}

		public void setEsito(String esito) {
			this.esito = esito;
		}

		public void setTipologiaCarta(String tipologiaCarta) {
			this.tipologiaCarta = tipologiaCarta;
		}

		public void setLimiteCreditoOld(BigDecimal limiteCreditoOld) {
			this.limiteCreditoOld = limiteCreditoOld;
		}

		public void setLimiteCreditoNew(BigDecimal limiteCreditoNew) {
			this.limiteCreditoNew = limiteCreditoNew;
		}

		public void setLimiteDebitoATMPeriodoValiditaGiornaliero(String limiteDebitoATMPeriodoValiditaGiornaliero) {
			this.limiteDebitoATMPeriodoValiditaGiornaliero = limiteDebitoATMPeriodoValiditaGiornaliero;
		}

		public void setLimiteDebitoPagamentoPeriodoValiditaGiornaliero(String limiteDebitoPagamentoPeriodoValiditaGiornaliero) {
			this.limiteDebitoPagamentoPeriodoValiditaGiornaliero = limiteDebitoPagamentoPeriodoValiditaGiornaliero;
		}

		public void setLimiteDebitoATMGiornalieroOld(BigDecimal limiteDebitoATMGiornalieroOld) {
			this.limiteDebitoATMGiornalieroOld = limiteDebitoATMGiornalieroOld;
		}

		public void setLimiteDebitoATMGiornalieroNew(BigDecimal limiteDebitoATMGiornalieroNew) {
			this.limiteDebitoATMGiornalieroNew = limiteDebitoATMGiornalieroNew;
		}

		public void setLimiteDebitoATMMensileOld(BigDecimal limiteDebitoATMMensileOld) {
			this.limiteDebitoATMMensileOld = limiteDebitoATMMensileOld;
		}

		public void setLimiteDebitoATMMensileNew(BigDecimal limiteDebitoATMMensileNew) {
			this.limiteDebitoATMMensileNew = limiteDebitoATMMensileNew;
		}

		public void setLimiteDebitoPagamentoGiornalieroOld(BigDecimal limiteDebitoPagamentoGiornalieroOld) {
			this.limiteDebitoPagamentoGiornalieroOld = limiteDebitoPagamentoGiornalieroOld;
		}

		public void setLimiteDebitoPagamentoGiornalieroNew(BigDecimal limiteDebitoPagamentoGiornalieroNew) {
			this.limiteDebitoPagamentoGiornalieroNew = limiteDebitoPagamentoGiornalieroNew;
		}

		public void setLimiteDebitoPagamentoMensileOld(BigDecimal limiteDebitoPagamentoMensileOld) {
			this.limiteDebitoPagamentoMensileOld = limiteDebitoPagamentoMensileOld;
		}

		public void setLimiteDebitoPagamentoMensileNew(BigDecimal limiteDebitoPagamentoMensileNew) {
			this.limiteDebitoPagamentoMensileNew = limiteDebitoPagamentoMensileNew;
		}
	}
}
