/*
 * Shows cart entries in a RecyclerView, one layout_item_cart row per Cart. Tapping a row's image
 * or name opens ProductDetailActivity for that product. The minus, plus, checkbox and delete
 * controls all use the adapter as click listener and carry their row position as a tag, so the
 * outer InnerItemOnClickListener tells them apart by view id and reads the position from getTag().
 */
package cn.jalvovia.beauty3.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.Cart;
import cn.jalvovia.beauty3.entity.Product;
import cn.jalvovia.beauty3.http.config.URLConfig;
import cn.jalvovia.beauty3.ui.activity.ProductDetailActivity;

import com.bumptech.glide.Glide;

import java.util.List;

public class CartAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    private LayoutInflater layoutInflater;
    /**
     * Held by reference; refreshData swaps in a new list, and the list is read directly on every
     * bind.
     */
    private List<Cart> cartList;
    private Context mContext;
    private InnerItemOnClickListener innerItemOnClickListener;
    private CheckInterface checkInterface;

    private ModifyCountInterface modifyCountInterface; //修改数量的接口


    public CartAdapter(Context context, List<Cart> cartList) {
        layoutInflater = LayoutInflater.from(context);
        mContext = context;
        this.cartList = cartList;
    }

    /**
     * Redraws every row because no per-item change is known.
     */
    public void refreshData(List<Cart> cartList){
        this.cartList = cartList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = layoutInflater.inflate(R.layout.layout_item_cart, parent, false);
        return new CartViewHolder(v);
    }

    private void toProductDetail(Product product){
        Intent intent = new Intent();
        // NEW_TASK lets the start work when mContext is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(mContext, ProductDetailActivity.class);
        intent.putExtra("productId", product.getId());
        mContext.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final so the click listeners below can capture this row's cart.
        final Cart cart = cartList.get(position);
        CartViewHolder cartViewHolder = (CartViewHolder) holder;
        cartViewHolder.ivCartProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toProductDetail(cart.getProduct());
            }
        });
        cartViewHolder.tvCartProductName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toProductDetail(cart.getProduct());
            }
        });
        // Attribute text is size, a space, then color, such as "XL Red"; it is cleared when absent
        // so a reused row doesn't keep the last item's text.
        if(cart.getProductAttr() != null){
            cartViewHolder.tvCartProductAttr.setText(cart.getProductAttr().getSize() + " " + cart.getProductAttr().getColor());
        }else{
            cartViewHolder.tvCartProductAttr.setText("");
        }
        cartViewHolder.tvCartProductName.setText(cart.getProduct().getName());
        cartViewHolder.tvCartProductQuantity.setText(String.valueOf(cart.getQuantity()));
        cartViewHolder.tvCartProductPrice.setText(String.valueOf(cart.getProduct().getDiscountPrice()));

        //加载产品图片
        String imageUrl = cart.getProduct().getImageUrl();
        // Falls back to the first of the comma-separated imageUrls when imageUrl is empty:
        // "a.jpg,b.jpg" loads a.jpg from IMAGE_HOST.
        if(TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(cart.getProduct().getImageUrls())){
            imageUrl = cart.getProduct().getImageUrls().split(",")[0];
        }
        Glide.with(mContext)
                .load(URLConfig.IMAGE_HOST + imageUrl)
                .into(cartViewHolder.ivCartProduct);

        cartViewHolder.ivCartProductSub.setOnClickListener(this);
        cartViewHolder.ivCartProductAdd.setOnClickListener(this);
        cartViewHolder.ckChooseOne.setOnClickListener(this);
        cartViewHolder.ivCartDelete.setOnClickListener(this);

        // Tags are reset on each bind because a holder is reused for other positions; the outer
        // listener reads them to find the row.
        cartViewHolder.ivCartProductSub.setTag(position);
        cartViewHolder.ivCartProductAdd.setTag(position);
        cartViewHolder.ckChooseOne.setTag(position);
        cartViewHolder.ivCartDelete.setTag(position);

        // Both states are set explicitly so a recycled checkbox doesn't show another row's choice.
        if (cart.isChoosed()) {
            cartViewHolder.ckChooseOne.setChecked(true);
        } else {
            cartViewHolder.ckChooseOne.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return cartList.size();
    }

    public Cart getItem(int position){
        return cartList.get(position);
    }
    public void setOnInnerItemOnClickListener(InnerItemOnClickListener inner){
        this.innerItemOnClickListener=inner;
    }
    //所有的组件点击时间都调用这个方法，将触发的组件传出去
    @Override
    public void onClick(View v) {
        // Requires setOnInnerItemOnClickListener to have been called before any control is tapped.
        innerItemOnClickListener.itemClick(v);

    }

    public interface InnerItemOnClickListener {
        void itemClick(View v);
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    /**
     * 改变商品数的接口
     */
    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface){
        this.modifyCountInterface=modifyCountInterface;
    }

    /**
     * 复选框接口
     */
    public interface CheckInterface {
        /**
         * 判断是否选中
         */
        void checkGroup(int id, boolean isChecked);

    }

    public interface ModifyCountInterface {

        void doIncrease(int position, View showCountView);

        void doDecrease(int position, View showCountView);

        void childDelete(int position);
    }
}
