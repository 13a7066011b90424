/*
 * Holds the results gathered by the address retrievers: the country, province, city and postal
 * code list replies, plus the errors reported while collecting them. Successful replies go into
 * their own fields. Errors are appended to errorList, which drives isError and getMainError.
 */
package com.velvonia.model.networking.services.ilmioprofilo;

import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getcomuni.ErrorGetComuni;
import com.velvonia.model.networking.services.getcomuni.ResponseGetComuni;
import com.velvonia.model.networking.services.getcountries.ResponseGetCountries;
import com.velvonia.model.networking.services.getelencocap.response.ElencoCapResponse;
import com.velvonia.model.networking.services.getelencocap.response.ErrorGetElencoCap;
import com.velvonia.model.networking.services.getprovinces.ErrorGetProvinces;
import com.velvonia.model.networking.services.getprovinces.ResponseGetProvinces;

import java.util.ArrayList;
import java.util.List;

public class WrapperAddressInfo {


    /**
     * Each response field stays null until its setter runs, which does not happen when that call
     * failed.
     */
    private ElencoCapResponse caps;
    /**
     * These three error fields are set only through their own setters; addError does not fill
     * them, so they can be null even when isError is true.
     */
    private ErrorGetProvinces errorGetProvinces;
    private ErrorGetComuni errorGetComuni;
    private ErrorGetElencoCap errorGetElencoCap;
    /**
     * Errors are kept in arrival order, starting empty rather than null, so isError and
     * getMainError work before any error is added.
     */
    private List<ErrorNetwork> errorList = new ArrayList<>();
    private ResponseGetProvinces provinces;
    private ResponseGetComuni cities;
    private ResponseGetCountries countries;


    public ResponseGetProvinces getProvinces() {
        return provinces;
    }

    public void setProvinces(ResponseGetProvinces provinces) {
        this.provinces = provinces;
    }

    public ResponseGetComuni getCities() {
        return cities;
    }

    public void setCities(ResponseGetComuni cities) {
        this.cities = cities;
    }

    public ElencoCapResponse getCaps() {
        return caps;
    }

    public void setCaps(ElencoCapResponse caps) {
        this.caps = caps;
    }

    public ErrorGetProvinces getErrorGetProvinces() {
        return errorGetProvinces;
    }

    public void setErrorGetProvinces(ErrorGetProvinces errorGetProvinces) {
        this.errorGetProvinces = errorGetProvinces;
    }

    public ErrorGetComuni getErrorGetComuni() {
        return errorGetComuni;
    }

    public void setErrorGetComuni(ErrorGetComuni errorGetComuni) {
        this.errorGetComuni = errorGetComuni;
    }

    public ErrorGetElencoCap getErrorGetElencoCap() {
        return errorGetElencoCap;
    }

    public void setErrorGetElencoCap(ErrorGetElencoCap errorGetElencoCap) {
        this.errorGetElencoCap = errorGetElencoCap;
    }

    public void addError(ErrorNetwork error) {
        errorList.add(error);

    }

    public boolean isError() {
        return !errorList.isEmpty();
    }

    /**
     * Returns the first recorded error, or null when none was added, which is the same case in
     * which isError is false.
     */
    public ErrorNetwork getMainError() {
        return errorList.isEmpty() ? null : errorList.get(0);
    }

    public ResponseGetCountries getCountries() {
        return countries;
    }

    public void setCountries(ResponseGetCountries countries) {
        this.countries = countries;
    }
}
