/*
 * Binds each IMU tribute entry of an F24 form to an editable card in a list, and writes the user's
 * edits back into the entry objects. getView inflates or reuses a card and fills the code, entity,
 * reference month and year, property count and the two amounts from the item. It also wires four
 * yes/no spinners backed by the shared siNoOptions labels. Every field reports focus to the owning
 * F24Fragment, which records the focused view and highlights the matching scan region for that row
 * index. The delete button asks the fragment to remove the row, so removals go through the
 * fragment rather than this adapter.
 */
package com.velvonia.presentation.fragment.tasse.f24;

import android.content.Context;
import android.support.annotation.NonNull;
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
import com.velvonia.model.networking.services.scandoc.ListModuloImuAltriTributiVO;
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
 * These classes manage the behavior of the cards present in the corresponding sections of the F24 page.
 */
class ImuAdapter extends ArrayAdapter<ListModuloImuAltriTributiVO> {

    /**
     * Rows are read from this list, not from the superclass. The listeners below change its
     * entries in place.
     */
    private List<ListModuloImuAltriTributiVO> items;
    /**
     * The owning screen, which receives focus notifications, region highlights and delete
     * requests, each keyed by row position.
     */
    private final F24Fragment fragment;
    /**
     * Option labels loaded once from the si_no array resource. A spinner choice is stored as
     * "true" only when its label equals "Sì"; any other label is stored as "false".
     */
    private final List<String> siNoOptions;

    /**
     * Amounts are shown with at least one integer digit and exactly two decimals, so 5 becomes
     * "5.00" and 0.5 becomes "0.50". The separator follows the default locale and rounding is
     * half-even, so 2.345 shows as "2.34".
     */
    protected NumberFormat amountFormat = new DecimalFormat("#0.00");

    /**
     * The same list object is handed to ArrayAdapter and kept in items, so both start from one
     * shared list.
     */
    ImuAdapter(Context context, int resource, F24Fragment fragment, List<ListModuloImuAltriTributiVO> items) {
        super(context, resource, items);
        this.items = items;
        this.fragment = fragment;
        siNoOptions = Arrays.asList(context.getResources().getStringArray(R.array.si_no));
    }

    /**
     * Only the list that getView and the spinner listeners read is swapped. The ArrayAdapter
     * superclass keeps the list passed to the constructor and takes its count from that list.
     */
    public void setItems(List<ListModuloImuAltriTributiVO> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflated against the parent so it gets layout params, but not attached, because the
            // list view attaches it.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_f24_imu, parent, false);
        }

        // Final so that the text watchers below write to this exact object, even if setItems later
        // replaces the list.
        final ListModuloImuAltriTributiVO item = items.get(position);

