/*
 * Turns an elenco gestori service response into a parcelable list of WrappedGestore entries, each
 * holding identity, branch address, contact data, account descriptions, holder names and weekly
 * opening hours. The Builder is the main way in: usingUserContext supplies the customer's
 * accounts, loadServiceResponse maps every service entry, appendFiliale adds a bare online entry,
 * and getWrap hands the list to WrappedElencoGestori. Opening hours are kept as
 * WrappedGiornoApertura records keyed by weekday numbers 2 to 7. All three classes implement
 * Parcelable, and each writeToParcel must write its fields in the same order as its Parcel
 * constructor reads them.
 */
package com.velvonia.model.networking.services.gestorielencogestori;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.ricercaFilialiGeoloc.FilialeGeoloc;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the built entries; getList returns the stored list itself, so changes made through it show
 * up in what writeToParcel later writes.
 */
public class WrappedElencoGestori implements Parcelable {
    private List<WrappedGestore> list;

    /**
     * Stores the given list by reference; the Builder passes its own list here, which is null if
     * loadServiceResponse was never called.
     */
    public WrappedElencoGestori(ArrayList<WrappedGestore> list) {
        this.list = list;
    }

    public List<WrappedGestore> getList() {
        return list;
    }

    /**
     * One entry of the list. It can be built empty, from a Parcel, from a FilialeGeoloc, or field
     * by field by the Builder, which writes these private fields directly rather than through
     * setters.
     */
    public static class WrappedGestore implements Parcelable {
        private boolean isFilialeOnline;
        private String immagine, nome, cognome, matricolaDipendente, abi, codiceFiliale, codiceGestore, matricolaGestore, categoria1, categoria2, indirizzo, comune, cap, provincia, telefonoFiliale, telefonoGestore;
        private ArrayList<String> rapporti;
        private ArrayList<String> listaIntestatari;
        private ArrayList<WrappedGiornoApertura> giorniApertura;
        private boolean isPortafogliato;
        private String codicePortafoglio;
        private String descrizioneFiliale;
        private String filialeOnlineIndirizzo;
        private String email;
        private String nomeBanca;
        private String latitudineFiliale;
        private String longitudineFiliale;
        private String setMatricolaGestore;
        private String key;

        /**
         * Android rebuilds Parcelable objects through a public static field named CREATOR; this
         * one delegates to the protected Parcel constructor.
         */
        public static final Creator<WrappedGestore> CREATOR = new Creator<WrappedGestore>() {
            @Override
            public WrappedGestore createFromParcel(Parcel in) {
                return new WrappedGestore(in);
            }

            @Override
            public WrappedGestore[] newArray(int size) {
                return new WrappedGestore[size];
            }
        };


        /**
         * Starts the three lists empty so the Builder can add to getListaIntestatari() and
         * giorniApertura without null checks; every String field stays null.
         */
        public WrappedGestore() {
            rapporti = new ArrayList<>();
            listaIntestatari = new ArrayList<>();
            giorniApertura = new ArrayList<>();
        }

        // costruttore usato da Parcelable.Creator
        protected WrappedGestore(Parcel in) {
            // These empty lists are replaced further down by the lists read from the parcel.
            rapporti = new ArrayList<>();
            listaIntestatari = new ArrayList<>();
            giorniApertura = new ArrayList<>();
            // Parcel data is positional: each read here must sit at the same position as the
            // matching write in writeToParcel, or every later field is read shifted. Booleans
            // travel as one byte, and any non-zero byte reads as true.
            isFilialeOnline = in.readByte() != 0;
            immagine = in.readString();
            nome = in.readString();
            cognome = in.readString();
            matricolaDipendente = in.readString();
            abi = in.readString();
            codiceFiliale = in.readString();
            codiceGestore = in.readString();
            matricolaGestore = in.readString();
            categoria1 = in.readString();
            categoria2 = in.readString();
            indirizzo = in.readString();
            comune = in.readString();
            cap = in.readString();
            provincia = in.readString();
            telefonoFiliale = in.readString();
            telefonoGestore = in.readString();
            // Lists come back in the order they were written: rapporti, then listaIntestatari,
            // then the opening days through the WrappedGiornoApertura CREATOR.
            rapporti = in.createStringArrayList();
            listaIntestatari = in.createStringArrayList();
            giorniApertura = in.createTypedArrayList(WrappedGiornoApertura.CREATOR);
            isPortafogliato = in.readByte() != 0;
            descrizioneFiliale = in.readString();
            codicePortafoglio = in.readString();
            filialeOnlineIndirizzo = in.readString();
            email = in.readString();
            nomeBanca = in.readString();
            latitudineFiliale = in.readString();
            longitudineFiliale = in.readString();
            setMatricolaGestore = in.readString();
            key = in.readString();
        }

