package com.mediatek.magt;

/** Type 7: its record layout is not defined in the SDK's Java side, so it is not supported here. */
final class DataExchangeType7 extends RecordExchange {
    DataExchangeType7() {
        super(7, null, 0);
    }
}
