/*
 * Builds the grid each time the view is created: stored photos are migrated and queried, taps open
 * the details screen, and the background developer is started if needed. Picked pictures are
 * routed through the gallery's importImage. The adapter and importer are kept in fields because
 * the tap callback and onActivityResult use them after onCreateView has returned.
 */
package com.ralrirel.aujicam.main.details;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.media.ExifInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrirel.aujicam.R;
import com.ralrirel.aujicam.common.BitmapImportCallback;
import com.ralrirel.aujicam.common.ImageImporter;
import com.ralrirel.aujicam.common.KeyedCallback;
import com.ralrirel.aujicam.common.PhotoFiles;
import com.ralrirel.aujicam.model.Photo;
import com.ralrirel.aujicam.main.BaseGalleryFragment;
import com.ralrirel.aujicam.main.adapters.PictureAdapter;
import com.ralrirel.aujicam.services.TaskService;

import java.util.ArrayList;

/**
 * The gallery's first screen: the user's photos in a grid, newest first, updated as the stored
 * photos change. A tap opens the photo's details; the import button adds pictures from the phone.
 * Photos left in older folders are moved first, and those whose files are missing are developed
 * again in the background by TaskService.
 */
public class PictureListFragment extends BaseGalleryFragment {

    /**
     * Number of photos per grid row.
     */
    private static final int COLUMNS = 3;

    private PictureAdapter adapter;
    private ImageImporter importer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_picture_list, container, false);
        RecyclerView list = root.findViewById(R.id.pictures);
        list.setLayoutManager(new GridLayoutManager(getContext(), COLUMNS));
        // Migration runs here, before the adapter is built, so the grid only ever sees photos in
        // their current folders. The callback reads the adapter field, which is set by the time
        // any tap can arrive.
        adapter = new PictureAdapter(getContext(), PhotoFiles.migrateFiles(getContext(), gallery.realmManager, gallery.realmManager.queryPictures()), new ArrayList<Photo>(),
                new KeyedCallback<String>() {
                    @Override
                    public void onEntry(Long position, String path) {
                        showDetails(adapter.getItem(position.intValue()), path);
                    }
                }, null);
        list.setAdapter(adapter);
        // An empty Intent is enough; the service is queued only when it is not already running, so
        // reopening the gallery does not queue it twice.
        if (!PhotoFiles.isServiceRunning(getContext(), TaskService.class))
            TaskService.enqueue(getContext(), new Intent());

        // Each picked picture is saved as the camera saves a photo, turned by its EXIF orientation.
        importer = new ImageImporter(getContext(), this, new BitmapImportCallback() {
            @Override
            public void onBitmapImported(Bitmap bitmap, ExifInterface exif) {
                gallery.importImage(bitmap, exif);
            }
        });
        root.findViewById(R.id.import_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                importer.pickImage();
            }
        });
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed over; requestCode is not checked here.
        importer.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * path is the file the grid showed (the developed one by default); the details also get the
     * original and developed files, the thumbnail, both dates and the id.
     */
    private void showDetails(Photo photo, String path) {
        // The keys are plain string literals, so the details screen must read them by the same
        // strings.
        Bundle args = new Bundle();
        args.putString("KEY_PICTURE_URL", path);
        args.putString("KEY_PICTURE_URL_NO_FILTER", photo.getUrlNoFilter());
        args.putString("KEY_PICTURE_URL_WITH_FILTER", photo.getUrl());
        args.putString("KEY_PICTURE_THUMBNAIL_URL", photo.getThumbnailUrl());
        // A photo imported without a date of its own shows the date it was added.
        args.putSerializable("KEY_PICTURE_DATE", photo.getPhotoDate() != null ? photo.getPhotoDate() : photo.getCreationDate());
        // The creation date is passed on its own as well, even when it is also the picture date
        // above.
        args.putSerializable("KEY_ORIGINAL_CREATION_DATE", photo.getCreationDate());
        args.putLong("KEY_PICTURE_ID", photo.getId());

        PictureDetailsFragment details = new PictureDetailsFragment();
        details.setArguments(args);
        showFragment(details, true);
    }
}
