/*
 * Holds two lists of SKU strings, one for items and one for subscriptions; both stay null until
 * set and are stored as given.
 */
package com.beltador.gamelib.model.bean;

import java.util.List;

public class ProductData {
    private List<String> itemSkus;
    private List<String> subsSkus;

    public List<String> getItemSkus() {
        return itemSkus;
    }

    public void setItemSkus(List<String> itemSkus) {
        this.itemSkus = itemSkus;
    }

    public List<String> getSubsSkus() {
        return subsSkus;
    }

    public void setSubsSkus(List<String> subsSkus) {
        this.subsSkus = subsSkus;
    }
}
