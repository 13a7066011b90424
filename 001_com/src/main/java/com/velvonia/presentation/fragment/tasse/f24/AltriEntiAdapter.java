/*
 * Binds each row of a list of F24 entries to an editable form, where every entry wraps a body that
 * is either an INAIL module or an other-entities module. For each position, getView reads the
 * row's body and picks a branch by its concrete type. That branch shows the fields for that type
 * and hides the rest, preselects the type spinner, and fills the fields from the body. It also
 * attaches text watchers that write edits back into the body object in place. Focus listeners, the
 * spinner and the delete button report to the shared F24Fragment, always passing the row position.
 * The private slash-inserting watcher formats the two reference-period fields.
 */
package com.velvonia.presentation.fragment.tasse.f24;

import android.content.Context;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.scandoc.ListModuloAltriEntiOrInailVO;
import com.velvonia.model.networking.services.scandoc.ListModuloAltriEntiVO;
import com.velvonia.model.networking.services.scandoc.ListModuloInailVO;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.utils.ScanHighlightViewUtils;
import com.velvonia.presentation.views.DeleteButton;
import com.velvonia.presentation.views.LabelledComponent;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Each list item holds a Parcelable body. Only ListModuloInailVO and ListModuloAltriEntiVO bodies
 * get fields bound; any other body type leaves the row's fields as the inflated or recycled view
 * had them.
 */
public class AltriEntiAdapter extends ArrayAdapter<ListModuloAltriEntiOrInailVO> {

    /**
     * Formats stored amounts for display with at least one integer digit and exactly two fraction
     * digits, so 5 shows as "5.00" and 0.5 as "0.50". The separator follows the default locale's
     * symbols, which can produce a comma. The amount watchers turn commas back into dots before
     * parsing.
     */
    protected NumberFormat amountFormat = new DecimalFormat("#0.00");
    /**
     * Receives every callback that leaves the row: the focused view, the scan region to highlight,
     * type changes from the spinner and row deletion. Each call is keyed by the adapter position.
     */
    private final F24Fragment fragment;
    /**
     * The list that getView indexes by position. It starts as the list passed to the superclass,
     * but setItems can swap it.
     */
    private List<ListModuloAltriEntiOrInailVO> items;
    /**
     * Spinner labels read once from a string-array resource. Arrays.asList gives a fixed-size list
     * backed by that array.
     */
    private final List<String> entiOptions;

    /**
     * Keeps the same list reference as the ArrayAdapter superclass, so at first the row count and
     * getView read the same entries.
     */
    public AltriEntiAdapter(Context context, int textViewResourceId, F24Fragment fragment, List<ListModuloAltriEntiOrInailVO> objects) {
        super(context, textViewResourceId, objects);
        this.items = objects;
        this.fragment = fragment;
        this.entiOptions = Arrays.asList(context.getResources().getStringArray(R.array.inail_or_altro_ente));
    }

    /**
     * Replaces only this adapter's reference. The superclass keeps the list from the constructor
     * for its own count, and no change notification is sent here, so the caller must handle any
     * refresh.
     */
    public void setItems(List<ListModuloAltriEntiOrInailVO> objects) {
        this.items = objects;
    }

