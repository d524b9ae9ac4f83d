package com.norsavik.tagg.restapi;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f06002b;
    }

}
