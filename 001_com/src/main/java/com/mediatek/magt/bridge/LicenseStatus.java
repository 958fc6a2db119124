package com.mediatek.magt.bridge;

/** Result of a licence check: valid only when the verifier accepted it. */
public final class LicenseStatus {
    public boolean valid = false;
}
