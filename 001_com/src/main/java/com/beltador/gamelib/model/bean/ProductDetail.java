/*
 * Describes one product as five strings: id, name, description, price and currency.
 * ProductQueryResult returns a list of these.
 */
package com.beltador.gamelib.model.bean;

public class ProductDetail {
    private String id;
    private String name;
    private String desc;
    /**
     * Kept as text, so any formatting the source gave it is preserved and nothing is parsed here.
     */
    private String price;
    private String currency;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
