/*
 * Order data in both directions. Fields with getters (number, status, prices, product lines,
 * delivery details) are filled from server replies. userId, addressId, quantity, productId,
 * productAttrId, payType, cartList and deleted have only setters, so the client fills them to
 * build request bodies. Every field is a boxed or reference type, so anything left unset is null
 * and stays out of the JSON.
 */
package cn.jalvovia.beauty3.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * An order. status is one of unpaid, paid, delivered, completed, cancel; createTime is epoch
 * milliseconds. Request bodies set only the fields they need.
 */
public class Orders {

    /**
     * Distinct from number: id has both a getter and a setter and is the key set on request
     * bodies, while number has only a getter.
     */
    private String id;
    // 订单号
    private String number;
    private String status;
    private Long createTime;
    /**
     * BigDecimal keeps money amounts exact, so totals parse without binary rounding.
     */
    private BigDecimal totalPrice;
    // 返佣金额
    private BigDecimal rebatePrice;
    private List<OrderProduct> orderProductList;
    // 快递公司编码
    private String deliveryExpress;
    // 快递单号
    private String deliveryExpressNumber;
    private String userId;
    private String addressId;
    private Integer quantity;
    private String productId;
    private String productAttrId;
    // 支付方式，见PayType
    private String payType;
    private List<Cart> cartList;
    /**
     * Boxed: false has to be set explicitly to be sent, because null is omitted.
     */
    private Boolean deleted;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public BigDecimal getRebatePrice() {
        return rebatePrice;
    }

    public List<OrderProduct> getOrderProductList() {
        return orderProductList;
    }

    public String getDeliveryExpress() {
        return deliveryExpress;
    }

    public String getDeliveryExpressNumber() {
        return deliveryExpressNumber;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductAttrId(String productAttrId) {
        this.productAttrId = productAttrId;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setCartList(List<Cart> cartList) {
        this.cartList = cartList;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }
}
