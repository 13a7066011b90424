package com.velvonia.model.networking.services.filialiservicedettagliofilialegeoloc;

// SKELETON
public class ServiceFilialiServiceDettaglioFilialeGeoloc {
}
