package com.norsavik.tagg.commondef;

public class BuildConfig {
}
