/*
 * Data holder for one chat entry. It holds identifiers, two int counters, a last-message summary,
 * an array of Messaggi and a DipendenteIsp object. It has only getters, setters and a toString,
 * and no field is checked or derived from another, so numeroMessaggi and numeroNonLetti need not
 * agree with messaggi.length. Reference fields stay null and numeric fields stay 0 until set.
 */
package com.velvonia.model.networking.services.elencochatperuser;

import java.util.Arrays;

public class ElencoChatPerUserPayload {
    /**
     * Kept as a String rather than a boolean, so whatever text the source supplies is stored
     * unchanged and callers must compare the text themselves.
     */
    private String eliminata;

    private String idChat;

    /**
     * dataInserimento is text while dataUltimoMsg is a long; the two dates use different types and
     * no conversion between them exists here.
     */
    private String dataInserimento;

    private String idComunicazione;

    /**
     * An int that defaults to 0 when never set, which cannot be told apart from a real count of
     * zero.
     */
    private int numeroMessaggi;

    private String portafoglio;

    /**
     * Has no empty default, so callers must null-check before iterating.
     */
    private Messaggi[] messaggi;

    private String sender;

    private String canale;

    /**
     * Nested object, null when absent; toString prints it through its own toString.
     */
    private DipendenteIsp dipendenteIsp;

    private String codiceGestore;

    private String codiceNsg;

    private String userId;

    private String utenteInserimento;

    private String oggetto;

    /**
     * An int with the same zero default as numeroMessaggi; it is not recomputed from messaggi.
     */
    private int numeroNonLetti;

    /**
     * A long that is 0 when never set; this class fixes no time unit for it.
     */
    private long dataUltimoMsg;

    private String messaggioUltimoMsg;


    public String getEliminata() {
        return eliminata;
    }

    public void setEliminata(String eliminata) {
        this.eliminata = eliminata;
    }

    public String getIdChat() {
        return idChat;
    }

    public void setIdChat(String idChat) {
        this.idChat = idChat;
    }

    public String getDataInserimento() {
        return dataInserimento;
    }

    public void setDataInserimento(String dataInserimento) {
        this.dataInserimento = dataInserimento;
    }

    public String getIdComunicazione() {
        return idComunicazione;
    }

    public void setIdComunicazione(String idComunicazione) {
        this.idComunicazione = idComunicazione;
    }

    public int getNumeroMessaggi() {
        return numeroMessaggi;
    }

    public void setNumeroMessaggi(int numeroMessaggi) {
        this.numeroMessaggi = numeroMessaggi;
    }

    public String getPortafoglio() {
        return portafoglio;
    }

    public void setPortafoglio(String portafoglio) {
        this.portafoglio = portafoglio;
    }

    /**
     * Returns the stored array itself, so writes to its elements change this payload.
     */
    public Messaggi[] getMessaggi() {
        return messaggi;
    }

    /**
     * Stores the caller's array reference without copying it.
     */
    public void setMessaggi(Messaggi[] messaggi) {
        this.messaggi = messaggi;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getCanale() {
        return canale;
    }

    public void setCanale(String canale) {
        this.canale = canale;
    }

    public DipendenteIsp getDipendenteIsp() {
        return dipendenteIsp;
    }

    public void setDipendenteIsp(DipendenteIsp dipendenteIsp) {
        this.dipendenteIsp = dipendenteIsp;
    }

    public String getCodiceGestore() {
        return codiceGestore;
    }

    public void setCodiceGestore(String codiceGestore) {
        this.codiceGestore = codiceGestore;
    }

    public String getCodiceNsg() {
        return codiceNsg;
    }

    public void setCodiceNsg(String codiceNsg) {
        this.codiceNsg = codiceNsg;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUtenteInserimento() {
        return utenteInserimento;
    }

    public void setUtenteInserimento(String utenteInserimento) {
        this.utenteInserimento = utenteInserimento;
    }

    public String getOggetto() {
        return oggetto;
    }

    public void setOggetto(String oggetto) {
        this.oggetto = oggetto;
    }

    public int getNumeroNonLetti() {
        return numeroNonLetti;
    }

    public void setNumeroNonLetti(int numeroNonLetti) {
        this.numeroNonLetti = numeroNonLetti;
    }

    public long getDataUltimoMsg() {
        return dataUltimoMsg;
    }

    public void setDataUltimoMsg(long dataUltimoMsg) {
        this.dataUltimoMsg = dataUltimoMsg;
    }

    public String getMessaggioUltimoMsg() {
        return messaggioUltimoMsg;
    }

    public void setMessaggioUltimoMsg(String messaggioUltimoMsg) {
        this.messaggioUltimoMsg = messaggioUltimoMsg;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers print bare, e.g. idChat='7',
        // numeroMessaggi=3. Arrays.toString lists the messaggi elements, or prints null for a null
        // array.
        return "ElencoChatPerUserPayload{" +
                "eliminata='" + eliminata + '\'' +
                ", idChat='" + idChat + '\'' +
                ", dataInserimento='" + dataInserimento + '\'' +
                ", idComunicazione='" + idComunicazione + '\'' +
                ", numeroMessaggi=" + numeroMessaggi +
                ", portafoglio='" + portafoglio + '\'' +
                ", messaggi=" + Arrays.toString(messaggi) +
                ", sender='" + sender + '\'' +
                ", canale='" + canale + '\'' +
                ", dipendenteIsp=" + dipendenteIsp +
                ", codiceGestore='" + codiceGestore + '\'' +
                ", codiceNsg='" + codiceNsg + '\'' +
                ", userId='" + userId + '\'' +
                ", utenteInserimento='" + utenteInserimento + '\'' +
                ", oggetto='" + oggetto + '\'' +
                ", numeroNonLetti=" + numeroNonLetti +
                ", dataUltimoMsg=" + dataUltimoMsg +
                ", messaggioUltimoMsg='" + messaggioUltimoMsg + '\'' +
                '}';
    }
}
