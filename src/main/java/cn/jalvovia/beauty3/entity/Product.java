/*
 * Read-only product data parsed from server JSON; there are no setters. A package nests its member
 * products in productList, each a full Product that can carry its own quantity. Specifications
 * arrive as ProductAttr entries.
 */
package cn.jalvovia.beauty3.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * A product or a package (type "packages", whose items are in productList). Prices are
 * BigDecimal; shelf times are epoch milliseconds.
 */
public class Product {

    private String id;
    private String name;
    // 商品类型，packages为套餐
    private String type;
    // 简介
    private String description;
    // 详情（HTML）
    private String detail;
    // 原价
    private BigDecimal price;
    // 折扣价
    private BigDecimal discountPrice;
    // 主图
    private String imageUrl;
    // 轮播图，逗号分隔
    private String imageUrls;
    // 数量（套餐内商品）
    private Integer quantity;
    // 销量
    private Integer totalSales;
    // 服务说明
    private String tempValue2;
    // 上架时间
    private Long onShelfTime;
    // 下架时间
    private Long offShelfTime;
    // 套餐内商品
    private List<Product> productList;
    // 商品规格
    private List<ProductAttr> productAttrList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * Both prices are BigDecimal, so compare them with compareTo; equals also compares scale and
     * treats 1.0 and 1.00 as unequal.
     */
    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getDiscountPrice() {
        return discountPrice;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returned unsplit; for example "a.jpg,b.jpg" splits on commas into two carousel images.
     */
    public String getImageUrls() {
        return imageUrls;
    }

    /**
     * Boxed, so it is null rather than 0 when the reply omits it.
     */
    public Integer getQuantity() {
        return quantity;
    }

    public Integer getTotalSales() {
        return totalSales;
    }

    public String getTempValue2() {
        return tempValue2;
    }

    public Long getOnShelfTime() {
        return onShelfTime;
    }

    public Long getOffShelfTime() {
        return offShelfTime;
    }

    /**
     * Null when the reply has no productList, because Gson leaves absent lists null rather than
     * empty.
     */
    public List<Product> getProductList() {
        return productList;
    }

    public List<ProductAttr> getProductAttrList() {
        return productAttrList;
    }
}
