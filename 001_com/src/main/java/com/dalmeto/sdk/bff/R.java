package com.dalmeto.sdk.bff;

public final class R {
    private R() {}

    public static final class string {
        public static int pppc_bff_network_error = com.morefun.unisdk.R.string.pppc_bff_network_error;
        public static int pppc_bff_network_timeout = com.morefun.unisdk.R.string.pppc_bff_network_timeout;

        private string() {}
    }
}
