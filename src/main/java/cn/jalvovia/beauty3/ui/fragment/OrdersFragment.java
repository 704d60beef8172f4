/*
 * Shows the orders of one status in a paged, pull-to-refresh list and carries out the actions on
 * each order card. The status string travels through the fragment arguments into
 * OrdersFragmentViewModel, whose three LiveData streams (the list, a no-more-data flag and a
 * finish flag) drive the adapter, the empty background and the SmartRefreshLayout. A card click
 * opens another screen, copies the order number, or sends the view model a bare Orders holding the
 * id and one changed field. Alipay payment fetches a signed order string from the server and runs
 * the SDK on a worker thread. The result returns through mHandler, which toasts the outcome and
 * reloads the list.
 */
package cn.jalvovia.beauty3.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.AlipayResult;
import cn.jalvovia.beauty3.entity.Orders;
import cn.jalvovia.beauty3.http.HttpServer;
import cn.jalvovia.beauty3.http.base.BaseObserver;
import cn.jalvovia.beauty3.ui.activity.DeliveryActivity;
import cn.jalvovia.beauty3.ui.activity.OrdersFragmentViewModel;
import cn.jalvovia.beauty3.ui.activity.PayCodeActivity;
import cn.jalvovia.beauty3.ui.activity.PayDialog;
import cn.jalvovia.beauty3.ui.adapter.OrdersAdapter;
import cn.jalvovia.beauty3.utils.WeixinPayUtils;
import cn.jalvovia.common.utils.LogUtils;
import cn.jalvovia.common.utils.ToastUtils;

import com.alipay.sdk.app.PayTask;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;
import java.util.Map;

