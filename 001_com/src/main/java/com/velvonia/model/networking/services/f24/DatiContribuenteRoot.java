package com.velvonia.model.networking.services.f24;

// SKELETON
public class DatiContribuenteRoot {
}
