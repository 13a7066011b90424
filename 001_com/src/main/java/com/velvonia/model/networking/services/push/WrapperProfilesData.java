package com.velvonia.model.networking.services.push;

import com.velvonia.model.networking.services.getprofile.ResponseGetProfile;
import com.velvonia.model.networking.services.listprofiles.ResponseListProfiles;

/**
 * Classe Wrapper, che contiene l'oggetto dei Profili per le Notifiche PUSH, e degli Avvisi
 **/
public class WrapperProfilesData {
    /**
     * Profili notifiche PUSH
     */
    private ResponseListProfiles mPushProfiles;
    /**
     * Profili che scaricano elenco degli Avvisi
     */
    private ResponseGetProfile mAvvisiProfiles;

    public ResponseListProfiles getPushProfiles() {
        return mPushProfiles;
    }

    public void setPushProfiles(ResponseListProfiles mPushProfiles) {
        this.mPushProfiles = mPushProfiles;
    }

    public ResponseGetProfile getAvvisiProfiles() {
        return mAvvisiProfiles;
    }

    public void setAvvisiProfiles(ResponseGetProfile mAvvisiProfiles) {
        this.mAvvisiProfiles = mAvvisiProfiles;
    }
}
