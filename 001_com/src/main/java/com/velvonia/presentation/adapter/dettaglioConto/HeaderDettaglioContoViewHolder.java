/*
 * Fills the account header row: title, branch, a formatted balance, the IBAN line, book balance,
 * pending operations, available balance and an overdraft bar. bind stores the row, derives a
 * currency string once and hands it to each update step. Each step sets or hides only its own
 * views. Text sizes are read from the inflated layout at construction, so a recycled holder that
 * last showed the smaller not-available text can restore them. A tap on the share view is
 * forwarded to the listener with the last bound row.
 */
package com.velvonia.presentation.adapter.dettaglioConto;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.presentation.adapter.dettaglioConto.row_item.HeaderDetailConto;
import com.velvonia.presentation.adapter.dettaglioConto.row_item.RowDetail;
import com.velvonia.presentation.views.PercentageIndicatorView;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class HeaderDettaglioContoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * The adapter, which relays header taps to its own listener. A null value turns share taps
     * into no-ops.
     */
    private final DettaglioContoOnItemClickListener listener;

    private HeaderDetailConto headerDetailConto;

    private final View nonAccountedContainer;

    private final TextView availableLabel;

    private final TextView contoTitle;
    private final TextView usersTitle;
    private final TextView balanceTitle;
    private final TextView ibanText;
    private final TextView bookBalanceValue;
    private final TextView nonAccountedValue;
    /**
     * Pixel sizes captured from the layout before any bind can shrink them. They are put back with
     * COMPLEX_UNIT_PX whenever a real amount is shown.
     */
    private final float bookBalanceTextSize;
    private final float balanceTextSize;
    private final float nonAccountedTextSize;
    private final float availableTextSize;

    private final View availableWithCreditContainer;

    private final TextView availableValue;
    private final TextView availableWithCreditValue;

    private View shareButton;

    private View creditInfoContainer;
    private TextView creditTotalValue;
    private PercentageIndicatorView creditIndicator;

    public HeaderDettaglioContoViewHolder(final View itemView, final DettaglioContoOnItemClickListener listener) {
        super(itemView);

        this.listener = listener;

        contoTitle = (TextView) itemView.findViewById(R.id.title_conto);
        usersTitle = (TextView) itemView.findViewById(R.id.title_utenti);
        balanceTitle = (TextView) itemView.findViewById(R.id.title_saldo);
        balanceTextSize = balanceTitle.getTextSize();
        ibanText = (TextView) itemView.findViewById(R.id.title_iban);
        availableLabel = (TextView) itemView.findViewById(R.id.label_saldo_disponibile_escluso_fido);
        bookBalanceValue = (TextView) itemView.findViewById(R.id.saldo_contabile_value);
        bookBalanceTextSize = bookBalanceValue.getTextSize();
        nonAccountedContainer = itemView.findViewById(R.id.ope_non_contabilizzate_container);
        nonAccountedValue = (TextView) itemView.findViewById(R.id.ope_non_contabilizzate_value);
        nonAccountedTextSize = nonAccountedValue.getTextSize();
        availableValue = (TextView) itemView.findViewById(R.id.saldo_disponibile_value);
        availableTextSize = availableValue.getTextSize();
        availableWithCreditContainer = itemView.findViewById(R.id.saldo_disponibile_incluso_fido_container);
        availableWithCreditValue = (TextView) itemView.findViewById(R.id.saldo_disponibile_incluso_fido);

        creditInfoContainer = itemView.findViewById(R.id.fido_info_container);
        creditIndicator = (PercentageIndicatorView) itemView.findViewById(R.id.disponibilita_fido_bar);
        creditTotalValue = (TextView) itemView.findViewById(R.id.fido_totale_value);
        shareButton = itemView.findViewById(R.id.condividi);

        // Only the share view is wired to this holder, and onClick still checks its id.
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // The instanceof test doubles as a null check, so a tap before the first bind does
        // nothing.
        if (v.getId() == R.id.condividi && listener != null && headerDetailConto instanceof HeaderDetailConto) {
            listener.onHeaderClicked(headerDetailConto);
        }
    }

    /**
     * The code is taken from getAccountNumber. Any value StringUtils.isBlank reports as blank
     * falls back to EUR.
     */
    private String getCurrency(final HeaderDetailConto headerDetailConto) {
        String currency = headerDetailConto.getAccountNumber();

        if (StringUtils.isBlank(currency)) {
            currency = "EUR";
        }

        return currency;
    }

    private void updateCreditStatus(final HeaderDetailConto headerDetailConto, final String currency) {
        if (headerDetailConto.hasFutureValueDate() && headerDetailConto.hasOverdraft()) {
        }
    }

    /**
     * The available-with-credit container appears only when there is an overdraft. Without one it
     * is hidden and the available value is left untouched.
     */
    private void updateAvailableBalance(final HeaderDetailConto headerDetailConto, final String currency) {
        if (headerDetailConto.hasOverdraft()) {
            availableWithCreditContainer.setVisibility(View.VISIBLE);

            if (headerDetailConto.getAvailableBalanceExcludingOverdraft() != null) {
                SpannableString valueString = CurrencyUtils.formatSpannableAmount(headerDetailConto.getAvailableBalanceExcludingOverdraft(), currency);
                availableValue.setText(valueString);
                // Restores the inflated size in case this recycled holder last showed the smaller
                // not-available text.
                availableValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, availableTextSize);
            } else {
                // A missing value shows the not-available text when isVisible() is false, and an
                // empty string when it is true.
                if (!headerDetailConto.isVisible()) {
                    availableValue.setText(availableValue.getContext().getString(R.string.informazione_non_disponibile));
                    // getDimension returns pixels, while the one-argument setTextSize takes scaled
                    // pixels. Dividing by density converts the value: for example, 24px at density
                    // 2 gives 12.
                    availableValue.setTextSize(availableValue.getContext().getResources().getDimension(R.dimen.text_size_xs) / availableValue.getContext().getResources().getDisplayMetrics().density);
                } else {
                    availableValue.setText("");
                }
            }
        } else {
            availableWithCreditContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Same three-way outcome as the other amounts: a formatted amount at full size, the
     * not-available text at the small size, or an empty string.
     */
    private void updateNonAccountedBalance(final HeaderDetailConto headerDetailConto, final String currency) {
        String nonAccountedOps = headerDetailConto.getNonAccountedOperations();
        if (nonAccountedOps == null) {
            if (!headerDetailConto.isVisible()) {
                nonAccountedValue.setText(nonAccountedValue.getContext().getString(R.string.informazione_non_disponibile));
                nonAccountedValue.setTextSize(nonAccountedValue.getContext().getResources().getDimension(R.dimen.text_size_xs) / nonAccountedValue.getContext().getResources().getDisplayMetrics().density);
            } else {
                nonAccountedValue.setText("");
            }
        } else {
            SpannableString valueString = CurrencyUtils.formatSpannableAmount(nonAccountedOps, currency);
            nonAccountedValue.setText(valueString);
            nonAccountedValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, nonAccountedTextSize);
        }
    }

    private void updateBookBalance(final HeaderDetailConto headerDetailConto, final String currency) {
        // The IBAN view's text comes from getAccountCurrency and is set on every bind.
        String ibanString = headerDetailConto.getAccountCurrency();
        ibanText.setText(ibanString);

        String balance = headerDetailConto.getBookBalance();

        if (balance == null) {
            if (!headerDetailConto.isVisible()) {
                bookBalanceValue.setText(bookBalanceValue.getContext().getString(R.string.informazione_non_disponibile));
                bookBalanceValue.setTextSize(bookBalanceValue.getContext().getResources().getDimension(R.dimen.text_size_xs) / bookBalanceValue.getContext().getResources().getDisplayMetrics().density);
            } else {
                bookBalanceValue.setText("");
            }
        } else {
            SpannableString valueString = CurrencyUtils.formatSpannableAmount(balance, currency);
            bookBalanceValue.setText(valueString);
            bookBalanceValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, bookBalanceTextSize);
        }
    }

    private void updateBalanceRow(final HeaderDetailConto headerDetailConto, final String currency) {
        // The amount shown in the balance title comes from getAccountHolder. Unlike the other
        // amounts, it is formatted with the context-aware formatter.
        String balance = headerDetailConto.getAccountHolder();

        if (balance == null) {
            if (!headerDetailConto.isVisible()) {
                balanceTitle.setText(balanceTitle.getContext().getString(R.string.informazione_non_disponibile));
                balanceTitle.setTextSize(balanceTitle.getContext().getResources().getDimension(R.dimen.text_size_xs) / balanceTitle.getContext().getResources().getDisplayMetrics().density);
            } else {
                balanceTitle.setText("");
            }
        } else {
            SpannableString valueString = CurrencyUtils.formatSpannableAmountWithContext(balanceTitle.getContext(), balance, currency);
            balanceTitle.setText(valueString);
            balanceTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, balanceTextSize);
        }

        // The label about the available balance excluding overdraft is shown only when the account
        // has an overdraft, and is cleared and hidden otherwise.
        if (headerDetailConto.hasOverdraft()) {
            availableLabel.setText(availableLabel.getContext().getString(R.string.label_saldo_disponibile_escluso_fido));
            availableLabel.setVisibility(View.VISIBLE);
        } else {
            availableLabel.setText("");
            availableLabel.setVisibility(View.GONE);
        }
    }

    private void updateUsers(final HeaderDetailConto headerDetailConto) {
        String titulares = headerDetailConto.getAccountBranch();

        usersTitle.setText(titulares);
    }

    private void updateTitle(final HeaderDetailConto headerDetailConto) {
        String title = headerDetailConto.getAccountStatus();
        contoTitle.setText(title);
    }

    /**
     * Sets the overdraft bar to the percentage of the limit still free. With a limit of 1000 and a
     * balance of -250: 1000 - 250 = 750, 750/1000 gives 0.75, times 100 gives 75. A balance of
     * -1200 leaves -200, so the bar shows 0.
     */
    private void updateCreditIndicator(final HeaderDetailConto headerDetailConto, final String currency) {
        if (!headerDetailConto.hasOverdraft()) {
            creditInfoContainer.setVisibility(View.GONE);
        } else {
            creditInfoContainer.setVisibility(View.VISIBLE);

            // Uses the same getAccountHolder value as the balance title. It must parse as a
            // BigDecimal, or the constructor below throws NumberFormatException.
            String balance = headerDetailConto.getAccountHolder();
            String currentValue;

            // A blank balance counts as zero, which leaves the whole limit free and gives 100.
            currentValue = StringUtils.isBlank(balance) ? "0" : balance ;

            // getOverdraftLimit must be non-null whenever hasOverdraft is true, since it is
            // dereferenced here and below.
            creditTotalValue.setText(CurrencyUtils.formatCurrency(headerDetailConto.getOverdraftLimit().toString(), currency));

            BigDecimal currentBig = new BigDecimal(currentValue);

            // Positive balance: the whole credit line is available
            if (currentBig.compareTo(new BigDecimal(0)) > 0) {
                creditIndicator.setCurrentValue(100);
            } else {
                BigDecimal remainingValue = headerDetailConto.getOverdraftLimit().subtract(currentBig.abs());

                if (remainingValue.compareTo(new BigDecimal(0)) > 0) {
                    // Reached only when the remainder is positive, which implies the limit is
                    // positive, so this never divides by zero. Two decimal places make the bar
                    // move in whole percents.
                    remainingValue = remainingValue.divide(headerDetailConto.getOverdraftLimit(), 2, RoundingMode.HALF_UP);
                    creditIndicator.setCurrentValue(remainingValue.multiply(new BigDecimal(100)).intValue());
                } else {
                    creditIndicator.setCurrentValue(0);
                }
            }
        }
    }

    /**
     * Rows that are not a HeaderDetailConto are ignored, leaving the previous contents on screen.
     */
    public void bind(final RowDetail item) {
        if (item instanceof HeaderDetailConto) {
            headerDetailConto = (HeaderDetailConto) item;

            // The currency is derived first because every amount step formats with it.
            final String currency = getCurrency(headerDetailConto);
            updateCreditIndicator(headerDetailConto, currency);
            updateTitle(headerDetailConto);
            updateUsers(headerDetailConto);
            updateBalanceRow(headerDetailConto, currency);
            updateBookBalance(headerDetailConto, currency);
            updateNonAccountedBalance(headerDetailConto, currency);
            updateAvailableBalance(headerDetailConto, currency);
            updateCreditStatus(headerDetailConto, currency);
        }
    }

}
