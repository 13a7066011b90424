/*
 * Binds each ListModuloErarioVO to an editable row with five fields: tribute code,
 * rateazione/month, year, debit amount and credit amount, plus a delete button. A TextWatcher on
 * each field writes every edit straight back into the row's object, so the list items are the
 * form's live state. When a field gains focus, it reports the view and a scan region id with the
 * row position to F24Fragment, which highlights that region. The delete button asks the fragment
 * to remove the row by position.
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
import com.velvonia.model.networking.services.scandoc.ListModuloErarioVO;
import com.velvonia.presentation.utils.ScanHighlightViewUtils;
import com.velvonia.presentation.views.DeleteButton;
import com.velvonia.presentation.views.LabelledComponent;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * The list is shared by reference: the adapter edits the same objects that F24Fragment holds.
 */
public class ErarioAdapter extends ArrayAdapter<ListModuloErarioVO> {
    private final F24Fragment fragment;
    private List<ListModuloErarioVO> items;
    /**
     * Always two decimals and at least one integer digit, e.g. 0.5 becomes "0.50". The decimal
     * separator comes from the default locale.
     */
    protected NumberFormat amountFormat = new DecimalFormat("#0.00");

    /**
     * The same list is given to ArrayAdapter, which uses it for the row count, and kept in items,
     * which getView reads.
     */
    public ErarioAdapter(Context context, int resource, F24Fragment f24Fragment, List<ListModuloErarioVO> erarios) {
        super(context, resource, erarios);
        this.items = erarios;
        this.fragment = f24Fragment;
    }

    /**
     * Replaces only the list that getView reads. ArrayAdapter keeps counting the list passed to
     * the constructor.
     */
    public void setItems(List<ListModuloErarioVO> items) {
        this.items = items;
    }

