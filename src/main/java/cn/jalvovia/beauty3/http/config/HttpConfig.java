/*
 * Connect, read and write timeout lengths as shared constants. Their unit is fixed where they are
 * read.
 */
package cn.jalvovia.beauty3.http.config;

public class HttpConfig {
    // 设置连接超时时长
    public static final long CONNECT_TIMEOUT = 20;
    // 获取数据超时时长
    public static final long READ_TIMEOUT = 60;
    // 写入数据超时时长
    public static final long WRITE_TIMEOUT = 60;
}
