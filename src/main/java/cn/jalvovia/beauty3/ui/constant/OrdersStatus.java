package cn.jalvovia.beauty3.ui.constant;

/**
 * Status values are case-sensitive lowercase strings; compare them with equals, not ==.
 */
public class OrdersStatus {

    /**
     * 1待付款 unpaid
     * 2.已付款 paid
     * 3.已发货 delivered
     * 4.已取消 cancel
     * 5.已完成 completed
     */
    public static final String UNPAID = "unpaid";

    public static final String PAID = "paid";

    public static final String DELIVERED = "delivered";

    public static final String CANCEL = "cancel";

    public static final String COMPLETED = "completed";
}