public class OrdersFragment extends Fragment implements OrdersAdapter.InnerItemOnClickListener, OnRefreshListener, OnRefreshLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView rvOrdersList;
    private OrdersFragmentViewModel ordersViewModel;
    private OrdersAdapter ordersAdapter;
    private RelativeLayout rlOrdersBg;

    /**
     * The status this fragment lists, read from the arguments in onCreateView and passed to every
     * list request.
     */
    private String ordersStatus;
    private Dialog dialog;
    /**
     * Payment type preselected in the pay dialog. Each dismissal overwrites it with the dialog's
     * choice, so the last choice becomes the next default.
     */
    private String payType = "alipay";
    //支付宝支付结果
    private static final int SDK_PAY_FLAG = 1;

    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Bound to the looper of the thread that creates the fragment, so results posted from the pay
     * thread are handled there, where the toasts and the reload run.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // Only SDK_PAY_FLAG messages are handled; any other what value falls through without
            // effect.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map that PayTask.payV2 returned in alipay(), which is the
                    // only place here that sends SDK_PAY_FLAG.
                    @SuppressWarnings("unchecked")
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    String msgInfo = payResult.getMemo();
                    LogUtils.i(msgInfo + "______" + resultInfo + "_____" + resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(getContext(), "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(getContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    }

                    // Reloads page 1 for the same status after both success and failure, so the
                    // list shows whatever state the server now reports.
                    ordersViewModel.getOrdersList(ordersStatus);
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * The system uses this form when it recreates the fragment and restores the arguments that the
     * other constructor saved.
     */
    public OrdersFragment() {
    }

    public OrdersFragment(String ordersStatus) {
        // Kept in the arguments, so a fragment the system recreates shows the same status.
        Bundle args = new Bundle();
        args.putString("ordersStatus", ordersStatus);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_orders, container, false);
        // Read on every view creation, so the status comes from the arguments even after the
        // fragment has been recreated.
        ordersStatus = getArguments().getString("ordersStatus");
        rlOrdersBg = view.findViewById(R.id.rl_orders_bg);
        smartRefreshLayout = view.findViewById(R.id.srl_orders_list);
        //设置刷新
        smartRefreshLayout.setOnRefreshListener(this);
        //设置加载更多
        smartRefreshLayout.setOnLoadMoreListener(this);
        rvOrdersList = view.findViewById(R.id.rv_orders);
        rvOrdersList.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false));

        // Scoped to this fragment, so the view model and its loaded pages outlive view
        // re-creation. The observers below are tied to the view lifecycle and are removed with the
        // view.
        ordersViewModel = ViewModelProviders.of(this).get(OrdersFragmentViewModel.class);
        // The first load starts before the observers are attached. LiveData still delivers the
        // latest value once an observer becomes active, so the result is not missed.
        ordersViewModel.getOrdersList(ordersStatus);
        ordersViewModel.setCurrentStatus(ordersStatus);
        ordersViewModel.getOrdersListData().observe(getViewLifecycleOwner(), new Observer<List<Orders>>() {
            @Override
            public void onChanged(List<Orders> ordersList) {
                // From page 2 on, the new list goes to the adapter that page 1 built, so this
                // branch relies on a first page having arrived earlier.
                if(ordersViewModel.getPageNum()>1){//加载更多
                    ordersAdapter.refreshData(ordersList);
                }else {
                    // The empty-state background is shown when the first page is null or empty,
                    // and hidden when it has rows.
                    if(ordersList ==null || ordersList.size() == 0){
                        rlOrdersBg.setVisibility(View.VISIBLE);
                    }else {
                        rlOrdersBg.setVisibility(View.GONE);
                    }
                    // Each first page builds a new adapter and registers the click callback on it
                    // again.
                    ordersAdapter = new OrdersAdapter(getActivity(), ordersList);
                    ordersAdapter.setOnInnerItemOnClickListener(OrdersFragment.this::itemClick);
                    rvOrdersList.setAdapter(ordersAdapter);
                }

            }
        });
        ordersViewModel.getNoMoreData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean noMoreData) {
                // True stops further load-more requests. finishLoadMore then closes the footer
                // after 200 ms as a success, carrying the same flag.
                smartRefreshLayout.setNoMoreData(noMoreData);
                smartRefreshLayout.finishLoadMore(200, true, noMoreData);
            }
        });

        ordersViewModel.getIsFinishRefresh().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isFinishRefresh) {
                // The spinner is closed on success. A false value, which the loader sets on
                // failure, closes the refresh or load-more spinner as failed.
                if (isFinishRefresh) {
                    smartRefreshLayout.finishRefresh(200);
                } else {
                    smartRefreshLayout.finishRefresh(false);
                    smartRefreshLayout.finishLoadMore(false);
                }
            }
        });
        return view;
    }

    @Override
    public void itemClick(View v) {
        // The tag on the clicked view is read as the order's position in the adapter, so every
        // clickable view must carry an Integer tag.
        Orders orders = ordersAdapter.getItem((Integer) v.getTag());
        // Only the id is copied, so a status change sends the id plus the single field that the
        // matching branch below sets.
        Orders modifyOrders = new Orders();
        modifyOrders.setId(orders.getId());
        switch (v.getId()) {
            case R.id.tv_orders_pay://支付
                // The dialog opens with the last chosen type selected. The choice is acted on only
                // when the dialog is dismissed.
                PayDialog payDialog = new PayDialog(getContext(), R.style.pay_dialog_style, payType);
                payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        payType = payDialog.getPayType();

                        // Both "others" types open PayCodeActivity with the order number and type,
                        // "alipay" starts the SDK flow and "wx" hands the number to
                        // WeixinPayUtils. Any other value does nothing.
                        if (payType.equals("othersAlipay") || payType.equals("othersWeiXin")) {
                            Intent toPayCode = new Intent();
                            toPayCode.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            toPayCode.putExtra("ordersNumber", orders.getNumber());
                            toPayCode.putExtra("payType", payType);
                            toPayCode.setClass(getContext(), PayCodeActivity.class);
                            startActivity(toPayCode);
                        } else if (payType.equals("alipay")) {
                            alipay(orders.getNumber());
                        } else if (payType.equals("wx")) {
                            WeixinPayUtils.weixinPay(orders.getNumber(), getContext());
                        }


                    }
                });
                payDialog.show();
                break;
            case R.id.tv_orders_copy://复制
                // The plain-text clip labelled ordersNumber replaces whatever the clipboard held
                // before.
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("ordersNumber", orders.getNumber());
                cm.setPrimaryClip(mClipData);
                ToastUtils.showShort("订单编号已复制");
                break;
            case R.id.tv_orders_delete://删除
                // Deletion is sent as a flag on the order, not as a status value.
                modifyOrders.setDeleted(true);
                ordersViewModel.modifyOrdersStatus(modifyOrders);
                break;
            case R.id.tv_orders_cancel://取消
                modifyOrders.setStatus("cancel");
                ordersViewModel.modifyOrdersStatus(modifyOrders);
                break;
            case R.id.tv_orders_delivery://配送情况
                Intent toDelivery = new Intent();
                toDelivery.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                toDelivery.setClass(getContext(), DeliveryActivity.class);
                // DeliveryActivity receives the order id, while the pay-code screen receives the
                // order number.
                toDelivery.putExtra("ordersId", orders.getId());
                startActivity(toDelivery);
                break;
            case R.id.tv_orders_completed://确认完成
                modifyOrders.setStatus("completed");
                ordersViewModel.modifyOrdersStatus(modifyOrders);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        ordersViewModel.getOrdersList(ordersStatus);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Asks for the next page of the same status. The result arrives through the list and
        // no-more-data observers.
        ordersViewModel.getMoreOrdersList(ordersStatus);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The list held by the LiveData is emptied in place and the adapter, once a first page
        // has built it, notified, so old rows disappear while page 1 reloads.
        if (ordersViewModel.getOrdersListData().getValue() != null) {
            ordersViewModel.getOrdersListData().getValue().clear();
        }
        if (ordersAdapter != null) {
            ordersAdapter.notifyDataSetChanged();
        }

        ordersViewModel.getOrdersList(ordersStatus);
    }

    @Override
    public void onDestroy() {
        // A dialog held in the dialog field is dismissed before the fragment's own teardown.
        if(dialog != null){
            dialog.dismiss();
        }
        super.onDestroy();
    }

    //支付宝支付
    public void alipay(String number) {
        // The server first signs the order, found by its number. Payment starts only after a
        // successful reply.
        HttpServer.getInstance().getAlipaySign(number, new BaseObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                System.out.println(data);
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // payV2 returns only when the payment ends, so the call runs on payThread
                        // and its result map is posted to mHandler rather than used here.
                        PayTask alipay = new PayTask(getActivity());
                        Map<String, String> result = alipay.payV2(data, true);

                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            protected void onFailure(int errorCode, String msg) {
                // A failed sign request only toasts the server message. No payment screen opens
                // and the list is not reloaded.
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
