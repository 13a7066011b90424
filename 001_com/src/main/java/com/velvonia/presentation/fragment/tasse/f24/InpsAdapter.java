/*
 * Binds each ListModuloInpsVO in the list to an inflated item_f24_inps row of editable fields.
 * Stored values are copied into the fields, and user edits are written back into the same object
 * through text watchers. Each field's focus listener tells the owning F24Fragment which view has
 * focus and which scan region to highlight for that row position. The row's delete button asks the
 * fragment to remove that position. Amounts are shown with a two-decimal format and parsed back as
 * BigDecimal, while the two period fields use ThisTextWatcher to insert a slash after two
 * characters.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.scandoc.ListModuloInpsVO;
import com.velvonia.presentation.utils.ScanHighlightViewUtils;
import com.velvonia.presentation.views.DeleteButton;
import com.velvonia.presentation.views.LabelledComponent;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the fragment so that row listeners can report focus, highlight requests and deletions back
 * to it.
 */
public class InpsAdapter extends ArrayAdapter<ListModuloInpsVO> {
    /**
     * Formats stored amounts with at least one integer digit and exactly two decimals, so 3 shows
     * as "3.00" and 0.5 as "0.50".
     */
    protected NumberFormat numberFormat = new DecimalFormat("#0.00");
    /**
     * Rows are read from this field in getView, while the base adapter takes its row count from
     * the list given to its constructor.
     */
    private List<ListModuloInpsVO> items;
    private final F24Fragment fragment;

    /**
     * The same list is handed to the base adapter and kept here, so both start out looking at one
     * list.
     */
    public InpsAdapter(Context context, int resource, F24Fragment fragment, List<ListModuloInpsVO> items) {
        super(context, resource, items);
        this.items = items;
        this.fragment = fragment;
    }

    /**
     * Only replaces the field read by getView. It neither calls notifyDataSetChanged nor changes
     * the list the base adapter counts, so the caller must keep the two in step.
     */
    public void setItems(List<ListModuloInpsVO> items) {
        this.items = items;
    }

