/*
 * Interface for rendering a filter thumbnail from a context, the filter item, its list index and a
 * source bitmap.
 */
package com.ralrirel.aujicam.main.filter.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralrirel.aujicam.model.FilterListItem;

public interface FilterBitmapProvider {
  Bitmap renderFilter(Context context, FilterListItem filterItem, Integer position,Bitmap bitmap);
}
