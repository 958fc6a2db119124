package com.mediatek.magt;

/** Type 8: its record layout is not defined in the SDK's Java side, so it is not supported here. */
final class DataExchangeType8 extends RecordExchange {
    DataExchangeType8() {
        super(8, null, 0);
    }
}
