/*
 * Shows the user's cart as a paged, pull-to-refresh list where items can be chosen, recounted,
 * deleted and sent to checkout. CartViewModel owns the list: the fragment asks it to load, refresh
 * or page, then watches its cart LiveData to rebuild or refresh CartAdapter. It also watches two
 * Boolean LiveData that end the SmartRefreshLayout animations. Row events return through the
 * adapter interfaces this class implements; each change edits the LiveData's own Cart objects,
 * then recomputes the total and redraws. Checkout gathers the ids of chosen carts and hands them
 * to CartConfirmActivity.
 */
package cn.jalvovia.beauty3.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.Cart;
import cn.jalvovia.beauty3.ui.activity.CartConfirmActivity;
import cn.jalvovia.beauty3.ui.adapter.CartAdapter;
import cn.jalvovia.common.utils.ToastUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CartFragment extends Fragment implements CartAdapter.InnerItemOnClickListener, CartAdapter.CheckInterface, CartAdapter.ModifyCountInterface, View.OnClickListener,
        OnRefreshListener, OnRefreshLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private CartViewModel cartViewModel;

    /**
     * Null until the cart LiveData first emits; the adapter attached in onCreateView is an empty
     * placeholder that is not stored here.
     */
    private CartAdapter cartAdapter;

    private Button balanceAccounts;/** 结算 */
    private CheckBox checkAll;/** 全选 */

    private TextView  tvCartTotalPrice;

    private RelativeLayout rlCartBg;

    /**
     * Ids of chosen carts gathered on each checkout tap; emptied after the confirm screen starts.
     */
    private ArrayList<String> cartIdList;

    /** 总计 */
    private BigDecimal totalPrice;

    private SmartRefreshLayout srlCartList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_cart, container, false);

        cartIdList = new ArrayList<>();

        srlCartList = view.findViewById(R.id.srl_cart_list);
        srlCartList.setOnRefreshListener(this);
        srlCartList.setOnLoadMoreListener(this);

        tvCartTotalPrice = view.findViewById(R.id.tv_cart_total_price);
        // String.valueOf(0.00) yields "0.0", so the label starts as ￥0.0, the same text
        // calculateTotalPrice gives when nothing is chosen.
        tvCartTotalPrice.setText("￥" + String.valueOf(0.00));

        cartViewModel = ViewModelProviders.of(this).get(CartViewModel.class);

        rlCartBg = view.findViewById(R.id.rl_cart_bg);

        RecyclerView recyclerView = view.findViewById(R.id.rv_cart);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // A throwaway empty adapter, so the list has an adapter before the first data arrives.
        recyclerView.setAdapter(new CartAdapter(getActivity(), new ArrayList<>()));

        cartViewModel.loadCartList();

        cartViewModel.getCartListLiveData().observe(getViewLifecycleOwner(), new Observer<List<Cart>>() {
            @Override
            public void onChanged(List<Cart> carts) {
                // A page number above 1 reuses the current adapter through refreshData; otherwise
                // a new adapter is built and the empty-cart background is toggled.
                if (cartViewModel.getPageNum() > 1){
                    cartAdapter.refreshData(carts);
                } else {
                    if (carts == null || carts.size() == 0) {
                        rlCartBg.setVisibility(View.VISIBLE);
                    } else {
                        rlCartBg.setVisibility(View.GONE);
                    }
                    // The new adapter needs all three listeners before it is attached, as row
                    // clicks, check changes and count changes all route back here.
                    cartAdapter = new CartAdapter(getActivity(), carts);
                    //重设Adapter
                    cartAdapter.setOnInnerItemOnClickListener(CartFragment.this);
                    cartAdapter.setCheckInterface(CartFragment.this);
                    cartAdapter.setModifyCountInterface(CartFragment.this);
                    recyclerView.setAdapter(cartAdapter);
                }
                // Runs on every emission because loaded or reloaded rows can change which items
                // are chosen.
                calculateTotalPrice();
            }
        });

        cartViewModel.getNoMoreData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {

                srlCartList.setNoMoreData(aBoolean);

                // Ends load-more after 200 ms as a success and passes the same flag on as the
                // no-more-data state.
                srlCartList.finishLoadMore(200, true, aBoolean);
            }
        });

        cartViewModel.getIsFinishRefresh().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // True ends the refresh animation; false, a failed load, ends the refresh or the
                // load-more as failed.
                if (aBoolean) {
                    srlCartList.finishRefresh(200);
                } else {
                    srlCartList.finishRefresh(false);
                    srlCartList.finishLoadMore(false);
                }
            }
        });

        balanceAccounts = view.findViewById(R.id.btn_balance_accounts);
        balanceAccounts.setOnClickListener(this);
        checkAll = view.findViewById(R.id.ck_all);
        checkAll.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        if (viewId == R.id.btn_balance_accounts) {
                // Checkout reads the chosen flags from the LiveData's list, not from the adapter.
                List<Cart> list = cartViewModel.getCartListLiveData().getValue();
                // Before a first page has loaded, nothing is chosen.
                if (list == null) list = new ArrayList<>();

                for (Cart cart:list) {
                    if (cart.isChoosed()) {
                        cartIdList.add(cart.getId());
                    }
                }
                // With nothing chosen, a toast asks the user to pick items and no screen starts.
                if (cartIdList == null || cartIdList.size() == 0) {
                    ToastUtils.showShort("请选择商品");
                } else {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(getActivity(), CartConfirmActivity.class);
                    intent.putStringArrayListExtra("cartIdList", cartIdList);
                    //跳转到购物车确认界面
                    this.startActivity(intent);
                    // Emptied so the next checkout does not carry these ids again.
                    cartIdList.clear();
                }
        } else if (viewId == R.id.ck_all) {
            List<Cart> viewList = cartViewModel.getCartListLiveData().getValue();
            // Before a first page has loaded there is no row, total or adapter to update.
            if (viewList == null) return;
            if (viewList.size() > 0) {
                // Every cart takes the select-all box's new state; an empty list changes nothing,
                // but the total and rows are still redrawn.
                if (checkAll.isChecked()) {
                    for (Cart cart:viewList) {
                        cart.setChoosed(true);
                    }
                } else {
                    for (Cart cart:viewList) {
                        cart.setChoosed(false);
                    }
                }
            }
            calculateTotalPrice();
            cartAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void itemClick(View v) {
        // Every branch reads the row position from the tapped view's tag, which must hold an
        // Integer.
        int position;
        Cart cart;
        switch (v.getId()){
            case R.id.ck_cart_choose_one:
                position = (int) v.getTag();
                cart = cartAdapter.getItem(position);
                CheckBox checkBox = (CheckBox) v;
                // checkGroup sets the same flag again on the LiveData's entry, then syncs
                // select-all and the total.
                cart.setChoosed(checkBox.isChecked());
                checkGroup(position, checkBox.isChecked());

                break;
            case R.id.iv_cart_delete:
                position = (int) v.getTag();
                childDelete(position);
                break;
            case R.id.iv_cart_product_add:
                position = (int) v.getTag();
                doIncrease(position, v);
                break;
            case R.id.iv_cart_product_sub:
                position = (int) v.getTag();
                cart = cartAdapter.getItem(position);
                // A quantity of 1 stops here with a toast, so this path never takes a count below
                // 1.
                if( cart.getQuantity() == 1 ){
                    ToastUtils.showShort("不能在减少了");
                    return;
                }
                doDecrease(position, v);
                break;

        }
    }

    /**
     * Applies one row's chosen state and keeps the select-all box in step with the whole list.
     */
    @Override
    public void checkGroup(int position, boolean isChecked) {
        List<Cart> cartViewModelValue = cartViewModel.getCartListLiveData().getValue();
        Cart cart = cartViewModelValue.get(position);
        cart.setChoosed(isChecked);
        // Select-all is ticked only when every cart is chosen; an empty list counts as all chosen.
        if (isAllChecked(cartViewModelValue)) {
            checkAll.setChecked(true);
        } else {
            checkAll.setChecked(false);
        }
        //重新计算总价
        cartAdapter.notifyDataSetChanged();
        calculateTotalPrice();
    }

    /**
     * Returns false at the first unchosen cart and true otherwise, including for an empty list.
     */
    public boolean isAllChecked(List<Cart> list) {

        boolean flag = true;

        for (Cart cart:list) {
            if (!cart.isChoosed()) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * Sums discount price times quantity over chosen carts only, in exact decimal arithmetic. For
     * example, chosen carts at 19.90 x 2 and 5.00 x 1 give 39.80 + 5.00 = 44.80, shown as ￥44.80.
     */
    public void calculateTotalPrice() {

        // BigDecimal.valueOf(0.00) is 0.0 with one decimal place, so a sum with nothing chosen
        // prints as 0.0.
        totalPrice = BigDecimal.valueOf(0.00);

        List<Cart> cartList = cartViewModel.getCartListLiveData().getValue();
        for (Cart cart:cartList) {
            if (cart.isChoosed()) {
                BigDecimal price = cart.getProduct().getDiscountPrice();
                Integer quantity = cart.getQuantity();
                totalPrice = totalPrice.add(price.multiply(BigDecimal.valueOf(quantity)));
            }
        }
        tvCartTotalPrice.setText("￥" + totalPrice);
    }

    /**
     * Raises the count on the cart first so the total and row show it at once, then marks the cart
     * "add" and passes it to updateCart.
     */
    @Override
    public void doIncrease(int position, View v) {
        Cart cart = cartViewModel.getCartListLiveData().getValue().get(position);
        cart.setQuantity(cart.getQuantity() + 1);
        calculateTotalPrice();
        cart.setType("add");
        cartAdapter.notifyDataSetChanged();
        this.cartViewModel.updateCart(cart);
    }

    @Override
    public void doDecrease(int position, View v) {

        // itemClick has already refused a count of 1, so this lowers the quantity to no less than
        // 1 when called from there.
        Cart cart = cartViewModel.getCartListLiveData().getValue().get(position);

        cart.setQuantity(cart.getQuantity() - 1);

        calculateTotalPrice();

        // Marks the change as "sub" before the cart goes to updateCart, after the local total and
        // row are updated.
        cart.setType("sub");

        cartAdapter.notifyDataSetChanged();

        this.cartViewModel.updateCart(cart);

    }

    /**
     * @desc 删除操作
     */
    @Override
    public void childDelete(int position) {
        // The cart is looked up before the dialog opens, so confirming deletes this object even if
        // positions shift while the dialog is open.
        Cart cart = cartViewModel.getCartListLiveData().getValue().get(position);

        // Asks "Are you sure you want to delete?" with confirm and cancel buttons; only confirm
        // calls deleteCart.
        new AlertDialog.Builder(getContext())
                .setMessage("确定要删除吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //1.将其从集合从删除
                        cartViewModel.deleteCart(cart);
                        //2.刷新列表
                        cartAdapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Refresh callback from the SwipeRefreshLayout interface; it reloads through getCartList
     * without first clearing the current rows.
     */
    @Override
    public void onRefresh() {
        this.cartViewModel.getCartList();
    }

    /**
     * Asks the ViewModel for the next page; the LiveData observers then update the rows and the
     * load-more state.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        this.cartViewModel.getMoreCartList();
    }

    /**
     * Pull-to-refresh from SmartRefreshLayout empties the LiveData's list in place and redraws, so
     * old rows disappear before the reload. Both steps allow for the list or adapter not existing
     * yet.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (cartViewModel.getCartListLiveData().getValue() != null) {
            cartViewModel.getCartListLiveData().getValue().clear();
        }
        if (cartAdapter != null) {
            cartAdapter.notifyDataSetChanged();
        }
        this.cartViewModel.getCartList();
    }
}
