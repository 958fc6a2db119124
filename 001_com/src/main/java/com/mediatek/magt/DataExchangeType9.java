package com.mediatek.magt;

/** Type 9: its record layout is not defined in the SDK's Java side, so it is not supported here. */
final class DataExchangeType9 extends RecordExchange {
    DataExchangeType9() {
        super(9, null, 0);
    }
}
