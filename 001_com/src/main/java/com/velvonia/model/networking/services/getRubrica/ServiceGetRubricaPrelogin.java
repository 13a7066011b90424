package com.velvonia.model.networking.services.getRubrica;

// SKELETON
public class ServiceGetRubricaPrelogin {
}
