package com.velvonia.model.networking.services.certifyContactExecution;

// SKELETON
public class ResponseCertificaExecNetwork {
}
