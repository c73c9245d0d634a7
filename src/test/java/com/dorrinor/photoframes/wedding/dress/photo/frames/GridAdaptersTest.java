/*
 * Lays out ItemAdapter and LabelAdapter in a two-column GridView that is measured and laid out by
 * hand at 540x400, since no window does it here. The item test serves its images from a local
 * BackendServer and polls until each cell's ImageView holds the 96 px served image. The label test
 * scrolls a 20-name grid and checks that a recycled cell is relabelled for its new position.
 */
package com.dorrinor.photoframes.wedding.dress.photo.frames;

import static com.dorrinor.photoframes.wedding.dress.photo.frames.Support.drawnWidth;
import static com.dorrinor.photoframes.wedding.dress.photo.frames.Support.idleUntil;
import static com.dorrinor.photoframes.wedding.dress.photo.frames.Support.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import backend.BackendServer;

import helper.Item;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridAdaptersTest {

    /**
     * JUnit creates a new instance for each test, so every test gets its own bare Activity to use
     * as the views' context.
     */
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    GridView grid(ListAdapter adapter) {
        GridView grid = new GridView(activity);
        grid.setNumColumns(2);
        grid.setAdapter(adapter);
        // Without an explicit measure and layout the GridView creates no children, and getChildAt
        // would return null.
        layOut(grid);
        return grid;
    }

    static void layOut(GridView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 540, 400);
    }

    @Test
    public void itemAdapterShowsTitlesAndImagesFromTheirUrls() throws Exception {
        BackendServer server = startBackend();
        try {
            ArrayList<Item> items = new ArrayList<>(Arrays.asList(
                    new Item("Love", server.url() + "/images/love.png"),
                    new Item("Veil", server.url() + "/images/bridal_veil.png")));
            GridView grid = grid(new ItemAdapter(activity, items));

            // Two items in two columns make a single row, so both cells are present.
            assertEquals(2, grid.getChildCount());
            for (int i = 0; i < 2; i++) {
                assertEquals(items.get(i).getTitle(), ((TextView) grid.getChildAt(i).findViewById(R.id.text)).getText().toString());
                ImageView image = grid.getChildAt(i).findViewById(R.id.image_orignal);
                // the 96 px image from the server, not the 48 px placeholder
                idleUntil(() -> drawnWidth(image) == 96);
            }
        } finally {
            // Stopped in finally so that a failed assertion or a timeout does not leave the server
            // running.
            server.stop();
        }
    }

    @Test
    public void labelAdapterLabelsCellsWithTheNamesAlsoWhenRecycled() {
        String[] names = new String[20];
        for (int i = 0; i < names.length; i++) {
            names[i] = "Name " + i;
        }
        GridView grid = grid(new LabelAdapter(activity, names));
        View firstCell = grid.getChildAt(0);

        // Scrolling by 600 px moves the first rows out of the 400 px high grid. The second layout
        // pass then rebinds the cells that came back into view.
        grid.scrollListBy(600);
        layOut(grid);

        assertTrue(grid.getFirstVisiblePosition() > 0);
        boolean recycled = false;
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView cell = (TextView) grid.getChildAt(i);
            // Child i must show the name at firstVisiblePosition + i. For example, with first
            // visible position 4, child 0 reads "Name 4".
            assertEquals(names[grid.getFirstVisiblePosition() + i], cell.getText().toString());
            // Identity, not equality: the first cell's view object showing up again at a new
            // position proves it was reused and its text rewritten.
            recycled |= cell == firstCell;
        }
        assertTrue(recycled);
    }
}
