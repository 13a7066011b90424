/*
 * Holds one archive document as read from JSON by Jackson and passed between Android components as
 * a Parcel. The Parcel constructor reads every field in exactly the order writeToParcel writes it,
 * and the chiaveTecnica map goes out as a count, or -1 for null, followed by key/value pairs. The
 * label helpers edit the etichette list in place and match labels only by idEtichetta. compareTo
 * sorts documents by data, largest first. isRead and setIsRead turn statoLetturaDocumento into a
 * boolean.
 */
package com.velvonia.model.networking.services.archive;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unknown JSON properties are skipped on read rather than failing the whole document.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Document implements Parcelable, Comparable {

    /**
     * isRead compares statoLetturaDocumento with STATUS_READ, and setIsRead writes STATUS_READ or
     * STATUS_UNREAD.
     */
    public static final String STATUS_READ = "LETTO";
    public static final String STATUS_UNREAD = "NON_LETTO";
    public static final String STATUS_DELETED = "CANCELLATO";

    /**
     * Rebuilds a Document through the protected Parcel constructor, so that constructor's read
     * order defines the wire format.
     */
    public static final Creator<Document> CREATOR = new Creator<Document>() {
        @Override
        public Document createFromParcel(Parcel in) {
            return new Document(in);
        }

        @Override
        public Document[] newArray(int size) {
            return new Document[size];
        }
    };
    @JsonProperty("idDocumento")
    private String idDocumento;
    @JsonProperty("data")
    private long data;
    @JsonProperty("dataScadenza")
    private long dataScadenza;
    @JsonProperty("codiceTipologia")
    private String codiceTipologia;
    @JsonProperty("tipologia")
    private String tipologia;
    @JsonProperty("descrizione")
    private String descrizione;
    @JsonProperty("descrizioneRapporto")
    private String descrizioneRapporto;
    @JsonProperty("statoLetturaDocumento")
    private String statoLetturaDocumento;
    /**
     * Always included: stato is written to JSON even when it is null.
     */
    @JsonProperty("stato")
    @JsonInclude(JsonInclude.Include.ALWAYS)
    private String stato;
    @JsonProperty("storicizzato")
    private boolean storicizzato;
    /**
     * WRITE_ONLY lets Jackson fill etichette from incoming JSON but leaves it out when
     * serializing. The same holds for important, salvaDocumentiPerDieciAnniModificabile and id.
     */
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY, value = "etichette")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private List<DocumentLabel> etichette;
    /**
     * Always included, so a null noticeUniqueId is still emitted as a JSON null.
     */
    @JsonProperty("noticeUniqueId")
    @JsonInclude(JsonInclude.Include.ALWAYS)
    private String noticeUniqueId;
    @JsonProperty("condivisibile")
    private boolean condivisibile;
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY, value = "important")
    private boolean important;
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY, value = "salvaDocumentiPerDieciAnniModificabile")
    private boolean salvaDocumentiPerDieciAnniModificabile;
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY, value = "id")
    private String id;
    /**
     * Values can be any object, but writeToParcel casts each one to Serializable.
     */
    @JsonProperty("chiaveTecnica")
    private Map<String, Object> chiaveTecnica;
    @JsonProperty("allegati")
    private List<Allegato> allegati;

    public Document() {

    }

    /**
     * Reads must follow writeToParcel's order field by field. Reordering or adding a field on only
     * one side shifts every later read.
     */
    protected Document(Parcel in) {
        idDocumento = in.readString();
        data = in.readLong();
        dataScadenza = in.readLong();
        codiceTipologia = in.readString();
        tipologia = in.readString();
        descrizione = in.readString();
        descrizioneRapporto = in.readString();
        statoLetturaDocumento = in.readString();
        stato = in.readString();
        storicizzato = in.readByte() != 0;
        // createTypedArrayList gives back null when a null list was written, so etichette may be
        // null after unparcelling.
        etichette = in.createTypedArrayList(DocumentLabel.CREATOR);
        noticeUniqueId = in.readString();
        condivisibile = in.readByte() != 0;
        important = in.readByte() != 0;
        salvaDocumentiPerDieciAnniModificabile = in.readByte() != 0;
        id = in.readString();
        allegati = in.createTypedArrayList(Allegato.CREATOR);
        // -1 marks a null map
        int size = in.readInt();
        // A size of 0 gives an empty map, unlike -1, which leaves chiaveTecnica null.
        if (size >= 0) {
            chiaveTecnica = new HashMap<>(size);
            for (int k = 0; k < size; k++) {
                // Keys and values are read in alternating pairs, matching the writer's loop.
                chiaveTecnica.put(in.readString(), in.readSerializable());
            }
        }
    }

    public Map<String, Object> getChiaveTecnica() {
        return chiaveTecnica;
    }

    public String getIdDocumento() {
        return idDocumento;
    }

    public void setIdDocumento(String idDocumento) {
        this.idDocumento = idDocumento;
    }

    public long getData() {
        return data;
    }

    public void setData(long data) {
        this.data = data;
    }

    public long getDataScadenza() {
        return dataScadenza;
    }

    public void setDataScadenza(long dataScadenza) {
        this.dataScadenza = dataScadenza;
    }

    public String getCodiceTipologia() {
        return codiceTipologia;
    }

    public void setCodiceTipologia(String codiceTipologia) {
        this.codiceTipologia = codiceTipologia;
    }

    public String getTipologia() {
        return tipologia;
    }

    public void setTipologia(String tipologia) {
        this.tipologia = tipologia;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public String getDescrizioneRapporto() {
        return descrizioneRapporto;
    }

    public void setDescrizioneRapporto(String descrizioneRapporto) {
        this.descrizioneRapporto = descrizioneRapporto;
    }

    public String getStatoLetturaDocumento() {
        return statoLetturaDocumento;
    }

    public void setStatoLetturaDocumento(String statoLetturaDocumento) {
        this.statoLetturaDocumento = statoLetturaDocumento;
    }

    public String getStato() {
        return stato;
    }

    public void setStato(String stato) {
        this.stato = stato;
    }

    public boolean isStoricizzato() {
        return storicizzato;
    }

    public void setStoricizzato(boolean storicizzato) {
        this.storicizzato = storicizzato;
    }

    public List<DocumentLabel> getEtichette() {
        return etichette;
    }

    public void setEtichette(List<DocumentLabel> etichette) {
        this.etichette = etichette;
    }

    public String getNoticeUniqueId() {
        return noticeUniqueId;
    }

    public void setNoticeUniqueId(String noticeUniqueId) {
        this.noticeUniqueId = noticeUniqueId;
    }

    public boolean isCondivisibile() {
        return condivisibile;
    }

    public void setCondivisibile(boolean condivisibile) {
        this.condivisibile = condivisibile;
    }

    public boolean isImportant() {
        return important;
    }

    public void setImportant(boolean important) {
        this.important = important;
    }

    public boolean isSalvaDocumentiPerDieciAnniModificabile() {
        return salvaDocumentiPerDieciAnniModificabile;
    }

    public void setSalvaDocumentiPerDieciAnniModificabile(boolean
                                                                  salvaDocumentiPerDieciAnniModificabile) {
        this.salvaDocumentiPerDieciAnniModificabile = salvaDocumentiPerDieciAnniModificabile;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Allegato> getAllegati() {
        return allegati;
    }

    public void setAllegati(List<Allegato> allegati) {
        this.allegati = allegati;
    }

    /**
     * Orders descending by data. With this.data = 5 and other data = 9 it returns 1, so this
     * document sorts after the later one.
     */
    @Override
    public int compareTo(Object another) {
        // The argument must be a Document, or the cast throws ClassCastException.
        if (this.data < ((Document)another).getData()) {
            return 1;
        } else if (this.data == ((Document)another).getData()) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Only an exact STATUS_READ counts as read; null or any other value, STATUS_DELETED included,
     * gives false.
     */
    public boolean isRead() {
        return STATUS_READ.equals(getStatoLetturaDocumento());
    }

    /**
     * false stores STATUS_UNREAD, never null, so a document marked unread still has a read status.
     */
    public void setIsRead(boolean read) {
        if (read) {
            setStatoLetturaDocumento(STATUS_READ);
        } else {
            setStatoLetturaDocumento(STATUS_UNREAD);
        }
    }

    /**
     * labelIndex gives -1 when no label has the same idEtichetta. -1 fails the range check, so
     * nothing is removed, and only the first match is removed.
     */
    public void removeLabel(DocumentLabel label) {
        int labelIndex = labelIndex(label);
        if (labelIndex >= 0 && labelIndex < etichette.size()) {
            etichette.remove(labelIndex);
        }
    }

    /**
     * Linear scan that compares the primitive long ids by value. It returns the first matching
     * index or -1.
     */
    private int labelIndex(DocumentLabel label) {
        int index = -1;
        for (int i = 0; i < etichette.size(); i ++) {
            if (etichette.get(i).getIdEtichetta() == label.getIdEtichetta()) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Adds only when no label with the same idEtichetta is present. If the list holds id 7, adding
     * another label with id 7 leaves its size unchanged.
     */
    public void addLabel(DocumentLabel label) {
        if (labelIndex(label) == -1) {
            etichette.add(label);
        }
    }

    /**
     * Each label goes through addLabel, so labels already present and repeats within labels are
     * skipped.
     */
    public void addLabels(List<DocumentLabel> labels) {
        for (DocumentLabel label : labels) {
            addLabel(label);
        }
    }

    /**
     * Each label goes through removeLabel, which removes one matching entry per call.
     */
    public void removeLabels(List<DocumentLabel> labels) {
        for (DocumentLabel label : labels) {
            removeLabel(label);
        }
    }

    /**
     * Uses the same id match as labelIndex and returns true at the first hit.
     */
    public boolean hasLabel(DocumentLabel label) {
        for (DocumentLabel actualLabel : etichette) {
            if (actualLabel.getIdEtichetta() == label.getIdEtichetta()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the Parcel constructor reads: strings and longs, then the labels, flags,
     * id and attachments, then the map.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idDocumento);
        dest.writeLong(data);
        dest.writeLong(dataScadenza);
        dest.writeString(codiceTipologia);
        dest.writeString(tipologia);
        dest.writeString(descrizione);
        dest.writeString(descrizioneRapporto);
        dest.writeString(statoLetturaDocumento);
        dest.writeString(stato);
        // Booleans are written as one byte, 1 or 0, and read back as non-zero equals true.
        dest.writeByte((byte) (storicizzato ? 1 : 0));
        dest.writeTypedList(etichette);
        dest.writeString(noticeUniqueId);
        dest.writeByte((byte) (condivisibile ? 1 : 0));
        dest.writeByte((byte) (important ? 1 : 0));
        dest.writeByte((byte) (salvaDocumentiPerDieciAnniModificabile ? 1 : 0));
        dest.writeString(id);
        dest.writeTypedList(allegati);
        // -1 marks a null map, so the reader can tell it apart from an empty one.
        dest.writeInt(null == chiaveTecnica ? -1 : chiaveTecnica.size());
        if (null != chiaveTecnica) {
            // Pairs go out in the map's iteration order. The reader puts them into a HashMap, so
            // the order carries no meaning.
            for (Map.Entry<String, Object> entry : chiaveTecnica.entrySet()) {
                dest.writeString(entry.getKey());
                // Every value must be Serializable, or this cast throws ClassCastException.
                dest.writeSerializable((Serializable)entry.getValue());
            }
        }
    }

    /**
     * Compares the id field, not idDocumento. id must be set on this document for the call to
     * work.
     */
    public boolean equalsDocument(Document other) {
        return getId().equals(other.getId());
    }
}
