/*
 * Holds one agenda entry as Jackson reads it from, or writes it to, JSON, with one private field
 * and one getter/setter pair per JSON key. Each field, getter and setter carries the same
 * @JsonProperty name, so the wire key stays fixed even if a Java member is renamed, as long as all
 * three annotations agree. Values are stored exactly as received: nothing is parsed, checked or
 * derived here, so any conversion of times, amounts or flags happens in the code that reads the
 * object.
 */
package com.velvonia.model.networking.services.agendaeventlist;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Keys in the incoming JSON that match no property here are skipped instead of failing the whole
 * read, so extra server fields do not break deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AgendaEvent {

    /**
     * The identifier is held as an opaque String; nothing in this class compares or parses it.
     */
    @JsonProperty("id")
    private String id;
    /**
     * created and lastModified are plain Strings, left in whatever format the JSON carries;
     * comparing or sorting them needs parsing elsewhere.
     */
    @JsonProperty("created")
    private String created;
    /**
     * The three time fields are primitive longs: a missing or null key leaves them at 0, so 0
     * cannot be told apart from an absent value.
     */
    @JsonProperty("startTime")
    private long startTime;
    /**
     * startTimeOriginal is stored separately from startTime; this class never copies one into the
     * other, so both must be set when building an event by hand.
     */
    @JsonProperty("startTimeOriginal")
    private long startTimeOriginal;
    @JsonProperty("endTime")
    private long endTime;
    @JsonProperty("lastModified")
    private String lastModified;
    @JsonProperty("type")
    private String type;
    /**
     * deadlineType, like every other Object-typed field here, receives whatever Jackson builds for
     * untyped JSON: a String, a Number, a Boolean, a Map for an object or a List for an array.
     * Check the runtime type before casting. The request payload sends deadlineType as a String.
     */
    @JsonProperty("deadlineType")
    private Object deadlineType;
    @JsonProperty("summary")
    private String summary;
    @JsonProperty("description")
    private String description;
    @JsonProperty("location")
    private Object location;
    /**
     * amount arrives as a String and amountSign separately as an untyped value; no arithmetic or
     * sign handling is done here.
     */
    @JsonProperty("amount")
    private String amount;
    @JsonProperty("amountSign")
    private Object amountSign;
    @JsonProperty("category")
    private String category;
    @JsonProperty("inFavourOf")
    private Object inFavourOf;
    /**
     * homePageNotify is a String, while smsNotify and emailNotify are booleans that default to
     * false when the key is missing.
     */
    @JsonProperty("homePageNotify")
    private String homePageNotify;
    @JsonProperty("smsNotify")
    private boolean smsNotify;
    /**
     * timeNotify and timeNotifySms are Strings kept as received, not converted to numbers or
     * durations.
     */
    @JsonProperty("timeNotify")
    private String timeNotify;
    @JsonProperty("emailNotify")
    private boolean emailNotify;
    /**
     * repeat is a String while frequency and idRule are untyped Objects; this class enforces no
     * rule linking them.
     */
    @JsonProperty("repeat")
    private String repeat;
    @JsonProperty("frequency")
    private Object frequency;
    @JsonProperty("idRule")
    private Object idRule;
    @JsonProperty("timeNotifySms")
    private String timeNotifySms;
    /**
     * idRapporto, keyScadenzaBanca, gestore, codPropostaAup and dettaglioLite are untyped, so a
     * nested JSON object in any of them arrives as a Map rather than as a typed class.
     */
    @JsonProperty("idRapporto")
    private Object idRapporto;
    @JsonProperty("keyScadenzaBanca")
    private Object keyScadenzaBanca;
    @JsonProperty("keyScadenzaABC")
    private String keyScadenzaABC;
    @JsonProperty("gestore")
    private Object gestore;
    @JsonProperty("datiGestore")
    private String datiGestore;
    @JsonProperty("codPropostaAup")
    private Object codPropostaAup;
    @JsonProperty("dettaglioLite")
    private Object dettaglioLite;
    @JsonProperty("indirizzoFiliale")
    private String indirizzoFiliale;

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    /**
     * Setters carry the same name, and Jackson calls them to fill the field while reading JSON.
     */
    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("created")
    public String getCreated() {
        return created;
    }

    @JsonProperty("created")
    public void setCreated(String created) {
        this.created = created;
    }

    @JsonProperty("startTime")
    public long getStartTime() {
        return startTime;
    }

    @JsonProperty("startTime")
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @JsonProperty("startTimeOriginal")
    public long getStartTimeOriginal() {
        return startTimeOriginal;
    }

    @JsonProperty("startTimeOriginal")
    public void setStartTimeOriginal(long startTimeOriginal) {
        this.startTimeOriginal = startTimeOriginal;
    }

    @JsonProperty("endTime")
    public long getEndTime() {
        return endTime;
    }

    @JsonProperty("endTime")
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @JsonProperty("lastModified")
    public String getLastModified() {
        return lastModified;
    }

    @JsonProperty("lastModified")
    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("deadlineType")
    public Object getDeadlineType() {
        return deadlineType;
    }

    @JsonProperty("deadlineType")
    public void setDeadlineType(Object deadlineType) {
        this.deadlineType = deadlineType;
    }

    @JsonProperty("summary")
    public String getSummary() {
        return summary;
    }

    @JsonProperty("summary")
    public void setSummary(String summary) {
        this.summary = summary;
    }

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

    @JsonProperty("location")
    public Object getLocation() {
        return location;
    }

    @JsonProperty("location")
    public void setLocation(Object location) {
        this.location = location;
    }

    @JsonProperty("amount")
    public String getAmount() {
        return amount;
    }

    @JsonProperty("amount")
    public void setAmount(String amount) {
        this.amount = amount;
    }

    @JsonProperty("amountSign")
    public Object getAmountSign() {
        return amountSign;
    }

    @JsonProperty("amountSign")
    public void setAmountSign(Object amountSign) {
        this.amountSign = amountSign;
    }

    @JsonProperty("category")
    public String getCategory() {
        return category;
    }

    @JsonProperty("category")
    public void setCategory(String category) {
        this.category = category;
    }

    @JsonProperty("inFavourOf")
    public Object getInFavourOf() {
        return inFavourOf;
    }

    @JsonProperty("inFavourOf")
    public void setInFavourOf(Object inFavourOf) {
        this.inFavourOf = inFavourOf;
    }

    @JsonProperty("homePageNotify")
    public String getHomePageNotify() {
        return homePageNotify;
    }

    @JsonProperty("homePageNotify")
    public void setHomePageNotify(String homePageNotify) {
        this.homePageNotify = homePageNotify;
    }

    /**
     * The boolean getter is named getSmsNotify rather than isSmsNotify; the annotation still binds
     * it to the smsNotify key.
     */
    @JsonProperty("smsNotify")
    public boolean getSmsNotify() {
        return smsNotify;
    }

    @JsonProperty("smsNotify")
    public void setSmsNotify(boolean smsNotify) {
        this.smsNotify = smsNotify;
    }

    @JsonProperty("timeNotify")
    public String getTimeNotify() {
        return timeNotify;
    }

    @JsonProperty("timeNotify")
    public void setTimeNotify(String timeNotify) {
        this.timeNotify = timeNotify;
    }

    /**
     * As with smsNotify, the annotation, not the get prefix, ties this boolean getter to its key.
     */
    @JsonProperty("emailNotify")
    public boolean getEmailNotify() {
        return emailNotify;
    }

    @JsonProperty("emailNotify")
    public void setEmailNotify(boolean emailNotify) {
        this.emailNotify = emailNotify;
    }

    @JsonProperty("repeat")
    public String getRepeat() {
        return repeat;
    }

    @JsonProperty("repeat")
    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    @JsonProperty("frequency")
    public Object getFrequency() {
        return frequency;
    }

    @JsonProperty("frequency")
    public void setFrequency(Object frequency) {
        this.frequency = frequency;
    }

    @JsonProperty("idRule")
    public Object getIdRule() {
        return idRule;
    }

    @JsonProperty("idRule")
    public void setIdRule(Object idRule) {
        this.idRule = idRule;
    }

    @JsonProperty("timeNotifySms")
    public String getTimeNotifySms() {
        return timeNotifySms;
    }

    @JsonProperty("timeNotifySms")
    public void setTimeNotifySms(String timeNotifySms) {
        this.timeNotifySms = timeNotifySms;
    }

    @JsonProperty("idRapporto")
    public Object getIdRapporto() {
        return idRapporto;
    }

    @JsonProperty("idRapporto")
    public void setIdRapporto(Object idRapporto) {
        this.idRapporto = idRapporto;
    }

    @JsonProperty("keyScadenzaBanca")
    public Object getKeyScadenzaBanca() {
        return keyScadenzaBanca;
    }

    @JsonProperty("keyScadenzaBanca")
    public void setKeyScadenzaBanca(Object keyScadenzaBanca) {
        this.keyScadenzaBanca = keyScadenzaBanca;
    }

    @JsonProperty("keyScadenzaABC")
    public String getKeyScadenzaABC() {
        return keyScadenzaABC;
    }

    @JsonProperty("keyScadenzaABC")
    public void setKeyScadenzaABC(String keyScadenzaABC) {
        this.keyScadenzaABC = keyScadenzaABC;
    }

    @JsonProperty("gestore")
    public Object getGestore() {
        return gestore;
    }

    @JsonProperty("gestore")
    public void setGestore(Object gestore) {
        this.gestore = gestore;
    }

    @JsonProperty("datiGestore")
    public String getDatiGestore() {
        return datiGestore;
    }

    @JsonProperty("datiGestore")
    public void setDatiGestore(String datiGestore) {
        this.datiGestore = datiGestore;
    }

    @JsonProperty("codPropostaAup")
    public Object getCodPropostaAup() {
        return codPropostaAup;
    }

    @JsonProperty("codPropostaAup")
    public void setCodPropostaAup(Object codPropostaAup) {
        this.codPropostaAup = codPropostaAup;
    }

    @JsonProperty("dettaglioLite")
    public Object getDettaglioLite() {
        return dettaglioLite;
    }

    @JsonProperty("dettaglioLite")
    public void setDettaglioLite(Object dettaglioLite) {
        this.dettaglioLite = dettaglioLite;
    }

    /**
     * A new JSON key needs a field plus an annotated getter and setter here; otherwise
     * ignoreUnknown makes Jackson drop it silently on read.
     */
    @JsonProperty("indirizzoFiliale")
    public String getIndirizzoFiliale() {
        return indirizzoFiliale;
    }

    @JsonProperty("indirizzoFiliale")
    public void setIndirizzoFiliale(String indirizzoFiliale) {
        this.indirizzoFiliale = indirizzoFiliale;
    }

}
