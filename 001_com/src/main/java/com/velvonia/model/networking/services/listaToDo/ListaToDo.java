/*
 * Models one to-do or deadline item that is read from JSON and carried between Android components
 * as a Parcelable, along with a lighter SimpleListaToDo built from it by createSimple. Static
 * helpers walk an item list for three purposes: they collect the expired items still worth
 * showing, collect the pending ones, or count those of one RicordamiDiTypes type. Each helper
 * first drops items that sanityCheckFailed rejects. All of them take one current time and read the
 * scaduto flag, tipologia and dataScadenza. compareTo orders items by dataScadenza.
 */
package com.velvonia.model.networking.services.listaToDo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.applogic.utils.ricordami.Steps;

import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * The property order fixes how listed fields are written; step and attachment are not listed, so
 * Jackson writes them after the listed ones.
 */
@JsonIgnoreProperties
@JsonPropertyOrder({
        "interactionDb",
        "id",
        "tipologia",
        "stato",
        "dettaglio",
        "dettaglioLite",
        "dataInserimento",
        "dataAggiornamento",
        "dataScadenza",
        "datiCompleti",
        "versione",
        "scaduto",
        "inScadenza"
})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ListaToDo implements Parcelable, Comparable<ListaToDo> {
    public static final String TAG = ListaToDo.class.getSimpleName();

    // These three are primitives: they stay false when absent from the JSON, and the NON_NULL rule
    // never omits them.
    @JsonProperty("datiCompleti")
    private boolean datiCompleti = false;
    @JsonProperty("scaduto")
    private          boolean scaduto       = false;
    @JsonProperty("inScadenza")
    private          boolean inScadenza    = false;
    @JsonProperty("interactionDb")
    private Boolean    interactionDb;
    @JsonProperty("id")
    private String     id;
    @JsonProperty("tipologia")
    private String     tipologia;
    @JsonProperty("stato")
    private String     stato;
    @JsonProperty("dettaglio")
    private String     dettaglio;
    @JsonProperty("dettaglioLite")
    private String     dettaglioLite;
    @JsonProperty("dataInserimento")
    private Long       dataInserimento;
    @JsonProperty("dataAggiornamento")
    private Long       dataAggiornamento;
    @JsonProperty("dataScadenza")
    private Long       dataScadenza;
    @JsonProperty("versione")
    private String versione;
    // step is not in the property order. sanityCheckFailed passes it, together with dettaglio, to
    // Steps.parseDettaglio.
    @JsonProperty("step")
    private String step;
    @JsonProperty("attachment")
    private ToDoAttachment attachment;

    // Copies only dettaglio, datiCompleti and id; initMode, contoTerzi and proceedUpToOTP keep
    // their defaults of 0 and false.
    public static SimpleListaToDo createSimple(final ListaToDo ltd) {
        final SimpleListaToDo sltd = new SimpleListaToDo();
        sltd.dettaglio = ltd.getDettaglio();
        sltd.datiCompleti = ltd.getDatiCompleti();
        sltd.itemId = ltd.getId();
        return sltd;
    }

    // A small Parcelable with public fields. Its Parcel constructor must read the values in the
    // same order that its writeToParcel writes them.
    public static final class SimpleListaToDo implements Parcelable {
        public String itemId;
        public String dettaglio;
        public boolean datiCompleti;
        public int initMode;
        public boolean contoTerzi;
        public boolean proceedUpToOTP;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // dettaglio is written before itemId, the reverse of their declaration order, and the
            // Parcel constructor mirrors this.
            dest.writeString(this.dettaglio);
            dest.writeString(this.itemId);
            dest.writeByte(this.datiCompleti ? (byte) 1 : (byte) 0);
            dest.writeInt(this.initMode);
            // The two flags travel as one boolean array of length two, index 0 holding contoTerzi
            // and index 1 holding proceedUpToOTP.
            dest.writeBooleanArray(new boolean[] {contoTerzi, proceedUpToOTP});
        }

        public SimpleListaToDo() {
        }

        protected SimpleListaToDo(final Parcel in) {
            this.dettaglio = in.readString();
            this.itemId = in.readString();
            this.datiCompleti = in.readByte() != 0;
            this.initMode = in.readInt();
            // The array passed to readBooleanArray must have the length that was written, which is
            // two, or the read fails.
            boolean[] bolArr = new boolean[2];
            in.readBooleanArray(bolArr);
            this.contoTerzi = bolArr[0];
            this.proceedUpToOTP = bolArr[1];
        }

        public static final Parcelable.Creator<SimpleListaToDo> CREATOR = new Parcelable.Creator<SimpleListaToDo>() {
            @Override
            public SimpleListaToDo createFromParcel(final Parcel source) {
                return new SimpleListaToDo(source);
            }

            @Override
            public SimpleListaToDo[] newArray(final int size) {
                return new SimpleListaToDo[size];
            }
        };
    }

    public ListaToDo() {
    }

    @JsonProperty("interactionDb")
    public Boolean getInteractionDb() {
        return interactionDb;
    }

    @JsonProperty("interactionDb")
    public void setInteractionDb(final Boolean interactionDb) {
        this.interactionDb = interactionDb;
    }

    public void setStep(final String step) {
        this.step = step;
    }

    public String getStep() {
        return step;
    }

    @JsonProperty("id")
    public String getId() {
        return this.id;
    }

    @JsonProperty("id")
    public void setId(final String id) {
        this.id = id;
    }

    @JsonProperty("tipologia")
    public String getTipologia() {
        return this.tipologia;
    }

    @JsonProperty("tipologia")
    public void setTipologia(final String tipologia) {
        this.tipologia = tipologia;
    }

    @JsonProperty("stato")
    public String getStato() {
        return this.stato;
    }

    @JsonProperty("stato")
    public void setStato(final String stato) {
        this.stato = stato;
    }

    @JsonProperty("dettaglio")
    public String getDettaglio() {
        return this.dettaglio;
    }

    @JsonProperty("dettaglio")
    public void setDettaglio(final String dettaglio) {
        this.dettaglio = dettaglio;
    }

    @JsonProperty("dettaglioLite")
    public String getDettaglioLite() {
        return this.dettaglioLite;
    }

    @JsonProperty("dettaglioLite")
    public void setDettaglioLite(final String dettaglioLite) {
        this.dettaglioLite = dettaglioLite;
    }

    @JsonProperty("dataInserimento")
    public Long getDataInserimento() {
        return this.dataInserimento;
    }

    @JsonProperty("dataInserimento")
    public void setDataInserimento(final Long dataInserimento) {
        this.dataInserimento = dataInserimento;
    }

    @JsonProperty("dataAggiornamento")
    public Long getDataAggiornamento() {
        return this.dataAggiornamento;
    }

    @JsonProperty("dataAggiornamento")
    public void setDataAggiornamento(final Long dataAggiornamento) {
        this.dataAggiornamento = dataAggiornamento;
    }

    @JsonProperty("dataScadenza")
    public Long getDataScadenza() {
        return this.dataScadenza;
    }

    @JsonProperty("dataScadenza")
    public void setDataScadenza(final Long dataScadenza) {
        this.dataScadenza = dataScadenza;
    }

    @JsonProperty("datiCompleti")
    public boolean getDatiCompleti() {
        return this.datiCompleti;
    }

    @JsonProperty("datiCompleti")
    public void setDatiCompleti(final boolean datiCompleti) {
        this.datiCompleti = datiCompleti;
    }

    @JsonProperty("versione")
    public String getVersione() {
        return versione;
    }

    @JsonProperty("versione")
    public void setVersione(final String versione) {
        this.versione = versione;
    }

    @JsonProperty("scaduto")
    public boolean getScaduto() {
        return scaduto;
    }

    @JsonProperty("scaduto")
    public void setScaduto(final boolean scaduto) {
        this.scaduto = scaduto;
    }

    @JsonProperty("inScadenza")
    public boolean getInScadenza() {
        return inScadenza;
    }

    @JsonProperty("inScadenza")
    public void setInScadenza(final boolean inScadenza) {
        this.inScadenza = inScadenza;
    }

    /**
     * Filtra le scadenze scadute da visualizzare.
     *
     * @param scadenzeInput : lista da filtrare
     * @return not null
     */
    public static List<ListaToDo> getItemsScaduti(final List<ListaToDo> scadenzeInput) {
        // Taking the time once means every item in one call is measured against the same instant.
        final DateTime currentTime = new DateTime(System.currentTimeMillis());
        final List<ListaToDo> scadenzeScadute = new LinkedList<>();
        // Null or empty input yields an empty list, never null.
        if (scadenzeInput != null && scadenzeInput.size() > 0) {
            for (ListaToDo scadenza : scadenzeInput) {

                // Se c'è un errore alticipatamente, ci passa l'altro item.
                if (sanityCheckFailed(scadenza)) {
                    continue;
                }

                // Without braces only the add belongs to the if, so any extra statement added here
                // would run for every item.
                if (scadutoEDaVisualizzare(currentTime, scadenza))
                    scadenzeScadute.add(scadenza);
            }
        }
        return scadenzeScadute;
    }

    // Keeps the items that pass the sanity check and have a non-blank tipologia with scaduto
    // false. No date is checked, and the same null-or-empty input rule gives an empty list.
    public static List<ListaToDo> getItemsInScadenza(final List<ListaToDo> scadenzeInput) {
        final List<ListaToDo> scadenzeInScadenza = new LinkedList<>();
        if (scadenzeInput != null && scadenzeInput.size() > 0) {
            for (ListaToDo scadenza : scadenzeInput) {

                // Se c'è un errore alticipatamente, ci passa l'altro item.
                if (sanityCheckFailed(scadenza)) {
                    continue;
                }

                if (inScadenza(scadenza))
                    scadenzeInScadenza.add(scadenza);
            }
        }
        return scadenzeInScadenza;
    }

    // Requires a non-blank tipologia, scaduto true and a deadline at most 7 whole days from now in
    // either direction. A deadline 5 days back gives 5 and is kept, 10 days back gives 10 and is
    // dropped, and 7 days 23 hours counts as 7 and is kept. Joda's DateTime takes a null Object as
    // now, so a null dataScadenza gives 0 days.
    private static boolean scadutoEDaVisualizzare(final DateTime currentTime, final ListaToDo scadenza) {
        final DateTime scadTime = new DateTime(scadenza.getDataScadenza());
        return !StringUtils.isBlank(scadenza.getTipologia()) && scadenza.scaduto
                && Math.abs(Days.daysBetween(scadTime, currentTime).getDays()) <= 7;
    }

    // Reads only tipologia and the scaduto flag; the inScadenza field plays no part.
    private static boolean inScadenza(final ListaToDo scadenza) {
        return !StringUtils.isBlank(scadenza.getTipologia()) && !scadenza.scaduto;
    }

    // Counts the items that pass the sanity check and would appear in either list, and whose
    // tipologia maps through RicordamiDiTypes.fromType to itemType. The two tests need scaduto
    // false and true respectively, so no item is counted twice. Null or empty input gives 0.
    public static int countItemByType(final List<ListaToDo> scadenzeInput, final RicordamiDiTypes itemType) {
        final DateTime currentTime = new DateTime(System.currentTimeMillis());
        int result = 0;
        if (scadenzeInput != null && scadenzeInput.size() > 0) {
            for (final ListaToDo scadenza : scadenzeInput) {

                // Se c'è un errore alticipatamente, ci passa l'altro item.
                if (sanityCheckFailed(scadenza)) {
                    continue;
                }

                if (inScadenza(scadenza) || scadutoEDaVisualizzare(currentTime, scadenza)) {
                    if (RicordamiDiTypes.fromType(scadenza.getTipologia()) == itemType) {
                        result++;
                    }
                }
            }
        }
        return result;
    }

    /**
     *
     * @param type elemento da controllare
     * @return false se non ci sono errori
     */
    private static boolean sanityCheckFailed(final ListaToDo type) {
        return (RicordamiDiTypes.PAGAMENTO.getType().equals(type.getTipologia())
                && Steps.parseDettaglio(type.getDettaglio(), type.getStep()) == null)
                || RicordamiDiTypes.AGGIORNAMENTO_DOCUMENTAZIONE.getType().equals(type.getTipologia())
                || RicordamiDiTypes.CARTA.getType().equals(type.getTipologia());
    }

    @Override
    public int compareTo(final ListaToDo another) {
        // Orders ascending by dataScadenza, so 1000 sorts before 2000. If the other item or either
        // date is null, the result is 0 and the pair counts as equal.
        if(another != null && another.getDataScadenza() != null && this.getDataScadenza() != null)
            return this.getDataScadenza().compareTo(another.getDataScadenza());
        else
            return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The order here must match the Parcel constructor. The primitive booleans go through
        // writeValue as Boolean objects, and the constructor casts and unboxes them on the way
        // back.
        dest.writeValue(this.interactionDb);
        dest.writeString(this.id);
        dest.writeString(this.tipologia);
        dest.writeString(this.stato);
        dest.writeString(this.dettaglio);
        dest.writeString(this.dettaglioLite);
        dest.writeValue(this.dataInserimento);
        dest.writeValue(this.dataAggiornamento);
        dest.writeValue(this.dataScadenza);
        dest.writeValue(this.datiCompleti);
        dest.writeString(this.versione);
        dest.writeValue(this.scaduto);
        dest.writeValue(this.inScadenza);
        dest.writeValue(this.step);
        dest.writeParcelable(this.attachment, 0);
    }

    protected ListaToDo(final Parcel in) {
        this.interactionDb = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.id = in.readString();
        this.tipologia = in.readString();
        this.stato = in.readString();
        this.dettaglio = in.readString();
        this.dettaglioLite = in.readString();
        this.dataInserimento = (Long) in.readValue(Long.class.getClassLoader());
        this.dataAggiornamento = (Long) in.readValue(Long.class.getClassLoader());
        this.dataScadenza = (Long) in.readValue(Long.class.getClassLoader());
        this.datiCompleti = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.versione = in.readString();
        this.scaduto = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.inScadenza = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // step is written with writeValue, not writeString, so it must be read with readValue;
        // changing one call means changing the other.
        this.step = (String) in.readValue(String.class.getClassLoader());
        this.attachment = (ToDoAttachment) in.readParcelable(ListaToDo.class.getClassLoader());
    }

    public static final Parcelable.Creator<ListaToDo> CREATOR = new Parcelable.Creator<ListaToDo>() {
        @Override
        public ListaToDo createFromParcel(final Parcel source) {
            return new ListaToDo(source);
        }

        @Override
        public ListaToDo[] newArray(final int size) {
            return new ListaToDo[size];
        }
    };

    public ToDoAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(final ToDoAttachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public String toString() {
        return "ListaToDo{" +
                "interactionDb=" + interactionDb +
                ", id='" + id + '\'' +
                ", tipologia='" + tipologia + '\'' +
                ", stato='" + stato + '\'' +
                ", dettaglio='" + dettaglio + '\'' +
                ", dettaglioLite='" + dettaglioLite + '\'' +
                ", dataInserimento=" + dataInserimento +
                ", dataAggiornamento=" + dataAggiornamento +
                ", dataScadenza=" + dataScadenza +
                ", datiCompleti=" + datiCompleti +
                ", versione='" + versione + '\'' +
                ", scaduto=" + scaduto +
                ", inScadenza=" + inScadenza +
                ", step='" + step + '\'' +
                ", attachment=" + attachment +
                '}';
    }
}
