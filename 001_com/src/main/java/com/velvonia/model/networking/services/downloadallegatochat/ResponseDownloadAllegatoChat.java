package com.velvonia.model.networking.services.downloadallegatochat;

// SKELETON
public class ResponseDownloadAllegatoChat {
}
