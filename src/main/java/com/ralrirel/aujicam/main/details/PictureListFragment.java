package com.ralrirel.aujicam.main.details;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrirel.aujicam.common.KeyedCallback;
import com.ralrirel.aujicam.model.Photo;
import com.ralrirel.aujicam.main.BaseGalleryFragment;
import com.ralrirel.aujicam.main.adapters.PictureAdapter;

import java.util.ArrayList;

/**
 * The gallery's first screen: the user's photos in a grid, newest first, updated as the stored
 * photos change. A tap opens the photo's details.
 */
public class PictureListFragment extends BaseGalleryFragment {

    private static final int COLUMNS = 3;

    private PictureAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new GridLayoutManager(getContext(), COLUMNS));
        adapter = new PictureAdapter(getContext(), gallery.realmManager.queryPictures(), new ArrayList<Photo>(),
                new KeyedCallback<String>() {
                    @Override
                    public void onEntry(Long position, String path) {
                        showDetails(adapter.getItem(position.intValue()), path);
                    }
                }, null);
        list.setAdapter(adapter);
        return list;
    }

    /**
     * path is the file the grid showed (the developed one by default); the details also get the
     * original and developed files, the thumbnail, both dates and the id.
     */
    private void showDetails(Photo photo, String path) {
        Bundle args = new Bundle();
        args.putString("KEY_PICTURE_URL", path);
        args.putString("KEY_PICTURE_URL_NO_FILTER", photo.getUrlNoFilter());
        args.putString("KEY_PICTURE_URL_WITH_FILTER", photo.getUrl());
        args.putString("KEY_PICTURE_THUMBNAIL_URL", photo.getThumbnailUrl());
        // A photo imported without a date of its own shows the date it was added.
        args.putSerializable("KEY_PICTURE_DATE", photo.getPhotoDate() != null ? photo.getPhotoDate() : photo.getCreationDate());
        args.putSerializable("KEY_ORIGINAL_CREATION_DATE", photo.getCreationDate());
        args.putLong("KEY_PICTURE_ID", photo.getId());

        PictureDetailsFragment details = new PictureDetailsFragment();
        details.setArguments(args);
        showFragment(details, true);
    }
}
