/*
 * Maps the event record carried in the payload of an insert-event reply. Declared keys bind to
 * typed fields: strings, Long and Integer numbers, Boolean flags, and several Object fields that
 * accept whatever JSON shape arrives. Any undeclared key is not rejected; the any-setter stores it
 * in additionalProperties. The any-getter writes those entries back as top-level keys next to the
 * declared ones, so a read-then-write round trip keeps them. Declared fields that are null are
 * left out when writing.
 */
package com.velvonia.model.networking.services.insertEvent;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * NON_NULL drops null declared fields on output. The declared keys are written in this list's
 * sequence, and the any-getter entries come after them.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "created",
        "startTime",
        "startTimeOriginal",
        "endTime",
        "lastModified",
        "type",
        "deadlineType",
        "summary",
        "description",
        "location",
        "amount",
        "amountSign",
        "category",
        "inFavourOf",
        "homePageNotify",
        "smsNotify",
        "timeNotify",
        "emailNotify",
        "repeat",
        "frequency",
        "idRule",
        "timeNotifySms",
        "idRapporto",
        "keyScadenzaBanca",
        "keyScadenzaABC",
        "gestore",
        "datiGestore",
        "codPropostaAup",
        "dettaglioLite",
        "indirizzoFiliale"
})
public class ResponseInsertEventPayload {

    // Kept as a string. With Jackson's default coercion a numeric id is read as its text, e.g. 42
    // becomes "42".
    @JsonProperty("id")
    private String id;
    // A boxed Long, so an absent or null created stays null instead of 0, and NON_NULL leaves it
    // out when writing. The same holds for startTime, startTimeOriginal, endTime, lastModified and
    // timeNotifySms.
    @JsonProperty("created")
    private Long created;
    // Because this is a Long, a value above Integer.MAX_VALUE, e.g. 3000000000, still fits.
    @JsonProperty("startTime")
    private Long startTime;
    @JsonProperty("startTimeOriginal")
    private Long startTimeOriginal;
    @JsonProperty("endTime")
    private Long endTime;
    @JsonProperty("lastModified")
    private Long lastModified;
    // A plain string with no check against a set of values; any text in the JSON is accepted as
    // is.
    @JsonProperty("type")
    private String type;
    // Typed as Object, so Jackson fills it with the natural Java type of the JSON value. A string
    // gives String, a whole number gives Integer or Long, a fraction gives Double, true gives
    // Boolean, an object gives a LinkedHashMap and an array gives an ArrayList.
    @JsonProperty("deadlineType")
    private Object deadlineType;
    @JsonProperty("summary")
    private String summary;
    @JsonProperty("description")
    private String description;
    // Like deadlineType, this is Object. Callers must check the runtime type before casting, since
    // a JSON object arrives as a Map, not a String.
    @JsonProperty("location")
    private Object location;
    // Integer, not Long. A JSON number outside the int range makes Jackson fail the whole payload
    // instead of truncating it, and null stays null.
    @JsonProperty("amount")
    private Integer amount;
    // As an Object, the same key may arrive as String in one reply and as Integer in another, so
    // callers must test the type with instanceof.
    @JsonProperty("amountSign")
    private Object amountSign;
    // Also untyped; the same rules as deadlineType apply.
    @JsonProperty("category")
    private Object category;
    @JsonProperty("inFavourOf")
    private String inFavourOf;
    // The Boolean wrapper has three states: true, false, or null when the key is missing. Unboxing
    // a null value into a boolean throws NullPointerException.
    @JsonProperty("homePageNotify")
    private Boolean homePageNotify;
    // The same three-state Boolean as homePageNotify.
    @JsonProperty("smsNotify")
    private Boolean smsNotify;
    // Integer, while timeNotifySms is Long, so a value beyond the int range fails here but would
    // be read there.
    @JsonProperty("timeNotify")
    private Integer timeNotify;
    // Unlike the two Boolean notify fields, this one is Object. A JSON true arrives as
    // Boolean.TRUE, and a string arrives as String.
    @JsonProperty("emailNotify")
    private Object emailNotify;
    // A String, while frequency beside it is untyped Object; nothing here checks the two against
    // each other.
    @JsonProperty("repeat")
    private String repeat;
    @JsonProperty("frequency")
    private Object frequency;
    @JsonProperty("idRule")
    private String idRule;
    // Long, unlike timeNotify; e.g. 3000000000 reads here but would be out of range for
    // timeNotify.
    @JsonProperty("timeNotifySms")
    private Long timeNotifySms;
    // Object here, although the insert-bill request declares idRapporto as String. A numeric value
    // in this reply arrives as Integer or Long, not as text.
    @JsonProperty("idRapporto")
    private Object idRapporto;
    // keyScadenzaBanca, keyScadenzaABC, gestore, datiGestore, codPropostaAup and indirizzoFiliale
    // are all untyped Object. Each reads as String, a number, Boolean, Map, List or null,
    // depending on the JSON.
    @JsonProperty("keyScadenzaBanca")
    private Object keyScadenzaBanca;
    @JsonProperty("keyScadenzaABC")
    private Object keyScadenzaABC;
    @JsonProperty("gestore")
    private Object gestore;
    @JsonProperty("datiGestore")
    private Object datiGestore;
    @JsonProperty("codPropostaAup")
    private Object codPropostaAup;
    // A String, so a JSON object given for this key fails deserialization, unlike the Object
    // fields around it.
    @JsonProperty("dettaglioLite")
    private String dettaglioLite;
    @JsonProperty("indirizzoFiliale")
    private Object indirizzoFiliale;
    // Created eagerly so the any-setter can add to it without a null check. @JsonIgnore keeps the
    // map itself from being written as an additionalProperties key.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     *
     * @return
     *     The id
     */
    @JsonProperty("id")
    public String getId() {
        // Returns the id exactly as read, with no trimming or validation.
        return id;
    }

