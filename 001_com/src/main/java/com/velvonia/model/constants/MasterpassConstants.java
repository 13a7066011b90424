package com.velvonia.model.constants;

public class MasterpassConstants {
}
