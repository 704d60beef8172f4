/*
 * Holds one parcel-tracking result from the express-info request: a state code as a String and the
 * list of Express trace entries.
 */
package cn.jalvovia.beauty3.entity;

import java.util.List;

public class Delivery {

    // 物流状态: 0-无轨迹，1-已揽收，2-在途中 201-到达派件城市，3-签收,4-问题件
    private String State;

    private List<Express> Traces;

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public List<Express> getTraces() {
        return Traces;
    }

    public void setTraces(List<Express> traces) {
        Traces = traces;
    }
}
