/*
 * Grid adapter over image file paths held in the static ChooseFramesActivity.framePaths list,
 * which it shares with that activity. clearFrames and addFrame only edit the list, so the caller
 * has to call notifyDataSetChanged for the grid to show the change. Each cell's picture is forced
 * to the width and height passed in and is loaded from its local file.
 */
package com.dorrinor.photoframes.wedding.dress.photo.frames;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;

public class FrameAdapter extends BaseAdapter {

  private final LayoutInflater inflater;
  int width, height;

  public FrameAdapter(Context context, int w, int h) {
    inflater = LayoutInflater.from(context);
    width  = w;
    height = h;
  }

  void clearFrames() {
    ChooseFramesActivity.framePaths.clear();
  }

  void addFrame(String path) {
    ChooseFramesActivity.framePaths.add(path);
  }

  @Override
  public int getCount() {
    return ChooseFramesActivity.framePaths.size();
  }

  @Override
  public String getItem(int position) {
    return ChooseFramesActivity.framePaths.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View grid;


    if (convertView == null) {
      grid = inflater.inflate(R.layout.grid_item, parent, false);
      // The ImageView is kept as a keyed tag so that recycled cells skip the findViewById lookup.
      grid.setTag(R.id.picture, grid.findViewById(R.id.picture));
    } else {
      grid = convertView;
    }

    ImageView imageView = (ImageView) grid.getTag(R.id.picture);

    imageView.getLayoutParams().height = this.height;
    imageView.getLayoutParams().width = this.width;
    imageView.requestLayout();
    imageView.setImageURI(Uri.fromFile(new File(getItem(position))));
    return grid;
  }

}
