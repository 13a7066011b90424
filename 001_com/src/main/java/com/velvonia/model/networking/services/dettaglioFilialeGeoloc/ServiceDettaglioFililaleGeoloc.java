package com.velvonia.model.networking.services.dettaglioFilialeGeoloc;

// SKELETON
public class ServiceDettaglioFililaleGeoloc {
}