    /**
     *
     * @param id
     *     The id
     */
    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    /**
     *
     * @return
     *     The created
     */
    @JsonProperty("created")
    public Long getCreated() {
        return created;
    }

    /**
     *
     * @param created
     *     The created
     */
    @JsonProperty("created")
    public void setCreated(Long created) {
        this.created = created;
    }

    /**
     *
     * @return
     *     The startTime
     */
    @JsonProperty("startTime")
    public Long getStartTime() {
        return startTime;
    }

    /**
     *
     * @param startTime
     *     The startTime
     */
    @JsonProperty("startTime")
    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    /**
     *
     * @return
     *     The startTimeOriginal
     */
    @JsonProperty("startTimeOriginal")
    public Long getStartTimeOriginal() {
        return startTimeOriginal;
    }

    /**
     *
     * @param startTimeOriginal
     *     The startTimeOriginal
     */
    @JsonProperty("startTimeOriginal")
    public void setStartTimeOriginal(Long startTimeOriginal) {
        this.startTimeOriginal = startTimeOriginal;
    }

    /**
     *
     * @return
     *     The endTime
     */
    @JsonProperty("endTime")
    public Long getEndTime() {
        return endTime;
    }

    /**
     *
     * @param endTime
     *     The endTime
     */
    @JsonProperty("endTime")
    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    /**
     *
     * @return
     *     The lastModified
     */
    @JsonProperty("lastModified")
    public Long getLastModified() {
        return lastModified;
    }

