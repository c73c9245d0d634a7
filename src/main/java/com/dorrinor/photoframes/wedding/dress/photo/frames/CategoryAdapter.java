/*
 * Binds category Settings to RecyclerView cards. Each card shows the category name, stores its
 * name tag and id as view tags, loads its image from Global.baseUrl with Ion and gets a background
 * picked at random from the given drawable ids. One shared ChooseCategoryActivity listener is
 * attached when each card view is created, so the tags set in binding are what tell one recycled
 * card's category from another.
 */
package com.dorrinor.photoframes.wedding.dress.photo.frames;

import android.content.Context;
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
import java.util.Random;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

  private ArrayList<Settings> categories;
  int[] backgrounds;

  public CategoryAdapter(ArrayList<Settings> categories, int[] backgrounds, Context context) {
    this.categories = categories;
    this.backgrounds = backgrounds;
  }

  public static class CategoryViewHolder extends RecyclerView.ViewHolder {

    TextView titleView, idView;
    ImageView imageView;
    LinearLayout container;

    public CategoryViewHolder(View itemView) {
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
  public void onBindViewHolder(CategoryViewHolder holder, int position) {

    holder.titleView.setText(categories.get(position).getName());
    // Tags are rewritten on every bind because recycled cards move between positions.
    holder.titleView.setTag(categories.get(position).getNameTag());
    holder.idView.setTag(categories.get(position).getId());

    // load the category image with placeholder and error images
    Ion.with(holder.imageView)
        .placeholder(R.drawable.logo)
        .error(R.drawable.error_img)
        .load(Global.baseUrl + "/" + categories.get(position).getImage());

    Random random = new Random();
    // A new draw happens on each bind, so a card may change colour when it scrolls back into view.
    // backgrounds must not be empty, as nextInt(0) throws.
    int index = random.nextInt(backgrounds.length);
    holder.container.setBackgroundResource(backgrounds[index]);
  }

  @Override
  public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int i) {
    View itemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.cards_layout_category, parent, false);

    // The static listener is read here, at creation, so it must be set before the list first lays
    // out its cards.
    itemView.setOnClickListener(ChooseCategoryActivity.categoryClickListener);
    return new CategoryViewHolder(itemView);
  }
}
