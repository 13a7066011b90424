/*
 * One entry of the device list held by ResponseRichiestaListaDevicePayload, with identity strings,
 * three timestamps, several state strings and two boolean flags. Jackson binds every field by the
 * key in its @JsonProperty, including the spellings pushDiSiccurezzaAttive and
 * pushCommercialiattive, which the JSON must use letter for letter. The Parcelable half copies all
 * twenty fields in one fixed order, and the list payload rebuilds each entry through CREATOR.
 */
package com.velvonia.model.networking.services.richiestalistadevice;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Device implements Parcelable {
	
	@JsonProperty("id")
	private String id;
	@JsonProperty("chiave")
	private String chiave;
	/**
	 * The list payload counts an entry as a device only when this value equals "DEVICE", so
	 * entries with any other value drop out of its counts and sublists.
	 */
	@JsonProperty("tipologia")
	private String tipologia;
	@JsonProperty("applicationName")
	private String applicationName;
	@JsonProperty("applicationVersion")
	private String applicationVersion;
	@JsonProperty("nickname")
	private String nickname;
	@JsonProperty("modello")
	private String modello;
	@JsonProperty("sistemaOperativo")
	private String sistemaOperativo;
	/**
	 * Boxed Long, like dataAttivazione and timestampUltimoAccessoOts, so a missing key stays null
	 * rather than 0. The Parcel code writes all three with writeValue so that a null survives the
	 * round trip.
	 */
	@JsonProperty("timestampUltimoAccesso")
	private Long timestampUltimoAccesso;
	@JsonProperty("localizzazioneUltimoAccesso")
	private String localizzazioneUltimoAccesso;
	@JsonProperty("timestampUltimoAccessoOts")
	private Long timestampUltimoAccessoOts;
	@JsonProperty("dataAttivazione")
	private Long dataAttivazione;
	@JsonProperty("touchAttivo")
	private String touchAttivo;
	@JsonProperty("pushDiSiccurezzaAttive")
	private String pushDiSiccurezzaAttive;
	@JsonProperty("statoDevice")
	private String statoDevice;
	/**
	 * Primitive booleans default to false when the key is absent, and each is parceled as a single
	 * byte.
	 */
	@JsonProperty("preferito")
	private boolean preferito;
	@JsonProperty("richiestaPassword")
	private boolean richiestaPassword;
	@JsonProperty("pushCommercialiattive")
	private String pushCommercialiattive;
	/**
	 * When tipologia is also "DEVICE", the value "OTP_VIRTUALE" here marks the entry as enrolled
	 * in the list payload's counts and sublists.
	 */
	@JsonProperty("tipologiaRegistrazione")
	private String tipologiaRegistrazione;
	@JsonProperty("nomeBrowser")
	private String nomeBrowser;
	
	@JsonProperty("id")
	public String getId() {
		return id;
	}
	@JsonProperty("id")
	public void setId(String id) {
		this.id = id;
	}
	@JsonProperty("chiave")
	public String getChiave() {
		return chiave;
	}
	@JsonProperty("chiave")
	public void setChiave(String chiave) {
		this.chiave = chiave;
	}
	@JsonProperty("tipologia")
	public String getTipologia() {
		return tipologia;
	}
	@JsonProperty("tipologia")
	public void setTipologia(String tipologia) {
		this.tipologia = tipologia;
	}
	@JsonProperty("applicationName")
	public String getApplicationName() {
		return applicationName;
	}
	@JsonProperty("applicationName")
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
	@JsonProperty("applicationVersion")
	public String getApplicationVersion() {
		return applicationVersion;
	}
	@JsonProperty("applicationVersion")
	public void setApplicationVersion(String applicationVersion) {
		this.applicationVersion = applicationVersion;
	}
	@JsonProperty("nickname")
	public String getNickname() {
		return nickname;
	}
	@JsonProperty("nickname")
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	@JsonProperty("modello")
	public String getModello() {
		return modello;
	}
	@JsonProperty("modello")
	public void setModello(String modello) {
		this.modello = modello;
	}
	@JsonProperty("sistemaOperativo")
	public String getSistemaOperativo() {
		return sistemaOperativo;
	}
	@JsonProperty("sistemaOperativo")
	public void setSistemaOperativo(String sistemaOperativo) {
		this.sistemaOperativo = sistemaOperativo;
	}
	@JsonProperty("timestampUltimoAccesso")
	public long getTimestampUltimoAccesso() {
		return timestampUltimoAccesso;
	}

	@JsonProperty("timestampUltimoAccesso")
	public void setTimestampUltimoAccesso(long timestamp) {
		this.timestampUltimoAccesso = timestamp;
	}
	@JsonProperty("localizzazioneUltimoAccesso")
	public String getLocalizzazioneUltimoAccesso() {
		return localizzazioneUltimoAccesso;
	}
	@JsonProperty("localizzazioneUltimoAccesso")
	public void setLocalizzazioneUltimoAccesso(String localizzazioneUltimoAccesso) {
		this.localizzazioneUltimoAccesso = localizzazioneUltimoAccesso;
	}
	@JsonProperty("timestampUltimoAccessoOts")
	public Object getTimestampUltimoAccessoOts() {
		return timestampUltimoAccessoOts;
	}
	@JsonProperty("timestampUltimoAccessoOts")
	public void setTimestampUltimoAccessoOts(Long timestampUltimoAccessoOts) {
		this.timestampUltimoAccessoOts = timestampUltimoAccessoOts;
	}
	@JsonProperty("touchAttivo")
	public Object getTouchAttivo() {
		return touchAttivo;
	}
	@JsonProperty("touchAttivo")
	public void setTouchAttivo(String touchAttivo) {
		this.touchAttivo = touchAttivo;
	}
	@JsonProperty("pushDiSiccurezzaAttive")
	public Object getPushDiSiccurezzaAttive() {
		return pushDiSiccurezzaAttive;
	}
	@JsonProperty("pushDiSiccurezzaAttive")
	public void setPushDiSiccurezzaAttive(String pushDiSiccurezzaAttive) {
		this.pushDiSiccurezzaAttive = pushDiSiccurezzaAttive;
	}
	@JsonProperty("statoDevice")
	public Object getStatoDevice() {
		return statoDevice;
	}
	@JsonProperty("statoDevice")
	public void setStatoDevice(String statoDevice) {
		this.statoDevice = statoDevice;
	}
	@JsonProperty("preferito")
	public boolean isPreferito() {
		return preferito;
	}
	@JsonProperty("preferito")
	public void setPreferito(boolean preferito) {
		this.preferito = preferito;
	}
	
	@JsonProperty("pushCommercialiattive")
	public Object getPushCommercialiattive() {
		return pushCommercialiattive;
	}
	@JsonProperty("pushCommercialiattive")
	public void setPushCommercialiattive(String pushCommercialiattive) {
		this.pushCommercialiattive = pushCommercialiattive;
	}
	public boolean isRichiestaPassword() {
		return richiestaPassword;
	}
	public void setRichiestaPassword(boolean richiestaPassword) {
		this.richiestaPassword = richiestaPassword;
	}
	
	/**
	 * Boxed overload of the annotated primitive setter; unlike that setter, it can store null.
	 */
	public void setTimestampUltimoAccesso(Long timestampUltimoAccesso) {
		this.timestampUltimoAccesso = timestampUltimoAccesso;
	}
	
	@JsonProperty("tipologiaRegistrazione")
	public String getTipologiaRegistrazione() {
		return tipologiaRegistrazione;
	}
	@JsonProperty("tipologiaRegistrazione")
	public void setTipologiaRegistrazione(String tipologiaRegistrazione) {
		this.tipologiaRegistrazione = tipologiaRegistrazione;
	}
	@JsonProperty("nomeBrowser")
	public String getNomeBrowser() {
		return nomeBrowser;
	}
	@JsonProperty("nomeBrowser")
	public void setNomeBrowser(String nomeBrowser) {
		this.nomeBrowser = nomeBrowser;
	}
	
	public Long getDataAttivazione() {
		return dataAttivazione;
	}
	public void setDataAttivazione(Long dataAttivazione) {
		this.dataAttivazione = dataAttivazione;
	}
	
	//PARCELABLE
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * The order here defines the wire layout. The Parcel constructor must read the same twenty
	 * values in the same order, or every field after a mismatch is misread. Long fields go through
	 * writeValue, which tags the value type and accepts null, while each boolean becomes a byte of
	 * 1 or 0.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.chiave);
		dest.writeString(this.tipologia);
		dest.writeString(this.applicationName);
		dest.writeString(this.applicationVersion);
		dest.writeString(this.nickname);
		dest.writeString(this.modello);
		dest.writeString(this.sistemaOperativo);
		dest.writeValue(this.timestampUltimoAccesso);
		dest.writeString(this.localizzazioneUltimoAccesso);
		dest.writeValue(this.timestampUltimoAccessoOts);
		dest.writeValue(this.dataAttivazione);
		dest.writeString(this.touchAttivo);
		dest.writeString(this.pushDiSiccurezzaAttive);
		dest.writeString(this.statoDevice);
		dest.writeByte(this.preferito ? (byte) 1 : (byte) 0);
		dest.writeByte(this.richiestaPassword ? (byte) 1 : (byte) 0);
		dest.writeString(this.pushCommercialiattive);
		dest.writeString(this.tipologiaRegistrazione);
		dest.writeString(this.nomeBrowser);
	}
	
	public Device() {
	}
	
	/**
	 * Mirrors writeToParcel step by step. readValue returns either a Long or null, and any byte
	 * other than 0 reads back as true.
	 */
	protected Device(Parcel in) {
		this.id = in.readString();
		this.chiave = in.readString();
		this.tipologia = in.readString();
		this.applicationName = in.readString();
		this.applicationVersion = in.readString();
		this.nickname = in.readString();
		this.modello = in.readString();
		this.sistemaOperativo = in.readString();
		this.timestampUltimoAccesso = (Long) in.readValue(Long.class.getClassLoader());
		this.localizzazioneUltimoAccesso = in.readString();
		this.timestampUltimoAccessoOts = (Long) in.readValue(Long.class.getClassLoader());
		this.dataAttivazione = (Long) in.readValue(Long.class.getClassLoader());
		this.touchAttivo = in.readString();
		this.pushDiSiccurezzaAttive = in.readString();
		this.statoDevice = in.readString();
		this.preferito = in.readByte() != 0;
		this.richiestaPassword = in.readByte() != 0;
		this.pushCommercialiattive = in.readString();
		this.tipologiaRegistrazione = in.readString();
		this.nomeBrowser = in.readString();
	}
	
	/**
	 * createTypedArrayList in the list payload calls this CREATOR once for each element it
	 * rebuilds.
	 */
	public static final Creator<Device> CREATOR = new Creator<Device>() {
		@Override
		public Device createFromParcel(Parcel source) {
			return new Device(source);
		}
		
		@Override
		public Device[] newArray(int size) {
			return new Device[size];
		}
	};
	

}
