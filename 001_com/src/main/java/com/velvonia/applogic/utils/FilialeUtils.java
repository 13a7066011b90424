package com.velvonia.applogic.utils;

public class FilialeUtils {
}
