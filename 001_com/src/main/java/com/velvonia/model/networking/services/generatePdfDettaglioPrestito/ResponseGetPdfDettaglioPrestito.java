package com.velvonia.model.networking.services.generatePdfDettaglioPrestito;

// SKELETON
public class ResponseGetPdfDettaglioPrestito {
}
