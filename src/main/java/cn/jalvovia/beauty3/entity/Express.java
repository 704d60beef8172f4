package cn.jalvovia.beauty3.entity;

/**
 * One tracking step in Delivery.getTraces(). The keys are capitalised like Delivery's.
 */
public class Express {

    private String AcceptStation;

    private String AcceptTime;

    public String getAcceptStation() {
        return AcceptStation;
    }

    public String getAcceptTime() {
        return AcceptTime;
    }
}
