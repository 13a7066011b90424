package com.velvonia.model.networking.services.createPESimulation;

// SKELETON
public class ResponseCreatePESimulationPayload {
}
