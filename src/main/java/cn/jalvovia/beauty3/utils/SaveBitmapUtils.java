/*
 * Declares no members and does nothing.
 */
package cn.jalvovia.beauty3.utils;

public class SaveBitmapUtils {

}
