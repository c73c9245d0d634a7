/*
 * Grid adapter over the saved-image paths in the static ViewFilesActivity.filePaths list.
 * LoadFilesTask fills the list through addFile after clearFiles, then calls notifyDataSetChanged
 * when done. Each cell's picture is sized to the width and height passed in, such as 325 by 540 on
 * a 1080-wide screen, and is loaded from its local file.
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

public class ViewFilesAdapter extends BaseAdapter {
  private final LayoutInflater inflater;
  int width, height;

  public ViewFilesAdapter(Context context, int w, int h) {
    inflater = LayoutInflater.from(context);
    width  = w;
    height = h;
  }

  void clearFiles() {
    ViewFilesActivity.filePaths.clear();
  }

  void addFile(String path) {
    ViewFilesActivity.filePaths.add(path);
  }

  @Override
  public int getCount() {
    return ViewFilesActivity.filePaths.size();
  }

  @Override
  public String getItem(int position) {
    return ViewFilesActivity.filePaths.get(position);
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
      // Storing the ImageView as a keyed tag lets recycled cells skip findViewById.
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
