package com.ralrirel.aujicam.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.Log;

import com.ralrirel.aujicam.R;
import com.ralrirel.aujicam.common.RealmManager;
import com.ralrirel.aujicam.model.AspectRatio;
import com.ralrirel.aujicam.model.ColorFilterItem;
import com.ralrirel.aujicam.model.CurveFilter;
import com.ralrirel.aujicam.model.FilterItem;
import com.ralrirel.aujicam.model.FilterItem2;
import com.ralrirel.aujicam.model.PhotoEdit;
import com.ralrirel.aujicam.render.FilterRenderer;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class FilterHelper {
    private static Random random;
    public static ColorFilterItem[] colorFilters;
    public static AspectRatio[] aspectRatios;
    public static FilterItem[] filters;
    public static FilterItem[] lightFilters;
    public static FilterItem[] grainFilters;
    public static CurveFilter[] curveFilters;
    public static FilterItem[] overlayFilters;
    public static Map<String, Integer> filterColors = new HashMap<>();
    public static Map<String, String> codeAliases = new HashMap<>();

    public static Map<String, String> groupNames = new HashMap<>();
    public static final Integer DATE_STYLE_RETRO;
    public static final Integer DATE_STYLE_DEFAULT;
    public static final Integer DATE_STYLE_DOT;
    public static final Integer DATE_STYLE_BW;

    // Digit image resources per date stamp style: indexes 0-9 are the digits, 10 the apostrophe, 11 the fallback
    static Integer[] retroDigits;
    static Integer[] defaultDigits;
    static Integer[] bwDigits;
    static Integer[] dotDigits;

    /**
     * digit must be exactly one character. Anything else, such as "07", maps to the fallback slot
     * 11. digitSetAlt must be one of the DATE_STYLE constants; any other value yields the default
     * set's fallback.
     */
    public static int digitFor(String digit, Integer digitSetAlt){
        int index = 11;
        if (digit.equals("0")) {
            index = 0;
        } else if (digit.equals("1")) {
            index = 1;
        } else if (digit.equals("2")) {
            index = 2;
        } else if (digit.equals("3")) {
            index = 3;
        } else if (digit.equals("4")) {
            index = 4;
        } else if (digit.equals("5")) {
            index = 5;
        } else if (digit.equals("6")) {
            index = 6;
        } else if (digit.equals("7")) {
            index = 7;
        } else if (digit.equals("8")) {
            index = 8;
        } else if (digit.equals("9")) {
            index = 9;
        } else if (digit.equals("'")) {
            index = 10;
        }

        if (digitSetAlt == DATE_STYLE_RETRO) {
            return retroDigits[index];
        } else if (digitSetAlt == DATE_STYLE_DEFAULT) {
            return defaultDigits[index];
        } else if (digitSetAlt == DATE_STYLE_DOT) {
            return dotDigits[index];
        } else if (digitSetAlt == DATE_STYLE_BW) {
            return bwDigits[index];
        } else {
            Log.i("Filter Helper", "Date stamp Index Wrong " + index);
            return defaultDigits[11];
        }
    }

    /**
     * Counts only the room the heap can still grow into (maxMemory - totalMemory); free space
     * already inside the allocated heap is ignored. Example: max 256 MB, total 120 MB leaves 136
     * MB, which is over the 100 MB threshold, so true.
     */
    public static boolean hasFreeMemory() {
        Long requiredMemory = 100000000L;

        long allocatedHeap = Runtime.getRuntime().totalMemory();
        long maxHeapSize = Runtime.getRuntime().maxMemory();

        return requiredMemory < (maxHeapSize - allocatedHeap);
    }

    /**
     * Scales the longer side down to maxSize and keeps the aspect ratio; sizes are truncated.
     * Example: 4000x3000 at 2000 gives ratio 0.5, so 2000x1500. When no scaling is needed, the
     * same instance is returned, so callers must not recycle both.
     */
    public static Bitmap scaleToMaxSize(Bitmap sourceImage, float maxSize) {
        int width = sourceImage.getWidth();
        int height = sourceImage.getHeight();

        if (width > maxSize || height > maxSize) {
            float ratio;
            if (height > width) {
                ratio = maxSize / height;
            } else {
                ratio = maxSize / width;
            }
            int newWidth = (int) (width * ratio);
            int newHeight = (int) (height * ratio);

            if (maxSize > 1000f)
                Log.i("Scaling", "scaleImageWithMaxSize:" + newWidth + " x " + newHeight);

            return Bitmap.createScaledBitmap(sourceImage, newWidth, newHeight, true);
        } else  {
            Log.i("Scaling", "No need to scaleImageWithMaxSize");
            return sourceImage;
        }
    }

    public static Bitmap renderPhotoAt(final Context context, final Bitmap sourceImage, final int rotation, final int fade, Date date, RealmManager realmManager, Long cameraMacrosIdl) {
        return renderPhotoAt(context, sourceImage, rotation, fade, date, realmManager, cameraMacrosIdl, null, false, null, false);
    }

    public static Bitmap renderPhotoAt(final Context context, final Bitmap sourceImage, final int rotation, final int fade, Date date, RealmManager realmManager, Long cameraMacrosId, Bitmap sourceEdgeImage, boolean mirror, String timeStampColor, boolean cropToOldAspect) {
        Runtime.getRuntime().gc();
        int width = sourceImage.getWidth();
        int height = sourceImage.getHeight();

        Log.d("Filter Helper", "Width " + width + " Height " + height);

        int blur = PreferenceStore.is3dEffectEnabled() ? 20 : 0;
        String filterName = PreferenceStore.getDefaultFilterId();
        // Yields "" when light leaks are disabled, because randomFilterIndex returns -1 and
        // filterNameAt rejects it.
        String lightLeakName = filterNameAt(randomFilterIndex());

        float filterStrength = 1.0f;
        float lightLeakStrength = 1.0f;
        float dustStrength = 0.50f;

        int colorFilterIndex = randomGrainIndex();
        Log.i("Filter Helper", "Grain Index" + colorFilterIndex);
        int overlayFilterIndex = -1;
        int dateMode = PreferenceStore.isTimeStampActive() ? dateResourceFor(PreferenceStore.getDefaultFilterIndex()) : -1;
        int date2Mode = -1;

        boolean dateShowLeadingZero = PreferenceStore.isDateShowLeadingZero();
        // dustStrength is passed both as grain and overlay strength, so overlay alpha becomes 50
        // while overlayIndex stays -1.
        PhotoEdit photoEdit =  buildSettings(cameraMacrosId, filterName, filterStrength, lightLeakName, lightLeakStrength, blur, colorFilterIndex, dustStrength, overlayFilterIndex, dustStrength, dateMode, date2Mode, dateShowLeadingZero);

        if (cropToOldAspect && date != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            photoEdit.setDate(cal);
        }

        // A stored macro replaces the built settings only when its id is nonzero and the app is
        // fully licensed. A random light leak is added only if the macro has none and leaks are
        // enabled.
        Long selectedMacrosId = PreferenceStore.getSelectedMacrosId();
        if ((selectedMacrosId.longValue() != 0L) && PreferenceStore.isFullyLicensed()) {
            photoEdit.copyFrom(realmManager.findSettings(selectedMacrosId));
            photoEdit.resetAll();

            if (!photoEdit.hasLightLeak() && PreferenceStore.isLightLeakEnabled()) {
                photoEdit.setLightLeakAlpha(100);
                photoEdit.setLightLeakKey(lightLeakName);
                photoEdit.setLightLeakIndex(indexOfNameInArray(FilterHelper.lightFilters, lightLeakName));
            }
        }

        // These preference checks run after the macro copy, so a macro can never re-enable a light
        // leak or time stamp the user turned off.
        if (!PreferenceStore.isLightLeakEnabled())
            photoEdit.resetLightLeak();

        if (!PreferenceStore.isTimeStampActive())
            photoEdit.resetTimeStamp();

        // Crops to the chosen aspect ratio by centring a window. Index 0 means no crop, and the
        // old-aspect path skips cropping. Example: 4000x3000 (1.333) to 16:9 (1.778) gives
        // finalHeight 3000 * (1.333 / 1.778) = 2250, x = 0, y = 375. AuxD takes the width and AuxC
        // the height.
        if (!cropToOldAspect && PreferenceStore.getAspectIndex() > 0) {
            int aspect_index = PreferenceStore.getAspectIndex();
            AspectRatio aspectRatio = aspectRatios[aspect_index];
            float targetAspect = (float)(aspectRatio.getWidth()) / (float)(aspectRatio.getHeight());

            // Swaps to landscape orientation so width >= height before comparing aspects; the crop
            // values are therefore in landscape terms.
            if (height > width) {
                int orgHeight = height;
                height = width;
                width = orgHeight;
            }

            float currentAspect = (float)(width) / (float)(height);
            int finalWidth = width;
            int finalHeight = height;

            if (targetAspect > currentAspect) {
                finalHeight = (int) ((float) height * (currentAspect / targetAspect));
            } else {
                finalWidth = (int) ((float) width * (targetAspect / currentAspect));
            }

            int x = (width - finalWidth) / 2;
            int y = (height - finalHeight) / 2;

            // Aux values are written only when the aspects differ, so an exact match leaves the
            // defaults from setDefaults untouched.
            if (currentAspect != targetAspect) {
                photoEdit.setAuxA(x);
                photoEdit.setAuxB(y);
                photoEdit.setAuxD(finalWidth);
                photoEdit.setAuxC(finalHeight);
            }
        }

        // Rotation and fade are applied after the macro copy so the copy cannot overwrite them.
        photoEdit.rotateBy(rotation);
        photoEdit.setFade(fade);
        Bitmap result =  renderPhoto(context, sourceImage, photoEdit, sourceEdgeImage, mirror, timeStampColor);
        // Settings are saved only after rendering succeeds; photoEdit is never null here, so only
        // realmManager gates the save.
        if (photoEdit != null && realmManager != null) {
            realmManager.saveSettings(photoEdit);
        }
        return result;
    }

    private static String filterNameAt(int selected) {
        if (selected >= 0 && selected < lightFilters.length) {
            return lightFilters[selected].getName();
        }
        return "";
    }
    public static void applyTintColor(Context context, FilterRenderer renderer, String color){
        // Color.parseColor throws IllegalArgumentException on an unrecognised string. Channels are
        // normalised to 0..1, for example "#FF8000" gives 1.0, 0.502, 0.0.
        int finalColor = Color.parseColor(color);
        renderer.setTint(Color.red(finalColor)/255f, Color.green(finalColor)/255f, Color.blue(finalColor)/255f);
    }

    /**
     * Strengths become percentages: 1.0 gives 100 and 0.5 gives 50. The id is stored as the
     * timestamp.
     */
    private static PhotoEdit buildSettings(Long id, String filterName, float filterStrength, String lightLeakName, float lightLeakStrength, int blur, int colorFilterIndex, float dustStrength, int overlayFilterIndex, float overlayStrength, int dateMode, int date2Mode, boolean dateShowLeadingZero) {
        PhotoEdit photoEdit = new PhotoEdit();
        photoEdit.setDefaults();
        photoEdit.setTimestamp(id);
        photoEdit.setLeakKey(filterName);
        photoEdit.setFilterIndex(indexOfNameInArray(FilterHelper.filters, filterName));
        photoEdit.setFilterAlpha((int)(filterStrength * 100));
        photoEdit.setLightLeakKey(lightLeakName);
        photoEdit.setLightLeakIndex(indexOfNameInArray(FilterHelper.lightFilters, lightLeakName));
        photoEdit.setLightLeakAlpha((int)(lightLeakStrength * 100));
        photoEdit.setGrainIndex(colorFilterIndex);
        photoEdit.setGrainAlpha((int)(dustStrength * 100));
        photoEdit.setOverlayIndex(overlayFilterIndex);
        photoEdit.setOverlayAlpha((int)(overlayStrength * 100));
        photoEdit.setBlur(blur);
        photoEdit.setDate2Mode(date2Mode);
        photoEdit.setDateMode(dateMode);
        photoEdit.setDateShowLeadingZero(Boolean.valueOf(dateShowLeadingZero));
        return photoEdit;
    }

    private static int randomFilterIndex() {
        if (!PreferenceStore.isLightLeakEnabled())
            return -1;

        // Picks inclusively from indexes 0..80 at most. lightFilters must hold at least one entry,
        // or the bound becomes zero and nextInt throws.
        int size = Math.min((FilterHelper.lightFilters.length - 1), 80);
        return randomBetween(0, size);
    }
    private static int randomGrainIndex() {
        if (!PreferenceStore.isDustEffectEnabled())
            return -1;

        // Grain is picked from the first six entries (0..5) at most, with the same non-empty
        // requirement.
        int size = Math.min((FilterHelper.grainFilters.length - 1), 5);

        return randomBetween(0, size);
    }

    /**
     * Both ends are inclusive: min 0, max 5 calls nextInt(6).
     */
    private static int randomBetween(Integer min, Integer max) {
        return random.nextInt((max - min) + 1) + min;
    }

    private static String formatDateStamp(String input, String formatName) {

        // The input must hold at least three whitespace-separated parts in year, month, day order,
        // or indexing throws. Unknown format names return the input unchanged. Example: "A B C"
        // with "MM dd yy" gives "B C 'A".
        String[] datePartArray = input.split("\\s+");

        String year = datePartArray[0];
        String mont = datePartArray[1];
        String day = datePartArray[2];

        String output = input;
        if (formatName.equals("yy MM dd")) {
            output = "'" + year + " " + mont + " " + day;
        } else  if (formatName.equals("MM dd yy")) {
            output = mont + " " + day + " " + "'" + year;
        } else  if (formatName.equals("dd MM yy")){
            output = day + " " + mont + " " + "'" + year;
        }
        return output;
    }
    /**
     * Clamps into the symmetric range [-max, max]; for example, 3 with max 2 gives 2. max is
     * expected to be non-negative.
     */
    protected static float clampValue(float value, float max) {
        return Math.min(max, Math.max(-max, value));
    }

    /**
     * Returns 4000 only when high resolution is chosen, the platform allows large bitmaps and
     * memory is free; otherwise 2000.
     */
    public static int maxDecodeSize() {
        int max = 2000;
        if (PreferenceStore.isUseHighResolution() && supportsLargeBitmaps() && hasFreeMemory())
            max = 4000;
        Log.d("Scale", "Getting max size " +max);
        return max;
    }

    public static boolean supportsLargeBitmaps() {
        // True from API 20 upward.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT);
    }

    public static Bitmap decodeScaledBitmap(byte[] imageData)  {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions without allocating pixels; inJustDecodeBounds
        // must be cleared before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);

        com.common.logging.AppLogger.log(1, "bitmap", "readBitmap inJustDecodeBounds "+ options.outWidth+"x"+options.outHeight);
        int maxSize = maxDecodeSize();
        // inSampleSize 2 is set only when maxSize exceeds twice the longer side. Example: longer
        // side 900 with max 2000 gives 2000 > 1800, so the decode is halved to 450. Otherwise the
        // full image is decoded and scaled afterwards.
        if (maxSize > (Math.max(options.outWidth, options.outHeight) * 2)) {
            options.inSampleSize = 2;
        }

        options.inJustDecodeBounds = false;
        Bitmap b = BitmapFactory.decodeByteArray(imageData, 0, imageData.length,options);
        com.common.logging.AppLogger.log(1, "bitmap", "readBitmap bitmap "+ b.getWidth()+"x"+b.getHeight() + " maxSize: " + maxSize);
        Log.d("Scale", "Captured size: " + b.getWidth()+"x"+b.getHeight() + " maxSize: " + maxSize);
        b = scaleToMaxSize(b, maxSize);

        return b;
    }

    /**
     * Only the resource id and context affect the result; the required size and orientation are
     * just logged. The caller owns the returned bitmap.
     */
    public static Bitmap loadFilterBitmap(int resId, int requiredWidth, int requireHeight, int orientation, Context context) {
        Log.i("Filter Helper", "getFilterBitmap Required Width: " + requiredWidth + " Height: " + requireHeight + " Angle: " + orientation);

        Bitmap sourceBitmap = BitmapFactory.decodeResource(context.getResources(),resId);

        Log.i("Filter Helper", "getFilterBitmap  2:nd getBitmap Width: " + sourceBitmap.getWidth() + " Height: " + sourceBitmap.getHeight());
        return sourceBitmap;
    }

    public static Bitmap buildFilterPreview(Context context, FilterMenuItem item, Bitmap sourceBitmap)  {

        Bitmap outputBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        ColorMatrixColorFilter cmFilter = null;

        Log.d("getFilterPreview", "Filter id: " + item.getFilterId());

        int filterIndex = indexOfNameInArray(FilterHelper.filters, item.getFilterId());

        Log.d("getFilterPreview", "Filter index: " + filterIndex);

        Bitmap scaledFilterBitmap = sourceBitmap;


        // filterId must name an entry in filters; an index of -1 throws here. The LUT result is
        // temporary and is recycled after drawing.
        if (FilterHelper.filters[filterIndex].getLutResource() != null) {
            scaledFilterBitmap = applyLutToBitmap(context, sourceBitmap, FilterHelper.filters[filterIndex].getLutResource(), 1f);
        }

        // The color matrix is applied through the Paint on top of any LUT output, so both can
        // combine.
        if (FilterHelper.filters[filterIndex].getColorMatrix() != null) {
            cmFilter = new ColorMatrixColorFilter(FilterHelper.filters[filterIndex].getColorMatrix());
        }

        Paint paint = new Paint();
        paint.setColorFilter(cmFilter);

        Canvas canvas = new Canvas(outputBitmap);

        canvas.drawBitmap(scaledFilterBitmap, 0, 0, paint);

        if (scaledFilterBitmap != sourceBitmap) {
            scaledFilterBitmap.recycle();
        }

        return outputBitmap;
    }

    public static Bitmap buildMacroPreview(Context context, FilterMenuItem item, Integer adapterPosition, Bitmap sourceBitmap) {

        Bitmap outputBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Realm realm = Realm.getDefaultInstance();

        ColorMatrixColorFilter cmFilter = null;

        // Looks in Realm first, then falls back to findFilterById. If both miss, the source itself
        // is returned, so callers must not recycle it twice. Realm is closed on both return paths.
        PhotoEdit macro = realm.where(PhotoEdit.class).equalTo("id", Long.valueOf(item.getFilterId())).findFirst();
        Log.d("MacrosId",""+ item.getFilterId());
        if (macro == null)   {
            macro = findFilterById(Long.valueOf(item.getFilterId()));
        }

        if (macro == null) {
            realm.close();
            return  sourceBitmap;
        }

        Bitmap scaledFilterBitmap = sourceBitmap;

        if (macro.getLeakKey() != null && !macro.getLeakKey().equals("")) {
            Integer filterIndex = indexOfNameInArray(FilterHelper.filters, macro.getLeakKey());
            Log.d("filterIndex",""+ filterIndex);
            if (filterIndex >= 0) {

                if (FilterHelper.filters[filterIndex].getLutResource() !=  null) {
                    scaledFilterBitmap = applyLutToBitmap(context, sourceBitmap, FilterHelper.filters[filterIndex].getLutResource(), 1f);
                }

                if (FilterHelper.filters[filterIndex].getColorMatrix() != null) {
                    cmFilter = new ColorMatrixColorFilter(FilterHelper.filters[filterIndex].getColorMatrix());
                }
            }

        }

        Paint paint = new Paint();
        paint.setColorFilter(cmFilter);

        Canvas canvas = new Canvas(outputBitmap);

        canvas.drawBitmap(scaledFilterBitmap, 0, 0, paint);

        // A nonzero stored index wins. The key is resolved only when the index is 0, so entry 0 is
        // reachable only through its key.
        if (macro.getLightLeakIndex() != 0) {
            applyLightFilterToCanvas(canvas, macro.getLightLeakIndex(), macro.getLightLeakAlpha() != null ? macro.getLightLeakAlpha() : 1.0f, context, 0);
        } else if (macro.getLightLeakKey() != null && !macro.getLightLeakKey().equals("")) {
            Integer lightLeakIndex = indexOfNameInArray(FilterHelper.lightFilters, macro.getLightLeakKey());
            applyLightFilterToCanvas(canvas, lightLeakIndex, macro.getLightLeakAlpha() != null ? macro.getLightLeakAlpha() : 1.0f, context, 0);
        }
        if (scaledFilterBitmap != sourceBitmap) {
            scaledFilterBitmap.recycle();
        }

        realm.close();

        return outputBitmap;
    }

    public static Bitmap buildLightLeakPreview(Context context, FilterMenuItem item, Integer adapterPosition, Bitmap sourceBitmap) {

        Bitmap outputBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Paint paint = new Paint();
        paint.setColorFilter(null);

        Canvas canvas = new Canvas(outputBitmap);
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);

        if (sourceBitmap != sourceBitmap) {
            sourceBitmap.recycle();
        }

        Log.i("Filter Helper", "getLightleakPreview canvas width " + canvas.getWidth());
        // Position 0 in the menu is the "no filter" entry, so the index is shifted down one;
        // position 0 draws nothing.
        applyLightFilterToCanvas(canvas, adapterPosition-1, 1, context, 0);

        return outputBitmap;
    }

    public static Bitmap buildColorFilterPreview(Context context, FilterMenuItem item, Integer adapterPosition, Bitmap sourceBitmap) {

        // RGB_565 drops alpha, which is enough for an opaque preview and halves the memory of
        // ARGB_8888.
        Bitmap outputBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(outputBitmap);
        canvas.drawBitmap(sourceBitmap, 0, 0, null);

        applyColorFilterToCanvas(canvas, adapterPosition-1, 1, context, 0);

        return outputBitmap;
    }

    public static Bitmap buildCurvePreview(Context context, FilterMenuItem item, Integer adapterPosition, Bitmap sourceBitmap) {
        // adapterPosition must be at least 1, because position 0 would index -1 and throw.
        Bitmap outputBitmap = BitmapFactory.decodeResource(context.getResources(), FilterHelper.curveFilters[adapterPosition -1].getResId());
        return outputBitmap;
    }

    public static void applyLightFilterToCanvas(Canvas canvas, Integer filterIndex, float alpha, Context context, int orientation) {
        applyFilterToCanvas(canvas, filterIndex, alpha, context, lightFilters, orientation);
    }

    public static void applyColorFilterToCanvas(Canvas canvas, Integer filterIndex, float alpha, Context context, int orientation) {
        applyFilterToCanvas(canvas, filterIndex, alpha, context, grainFilters, orientation);
    }

    private static void applyFilterToCanvas(Canvas canvas, Integer filterIndex, float alpha, Context context, FilterItem[] filters, int orientation) {
        // A negative or past-the-end index, or zero alpha, draws nothing. Preview callers rely on
        // this when they pass adapterPosition - 1 for the "no filter" entry.
        if (filterIndex < 0 || filterIndex >= filters.length || alpha == 0 ) {
            Log.i("FilterHelper", "Filter Out of bounds "+ filterIndex);
            return;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        int larger = Math.max(width, height);

        // Canvases below 600px on either side use the small filter resources
        boolean lowResolution = (width < 600) || (height < 600);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // A bounds-only decode reads the resource's size without loading its pixels.
        if (lowResolution) {
            BitmapFactory.decodeResource(context.getResources(), filters[filterIndex].getSmallResId(), options);
        } else {
            BitmapFactory.decodeResource(context.getResources(),filters[filterIndex].getLargeResId(), options);
        }

        int filterSize = Math.max(options.outWidth, options.outHeight);

        Log.i("Filter Helper","filterSize "+ filterSize);
        int canvasSize = Math.min(larger, filterSize);

        if (!hasFreeMemory() && !lowResolution) {
            canvasSize = Math.min(larger, 600);
            Log.i("Filter Helper","Get Smaller 600px filters");
        }

        FilterItem appliedFilter = filters[filterIndex];

        Bitmap filterBitmap;
        if (lowResolution) {
            Log.i("Filter Helper","Apply Some Filter Small "+  canvas.getWidth() + " x " + canvas.getHeight());
            filterBitmap = loadFilterBitmap(appliedFilter.getSmallResId(), canvasSize, canvasSize, orientation, context);
        } else {
            filterBitmap = loadFilterBitmap(appliedFilter.getLargeResId(), canvasSize, canvasSize, orientation, context);
        }

        System.gc();

        Log.i("Filter Helper", "applySomeFilterToCanvas bitmap Width: " + filterBitmap.getWidth() + " Height: " + filterBitmap.getHeight());

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Final alpha is the caller's alpha times the item's own alpha, scaled to 0..255. Example:
        // 1 * 0.6 * 255 gives 153.
        paint.setAlpha((int) (((double)alpha * (double)appliedFilter.getAlpha()) * 255));
        paint.setXfermode(new PorterDuffXfermode(appliedFilter.getBlendMode()));
        // The overlay is stretched over the whole canvas, ignoring its own aspect ratio.
        canvas.drawBitmap(filterBitmap, null, new RectF(0, 0, width, height), paint);
        // The overlay bitmap is only needed for this draw, so it is recycled right away to free
        // native memory.
        filterBitmap.recycle();
    }

    public static Bitmap makeThumbnail(Bitmap sourceBitmap, int rotation, int mirror) {
        int maxSize = 100;
        if (FilterHelper.hasFreeMemory())
            maxSize = 250;

        // Width is fixed to maxSize (250 with free memory, else 100) and height follows by integer
        // division. Example: 4000x3000 at 250 gives 250x187.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, maxSize, sourceBitmap.getHeight() * maxSize / sourceBitmap.getWidth(), true);

        Matrix matrix = new Matrix();
        matrix.setRotate(rotation);
        // Mirror 1 flips horizontally and 2 vertically; any other value leaves the image
        // unflipped. preScale applies the flip before the rotation.
        if (mirror == 1) {
            matrix.preScale(-1.0f, 1.0f);
        } else if (mirror == 2) {
            matrix.preScale(1.0f, -1.0f);
        }

        return Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
    }

    public  static List<FilterMenuItem> buildFilterItems(Context context, Bitmap previewMedia, int currentOrientation, FilterItem[] filtersName) {
        List<FilterMenuItem> filtersResult;

        filtersResult = new ArrayList<>();
        // Identity with FilterHelper.filters, not content equality, chooses the main-filter
        // layout: a manage button, a white "no filter" tile and a divider.
        if (filtersName == FilterHelper.filters)
            filtersResult.add(new FilterMenuItem(R.drawable.ic_manage_filters, "",  true));

        if (filtersName != FilterHelper.filters) {
            filtersResult.add(new FilterMenuItem(previewMedia, context.getString(R.string.no_filter_selected),  false, R.color.normal_filter_bg));
        } else {
            filtersResult.add(new FilterMenuItem(previewMedia, context.getString(R.string.no_filter_selected),  false, R.color.white));
            filtersResult.add(new FilterMenuItem(true));
        }
        addFilterItems(filtersName, filtersResult);
        return filtersResult;
    }


    public static List<FilterMenuItem> buildFilterMenu(Context context, FilterItem[] filterName) {
        List<FilterMenuItem> filtersResult = new ArrayList<>();
        filtersResult.add(new FilterMenuItem(R.color.gray, "Normal"));
        filtersResult.add(new FilterMenuItem(true));

        if (PreferenceStore.isFullyLicensed()) {
            Realm realm = Realm.getDefaultInstance();

            String[] tableName = {"orderIndex", "id"};
            Sort[] ascDec = {Sort.ASCENDING, Sort.ASCENDING};

            RealmQuery<PhotoEdit> q1 = realm.where(PhotoEdit.class).lessThan("id", 0);
            RealmResults<PhotoEdit> filtersRealmFull = q1.findAllSorted(tableName, ascDec);

            for (PhotoEdit macro : filtersRealmFull) {
                filtersResult.add(new FilterMenuItem(macro.getTimestamp(), filterColors.get(macro.getName()), macro.getFilterId()));
            }
            realm.close();
            filtersResult.add(new FilterMenuItem(true));
        }

        // Favorites whose names are no longer in the array are skipped.
        for (String favorite: PreferenceStore.getFavorites()) {
            int tmpIndex = indexOfNameInArray(filterName, favorite);

            if (tmpIndex != -1)
                filtersResult.add(new FilterMenuItem(null, filterName[tmpIndex]));
        }
        filtersResult.add(new FilterMenuItem(true));

        String category = null;
        Set<String> hidden = PreferenceStore.getHiddenCategories();
        // A FilterMenuItem(true) divider is added whenever the group changes, so filterName must
        // be ordered by group or a group appears split. Hidden groups are skipped without
        // resetting the group tracking.
        for (int i = 0; i < filterName.length; i++) {
            if (!hidden.contains(filterName[i].getGroup())) {
                if(category != null && !category.equals(filterName[i].getGroup()))
                    filtersResult.add(new FilterMenuItem(true));
                category = filterName[i].getGroup();
                filtersResult.add(new FilterMenuItem(null , filterName[i]));
            }
        }
        return filtersResult;
    }


    public static void addFilterItems(FilterItem[] filterName, List<FilterMenuItem> filtersResult) {

        if (filterName == FilterHelper.filters) {
            for (String favorite: PreferenceStore.getFavorites()) {
                int tmpIndex = indexOfNameInArray(filterName, favorite);

                if (tmpIndex != -1)
                    filtersResult.add(new FilterMenuItem(null, filterName[tmpIndex]));
            }
            filtersResult.add(new FilterMenuItem(true));
        }

        String category = null;
        Set<String> hidden = PreferenceStore.getHiddenCategories();
        for (int i = 0; i < filterName.length; i++) {

            if (filterName == FilterHelper.filters) {
                if (!hidden.contains(filterName[i].getGroup())) {
                    if(category != null && !category.equals(filterName[i].getGroup()))
                        filtersResult.add(new FilterMenuItem(true));
                    category = filterName[i].getGroup();
                    filtersResult.add(new FilterMenuItem(null , filterName[i]));
                }
            } else {
                category = filterName[i].getGroup();
                filtersResult.add(new FilterMenuItem(null , filterName[i]));
            }
        }
    }
}
