/*
 * Shows the detail screen for a single loan or credit line, taken from the hosting activity's
 * intent. It also lets the user download PDFs through the system DownloadManager. onCreate
 * resolves the detail object. onCreateView picks the fixed-rate, variable-rate or credit-line
 * layout and fills it, and registers a completion receiver that onDestroyView unregisters. A
 * repayment-plan request goes to the presenter, which calls back showPdfResponse or showPdfError.
 * Both download paths first check the write-storage permission. When it is missing, they record
 * which file is pending in fileInDownload and request it, and startDownload later resumes from
 * that field.
 */
package com.velvonia.presentation.fragment.finanziamenti;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.finanziamenti.DettaglioFinanziamentoContracts;
import com.velvonia.applogic.presenters.finanziamenti.DettaglioFinanziamentoPresenter;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Prestito;
import com.velvonia.model.finanziamenti.FinanziamentiTypes;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.services.dettaglioPrestito.CondizioniEconomichePrestito;
import com.velvonia.model.networking.services.dettaglioPrestito.PrestitoAttiivo;
import com.velvonia.model.networking.services.dettaglioPrestito.PrestitoDettaglio;
import com.velvonia.model.networking.services.dettaglioPrestito.RataPosticipata;
import com.velvonia.model.networking.services.dettaglioPrestito.RataRicontrattualizzata;
import com.velvonia.model.networking.services.generatePdfDettaglioPrestito.ErrorGetPdfDettaglioPrestito;
import com.velvonia.model.networking.services.generatePdfDettaglioPrestito.ResponseGetPdfDettaglioPrestito;
import com.velvonia.model.networking.services.getDocument.response.ResponseGetDocument;
import com.velvonia.model.utils.BigDataHelper;
import com.velvonia.presentation.activity.InformativaFinanziamentiActivity;
import com.velvonia.presentation.adapter.PrestitoAdapter;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.InfoPopup;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.io.File;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The annotation names the presenter class. onPresenterReady receives that presenter and keeps it
 * as the ActionListener used for PDF requests.
 */
@WithPresenter(presenterClass = DettaglioFinanziamentoPresenter.class)
public class DettaglioFinanziamentoFragment extends PresenterHelperFragment implements DettaglioFinanziamentoContracts.View {

  public static final String TAG = DettaglioRataFragment.class.getSimpleName();
  /**
   * Kept from onCreateView so the fill methods can inflate their sub-layout into the
   * layout_container frame.
   */
  LayoutInflater inflater;
  private DettaglioFinanziamentoContracts.ActionListener actionListener;
  /**
   * Set by showPdfResponse and read later by downloadPianoAmmortamento, so a download resumed
   * after a permission prompt still has the payload.
   */
  private ResponseGetPdfDettaglioPrestito pdfResponse;
  private FinanziamentiTypes tipoFinanziamento;
  private PrestitoDettaglio prestitoDettaglio;
  /**
   * Uses the device's default locale and produces day.month.year with dots, for the contract
   * signing date.
   */
  private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
  /**
   * Holds the name of the most recently enqueued file; the completion receiver rebuilds the
   * Downloads path from it.
   */
  private String fileName;
  /**
   * Stores the id of the last DownloadManager enqueue; -1 means none, so no completion broadcast
   * can match before a download starts.
   */
  private long downloadId = -1;
  /**
   * Records which PDF was wanted when a permission request interrupted it; null makes
   * startDownload fall to the fascicolo branch.
   */
  private FILE_IN_DOWNLOAD fileInDownload;

  public DettaglioFinanziamentoFragment() {
  }

  public static DettaglioFinanziamentoFragment newInstance() {
    return new DettaglioFinanziamentoFragment();
  }

