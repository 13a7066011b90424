/*
 * Represents a bank branch, built by copying the fields of a FilialeGeoloc search result into a
 * Serializable object. The constructor copies identity, address, contact and coordinate data. It
 * turns each opening-hours entry for the branch and for its cash desk into the nested Orario type.
 * It copies the accessibility indicators only when the source supplies them. Lookup by key goes
 * through matchesChiave, which also searches the branches grouped in the multiservice list. Apart
 * from the constructor, the class offers only getters, so its state is fixed once built.
 */
package com.velvonia.model;

import com.velvonia.model.networking.services.ricercaFilialiGeoloc.FilialeGeoloc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * As a Serializable, every field type, including the Orario lists and the nested Filiale list,
 * must itself be serializable for the object to be written out.
 */
public class Filiale implements Serializable {

    private String abi;
    private String cab;
    private String cap;
    private String categoria1;
    private String categoria2;
    private String chiave;
    private String codiceFiliale;
    private String codiceProvincia;
    private String codiceSocieta;
    private String codiceTipoFiliale;
    private String ctf;
    private String comune;

    private String descrizioneAzienda;
    private String descrizioneFiliale;
    private String distanza;
    private String indirizzo;
    private Double latitudine;
    private Double longitudine;
    private String nomeBanca;

    private String numeroFax;
    private String email;
    private String numeroTelefono;
    /**
     * Filled by the constructor with one Orario per source entry, in source order; orariCassa
     * holds the cash desk hours the same way.
     */
    private List<Orario> orari;
    /**
     * Boxed Booleans are copied as the source returns them, so they can be null and callers
     * unboxing them must check first.
     */
    private Boolean aperta;
    private Boolean CassaAperta;
    private List<Orario> orariCassa;
    /**
     * Branches sharing a multiservice grouping with this one; the constructor starts it empty, and
     * isPartOfMultiservizio and matchesChiave read it.
     */
    private List<Filiale> listaFilialiPerMultiservizio;

    /**
     * These accessibility indicators stay null unless the source carries an accessibility object,
     * as the end of the constructor shows.
     */
    private Integer accessibilitaFiliale;
    private Integer percorsiTattili;
    private Integer cassaOperatoreAccessibile;
    private Integer serviziIgieniciAccessibili;
    private Integer spaziManovraCorridoidistribuiti;
    private Integer piattaformaElevatriceMotoscale;
    private Integer ascensore;
    private Integer consulenzaAccessibile;
    private Integer caveau;
    private Integer areaPrelievo;
    private Integer fruibilitaApparecchiature;

    public Integer getAccessibilita() {
        return accessibilitaFiliale;
    }

    public Integer getPercorsiTattili2() {
        return percorsiTattili;
    }

    public Integer getCassaOperatoreAccessibile2() {
        return cassaOperatoreAccessibile;
    }

    public Integer getServiziIgieniciAccessibili2() {
        return serviziIgieniciAccessibili;
    }

    public Integer getSpaziManovraCorridoidistribuiti2() {
        return spaziManovraCorridoidistribuiti;
    }

    public Integer getPiattaformaElevatriceMotoscale2() {
        return piattaformaElevatriceMotoscale;
    }

    public Integer getAscensore2() {
        return ascensore;
    }

    public Integer getConsulenzaAccessibile2() {
        return consulenzaAccessibile;
    }

    public Integer getCaveau2() {
        return caveau;
    }

    public String getCtf() {
        return ctf;
    }

    /**
     * Needs more than one entry, so a list holding a single branch does not count; a null or empty
     * list gives false, as does a freshly built Filiale, whose list starts empty.
     */
    public boolean isPartOfMultiservizio() {
        return listaFilialiPerMultiservizio != null && listaFilialiPerMultiservizio.size() > 1;
    }

    public List<Filiale> getListaFilialiPerMultiservizio() {
        return listaFilialiPerMultiservizio;
    }

    public String getEmail() {
        return email;
    }

    public String getNomeBanca() {
        return nomeBanca;
    }

    public List<Orario> getOrariCassa() {
        return orariCassa;
    }

    public List<Orario> getOrari() {
        return orari;
    }

    public String getNumeroFax() {
        return numeroFax;
    }

    public String getNumeroTelefono() {
        return numeroTelefono;
    }

    @SuppressWarnings("WeakerAccess")
    public String getCab() {
        return cab;
    }

    public String getCodiceProvincia() {
        return codiceProvincia;
    }

    public String getComune() {
        return comune;
    }

    public String getIndirizzo() {
        return indirizzo;
    }

    public String getAbi() {
        return abi;
    }

    public Double getLongitudine() {
        return longitudine;
    }

    public Double getLatitudine() {
        return latitudine;
    }

    public String getChiave() {
        return chiave;
    }

    public Boolean getAperta() {
        return aperta;
    }

    public Boolean getCassaAperta() {
        return CassaAperta;
    }

