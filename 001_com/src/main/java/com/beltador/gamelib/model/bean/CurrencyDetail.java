package com.beltador.gamelib.model.bean;

/** A currency of the server config's currency table. */
public class CurrencyDetail {
}