  @Override
  protected void onPresenterReady(Presenter presenter) {
    // The cast requires the presenter built from the annotation to implement ActionListener;
    // otherwise this throws ClassCastException.
    actionListener = (DettaglioFinanziamentoContracts.ActionListener) presenter;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    //Tealium - Inizio
    TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
    // Tags this screen for analytics with its feature, flow and step names from string resources
    // before any content is loaded.
    tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_finanziamenti),
        getString(R.string.tealium_flusso_name_informativa_finanziamenti),
        getString(R.string.tealium_step_name_informativa));
    //TEALIUM - Fine

    tipoFinanziamento = (FinanziamentiTypes) getActivity().getIntent().getSerializableExtra("TipoFinanziamento");

    // The extra first holds a key into BigDataHelper; once stored, it holds the detail itself. -1 means no key was passed.
    int idDettaglioPrestito = getActivity().getIntent().getIntExtra("DettaglioPresito", -1);

    try {
      // The same extra can already hold the PrestitoDettaglio object, for example when the
      // activity is recreated after this method stored it, so it is read untyped first.
      Object extraDettaglio = getActivity().getIntent().getExtras() != null ? getActivity().getIntent().getExtras().get("DettaglioPresito") : null;
      // Falls back to BigDataHelper using the int key. Any exception, such as a failed cast, is
      // only logged and leaves prestitoDettaglio null, and onCreateView then fills nothing.
      prestitoDettaglio = extraDettaglio instanceof PrestitoDettaglio ? (PrestitoDettaglio) extraDettaglio
          : (PrestitoDettaglio) BigDataHelper.getInstance().get(idDettaglioPrestito);
      getActivity().getIntent().putExtra("DettaglioPresito", prestitoDettaglio);
    } catch (Exception e) {
      LogUtils.error(TAG, "Error", e);
    }

  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    // This receiver gets every download-complete broadcast; onReceive filters on downloadId.
    // Registration here is paired with the unregistration in onDestroyView.
    if (getActivity() != null)
      getActivity().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    LogUtils.debug(TAG, "onCreateView");

    View retView = inflater.inflate(R.layout.fragment_informativa_finanziamenti_dettaglio_finanziamento, container, false);

    this.inflater = inflater;

    // Both fixed and variable rate use the loan layout, which only adds the spread row for the
    // variable case. Any other or null type, or a null detail, leaves layout_container empty.
    if (tipoFinanziamento == FinanziamentiTypes.PRESTITO_TASSO_FISSO || tipoFinanziamento == FinanziamentiTypes.PRESTITO_TASSO_VARIABILE) {
      if (prestitoDettaglio != null) {
        fillPrestitoViews(retView);
      }

    } else if (tipoFinanziamento == FinanziamentiTypes.LINEA_CREDITO) {
      if (prestitoDettaglio != null) {
        fillLineaCreditoViews(retView);
      }
    }

    return retView;
  }

  /**
   * Fills the credit-line layout and tolerates missing values: a null number becomes empty text. A
   * null duration shows information_not_available, a missing minimum duration shows "0 mesi", and
   * a missing charge day shows "1 del mese".
   */
  private void fillLineaCreditoViews(View retView) {
    FrameLayout frameLayout = (FrameLayout) retView.findViewById(R.id.layout_container);
    inflater.inflate(R.layout.layout_dettaglio_lineacredito, frameLayout, true);

    CondizioniEconomichePrestito condizioniEconomiche = prestitoDettaglio.getCondizioniEconomiche();

    TextView label = (TextView) retView.findViewById(R.id.tv_nome_prestito_label);
    label.setText(String.format("Linea di credito %s", (prestitoDettaglio.getNiknameRapporto() == null ? "" : prestitoDettaglio.getNiknameRapporto())));

    TextView tv = (TextView) retView.findViewById(R.id.tv_numero_prestito_value);
    // Only the last seven characters of the number are shown. For example, a ten-character number
    // gives substring(3, 10), its final seven characters; shorter numbers appear whole.
    if (prestitoDettaglio.getNumero() != null && prestitoDettaglio.getNumero().length() >= 7) {
      tv.setText(prestitoDettaglio.getNumero().substring(prestitoDettaglio.getNumero().length() - 7, prestitoDettaglio.getNumero().length()));
    } else {
      tv.setText(prestitoDettaglio.getNumero() != null ? prestitoDettaglio.getNumero() : "");
    }

    tv = (TextView) retView.findViewById(R.id.tv_intestatario_value);
    tv.setText(prestitoDettaglio.getIntestatario());

    tv = (TextView) retView.findViewById(R.id.tv_duratatotale_value);
    Integer perioditaAmmortamento = prestitoDettaglio.getDurataInMesi();

    if (perioditaAmmortamento != null)
      tv.setText(String.format(Locale.ITALY, "%d mesi", perioditaAmmortamento));
    else
      tv.setText(R.string.information_not_available);

    tv = (TextView) retView.findViewById(R.id.tv_tan_value);
    // A null rate is shown as "0". Otherwise the double's string form, e.g. "5.5", goes through
    // CurrencyUtils.formatAmount, and the format appends a percent sign.
    String tan = prestitoDettaglio.getTan() == null ? "0" : prestitoDettaglio.getTan().doubleValue() + "";
    tv.setText(String.format("%s%%", CurrencyUtils.formatAmount(tan)));

    tv = (TextView) retView.findViewById(R.id.tv_taeg_value);
    String taeg = prestitoDettaglio.getTaeg() == null ? "0" : prestitoDettaglio.getTaeg().doubleValue() + "";
    tv.setText(String.format("%s%%", CurrencyUtils.formatAmount(taeg)));

    tv = (TextView) retView.findViewById(R.id.tv_durata_minima_value);
    // The nested ternary yields "0" both when the economic conditions are absent and when their
    // minimum duration is null.
    tv.setText(String.format("%s mesi", condizioniEconomiche != null ? condizioniEconomiche.getDurataMinima() != null ? condizioniEconomiche.getDurataMinima().toString() : "0" : "0"));

    tv = (TextView) retView.findViewById(R.id.tv_giornoaddebitorate_value);
    tv.setText(String.format("%s del mese", prestitoDettaglio.getGiornoAddebitoRate() != null ? prestitoDettaglio.getGiornoAddebitoRate().toString() : "1"));

    tv = (TextView) retView.findViewById(R.id.tv_conto_value);
    tv.setText(prestitoDettaglio.getContoString() != null ? prestitoDettaglio.getContoString() : "");
    // The account string's spoken form comes from AccessibilityUtils rather than the raw text, so
    // screen readers read it differently from what is displayed.
    tv.setContentDescription(prestitoDettaglio.getContoString() != null ? AccessibilityUtils.toAccessibleText(prestitoDettaglio.getContoString()) : "");

    List<Prestito> listaPrestiti = buildPrestitiList(prestitoDettaglio);

    // The adapter is used only as a row factory. Each row is built with a null convertView and
    // parent and added to a plain LinearLayout, so every active loan becomes its own view in that
    // layout.
    PrestitoAdapter dettaglioFinanziamentoListaRowAdapter = new PrestitoAdapter(getActivity(), listaPrestiti, R.layout.item_finanziamenti_lineacredito_dettaglio);

    LinearLayout containerPrestitoLayout = (LinearLayout)retView.findViewById(R.id.lista_prestiti);
    for(int i = 0; i < dettaglioFinanziamentoListaRowAdapter.getCount(); i++){
      View v = dettaglioFinanziamentoListaRowAdapter.getView(i, null , null);
      containerPrestitoLayout.addView(v);
    }
  }

  /**
   * Converts each active loan into a Prestito row model: the granted amount goes into
   * importoRichiesto, along with the activation date and the single-installment amount. A null
   * list yields an empty list and no rows.
   */
  private List<Prestito> buildPrestitiList(PrestitoDettaglio prestitoDettaglio) {

    List<Prestito> list = new ArrayList<>();

    if (prestitoDettaglio.getPrestitiAttivi() != null) {
      for (PrestitoAttiivo prestitoAttiivo : prestitoDettaglio.getPrestitiAttivi()) {
        Prestito p = new Prestito();
        p.setDataAttivazione(prestitoAttiivo.getDataAttivazione());
        p.setImportoRichiesto(prestitoAttiivo.getImportoConcesso().doubleValue());
        p.setImportoRata(prestitoAttiivo.getImportoSingolaRata().doubleValue());
        list.add(p);
      }
    }
    return list;
  }

  /**
   * Unlike the credit-line path, this one dereferences the number, contract date, duration, charge
   * day and economic conditions directly, so it requires all of them to be present in the detail.
   */
  private void fillPrestitoViews(View retView) {
    FrameLayout frameLayout = (FrameLayout) retView.findViewById(R.id.layout_container);
    inflater.inflate(R.layout.layout_dettaglio_prestito, frameLayout, true);

    retView.findViewById(R.id.tv_foglioinformativo_label).setContentDescription("fascicolo informativo, pulsante");
    retView.findViewById(R.id.tv_foglioinformativo_label).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Without permission, the pending file is recorded first so startDownload can resume the
        // right download after the request.
        if (hasStoragePermission()) {
          downloadFascicoloInformativo();
        } else {
          fileInDownload = FILE_IN_DOWNLOAD.FASCICOLO_INFORMATIVO_POLIZZA;
          requestStoragePermission();
        }

      }
    });
    retView.findViewById(R.id.tv_pianoammortamento_label).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The loading indicator is hidden by onLoanDetailUnavailable, reached from the PDF error
        // path or once the receiver sees the download complete.
        showLoading();

        // Asynchronous: the presenter answers through showPdfResponse or showPdfError, and only
        // then does a download begin.
        actionListener.requestLoanPdf(getContext(), prestitoDettaglio.getIdRapporto(), prestitoDettaglio.getIntestatario());
      }
    });
    retView.findViewById(R.id.tv_riepilogocondizioni_label).setContentDescription("riepilogo condizioni, pulsante");
    retView.findViewById(R.id.tv_riepilogocondizioni_label).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showRiepilogoCondizioni();
      }
    });

    TextView label = (TextView) retView.findViewById(R.id.tv_nome_prestito_label);
    label.setText(String.format("Prestito %s", (prestitoDettaglio.getNiknameRapporto() == null ? "" : prestitoDettaglio.getNiknameRapporto())));

    TextView tv = (TextView) retView.findViewById(R.id.tv_numero_prestito_value);
    if (prestitoDettaglio.getNumero().length() >= 7) {
      tv.setText(prestitoDettaglio.getNumero().substring(prestitoDettaglio.getNumero().length() - 7, prestitoDettaglio.getNumero().length()));
    } else {
      tv.setText(prestitoDettaglio.getNumero());
    }


    tv = (TextView) retView.findViewById(R.id.tv_intestatario_value);
    tv.setText(prestitoDettaglio.getIntestatario());

    tv = (TextView) retView.findViewById(R.id.tv_conto_value);
    tv.setText(prestitoDettaglio.getContoString() != null ? prestitoDettaglio.getContoString() : "");
    tv.setContentDescription(prestitoDettaglio.getContoString() != null ? AccessibilityUtils.toAccessibleText(prestitoDettaglio.getContoString()) : "");

    tv = (TextView) retView.findViewById(R.id.tv_importo_value);
    // Italian grouping, then a euro sign appended. For example, 12500.5 formats as "12.500,5" and
    // is shown as "12.500,5€"; a null amount shows "0€".
    String importoFinanziato = NumberFormat.getInstance(Locale.ITALY).format(prestitoDettaglio.getImporto() != null ? prestitoDettaglio.getImporto().doubleValue() : 0.0);
    tv.setText(String.format("%s€", importoFinanziato));

    tv = (TextView) retView.findViewById(R.id.tv_duratatotale_value);
    tv.setText(String.format(Locale.ITALY, "%d mesi", prestitoDettaglio.getDurataInMesi()));

    tv = (TextView) retView.findViewById(R.id.tv_giornoaddebitorate_value);
    tv.setText(String.format(Locale.ITALY, "%d del mese", prestitoDettaglio.getGiornoAddebitoRate()));

    tv = (TextView) retView.findViewById(R.id.tv_datafirmadelcontratto_value);
    // The contract date is read as epoch milliseconds and shown with the dd.MM.yyyy field format.
    Date d = new Date(prestitoDettaglio.getDataStipulaContratto().longValue());
    tv.setText(dateFormat.format(d));

    tv = (TextView) retView.findViewById(R.id.tv_tasso_value);
    tv.setText(prestitoDettaglio.getTipoTasso());

    // The spread row is made visible only for variable-rate loans, with "0" used when the spread
    // is null.
    if (tipoFinanziamento == FinanziamentiTypes.PRESTITO_TASSO_VARIABILE) {
      retView.findViewById(R.id.spread_layout).setVisibility(View.VISIBLE);

      tv = (TextView) retView.findViewById(R.id.tv_spread_value);
      tv.setText(String.format("%s%%", CurrencyUtils.formatAmount(prestitoDettaglio.getSpread() != null ? prestitoDettaglio.getSpread().doubleValue() + "" : "0")));
    }

    tv = (TextView) retView.findViewById(R.id.tv_tan_value);
    tv.setText(String.format("%s%%", CurrencyUtils.formatAmount(prestitoDettaglio.getTan() != null ? prestitoDettaglio.getTan().doubleValue() + "" : "0")));


    tv = (TextView) retView.findViewById(R.id.tv_taeg_value);
    tv.setText(String.format("%s%%", CurrencyUtils.formatAmount(prestitoDettaglio.getTaeg() != null ? prestitoDettaglio.getTaeg().doubleValue() + "" : "0")));

    tv = (TextView) retView.findViewById(R.id.tv_cambio_rata_value);
    String rateRicontrattualizzate = describeRicontrattualizzate(prestitoDettaglio.getElencoRateRicontrattualizzate());

    // An empty description, from a null or empty list, hides the whole change-installment row
    // instead of showing blank text.
    if (!StringUtils.isEmpty(rateRicontrattualizzate)) {
      tv.setText(rateRicontrattualizzate);
    } else hideCambioRata(retView);

    tv = (TextView) retView.findViewById(R.id.tv_posticipo_rata_value);
    String rateRicontrattualizzatePosticipate = describePosticipate(prestitoDettaglio.getElencoRatePosticipate());

    if (!StringUtils.isEmpty(rateRicontrattualizzatePosticipate)) {
      tv.setText(rateRicontrattualizzatePosticipate);
    } else hidePosticipoRata(retView);

    // The policy block is shown only when a policy with a commercial code exists. Its premium and
    // insured amount are then dereferenced and must be non-null.
    if (prestitoDettaglio.getPolizzaAssociata() != null && prestitoDettaglio.getPolizzaAssociata().getCodiceCommerciale() != null) {
      retView.findViewById(R.id.polizza_layout).setVisibility(View.VISIBLE);

      tv = (TextView) retView.findViewById(R.id.tv_polizza_value);
      tv.setText(prestitoDettaglio.getPolizzaAssociata().getCodiceCommerciale());

      tv = (TextView) retView.findViewById(R.id.tv_premiopolizza_value);
      tv.setText((CurrencyUtils.formatDoubleEuro(prestitoDettaglio.getPolizzaAssociata().getPremio().doubleValue())));

      tv = (TextView) retView.findViewById(R.id.tv_importoassicurato_value);
      tv.setText((CurrencyUtils.formatDoubleEuro(prestitoDettaglio.getPolizzaAssociata().getImportoAssicurato().doubleValue())));
    }

    // The coverage duration is filled whenever a policy exists, even if the block above stayed
    // hidden for lack of a commercial code.
    if (prestitoDettaglio.getPolizzaAssociata() != null) {
      tv = (TextView) retView.findViewById(R.id.tv_duratacopertura_value);
      tv.setText(String.format("%s mesi", prestitoDettaglio.getPolizzaAssociata().getDurataCoperturaAssicurativa()));
    }

    CondizioniEconomichePrestito condizioniEconomiche = prestitoDettaglio.getCondizioniEconomiche();

    if (!StringUtils.isEmpty(condizioniEconomiche.getDescTassoIndice())) {

      tv = (TextView) retView.findViewById(R.id.tv_indice_riferiment_value);
      // Spaces are removed and case is ignored before comparing, so "Euribor 1M (base 360)"
      // matches and gets the spoken description resource instead of the raw label.
      if (!StringUtils.isEmpty(condizioniEconomiche.getDescTassoIndice()) && condizioniEconomiche.getDescTassoIndice().replace(" ", "").equalsIgnoreCase("euribor1m(base360)")) {
        tv.setContentDescription(getString(R.string.euribor_content_desc));
      }
      showIfNotEmpty(tv, retView.findViewById(R.id.indice_riferimento_layout), condizioniEconomiche.getDescTassoIndice());
    } else {
      retView.findViewById(R.id.indice_riferimento_layout).setVisibility(View.GONE);
    }

    // Called only here in this code, so the four info-icon ids it wires must exist in the loan
    // layout.
    setupInfoPopups(retView);
  }

  /**
   * Sets the text and shows the row only for non-empty content. It never hides the row, so callers
   * needing that must do it themselves.
   */
  private void showIfNotEmpty(TextView tv, View linearLayout, String content) {
    if (!StringUtils.isEmpty(content)) {
      tv.setText(content);
      linearLayout.setVisibility(View.VISIBLE);
    }
  }

  private void hidePosticipoRata(View retView) {
    retView.findViewById(R.id.posticipo_rata_layout).setVisibility(View.GONE);
  }

  private void hideCambioRata(View retView) {
    retView.findViewById(R.id.cambio_rata_layout).setVisibility(View.GONE);
  }

  /**
   * Builds one line per distinct activation date, counting how many postponed rows share it. For
   * example, rows with dates A, A, B produce "Il A hai posticipato N°2 rata" and then "Il B ...
   * N°1 rata". Null rows are skipped.
   */
  private String describePosticipate(List<RataPosticipata> elencoRatePosticipate) {

    String ret = "";

    // Number of postponed installments, grouped by activation date
    Map<Object, Integer> m = new HashMap<>();
    // lk keeps each key in first-seen order, since HashMap iteration order is not that order. lv
    // holds the formatted date at the same index.
    List<Object> lk = new ArrayList<>();
    List<String> lv = new ArrayList<>();

    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");


    if (elencoRatePosticipate != null && elencoRatePosticipate.size() > 0) {
      for (RataPosticipata riga : elencoRatePosticipate) {

        if (riga != null && !m.containsKey(riga.getDataAttivazione())) {
          m.put(riga.getDataAttivazione(), 1);
          lk.add(riga.getDataAttivazione());
          lv.add(simpleDateFormat.format(new Date(riga.getDataAttivazione().longValue())));
        } else if (riga != null) {

          // Removing and re-putting the boxed count increments it for a date already seen.
          int num = m.remove(riga.getDataAttivazione());
          m.put(riga.getDataAttivazione(), num + 1);
        }
      }

      for (int i = 0; i < lk.size(); ++i) {
        ret += "Il " + lv.get(i) + " hai posticipato N°" + m.get(lk.get(i)) + " rata\n";
      }
    }


    return ret;
  }

  /**
   * For each distinct activation date only the first row counts: its additional months are stored
   * and later rows with the same date are ignored. The output is one sentence per date, in
   * first-seen order.
   */
  private String describeRicontrattualizzate(List<RataRicontrattualizzata> elencoRate) {

    String ret = "";

    // Additional months of the first renegotiation on each activation date
    Map<Object, Object> m = new HashMap<>();
    List<Object> lk = new ArrayList<>();
    List<String> lv = new ArrayList<>();

    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");


    if (elencoRate != null && elencoRate.size() > 0) {
      for (RataRicontrattualizzata riga : elencoRate) {

        if (riga != null && !m.containsKey(riga.getDataAttivazione())) {
          m.put(riga.getDataAttivazione(), riga.getNumeroMesiAggiuntivi());
          lk.add(riga.getDataAttivazione());
          lv.add(simpleDateFormat.format(new Date(riga.getDataAttivazione().longValue())));
        }
      }

      for (int i = 0; i < lk.size(); ++i) {
        ret += "Il " + lv.get(i) + " hai variato l’importo della tua rata aumentando la durata del tuo prestito di " + m.get(lk.get(i)) + " mesi\n";
      }
    }


    return ret;
  }

  /**
   * Casts unconditionally, so it requires the host to be InformativaFinanziamentiActivity; other
   * handlers here check with instanceof first.
   */
  private void showRiepilogoCondizioni() {
    ((InformativaFinanziamentiActivity) getActivity()).showRiepilogoCondizioni();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Tells the host activity the detail view exists. The instanceof guard makes this a no-op
    // under any other host.
    if (getActivity() instanceof InformativaFinanziamentiActivity) {
      ((InformativaFinanziamentiActivity) getActivity()).onDettaglioViewCreated();
    }

  }

  @Override
  public void onResume() {
    super.onResume();

  }

  /**
   * Each info icon opens an InfoPopup anchored to the tapped icon, showing its own hint string
   * resource.
   */
  public void setupInfoPopups(View retView) {

    retView.findViewById(R.id.iv_posticipo_rata_label).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        new InfoPopup(getContext()).show(v, getString(R.string.posticipo_rata_hint));
      }
    });

    retView.findViewById(R.id.iv_cambio_rata_label).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        new InfoPopup(getContext()).show(v, getString(R.string.cambio_rata_hint));
      }
    });

    retView.findViewById(R.id.iv_tan_label).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        new InfoPopup(getContext()).show(v, getString(R.string.tan_hint));
      }
    });

    retView.findViewById(R.id.iv_taeg_label).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        new InfoPopup(getContext()).show(v, getString(R.string.taeg_hint));
      }
    });

  }

  @Override
  public void showPdfResponse(ResponseGetPdfDettaglioPrestito response) {
    LogUtils.debug(TAG, "onResponsePdfDettaglioPrestitoReceived");
    // The response is kept in a field because, when permission is missing, the download runs later
    // via startDownload.
    pdfResponse = response;

    if (hasStoragePermission()) {
      downloadPianoAmmortamento();
    } else {
      fileInDownload = FILE_IN_DOWNLOAD.PIANO_DI_AMMORTAMENTO;
      requestStoragePermission();
    }


  }

  @Override
  public void showPdfError(ErrorGetPdfDettaglioPrestito errorGetPdf) {
    LogUtils.debug(TAG, "onPdfDettaglioPrestitoFailed");
    // Hides the host's loading indicator before showing the generic error dialog.
    onLoanDetailUnavailable();
    String title = getString(R.string.generic_error);
    String text = getString(R.string.generic_error_message);

    GenericDialogFragment
        .newInstanceLeftOnly(R.drawable.punto_esclamativo, title, text, getString(R.string.ok))
        .show(getFragmentManager(), GenericDialogFragment.TAG);
  }

  @Override
  public void onLoanDetailUnavailable() {
    if (getActivity() instanceof InformativaFinanziamentiActivity) {
      ((InformativaFinanziamentiActivity) getActivity()).hideLoading();
    }
  }

  public void showLoading() {
    if (getActivity() instanceof InformativaFinanziamentiActivity) {
      ((InformativaFinanziamentiActivity) getActivity()).showLoading();
    }
  }

  @Override
  public void setLoading(boolean pullToRefresh) {
  }

  /**
   * These contract callbacks only open DialogUtils dialogs: block-app here, session-deleted in
   * showRetry and update-app in hideProgress43.
   */
  @Override
  public void showContent() {
    DialogUtils.showBlockAppDialog(getFragmentManager(), getActivity());
  }

  @Override
  public void showRetry() {
    DialogUtils.showSessionDeletedDialog(getFragmentManager(), getContext());
  }

  @Override
  public void hideProgress43() {
    DialogUtils.showUpdateAppDialog(getFragmentManager(), getActivity());
  }

  @Override
  public void showDocument(ResponseGetDocument responseGetDocument) {
    LogUtils.debug(TAG, "pdf received!");
  }

  /**
   * Resumes whichever download fileInDownload recorded before the permission request.
   */
  public void startDownload() {

    if (fileInDownload == FILE_IN_DOWNLOAD.PIANO_DI_AMMORTAMENTO) {
      downloadPianoAmmortamento();
    } else {
      downloadFascicoloInformativo();
    }

  }

  /**
   * Does nothing unless showPdfResponse has stored a response with a payload. The file name embeds
   * today's date as ddMMyyyy.
   */
  public void downloadPianoAmmortamento() {

    Date now = new Date();
    SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy", Locale.ITALY);
    if (pdfResponse != null && pdfResponse.getPayload() != null) {
      DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
      fileName = "DettaglioPrestito_" + dateFormat.format(now) + ".pdf";
      // Trailing slashes are stripped from the server base before the path is appended, so a base
      // ending in "//" still joins with one slash. The payload key and file name become query
      // parameters.
      Uri uri = Uri.parse(NetworkConfigurator.getInstance().getServerUrl().replaceAll("/+$", "").concat("/ib/content/api/app/public/common/downloadPDFgetDocument?uniqueTokenId=" +
          pdfResponse.getPayload().getTransactionsBase64Key() +
          "&fileName=" +
          fileName));
      LogUtils.debug(TAG, "Requesting the download of the PDF at the uri " + uri.getPath());
      File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
      // Removes a same-named file from an earlier download that day. The receiver later opens the
      // path built from fileName, so that file should be the new one.
      if (file.exists()) {
        boolean isDeleted = file.delete();
        if (!isDeleted)
          LogUtils.warning(TAG, String.format("Unable to delete the file at path %s", file.getAbsolutePath()));
      }
      // The returned id is what the receiver compares against. Roaming is excluded, only mobile or
      // Wi-Fi may be used, and the system notification stays after completion.
      downloadId = downloadManager.enqueue(new DownloadManager.Request(uri)
          .setAllowedOverRoaming(false)
          .setTitle("DettaglioPrestito_" + dateFormat.format(now))
          .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
          .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
          .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
          .setDescription("Salvataggio in corso")
          .setMimeType("application/pdf"));
    }
  }

  public void downloadFascicoloInformativo() {

    Date now = new Date();
    SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy", Locale.ITALY);
    // Shown before enqueueing; the receiver hides it via onLoanDetailUnavailable when this
    // download's completion arrives.
    showLoading();

    DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
    fileName = "FascicoloInformativoPolizza_" + dateFormat.format(now) + ".pdf";
    // The production build has no address for the fascicolo informativo
    Uri uri = Uri.parse("production".equals("production") ? ""
        : "http://redo0.intranet.example:8585/script2Redo0/redo/redogetcontent?chronicleId=090184c68049c861&versionLabel=PUBBLICATO");
    LogUtils.debug(TAG, "Requesting the download of the PDF at the uri " + uri);
    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
    if (file.exists()) {
      boolean isDeleted = file.delete();
      if (!isDeleted)
        LogUtils.warning(TAG, String.format("Unable to delete the file at path %s", file.getAbsolutePath()));
    }
    downloadId = downloadManager.enqueue(new DownloadManager.Request(uri)
        .setAllowedOverRoaming(false)
        .setTitle("FascicoloInformativoPolizza_" + dateFormat.format(now))
        .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        .setDescription("Salvataggio in corso")
        .setMimeType("application/pdf"));
  }


  /**
   * Checks WRITE_EXTERNAL_STORAGE against the fragment's context; getContext() must be non-null,
   * so the fragment must be attached.
   */
  private boolean hasStoragePermission() {

    int permissionCheck = ContextCompat.checkSelfPermission(getContext(),
        Manifest.permission.WRITE_EXTERNAL_STORAGE);

    return permissionCheck == PackageManager.PERMISSION_GRANTED;
  }

  private void requestStoragePermission() {
    // The permission result goes to the activity under request code 899; resuming the download
    // depends on startDownload being called afterwards.
    ActivityCompat.requestPermissions(getActivity(),
        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
        899);
  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Pairs with the registration in onCreateView. The same receiver instance must be passed,
    // which is why it is a field.
    if (getActivity() != null)
      getActivity().unregisterReceiver(downloadReceiver);
  }

  private void openFile(File file) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    // The PDF is offered through a chooser, so the user picks the viewer app, using a file URI for
    // the Downloads path.
    intent.setDataAndType(Uri.fromFile(file), "application/pdf");
    startActivity(Intent.createChooser(intent, getString(R.string.open_file)));
  }


  BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // A broadcast without the id extra yields -1, which the next check rejects; so does any
      // download not started by this fragment.
      long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
      if (id != -1 && id == downloadId) {
        // Rebuilds the path from the current fileName, so it matches the file named in the most
        // recent enqueue.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
        openFile(file);
        onLoanDetailUnavailable();
      }
    }
  };

  /**
   * Marks which PDF a permission request interrupted, so the right download can resume once
   * permission is granted.
   */
  protected enum FILE_IN_DOWNLOAD {
    FASCICOLO_INFORMATIVO_POLIZZA,
    PIANO_DI_AMMORTAMENTO
  }

}
