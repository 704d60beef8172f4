package cn.jalvovia.beauty3.entity;

import java.math.BigDecimal;

/**
 * A withdrawal: sent with the amount only, listed with description and createTime (epoch
 * milliseconds).
 */
public class WithdrawCash {

    private BigDecimal amount;
    private String description;
    private Long createTime;

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public Long getCreateTime() {
        return createTime;
    }
}
