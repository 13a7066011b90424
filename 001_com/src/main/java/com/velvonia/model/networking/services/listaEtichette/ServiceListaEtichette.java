package com.velvonia.model.networking.services.listaEtichette;

// SKELETON
public class ServiceListaEtichette {
}
