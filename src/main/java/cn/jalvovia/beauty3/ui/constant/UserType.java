package cn.jalvovia.beauty3.ui.constant;

/**
 * Role keys are lowercase strings that are compared by value.
 */
public class UserType {

    //会员
    public static final String MEMBER = "member";
    //业主
    public static final String OWNER = "owner";
    //代理商 partner
    public static final String PARTNER = "partner";

    //运营总监 director
    public static final String DIRECTOR = "director";

    //运营商 operator
    public static final String OPERATOR = "operator";
}
