package com.android.billingclient;

public final class R {
    private R() {}

    public static final class raw {
        private raw() {}

        public static int com_android_billingclient_heterodyne_info = com.morefun.unisdk.R.raw.com_android_billingclient_heterodyne_info;
        public static int com_android_billingclient_registration_info = com.morefun.unisdk.R.raw.com_android_billingclient_registration_info;
    }

    public static final class xml {
        private xml() {}

        public static int com_android_billingclient_phenotype = com.morefun.unisdk.R.xml.com_android_billingclient_phenotype;
    }
}
