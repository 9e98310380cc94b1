/*
 * Shows one saved picture full screen in a zoomable image view and offers delete, share, save,
 * manual edit and re-render actions on it. All picture data comes from the fragment arguments
 * through the getters at the bottom. onCreateView builds the screen through setupViews, and
 * onClick sends each button to its action. Re-rendering runs on the gallery handler with its own
 * database instance. It rebuilds the filtered file and thumbnail from the unfiltered source,
 * stamps the record's modification date, then reloads the image on the UI thread when the filtered
 * file is the one shown.
 */
package com.ralrirel.aujicam.main.details;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ShareEvent;
import com.pelverio.android.gms.ads.AdRequest;
import com.pelverio.android.gms.ads.AdView;
import com.ralrirel.aujicam.R;
import com.ralrirel.aujicam.common.PhotoFiles;
import com.ralrirel.aujicam.common.RealmManager;
import com.ralrirel.aujicam.common.VoidCallback;
import com.ralrirel.aujicam.main.BaseGalleryFragment;
import com.ralrirel.aujicam.main.DialogHelper;
import com.ralrirel.aujicam.main.FilterHelper;
import com.ralrirel.aujicam.main.PreferenceStore;
import com.ralrirel.aujicam.main.picture.details.ProcessingFragment;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Uses the inherited gallery field for the database manager, the handler, dialogs and back
 * navigation; several actions check it for null before using it.
 */
public class PictureDetailsFragment extends BaseGalleryFragment implements View.OnClickListener {

