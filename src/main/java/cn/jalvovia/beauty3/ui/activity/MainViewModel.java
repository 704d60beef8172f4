/*
 * Empty ViewModel with no state or behaviour of its own.
 */
package cn.jalvovia.beauty3.ui.activity;

import androidx.lifecycle.ViewModel;

public class MainViewModel extends ViewModel {
}
