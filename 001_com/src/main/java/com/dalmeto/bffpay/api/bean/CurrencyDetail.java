package com.dalmeto.bffpay.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A currency of the init result's table: the symbol, the price format (%s for the amount) and the side of the symbol (0 before, 1 after).
 */
public class CurrencyDetail {

    @SerializedName("code")
    private String code;

    @SerializedName("symbol")
    private String symbol;

    @SerializedName("format")
    private String format;

    @SerializedName("align")
    private int align;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        this.align = align;
    }

}