        /**
         * Fills an entry straight from a FilialeGeoloc: it is not portafogliato, codicePortafoglio
         * is the empty string rather than null, codiceGestore takes the same code as
         * codiceFiliale, and nome, cognome, email, key and the coordinates stay null.
         */
        public WrappedGestore(FilialeGeoloc item) {
            rapporti = new ArrayList<>();
            listaIntestatari = new ArrayList<>();
            giorniApertura = new ArrayList<>();
            codiceFiliale = item.getCodiceFiliale();
            codiceGestore = item.getCodiceFiliale();
            isPortafogliato = false;
            abi = item.getAbi();
            descrizioneFiliale = item.getDescrizioneAzienda();
            categoria1 = item.getCategoria1();
            categoria2 = item.getCategoria2();
            indirizzo = item.getIndirizzo();
            comune = item.getComune();
            cap = item.getCap();
            provincia = item.getCodiceProvincia();
            giorniApertura = new ArrayList<>();
            telefonoFiliale = item.getNumeroTelefono();
            codicePortafoglio = "";
            filialeOnlineIndirizzo = item.getIndirizzo();
            // giorni della settimana: 2 = lunedì ... 7 = sabato
            if (item.getOrariMap() != null) {
                // Each day present in the orari map becomes one WrappedGiornoApertura and a null
                // day is skipped, so the list may hold fewer than six records and this path adds
                // no Sunday; the numbering is that of java.util.Calendar's day constants.
                if (item.getOrariMap().getLUNEDI() != null)
                    giorniApertura.add(WrappedGiornoApertura.createFrom(item.getOrariMap().getLUNEDI(), 2));
                if (item.getOrariMap().getMARTEDI() != null)
                    giorniApertura.add(WrappedGiornoApertura.createFrom(item.getOrariMap().getMARTEDI(), 3));
                if (item.getOrariMap().getMERCOLEDI() != null)
                    giorniApertura.add(WrappedGiornoApertura.createFrom(item.getOrariMap().getMERCOLEDI(), 4));
                if (item.getOrariMap().getGIOVEDI() != null)
                    giorniApertura.add(WrappedGiornoApertura.createFrom(item.getOrariMap().getGIOVEDI(), 5));
                if (item.getOrariMap().getVENERDI() != null)
                    giorniApertura.add(WrappedGiornoApertura.createFrom(item.getOrariMap().getVENERDI(), 6));
                if (item.getOrariMap().getSABATO() != null)
                    giorniApertura.add(WrappedGiornoApertura.createFrom(item.getOrariMap().getSABATO(), 7));
            }
        }

        public String getKey() {
            return key;
        }

        public ArrayList<String> getListaIntestatari() {
            return listaIntestatari;
        }

        public void setListaIntestatari(ArrayList<String> listaIntestatari) {
            this.listaIntestatari = listaIntestatari;
        }

        public ArrayList<WrappedGiornoApertura> getGiorniApertura() {
            return giorniApertura;
        }

        /**
         * Linear scan that returns the first record whose weekDay matches, or null when none does;
         * with hours built for days 2 to 6 only, asking for 7 returns null, so callers must handle
         * a missing day.
         */
        public WrappedGiornoApertura getGiornoApertura(int weekDay) {
            for (WrappedGiornoApertura giorno : giorniApertura) {
                if (giorno.weekDay == weekDay)
                    return giorno;
            }
            return null;
        }

