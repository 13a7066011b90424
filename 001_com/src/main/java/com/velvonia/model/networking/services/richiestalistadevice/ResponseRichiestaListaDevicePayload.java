/*
 * Payload of the device list response. Jackson fills listaDevice, and four helpers scan it to
 * count or filter entries. An entry counts as a device when its tipologia is "DEVICE", and as an
 * enrolled device when its tipologiaRegistrazione is also "OTP_VIRTUALE". Each helper walks the
 * list again on every call, so results follow later changes to it, and each helper needs
 * listaDevice to be non-null.
 */
package com.velvonia.model.networking.services.richiestalistadevice;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class ResponseRichiestaListaDevicePayload implements Parcelable {

	@JsonProperty("listaDevice")
	private List<Device> listaDevice = new ArrayList<>();

	@JsonProperty("listaDevice")
	public List<Device> getListaDevice() {
		return listaDevice;
	}

	@JsonProperty("listaDevice")
	public void setListaDevice(List<Device> listaDevice) {
		this.listaDevice = listaDevice;
	}

	/**
	 * Example: for entries DEVICE/OTP_VIRTUALE, DEVICE/null, and a third with another tipologia,
	 * this returns 2 and getNumberOfEnrolledDevice returns 1. Calling equals on the constant lets
	 * null fields simply fail to match.
	 */
	public int getNumberOfDevice() {
		int totDev = 0;
		for (Device d : getListaDevice()) {
			if ("DEVICE".equals(d.getTipologia())) {
				totDev++;
			}
		}
		return totDev;
	}
	
	public int getNumberOfEnrolledDevice() {
		int totEnrolDev = 0;
		for (Device d : getListaDevice()) {
			if ("DEVICE".equals(d.getTipologia())
					&& "OTP_VIRTUALE".equals(d.getTipologiaRegistrazione()) ) {
				totEnrolDev++;
			}
		}
		return totEnrolDev;
	}
	
	/**
	 * Returns a new list holding the same Device objects in source order. Adding or removing items
	 * leaves listaDevice unchanged, but editing an item changes it in both lists.
	 */
	public List<Device> getEnrolledDeviceSublist() {
		List<Device> enrolledDeviceList = new ArrayList<>();
		for (Device d : getListaDevice()) {
			if ("DEVICE".equals(d.getTipologia())
					&& "OTP_VIRTUALE".equals(d.getTipologiaRegistrazione()) ) {
				enrolledDeviceList.add(d);
			}
		}
		return enrolledDeviceList;
	}
	
	
	public List<Device> getDeviceSublist() {
		List<Device> deviceList = new ArrayList<>();
		for (Device d : getListaDevice()) {
			if ("DEVICE".equals(d.getTipologia())) {
				deviceList.add(d);
			}
		}
		return deviceList;
	}
	

	public ResponseRichiestaListaDevicePayload() {
	}

	//PARCELABLE

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * writeTypedList writes the size and then each Device through its own writeToParcel. A null
	 * list is written as -1 and comes back as null from createTypedArrayList.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(this.listaDevice);
	}

	protected ResponseRichiestaListaDevicePayload(Parcel in) {
		this.listaDevice = in.createTypedArrayList(Device.CREATOR);
	}

	public static final Parcelable.Creator<ResponseRichiestaListaDevicePayload> CREATOR = new Parcelable.Creator<ResponseRichiestaListaDevicePayload>() {
		@Override
		public ResponseRichiestaListaDevicePayload createFromParcel(Parcel source) {
			return new ResponseRichiestaListaDevicePayload(source);
		}

		@Override
		public ResponseRichiestaListaDevicePayload[] newArray(int size) {
			return new ResponseRichiestaListaDevicePayload[size];
		}
	};

}