    /**
     * Binds one row. Each listener captures this call's position and item, so edits, highlights
     * and deletion all refer to the row as it was bound here.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is and only rebound below; a new one is inflated without
        // attaching it to the parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_f24_inps, parent, false);
        }

        final ListModuloInpsVO item = items.get(position);

        // A null entry returns the view without binding, so a recycled row keeps whatever it
        // showed before.
        if (item != null) {

            final LabelledComponent codiceSedeLabelledComponent = convertView.findViewById(R.id.f24_inps_codice_sede_component);
            // The layout must put an EditText inside this component; any other view type makes the
            // cast throw.
            final EditText codiceSedeInput = (EditText) codiceSedeLabelledComponent.getComponent();

            codiceSedeInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A blank or whitespace-only field returns early, so clearing the field keeps
                    // the last non-blank value in the item.
                    boolean isSpace = codiceSedeInput.getText().toString().trim().isEmpty();
                    if (isSpace) {
                        return;
                    }
                    try {
                        item.setCodiceSede(codiceSedeInput.getText().toString());
                    } catch (Exception e) {
                        LogUtils.logThrowable(e);
                    }
                }
            });
            // Only gaining focus is handled; losing focus does nothing here.
            codiceSedeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        fragment.setFocusedView(view);
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.codiceSedeInps_1, position);
                    }
                }
            });
            // The watcher is already attached, so this setText fires it and stores the same text
            // back into the item.
            if (item.getCodiceSede() != null) {
                codiceSedeInput.setText(item.getCodiceSede());
            }


            final LabelledComponent causaleLabelledComponent = convertView.findViewById(R.id.f24_inps_causale_contributo_component);
            final EditText causaleInput = (EditText) causaleLabelledComponent.getComponent();

            causaleInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    boolean isSpace = causaleInput.getText().toString().trim().isEmpty();
                    if (isSpace) {
                        return;
                    }
                    try {
                        // The item gets an upper-cased copy, so "ab12" is stored as "AB12" while
                        // the field still shows what was typed.
                        item.setCausaleContributo(causaleInput.getText().toString().toUpperCase(Locale.ITALIAN));
                    } catch (Exception e) {
                        LogUtils.logThrowable(e);
                    }
                }
            });
            causaleInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        fragment.setFocusedView(view);
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.causaleContributoInps_1, position);
                    }
                }
            });
            if (item.getCausaleContributo() != null) {
                causaleInput.setText(item.getCausaleContributo());
            }

            // One length-5 filter is shared by both period fields. The limit counts the inserted
            // slash, so input such as "12/34" fills it.
            final InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(5);

            final LabelledComponent periodoDiRiferimentoDaLabelledComponent = convertView.findViewById(R.id.f24_inps_periodo_di_riferimento_da_component);
            final EditText f24PeriodoDiRiferimentoDaInput = (EditText) periodoDiRiferimentoDaLabelledComponent.getComponent();
            if (!StringUtils.isBlank(item.getPeriodoRIf())) {
                f24PeriodoDiRiferimentoDaInput.setText(item.getPeriodoRIf());
            }
            // Only the keyboard type is set here, without a digits key listener.
            f24PeriodoDiRiferimentoDaInput.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            f24PeriodoDiRiferimentoDaInput.setFilters(filterArray);
            // The initial setText ran before this watcher was added, so loading a stored period
            // does not go through its slash logic.
            f24PeriodoDiRiferimentoDaInput.addTextChangedListener(new ThisTextWatcher() {
                @Override
                public void onValueChanged(String value) {
                    item.setPeriodoRIf(value);
                }
            });
            f24PeriodoDiRiferimentoDaInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        fragment.setFocusedView(view);
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.periodoRifDaInps_1, position);
                    }
                }
            });

            // Same setup as the first period field, storing into the second period value instead.
            final LabelledComponent periodoDiRiferimentoALabelledComponent = convertView.findViewById(R.id.f24_inps_periodo_di_riferimento_a_component);
            final EditText f24PeriodoDiRiferimentoAInput = (EditText) periodoDiRiferimentoALabelledComponent.getComponent();
            f24PeriodoDiRiferimentoAInput.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            if (!StringUtils.isBlank(item.getPeriodoRIfA())) {
                f24PeriodoDiRiferimentoAInput.setText(item.getPeriodoRIfA());
            }
            f24PeriodoDiRiferimentoAInput.setFilters(filterArray);
            f24PeriodoDiRiferimentoAInput.addTextChangedListener(new ThisTextWatcher() {
                @Override
                public void onValueChanged(String value) {
                    item.setPeriodoRIfA(value);
                }
            });
            f24PeriodoDiRiferimentoAInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        fragment.setFocusedView(view);
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.periodoRifAInps_1, position);
                    }
                }
            });


            // Follows the same pattern as the first field: blank text is ignored and other text is
            // stored unchanged.
            final LabelledComponent matricolaCodiceFilialeLabelledComponent = convertView.findViewById(R.id.f24_inps_matricola_codice_filiale_component);
            final EditText matricolaCodiceFilialeInput = (EditText) matricolaCodiceFilialeLabelledComponent.getComponent();

            matricolaCodiceFilialeInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    boolean isSpace = matricolaCodiceFilialeInput.getText().toString().trim().isEmpty();
                    if (isSpace) {
                        return;
                    }
                    try {
                        item.setMatricola(matricolaCodiceFilialeInput.getText().toString());
                    } catch (Exception e) {
                        LogUtils.logThrowable(e);
                    }
                }
            });
            matricolaCodiceFilialeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        fragment.setFocusedView(view);
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.matricolaInps_1, position);
                    }
                }
            });
            if (item.getMatricola() != null) {
                matricolaCodiceFilialeInput.setText(item.getMatricola());
            }


            final LabelledComponent importiAdebitoVersatiLabelledComponent = convertView.findViewById(R.id.f24_inps_importi_a_debito_versati_component);
            final EditText importiAdebitoVersatiInput = (EditText) importiAdebitoVersatiLabelledComponent.getComponent();
            // Shows a numeric keyboard with a decimal key, while commas are handled when the text
            // is parsed.
            importiAdebitoVersatiInput.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            importiAdebitoVersatiInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The blank check comes first, so an emptied amount field clears the
                    // stored amount.
                    boolean isSpace = importiAdebitoVersatiInput.getText().toString().trim().isEmpty();
                    if (isSpace) {
                        item.setImportoDebito(null);
                        return;
                    }

                    try {
                        // A comma becomes a dot before parsing, so "12,5" is stored as 12.5. Text
                        // that still fails to parse, such as "1.2.3" or "-", throws inside the try
                        // and is only logged, so the previous amount stays in the item.
                        BigDecimal bigDecimal = importiAdebitoVersatiInput.getText().toString().isEmpty() ? BigDecimal.ZERO : new BigDecimal(importiAdebitoVersatiInput.getText().toString().replaceAll(",", "."));
                        item.setImportoDebito(bigDecimal);
                    } catch (Exception e) {
                        LogUtils.logThrowable(e);
                    }
                }
            });
            importiAdebitoVersatiInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        fragment.setFocusedView(view);
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.importiVersatiInps_1, position);
                    }
                }
            });
            // The watcher above is already attached, so this setText parses the formatted text
            // straight back. A stored 12.5 therefore becomes the BigDecimal 12.50 once the row is
            // shown.
            if (item.getImportoDebito() != null) {
                // The amount goes through "#0.00" with the default locale's separator,
                // so 12.5 shows as "12.50", or "12,50" under an Italian locale. The comma is
                // turned back into a dot when read.
                importiAdebitoVersatiInput.setText(item.getImportoDebito() != null ? numberFormat.format(item.getImportoDebito()) : "");
            }


            final LabelledComponent importiACreditoCompensatiLabelledComponent = convertView.findViewById(R.id.f24_inps_importi_a_credito_compensati_component);
            final EditText importiACreditoCompensatiInput = (EditText) importiACreditoCompensatiLabelledComponent.getComponent();
            importiACreditoCompensatiInput.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            importiACreditoCompensatiInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Unlike the debit field, an emptied credit field returns without touching the
                    // item, so the last parsed credit amount is kept.
                    boolean isSpace = importiACreditoCompensatiInput.getText().toString().trim().isEmpty();
                    if (isSpace) {
                        return;
                    }
                    try {
                        // Parsing matches the debit field: a comma is read as the decimal point,
                        // and unparsable text is logged without changing the stored credit.
                        BigDecimal bigDecimal = importiACreditoCompensatiInput.getText().toString().isEmpty() ? BigDecimal.ZERO : new BigDecimal(importiACreditoCompensatiInput.getText().toString().replaceAll(",", "."));
                        item.setImportoCredito(bigDecimal);
                    } catch (Exception e) {
                        LogUtils.logThrowable(e);
                    }
                }
            });
            importiACreditoCompensatiInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        fragment.setFocusedView(view);
                        fragment.highlightRegion(ScanHighlightViewUtils.REGION_ID.importiCompensatiInps_1, position);
                    }
                }
            });
            if (item.getImportoCredito() != null) {
                // As with the debit amount, the formatted text passes through the attached watcher
                // and is stored back with two decimals.
                importiACreditoCompensatiInput.setText(item.getImportoCredito() != null ? numberFormat.format(item.getImportoCredito()) : "");
            }


            DeleteButton deleteButton = (DeleteButton) convertView.findViewById(R.id.item_f24_delete_button);
            // The label uses a one-based number, so position 0 is shown as the resource text
            // followed by 1.
            deleteButton.setLabel(getContext().getString(R.string.tributo_n) + (position + 1));
            deleteButton.setOnDeleteActionListener(new DeleteButton.OnDeleteActionListener() {
                @Override
                public void onDeleteAction() {
                    // Removes the position captured when this row was bound; the fragment decides
                    // how the list and adapter are updated.
                    fragment.removeInps(position);
                }
            });
        }
        return convertView;
    }

    // Appends a "/" once two characters are typed; when text shrinks back to two characters, drops the second one.
    private static class ThisTextWatcher implements TextWatcher {
        /**
         * Text as it was just before the current edit, which isDeleting compares against the text
         * after it.
         */
        private String previousText;

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The framework calls this before each change, so previousText always holds the text
            // as it was before the edit.
            previousText = s.toString();
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public final void afterTextChanged(Editable s) {

            // Typing "1" then "2" gives length 2 while growing, so "/" is appended and the field
            // reads "12/". The append fires this watcher again with length 3, which adds nothing.
            if (!isDeleting(s)) {
                if (s.length() == 2)
                    s.append("/");
            } else {
                // Backspacing "12/" leaves "12", which is shorter than before, so index 1 is
                // deleted and "1" remains. Removing the slash therefore also removes the second
                // character.
                if (s.length() == 2)
                    s.delete(1, 2);
            }

            // Runs after any slash edit, so subclasses always receive the text including the
            // inserted or removed slash. The nested call from an append reports it too.
            onValueChanged(s.toString());
        }

        /**
         * An edit counts as deletion only when the text got shorter. A replacement of equal length
         * counts as typing.
         */
        boolean isDeleting(Editable s) {
            return s.length() < previousText.length();
        }

        /**
         * Hook for subclasses to store the text after each change; by default it does nothing.
         */
        public void onValueChanged(String value) {

        }
    }
}
