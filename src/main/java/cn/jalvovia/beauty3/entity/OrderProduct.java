/*
 * A read-only order line parsed from JSON, with no setters. It holds its own name, price, quantity
 * and image, plus the nested product and specification it refers to.
 */
package cn.jalvovia.beauty3.entity;

import java.math.BigDecimal;

/**
 * A product line of an order.
 */
public class OrderProduct {

    private String productName;
    private BigDecimal price;
    private Integer quantity;
    private String imageUrl;
    private Product product;
    private ProductAttr productAttr;

    public String getProductName() {
        return productName;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Product getProduct() {
        return product;
    }

    public ProductAttr getProductAttr() {
        return productAttr;
    }
}
