/*
 * Binds each ListModuloRegioni in the list to a row of editable fields: region code, tributo code,
 * installment month, reference year, debit amount and credit amount. getView first attaches
 * listeners, then fills each field from the model, and every later edit is written back into that
 * same model object, so list entries are changed in place. When a field gains focus, the owning
 * F24Fragment is told which view has focus and which scan region to highlight for the row's
 * position. The row's delete button asks the fragment to remove the entry at that position.
 */
package com.velvonia.presentation.fragment.tasse.f24;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.scandoc.ListModuloRegioni;
import com.velvonia.presentation.utils.ScanHighlightViewUtils;
import com.velvonia.presentation.views.DeleteButton;
import com.velvonia.presentation.views.LabelledComponent;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class RegioniAdapter extends ArrayAdapter<ListModuloRegioni> {
  /**
   * "#0.00" always gives at least one integer digit and exactly two decimals, so 5 shows as "5.00"
   * and 0.5 as "0.50". The separator follows the default locale's symbols, so it can be a comma,
   * which is why the amount watchers turn commas back into dots before parsing.
   */
  protected NumberFormat numberFormat = new DecimalFormat("#0.00");
  /**
   * Receives the focus, highlight and removal events from every row.
   */
  private final F24Fragment fragment;
  /**
   * Rows are read from this list by position.
   */
  private List<ListModuloRegioni> regioni;

  public RegioniAdapter(Context context, int textViewResourceId, F24Fragment f24Fragment, List<ListModuloRegioni> regioni) {
    super(context, textViewResourceId, regioni);
    this.regioni = regioni;
    this.fragment = f24Fragment;
  }

  /**
   * Replaces only the list that getView reads from. The ArrayAdapter superclass keeps the list
   * given to the constructor.
   */
  public void setRegioni(List<ListModuloRegioni> regioni) {
    this.regioni = regioni;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {

    // A recycled row view is reused as is. A new one is inflated with attachToRoot false because
    // the ListView attaches it itself.
    View result = convertView;

    if (result == null) {
      LayoutInflater vi = LayoutInflater.from(parent.getContext());
      result = vi.inflate(R.layout.item_f24_regioni, parent, false);
    }
    // A null entry returns the row view without binding any field, listener or label.
    final ListModuloRegioni regione = regioni.get(position);
    if (regione != null) {

      LabelledComponent f24_regioni_codice_regione = (LabelledComponent) result.findViewById(R.id.f24_regioni_codice_regione_component);
      EditText codiceRegioneInput = (EditText) f24_regioni_codice_regione.getComponent();
      // The watcher captures this row's regione and writes on every edit. Blank or whitespace-only
      // text is skipped, so clearing the field leaves the previous value in the model.
      codiceRegioneInput.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
          if (!codiceRegioneInput.getText().toString().trim().isEmpty()) {
            try {
              // Stored as typed, without trimming.
              regione.setCodiceRegione(codiceRegioneInput.getText().toString());
            }catch (Exception e) {
              LogUtils.logThrowable(e);
            }
          }
        }
      });
      codiceRegioneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          if (hasFocus) {
            fragment.setFocusedView(v);
            // The REGION_ID together with the row position lets the fragment highlight the
            // matching scanned area for this particular row.
            fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.codiceRegione_1, position);
          }
        }
      });
      // Setting the text here fires the watcher added above, which writes the same value back. A
      // null model value leaves the field's current text untouched.
      if (regione.getCodiceRegione() != null) {
        codiceRegioneInput.setText(regione.getCodiceRegione());
      }

      LabelledComponent f24_regioni_codice_tributo = (LabelledComponent) result.findViewById(R.id.f24_regioni_codice_tributo_component);
      EditText codiceTributoInput = (EditText) f24_regioni_codice_tributo.getComponent();
      codiceTributoInput.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
          if (!codiceTributoInput.getText().toString().trim().isEmpty()) {
            try {
              // Stored upper-cased with Italian locale rules, so "ab12" is saved as "AB12", while
              // the field keeps showing what was typed.
              regione.setCodiceTributo(codiceTributoInput.getText().toString().toUpperCase(Locale.ITALIAN));
            }catch (Exception e) {
              LogUtils.logThrowable(e);
            }
          }
        }
      });
      codiceTributoInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          if (hasFocus) {
            fragment.setFocusedView(v);
            fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.codiceTributo_1, position);
          }
        }
      });
      if (regione.getCodiceTributo() != null) {
        codiceTributoInput.setText(regione.getCodiceTributo());
      }

      LabelledComponent f24_regioni_rateazione_mese = (LabelledComponent) result.findViewById(R.id.f24_regioni_rateazione_mese_component);
      EditText rateazioneMeseInput = (EditText) f24_regioni_rateazione_mese.getComponent();
      rateazioneMeseInput.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
          if (!rateazioneMeseInput.getText().toString().trim().isEmpty()) {
            try {
              regione.setRateazioneMeseRif(rateazioneMeseInput.getText().toString());
            }catch (Exception e) {
              LogUtils.logThrowable(e);
            }
          }
        }
      });
      rateazioneMeseInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          if (hasFocus) {
            fragment.setFocusedView(v);
            fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.rateazioneMese_1, position);
          }
        }
      });
      if (regione.getRateazioneMeseRif() != null) {
        rateazioneMeseInput.setText(regione.getRateazioneMeseRif());
      }

      LabelledComponent f24_regioni_anno_riferimento = (LabelledComponent) result.findViewById(R.id.f24_regioni_anno_riferimento_component);
      EditText annoRiferimentoInput = (EditText) f24_regioni_anno_riferimento.getComponent();
      // setRawInputType only changes the content type, which brings up a numeric keyboard without
      // changing how the text is displayed.
      int inputType = InputType.TYPE_CLASS_NUMBER;
      annoRiferimentoInput.setRawInputType(inputType);
      annoRiferimentoInput.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
          if (!annoRiferimentoInput.getText().toString().trim().isEmpty()) {
            try {
              regione.setAnnoRif(annoRiferimentoInput.getText().toString());
            }catch (Exception e) {
              LogUtils.logThrowable(e);
            }
          }
        }
      });
      annoRiferimentoInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          if (hasFocus) {
            fragment.setFocusedView(v);
            fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.annoRiferimentoRegione_1, position);
          }
        }
      });
      if (regione.getAnnoRif() != null) {
        annoRiferimentoInput.setText(regione.getAnnoRif());
      }
      LabelledComponent f24_regioni_importi_a_debito_versati = (LabelledComponent) result.findViewById(R.id.f24_regioni_importi_a_debito_versati_component);
      EditText importoDebitoInput = (EditText) f24_regioni_importi_a_debito_versati.getComponent();
      // Numeric keyboard that also allows a decimal separator.
      int importoDebitoInputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
      importoDebitoInput.setRawInputType(importoDebitoInputType);
      importoDebitoInput.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
          // True when the field is blank. Only non-blank text is parsed, so clearing the amount
          // keeps the old BigDecimal.
          boolean isEnable = importoDebitoInput.getText().toString().trim().isEmpty();
          try {
            if (!isEnable) {
              // Commas become dots, so "12,50" parses as 12.50 and "12," as 12. Text such as
              // "1,234,5" becomes "1.234.5", which BigDecimal rejects; the exception is logged and
              // the model keeps its prior amount.
              regione.setImportoDebito(importoDebitoInput.getText().toString().isEmpty() ? BigDecimal.ZERO : new BigDecimal(importoDebitoInput.getText().toString().replaceAll(",", ".")));
            }
          } catch (Exception e) {
            LogUtils.logThrowable(e);
          }
        }
      });
      importoDebitoInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          if (hasFocus) {
            fragment.setFocusedView(v);
            fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.importiVersatiRegione_1, position);
          }
        }
      });
      if (regione.getImportoDebito() != null) {
        // Shown through numberFormat, so a stored 12.5 appears as "12.50", or as "12,50" in a
        // comma locale. The watcher can parse either form back.
        String numberFormattedText = regione.getImportoDebito() != null ? this.numberFormat.format(regione.getImportoDebito()) : "";
        importoDebitoInput.setText(numberFormattedText);
      }

      LabelledComponent f24_regioni_importi_a_credito_compensati = (LabelledComponent) result.findViewById(R.id.f24_regioni_importi_a_credito_compensati_component);
      EditText importoCreditoInput = (EditText) f24_regioni_importi_a_credito_compensati.getComponent();
      int importoCreditoInputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
      importoCreditoInput.setRawInputType(importoCreditoInputType);
      importoCreditoInput.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
          boolean isEnable = importoCreditoInput.getText().toString().trim().isEmpty();
          try {
            if (!isEnable) {
              // Same parsing as the debit amount: commas are turned into dots, and text that
              // cannot be parsed is logged while the previous credit value stays.
              regione.setImportoCredito(importoCreditoInput.getText().toString().isEmpty() ? BigDecimal.ZERO : new BigDecimal(importoCreditoInput.getText().toString().replaceAll(",", ".")));
            }
          }catch (Exception e) {
            LogUtils.logThrowable(e);
          }
        }
      });
      importoCreditoInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          if (hasFocus) {
            fragment.setFocusedView(v);
            fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.importiCompensatiRegione_1, position);
          }
        }
      });
      if (regione.getImportoCredito() != null) {
        // Formatted to two decimals in the same way as the debit amount.
        String numberFormattedText = regione.getImportoCredito() != null ? this.numberFormat.format(regione.getImportoCredito()) : "";
        importoCreditoInput.setText(numberFormattedText);
      }

      DeleteButton deleteButton = (DeleteButton) result.findViewById(R.id.item_f24_delete_button);
      // The label is the tributo_n string followed by the one-based row number, so position 0 gets
      // the suffix "1".
      deleteButton.setLabel(getContext().getString(R.string.tributo_n) + (position + 1));
      deleteButton.setOnDeleteActionListener(new DeleteButton.OnDeleteActionListener() {
        @Override
        public void onDeleteAction() {
          // Uses the position captured when this row was last bound.
          fragment.removeRegione(position);
        }
      });
    }

    return result;
  }
}
