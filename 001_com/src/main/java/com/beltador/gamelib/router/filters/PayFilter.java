package com.beltador.gamelib.router.filters;

import com.talrarex.router.filter.RouterFilter;

/** The filter of pay/buy; the checks of a payment run in PCPay, so it lets every call through. */
public class PayFilter extends RouterFilter {
    @Override
    public void process(String url, String params) {
        source.process(url, params);
    }
}