    /**
     * Builds or reuses a row view, binds it to the entry at position, and always ends by wiring
     * the delete button. The anonymous listeners capture position and the body object, so later
     * edits and callbacks affect that entry even after the view is scrolled away.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Inflates a new row only when the list offers no recycled view. A recycled row keeps its
        // earlier listeners and spinner adapter.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_f24_altri_enti, parent, false);
        }

        // A null entry or null body skips all field binding, but the delete button below is still
        // labelled and wired.
        final ListModuloAltriEntiOrInailVO model = items.get(position);
        if (model != null && model.getBody() != null) {
            final Parcelable body = model.getBody();
            // Each LabelledComponent in the row layout wraps one input widget. The casts assume
            // the layout puts an EditText inside every field component and a Spinner inside the
            // type component.
            LabelledComponent codiceEnteLabelledComponent = (LabelledComponent) view.findViewById(
                    R.id.f24_altri_enti_codice_ente_component);
            final EditText codiceEnteEditText = (EditText) codiceEnteLabelledComponent.getComponent();

            LabelledComponent codiceSedeLabelledComponent = (LabelledComponent) view.findViewById(
                    R.id.f24_altri_enti_codice_sede_component);
            final EditText codiceSedeEditText = (EditText) codiceSedeLabelledComponent.getComponent();

            LabelledComponent codiceDittaLabelledComponent = (LabelledComponent) view.findViewById(
                    R.id.f24_altri_enti_codice_ditta_component);
            final EditText codiceDittaEditText = (EditText) codiceDittaLabelledComponent.getComponent();

            LabelledComponent ccLabelledComponent = (LabelledComponent) view.findViewById(R.id.f24_altri_enti_cc_component);
            final EditText ccEditText = (EditText) ccLabelledComponent.getComponent();

            LabelledComponent numeroRiferimentoLabelledComponent = (LabelledComponent) view.findViewById(
                    R.id.f24_altri_enti_numero_riferimento_component);
            final EditText numeroRiferimentoEditText = (EditText) numeroRiferimentoLabelledComponent.getComponent();

            LabelledComponent causaleLabelledComponent = (LabelledComponent) view.findViewById(
                    R.id.f24_altri_enti_causale_component);
            final EditText causaleEditText = (EditText) causaleLabelledComponent.getComponent();

            LabelledComponent importiDebitoLabelledComponent = (LabelledComponent) view.findViewById(
                    R.id.f24_altri_enti_importi_a_debito_versati_component);
            final EditText importiDebitoEditText = (EditText) importiDebitoLabelledComponent.getComponent();

            LabelledComponent importiCreditoLabelledComponent = (LabelledComponent) view.findViewById(
                    R.id.f24_altri_enti_importi_a_credito_compensati_component);
            final EditText importiCreditoEditText = (EditText) importiCreditoLabelledComponent.getComponent();

            LabelledComponent codicePosizioniLabelledComponent = (LabelledComponent) view.findViewById(
                    R.id.f24_altri_enti_codice_posizione_component);
            final EditText codicePosizioneEditText = (EditText) codicePosizioniLabelledComponent.getComponent();

            LabelledComponent periodoRiferimentoDaLabelledComponent = (LabelledComponent) view.findViewById(
                    R.id.f24_altri_enti_periodo_riferimento_da_component);
            final EditText periodoRiferimentoDaEditText = (EditText) periodoRiferimentoDaLabelledComponent.getComponent();

            LabelledComponent periodoRiferimentoALabelledComponent = (LabelledComponent) view.findViewById(
                    R.id.f24_altri_enti_periodo_riferimento_a_component);
            final EditText periodoRiferimentoAEditText = (EditText) periodoRiferimentoALabelledComponent.getComponent();

            LabelledComponent causaleContributoLabelledComponent = (LabelledComponent) view.findViewById(
                    R.id.f24_altri_enti_causale_contributo_component);
            final EditText causaleContributoEditText = (EditText) causaleContributoLabelledComponent.getComponent();

            // This spinner shows the row's type. Position 0 is a header entry, and positions 1 and
            // 2 match the INAIL and other-entities branches below.
            LabelledComponent spinnerTipoEnteLabelledComponent = (LabelledComponent) view.findViewById(R.id.f24_altri_enti_tipo_ente_spinner_component);
            final Spinner spinnerTipoEnte = (Spinner) spinnerTipoEnteLabelledComponent.getComponent();

            // Builds the spinner adapter only the first time this view is bound. A recycled row
            // keeps its adapter and its selection is reset by the branch below.
            if (spinnerTipoEnte.getAdapter() == null) {
                setupSpinner(spinnerTipoEnte);
            }

            // The listener is set before the branch below calls setSelection. The selection it
            // makes can therefore be reported back through this listener as well as user choices.
            spinnerTipoEnte.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int selectedPosition, long id) {
                    // Only the header slot counts as "no type". Any real option, including the one
                    // matching the current body, is reported as headerSelected false.
                    boolean headerSelected = (selectedPosition == 0);
                    // Passes the row's adapter position rather than the spinner index, so the
                    // fragment knows which entry to change. For example, picking the header on the
                    // third row sends (2, true).
                    fragment.changeAltriEntiType(position, headerSelected);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // The INAIL layout: seven fields become visible and the five fields used only by other
            // entities are hidden.
            if (body instanceof ListModuloInailVO) {
                codiceSedeLabelledComponent.setVisibility(View.VISIBLE);
                codiceDittaLabelledComponent.setVisibility(View.VISIBLE);
                ccLabelledComponent.setVisibility(View.VISIBLE);
                numeroRiferimentoLabelledComponent.setVisibility(View.VISIBLE);
                causaleLabelledComponent.setVisibility(View.VISIBLE);
                importiCreditoLabelledComponent.setVisibility(View.VISIBLE);
                importiDebitoLabelledComponent.setVisibility(View.VISIBLE);

                codiceEnteLabelledComponent.setVisibility(View.GONE);
                codicePosizioniLabelledComponent.setVisibility(View.GONE);
                periodoRiferimentoALabelledComponent.setVisibility(View.GONE);
                periodoRiferimentoDaLabelledComponent.setVisibility(View.GONE);
                causaleContributoLabelledComponent.setVisibility(View.GONE);

                // Index 1 is the first option after the header, used for INAIL bodies.
                spinnerTipoEnte.setSelection(1);

                // Kept final so the watchers below write into this exact body instance, not a
                // copy.
                final ListModuloInailVO inail = (ListModuloInailVO) body;
                codiceSedeEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Blank or whitespace-only text clears the value in the model. The same
                        // rule holds for every field watcher in this adapter.
                        if (!codiceSedeEditText.getText().toString().trim().isEmpty()) {
                            try {
                                // Uppercases with Italian locale rules, so typing "ab1" stores
                                // "AB1" while the field still shows "ab1" until the row is bound
                                // again.
                                inail.setCodiceSede(codiceSedeEditText.getText().toString().toUpperCase(Locale.ITALIAN));
                            } catch (Exception e) {
                                LogUtils.logThrowable(e);
                            }
                        } else {
                            inail.setCodiceSede(null);
                        }
                    }
                });
                // On focus, tells the fragment which view is active and which scan region belongs
                // to this field in this row, so the scanned document can be highlighted.
                codiceSedeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus){
                            fragment.setFocusedView(v);
                            fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.codiceSedeINALEntiPrev_1,position);
                        }
                    }
                });
                // This runs after the watcher is attached, so setText fires it. The stored code
                // passes through the uppercase step and is written back to the body.
                if (inail.getCodiceSede() != null) {
                    codiceSedeEditText.setText(inail.getCodiceSede());
                }

                codiceDittaEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!codiceDittaEditText.getText().toString().trim().isEmpty()) {
                            try {
                                // The firm code is stored exactly as typed, with no uppercasing,
                                // unlike the office code above.
                                inail.setCodiceDitta(codiceDittaEditText.getText().toString());
                            } catch (Exception e) {
                                LogUtils.logThrowable(e);
                            }
                        } else {
                            inail.setCodiceDitta(null);
                        }
                    }
                });
                codiceDittaEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus){
                            fragment.setFocusedView(v);
                            fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.codiceDitta_1,position);
                        }
                    }
                });
                if (inail.getCodiceDitta() != null) {
                    codiceDittaEditText.setText(inail.getCodiceDitta());
                }

                ccEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!ccEditText.getText().toString().trim().isEmpty()) {
                            try {
                                // Text in the cc field is written to the INAIL body's
                                // causaleContributo property and read back from it below, so this
                                // field and that property round-trip as one value.
                                inail.setCausaleContributo(ccEditText.getText().toString());
                            } catch (Exception e) {
                                LogUtils.logThrowable(e);
                            }
                        } else {
                            inail.setCausaleContributo(null);
                        }
                    }
                });
                ccEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus){
                            fragment.setFocusedView(v);
                            // The highlight region for this field belongs to the INAIL layout,
                            // alongside the other _1 regions used in this branch.
                            fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.ccEntiPrev_1,position);
                        }
                    }
                });
                if (inail.getCausaleContributo() != null) {
                    ccEditText.setText(inail.getCausaleContributo());
                }

                numeroRiferimentoEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!numeroRiferimentoEditText.getText().toString().trim().isEmpty()) {
                            try {
                                // The reference number is stored as typed, leading and trailing
                                // spaces included, once the trimmed text is non-blank.
                                inail.setNumeroRiferimento(numeroRiferimentoEditText.getText().toString());
                            } catch (Exception e) {
                                LogUtils.logThrowable(e);
                            }
                        } else {
                            inail.setNumeroRiferimento(null);
                        }
                    }
                });
                numeroRiferimentoEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus){
                            fragment.setFocusedView(v);
                            fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.numRiferimentoEntiPrev_1,position);
                        }
                    }
                });
                if (inail.getNumeroRiferimento() != null) {
                    numeroRiferimentoEditText.setText(inail.getNumeroRiferimento());
                }

                causaleEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!causaleEditText.getText().toString().trim().isEmpty()) {
                            try {
                                // The reason code is stored verbatim, with the same blank-to-null
                                // rule as the other text fields.
                                inail.setCausale(causaleEditText.getText().toString());
                            } catch (Exception e) {
                                LogUtils.logThrowable(e);
                            }
                        } else {
                            inail.setCausale(null);
                        }
                    }
                });
                causaleEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus){
                            fragment.setFocusedView(v);
                            fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.causaleEntiPrev_1,position);
                        }
                    }
                });
                if (inail.getCausale() != null) {
                    causaleEditText.setText(inail.getCausale());
                }

                // Requests a numeric keyboard with a decimal key. The raw type affects only the
                // keyboard, so the watcher still has to parse whatever text arrives.
                importiDebitoEditText.setRawInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER); // Numeric
                importiDebitoEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!importiDebitoEditText.getText().toString().trim().isEmpty()) {
                            try {
                                // Commas become dots before parsing, so "12,50" becomes BigDecimal
                                // 12.50 with scale 2. Text such as "1.234,5" becomes "1.234.5" and
                                // throws NumberFormatException.
                                BigDecimal value = (importiDebitoEditText.getText()
                                        .toString().isEmpty()) ? BigDecimal.ZERO : new BigDecimal(
                                        importiDebitoEditText.getText().toString().replaceAll(",", "."));
                                inail.setImportoDebito(value);
                            } catch (Exception e) {
                                // An unparsable amount leaves the previous amount in the body, so
                                // the field and the model can differ until valid text is typed or
                                // the field is cleared.
                                LogUtils.logThrowable(e);
                            }
                        } else {
                            inail.setImportoDebito(null);
                        }
                    }
                });
                importiDebitoEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus){
                            fragment.setFocusedView(v);
                            fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.importiVersatiEntiPrev_1,position);
                        }
                    }
                });
                if (inail.getImportoDebito() != null) {
                    // Displays the stored amount through amountFormat, and the watcher above
                    // immediately parses it back. A stored 12.5 shows as "12.50" and is written
                    // back as 12.50, with scale 2.
                    importiDebitoEditText.setText(inail.getImportoDebito() != null ? amountFormat.format(inail.getImportoDebito()) : "");
                }
                // The credit amount follows the same keyboard, parse, blank-to-null and display
                // rules as the debit amount just above.
                importiCreditoEditText.setRawInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER); // Numeric
                importiCreditoEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!importiCreditoEditText.getText().toString().trim().isEmpty()) {
                            try {
                                BigDecimal value = (importiCreditoEditText.getText()
                                        .toString().isEmpty()) ? BigDecimal.ZERO : new BigDecimal(
                                        importiCreditoEditText.getText().toString().replaceAll(",", "."));
                                // Parsing failures are caught and logged by the handler below,
                                // exactly as for the debit amount.
                                inail.setImportoCredito(value);
                            } catch (Exception e) {
                                LogUtils.logThrowable(e);
                            }
                        } else {
                            inail.setImportoCredito(null);
                        }
                    }
                });
                importiCreditoEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus){
                            fragment.setFocusedView(v);
                            fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.importiCompensatiEntiPrev_1,position);
                        }
                    }
                });
                if (inail.getImportoCredito() != null) {
                    importiCreditoEditText.setText(inail.getImportoCredito() != null ? amountFormat.format(inail.getImportoCredito()) : "");
                }

            } else if (body instanceof ListModuloAltriEntiVO) {
                // Shows the office code and both amounts again and hides the four INAIL-only
                // fields. Entity code, position code, both period fields and contribution reason
                // become visible.
                codiceSedeLabelledComponent.setVisibility(View.VISIBLE);
                codiceDittaLabelledComponent.setVisibility(View.GONE);
                ccLabelledComponent.setVisibility(View.GONE);
                numeroRiferimentoLabelledComponent.setVisibility(View.GONE);
                causaleLabelledComponent.setVisibility(View.GONE);
                importiCreditoLabelledComponent.setVisibility(View.VISIBLE);
                importiDebitoLabelledComponent.setVisibility(View.VISIBLE);

                codiceEnteLabelledComponent.setVisibility(View.VISIBLE);
                codicePosizioniLabelledComponent.setVisibility(View.VISIBLE);
                periodoRiferimentoALabelledComponent.setVisibility(View.VISIBLE);
                periodoRiferimentoDaLabelledComponent.setVisibility(View.VISIBLE);
                causaleContributoLabelledComponent.setVisibility(View.VISIBLE);

                // Index 2 is the second option after the header, used for other-entities bodies.
                spinnerTipoEnte.setSelection(2);


                // Every watcher in this branch writes to this body object.
                final ListModuloAltriEntiVO altriEnti = (ListModuloAltriEntiVO) body;
                codiceEnteEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!codiceEnteEditText.getText().toString().trim().isEmpty()) {
                            try {
                                // Like the INAIL office code, the entity code is stored uppercased
                                // with Italian locale rules.
                                altriEnti.setCodiceEnte(codiceEnteEditText.getText().toString().toUpperCase(Locale.ITALIAN));
                            } catch (Exception e) {
                                LogUtils.logThrowable(e);
                            }
                        } else {
                            altriEnti.setCodiceEnte(null);
                        }
                    }
                });
                codiceEnteEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus){
                            fragment.setFocusedView(v);
                            fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.codiceEnteEntiPrev,position);
                        }
                    }
                });
                if (altriEnti.getCodiceEnte() != null) {
                    codiceEnteEditText.setText(altriEnti.getCodiceEnte());
                }

                codiceSedeEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!codiceSedeEditText.getText().toString().trim().isEmpty()) {
                            try {
                                // Uses the same EditText as the INAIL office code but a different
                                // highlight region, so the scan area depends on the body type.
                                altriEnti.setCodiceSede(codiceSedeEditText.getText().toString().toUpperCase(Locale.ITALIAN));
                            } catch (Exception e) {
                                LogUtils.logThrowable(e);
                            }
                        } else {
                            altriEnti.setCodiceSede(null);
                        }
                    }
                });
                codiceSedeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus){
                            fragment.setFocusedView(v);
                            fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.codiceSedeEntiPrev_1,position);
                        }
                    }
                });
                if (altriEnti.getCodiceSede() != null) {
                    codiceSedeEditText.setText(altriEnti.getCodiceSede());
                }

                causaleContributoEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!causaleContributoEditText.getText().toString().trim().isEmpty()) {
                            try {
                                // Here the dedicated contribution-reason field, not the cc field,
                                // feeds causaleContributo.
                                altriEnti.setCausaleContributo(causaleContributoEditText.getText().toString());
                            } catch (Exception e) {
                                LogUtils.logThrowable(e);
                            }
                        } else {
                            altriEnti.setCausaleContributo(null);
                        }
                    }
                });
                causaleContributoEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus){
                            fragment.setFocusedView(v);
                            fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.causaleContributoEntiPrev_1,position);
                        }
                    }
                });
                if (altriEnti.getCausaleContributo() != null) {
                    causaleContributoEditText.setText(altriEnti.getCausaleContributo());
                }

                codicePosizioneEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!codicePosizioneEditText.getText().toString().trim().isEmpty()) {
                            try {
                                // The position code is stored as typed, without uppercasing.
                                altriEnti.setCodicePosizione(codicePosizioneEditText.getText().toString());
                            } catch (Exception e) {
                                LogUtils.logThrowable(e);
                            }
                        } else {
                            altriEnti.setCodicePosizione(null);
                        }
                    }
                });
                codicePosizioneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus){
                            fragment.setFocusedView(v);
                            fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.codicePos_1,position);
                        }
                    }
                });
                if (altriEnti.getCodicePosizione() != null) {
                    codicePosizioneEditText.setText(altriEnti.getCodicePosizione());
                }

                // The "from" period is filled before its watcher is attached. This setText gets no
                // slash formatting pass and does not write the value back to the body.
                if (altriEnti.getPeriodoRIf() != null) {
                    periodoRiferimentoDaEditText.setText(altriEnti.getPeriodoRIf());
                }

                // Uses the slash-inserting watcher. This subclass overrides only onValueChanged,
                // which runs after the slash has been added or removed.
                periodoRiferimentoDaEditText.addTextChangedListener(new ThisTextWatcher() {
                    @Override
                    public void onValueChanged(String value) {
                        // Reads the EditText rather than the value parameter. Both hold the same
                        // text after the watcher's edits, so "03/" is stored as "03/".
                        if (!periodoRiferimentoDaEditText.getText().toString().trim().isEmpty()) {
                            try {
                                altriEnti.setPeriodoRIf(periodoRiferimentoDaEditText.getText().toString());
                            } catch (Exception e) {
                                LogUtils.logThrowable(e);
                            }
                        } else {
                            altriEnti.setPeriodoRIf(null);
                        }
                    }
                });
                periodoRiferimentoDaEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus){
                            fragment.setFocusedView(v);
                            fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.periodoRifEntiPrev_1,position);
                        }
                    }
                });
                // The "to" period gets its watcher before it is filled, the reverse of the "from"
                // field.
                periodoRiferimentoAEditText.addTextChangedListener(new ThisTextWatcher() {
                    @Override
                    public void onValueChanged(String value) {
                        if (!periodoRiferimentoAEditText.getText().toString().trim().isEmpty()) {
                            try {
                                // Stores the formatted text, so a partial entry such as "11/" is
                                // kept as-is until more is typed.
                                altriEnti.setPeriodoRIfA(periodoRiferimentoAEditText.getText().toString());
                            } catch (Exception e) {
                                LogUtils.logThrowable(e);
                            }
                        } else {
                            altriEnti.setPeriodoRIfA(null);
                        }
                    }
                });
                periodoRiferimentoAEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus){
                            fragment.setFocusedView(v);
                            fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.periodoRifAEntiPrev_1,position);
                        }
                    }
                });
                // Because the watcher is already attached, this setText runs it. For a stored
                // "03/2020" the length is not 2, so no slash is added, and the same text is
                // written back to the body.
                if (altriEnti.getPeriodoRIfA() != null) {
                    periodoRiferimentoAEditText.setText(altriEnti.getPeriodoRIfA());
                }

                // Same numeric keyboard as in the INAIL branch. Only the highlight regions for the
                // amounts differ (_4 instead of _1).
                importiDebitoEditText.setRawInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER); // Numeric
                importiDebitoEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!importiDebitoEditText.getText().toString().trim().isEmpty()) {
                            try {
                                // Same parsing as the INAIL amounts: "7,3" is stored as 7.3, and a
                                // blank field clears the amount to null.
                                BigDecimal value = (importiDebitoEditText.getText()
                                        .toString().isEmpty()) ? BigDecimal.ZERO : new BigDecimal(
                                        importiDebitoEditText.getText().toString().replaceAll(",", "."));
                                altriEnti.setImportoDebito(value);
                            } catch (Exception e) {
                                LogUtils.logThrowable(e);
                            }
                        } else {
                            altriEnti.setImportoDebito(null);
                        }
                    }
                });
                importiDebitoEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus){
                            fragment.setFocusedView(v);
                            fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.importiVersatiEntiPrev_4,position);
                        }
                    }
                });
                if (altriEnti.getImportoDebito() != null) {
                    // Display goes through amountFormat, so a stored 7.3 shows as "7.30" and is
                    // immediately parsed back as 7.30.
                    importiDebitoEditText.setText(altriEnti.getImportoDebito() != null ? amountFormat.format(altriEnti.getImportoDebito()) : "");
                }
                importiCreditoEditText.setRawInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER); // Numeric
                importiCreditoEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!importiCreditoEditText.getText().toString().trim().isEmpty()) {
                            try {
                                BigDecimal value = (importiCreditoEditText.getText()
                                        .toString().isEmpty()) ? BigDecimal.ZERO : new BigDecimal(
                                        importiCreditoEditText.getText().toString().replaceAll(",", "."));
                                // The credit amount in this branch is parsed the same way and
                                // written into the other-entities body.
                                altriEnti.setImportoCredito(value);
                            } catch (Exception e) {
                                LogUtils.logThrowable(e);
                            }
                        } else {
                            altriEnti.setImportoCredito(null);
                        }
                    }
                });
                importiCreditoEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus){
                            fragment.setFocusedView(v);
                            fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.importiCompensatiEntiPrev_4,position);
                        }
                    }
                });
                if (altriEnti.getImportoCredito() != null) {
                    importiCreditoEditText.setText(altriEnti.getImportoCredito() != null ? amountFormat.format(altriEnti.getImportoCredito()) : "");
                }
            }
        }

        // The delete button is wired for every row, including rows whose entry or body is null.
        DeleteButton tributoDeleteButton = (DeleteButton) view.findViewById(R.id.item_f24_delete_button);
        // The label is the localized prefix followed by the one-based row number, so position 0 is
        // labelled with 1 and position 4 with 5.
        tributoDeleteButton.setLabel(getContext().getString(R.string.tributo_n) + (position + 1));
        tributoDeleteButton.setOnDeleteActionListener(new DeleteButton.OnDeleteActionListener() {
            @Override
            public void onDeleteAction() {
                // Removal is left to the fragment, which receives the position captured when this
                // row was last bound.
                fragment.removeAltriEnti(position);
            }
        });

        return view;
    }

    /**
     * Fills the given spinner with the entity-type options, using the layout with the green arrow
     * for the closed spinner.
     */
    public void setupSpinner(final Spinner sp) {
        // The options array is rebuilt from entiOptions on each call. android.R.id.text1 tells the
        // adapter which TextView inside each item layout gets the label.
        HeaderSpinnerAdapter<String> spinnerArrayAdapter = new HeaderSpinnerAdapter<>(getContext(),
                android.R.id.text1,
                entiOptions.toArray(new String[entiOptions.size()]),
                R.layout.item_generic_spinner_green_arrow);
        // Dropdown rows use a separate dialog-style item layout.
        spinnerArrayAdapter.setDropDownViewResource(R.layout.dialog_spinner_item);
        sp.setAdapter(spinnerArrayAdapter);
    }

