/*
 * Reduced view of one account in the aggregated-goals request: an account code, an id, a type code
 * and, for child accounts, the parent's code. Instances come only from build, because the
 * no-argument constructor is private, or from a parcel; the class is package-private, so only
 * classes in this package can create them. build fills different fields depending on the
 * BuilderType the caller picks.
 */
package com.velvonia.model.networking.services.pfm.gettimelinegoals.request;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.presentation.utils.PFMUtils;

/**
 * There is no NON_NULL rule on this class, so unless the mapper's defaults say otherwise, Jackson
 * writes codiceRapportoPadre as null for Carta and Conto entries.
 */
@JsonPropertyOrder({"codiceRapporto", "idRapporto", "tipologia", "codiceRapportoPadre"})
class SymplifiedRapporto implements Parcelable {

    @JsonProperty("codiceRapporto")
    private String mCodiceRapporto;

    @JsonProperty("idRapporto")
    private String mIdRapporto;

    @JsonProperty("tipologia")
    private String mTipologia;

    @JsonProperty("codiceRapportoPadre")
    private String mCodiceRapportoPadre;

    // Picks which fields build fills and where their values come from.
    public enum BuilderType {
        Carta, Conto, Salvadanaio, SmartSave
    }

    // Carta and Conto fill the same three fields from the account itself and leave the parent code
    // null. Salvadanaio and SmartSave describe a child: codiceRapporto comes from the child or a
    // fallback based on the parent, codiceRapportoPadre and idRapporto come from the parent, and
    // tipologia is fixed to U or V. For those two types padre must be non-null, since
    // padre.getId() is called.
    public static SymplifiedRapporto build(@NonNull Rapporto rapporto, @Nullable Rapporto padre, @NonNull BuilderType type) {

        SymplifiedRapporto instance = new SymplifiedRapporto();

        if (type == BuilderType.Carta) {
            instance.mCodiceRapporto = PFMUtils.fullAccountCode(rapporto);
            instance.mIdRapporto = rapporto.getId();
            instance.mTipologia = rapporto.getCodiceTipoRapporto();

        } else if (type == BuilderType.Conto) {
            instance.mCodiceRapporto = PFMUtils.fullAccountCode(rapporto);
            instance.mIdRapporto = rapporto.getId();
            instance.mTipologia = rapporto.getCodiceTipoRapporto();

        } else if (type == BuilderType.Salvadanaio) {
            instance.mCodiceRapporto = PFMUtils.fullAccountCodeOrDefault(rapporto, padre);
            instance.mCodiceRapportoPadre = PFMUtils.fullAccountCode(padre);
            // The id is taken from the parent, not the child, so a parent's Conto entry and its
            // child entries carry the same idRapporto.
            instance.mIdRapporto = padre.getId();
            instance.mTipologia = "U";

        } else if (type == BuilderType.SmartSave) {
            instance.mCodiceRapporto = PFMUtils.fullAccountCodeOrDefault(rapporto, padre);
            instance.mCodiceRapportoPadre = PFMUtils.fullAccountCode(padre);
            instance.mIdRapporto = padre.getId();
            instance.mTipologia = "V";
        }

        return instance;
    }

    private SymplifiedRapporto() {
    }

    // Reads codiceRapporto, idRapporto, tipologia then codiceRapportoPadre, the order
    // writeToParcel writes them.
    protected SymplifiedRapporto(Parcel in) {
        mCodiceRapporto = in.readString();
        mIdRapporto = in.readString();
        mTipologia = in.readString();
        mCodiceRapportoPadre = in.readString();
    }

    // Framework hook that rebuilds a SymplifiedRapporto through the parcel constructor.
    public static final Creator<SymplifiedRapporto> CREATOR = new Creator<SymplifiedRapporto>() {
        @Override
        public SymplifiedRapporto createFromParcel(Parcel in) {
            return new SymplifiedRapporto(in);
        }

        @Override
        public SymplifiedRapporto[] newArray(int size) {
            return new SymplifiedRapporto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a Carta or Conto entry with no parent code reads back with
        // a null codiceRapportoPadre.
        dest.writeString(mCodiceRapporto);
        dest.writeString(mIdRapporto);
        dest.writeString(mTipologia);
        dest.writeString(mCodiceRapportoPadre);
    }

    public String getCodiceRapporto() {
        return mCodiceRapporto;
    }

    public String getIdRapporto() {
        return mIdRapporto;
    }
}
