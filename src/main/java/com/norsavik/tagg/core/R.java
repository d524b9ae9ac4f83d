package com.norsavik.tagg.core;

public final class R  {


    public static final class string {

        public static final int network_error =2131099814;

        public static final int app_name =2131099691;

    }
}
