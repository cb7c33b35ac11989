/*
 * Binds a list of product entries into RecyclerView rows, each showing a name, a count, a price
 * and a rounded image loaded with Glide. onCreateViewHolder inflates the row layout into a
 * GreensViewHolder, which looks up its four views once, and onBindViewHolder fills them from the
 * entry at the given position.
 */
package com.library.leigen.activity.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.leigen.R;
import com.library.leigen.bean.ProductBean;
import com.library.utils.utils.RoundedCornersTransform;

import java.util.List;

public class GreensAdapter extends RecyclerView.Adapter {

    private List<ProductBean.DataBean.TeaGoodsListBean> products;
    private Context context;

    //连接数据
    public GreensAdapter(List<ProductBean.DataBean.TeaGoodsListBean> products, Context context) {
        this.products = products;
        this.context = context;
    }

    //获取条目数目
    @Override
    public int getItemCount() {
        return products.size();
    }

    //适配数据给每个条目赋值
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates GreensViewHolder rows.
        GreensViewHolder greensViewHolder = (GreensViewHolder) holder;
        greensViewHolder.name.setText(products.get(position).getProductName());
        greensViewHolder.num.setText("数量：" + products.get(position).getProductNum() + "个");
        // The stored price is divided by 100.0 for display, so a stored 1250 shows as ¥12.5 and
        // 1200 shows as ¥12.0.
        greensViewHolder.money.setText("¥" + products.get(position).getProductPrice() / 100.0);
        // Glide loads the picture address as a string and shows the same drawable while loading
        // and on failure. It resizes the image to 100 by 80 pixels and shows it without a
        // transition animation.
        com.bumptech.glide.Glide.with(context)
                .load("" + products.get(position).getProductPic())
                .transform(new RoundedCornersTransform(context, 5))
                .placeholder(R.drawable.cpic)
                .error(R.drawable.cpic)
                .override(100, 80)
                .dontAnimate()
                .into(greensViewHolder.image);
    }

    //创建新条目
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent still
        // supplies the layout parameters.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.greens_items, viewGroup, false);
        return new GreensViewHolder(view);
    }

    class GreensViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        TextView num;
        TextView money;

        public GreensViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.greens_img);
            name = (TextView) itemView.findViewById(R.id.greens_name);
            num = (TextView) itemView.findViewById(R.id.greens_num);
            money = (TextView) itemView.findViewById(R.id.greens_money);
        }
    }
}
