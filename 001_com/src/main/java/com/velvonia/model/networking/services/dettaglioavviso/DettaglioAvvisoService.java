package com.velvonia.model.networking.services.dettaglioavviso;

// SKELETON
public class DettaglioAvvisoService {
}
