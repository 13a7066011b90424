package com.velvonia.model.networking.services.downloadallegato;

// SKELETON
public class DownloadAllegatoRequest {
}
