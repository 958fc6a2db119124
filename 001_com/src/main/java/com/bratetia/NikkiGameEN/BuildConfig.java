package com.bratetia.NikkiGameEN;

public final class BuildConfig {
}
