package com.norsavik.tagg;

public final class BuildConfig {
}