    public List<ListModuloErarioVO> getItems() {
        return items;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and a new one is inflated only when none is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_f24_erario, parent, false);
        }
        final ListModuloErarioVO erario = items.get(position);
        // A null entry leaves the row view unchanged and still returns it.
        if (erario != null) {
            LabelledComponent codiceTributo = (LabelledComponent) convertView.findViewById(R.id.f24_erario_codice_tributo_component);
            // Only the tribute code field shows the item's validity flag.
            codiceTributo.setValid(erario.isValid);
            final EditText codiceTributoEdit = (EditText) codiceTributo.getComponent();
            codiceTributoEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i1) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i1) {

                }

                // Each edit stores the whole current text. Any failure is logged and swallowed, so
                // typing is never interrupted.
                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        erario.setCodiceTributo(codiceTributoEdit.getText().toString());
                    } catch (Exception e) {
                        LogUtils.logThrowable(e);
                    }
                }
            });

            // Acts only when focus is gained. The row position is sent with the region id so the
            // fragment highlights the matching row of the scan.
            codiceTributoEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        fragment.setFocusedView(view);
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.codiceTirbutoErario_1, position);
                    }
                }
            });

            // The watcher is already attached, so this setText also fires it and writes the same
            // code back into the item.
            if (erario.getCodiceTributo() != null) {
                codiceTributoEdit.setText(erario.getCodiceTributo());
            }

            LabelledComponent rateazioneRegProvMese = (LabelledComponent) convertView.findViewById(R.id.f24_erario_rat_reg_prov_mese_component);
            final EditText rateazioneRegProvMeseEdit = (EditText) rateazioneRegProvMese.getComponent();
            rateazioneRegProvMeseEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i1) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i1) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        // Stored in upper case using Italian rules, e.g. typing "ab" stores "AB".
                        // The field keeps showing what was typed.
                        erario.setRateazioneMeseRif(rateazioneRegProvMeseEdit.getText().toString()
                                .toUpperCase(Locale.ITALIAN));
                    } catch (Exception e) {
                        LogUtils.logThrowable(e);
                    }
                }
            });

            rateazioneRegProvMeseEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        fragment.setFocusedView(view);
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.rateazioneErario_1, position);
                    }
                }
            });

            if (erario.getRateazioneMeseRif() != null) {
                rateazioneRegProvMeseEdit.setText(erario.getRateazioneMeseRif());
            }

            LabelledComponent annoRiferimento = (LabelledComponent) convertView.findViewById(R.id.f24_erario_anno_riferimento_component);
            final EditText annoRiferimentoEdit = (EditText) annoRiferimento.getComponent();
            // setRawInputType only picks the numeric keyboard and does not filter characters, so
            // the year is stored as whatever text arrives.
            annoRiferimentoEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            annoRiferimentoEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i1) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i1) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        erario.setAnnoRif(annoRiferimentoEdit.getText().toString());
                    } catch (Exception e) {
                        LogUtils.logThrowable(e);
                    }
                }
            });

            annoRiferimentoEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        fragment.setFocusedView(view);
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.annoRiferimentoErario_1, position);
                    }
                }
            });

            if (erario.getAnnoRif() != null) {
                annoRiferimentoEdit.setText(erario.getAnnoRif());
            }

            LabelledComponent importoDebito = (LabelledComponent) convertView.findViewById(R.id.f24_erario_importi_a_debito_versati_component);
            final EditText importoDebitoEdit = (EditText) importoDebito.getComponent();
            importoDebitoEdit.setRawInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            importoDebitoEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i1) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i1) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        // Empty text stores zero instead of null. A comma is turned into a dot, so
                        // "12,5" becomes 12.5. Text that still does not parse, e.g. "1.234,50",
                        // which becomes "1.234.50", throws, is logged, and leaves the previous
                        // amount in the item.
                        erario.setImportoDebito(importoDebitoEdit.getText().toString().isEmpty()? BigDecimal.ZERO: new BigDecimal(importoDebitoEdit.getText().toString().replaceAll(",",".")));
                    } catch (Exception e) {
                        LogUtils.logThrowable(e);
                    }
                }
            });

            importoDebitoEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        fragment.setFocusedView(view);
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.importiVersatiErario_1, position);
                    }
                }
            });
            // The watcher above runs on this setText and parses the formatted text back, so a
            // stored 12.5 returns to the item as 12.50 with two decimals.
            if (erario.getImportoDebito() != null) {
                // Shown with two decimals, e.g. 12.5 is shown as
                // "12.50". A locale comma in the shown text is turned back into a dot by the
                // watcher above.
                importoDebitoEdit.setText(erario.getImportoDebito() != null ? amountFormat.format(erario.getImportoDebito()) : "");
            }

            LabelledComponent importoCredito = (LabelledComponent) convertView.findViewById(R.id.f24_erario_importi_a_credito_compensati_component);
            final EditText importoCreditoEdit = (EditText) importoCredito.getComponent();
            importoCreditoEdit.setRawInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            importoCreditoEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i1) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i1) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        // Same parsing as the debit amount: empty becomes zero, and a comma
                        // becomes a dot before BigDecimal parses it.
                        erario.setImportoCredito(importoCreditoEdit.getText().toString().isEmpty()? BigDecimal.ZERO: new BigDecimal(importoCreditoEdit.getText().toString().replaceAll(",",".")));
                    } catch (Exception e) {
                        LogUtils.logThrowable(e);
                    }
                }
            });

            importoCreditoEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        fragment.setFocusedView(view);
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.importiCompensatiErario_1, position);
                    }
                }
            });
            if (erario.getImportoCredito() != null) {

                importoCreditoEdit.setText(erario.getImportoCredito() != null ? amountFormat.format(erario.getImportoCredito()) : "");
            }

            DeleteButton deleteButton = (DeleteButton) convertView.findViewById(R.id.item_f24_delete_button);
            // The label is numbered from one, e.g. the row at position 0 gets the string plus "1".
            deleteButton.setLabel(getContext().getString(R.string.tributo_n) + (position + 1));
            deleteButton.setOnDeleteActionListener(new DeleteButton.OnDeleteActionListener() {
                @Override
                public void onDeleteAction() {
                    // Uses the position captured when this row was bound. The fragment does the
                    // removal and any list refresh.
                    fragment.removeErario(position);
                }
            });

        }
        // Returned even for a null item, so the list always gets a view for every position.
        return convertView;
    }
}
