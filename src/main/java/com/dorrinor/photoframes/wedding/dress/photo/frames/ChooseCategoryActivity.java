package com.dorrinor.photoframes.wedding.dress.photo.frames;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The frame categories and the trending categories of the remote config, as cards; a tap opens
 * the frames of that category.
 */
public class ChooseCategoryActivity extends Activity {

    /**
     * Shared by every card: the card's name tag and id tag pick the frames folder and the settings.
     */
    public static View.OnClickListener categoryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View card) {
            // Both tags must be set before the start, since the frames screen reads
            // AppState.packageName and AppState.settingsKey when it is created.
            AppState.packageName = (String) card.findViewById(R.id.txt_category_name).getTag();
            AppState.settingsKey = (String) card.findViewById(R.id.txt_category_id).getTag();
            card.getContext().startActivity(new Intent(card.getContext(), ChooseFramesActivity.class));
        }
    };

    /**
     * Trending cards share this listener, so a trending card opens its frames exactly as a
     * category card does.
     */
    public static View.OnClickListener trendingClickListener = categoryClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_category);

        RecyclerView categoryList = findViewById(R.id.rvCategories);
        // Categories fill a two-column grid; trending cards form a single horizontal row.
        categoryList.setLayoutManager(new GridLayoutManager(this, 2));

        RecyclerView trendingList = findViewById(R.id.rvTrending);
        trendingList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // The cards come from the remote config; until it has arrived the lists stay empty.
        if (Global.remoteConfig != null) {
            int[] backgrounds = { R.drawable.card_bg_one, R.drawable.card_bg_two, R.drawable.card_bg_three };
            categoryList.setAdapter(new CategoryAdapter(Global.remoteConfig.getCategories(), backgrounds, this));
            trendingList.setAdapter(new TrendingAdapter(Global.remoteConfig.getTrending()));
        }
    }
}
