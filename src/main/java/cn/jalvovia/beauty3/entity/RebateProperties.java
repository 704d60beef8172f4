/*
 * Plain holder for the assessment and rebate settings from getRebateProperties: a condition and a
 * total each for operators and partners.
 */
package cn.jalvovia.beauty3.entity;

public class RebateProperties {

    /**
     * All four fields are boxed Integer, so a value absent from the data stays null and throws
     * NullPointerException if unboxed.
     */
    private Integer operatorCondition;

    private Integer partnerCondition;

    private Integer operatorTotal;

    private Integer partnerTotal;

    public Integer getOperatorCondition() {
        return operatorCondition;
    }

    public void setOperatorCondition(Integer operatorCondition) {
        this.operatorCondition = operatorCondition;
    }

    public Integer getPartnerCondition() {
        return partnerCondition;
    }

    public void setPartnerCondition(Integer partnerCondition) {
        this.partnerCondition = partnerCondition;
    }

    public Integer getOperatorTotal() {
        return operatorTotal;
    }

    public void setOperatorTotal(Integer operatorTotal) {
        this.operatorTotal = operatorTotal;
    }

    public Integer getPartnerTotal() {
        return partnerTotal;
    }

    public void setPartnerTotal(Integer partnerTotal) {
        this.partnerTotal = partnerTotal;
    }
}