    /**
     * Checks this branch's own key first, then each non-null branch in the multiservice list. For
     * example, with chiave "B" and a list keyed "A" and "C", matchesChiave("C") returns true while
     * matchesChiave("D") falls through to false. A null search key never matches, even a branch
     * without a key.
     */
    public boolean matchesChiave(String chiaveRicercata) {
        if (chiaveRicercata != null && chiaveRicercata.equals(chiave)) {
            return true;
        } else if (listaFilialiPerMultiservizio != null) {
            for (int i = 0; i < listaFilialiPerMultiservizio.size(); i++) {
                if (listaFilialiPerMultiservizio.get(i) != null) {
                    //Prima controlliamo listaFilialiPerMultiservizio.get(i) != null perché controllare solo la chiave per null potrebbe darci un false positive.
                    //Ad esempio, qualcuno potrebbe lanciare un matchesChiave(null) e questa lista contiene una filiale user priva di chiave.
                    if (chiaveRicercata != null && chiaveRicercata.equals(listaFilialiPerMultiservizio.get(i).getChiave())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A non-static inner class, so each Orario holds a reference to its enclosing Filiale, and
     * serializing an Orario also serializes that Filiale. Times stay as the source strings, with
     * no parsing.
     */
    public class Orario implements Serializable {
        private String chiave;
        private String giorno;
        private String oraApertura;
        private String oraChiusura;
        private String oraFinePausa;
        private String oraInizioPausa;

        /**
         * Copies one networking-layer Orario field by field into this serializable form.
         */
        public Orario(com.velvonia.model.networking.services.ricercaFilialiGeoloc.Orario orario) {
            chiave = orario.getChiave();
            giorno = orario.getGiorno();
            oraApertura = orario.getOraApertura();
            oraChiusura = orario.getOraChiusura();
            oraFinePausa = orario.getOraFinePausa();
            oraInizioPausa = orario.getOraInizioPausa();
        }

        public String getGiorno() {
            return giorno;
        }

        public String getOraApertura() {
            return oraApertura;
        }

        public String getOraChiusura() {
            return oraChiusura;
        }

        public String getOraInizioPausa() {
            return oraInizioPausa;
        }

        public String getOraFinePausa() {
            return oraFinePausa;
        }
    }

    private boolean isMultiservizio = false;

    /**
     * Copies the source eagerly, field by field, so the result keeps only the String, Double and
     * Boolean values read at construction time.
     */
    public Filiale(FilialeGeoloc filiale) {
        abi = filiale.getAbi();
        cab = filiale.getCab();
        cap = filiale.getCap();
        categoria1 = filiale.getCategoria1();
        categoria2 = filiale.getCategoria2();
        chiave = filiale.getChiave();
        codiceFiliale = filiale.getCodiceFiliale();
        codiceProvincia = filiale.getCodiceProvincia();
        codiceSocieta = filiale.getCodiceSocieta();
        codiceTipoFiliale = filiale.getCodiceTipoFiliale();
        ctf = filiale.getCtf();
        comune = filiale.getComune();
        descrizioneAzienda = filiale.getDescrizioneAzienda();
        descrizioneFiliale = filiale.getDescrizioneFiliale();
        distanza = filiale.getDistanza();
        indirizzo = filiale.getIndirizzo();
        latitudine = filiale.getLatitudine();
        longitudine = filiale.getLongitudine();
        nomeBanca = filiale.getNomeBanca();
        numeroFax = filiale.getNumeroFax();
        // The email field is filled from getMailDirettore on the source.
        email = filiale.getMailDirettore();
        numeroTelefono = filiale.getNumeroTelefono();
        orari = new ArrayList<Orario>();
        // getOrari() is called on every pass and must return a non-null list, or the constructor
        // throws NullPointerException; the same holds for getOrariCassa below.
        for (int i = 0; i < filiale.getOrari().size(); i++) {
            orari.add(new Orario(filiale.getOrari().get(i)));
        }

        aperta = filiale.getAperta();
        CassaAperta = filiale.getCassaAperta();
        orariCassa = new ArrayList<Orario>();
        for (int i = 0; i < filiale.getOrariCassa().size(); i++) {
            orariCassa.add(new Orario(filiale.getOrariCassa().get(i)));
        }
        // Starts empty rather than null; nothing in this class adds to it, so
        // isPartOfMultiservizio is false after construction.
        listaFilialiPerMultiservizio = new ArrayList<>();

        // If the source has no accessibility object, all eleven indicator fields stay null and
        // their getters return null.
        if (filiale.getAccessibilitaFiliale() != null) {
            accessibilitaFiliale = filiale.getAccessibilitaFiliale().getAccessibilitaFiliale();
            percorsiTattili = filiale.getAccessibilitaFiliale().getPercorsiTattili();
            cassaOperatoreAccessibile = filiale.getAccessibilitaFiliale().getCassaOperatoreAccessibile();
            serviziIgieniciAccessibili = filiale.getAccessibilitaFiliale().getServiziIgieniciAccessibili();
            spaziManovraCorridoidistribuiti = filiale.getAccessibilitaFiliale().getSpaziManovraCorridoidistribuiti();
            piattaformaElevatriceMotoscale = filiale.getAccessibilitaFiliale().getPiattaformaElevatriceMotoscale();
            ascensore = filiale.getAccessibilitaFiliale().getAscensore();
            consulenzaAccessibile = filiale.getAccessibilitaFiliale().getConsulenzaAccessibile();
            caveau = filiale.getAccessibilitaFiliale().getCaveau();
            areaPrelievo = filiale.getAccessibilitaFiliale().getAreaPrelievo();
            fruibilitaApparecchiature = filiale.getAccessibilitaFiliale().getFruibilitaApparecchiature();
        }
    }

}
