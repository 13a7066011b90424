package com.velvonia.model.networking.services.ricercaFilialiGeoloc;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.gestorielencogestori.OrariMap;

import java.util.ArrayList;
import java.util.List;

/**
 * A branch found by the position search: identity and address, position and distance, contacts,
 * opening hours of the desk and of the cash desk, whether they are open now and the accessibility
 * of the premises. The branch screens hand it on as a Parcelable, written as its own JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "chiave",
        "abi",
        "cab",
        "codiceFiliale",
        "codiceSocieta",
        "codiceTipoFiliale",
        "ctf",
        "nomeBanca",
        "descrizioneAzienda",
        "descrizioneFiliale",
        "categoria1",
        "categoria2",
        "indirizzo",
        "cap",
        "comune",
        "codiceProvincia",
        "latitudine",
        "longitudine",
        "distanza",
        "numeroTelefono",
        "numeroFax",
        "mailDirettore",
        "orari",
        "aperta",
        "orariCassa",
        "cassaAperta",
        "accessibilitaFiliale"
})
public class FilialeGeoloc implements Parcelable {

    @JsonProperty("chiave")
    private String chiave;

    @JsonProperty("abi")
    private String abi;

    @JsonProperty("cab")
    private String cab;

    @JsonProperty("codiceFiliale")
    private String codiceFiliale;

    @JsonProperty("codiceSocieta")
    private String codiceSocieta;

    @JsonProperty("codiceTipoFiliale")
    private String codiceTipoFiliale;

    @JsonProperty("ctf")
    private String ctf;

    @JsonProperty("nomeBanca")
    private String nomeBanca;

    @JsonProperty("descrizioneAzienda")
    private String descrizioneAzienda;

    @JsonProperty("descrizioneFiliale")
    private String descrizioneFiliale;

    @JsonProperty("categoria1")
    private String categoria1;

    @JsonProperty("categoria2")
    private String categoria2;

    @JsonProperty("indirizzo")
    private String indirizzo;

    @JsonProperty("cap")
    private String cap;

    @JsonProperty("comune")
    private String comune;

    @JsonProperty("codiceProvincia")
    private String codiceProvincia;

    @JsonProperty("latitudine")
    private Double latitudine;

    @JsonProperty("longitudine")
    private Double longitudine;

    @JsonProperty("distanza")
    private String distanza;

    @JsonProperty("numeroTelefono")
    private String numeroTelefono;

    @JsonProperty("numeroFax")
    private String numeroFax;

    @JsonProperty("mailDirettore")
    private String mailDirettore;

    @JsonProperty("orari")
    private List<Orario> orari = new ArrayList<>();

    @JsonProperty("aperta")
    private Boolean aperta;

    @JsonProperty("orariCassa")
    private List<Orario> orariCassa = new ArrayList<>();

    @JsonProperty("cassaAperta")
    private Boolean cassaAperta;

    @JsonProperty("accessibilitaFiliale")
    private AccessibilitaFiliale accessibilitaFiliale;

    // Opening hours by weekday, in the shape the managers' list gives its branches.
    @JsonProperty("orariMap")
    private OrariMap orariMap;

    public FilialeGeoloc() {
    }

    @JsonProperty("chiave")
    public String getChiave() {
        return chiave;
    }

    @JsonProperty("abi")
    public String getAbi() {
        return abi;
    }

    @JsonProperty("cab")
    public String getCab() {
        return cab;
    }

    @JsonProperty("codiceFiliale")
    public String getCodiceFiliale() {
        return codiceFiliale;
    }

    @JsonProperty("codiceSocieta")
    public String getCodiceSocieta() {
        return codiceSocieta;
    }

    @JsonProperty("codiceTipoFiliale")
    public String getCodiceTipoFiliale() {
        return codiceTipoFiliale;
    }

    @JsonProperty("ctf")
    public String getCtf() {
        return ctf;
    }

    @JsonProperty("nomeBanca")
    public String getNomeBanca() {
        return nomeBanca;
    }

    @JsonProperty("descrizioneAzienda")
    public String getDescrizioneAzienda() {
        return descrizioneAzienda;
    }

    @JsonProperty("descrizioneFiliale")
    public String getDescrizioneFiliale() {
        return descrizioneFiliale;
    }

    @JsonProperty("categoria1")
    public String getCategoria1() {
        return categoria1;
    }

    @JsonProperty("categoria2")
    public String getCategoria2() {
        return categoria2;
    }

    @JsonProperty("indirizzo")
    public String getIndirizzo() {
        return indirizzo;
    }

    @JsonProperty("cap")
    public String getCap() {
        return cap;
    }

    @JsonProperty("comune")
    public String getComune() {
        return comune;
    }

    @JsonProperty("codiceProvincia")
    public String getCodiceProvincia() {
        return codiceProvincia;
    }

    @JsonProperty("latitudine")
    public Double getLatitudine() {
        return latitudine;
    }

    @JsonProperty("longitudine")
    public Double getLongitudine() {
        return longitudine;
    }

    @JsonProperty("distanza")
    public String getDistanza() {
        return distanza;
    }

    @JsonProperty("numeroTelefono")
    public String getNumeroTelefono() {
        return numeroTelefono;
    }

    @JsonProperty("numeroFax")
    public String getNumeroFax() {
        return numeroFax;
    }

    @JsonProperty("mailDirettore")
    public String getMailDirettore() {
        return mailDirettore;
    }

    @JsonProperty("orari")
    public List<Orario> getOrari() {
        return orari;
    }

    @JsonProperty("aperta")
    public Boolean getAperta() {
        return aperta;
    }

    @JsonProperty("orariCassa")
    public List<Orario> getOrariCassa() {
        return orariCassa;
    }

    @JsonProperty("cassaAperta")
    public Boolean getCassaAperta() {
        return cassaAperta;
    }

    @JsonProperty("accessibilitaFiliale")
    public AccessibilitaFiliale getAccessibilitaFiliale() {
        return accessibilitaFiliale;
    }

    @JsonProperty("orariMap")
    public OrariMap getOrariMap() {
        return orariMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JacksonUtils.toJson(this));
    }

    public static final Creator<FilialeGeoloc> CREATOR = new Creator<FilialeGeoloc>() {
        @Override
        public FilialeGeoloc createFromParcel(Parcel in) {
            return JacksonUtils.fromJson(in.readString(), FilialeGeoloc.class);
        }

        @Override
        public FilialeGeoloc[] newArray(int size) {
            return new FilialeGeoloc[size];
        }
    };

    /**
     * The accessibility of the premises, one indicator per feature; an absent indicator stays null.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({
            "accessibilitaFiliale",
            "percorsiTattili",
            "cassaOperatoreAccessibile",
            "serviziIgieniciAccessibili",
            "spaziManovraCorridoidistribuiti",
            "piattaformaElevatriceMotoscale",
            "ascensore",
            "consulenzaAccessibile",
            "caveau",
            "areaPrelievo",
            "fruibilitaApparecchiature"
    })
    public static class AccessibilitaFiliale {

        @JsonProperty("accessibilitaFiliale")
        private Integer accessibilitaFiliale;

        @JsonProperty("percorsiTattili")
        private Integer percorsiTattili;

        @JsonProperty("cassaOperatoreAccessibile")
        private Integer cassaOperatoreAccessibile;

        @JsonProperty("serviziIgieniciAccessibili")
        private Integer serviziIgieniciAccessibili;

        @JsonProperty("spaziManovraCorridoidistribuiti")
        private Integer spaziManovraCorridoidistribuiti;

        @JsonProperty("piattaformaElevatriceMotoscale")
        private Integer piattaformaElevatriceMotoscale;

        @JsonProperty("ascensore")
        private Integer ascensore;

        @JsonProperty("consulenzaAccessibile")
        private Integer consulenzaAccessibile;

        @JsonProperty("caveau")
        private Integer caveau;

        @JsonProperty("areaPrelievo")
        private Integer areaPrelievo;

        @JsonProperty("fruibilitaApparecchiature")
        private Integer fruibilitaApparecchiature;

        public AccessibilitaFiliale() {
        }

        @JsonProperty("accessibilitaFiliale")
        public Integer getAccessibilitaFiliale() {
            return accessibilitaFiliale;
        }

        @JsonProperty("percorsiTattili")
        public Integer getPercorsiTattili() {
            return percorsiTattili;
        }

        @JsonProperty("cassaOperatoreAccessibile")
        public Integer getCassaOperatoreAccessibile() {
            return cassaOperatoreAccessibile;
        }

        @JsonProperty("serviziIgieniciAccessibili")
        public Integer getServiziIgieniciAccessibili() {
            return serviziIgieniciAccessibili;
        }

        @JsonProperty("spaziManovraCorridoidistribuiti")
        public Integer getSpaziManovraCorridoidistribuiti() {
            return spaziManovraCorridoidistribuiti;
        }

        @JsonProperty("piattaformaElevatriceMotoscale")
        public Integer getPiattaformaElevatriceMotoscale() {
            return piattaformaElevatriceMotoscale;
        }

        @JsonProperty("ascensore")
        public Integer getAscensore() {
            return ascensore;
        }

        @JsonProperty("consulenzaAccessibile")
        public Integer getConsulenzaAccessibile() {
            return consulenzaAccessibile;
        }

        @JsonProperty("caveau")
        public Integer getCaveau() {
            return caveau;
        }

        @JsonProperty("areaPrelievo")
        public Integer getAreaPrelievo() {
            return areaPrelievo;
        }

        @JsonProperty("fruibilitaApparecchiature")
        public Integer getFruibilitaApparecchiature() {
            return fruibilitaApparecchiature;
        }
    }
}
