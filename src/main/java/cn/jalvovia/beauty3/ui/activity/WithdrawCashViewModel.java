package cn.jalvovia.beauty3.ui.activity;

public class WithdrawCashViewModel {

}
