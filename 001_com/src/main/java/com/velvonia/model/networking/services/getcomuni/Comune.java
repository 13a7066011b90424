package com.velvonia.model.networking.services.getcomuni;

// SKELETON
public class Comune {
}
