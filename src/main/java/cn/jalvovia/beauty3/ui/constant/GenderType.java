/*
 * Gender codes as strings: "1" is male, "2" is female.
 */
package cn.jalvovia.beauty3.ui.constant;

public class GenderType {

    public static final String MALE = "1";

    public static final String FEMALE = "2";


}
