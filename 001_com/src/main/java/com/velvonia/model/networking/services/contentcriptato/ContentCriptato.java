/*
 * Plain holder of an encrypted content string, a user value and a service flag, with getters and
 * setters and no other logic.
 */
package com.velvonia.model.networking.services.contentcriptato;

public class ContentCriptato {

    private String content;
    private String utente;
    private boolean flagtoService;

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setUtente(String utente) {
        this.utente = utente;
    }

    public String getUtente() {
        return utente;
    }

    public void setFlagtoService(boolean flagtoService) {
        this.flagtoService = flagtoService;
    }

    /**
     * Named with "get" and not "is"; the flag is false until set.
     */
    public boolean getFlagtoService() {
        return flagtoService;
    }
}
