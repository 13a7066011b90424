package com.velvonia.model.networking.services.getdettaglioanagrafica;

// SKELETON
public class DettaglioAnagraficaResponse {
}
