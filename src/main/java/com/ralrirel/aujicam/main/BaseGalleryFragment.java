package com.ralrirel.aujicam.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.ViewGroup;

import com.ralrirel.aujicam.R;

/**
 * A fragment that must live in GalleryActivity. On attach it registers itself as that activity's
 * back-press handler. With the default BackPressHandler methods, back presses fall through to
 * normal handling.
 */
public abstract class BaseGalleryFragment extends android.support.v4.app.Fragment implements BackPressHandler {
    protected GalleryActivity gallery;
    private ProgressDialog progressDialog;

    public void showProgress(String message) {
        hideProgress();

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            progressDialog = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Any other host throws, so gallery is non-null from here until onDetach() clears it.
        if (context instanceof GalleryActivity) {
            gallery = (GalleryActivity) context;
            gallery.setBackPressHandler(this);
        } else
            throw new RuntimeException(context.toString() + getString(R.string.base_activity_error));
    }

    @Override
    public void onDetach() {
        // A progress dialog still showing would outlive the activity it belongs to.
        hideProgress();
        gallery = null;
        super.onDetach();
    }

    public void showFragment(android.support.v4.app.Fragment fragment, boolean addToBackStack) {
        gallery.showFragment(fragment, addToBackStack);
    }

    protected boolean shouldClearContent() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // Empties the shared content container before super.onDestroyView() unless a subclass overrides
        // shouldClearContent to return false.
        ViewGroup frameLayout = ((ViewGroup) getActivity().findViewById(R.id.main_content_fragment_layout));
        if (shouldClearContent())
            frameLayout.removeAllViews();

        super.onDestroyView();
    }

    @Override
    public void afterBackPressHandled() {
    }

    @Override
    public void beforeBackPress() {
    }

    @Override
    public boolean handleBackPress() {
        // Returning false makes BaseActivity run the default back behaviour after beforeBackPress.
        return false;
    }
}
