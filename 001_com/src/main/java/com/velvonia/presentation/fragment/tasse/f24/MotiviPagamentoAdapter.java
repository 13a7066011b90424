/*
 * Binds a list of MotivoPagamento entries to rows of a form, one row per entry. Each row has text
 * fields and yes/no spinners that show the entry's stored values and write user edits straight
 * back into that same entry. When a field gains focus, the row tells the owning F24Fragment which
 * view is focused and which region and row position it belongs to, and the row's delete button
 * asks the fragment to remove that position. The adapter's state is the motivi list, the si_no
 * labels shared by every spinner, and one number format for amounts. setMotivi must run before any
 * row is bound, because getView reads only that field.
 */
package com.velvonia.presentation.fragment.tasse.f24;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.f24.MotivoPagamento;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.utils.ScanHighlightViewUtils;
import com.velvonia.presentation.views.DeleteButton;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.inputfilter.DecimalDigitsInputFilter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * An ArrayAdapter whose getView reads entries from its own motivi field rather than from the list
 * given to the superclass constructor.
 */
public class MotiviPagamentoAdapter extends ArrayAdapter<MotivoPagamento> {

    /**
     * Receives every focus, highlight and removal call made from the rows.
     */
    private final F24Fragment fragment;
    /**
     * Assigned only by setMotivi. Until then it is null, and getView would throw a
     * NullPointerException at the first row.
     */
    private List<MotivoPagamento> motivi;
    /**
     * The pattern always shows two decimals and at least one integer digit, using the default
     * locale's separator and HALF_EVEN rounding. For example, 12.345 becomes "12,34" under an
     * Italian locale.
     */
    protected NumberFormat numberFormat = new DecimalFormat("#0.00");
    /**
     * Labels from the si_no string array. They fill every spinner, and the item listeners index
     * this list with the spinner position to pick the value stored in the entry.
     */
    private List<String> siNoValues;

    /**
     * The list passed here goes to the superclass, which ArrayAdapter uses for its item count. The
     * motivi field is left unassigned until setMotivi.
     */
    public MotiviPagamentoAdapter(Context context, int resource, F24Fragment fragment, List<MotivoPagamento> motivi) {
        super(context, resource, motivi);

        this.fragment = fragment;

        // Arrays.asList gives a fixed-size list backed by the resource array.
        siNoValues = Arrays.asList(context.getResources().getStringArray(R.array.si_no));
    }


    /**
     * Only replaces the reference. It does not call notifyDataSetChanged, so visible rows refresh
     * only when the list view binds them again.
     */
    public void setMotivi(List<MotivoPagamento> motivi) {
        this.motivi = motivi;
    }