        // A null entry returns the card without binding any field or listener.
        if (item != null) {

            final EditText codiceTributoInput = (EditText) ((LabelledComponent) view.findViewById(R.id.f24_imu_cod_tributo_component)).getComponent();
            // A raw input type asks for a numeric keyboard without installing a key listener that
            // filters characters.
            codiceTributoInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            codiceTributoInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Blank text is ignored, so erasing the field leaves the item's previous code
                    // in place.
                    if (!codiceTributoInput.getText().toString().trim().isEmpty()) {
                        try {
                            item.setCodiceTributo(codiceTributoInput.getText().toString());
                        } catch (Exception e) {
                            LogUtils.logThrowable(e);
                        }
                    }
                }
            });
            // setOnFocusChangeListener replaces any earlier listener, so a reused card reports
            // only the row position it was last bound to.
            codiceTributoInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        fragment.setFocusedView(v);
                        // highlightRegion receives both the region kind and the row index, so each
                        // card highlights its own entry on the scan.
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.codiceTributoIMU_1, position);
                    }
                }
            });
            // Only a non-null code is loaded; otherwise the field keeps the text it already shows.
            if (item.getCodiceTributo() != null) {
                codiceTributoInput.setText(item.getCodiceTributo());
            }
            final EditText codiceEnteInput = (EditText) ((LabelledComponent) view.findViewById(R.id.f24_imu_codice_ente_component)).getComponent();
            codiceEnteInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!codiceEnteInput.getText().toString().trim().isEmpty()) {
                        try {
                            // The entity code is stored upper-cased using Italian rules while the
                            // field keeps what was typed, so typing "h501" stores "H501".
                            item.setCodiceEnte(codiceEnteInput.getText().toString().toUpperCase(Locale.ITALIAN));
                        } catch (Exception e) {
                            LogUtils.logThrowable(e);
                        }
                    }
                }
            });
            codiceEnteInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        fragment.setFocusedView(v);
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.codiceEnteCodiceComune_1, position);
                    }
                }
            });
            if (item.getCodiceEnte() != null) {
                codiceEnteInput.setText(item.getCodiceEnte());
            }
            final Spinner ravvSpinner = (Spinner) ((LabelledComponent) view.findViewById(R.id.f24_imu_ravv_spinner_component)).getComponent();
            // A recycled card keeps its spinner adapter, so the options are built only the first
            // time a card is inflated.
            if (ravvSpinner.getAdapter() == null) {
                setupSpinner(ravvSpinner);
            }
            if (item.getRavv() != null && !item.getRavv().isEmpty()) {
                // A stored "true" selects position 2 and any other non-empty value selects
                // position 1. A null or empty value leaves the current selection untouched.
                ravvSpinner.setSelection(item.getRavv().equals("true") ? 2 : 1);
            }
            ravvSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    try {
                        // This reads items at callback time rather than using the captured item,
                        // so after setItems it writes to whichever entry now sits at this
                        // position. The value pos indexes siNoOptions directly, so spinner
                        // positions must line up with that list.
                        items.get(position).setRavv(siNoOptions.get(pos).equals("Sì") ? "true" : "false");
                    } catch (Exception e) {
                        LogUtils.logThrowable(e);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Focusable in touch mode so that a tap gives the spinner focus and fires the
            // highlight below.
            ravvSpinner.setFocusable(true);
            ravvSpinner.setFocusableInTouchMode(true);
            ravvSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        fragment.setFocusedView(v);
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.ravvIMU_1, position);
                    }
                }
            });
            // Uses the same yes/no binding as the ravv spinner, stored through setImmobiliVariati.
            final Spinner immobVariatiSpinner = (Spinner) ((LabelledComponent) view.findViewById(R.id.f24_imu_immob_variati_spinner_component)).getComponent();
            if (immobVariatiSpinner.getAdapter() == null) {
                setupSpinner(immobVariatiSpinner);
            }
            if (item.getImmobiliVariati() != null && !item.getImmobiliVariati().isEmpty()) {
                immobVariatiSpinner.setSelection(item.getImmobiliVariati().equals("true") ? 2 : 1);
            }
            immobVariatiSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    try {
                        items.get(position).setImmobiliVariati(siNoOptions.get(pos).equals("Sì") ? "true" : "false");
                    } catch (Exception e) {
                        LogUtils.logThrowable(e);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            immobVariatiSpinner.setFocusable(true);
            immobVariatiSpinner.setFocusableInTouchMode(true);
            immobVariatiSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        fragment.setFocusedView(v);
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.immobVariatiIMU_1, position);
                    }
                }
            });

            // Uses the same yes/no binding, stored through setAcconto.
            final Spinner accSpinner = (Spinner) ((LabelledComponent) view.findViewById(R.id.f24_imu_acc_spinner_component)).getComponent();
            if (accSpinner.getAdapter() == null) {
                setupSpinner(accSpinner);
            }
            if (item.getAcconto() != null && !item.getAcconto().isEmpty()) {
                accSpinner.setSelection(item.getAcconto().equals("true") ? 2 : 1);
            }
            accSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    try {
                        items.get(position).setAcconto(siNoOptions.get(pos).equals("Sì") ? "true" : "false");
                    } catch (Exception e) {
                        LogUtils.logThrowable(e);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            accSpinner.setFocusable(true);
            accSpinner.setFocusableInTouchMode(true);
            accSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        fragment.setFocusedView(v);
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.accIMU_1, position);
                    }
                }
            });

            // Uses the same yes/no binding, stored through setSaldo.
            final Spinner saldoSpinner = (Spinner) ((LabelledComponent) view.findViewById(R.id.f24_imu_saldo_spinner_component)).getComponent();
            if (saldoSpinner.getAdapter() == null) {
                setupSpinner(saldoSpinner);
            }


            if (item.getSaldo() != null && !item.getSaldo().isEmpty()) {
                saldoSpinner.setSelection(item.getSaldo().equals("true") ? 2 : 1);
            }
            saldoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    try {
                        items.get(position).setSaldo(siNoOptions.get(pos).equals("Sì") ? "true" : "false");
                    } catch (Exception e) {
                        LogUtils.logThrowable(e);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            saldoSpinner.setFocusable(true);
            saldoSpinner.setFocusableInTouchMode(true);
            saldoSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        fragment.setFocusedView(v);
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.saldoIMU_1, position);
                    }
                }
            });

            final EditText numeroImmobileInput = (EditText) ((LabelledComponent) view.findViewById(R.id.f24_imu_numm_immob)).getComponent();
            numeroImmobileInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            numeroImmobileInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!numeroImmobileInput.getText().toString().trim().isEmpty()) {
                        try {
                            // Stored as the typed string rather than a number, so leading zeros
                            // such as "007" are kept.
                            item.setNumeroImmobile(numeroImmobileInput.getText().toString());
                        } catch (Exception e) {
                            LogUtils.logThrowable(e);
                        }
                    }
                }
            });
            numeroImmobileInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        fragment.setFocusedView(v);
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.numeroImmobiliIMU_1, position);
                    }
                }
            });
            if (item.getNumeroImmobile() != null) {
                numeroImmobileInput.setText(item.getNumeroImmobile());
            }


            final EditText rateazioneMeseInput = (EditText) ((LabelledComponent) view.findViewById(R.id.f24_imu_rateazione_mese)).getComponent();
            rateazioneMeseInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            rateazioneMeseInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!rateazioneMeseInput.getText().toString().trim().isEmpty()) {
                        try {
                            // The reference month is also stored as typed text once it is
                            // non-blank.
                            item.setRateazioneMeseRif(rateazioneMeseInput.getText().toString());
                        } catch (Exception e) {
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
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.rateazioneMeseIMU_1, position);
                    }
                }
            });
            if (item.getRateazioneMeseRif() != null) {
                rateazioneMeseInput.setText(item.getRateazioneMeseRif());
            }

            final EditText annoRiferimentoInput = (EditText) ((LabelledComponent) view.findViewById(R.id.f24_imu_anno_riferimento_spinner_component)).getComponent();
            annoRiferimentoInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            annoRiferimentoInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!annoRiferimentoInput.getText().toString().trim().isEmpty()) {
                        try {
                            // The reference year follows the same rule: it is stored as typed text
                            // only when non-blank.
                            item.setAnnoRif(annoRiferimentoInput.getText().toString());
                        } catch (Exception e) {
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
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.annoRiferimentoIMU_1, position);
                    }
                }
            });
            if (item.getAnnoRif() != null) {
                annoRiferimentoInput.setText(item.getAnnoRif());
            }

            final EditText importoDebitoInput = (EditText) ((LabelledComponent) view.findViewById(R.id.f24_imu_importi_a_debito_versati_component)).getComponent();
            // The decimal flag allows a point on the numeric keyboard. Commas can still arrive
            // through pasting or through setText from amountFormat, and the watcher handles them.
            importoDebitoInput.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            importoDebitoInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Blank text skips parsing entirely, so clearing the field keeps the last
                    // parsed amount in the item.
                    boolean empty = importoDebitoInput.getText().toString().trim().isEmpty();
                    try {
                        if (!empty) {
                            // Commas become dots before parsing, so "12,50" is stored as 12.50. A
                            // string with both separators, such as "1.234,56", becomes "1.234.56"
                            // and fails to parse; the exception is logged and the item's amount is
                            // cleared.
                            item.setImportoDebito(importoDebitoInput.getText().toString().isEmpty() ? BigDecimal.ZERO : new BigDecimal(importoDebitoInput.getText().toString().replaceAll(",", ".")));
                        }
                    } catch (Exception e) {
                        LogUtils.logThrowable(e);
                        // On a parse failure the debit amount is cleared to null after logging.
                        item.setImportoDebito(null);
                    }
                }
            });
            importoDebitoInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        fragment.setFocusedView(v);
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.importiVersatiIMU_1, position);
                    }
                }
            });
            if (item.getImportoDebito() != null) {
                // Setting the formatted text runs the watcher above, which parses it back. In a
                // locale with a comma separator, "12,50" is read back as 12.50.
                importoDebitoInput.setText(item.getImportoDebito() != null ? amountFormat.format(item.getImportoDebito()) : "");
            }

            final EditText importoCreditoInput = (EditText) ((LabelledComponent) view.findViewById(R.id.f24_imu_importi_a_credito_compensati_component)).getComponent();
            importoCreditoInput.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            importoCreditoInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    boolean empty = importoCreditoInput.getText().toString().trim().isEmpty();
                    try {
                        if (!empty) {
                            // Parsed the same way as the debit amount, so "7,5" becomes 7.5.
                            item.setImportoCredito(importoCreditoInput.getText().toString().isEmpty() ? BigDecimal.ZERO : new BigDecimal(importoCreditoInput.getText().toString().replaceAll(",", ".")));
                        }
                    } catch (Exception e) {
                        // Unlike the debit amount, a parse failure here only logs and keeps the
                        // previous credit value.
                        LogUtils.logThrowable(e);
                    }
                }
            });
            importoCreditoInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        fragment.setFocusedView(v);
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.importiCompensatiIMU_1, position);
                    }
                }
            });
            if (item.getImportoCredito() != null) {
                importoCreditoInput.setText(item.getImportoCredito() != null ? amountFormat.format(item.getImportoCredito()) : "");
            }

            DeleteButton button = (DeleteButton) view.findViewById(R.id.item_f24_delete_button);
            // Labels are 1-based: row 0 shows the tributo_n text followed by 1.
            button.setLabel(getContext().getString(R.string.tributo_n) + (position + 1));
            button.setOnDeleteActionListener(new DeleteButton.OnDeleteActionListener() {
                @Override
                public void onDeleteAction() {
                    // Removal is left to the fragment. The index passed is the position captured
                    // when this card was last bound.
                    fragment.removeImu(position);
                }
            });
        }

        return view;
    }

    /**
     * Gives each spinner its own HeaderSpinnerAdapter over an array copy of the si_no labels. It
     * passes the green-arrow layout to that adapter and sets dialog_spinner_item as the dropdown
     * row layout.
     */
    private void setupSpinner(final Spinner spinner) {
        HeaderSpinnerAdapter adapter = new HeaderSpinnerAdapter(getContext(), android.R.id.text1, siNoOptions.toArray(new String[siNoOptions.size()]), R.layout.item_generic_spinner_green_arrow);
        adapter.setDropDownViewResource(R.layout.dialog_spinner_item);
        spinner.setAdapter(adapter);
    }

}
