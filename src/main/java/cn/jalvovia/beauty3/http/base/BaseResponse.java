package cn.jalvovia.beauty3.http.base;

/**
 * The envelope of every API reply. errCode 0 means success; the observers read the fields
 * directly.
 */
public class BaseResponse<T> {

    T data;

    int errCode;

    String errMsg;

    PageParams pageParams;

    public boolean isSuccess() {
        return errCode == 0;
    }

    /**
     * Paging of a list reply; total is the number of records on the server.
     */
    public static class PageParams {

        private long total;

        public long getTotal() {
            return total;
        }
    }
}
