/*
 * Binds category Settings to the trending RecyclerView cards. Each card shows the category name,
 * stores its name tag and id as view tags and loads its image from Global.baseUrl with Ion, with
 * the logo standing in while it loads and an error image if it fails. One shared
 * ChooseCategoryActivity.trendingClickListener is attached as each card view is created.
 */
package com.dorrinor.photoframes.wedding.dress.photo.frames;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.koushikdutta.ion.Ion;

import helper.Settings;

import java.util.ArrayList;

public class TrendingAdapter extends RecyclerView.Adapter<TrendingAdapter.TrendingViewHolder> {

  private ArrayList<Settings> categories;

  public TrendingAdapter(ArrayList<Settings> categories) {
    this.categories = categories;
  }

  public static class TrendingViewHolder extends RecyclerView.ViewHolder {
    TextView titleView, idView;
    ImageView imageView;
    LinearLayout container;

    public TrendingViewHolder(View itemView) {
      super(itemView);

      titleView = itemView.findViewById(R.id.txt_category_name);
      idView = itemView.findViewById(R.id.txt_category_id);
      imageView = itemView.findViewById(R.id.img_category);
      container = itemView.findViewById(R.id.llCategoryCards);
    }
  }

  @Override
  public int getItemCount() {
    return categories.size();
  }

  @Override
  public void onBindViewHolder(TrendingViewHolder holder, int position) {

    holder.titleView.setText(categories.get(position).getName());
    // Tags are set on every bind because a recycled card can now show another category; they are
    // the card's only record of which one it shows.
    holder.titleView.setTag(categories.get(position).getNameTag());
    holder.idView.setTag(categories.get(position).getId());

    // load the category image with placeholder and error images
    Ion.with(holder.imageView)
        .placeholder(R.drawable.logo)
        .error(R.drawable.error_img)
        .load(Global.baseUrl + "/" + categories.get(position).getImage());
  }

  @Override
  public TrendingViewHolder onCreateViewHolder(ViewGroup parent, int i) {
    View itemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.cards_layout_category_trending, parent, false);

    // The static listener's current value is read here, at creation, so setting it later does not
    // reach cards already made.
    itemView.setOnClickListener(ChooseCategoryActivity.trendingClickListener);
    return new TrendingViewHolder(itemView);
  }
}