    /**
     *
     * @param lastModified
     *     The lastModified
     */
    @JsonProperty("lastModified")
    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }

    /**
     *
     * @return
     *     The type
     */
    @JsonProperty("type")
    public String getType() {
        return type;
    }

    /**
     *
     * @param type
     *     The type
     */
    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    /**
     *
     * @return
     *     The deadlineType
     */
    @JsonProperty("deadlineType")
    public Object getDeadlineType() {
        // The return type is Object, so a caller that needs text must check instanceof first; a
        // JSON number comes back as a Number.
        return deadlineType;
    }

    /**
     *
     * @param deadlineType
     *     The deadlineType
     */
    @JsonProperty("deadlineType")
    public void setDeadlineType(Object deadlineType) {
        this.deadlineType = deadlineType;
    }

    /**
     *
     * @return
     *     The summary
     */
    @JsonProperty("summary")
    public String getSummary() {
        return summary;
    }

    /**
     *
     * @param summary
     *     The summary
     */
    @JsonProperty("summary")
    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     *
     * @return
     *     The description
     */
    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    /**
     *
     * @param description
     *     The description
     */
    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     *
     * @return
     *     The location
     */
    @JsonProperty("location")
    public Object getLocation() {
        return location;
    }

    /**
     *
     * @param location
     *     The location
     */
    @JsonProperty("location")
    public void setLocation(Object location) {
        this.location = location;
    }

    /**
     *
     * @return
     *     The amount
     */
    @JsonProperty("amount")
    public Integer getAmount() {
        // Returns null when the reply had no amount, and auto-unboxing that null into an int
        // throws NullPointerException.
        return amount;
    }

    /**
     *
     * @param amount
     *     The amount
     */
    @JsonProperty("amount")
    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    /**
     *
     * @return
     *     The amountSign
     */
    @JsonProperty("amountSign")
    public Object getAmountSign() {
        return amountSign;
    }

    /**
     *
     * @param amountSign
     *     The amountSign
     */
    @JsonProperty("amountSign")
    public void setAmountSign(Object amountSign) {
        this.amountSign = amountSign;
    }

    /**
     *
     * @return
     *     The category
     */
    @JsonProperty("category")
    public Object getCategory() {
        return category;
    }

    /**
     *
     * @param category
     *     The category
     */
    @JsonProperty("category")
    public void setCategory(Object category) {
        this.category = category;
    }

    /**
     *
     * @return
     *     The inFavourOf
     */
    @JsonProperty("inFavourOf")
    public String getInFavourOf() {
        return inFavourOf;
    }

    /**
     *
     * @param inFavourOf
     *     The inFavourOf
     */
    @JsonProperty("inFavourOf")
    public void setInFavourOf(String inFavourOf) {
        this.inFavourOf = inFavourOf;
    }

    /**
     *
     * @return
     *     The homePageNotify
     */
    @JsonProperty("homePageNotify")
    public Boolean getHomePageNotify() {
        return homePageNotify;
    }

    /**
     *
     * @param homePageNotify
     *     The homePageNotify
     */
    @JsonProperty("homePageNotify")
    public void setHomePageNotify(Boolean homePageNotify) {
        this.homePageNotify = homePageNotify;
    }

    /**
     *
     * @return
     *     The smsNotify
     */
    @JsonProperty("smsNotify")
    public Boolean getSmsNotify() {
        return smsNotify;
    }

    /**
     *
     * @param smsNotify
     *     The smsNotify
     */
    @JsonProperty("smsNotify")
    public void setSmsNotify(Boolean smsNotify) {
        this.smsNotify = smsNotify;
    }

    /**
     *
     * @return
     *     The timeNotify
     */
    @JsonProperty("timeNotify")
    public Integer getTimeNotify() {
        return timeNotify;
    }

    /**
     *
     * @param timeNotify
     *     The timeNotify
     */
    @JsonProperty("timeNotify")
    public void setTimeNotify(Integer timeNotify) {
        this.timeNotify = timeNotify;
    }

    /**
     *
     * @return
     *     The emailNotify
     */
    @JsonProperty("emailNotify")
    public Object getEmailNotify() {
        return emailNotify;
    }

    /**
     *
     * @param emailNotify
     *     The emailNotify
     */
    @JsonProperty("emailNotify")
    public void setEmailNotify(Object emailNotify) {
        this.emailNotify = emailNotify;
    }

    /**
     *
     * @return
     *     The repeat
     */
    @JsonProperty("repeat")
    public String getRepeat() {
        return repeat;
    }

    /**
     *
     * @param repeat
     *     The repeat
     */
    @JsonProperty("repeat")
    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    /**
     *
     * @return
     *     The frequency
     */
    @JsonProperty("frequency")
    public Object getFrequency() {
        return frequency;
    }

    /**
     *
     * @param frequency
     *     The frequency
     */
    @JsonProperty("frequency")
    public void setFrequency(Object frequency) {
        this.frequency = frequency;
    }

    /**
     *
     * @return
     *     The idRule
     */
    @JsonProperty("idRule")
    public String getIdRule() {
        return idRule;
    }

    /**
     *
     * @param idRule
     *     The idRule
     */
    @JsonProperty("idRule")
    public void setIdRule(String idRule) {
        this.idRule = idRule;
    }

    /**
     *
     * @return
     *     The timeNotifySms
     */
    @JsonProperty("timeNotifySms")
    public Long getTimeNotifySms() {
        return timeNotifySms;
    }

    /**
     *
     * @param timeNotifySms
     *     The timeNotifySms
     */
    @JsonProperty("timeNotifySms")
    public void setTimeNotifySms(Long timeNotifySms) {
        this.timeNotifySms = timeNotifySms;
    }

    /**
     *
     * @return
     *     The idRapporto
     */
    @JsonProperty("idRapporto")
    public Object getIdRapporto() {
        // Returned as Object. To compare it with the String idRapporto of a request, convert it
        // with String.valueOf first, because a Long never equals its text.
        return idRapporto;
    }

    /**
     *
     * @param idRapporto
     *     The idRapporto
     */
    @JsonProperty("idRapporto")
    public void setIdRapporto(Object idRapporto) {
        this.idRapporto = idRapporto;
    }

    /**
     *
     * @return
     *     The keyScadenzaBanca
     */
    @JsonProperty("keyScadenzaBanca")
    public Object getKeyScadenzaBanca() {
        return keyScadenzaBanca;
    }

    /**
     *
     * @param keyScadenzaBanca
     *     The keyScadenzaBanca
     */
    @JsonProperty("keyScadenzaBanca")
    public void setKeyScadenzaBanca(Object keyScadenzaBanca) {
        this.keyScadenzaBanca = keyScadenzaBanca;
    }

    /**
     *
     * @return
     *     The keyScadenzaABC
     */
    @JsonProperty("keyScadenzaABC")
    public Object getKeyScadenzaABC() {
        return keyScadenzaABC;
    }

    /**
     *
     * @param keyScadenzaABC
     *     The keyScadenzaABC
     */
    @JsonProperty("keyScadenzaABC")
    public void setKeyScadenzaABC(Object keyScadenzaABC) {
        this.keyScadenzaABC = keyScadenzaABC;
    }

    /**
     *
     * @return
     *     The gestore
     */
    @JsonProperty("gestore")
    public Object getGestore() {
        // Can be a Map when the JSON holds a nested object. The map returned is the one this
        // instance holds, so changes to it show up here.
        return gestore;
    }

    /**
     *
     * @param gestore
     *     The gestore
     */
    @JsonProperty("gestore")
    public void setGestore(Object gestore) {
        this.gestore = gestore;
    }

    /**
     *
     * @return
     *     The datiGestore
     */
    @JsonProperty("datiGestore")
    public Object getDatiGestore() {
        return datiGestore;
    }

    /**
     *
     * @param datiGestore
     *     The datiGestore
     */
    @JsonProperty("datiGestore")
    public void setDatiGestore(Object datiGestore) {
        this.datiGestore = datiGestore;
    }

    /**
     *
     * @return
     *     The codPropostaAup
     */
    @JsonProperty("codPropostaAup")
    public Object getCodPropostaAup() {
        return codPropostaAup;
    }

    /**
     *
     * @param codPropostaAup
     *     The codPropostaAup
     */
    @JsonProperty("codPropostaAup")
    public void setCodPropostaAup(Object codPropostaAup) {
        this.codPropostaAup = codPropostaAup;
    }

    /**
     *
     * @return
     *     The dettaglioLite
     */
    @JsonProperty("dettaglioLite")
    public String getDettaglioLite() {
        return dettaglioLite;
    }

    /**
     *
     * @param dettaglioLite
     *     The dettaglioLite
     */
    @JsonProperty("dettaglioLite")
    public void setDettaglioLite(String dettaglioLite) {
        this.dettaglioLite = dettaglioLite;
    }

    /**
     *
     * @return
     *     The indirizzoFiliale
     */
    @JsonProperty("indirizzoFiliale")
    public Object getIndirizzoFiliale() {
        // Nested JSON in this key comes back as a Map or List holding the same untyped kinds.
        return indirizzoFiliale;
    }

    /**
     *
     * @param indirizzoFiliale
     *     The indirizzoFiliale
     */
    @JsonProperty("indirizzoFiliale")
    public void setIndirizzoFiliale(Object indirizzoFiliale) {
        this.indirizzoFiliale = indirizzoFiliale;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, not a copy, so caller changes appear in later serialization.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // Jackson calls this once for each undeclared key; e.g. an unexpected "color":"red" stores
        // color mapped to red, and a repeated key overwrites the earlier value.
        this.additionalProperties.put(name, value);
    }

}
