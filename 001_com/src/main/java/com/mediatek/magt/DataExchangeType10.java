package com.mediatek.magt;

/** Type 10: its record layout is not defined in the SDK's Java side, so it is not supported here. */
final class DataExchangeType10 extends RecordExchange {
    DataExchangeType10() {
        super(10, null, 0);
    }
}
