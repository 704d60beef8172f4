/*
 * Declares a class with no fields or methods, so it holds no state.
 */
package cn.jalvovia.beauty3.ui.activity;

public class SettingsViewModel {
}
