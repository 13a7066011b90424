/*
 * Header row for the card section, fed either by a balances response or by an error. setResponse
 * clears any error, but setError leaves the response in place, so hasError reflects only a
 * setError made after the last setResponse. The pending total and the pending-card check both read
 * only the first rapporto of the payload and its card array.
 */
package com.velvonia.presentation.adapter.dettaglioConto.row_item;

import com.velvonia.model.ISPCard;
import com.velvonia.model.networking.services.getSaldi.ErrorGetSaldi;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldi;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldiPayload;

public class HeaderCard extends RowDetail {

    private String title;

    public void setResponse(ResponseGetSaldi response) {
        this.response = response;
        this.error = null;
    }

    private ResponseGetSaldi response;
    private ErrorGetSaldi error;

    public boolean hasError() {
        return error != null;
    }

    public String getPendingMovementsTotal() {
        double total = 0;
        final String totalString;
        // Only a null response gives "-". A response with no rapporti or no cards keeps the total
        // at 0 and returns "0.0".
        if (response != null) {

            if (response !=null
                    && response.getPayload() != null
                    && response.getPayload().getRapporti()!= null
                    && response.getPayload().getRapporti().length > 0) {

                final ResponseGetSaldiPayload.Rapporti payload = response.getPayload().getRapporti()[0];

                if (payload.getISPCarte() != null) {

                    final ISPCard[] ispCarte = payload.getISPCarte();

                    for (ISPCard ispCarta : ispCarte) {
                        // For example, cards of 10.5 and 4.5 add up to 15.0, returned as "15.0".
                        total += ispCarta.getTotMovimentiContabizzatiDaAddebitare();
                    }

                }
            }

            totalString = total + "";
        } else {
            totalString = "-";
        }

        return totalString;
    }

    public void setError(ErrorGetSaldi error) {
        this.error = error;
    }

    public String getErrorMessage() {
        // Falls back to a fixed text when no error is set.
        return error != null ? error.getError() : "Generic error";
    }

    public void setTitle(String s) {
        this.title = s;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns true at the first card with a pending operation. A null response, an empty rapporti
     * array or null cards all give false.
     */
    public boolean hasPendingCards() {
        if (response !=null
                && response.getPayload() != null
                && response.getPayload().getRapporti() != null
                && response.getPayload().getRapporti().length > 0) {

            final ResponseGetSaldiPayload.Rapporti payload = response.getPayload().getRapporti()[0];

            if (payload.getISPCarte() != null) {

                final ISPCard[] ispCarte = payload.getISPCarte();

                for (ISPCard ispCarta : ispCarte) {
                    if (ispCarta.hasPendingOperation())
                        return true;
                }

            }
        }

        return false;
    }
}
