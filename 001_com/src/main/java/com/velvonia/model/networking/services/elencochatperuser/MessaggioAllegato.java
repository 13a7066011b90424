package com.velvonia.model.networking.services.elencochatperuser;

// SKELETON
public class MessaggioAllegato {
}