    // Appends a '/' once two characters are typed and trims back when deleting.
    private static class ThisTextWatcher implements TextWatcher {

        /**
         * Text as it was just before the current change. isDeleting compares against it to tell
         * deletions from insertions.
         */
        private String text;

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Snapshots the text before every edit, including edits the watcher makes itself, so
            // each nested pass compares with the right length.
            this.text = s.toString();
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Typing "0" then "3" gives "03", which is not a deletion and has length 2, so "/" is
         * appended and the field reads "03/". Pressing backspace on "03/" gives "03", which is a
         * deletion of length 2, so the second character is also removed and "0" is left.
         */
        @Override
        public final void afterTextChanged(Editable s) {
            if (!isDeleting(s)) {
                if (s.length() == 2) {
                    // Appending changes the Editable and triggers this watcher again. In that
                    // nested pass the length is 3, so nothing is appended and onValueChanged
                    // already receives "03/".
                    s.append("/");
                }
            } else {
                if (s.length() == 2) {
                    // Removes the character at index 1, so "03" becomes "0". The nested pass sees
                    // a deletion to length 1 and makes no further change.
                    s.delete(1, 2);
                }
            }
            // Runs after any slash adjustment, and again from each nested pass caused by the edits
            // above, so subclasses can see the same value more than once.
            onValueChanged(s.toString());
        }

        /**
         * Only the length is compared. A same-length replacement, such as selecting one character
         * and typing another, counts as not deleting.
         */
        boolean isDeleting(Editable s) {
            return s.length() < this.text.length();
        }

        /**
         * Empty hook for subclasses, called with the text after formatting.
         */
        public void onValueChanged(String text) {

        }
    }
}
