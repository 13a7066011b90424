/*
 * Holds the session context for a user, namely environment, user and session id, as a
 * Jackson-mapped Parcelable, and adds static helpers that work on it. The isSafeAccess methods
 * walk the chain from payload to user to customer profile and beyond, returning false at the first
 * null so callers can test before dereferencing. getAnagricaUserId has no such guard and relies on
 * a prior isSafeAccessUserId check. updateRapportiPreferiti merges the user's relationships from
 * several lists and applies saved nicknames and default categories found in a
 * PrelievoStrutturaImpostazioneProdottiPojo, changing those Rapporto objects in place.
 */
package com.velvonia.model.networking.services.context;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.PrelievoStrutturaImpostazioneProdottiPojo;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.Value;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "environment",
        "user"
})
public class ContextPojoPayload implements Parcelable {

    @JsonProperty("environment")
    private String environment;
    @JsonProperty("user")
    private User user;
    // Not listed in JsonPropertyOrder, so Jackson writes it after environment and user.
    @JsonProperty("sessionId")
    private String sessionId;

    /**
     * @return The environment
     */
    @JsonProperty("environment")
    public String getEnvironment() {
        return environment;
    }

    /**
     * @param environment The environment
     */
    @JsonProperty("environment")
    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    /**
     * @return The user
     */
    @JsonProperty("user")
    public User getUser() {
        return user;
    }

    /**
     * @param user The user
     */
    @JsonProperty("user")
    public void setUser(User user) {
        this.user = user;
    }

    @JsonProperty("sessionId")
    public String getSessionId() {
        return sessionId;
    }

    @JsonProperty("sessionId")
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String toString() {
        return "Context{" +
                "environment='" + environment + '\'' +
                ", user=" + user +
                ", sessionId=" + sessionId +
                ",}";
    }

    public static final Creator<ContextPojoPayload> CREATOR = new Creator<ContextPojoPayload>() {
        @Override
        public ContextPojoPayload createFromParcel(Parcel in) {
            return new ContextPojoPayload(in);
        }

        @Override
        public ContextPojoPayload[] newArray(int size) {
            return new ContextPojoPayload[size];
        }
    };

    public ContextPojoPayload(){}

    // Reads in the order writeToParcel writes: environment, then user, then sessionId.
    protected ContextPojoPayload(Parcel in) {
        environment = in.readString();
        user = in.readParcelable(User.class.getClassLoader());
        this.sessionId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(environment);
        dest.writeParcelable(user, flags);
        dest.writeString(sessionId);
    }

