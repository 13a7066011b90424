package com.velvonia.model.networking.services.recuperafunzioniabilitate;

/**
 * Holds the error of an enabled-functions request next to the pan of the card it was made for,
 * so that the screen, which asks for several cards at once, knows which one failed. It is a plain
 * holder with no JSON or Parcel support, like WrappedResponseFunzioniAbilitate.
 */
public class WrappedErrorFunzioniAbilitate {

    private String pan;
    private ErrorFunzioniAbilitate error;

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setError(ErrorFunzioniAbilitate error) {
        this.error = error;
    }
}
