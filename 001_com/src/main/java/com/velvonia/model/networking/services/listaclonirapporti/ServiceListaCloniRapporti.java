package com.velvonia.model.networking.services.listaclonirapporti;

// SKELETON
public class ServiceListaCloniRapporti {
}
