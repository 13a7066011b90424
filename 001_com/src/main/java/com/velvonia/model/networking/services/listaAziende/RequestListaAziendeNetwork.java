package com.velvonia.model.networking.services.listaAziende;

// SKELETON
public class RequestListaAziendeNetwork {
}
