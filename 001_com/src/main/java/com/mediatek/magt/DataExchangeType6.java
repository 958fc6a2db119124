package com.mediatek.magt;

/** Type 6: its record layout is not defined in the SDK's Java side, so it is not supported here. */
final class DataExchangeType6 extends RecordExchange {
    DataExchangeType6() {
        super(6, null, 0);
    }
}
