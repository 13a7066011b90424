/*
 * Holds one view returned by the elenco viste service: id, name, favourite flag, its rapporti with
 * nested sottorapporti, and its clienti. Jackson fills it from JSON, and each nested class can be
 * written to and rebuilt from an Android Parcel, reading fields in the same order its
 * writeToParcel writes them. updateNickName walks views, then rapporti, then sottorapporti, and
 * overwrites in place a rapporto nickname, or a sottorapporto card description, with the nickname
 * of the map value stored under the same id; it needs a non-null map and non-null elements.
 * duplicate deep-copies the rapporti through a Parcel round trip but shares the clienti array.
 */
package com.velvonia.model.networking.services.elencoViste;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.Value;

import java.util.Arrays;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseElencoVistePayload implements Parcelable {

    /**
     * Rebuilds an instance through the protected Parcel constructor; newArray lets
     * Parcel.createTypedArray allocate arrays of this type.
     */
    public static final Creator<ResponseElencoVistePayload> CREATOR = new Creator<ResponseElencoVistePayload>() {
        @Override
        public ResponseElencoVistePayload createFromParcel(Parcel in) {
            return new ResponseElencoVistePayload(in);
        }

        @Override
        public ResponseElencoVistePayload[] newArray(int size) {
            return new ResponseElencoVistePayload[size];
        }
    };
    /**
     * Mapped from the JSON properties of the same names; either array stays null when the property
     * is absent.
     */
    @JsonProperty("elencoRapporti")
    private ElencoRapporti[] elencoRapporti;
    @JsonProperty("elencoClienti")
    private ElencoClienti[] elencoClienti;
    /**
     * These fields carry no annotation; Jackson binds them through the public getters and setters
     * below, which share their names.
     */
    private String id;
    private String qualificaCliente;
    private String dataInserimento;
    private boolean vistaPreferita;
    private String denominazione;

    public ResponseElencoVistePayload() {
    }

    /**
     * Reads in the order writeToParcel writes: id, qualificaCliente, rapporti, clienti,
     * dataInserimento, favourite flag, denominazione; reordering either side shifts every later
     * field.
     */
    protected ResponseElencoVistePayload(Parcel in) {
        id = in.readString();
        qualificaCliente = in.readString();
        elencoRapporti = in.createTypedArray(ResponseElencoVistePayload.ElencoRapporti.CREATOR);
        elencoClienti = in.createTypedArray(ElencoClienti.CREATOR);
        dataInserimento = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false.
        vistaPreferita = in.readByte() != 0;
        denominazione = in.readString();
    }

    /**
     * Verifica se l'id passato è contenuto tra gli id restituiti dal servizio elencoViste.
     *
     * @param idVistaDetail     id da verificare
     * @param arriElencoRapporti array di viste restituite da elencoViste
     * @return se restituisce true l'id è contenuto negli id di elencoViste
     * altrimenti ritorna false.
     */
    public static boolean hasVista(String idVistaDetail, ResponseElencoVistePayload[] arriElencoRapporti) {
        // Case-insensitive match of idVistaDetail against each view id, stopping at the first hit;
        // a null or empty array gives false, while idVistaDetail and every element must be
        // non-null because equalsIgnoreCase and getId are called on them. Example: "V1" against
        // views with ids "a" and "v1" returns true at the second element.
        boolean risultato = false;
        if (arriElencoRapporti != null && arriElencoRapporti.length > 0) {
            for (int i = 0; i < arriElencoRapporti.length; i++) {
                String idVistaElenco = arriElencoRapporti[i].getId();
                if (idVistaDetail.equalsIgnoreCase(idVistaElenco)) {
                    risultato = true;
                    break;
                }
            }
        }
        return risultato;
    }

    /**
     * @param cNicknameTronchiMap   mappa chiave: idRapporto, valore: nickname
     * @param arrResponseElencoVistePayload array di vista
     */
    public static void updateNickName(Map<String, Value> cNicknameTronchiMap, ResponseElencoVistePayload[] arrResponseElencoVistePayload) {

        // verifico se i parametri della funzione hanno elementi
        if (arrResponseElencoVistePayload != null && arrResponseElencoVistePayload.length > 0) {
            // se ci sono elementi, lavoro su l'array delle viste
            for (int i = 0; i < arrResponseElencoVistePayload.length; i++) {
                //recupero l'array dei rapporti per ogni vista
                ElencoRapporti[] arrElencoRapporti = arrResponseElencoVistePayload[i].getElencoRapporti();
                // verifico se per ogni vista ci sono rapporti
                if (arrElencoRapporti != null && arrElencoRapporti.length > 0) {
                    //se ci sono rapporti per ogni vista, lavoro su ogni rapporto
                    for (int j = 0; j < arrElencoRapporti.length; j++) {
                        //verifico se la mappa ha un valore con chiave uguale all'id del rapporto
                        if (cNicknameTronchiMap.get(arrElencoRapporti[j].getId()) != null) {
                            // se c'è aggiorno il nickname del rapporto con quello al suo interno
                            arrElencoRapporti[j].setNickname(cNicknameTronchiMap.get(arrElencoRapporti[j].getId()).getNickName());
                        }
                        //recupero l'array dei sottorapporti di ogni rapporto
                        ElencoSottoRapporti[] arrElencoSottoRapporti = arrElencoRapporti[j].getElencoSottoRapporti();
                        //verifico se di ogni rapporto ci sono sottorapporti
                        if (arrElencoSottoRapporti != null && arrElencoSottoRapporti.length > 0) {
                            //se ci sono sottorapporti, lavoro su ogni sottorapporto
                            for (int k = 0; k < arrElencoSottoRapporti.length; k++) {
                                //verifico se la mappa ha un valore con chiave uguale all'id del sottorapporto
                                if (cNicknameTronchiMap.get(arrElencoSottoRapporti[k].getId()) != null) {
                                    // se c'è aggiorno la descrizione carta del sottorapporto con il nickname
                                    arrElencoSottoRapporti[k].setDescrizioneCarta(cNicknameTronchiMap.get(arrElencoSottoRapporti[k].getId()).getNickName());
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Writes fields in the order the Parcel constructor reads them; writeTypedArray writes each
     * element through its own writeToParcel, and a null array reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(qualificaCliente);
        dest.writeTypedArray(elencoRapporti, flags);
        dest.writeTypedArray(elencoClienti, flags);
        dest.writeString(dataInserimento);
        dest.writeByte((byte) (vistaPreferita ? 1 : 0));
        dest.writeString(denominazione);
    }

    /**
     * Zero: the parcelled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQualificaCliente() {
        return qualificaCliente;
    }

    public void setQualificaCliente(String qualificaCliente) {
        this.qualificaCliente = qualificaCliente;
    }

    public ElencoRapporti[] getElencoRapporti() {
        return elencoRapporti;
    }

    public void setElencoRapporti(ElencoRapporti[] elencoRapporti) {
        this.elencoRapporti = elencoRapporti;
    }

    public ElencoClienti[] getElencoClienti() {
        return elencoClienti;
    }

    public void setElencoClienti(ElencoClienti[] elencoClienti) {
        this.elencoClienti = elencoClienti;
    }

    /**
     * Builds a new array holding a Parcel-made copy of each rapporto; a null or empty input is
     * returned as the same reference, so an empty array stays shared between original and copy.
     */
    private ElencoRapporti[] duplicate(ElencoRapporti[] elencoRapporti) {
        if (elencoRapporti != null && elencoRapporti.length > 0) {
            ElencoRapporti[] duplicated = new ElencoRapporti[elencoRapporti.length];
            for (int i = 0; i < elencoRapporti.length; i++) {
                duplicated[i] = elencoRapporti[i].duplicate();
            }
            elencoRapporti = duplicated;
        }
        return elencoRapporti;
    }

    /**
     * Strings and the boolean are assigned directly, the rapporti array and its entries are new
     * objects, and the clienti array is the very same instance as in the original, so a change to
     * a cliente shows in both.
     */
    public ResponseElencoVistePayload duplicate() {
        ResponseElencoVistePayload response = new ResponseElencoVistePayload();
        response.id = id;
        response.qualificaCliente = qualificaCliente;
        response.elencoClienti = elencoClienti;
        response.dataInserimento = dataInserimento;
        response.vistaPreferita = vistaPreferita;
        response.denominazione = denominazione;
        response.elencoRapporti = duplicate(elencoRapporti);
        return response;
    }

    public String getDataInserimento() {
        return dataInserimento;
    }

    public void setDataInserimento(String dataInserimento) {
        this.dataInserimento = dataInserimento;
    }

    /**
     * Named with get rather than is, yet Jackson still maps it to the vistaPreferita property.
     */
    public boolean getVistaPreferita() {
        return vistaPreferita;
    }

    public void setVistaPreferita(boolean vistaPreferita) {
        this.vistaPreferita = vistaPreferita;
    }

    public String getDenominazione() {
        return denominazione;
    }

    public void setDenominazione(String denominazione) {
        this.denominazione = denominazione;
    }

    /**
     * The arrays are concatenated directly, so they print as type and hash code rather than as
     * their elements.
     */
    @Override
    public String toString() {
        return "ClassPojo [id = " + id + ", qualificaCliente = " + qualificaCliente + ", elencoRapporti = " + elencoRapporti + ", elencoClienti = " + elencoClienti + ", dataInserimento = " + dataInserimento + ", vistaPreferita = " + vistaPreferita + ", denominazione = " + denominazione + "]";
    }

    /**
     * A rapporto inside a view: extends Rapporto with sottorapporti, a name and a patrimonio flag,
     * and parcels its own fields after those of the superclass.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ElencoRapporti extends Rapporto
            implements Parcelable {

        /**
         * Used by createTypedArray in the outer Parcel constructor and by duplicate to read the
         * copy back.
         */
        public static final Creator<ElencoRapporti> CREATOR = new Creator<ElencoRapporti>() {
            @Override
            public ElencoRapporti createFromParcel(Parcel in) {
                return new ElencoRapporti(in);
            }

            @Override
            public ElencoRapporti[] newArray(int size) {
                return new ElencoRapporti[size];
            }
        };
        @JsonProperty("elencoSottoRapporti")
        private ElencoSottoRapporti[] elencoSottoRapporti;
        /**
         * Unlike flagPatrimonio, not annotated; Jackson binds it through getDenominazione and
         * setDenominazione.
         */
        private String denominazione;
        @JsonProperty("flagPatrimonio")
        private boolean flagPatrimonio;
        /**
         * Still written to and read from the Parcel, so it remains part of the parcel layout and
         * of every Parcel-based copy.
         */
        @Deprecated
        private Rapporto mRapportoCompleto;

        public ElencoRapporti() {
        }

        /**
         * super(in) must come first because writeToParcel writes the Rapporto fields first; the
         * own fields then follow in the same order.
         */
        protected ElencoRapporti(Parcel in) {
            super(in);
            elencoSottoRapporti = in.createTypedArray(ElencoSottoRapporti.CREATOR);
            denominazione = in.readString();
            flagPatrimonio = in.readByte() != 0;
            // Resolves the nested Parcelable with the Rapporto class loader; a null written by
            // writeParcelable reads back as null.
            mRapportoCompleto = in.readParcelable(Rapporto.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeTypedArray(elencoSottoRapporti, flags);
            dest.writeString(denominazione);
            dest.writeByte((byte) (flagPatrimonio ? 1 : 0));
            dest.writeParcelable(mRapportoCompleto, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        // copia profonda tramite serializzazione su Parcel
        private ElencoRapporti duplicate() {
            // Because the copy reads back whatever Rapporto and this class write, every parcelled
            // field is copied, including new sottorapporti objects and mRapportoCompleto.
            Parcel parcel = Parcel.obtain();
            try {
                this.writeToParcel(parcel, 0);
                // Without rewinding, reading would start at the end of the data just written.
                parcel.setDataPosition(0);
                return ElencoRapporti.CREATOR.createFromParcel(parcel);
            } finally {
                // Runs even if writing or reading throws, returning the Parcel to the pool.
                parcel.recycle();
            }
        }

        /**
         * Same pattern as the outer helper but using the field-by-field copy of each
         * sottorapporto; null or empty input comes back as the same reference.
         */
        private ElencoSottoRapporti[] duplicate(ElencoSottoRapporti[] elencoSottoRapporti) {
            if (elencoSottoRapporti != null && elencoSottoRapporti.length > 0) {
                ElencoSottoRapporti[] duplicated = new ElencoSottoRapporti[elencoSottoRapporti.length];
                for (int i = 0; i < elencoSottoRapporti.length; i++) {
                    duplicated[i] = elencoSottoRapporti[i].duplicate();
                }
                elencoSottoRapporti = duplicated;
            }
            return elencoSottoRapporti;
        }

        /**
         * Answers from the setefiCartaSi field inherited from Rapporto.
         */
        public boolean isCarta() {
            return setefiCartaSi;
        }

        public boolean isFlagPatrimonio() {
            return flagPatrimonio;
        }

        public void setFlagPatrimonio(boolean flagPatrimonio) {
            this.flagPatrimonio = flagPatrimonio;
        }

        /**
         * Keeps the last four characters of numeroCarta and replaces the rest with asterisks.
         * Example: "1234567812345678" (16 chars) gives 12 asterisks then "5678". A null number
         * gives an empty string; with fewer than four characters substring gets a negative index
         * and throws, so the catch returns the number as it is, e.g. "12" stays "12".
         */
        @Override
        public String getNumeroCartaObfuscate() {
            String numeroObfuscate;
            try {
                numeroObfuscate = "";
                if (numeroCarta != null) {
                    // Runs length minus 4 times; for four or fewer characters the body never runs.
                    for (int i = 0; i < (numeroCarta.length() - 4); i++) {
                        numeroObfuscate += "*";
                    }
                    numeroObfuscate += (numeroCarta.substring(numeroCarta.length() - 4));
                }
            } catch (Exception e) {
                numeroObfuscate = numeroCarta;
            }
            return numeroObfuscate;
        }

        public ElencoSottoRapporti[] getElencoSottoRapporti() {
            return elencoSottoRapporti;
        }

        public void setElencoSottoRapporti(ElencoSottoRapporti[] elencoSottoRapporti) {
            this.elencoSottoRapporti = elencoSottoRapporti;
        }

        public String getDenominazione() {
            return denominazione;
        }

        public void setDenominazione(String denominazione) {
            this.denominazione = denominazione;
        }

        /**
         * Shows only the id of mRapportoCompleto, guarding against null.
         */
        @Override
        public String toString() {
            return "ElencoRapporti{" +
                    "id='" + id + '\'' +
                    ", divisa='" + divisa + '\'' +
                    ", elencoSottoRapporti=" + Arrays.toString(elencoSottoRapporti) +
                    ", descrizioneCarta='" + descrizioneCarta + '\'' +
                    ", numeroCarta='" + numeroCarta + '\'' +
                    ", setefiCartaSi=" + setefiCartaSi +
                    ", nickname='" + nickname + '\'' +
                    ", denominazione='" + denominazione + '\'' +
                    ", categoria='" + categoria + '\'' +
                    ", coordinateDaVisualizzare=" + coordinateDaVisualizzare +
                    ", mRapportoCompleto.id=" + (mRapportoCompleto != null ? mRapportoCompleto.getId() : null) +
                    '}';
        }
    }


    /**
     * A sottorapporto under an ElencoRapporti: extends Rapporto with a name and a patrimonio flag,
     * parcelled after the superclass fields.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ElencoSottoRapporti extends Rapporto
            implements Parcelable {

        /**
         * Used by ElencoRapporti to rebuild its sottorapporti array from a Parcel.
         */
        public static final Creator<ElencoSottoRapporti> CREATOR = new Creator<ElencoSottoRapporti>() {
            @Override
            public ElencoSottoRapporti createFromParcel(Parcel in) {
                return new ElencoSottoRapporti(in);
            }

            @Override
            public ElencoSottoRapporti[] newArray(int size) {
                return new ElencoSottoRapporti[size];
            }
        };
        @JsonProperty("denominazione")
        private String denominazione;
        @JsonProperty("flagPatrimonio")
        private boolean flagPatrimonio;

        public ElencoSottoRapporti() {
        }

        /**
         * super(in) first, matching writeToParcel, which writes the Rapporto fields before
         * denominazione and the flag.
         */
        protected ElencoSottoRapporti(Parcel in) {
            super(in);
            denominazione = in.readString();
            flagPatrimonio = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(denominazione);
            dest.writeByte((byte) (flagPatrimonio ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Copies directly, not through a Parcel, only the fields assigned below; any other field
         * of the copy keeps what the no-argument constructor leaves.
         */
        private ElencoSottoRapporti duplicate() {
            ElencoSottoRapporti elencoSottoRapporti = new ElencoSottoRapporti();
            elencoSottoRapporti.denominazione = denominazione;
            elencoSottoRapporti.idRapportoDiAppoggio = idRapportoDiAppoggio;
            elencoSottoRapporti.id = id;
            elencoSottoRapporti.categoria = categoria;
            elencoSottoRapporti.flagPatrimonio = flagPatrimonio;
            elencoSottoRapporti.numeroCarta = numeroCarta;
            elencoSottoRapporti.descrizioneCarta = descrizioneCarta;
            elencoSottoRapporti.setefiCartaSi = setefiCartaSi;
            return elencoSottoRapporti;
        }

        /**
         * The annotations on both accessors bind the JSON property denominazione to this field.
         */
        @JsonProperty("denominazione")
        public String getDenominazione() {
            return denominazione;
        }

        @JsonProperty("denominazione")
        public void setDenominazione(String denominazione) {
            this.denominazione = denominazione;
        }

        public boolean isFlagPatrimonio() {
            return flagPatrimonio;
        }

        public void setFlagPatrimonio(boolean flagPatrimonio) {
            this.flagPatrimonio = flagPatrimonio;
        }

        @Override
        public String toString() {
            return "ElencoSottoRapporti{" +
                    "denominazione='" + denominazione + '\'' +
                    ", idRapportoDiAppoggio='" + idRapportoDiAppoggio + '\'' +
                    ", id='" + id + '\'' +
                    '}';
        }
    }

    /**
     * A cliente of a view: plain strings bound by Jackson through the getters and setters,
     * parcelled by writeToParcel and the protected constructor.
     */
    public static class ElencoClienti implements Parcelable {

        public static final Creator<ElencoClienti> CREATOR = new Creator<ElencoClienti>() {
            @Override
            public ElencoClienti createFromParcel(Parcel in) {
                return new ElencoClienti(in);
            }

            @Override
            public ElencoClienti[] newArray(int size) {
                return new ElencoClienti[size];
            }
        };
        private String cognome;
        private String nome;
        private String inizialiDenominazione;
        private String denominazione;
        private String codiceFiscale;
        private String idContatto;

        public ElencoClienti() {
        }

        /**
         * Reads initials, denominazione, codiceFiscale and idContatto in exactly the order
         * writeToParcel writes them.
         */
        protected ElencoClienti(Parcel in) {
            inizialiDenominazione = in.readString();
            denominazione = in.readString();
            codiceFiscale = in.readString();
            idContatto = in.readString();
        }

        public String getInizialiDenominazione() {
            return inizialiDenominazione;
        }

        public void setInizialiDenominazione(String inizialiDenominazione) {
            this.inizialiDenominazione = inizialiDenominazione;
        }

        public String getDenominazione() {
            return denominazione;
        }

        public void setDenominazione(String denominazione) {
            this.denominazione = denominazione;
        }

        public String getCodiceFiscale() {
            return codiceFiscale;
        }

        public void setCodiceFiscale(String codiceFiscale) {
            this.codiceFiscale = codiceFiscale;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public String getCognome() {
            return cognome;
        }

        public void setCognome(String cognome) {
            this.cognome = cognome;
        }

        public String getIdContatto() {
            return idContatto;
        }

        public void setIdContatto(String idContatto) {
            this.idContatto = idContatto;
        }

        @Override
        public String toString() {
            return "ClassPojo [inizialiDenominazione = " + inizialiDenominazione + ", denominazione = " + denominazione + ", codiceFiscale = " + codiceFiscale + ", idContatto = " + idContatto + "]";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order here must match the Parcel constructor exactly.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(inizialiDenominazione);
            dest.writeString(denominazione);
            dest.writeString(codiceFiscale);
            dest.writeString(idContatto);
        }
    }
}