        /**
         * Returns the live list, so callers that modify it change this entry and what gets
         * parcelled.
         */
        public ArrayList<String> getRapporti() {
            return rapporti;
        }

        public void setGiorniApertura(ArrayList<WrappedGiornoApertura> giorniApertura) {
            this.giorniApertura = giorniApertura;
        }

        public String getFilialeOnlineIndirizzo() {
            return filialeOnlineIndirizzo;
        }

        public void setFilialeOnlineIndirizzo(String filialeOnlineIndirizzo) {
            this.filialeOnlineIndirizzo = filialeOnlineIndirizzo;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public void setCognome(String cognome) {
            this.cognome = cognome;
        }

        public void setAbi(String abi) {
            this.abi = abi;
        }

        public void setCodiceFiliale(String codiceFiliale) {
            this.codiceFiliale = codiceFiliale;
        }

        public void setCodiceGestore(String codiceGestore) {
            this.codiceGestore = codiceGestore;
        }

        public void setIsFilialeOnline(boolean isFilialeOnline) {
            this.isFilialeOnline = isFilialeOnline;
        }

        public void setMatricolaGestore(String matricolaGestore) {
            this.matricolaGestore = matricolaGestore;
        }

        public boolean isFilialeOnline() {
            return isFilialeOnline;
        }

        public String getImmagine() {
            return immagine;
        }

        public String getNome() {
            return nome;
        }

        public String getCognome() {
            return cognome;
        }

        public String getMatricolaDipendente() {
            return matricolaDipendente;
        }

        public String getAbi() {
            return abi;
        }

        public String getCodiceFiliale() {
            return codiceFiliale;
        }

        public String getCodiceGestore() {
            return codiceGestore;
        }

        public String getMatricolaGestore() {
            return matricolaGestore;
        }

        public String getCategoria1() {
            return categoria1;
        }

        public String getCategoria2() {
            return categoria2;
        }

        public String getIndirizzo() {
            return indirizzo;
        }

        public String getComune() {
            return comune;
        }

        public String getCap() {
            return cap;
        }

        public String getProvincia() {
            return provincia;
        }

        public String getTelefonoFiliale() {
            return telefonoFiliale;
        }

        public String getTelefonoGestore() {
            return telefonoGestore;
        }


        public void setCodicePortafoglio(String codicePortafoglio) {
            this.codicePortafoglio = codicePortafoglio;
        }

        public String getCodicePortafoglio() {
            return codicePortafoglio;
        }

        public String getEmail() {
            return email;
        }

        public String getNomeBanca() {
            return nomeBanca;
        }

        public String getLatitudineFiliale() {
            return latitudineFiliale;
        }

        public String getLongitudineFiliale() {
            return longitudineFiliale;
        }

        /**
         * Joins nome and cognome with a space, optionally passing each through
         * StringUtils.capitalizeWords. With capitalize false, nome "x" and cognome "y" give "x y";
         * with cognome null the result is "x " with a trailing space, with nome null just "y", and
         * with both null the empty string.
         */
        public String makeNomeECognome(boolean capitalize) {
            StringBuilder sb = new StringBuilder();
            if (nome != null) {
                if (capitalize)
                    sb.append(StringUtils.capitalizeWords(nome));
                else
                    sb.append(nome);
                sb.append(" ");
            }
            // This unbraced if governs the whole if-else below, so nothing at all is appended when
            // cognome is null.
            if (cognome != null)
                if (capitalize)
                    sb.append(StringUtils.capitalizeWords(cognome));
                else
                    sb.append(cognome);
            return sb.toString();
        }

        /**
         * Takes the first character of nome and of cognome as they are, with no case change: "Abc"
         * and "Def" give "AD". A null or empty part is skipped, so cognome "Def" alone gives "D"
         * and both missing give "".
         */
        public String makeIniziali() {
            StringBuilder sb = new StringBuilder();
            if (nome != null && nome.length() > 0)
                sb.append(nome.charAt(0));
            if (cognome != null && cognome.length() > 0)
                sb.append(cognome.charAt(0));
            return sb.toString();
        }

        public boolean isPortafogliato() {
            return isPortafogliato;
        }

        /**
         * Joins indirizzo, cap and comune with ", ", skipping null parts: "A", "B", "C" give "A,
         * B, C"; with comune null the result keeps a trailing separator, "A, B, ", and with all
         * three null it is empty.
         */
        public String makeIndirizzoFull() {
            StringBuilder sb = new StringBuilder();
            if (indirizzo != null){
                sb.append(indirizzo);
                sb.append(", ");
            }
            if (cap != null){
                sb.append(cap);
                sb.append(", ");
            }
            if (comune != null){
                sb.append(comune);
            }
            return sb.toString();

        }

        public String getDescrizioneFiliale() {
            return descrizioneFiliale;
        }

        /**
         * One opening day: weekDay plus opening, closing and pause start and end, each stored as
         * the int returned by DateUtils.parseTimeToMinutes.
         */
        public static class WrappedGiornoApertura implements Parcelable {
            private int weekDay;
            private int minutoApertura;
            private int minutoChiusura;
            private int minutoInizioPausa, minutoFinePausa;

            public static final Creator<WrappedGiornoApertura> CREATOR = new Creator<WrappedGiornoApertura>() {
                @Override
                public WrappedGiornoApertura createFromParcel(Parcel in) {
                    return new WrappedGiornoApertura(in);
                }

                @Override
                public WrappedGiornoApertura[] newArray(int size) {
                    return new WrappedGiornoApertura[size];
                }
            };

            /**
             * Leaves every field at 0; only createFrom and the Parcel constructor give them
             * values.
             */
            public WrappedGiornoApertura() {

            }

            /**
             * Reads the five ints in exactly the order writeToParcel writes them.
             */
            public WrappedGiornoApertura(Parcel in) {
                weekDay = in.readInt();
                minutoApertura = in.readInt();
                minutoChiusura = in.readInt();
                minutoInizioPausa = in.readInt();
                minutoFinePausa = in.readInt();
            }

            /**
             * Parses each of the four times from the Giorno with the pattern "HH.mm". Each parse
             * has its own try, so one malformed value sets only that field to -1 while the others
             * keep their parsed result. The parameter is named lunedi but receives whichever day
             * the caller passes.
             */
            public static WrappedGiornoApertura createFrom(Giorno lunedi, int weekDay) {
                WrappedGiornoApertura out = new WrappedGiornoApertura();
                out.weekDay = weekDay;
                try {
                    out.minutoApertura = DateUtils.parseTimeToMinutes(lunedi.getOraApertura(), "HH.mm");
                } catch (ParseException e) {
                    out.minutoApertura = -1;
                }
                try {
                    out.minutoChiusura = DateUtils.parseTimeToMinutes(lunedi.getOraChiusura(), "HH.mm");
                } catch (ParseException e) {
                    out.minutoChiusura = -1;
                }
                try {
                    out.minutoInizioPausa = DateUtils.parseTimeToMinutes(lunedi.getOraInizioPausa(), "HH.mm");
                } catch (ParseException e) {
                    out.minutoInizioPausa = -1;
                }
                try {
                    out.minutoFinePausa = DateUtils.parseTimeToMinutes(lunedi.getOraFinePausa(), "HH.mm");
                } catch (ParseException e) {
                    out.minutoFinePausa = -1;
                }
                return out;
            }

            /**
             * Returning 0 tells Android the parcel carries no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Write order here defines the read order in the Parcel constructor; both must
                // change together.
                dest.writeInt(weekDay);
                dest.writeInt(minutoApertura);
                dest.writeInt(minutoChiusura);
                dest.writeInt(minutoInizioPausa);
                dest.writeInt(minutoFinePausa);
            }

            public int getWeekDay() {
                return weekDay;
            }

            public int getMinutoApertura() {
                return minutoApertura;
            }

            public int getMinutoChiusura() {
                return minutoChiusura;
            }

            public int getMinutoInizioPausa() {
                return minutoInizioPausa;
            }

            public int getMinutoFinePausa() {
                return minutoFinePausa;
            }
        }

        /**
         * Returning 0 tells Android the parcel carries no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same positional layout as the Parcel constructor: booleans become 1 or 0 bytes, and
            // a field added or moved here must be added or moved at the same spot there.
            dest.writeByte((byte) (isFilialeOnline ? 1 : 0));
            dest.writeString(immagine);
            dest.writeString(nome);
            dest.writeString(cognome);
            dest.writeString(matricolaDipendente);
            dest.writeString(abi);
            dest.writeString(codiceFiliale);
            dest.writeString(codiceGestore);
            dest.writeString(matricolaGestore);
            dest.writeString(categoria1);
            dest.writeString(categoria2);
            dest.writeString(indirizzo);
            dest.writeString(comune);
            dest.writeString(cap);
            dest.writeString(provincia);
            dest.writeString(telefonoFiliale);
            dest.writeString(telefonoGestore);
            // The reader rebuilds these with createStringArrayList and createTypedArrayList in
            // this same order.
            dest.writeStringList(rapporti);
            dest.writeStringList(listaIntestatari);
            dest.writeTypedList(giorniApertura);
            dest.writeByte((byte) (isPortafogliato ? 1 : 0));
            dest.writeString(descrizioneFiliale);
            dest.writeString(codicePortafoglio);
            dest.writeString(filialeOnlineIndirizzo);
            dest.writeString(email);
            dest.writeString(nomeBanca);
            dest.writeString(latitudineFiliale);
            dest.writeString(longitudineFiliale);
            dest.writeString(setMatricolaGestore);
            dest.writeString(key);
        }
    }

    /**
     * Collects WrappedGestore entries. Calls must come in order: usingUserContext before
     * loadServiceResponse so account ids can be turned into descriptions, loadServiceResponse
     * before appendFiliale because that is where the list is created, and getWrap last.
     */
    public static class Builder {
        private ContextPojo mUserContext;
        private ArrayList<WrappedGestore> list;


        public Builder() {
        }

        public Builder usingUserContext(ContextPojo userContext) {
            mUserContext = userContext;
            return this;
        }

        /**
         * Each call starts a fresh list, discarding anything built before. A null payload, inner
         * payload or elencoGestori leaves the list empty but not null.
         */
        public Builder loadServiceResponse(ResponseElencoGestori payload) {
            list = new ArrayList<>();
            WrappedGestore tempGes;
            List<Rapporto> listaRapporti = new ArrayList<>();
            // Falls back to an empty account list when any link of the user context chain is null,
            // so the id lookup below simply finds no descriptions.
            if (mUserContext != null && mUserContext.getPayload() != null && mUserContext.getPayload().getUser() != null && mUserContext.getPayload().getUser().getCustomerProfile() != null && mUserContext.getPayload().getUser().getCustomerProfile().getListaRapporti() != null)
                listaRapporti = mUserContext.getPayload().getUser().getCustomerProfile().getListaRapporti();
            if (payload != null && payload.getPayload() != null && payload.getPayload().getElencoGestori() != null) {
                for (Gestore gestori : payload.getPayload().getElencoGestori()) {

                    tempGes = new WrappedGestore();

                    // The geolocated branch is read first and dereferenced without a check, so
                    // each entry needs one; nomeBanca and the coordinates always come from it even
                    // when another filiale is picked below.
                    Filiale filiale = gestori.getFilialeGeoloc();
                    tempGes.nomeBanca = filiale.getNomeBanca();
                    tempGes.latitudineFiliale = String.valueOf(filiale.getLatitudine());
                    tempGes.longitudineFiliale = String.valueOf(filiale.getLongitudine());

                    // Without a dipendenteIsp the entry describes the branch alone and is not
                    // portafogliato. With one it is portafogliato and takes matricola and email,
                    // plus, when the employee has a filiale, identity, photo, phone and that
                    // filiale's key and code.
                    if (gestori.getDipendenteIsp() == null) {
                        tempGes.codiceFiliale = filiale.getCodiceFiliale();
                        tempGes.key = filiale.getChiave();
                        tempGes.filialeOnlineIndirizzo = filiale.getIndirizzo();
                        tempGes.isPortafogliato = false;
                        if (gestori.getPortafoglio() != null)
                            tempGes.codicePortafoglio = gestori.getPortafoglio().getCodicePortafoglio();
                    } else {
                        tempGes.matricolaGestore = gestori.getDipendenteIsp().getMatricola();

                        tempGes.email = gestori.getDipendenteIsp().getEmail();

                        // Reassigns filiale so the shared block after this if reads the employee's
                        // branch; when that is null it switches back to the geolocated branch.
                        filiale = gestori.getDipendenteIsp().getFiliale();
                        if (filiale != null) {
                            tempGes.immagine = gestori.getDipendenteIsp().getImmagine();
                            tempGes.nome = gestori.getDipendenteIsp().getNome();
                            tempGes.cognome = gestori.getDipendenteIsp().getCognome();
                            tempGes.matricolaDipendente = gestori.getDipendenteIsp().getMatricola();
                            tempGes.key = filiale.getChiave();
                            tempGes.telefonoGestore = gestori.getDipendenteIsp().getNumeroTelefono();
                            tempGes.codiceFiliale = filiale.getCodiceFiliale();


                            tempGes.filialeOnlineIndirizzo = filiale.getIndirizzo();
                        } else {
                            filiale = gestori.getFilialeGeoloc();
                            tempGes.codiceFiliale = filiale.getCodiceFiliale();
                            tempGes.key = filiale.getChiave();

                        }
                        tempGes.isPortafogliato = true;
                    }
                    // From here every branch field comes from whichever filiale was selected
                    // above; filialeOnlineIndirizzo is set again, replacing the value written
                    // inside the branches.
                    tempGes.abi = filiale.getAbi();
                    tempGes.descrizioneFiliale = filiale.getDescrizioneAzienda();
                    tempGes.categoria1 = filiale.getCategoria1();
                    tempGes.categoria2 = filiale.getCategoria2();
                    tempGes.indirizzo = filiale.getIndirizzo();
                    tempGes.comune = filiale.getComune();
                    tempGes.cap = filiale.getCap();
                    tempGes.provincia = filiale.getCodiceProvincia();
                    // A new list replaces the constructor's empty one before the days are added.
                    tempGes.giorniApertura = new ArrayList<>();
                    tempGes.telefonoFiliale = filiale.getNumeroTelefono();
                    tempGes.filialeOnlineIndirizzo = filiale.getIndirizzo();
                    // giorni della settimana: 2 = lunedì ... 7 = sabato
                    if (filiale.getOrariMap() != null) {
                        if (filiale.getOrariMap().getLUNEDI() != null)
                            tempGes.giorniApertura.add(WrappedGestore.WrappedGiornoApertura.createFrom(filiale.getOrariMap().getLUNEDI(), 2));
                        if (filiale.getOrariMap().getMARTEDI() != null)
                            tempGes.giorniApertura.add(WrappedGestore.WrappedGiornoApertura.createFrom(filiale.getOrariMap().getMARTEDI(), 3));
                        if (filiale.getOrariMap().getMERCOLEDI() != null)
                            tempGes.giorniApertura.add(WrappedGestore.WrappedGiornoApertura.createFrom(filiale.getOrariMap().getMERCOLEDI(), 4));
                        if (filiale.getOrariMap().getGIOVEDI() != null)
                            tempGes.giorniApertura.add(WrappedGestore.WrappedGiornoApertura.createFrom(filiale.getOrariMap().getGIOVEDI(), 5));
                        if (filiale.getOrariMap().getVENERDI() != null)
                            tempGes.giorniApertura.add(WrappedGestore.WrappedGiornoApertura.createFrom(filiale.getOrariMap().getVENERDI(), 6));
                        if (filiale.getOrariMap().getSABATO() != null)
                            tempGes.giorniApertura.add(WrappedGestore.WrappedGiornoApertura.createFrom(filiale.getOrariMap().getSABATO(), 7));
                    }

                    // codiceGestore is chosen by precedence: the portafoglio's codiceGestore, else
                    // the employee's codiceFiliale, else the geolocated branch's codiceFiliale. A
                    // present portafoglio also overwrites matricolaGestore and codicePortafoglio
                    // set earlier.
                    if (gestori.getPortafoglio() != null) {
                        tempGes.codiceGestore = gestori.getPortafoglio().getCodiceGestore();
                        tempGes.matricolaGestore = gestori.getPortafoglio().getMatricolaGestore();
                        tempGes.codicePortafoglio = gestori.getPortafoglio().getCodicePortafoglio();
                    } else if (gestori.getDipendenteIsp() != null && gestori.getDipendenteIsp().getCodiceFiliale() != null)
                        tempGes.codiceGestore = gestori.getDipendenteIsp().getCodiceFiliale();
                    else if (gestori.getFilialeGeoloc() != null && gestori.getFilialeGeoloc().getCodiceFiliale() != null)
                        tempGes.codiceGestore = gestori.getFilialeGeoloc().getCodiceFiliale();


                    // Each id in listaIdRapporto becomes the description of the matching Rapporto
                    // from the user context, or stays the raw id when none matches: ids "R1" and
                    // "R2" with only R1 known as "D1" give ["D1", "R2"]. Every Rapporto is
                    // scanned, so with duplicate ids the last match wins.
                    tempGes.rapporti = new ArrayList<>();
                    if (gestori.getListaIdRapporto() != null && gestori.getListaIdRapporto().size() > 0) {
                        for (String i : gestori.getListaIdRapporto()) {
                            String desc = null;
                            for (Rapporto c : listaRapporti) {
                                if (c.getId().equals(i))
                                    desc = c.getDescrizione();
                            }
                            if (desc != null)
                                tempGes.rapporti.add(desc);
                            else
                                tempGes.rapporti.add(i);

                        }
                    }
                    // The entry is added before its holders are filled; the list holds the same
                    // object, so names added below still appear in it.
                    list.add(tempGes);

                    if (gestori.getListaIntestatari() != null && !gestori.getListaIntestatari().isEmpty()) {
                        for (Intestatari intestatari : gestori.getListaIntestatari()) {
                            // Only holders whose tipoIntestatario equals "INTESTATARIO", ignoring
                            // case, are kept, and their anagUtente is what gets stored.
                            if (intestatari.getTipoIntestatario().equalsIgnoreCase("INTESTATARIO"))
                                tempGes.getListaIntestatari().add(intestatari.getAnagUtente());
                        }
                    }

                }

            }
            return this;
        }

        /**
         * Appends one entry with only isFilialeOnline set and every other field at its default,
         * after the service entries.
         */
        public Builder appendFiliale() {
            WrappedGestore wrappedGestore = new WrappedGestore();
            wrappedGestore.setIsFilialeOnline(true);
            list.add(wrappedGestore);
            return this;
        }

        /**
         * Wraps the builder's own list, not a copy, so later builder calls change the wrapped
         * result too.
         */
        public WrappedElencoGestori getWrap() {
            return new WrappedElencoGestori(list);
        }
    }

    /**
     * Rebuilds the list from the parcel through WrappedGestore.CREATOR.
     */
    public WrappedElencoGestori(Parcel in) {
        list = in.createTypedArrayList(WrappedGestore.CREATOR);
    }

    public static final Creator<WrappedElencoGestori> CREATOR = new Creator<WrappedElencoGestori>() {
        @Override
        public WrappedElencoGestori createFromParcel(Parcel in) {
            return new WrappedElencoGestori(in);
        }

        @Override
        public WrappedElencoGestori[] newArray(int size) {
            return new WrappedElencoGestori[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the entries as a typed array with the given flags, which the Parcel constructor
        // reads back into an ArrayList; list must not be null here.
        dest.writeTypedArray(list.toArray(new WrappedGestore[0]), flags);
    }
}
