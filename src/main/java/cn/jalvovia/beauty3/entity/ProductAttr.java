/*
 * A read-only product specification parsed from JSON: a name plus size and color strings, with no
 * setters.
 */
package cn.jalvovia.beauty3.entity;

/**
 * One specification of a product.
 */
public class ProductAttr {

    private String name;
    private String size;
    private String color;

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getColor() {
        return color;
    }
}
