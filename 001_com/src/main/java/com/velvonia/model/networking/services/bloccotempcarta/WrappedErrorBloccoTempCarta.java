/*
 * Error event posted by the wrapped overload of ServiceBloccoTempCarta. It pairs the
 * ErrorBloccoTempCarta with the card id from the request that started the call, so subscribers can
 * tell which card failed.
 */
package com.velvonia.model.networking.services.bloccotempcarta;

public class WrappedErrorBloccoTempCarta {

    private ErrorBloccoTempCarta error;
    private String identificativoCarta; // Può essere nullo

    public WrappedErrorBloccoTempCarta() {
    }

    public String getIdentificativoCarta() {
        return identificativoCarta;
    }

    public void setIdentificativoCarta(String identificativoCarta) {
        this.identificativoCarta = identificativoCarta;
    }

    public ErrorBloccoTempCarta getError() {
        return error;
    }

    public void setError(ErrorBloccoTempCarta error) {
        this.error = error;
    }

}
