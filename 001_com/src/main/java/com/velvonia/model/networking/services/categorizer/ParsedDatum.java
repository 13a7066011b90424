package com.velvonia.model.networking.services.categorizer;

// SKELETON
public class ParsedDatum {
}