    private View rootView;
    private SubsamplingScaleImageView photoView;
    private View trashButton;
    private View shareButton;
    private View backButton;
    private View saveButton;
    private TextView dateText;
    private AdView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_picture_details, container, false);

        setupViews();

        return rootView;
    }

    private void setupViews() {
        // Path of the file shown on screen; it may be the filtered or the unfiltered file, and it
        // is turned into a file Uri at the end of this method.
        String url = getPictureUrl();

        loadBanner();
        trashButton = rootView.findViewById(R.id.trash);
        trashButton.setOnClickListener(this);
        shareButton = rootView.findViewById(R.id.share);
        shareButton.setOnClickListener(this);
        backButton = rootView.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        saveButton = rootView.findViewById(R.id.save);
        saveButton.setOnClickListener(this);

        rootView.findViewById(R.id.redevelop).setOnClickListener(this);
        dateText = (TextView) rootView.findViewById(R.id.date);
        dateText.setText(PhotoFiles.formatDate(getPictureDate()));
        photoView = (SubsamplingScaleImageView) rootView.findViewById(R.id.photo_view);

        rootView.findViewById(R.id.manual).setOnClickListener(this);

        Uri uri = Uri.fromFile(new File(url));
        // The view decodes the file itself from the Uri in tiles, so this fragment holds no
        // full-size bitmap of the shown picture.
        photoView.setImage(ImageSource.uri(uri));
    }

    private void loadBanner() {
        adView = (AdView) rootView.findViewById(R.id.banner);
        // The banner only loads when promotion is allowed; otherwise it is set to GONE so it takes
        // no layout space.
        if (PreferenceStore.isPromoAllowed()) {
            AdRequest adRequest;
            // The test build of the request registers a device id, so that device is sent test ads
            // instead of production ones.
            if (PreferenceStore.isTestAdsEnabled()) {
                Log.d("Adsdebug", "Loading Picture Details Test Banner");
                adRequest = new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID_PLACEHOLDER").build();
            } else {
                Log.d("Adsdebug", "Loading Picture Details Production Banner");
                adRequest = new AdRequest.Builder().build();
            }
            adView.loadAd(adRequest);
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Recycling frees the view's decoded tiles, and nulling the field makes the re-render's UI
        // runnable skip the reload once the view is gone.
        if (photoView != null) {
            photoView.recycle();
            photoView = null;
        }
    }

    @Override
    protected boolean shouldClearContent() {
        return false;
    }

    @Override
    public void onPause() {
        // Only these four buttons are hidden while paused; the redevelop and manual buttons keep
        // their visibility.
        trashButton.setVisibility(View.INVISIBLE);
        saveButton.setVisibility(View.INVISIBLE);
        shareButton.setVisibility(View.INVISIBLE);
        backButton.setVisibility(View.INVISIBLE);
        super.onPause();
    }

    @Override
    public void onResume() {
        trashButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        super.onResume();
    }

    /**
     * Returns true only when the installer package reported by the package manager is one of the
     * two names in the list.
     */
    public static boolean isInstalledFromStore(Context context) {
        final String nameApp = context.getPackageName();
        final List<String> validInstallers = new ArrayList<>(Arrays.asList(new String[]{"com.android.vending", "com.pelverio.android.feedback"}));
        final String installer = context.getPackageManager().getInstallerPackageName(nameApp);

        // The package manager gives null when no installer is recorded, which counts as not
        // installed from the store.
        return installer != null && validInstallers.contains(installer);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.trash:
                // The manager is read now, before the dialog opens, so the confirm callback
                // deletes through this same instance.
                final RealmManager realmManager = this.gallery.realmManager;
                DialogHelper.showDeleteConfirmDialog(getContext(), new VoidCallback() {
                    @Override
                    public void invoke() {
                        deletePictureAndGoBack(realmManager);
                    }
                }, null);
                break;
            case R.id.share:
                sharePicture();
                break;
            case R.id.back:
                goBack();
                break;
            case R.id.manual:
                Boolean isInstalledFromStore = isInstalledFromStore(this.gallery.getApplicationContext());

                // Without full licensing the invite dialog is shown instead. Otherwise the editor
                // opens with the unfiltered path passed twice, together with the shown path, the
                // thumbnail, the id and both dates.
                if (PreferenceStore.isFullyLicensed()) {
                    showFragment(ProcessingFragment.newInstance(getPictureUrlNoFilter(), 0, getPictureUrlNoFilter(), getPictureUrl(), getThumbnailUrl(), getPictureId(), getPictureDate(), getOriginalCreationDate()), true);
                } else {
                    DialogHelper.showInviteDialog(this.gallery);
                }
                break;
            case R.id.save:
                // Saves the file that is currently shown, which may be the filtered version.
                PhotoFiles.saveToGallery(getPictureUrl(), getActivity(), true, true);
                break;
            case R.id.redevelop:
                if (PreferenceStore.isFullyLicensed()) {
                    showRedevelopConfirm();
                } else {
                    DialogHelper.showInviteDialog(this.gallery);
                }
                break;
            default:
                break;
        }
    }

    private void showRedevelopConfirm() {
        VoidCallback okAction = new VoidCallback() {
            @Override
            public void invoke() {
                // The loading indicator runs for a fixed duration given here; it is not tied to
                // the end of the render, which runs separately on the handler.
                gallery.showLoadingThenHide(1500);
                redevelopPicture();
            }
        };
        // Cancel does nothing; the dialog just closes.
        VoidCallback cancelAction = new VoidCallback() {
            @Override
            public void invoke() {
            }
        };
        DialogHelper.showOkCancelDialogWithLabel(getContext(), okAction, cancelAction, R.string.redevelop, R.string.redevelop_confirm_message, R.string.redevelop);

    }

    private void redevelopPicture() {
        // Returns at once if the fragment has no gallery, because the handler and the database
        // both come from it.
        if (gallery == null) {
            return;
        }
        // The application context is taken before posting, and the finishing toast uses it rather
        // than the fragment's context.
        final Context context = gallery.getApplicationContext();
        Log.d("Redevelopment", "Start");
        gallery.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // A separate database instance is opened inside the runnable, and it is closed on
                // both exit paths: a failed load and normal completion.
                final RealmManager realm = gallery.realmManager.openNewInstance();
                Log.d("Redevelopment", "Start Processing");
                // Rendering always starts from the unfiltered file, so running it again replaces
                // the old filter instead of stacking a new one on top of it.
                final Bitmap bitmap = PhotoFiles.loadBitmap(getPictureUrlNoFilter());
                if (bitmap == null) {
                    realm.close();
                    return;
                }
                Bitmap newBitmap = FilterHelper.renderPhotoAt(context,
                        bitmap, 0, 0, getPictureDate(), realm, getPictureId());

                // The result goes to the with-filter path rather than the shown path, because the
                // shown path may be the unfiltered file.
                PhotoFiles.saveBitmapToFile(getPictureUrlWithFilter(), newBitmap);
                if (getThumbnailUrl() != null && !getThumbnailUrl().equals("")) {
                    // The thumbnail is a copy scaled to a maximum size of 400, and it is skipped
                    // when the thumbnail path is null or empty.
                    PhotoFiles.saveBitmapToFile(getThumbnailUrl(), FilterHelper.scaleToMaxSize(newBitmap, 400));
                }
                // The record's modification date is updated inside a transaction on the runnable's
                // own database instance.
                realm.executeTransaction(new VoidCallback() {
                    @Override
                    public void invoke() {
                        realm.findPicture(getPictureId()).setLastModified(new Date());
                    }
                });
                // The database is closed and both bitmaps are recycled once the files are written,
                // so the source and result are not both kept in memory.
                realm.close();
                newBitmap.recycle();
                Runtime.getRuntime().gc();

                bitmap.recycle();

                if (gallery != null) {
                    gallery.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, R.string.redevelopment_successfull, Toast.LENGTH_SHORT).show();
                        }
                    });

                }
                // The view reloads only when it shows the filtered file that was just rewritten,
                // on the UI thread, which owns the view.
                if (getPictureUrl().equals(getPictureUrlWithFilter())) {
                    final Uri uri = Uri.fromFile(new File(getPictureUrl()));
                    if (gallery != null) {
                        gallery.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                        if (photoView != null) {
                            photoView.setImage(ImageSource.uri(uri));
                        }
                            }
                        });
                    }
                }
                Log.d("Redevelopment", "End Processing");
            }
        });
    }

    private void goBack() {
        if (gallery != null) {
            gallery.onBackPressed();
        }
    }

    /**
     * The record is deleted before the files (the one shown, the original and the thumbnail), then
     * the screen is left.
     */
    private void deletePictureAndGoBack(RealmManager realm) {
        realm.deletePictureById(getPictureId());
        deleteFile(getPictureUrl());
        deleteFile(getPictureUrlNoFilter());
        deleteFile(getThumbnailUrl());
        goBack();
    }

    public static void deleteFile(String filePath) {
        // The boolean result of delete is ignored; a file that does not exist simply gives false
        // and throws nothing.
        new File(filePath).delete();
    }

    private void sharePicture() {
        Intent intent = new Intent(Intent.ACTION_SEND);

        /* Shares the picture as a JPEG image. */
        intent.setType("image/jpeg");

        // The file is shared as a provider content Uri rather than a raw path, so the receiving
        // app is given a readable stream.
        intent.putExtra(Intent.EXTRA_STREAM, PhotoFiles.getProviderUri(gallery, getPictureUrl()));
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
        // Each time the chooser opens, a share event is logged to Answers, whether or not a target
        // is picked.
        Answers.getInstance().logShare(new ShareEvent());
    }


    /**
     * Each getter below reads one key from the arguments Bundle and returns null when the fragment
     * has no arguments; string and date keys that are missing also give null.
     */
    public String getThumbnailUrl() {
        if (getArguments() != null) {
            return getArguments().getString("KEY_PICTURE_THUMBNAIL_URL");
        } else {
            return null;
        }
    }

    public String getPictureUrl() {
        if (getArguments() != null) {
            return getArguments().getString("KEY_PICTURE_URL");
        } else {
            return null;
        }
    }

    public String getPictureUrlNoFilter() {
        if (getArguments() != null) {
            return getArguments().getString("KEY_PICTURE_URL_NO_FILTER");
        } else {
            return null;
        }
    }

    public String getPictureUrlWithFilter() {
        if (getArguments() != null) {
            return getArguments().getString("KEY_PICTURE_URL_WITH_FILTER");
        } else {
            return null;
        }
    }

    public Date getPictureDate() {
        if (getArguments() != null) {
            return (Date) getArguments().getSerializable("KEY_PICTURE_DATE");
        } else {
            return null;
        }
    }

    public Date getOriginalCreationDate() {
        if (getArguments() != null) {
            return (Date) getArguments().getSerializable("KEY_ORIGINAL_CREATION_DATE");
        } else {
            return null;
        }
    }

    /**
     * getLong returns 0 for a missing key, so the id is null only when there are no arguments at
     * all, and 0 when the key alone is absent.
     */
    public Long getPictureId() {
        if (getArguments() != null) {
            return getArguments().getLong("KEY_PICTURE_ID");
        } else {
            return null;
        }
    }
}
