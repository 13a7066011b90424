package com.velvonia.model.networking.services.detailF24;

// SKELETON
public class DatiContribuente {
}
