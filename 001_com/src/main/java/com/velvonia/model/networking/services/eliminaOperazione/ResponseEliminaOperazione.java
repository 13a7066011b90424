package com.velvonia.model.networking.services.eliminaOperazione;

// SKELETON
public class ResponseEliminaOperazione {
}
