/*
 * A cart line exchanged with the server as JSON. Callers set only the fields a request needs and
 * read the nested product and specification from replies; the checkbox state exists only on the
 * client.
 */
package cn.jalvovia.beauty3.entity;

/**
 * A cart line. Request bodies set only the fields they need; boxed types stay out of the JSON
 * when unset.
 */
public class Cart {

    private String id;
    private String userId;
    private String productId;
    private String productAttrId;
    /**
     * Boxed so that an unset quantity is left out of request bodies rather than sent as 0.
     */
    private Integer quantity;
    // 修改数量：add加一，sub减一
    private String type;
    private Product product;
    private ProductAttr productAttr;
    // 购物车中是否勾选，只在客户端使用
    private transient boolean choosed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductAttrId() {
        return productAttrId;
    }

    public void setProductAttrId(String productAttrId) {
        this.productAttrId = productAttrId;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    /**
     * There is no setter, so the specification only ever arrives from server replies.
     */
    public ProductAttr getProductAttr() {
        return productAttr;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
