/*
 * Mutable holder for the settings record returned by getSettings: point ratios, withdrawal
 * percent, share discount, delivery fees and free-delivery thresholds for individuals and
 * organizations, a platform fee and timestamps. Every field is a reference type, so any value
 * missing from the response stays null and must be checked before arithmetic or unboxing. Money
 * amounts are BigDecimal, whose equals also compares scale, so 5.0 and 5.00 differ unless compared
 * with compareTo.
 */
package cn.jalvovia.beauty3.entity;

import java.math.BigDecimal;

public class Settings {

    private String id;
    //用户消费积分比率
    private BigDecimal consumePoint;
    //签到最高获取积分
    private BigDecimal signPoint;
    //用户消费冻结时长
    private Integer frozenDate;
    //提现比率
    private Integer percent;
    //分享折扣比率（类型为自定义时可用）
    private BigDecimal shareDiscount;
    //是否审核上级总代 禁用（0）启用（1）
    private String status;
    //分享折扣比率 默认（0）自定义（1）
    private String type;
    /**
     * Image address kept as a plain String.
     */
    private String imageUrl;
    //个人配送费
    private BigDecimal distributionFee;
    //个人免单额
    private BigDecimal freeExpressFee;
    /**
     * Creation time as a nullable Long; unboxing it while null throws NullPointerException.
     */
    private Long createTime;
    //机构配送费
    private BigDecimal organizationDistributionFee;
    //机构免单额
    private BigDecimal organizationFreeExpressFee;

    /**
     * Platform fee as a nullable BigDecimal, separate from the delivery fees above.
     */
    private BigDecimal platformFee;

    /**
     * Update time, also a nullable Long.
     */
    private Long updateTime;

    /**
     * Content string for a code URL, stored and returned as given.
     */
    private String codeUrlContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public BigDecimal getShareDiscount() {
        return shareDiscount;
    }

    public void setShareDiscount(BigDecimal shareDiscount) {
        this.shareDiscount = shareDiscount;
    }

    /**
     * Withdrawal ratio is an Integer, so unlike the BigDecimal ratios it holds whole numbers only.
     */
    public Integer getPercent() {
        return percent;
    }

    public void setPercent(Integer percent) {
        this.percent = percent;
    }

    public BigDecimal getConsumePoint() {
        return consumePoint;
    }

    public void setConsumePoint(BigDecimal consumePoint) {
        this.consumePoint = consumePoint;
    }

    public BigDecimal getSignPoint() {
        return signPoint;
    }

    public void setSignPoint(BigDecimal signPoint) {
        this.signPoint = signPoint;
    }

    public Integer getFrozenDate() {
        return frozenDate;
    }

    public void setFrozenDate(Integer frozenDate) {
        this.frozenDate = frozenDate;
    }

    /**
     * Review switch for the upper-level agent, also a String flag: "0" disabled, "1" enabled.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Mode is a String flag; shareDiscount applies only when it is the custom value "1".
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public BigDecimal getDistributionFee() {
        return distributionFee;
    }

    public void setDistributionFee(BigDecimal distributionFee) {
        this.distributionFee = distributionFee;
    }

    public BigDecimal getFreeExpressFee() {
        return freeExpressFee;
    }

    public void setFreeExpressFee(BigDecimal freeExpressFee) {
        this.freeExpressFee = freeExpressFee;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public BigDecimal getOrganizationDistributionFee() {
        return organizationDistributionFee;
    }

    public void setOrganizationDistributionFee(BigDecimal organizationDistributionFee) {
        this.organizationDistributionFee = organizationDistributionFee;
    }

    public BigDecimal getOrganizationFreeExpressFee() {
        return organizationFreeExpressFee;
    }

    public void setOrganizationFreeExpressFee(BigDecimal organizationFreeExpressFee) {
        this.organizationFreeExpressFee = organizationFreeExpressFee;
    }

    public BigDecimal getPlatformFee() {
        return platformFee;
    }

    public void setPlatformFee(BigDecimal platformFee) {
        this.platformFee = platformFee;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getCodeUrlContent() {
        return codeUrlContent;
    }

    public void setCodeUrlContent(String codeUrlContent) {
        this.codeUrlContent = codeUrlContent;
    }
}