    // Returns true only when every link from the ContextPojo down to the relationship list is
    // non-null and the list holds at least one element; an empty list gives false just like a
    // missing one.
    public static boolean isSafeAccessRapporti(ContextPojo data)
    {
        if(data != null)
        {
            if(data.getPayload() != null)
            {
                if(data.getPayload().getUser() != null)
                {
                    if(data.getPayload().getUser().getCustomerProfile() != null)
                    {
                        if(data.getPayload().getUser().getCustomerProfile().getListaRapporti() != null)
                        {
                            if(data.getPayload().getUser().getCustomerProfile().getListaRapporti().size() > 0)
                                return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    // Same test as the ContextPojo overload, starting one level lower at the payload.
    public static boolean isSafeAccessRapporti(ContextPojoPayload data)
    {
        if(data != null)
        {
            if(data.getUser() != null)
            {
                if(data.getUser().getCustomerProfile() != null)
                {
                    if(data.getUser().getCustomerProfile().getListaRapporti() != null)
                    {
                        if(data.getUser().getCustomerProfile().getListaRapporti().size() > 0)
                            return true;
                    }
                }
            }
        }

        return false;
    }




    public static boolean isSafeAccessUserId(ContextPojoPayload data)
    {
        if(data != null)
        {
            if(data.getUser() != null)
            {
                if(data.getUser().getCustomerProfile() != null)
                {
                    if(data.getUser().getCustomerProfile().getAnagrafica() != null)
                    {
                        // Only negative ids fail; for example a userId of 0 gives true and -1
                        // gives false.
                        if(data.getUser().getCustomerProfile().getAnagrafica().getUserId() >= 0)
                        {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    public static boolean isSafeAccessUser(ContextPojoPayload data)
    {
        if(data != null)
        {
            if(data.getUser() != null)
            {
               return true;
            }
        }

        return false;
    }

    // Dereferences the whole chain without guards, so a null payload, user, profile or anagrafica
    // throws NullPointerException; call isSafeAccessUserId first.
    public static long getAnagricaUserId(ContextPojoPayload data)
    {
        return data.getUser().getCustomerProfile().getAnagrafica().getUserId();
    }

    // Requires resultContext, its payload, user and customer profile to be non-null, and both
    // listaRapporti and listaRapportiCompleta to be non-null, because addAll throws on a null
    // collection.
    public static Map<String, Value> updateRapportiPreferiti(ContextPojo resultContext, PrelievoStrutturaImpostazioneProdottiPojo result)
    {
        // Caches each settings Value found, keyed by its id, so a relationship that recurs is not
        // looked up in result again; the same map is the return value.
        Map<String, Value> rapportiIdRapportoMap = new HashMap<>();

        List<Rapporto> currentUserRapporti = new ArrayList<>();
        currentUserRapporti.addAll(resultContext.getPayload().getUser().getCustomerProfile().getListaRapporti());
        // A relationship present in both lists appears twice and is processed twice, and the
        // second pass reaches the same outcome as the first.
        currentUserRapporti.addAll(resultContext.getPayload().getUser().getCustomerProfile().getListaRapportiCompleta());

        List<ListaServizi> currentUserExtraServiziList = resultContext.getPayload().getUser().getCustomerProfile().getListaServizi();
        if(currentUserExtraServiziList != null && currentUserExtraServiziList.size() > 0)
        {
            for(ListaServizi currentServizi : currentUserExtraServiziList)
            {
                List<Rapporto> currentServiziListaRapporti = currentServizi.getRapporti();
                // A service with a null relationship list is skipped rather than failing.
                if(currentServiziListaRapporti != null)
                    currentUserRapporti.addAll(currentServiziListaRapporti);
            }
        }

        //in currentUserRapporti ho la lista dei rapporti aggiornata
        //li scorro e li imposto preferiti e di sistem
        if(currentUserRapporti.size() > 0)
        {
            for(Rapporto currentRapporto : currentUserRapporti)
            {
                Value rapportoImpostazioniToCheck = rapportiIdRapportoMap.get(currentRapporto.getId());
                if(rapportoImpostazioniToCheck == null)
                {
                    rapportoImpostazioniToCheck = PrelievoStrutturaImpostazioneProdottiPojo.findRapportoById(currentRapporto.getId(), result);

                    // Only hits are cached; a relationship with no saved settings is searched in
                    // result again each time it recurs.
                    if(rapportoImpostazioniToCheck != null)
                        rapportiIdRapportoMap.put(rapportoImpostazioniToCheck.getId(), rapportoImpostazioniToCheck);
                }

                // Every relationship is reset to an empty category first, so one with no saved
                // settings, or with none of the three flags set, loses any default it had before.
                currentRapporto.setCategorieDiDefault(CategorieDiDefault.createEmptyCategoriaDefault());
                if(rapportoImpostazioniToCheck != null)
                {
                    // The saved nickname replaces the current one even when it is null.
                    currentRapporto.setNickname(rapportoImpostazioniToCheck.getNickName());
                    // The three checks run in sequence and each replaces the previous assignment,
                    // so a Value flagged both conto and carta ends as carta, and deposito
                    // overrides both; a Rapporto ends with at most one default category.
                    if(rapportoImpostazioniToCheck.isContoDiDefault())
                        currentRapporto.setCategorieDiDefault(CategorieDiDefault.createCategoriaContoDiDefault());
                    if(rapportoImpostazioniToCheck.isCartaDiDefault())
                        currentRapporto.setCategorieDiDefault(CategorieDiDefault.createCategoriaCartaDiDefault());
                    if(rapportoImpostazioniToCheck.isDepositoDiDefault())
                        currentRapporto.setCategorieDiDefault(CategorieDiDefault.createCategoriaDepositoDefault());
                }
            }
        }

        // Holds only the settings that matched; an empty map means no relationship had saved
        // settings in result.
        return rapportiIdRapportoMap;
    }
}
