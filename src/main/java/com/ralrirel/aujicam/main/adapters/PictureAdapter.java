/*
 * Shows photos from a Realm collection as thumbnails that Glide loads from local files. Two flags
 * are read each time a row binds. useFilteredPath chooses between the filtered and unfiltered file
 * paths. selectMode decides whether a click toggles the selection marker and calls selectListener,
 * or opens the picture through itemClickListener. Changing either flag affects rows only when they
 * are next bound. The selection list belongs to the caller and is only read here.
 */
package com.ralrirel.aujicam.main.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralrirel.aujicam.R;
import com.ralrirel.aujicam.common.KeyedCallback;
import com.ralrirel.aujicam.common.ObjectCallback;
import com.ralrirel.aujicam.model.Photo;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

public class PictureAdapter extends RealmRecyclerViewAdapter<Photo, PictureAdapter.PictureViewHolder> {
    private final Context context;
    /**
     * Only read here, through contains(), so marker visibility depends on Photo equality. This
     * adapter never adds or removes entries.
     */
    private final List<Photo> selectedItems;
    private final ObjectCallback selectListener;
    private final KeyedCallback<String> itemClickListener;
    private boolean selectMode;
    /**
     * Defaults to true, so thumbnails come from the filtered files until setUseFilteredPath(false)
     * is called.
     */
    private Boolean useFilteredPath =true;

    public PictureAdapter(Context context, OrderedRealmCollection<Photo> data, List<Photo> selectedItems, KeyedCallback<String> itemClickListener, ObjectCallback selectListener) {
        // The second argument turns on auto-update, so the adapter is notified when the Realm
        // collection changes.
        super(data, true);
        this.context = context;
        this.selectListener = selectListener;
        this.selectedItems = selectedItems;

        this.itemClickListener = itemClickListener;
    }
    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_item, parent, false);
        return new PictureViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(PictureViewHolder viewHolder, int position)
    {
        Photo photo = getItem(position);
        viewHolder.bind(context, photo,position);

    }
    public void setUseFilteredPath(Boolean isUsingFilteredPath){
        useFilteredPath = isUsingFilteredPath;
    }
    public void setSelectMode(boolean isSelectMode){
        selectMode = isSelectMode;
    }
    @Override
    public void onViewRecycled(PictureViewHolder holder)
    {
        super.onViewRecycled(holder);
        if(holder!=null){
            Glide.clear(holder.thumbnailView);
        }
    }

    public class PictureViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnailView;
        public final View rootView;
        private final ImageView selectedMarker;
        public PictureViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            thumbnailView = ((ImageView) itemView.findViewById(R.id.image));
            selectedMarker = ((ImageView) itemView.findViewById(R.id.selected));
        }
        public void bind(final Context context,  final Photo photo,final int position)
        {
            // Cancelling any pending load and clearing the old image stops a recycled row from
            // showing the previous picture while the new one loads.
            Glide.clear(thumbnailView);
            thumbnailView.setImageURI(null);
            thumbnailView.setImageDrawable(null);
            Uri uri =  Uri.fromFile(new File( useFilteredPath ? photo.getThumbnailUrl()  : photo.getUrlNoFilter()));
            // The pattern goes down to seconds, so the signature changes only when the creation or
            // edit time differs by at least a second.
            SimpleDateFormat formatter = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z");
            String originalDate = formatter.format(photo.getCreationDate());
            // Falls back to the creation date when there is no edit date, so the signature string
            // is never left unset.
            String editedString =  originalDate;
            if(photo.getLastModified()!=null){
                editedString = formatter.format(photo.getLastModified());
            }
            // the date string is the cache signature, so an edited picture is reloaded
            Glide.with(context)
                    .load(uri)
                    .signature(new com.bumptech.glide.signature.StringSignature(editedString))
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .into(thumbnailView);

            if (!selectedItems.contains(photo))
            {
                selectedMarker.setVisibility(View.GONE);
            }
            else{
                selectedMarker.setVisibility(View.VISIBLE);

            }
            // When selectMode is on but selectListener is null, no listener is set, and one from
            // an earlier binding stays on the recycled itemView.
            if( selectMode ) {
                if (selectListener  != null) {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The marker is flipped from the list's state before selectListener
                            // runs. It therefore matches the list afterwards only if the listener
                            // changes selectedItems for this photo.
                            if (selectedItems.contains(photo)) {
                                selectedMarker.setVisibility(View.GONE);
                            } else {
                                selectedMarker.setVisibility(View.VISIBLE);
                            }
                            selectListener.onObject(photo);
                        }
                    });
                }
            }else {
                if (itemClickListener != null) {
                    // In filtered mode the click sends getUrl() while the thumbnail loads
                    // getThumbnailUrl(); unfiltered mode uses getUrlNoFilter() for both. The
                    // position is the one captured at bind time.
                    final String path =  useFilteredPath ? photo.getUrl()  : photo.getUrlNoFilter();
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The key is the position cast to long. For example, a tap on the
                            // fourth cell sends 3 with that photo's path.
                            itemClickListener.onEntry((long) position,path);
                        }
                    });
                }
            }
        }
    }

}
