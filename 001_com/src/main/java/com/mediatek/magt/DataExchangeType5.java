package com.mediatek.magt;

/** Type 5: its record layout is not defined in the SDK's Java side, so it is not supported here. */
final class DataExchangeType5 extends RecordExchange {
    DataExchangeType5() {
        super(5, null, 0);
    }
}
