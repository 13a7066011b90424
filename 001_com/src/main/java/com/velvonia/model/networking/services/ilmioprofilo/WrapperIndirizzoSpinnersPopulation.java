/*
 * Carries the results of IndirizzoSpinnersPopulationRetriever: the lists fetched for countries,
 * provinces, cities and postal codes, together with the country, province, city and postal code
 * values the retriever was created with. The preset values are fixed at construction and have no
 * setters. Each list is set by the retriever when its reply arrives, and stays null if the call
 * failed or no reply for it was received.
 */
package com.velvonia.model.networking.services.ilmioprofilo;

import com.velvonia.model.networking.services.getcomuni.ResponseGetComuni;
import com.velvonia.model.networking.services.getcountries.ResponseGetCountries;
import com.velvonia.model.networking.services.getelencocap.response.ElencoCapResponse;
import com.velvonia.model.networking.services.getprovinces.ResponseGetProvinces;

public class WrapperIndirizzoSpinnersPopulation {

    private ElencoCapResponse mCapList;
    private ResponseGetComuni mComuniList;
    private ResponseGetCountries mCountriesList;
    private ResponseGetProvinces mProvinceList;

    /**
     * Copied unchanged, nulls included, from the retriever's constructor arguments.
     */
    private String mPresetCountry;
    private String mPresetProvince;
    private String mPresetCity;
    private String mPresetCAP;


    public WrapperIndirizzoSpinnersPopulation(String country, String province, String city, String cap) {
        this.mPresetCountry = country;
        this.mPresetProvince = province;
        this.mPresetCity = city;
        this.mPresetCAP = cap;
    }


    public ResponseGetCountries getCountriesList() {
        return mCountriesList;
    }

    public ResponseGetProvinces getProvinceList() {
        return mProvinceList;
    }

    public ResponseGetComuni getComuniList() {
        return mComuniList;
    }

    public ElencoCapResponse getCapList() {
        return mCapList;
    }

    public void setCountriesList(ResponseGetCountries mCountriesList) {
        this.mCountriesList = mCountriesList;
    }

    public void setProvinceList(ResponseGetProvinces mProvinceList) {
        this.mProvinceList = mProvinceList;
    }

    public void setComuniList(ResponseGetComuni mComuniList) {
        this.mComuniList = mComuniList;
    }

    public void setCapList(ElencoCapResponse mCapList) {
        this.mCapList = mCapList;
    }

    public String getPresetCountry() {
        return mPresetCountry;
    }

    public String getPresetProvince() {
        return mPresetProvince;
    }

    public String getPresetCity() {
        return mPresetCity;
    }

    public String getPresetCAP() {
        return mPresetCAP;
    }
}
