package com.velvonia.model.networking.services.filialiservicericercafilialigeoloc.request;

// SKELETON
public class RequestFilialiServiceRicercaFilialiGeolocPayload {
}
