/*
 * Jackson bean describing one device for the aggiornaaccessodevice requests; each field maps to a
 * JSON key of the same name through @JsonProperty. Primitive booleans and longs read false and 0
 * when never set. Because of that, an unset field cannot be told apart in the JSON from a real
 * false or 0.
 */
package com.velvonia.model.networking.services.aggiornaaccessodevice;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Device {

    /**
     * AggiornaAccessoDeviceHelper sets this to "ATTIVO".
     */
    @JsonProperty("statoDevice")
    private String statoDevice;
    /**
     * The helper always sends false here, as it does for preferito and pushDiSiccurezzaAttive.
     */
    @JsonProperty("pushCommercialiattive")
    private boolean pushCommercialiattive;
    /**
     * Filled by the helper from AndroidUtils.isFingerprintEnabled.
     */
    @JsonProperty("touchAttivo")
    private boolean touchAttivo;
    @JsonProperty("preferito")
    private boolean preferito;
    /**
     * The helper sends the literal "DEVICE".
     */
    @JsonProperty("tipologia")
    private String tipologia;
    /**
     * The helper sends the literal "AND".
     */
    @JsonProperty("applicationName")
    private String applicationName;
    /**
     * The helper never sets this, so it stays null in requests built there.
     */
    @JsonProperty("localizzazioneUltimoAccesso")
    private String localizzazioneUltimoAccesso;
    /**
     * Built as "ANDROID " plus Build.VERSION.RELEASE, for example "ANDROID 9".
     */
    @JsonProperty("sistemaOperativo")
    private String sistemaOperativo;
    /**
     * Epoch milliseconds at the moment the helper built the request.
     */
    @JsonProperty("timestampUltimoAccesso")
    private long timestampUltimoAccesso;
    /**
     * The helper fills both nickname and modello from AndroidUtils.getDeviceName(), so the two
     * match in requests it builds.
     */
    @JsonProperty("nickname")
    private String nickname;
    @JsonProperty("pushDiSiccurezzaAttive")
    private boolean pushDiSiccurezzaAttive;
    /**
     * Device id from AndroidUtils.getDeviceId; crittercismId holds the MD5 hex digest of the same
     * value.
     */
    @JsonProperty("chiave")
    private String chiave;
    /**
     * Also epoch milliseconds, but taken by a separate new Date() call from
     * timestampUltimoAccesso.
     */
    @JsonProperty("timestampUltimoAccessoOts")
    private long timestampUltimoAccessoOts;
    /**
     * The helper sends the literal "2.4.4" rather than reading the installed package version.
     */
    @JsonProperty("applicationVersion")
    private String applicationVersion;
    @JsonProperty("modello")
    private String modello;
    /**
     * Filled from KeyguardManager.isKeyguardSecure() when the request is built.
     */
    @JsonProperty("richiestaPassword")
    private boolean richiestaPassword;
    /**
     * MD5 hex digest of the device id, computed by SecurityUtils.md5Hex in the helper.
     */
    @JsonProperty("crittercismId")
    private String crittercismId;

    /**
     * Root state as reported by ApplicationInstance.isRooted() when the request is built.
     */
    @JsonProperty("rooted")
    private boolean rooted;
    /**
     * @return The statoDevice
     */
    @JsonProperty("statoDevice")
    public String getStatoDevice() {
        return statoDevice;
    }

    /**
     * @param statoDevice The statoDevice
     */
    @JsonProperty("statoDevice")
    public void setStatoDevice(String statoDevice) {
        this.statoDevice = statoDevice;
    }

    /**
     * @return The pushCommercialiattive
     */
    @JsonProperty("pushCommercialiattive")
    public boolean isPushCommercialiattive() {
        return pushCommercialiattive;
    }

    /**
     * @param pushCommercialiattive The pushCommercialiattive
     */
    @JsonProperty("pushCommercialiattive")
    public void setPushCommercialiattive(boolean pushCommercialiattive) {
        this.pushCommercialiattive = pushCommercialiattive;
    }

    /**
     * @return The touchAttivo
     */
    @JsonProperty("touchAttivo")
    public boolean isTouchAttivo() {
        return touchAttivo;
    }

    /**
     * @param touchAttivo The touchAttivo
     */
    @JsonProperty("touchAttivo")
    public void setTouchAttivo(boolean touchAttivo) {
        this.touchAttivo = touchAttivo;
    }

    /**
     * @return The preferito
     */
    @JsonProperty("preferito")
    public boolean isPreferito() {
        return preferito;
    }

    /**
     * @param preferito The preferito
     */
    @JsonProperty("preferito")
    public void setPreferito(boolean preferito) {
        this.preferito = preferito;
    }

    /**
     * @return The tipologia
     */
    @JsonProperty("tipologia")
    public String getTipologia() {
        return tipologia;
    }

    /**
     * @param tipologia The tipologia
     */
    @JsonProperty("tipologia")
    public void setTipologia(String tipologia) {
        this.tipologia = tipologia;
    }

    /**
     * @return The applicationName
     */
    @JsonProperty("applicationName")
    public String getApplicationName() {
        return applicationName;
    }

    /**
     * @param applicationName The applicationName
     */
    @JsonProperty("applicationName")
    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    /**
     * @return The localizzazioneUltimoAccesso
     */
    @JsonProperty("localizzazioneUltimoAccesso")
    public String getLocalizzazioneUltimoAccesso() {
        return localizzazioneUltimoAccesso;
    }

    /**
     * @param localizzazioneUltimoAccesso The localizzazioneUltimoAccesso
     */
    @JsonProperty("localizzazioneUltimoAccesso")
    public void setLocalizzazioneUltimoAccesso(String localizzazioneUltimoAccesso) {
        this.localizzazioneUltimoAccesso = localizzazioneUltimoAccesso;
    }

    /**
     * @return The sistemaOperativo
     */
    @JsonProperty("sistemaOperativo")
    public String getSistemaOperativo() {
        return sistemaOperativo;
    }

    /**
     * @param sistemaOperativo The sistemaOperativo
     */
    @JsonProperty("sistemaOperativo")
    public void setSistemaOperativo(String sistemaOperativo) {
        this.sistemaOperativo = sistemaOperativo;
    }

    /**
     * @return The timestampUltimoAccesso
     */
    @JsonProperty("timestampUltimoAccesso")
    public long getTimestampUltimoAccesso() {
        return timestampUltimoAccesso;
    }

    /**
     * @param timestampUltimoAccesso The timestampUltimoAccesso
     */
    @JsonProperty("timestampUltimoAccesso")
    public void setTimestampUltimoAccesso(long timestampUltimoAccesso) {
        this.timestampUltimoAccesso = timestampUltimoAccesso;
    }

    /**
     * @return The nickname
     */
    @JsonProperty("nickname")
    public String getNickname() {
        return nickname;
    }

    /**
     * @param nickname The nickname
     */
    @JsonProperty("nickname")
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * @return The pushDiSiccurezzaAttive
     */
    @JsonProperty("pushDiSiccurezzaAttive")
    public boolean isPushDiSiccurezzaAttive() {
        return pushDiSiccurezzaAttive;
    }

    /**
     * @param pushDiSiccurezzaAttive The pushDiSiccurezzaAttive
     */
    @JsonProperty("pushDiSiccurezzaAttive")
    public void setPushDiSiccurezzaAttive(boolean pushDiSiccurezzaAttive) {
        this.pushDiSiccurezzaAttive = pushDiSiccurezzaAttive;
    }

    /**
     * @return The chiave
     */
    @JsonProperty("chiave")
    public String getChiave() {
        return chiave;
    }

    /**
     * @param chiave The chiave
     */
    @JsonProperty("chiave")
    public void setChiave(String chiave) {
        this.chiave = chiave;
    }

    /**
     * @return The timestampUltimoAccessoOts
     */
    @JsonProperty("timestampUltimoAccessoOts")
    public long getTimestampUltimoAccessoOts() {
        return timestampUltimoAccessoOts;
    }

    /**
     * @param timestampUltimoAccessoOts The timestampUltimoAccessoOts
     */
    @JsonProperty("timestampUltimoAccessoOts")
    public void setTimestampUltimoAccessoOts(long timestampUltimoAccessoOts) {
        this.timestampUltimoAccessoOts = timestampUltimoAccessoOts;
    }

    /**
     * @return The applicationVersion
     */
    @JsonProperty("applicationVersion")
    public String getApplicationVersion() {
        return applicationVersion;
    }

    /**
     * @param applicationVersion The applicationVersion
     */
    @JsonProperty("applicationVersion")
    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    /**
     * @return The modello
     */
    @JsonProperty("modello")
    public String getModello() {
        return modello;
    }

    /**
     * @param modello The modello
     */
    @JsonProperty("modello")
    public void setModello(String modello) {
        this.modello = modello;
    }

    public boolean isRichiestaPassword() {
        return richiestaPassword;
    }

    public void setRichiestaPassword(boolean richiestaPassword) {
        this.richiestaPassword = richiestaPassword;
    }

    public String getCrittercismId() {
        return crittercismId;
    }

    public void setCrittercismId(String crittercismId) {
        this.crittercismId = crittercismId;
    }

    public boolean isRooted() {
        return rooted;
    }

    public void setRooted(boolean rooted) {
        this.rooted = rooted;
    }
}
