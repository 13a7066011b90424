package com.velvonia.model.networking.services.listaEtichette.response;

// SKELETON
public class Etichetta {
}
