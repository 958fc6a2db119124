/*
 * A BaseResult whose data holds a list of ProductDetail entries; the list is stored and returned
 * as given and is null until set.
 */
package com.beltador.gamelib.model.bean.result;

import com.beltador.gamelib.model.bean.ProductDetail;

import java.util.List;

public class ProductQueryResult extends BaseResult {
    private List<ProductDetail> data;

    public List<ProductDetail> getData() {
        return data;
    }

    public void setData(List<ProductDetail> data) {
        this.data = data;
    }
}
