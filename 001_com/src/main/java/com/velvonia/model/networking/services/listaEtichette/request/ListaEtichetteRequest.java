package com.velvonia.model.networking.services.listaEtichette.request;

// SKELETON
public class ListaEtichetteRequest {
}