    /**
     * Reuses the recycled view or inflates item_f24_tributo, then handles each field in the same
     * order: find the component, attach listeners, then fill it from the entry. Because the text
     * watchers are attached before setText, filling a field fires its watcher, which writes the
     * shown text back into the entry. The listeners capture this call's position and motivo.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_f24_tributo, parent, false);
        }
        // Throws if position is outside the list. A null entry skips all binding, and the view is
        // returned as it is.
        MotivoPagamento motivo = motivi.get(position);

        if (motivo != null) {

            // SEZIONE

            LabelledComponent sezioneLabelledComponent = view.findViewById(R.id.f24_sezione_component);
            // The layout must hold an EditText inside this labelled component, or the cast throws
            // ClassCastException.
            EditText sezione = (EditText) sezioneLabelledComponent.getComponent();
            sezione.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Only non-blank text is written, so clearing the field leaves the previous
                    // sezione in the entry. The stored text is not trimmed, only upper-cased with
                    // the Italian locale, so "ab " is stored as "AB ".
                    if (!sezione.getText().toString().trim().isEmpty()) {
                        try {
                            motivo.setSezione(sezione.getText().toString().toUpperCase(Locale.ITALIAN));
                        } catch (Exception e) {
                            // A failing setter is logged, and the field keeps what the user typed.
                            LogUtils.logThrowable(e);
                        }
                    }
                }
            });
            sezione.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Only gaining focus is reported. Losing focus does nothing for this field.
                    if (hasFocus) {
                        fragment.setFocusedView(v);
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.sezione_1, position);
                    }
                }
            });
            // When the entry has no sezione, the field's current text is left as it is.
            if (motivo.getSezione() != null) {
                sezione.setText(motivo.getSezione());
            }

            // COD TRIBUTO

            LabelledComponent codTributoLabelledComponent = view.findViewById(R.id.f24_cod_tributo);
            // The entry's isValid flag is applied only to the tax-code component's label.
            codTributoLabelledComponent.setValid(motivo.isValid);
            EditText codTributo = (EditText) codTributoLabelledComponent.getComponent();

            codTributo.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    if (!codTributo.getText().toString().trim().isEmpty()) {
                        try {
                            // Stored exactly as typed, with no case change, unlike sezione and
                            // codice ente.
                            motivo.setCodiceTributo(codTributo.getText().toString());
                        } catch (Exception e) {
                            LogUtils.logThrowable(e);
                        }
                    }
                }
            });
            codTributo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        fragment.setFocusedView(v);
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.codTributo_1, position);
                    }
                }
            });
            if (motivo.getCodiceTributo() != null) {
                codTributo.setText(motivo.getCodiceTributo());
            }

            // COD ENTE

            LabelledComponent codiceEnteLabelledComponent = view.findViewById(R.id.f24_codice_ente);
            EditText codiceEnte = (EditText) codiceEnteLabelledComponent.getComponent();

            codiceEnte.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    if (!codiceEnte.getText().toString().trim().isEmpty()) {
                        try {
                            // Upper-cased with the Italian locale before storing, the same as
                            // sezione.
                            motivo.setCodiceEnte(codiceEnte.getText().toString().toUpperCase(Locale.ITALIAN));
                        } catch (Exception e) {
                            LogUtils.logThrowable(e);
                        }
                    }
                }
            });
            codiceEnte.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        fragment.setFocusedView(v);
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.codEnte_1, position);
                    }
                }
            });
            if (motivo.getCodiceEnte() != null) {
                codiceEnte.setText(motivo.getCodiceEnte());
            }

            // RAVV SPINNER

            LabelledComponent ravvSpinnerLabelledComponent = view.findViewById(R.id.f24_ravv_spinner_component);
            Spinner ravvSpinner = (Spinner) ravvSpinnerLabelledComponent.getComponent();

            // The adapter is created once per spinner view, so a recycled row keeps the one it
            // already has.
            if (ravvSpinner.getAdapter() == null) {
                initSpinner(ravvSpinner);
            }
            // The match ignores case, so "TRUE" and "sì" both select position 2. "Si" without the
            // accent, or any other value, leaves the current selection untouched.
            if (motivo.getRavv() != null && !motivo.getRavv().isEmpty() && (motivo.getRavv().equalsIgnoreCase("true") || motivo.getRavv().equalsIgnoreCase("Sì"))) {
                ravvSpinner.setSelection(2);
            }
            ravvSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int posSpinner, long id) {
                    try {
                        // The entry is looked up by the captured position when the callback fires,
                        // not at bind time. The label equal to "No" is stored as an empty string,
                        // and any other label is stored as itself.
                        motivi.get(position).setRavv(siNoValues.get(posSpinner).equals("No") ? "" : siNoValues.get(posSpinner));
                    } catch (Exception e) {
                        // Any exception from the lookup or the setter, such as an index out of
                        // range, is only logged.
                        LogUtils.logThrowable(e);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            ravvSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        fragment.setFocusedView(v);
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.ravv_1, position);
                    }
                }
            });

            // IMMOB_VAR

            LabelledComponent immobVarSpinnerLabelledComponent = view.findViewById(R.id.f24_immob_variati_spinner_component);
            Spinner immobVarSpinner = (Spinner) immobVarSpinnerLabelledComponent.getComponent();
            if (immobVarSpinner.getAdapter() == null) {
                initSpinner(immobVarSpinner);
            }

            // Same rule as ravv: "true" or "Sì" in any case selects position 2.
            if (motivo.getImmobiliVariati() != null && !motivo.getImmobiliVariati().isEmpty() && (motivo.getImmobiliVariati().equalsIgnoreCase("true") || motivo.getImmobiliVariati().equalsIgnoreCase("Sì"))) {
                immobVarSpinner.setSelection(2);
            }

            immobVarSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int posSpinner, long id) {
                    try {
                        // Same mapping as ravv: "No" becomes an empty string, and other labels are
                        // stored as they are.
                        motivi.get(position).setImmobiliVariati(siNoValues.get(posSpinner).equals("No") ? "" : siNoValues.get(posSpinner));
                    } catch (Exception e) {
                        LogUtils.logThrowable(e);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            immobVarSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        fragment.setFocusedView(v);
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.immobiliVariati_1, position);
                    }
                }
            });

            // ACC_SPINNER

            LabelledComponent accSpinnerLabelledComponent = view.findViewById(R.id.f24_acc_spinner_component);
            Spinner accSpinner = (Spinner) accSpinnerLabelledComponent.getComponent();
            if (accSpinner.getAdapter() == null) {
                initSpinner(accSpinner);
            }
            // Same rule as ravv, applied to acconto.
            if (motivo.getAcconto() != null && !motivo.getAcconto().isEmpty() && (motivo.getAcconto().equalsIgnoreCase("true") || motivo.getAcconto().equalsIgnoreCase("Sì"))) {
                accSpinner.setSelection(2);
            }
            accSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int posSpinner, long id) {
                    try {
                        motivi.get(position).setAcconto(siNoValues.get(posSpinner).equals("No") ? "" : siNoValues.get(posSpinner));
                    } catch (Exception e) {
                        LogUtils.logThrowable(e);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            accSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        fragment.setFocusedView(v);
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.acc_1, position);
                    }
                }
            });

            // SALDO

            LabelledComponent saldoSpinnerLabelledComponent = view.findViewById(R.id.f24_saldo_spinner_component);
            Spinner saldoSpinner = (Spinner) saldoSpinnerLabelledComponent.getComponent();
            if (saldoSpinner.getAdapter() == null) {
                initSpinner(saldoSpinner);
            }
            // Same rule as ravv, applied to saldo.
            if (motivo.getSaldo() != null && !motivo.getSaldo().isEmpty() && (motivo.getSaldo().equalsIgnoreCase("true") || motivo.getSaldo().equalsIgnoreCase("Sì"))) {
                saldoSpinner.setSelection(2);
            }
            saldoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int posSpinner, long id) {
                    try {
                        // Stores the chosen label, or an empty string for "No", into saldo.
                        motivi.get(position).setSaldo(siNoValues.get(posSpinner).equals("No") ? "" : siNoValues.get(posSpinner));
                    } catch (Exception e) {
                        LogUtils.logThrowable(e);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            saldoSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        fragment.setFocusedView(v);
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.saldo_1, position);
                    }
                }
            });

            // NUMERO IMMOBILI

            LabelledComponent numeroImmobileLabelledComponent = view.findViewById(R.id.f24_numm_immob);
            EditText numeroImmobile = (EditText) numeroImmobileLabelledComponent.getComponent();
            // setRawInputType asks for a numeric keyboard without changing how the text is shown.
            // It does not stop other characters from being entered.
            numeroImmobile.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            numeroImmobile.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    if (!numeroImmobile.getText().toString().trim().isEmpty()) {

                        try {
                            // Stored as the raw string, with no numeric parsing.
                            motivo.setNumeroImmobile(numeroImmobile.getText().toString());
                        } catch (Exception e) {
                            LogUtils.logThrowable(e);
                        }
                    }
                }
            });
            numeroImmobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        fragment.setFocusedView(v);
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.numImmobili_1, position);
                    }
                }
            });

            if (motivo.getNumeroImmobile() != null) {
                numeroImmobile.setText(motivo.getNumeroImmobile());
            }

            // MESE RATEAZIONE

            LabelledComponent rateazioneLabelledComponent = view.findViewById(R.id.f24_rateazione_mese);
            EditText rateazione = (EditText) rateazioneLabelledComponent.getComponent();
            // Numeric keyboard only. The month reference is kept as text.
            rateazione.setRawInputType(InputType.TYPE_CLASS_NUMBER);

            rateazione.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    if (!rateazione.getText().toString().trim().isEmpty()) {
                        try {
                            // Blank text is skipped, so clearing the field leaves the old month in
                            // the entry.
                            motivo.setRateazioneMeseRif(rateazione.getText().toString());
                        } catch (Exception e) {
                            LogUtils.logThrowable(e);
                        }
                    }
                }
            });
            rateazione.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        fragment.setFocusedView(v);
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.rateazione_1, position);
                    }
                }
            });
            if (motivo.getRateazioneMeseRif() != null) {
                rateazione.setText(motivo.getRateazioneMeseRif());
            }

            // ANNO RIFERIMENTO

            LabelledComponent annoRiferimentoLabelledComponent = view.findViewById(R.id.f24_anno_riferimento_spinner_component);
            EditText annoRiferimento = (EditText) annoRiferimentoLabelledComponent.getComponent();
            annoRiferimento.setRawInputType(InputType.TYPE_CLASS_NUMBER);

            annoRiferimento.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    if (!annoRiferimento.getText().toString().trim().isEmpty()) {
                        try {
                            // The year is stored as a string, exactly as typed.
                            motivo.setAnnoRif(annoRiferimento.getText().toString());
                        } catch (Exception e) {
                            LogUtils.logThrowable(e);
                        }
                    }
                }
            });
            // Here the field is filled before the focus listener is attached. setText does not
            // change focus, so this order has no effect on highlighting.
            if (motivo.getAnnoRif() != null) {
                annoRiferimento.setText(motivo.getAnnoRif());
            }
            annoRiferimento.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        fragment.setFocusedView(v);
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.annoRiferimento_1, position);
                    }
                }
            });

            LabelledComponent detrazioneLabelledComponent = view.findViewById(R.id.f24_detrazione_component);
            // The detrazione amount field: a decimal keyboard plus a digit filter.
            EditText detrazione = (EditText) detrazioneLabelledComponent.getComponent();
            detrazione.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // setFilters replaces the whole filter array, so any filter set in the layout, such as
            // a maximum length, is dropped.
            detrazione.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});

            detrazione.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    boolean isEmpty = detrazione.getText().toString().trim().isEmpty();

                    if (!isEmpty) {
                        try {

                            // Commas become dots before parsing, so "12,5" is stored as 12.5.
                            // "1.234,56" becomes "1.234.56", which throws NumberFormatException.
                            // That is logged, and the entry keeps its earlier amount.
                            motivo.setDetrazione(detrazione.getText().toString().isEmpty() ? BigDecimal.ZERO : new BigDecimal(detrazione.getText().toString().replaceAll(",", ".")));
                        } catch (Exception e) {

                            LogUtils.logThrowable(e);
                        }
                    }


                }
            });
            detrazione.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        fragment.setFocusedView(v);
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.detrazione_1, position);
                    }
                }
            });
            // A view holds one focus-change listener, so this one takes the place of the listener
            // set just above. It keeps the highlight call and also reformats the text when focus
            // leaves.
            detrazione.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        fragment.setFocusedView(v);
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.detrazione_1, position);
                    }
                    // On losing focus, the text is parsed and shown in the two-decimal format.
                    // "12,5" becomes 12.5 and then "12,50" under an Italian locale. That setText
                    // fires the watcher again, which stores 12.50.
                    if (!hasFocus && !detrazione.getText().toString().trim().isEmpty()) {
                        try {
                            detrazione.setText(numberFormat.format(parseAmount(detrazione)));
                        } catch (NumberFormatException e) {
                            LogUtils.logThrowable(e);
                        }
                    }
                }
            });
            // A null value, or one equal to BigDecimal.ZERO, shows as empty text. equals also
            // compares scale, so a stored 0.00 is not equal to ZERO and is shown as "0,00".
            detrazione.setText(((motivo.getDetrazione() != null && !motivo.getDetrazione().equals(BigDecimal.ZERO)) ? numberFormat.format(motivo.getDetrazione()) : ""));

            LabelledComponent importiDebitoLabelledComponent = view.findViewById(R.id.f24_importi_a_debito_versati_component);
            // The amount-owed field uses the same input setup and parsing as detrazione, but its
            // text is not reformatted when focus leaves.
            EditText importoDebito = (EditText) importiDebitoLabelledComponent.getComponent();
            importoDebito.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            importoDebito.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});

            importoDebito.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    boolean isEmpty = importoDebito.getText().toString().trim().isEmpty();

                    if (!isEmpty) {
                        try {

                            // Parsed the same way as detrazione: commas become dots, and text that
                            // still won't parse is logged without changing the entry.
                            motivo.setImportoDebito(importoDebito.getText().toString().isEmpty() ? BigDecimal.ZERO : new BigDecimal(importoDebito.getText().toString().replaceAll(",", ".")));
                        } catch (Exception e) {

                            LogUtils.logThrowable(e);
                        }
                    }
                }
            });
            importoDebito.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        fragment.setFocusedView(v);
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.importiDebito_1, position);
                    }
                }
            });
            // Empty for null or an unscaled zero, otherwise formatted with numberFormat. The
            // watcher attached above then stores the parsed display value.
            importoDebito.setText(((motivo.getImportoDebito() != null && !motivo.getImportoDebito().equals(BigDecimal.ZERO)) ? numberFormat.format(motivo.getImportoDebito()) : ""));

            LabelledComponent importiCreditoLabelledComponent = view.findViewById(R.id.f24_importi_a_credito_compensati_component);
            // The credit amount field follows the same steps as the amount owed.
            EditText importoCredito = (EditText) importiCreditoLabelledComponent.getComponent();
            importoCredito.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            importoCredito.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});

            importoCredito.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    boolean isEmpty = importoCredito.getText().toString().trim().isEmpty();

                    if (!isEmpty) {
                        try {

                            // "7,25" is stored as 7.25. Blank text is never written, so the
                            // previous credit remains.
                            motivo.setImportoCredito(importoCredito.getText().toString().isEmpty() ? BigDecimal.ZERO : new BigDecimal(importoCredito.getText().toString().replaceAll(",", ".")));
                        } catch (Exception e) {

                            LogUtils.logThrowable(e);
                        }
                    }
                }
            });
            importoCredito.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        fragment.setFocusedView(v);
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.importiCredito_1, position);
                    }
                }
            });
            // The same display rule as the other amounts: null or ZERO shows as empty text.
            importoCredito.setText(((motivo.getImportoCredito() != null && !motivo.getImportoCredito().equals(BigDecimal.ZERO)) ? numberFormat.format(motivo.getImportoCredito()) : ""));

            DeleteButton deleteButton = view.findViewById(R.id.item_f24_delete_button);
            // The label is the tributo_n string followed by the 1-based row number, so position 0
            // shows the string followed by "1".
            deleteButton.setLabel(getContext().getString(R.string.tributo_n) + (position + 1));
            deleteButton.setOnDeleteActionListener(new DeleteButton.OnDeleteActionListener() {
                @Override
                public void onDeleteAction() {

                    // Removal is left to the fragment. The adapter does not change its list here.
                    fragment.removeMotivo(position);
                }
            });
        }

        // Returned even when the entry was null, in which case nothing in the view was bound.
        return view;
    }

    /**
     * Every spinner gets its own adapter over the same siNoValues labels. The closed view uses the
     * green-arrow item layout and text1, and the drop-down list uses dialog_spinner_item.
     */
    public void initSpinner(Spinner spinner) {
        HeaderSpinnerAdapter<String> adapter = new HeaderSpinnerAdapter<>(getContext(), android.R.id.text1,
                siNoValues.toArray(new String[0]), R.layout.item_generic_spinner_green_arrow);
        adapter.setDropDownViewResource(R.layout.dialog_spinner_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Empty text gives zero. Otherwise commas are swapped for dots and the text is parsed without
     * trimming, so " 5" or "1.234,5" throws NumberFormatException back to the caller.
     */
    protected BigDecimal parseAmount(final TextView view) {
        return view.getText().toString().isEmpty() ? new BigDecimal(BigInteger.ZERO) : new BigDecimal(view.getText().toString().replaceAll(",", "."));
    }

    /**
     * Returns the same list object held by the adapter, so its entries include every edit the row
     * listeners have written.
     */
    public List<MotivoPagamento> getMotivi() {
        return motivi;
    }
}
