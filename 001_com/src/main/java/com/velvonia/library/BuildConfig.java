package com.velvonia.library;

public final class BuildConfig {
}
