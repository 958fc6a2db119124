package com.mediatek.magt;

/** Type 11: its record layout is not defined in the SDK's Java side, so it is not supported here. */
final class DataExchangeType11 extends RecordExchange {
    DataExchangeType11() {
        super(11, null, 0);
    }
}
