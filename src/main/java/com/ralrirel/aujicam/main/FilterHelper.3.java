package com.ralrirel.aujicam.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsic3DLUT;
import android.renderscript.Type;
import android.text.TextUtils;
import android.util.Log;

import com.ralrirel.aujicam.R;
import com.ralrirel.aujicam.common.Labeled;
import com.ralrirel.aujicam.model.ColorFilterItem;
import com.ralrirel.aujicam.model.PhotoEdit;
import com.ralrirel.aujicam.model.FilterItem;
import com.ralrirel.aujicam.model.CurveFilter;
import com.ralrirel.aujicam.model.FilterItem2;
import com.ralrirel.aujicam.render.FilterRenderer;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterHelper {
    public static Map<String, String> codeAliases = new HashMap<>();
    public static Map<String, Integer> filterColors = new HashMap<>();
    public static final Integer DATE_INDEX_FOR_STYLE_4;
    public static final Integer DATE_INDEX_FOR_STYLE_2;
    public static final Integer DATE_INDEX_DEFAULT;
    public static final Integer MAX_DATE_STAMP_INDEX;
    public static ColorFilterItem[] colorFilters;
    public static Effect[] effectPresets;
    public static Filter2[] overlayFilters;
    public static Filter2[] lightFilters;
    public static Filter2[] colorLayerFilters;
    public static Filter2[] vignetteFilters;
    public static Filter2[] grainFilters;
    public static Filter3[] curveFilters;

    public static List<FilterItem2> buildFilterList(Context context, Bitmap bitmap, int dateStyle) {
        Realm realm = Realm.getDefaultInstance();

        List<FilterItem2> filterList = new ArrayList<FilterItem2>();
        int size = 100;
        if (useWideLayout()) {
            size = 250;
        }
        int newWidth = size;
        // Keeps the aspect ratio with width fixed at 100 or 250. A 4000x3000 bitmap gives 100x75.
        // Multiplying first avoids losing the fraction.
        int newHeight = newWidth * bitmap.getHeight() / bitmap.getWidth();

        Bitmap smallBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);

        List<Effect> peList = new ArrayList<Effect>();
        String field[] = {"orderIndex", "id"};
        Sort order[] = {Sort.ASCENDING, Sort.ASCENDING};
        RealmResults<Effect> pes = realm.where(Effect.class).lessThan("id", 0).findAllSorted(field, order);

        peList.addAll(pes);
        // The manage entry only appears when there are at least two effects.
        if (pes.size() > 1) {
            filterList.add(new FilterItem2(R.drawable.ic_manage_filters, "", true, "KEY_MANAGE"));
        }
        filterList.add(new FilterItem2(R.drawable.add_receipe, "", true, "KEY_ADD"));

        // Collections.sort is stable, so effects that compare equal keep the orderIndex, id order
        // from the query.
        Collections.sort(peList);

        // Original and its separator only appear when at least one effect exists.
        if (peList.size() > 0) {
            filterList.add(new FilterItem2(smallBitmap, context.getString(R.string.aspectratio_original), false, R.color.normal_filter_bg));
            filterList.add(new FilterItem2(true));
        }
        String lastGroup = null;
        for (int i = 0; i < peList.size(); i++) {
            // A separator goes in each time the name changes from the previous effect. lastGroup
            // starts null, so the first effect gets no extra separator beyond the one after
            // Original.
            if (lastGroup != null && !lastGroup.equals(peList.get(i).getName())) {
                filterList.add(new FilterItem2(true));
            }
            // filterColors may have no entry for a name, in which case null is passed.
            filterList.add(new FilterItem2(peList.get(i).getTimestamp(), filterColors.get(peList.get(i).getName()), peList.get(i).getFilterId()));
            lastGroup = peList.get(i).getName();
        }

        // All values were already copied into FilterItem2 objects, because peList holds Realm
        // objects that cannot be read once the instance is closed.
        realm.close();
        return filterList;
    }

    public static int orientationDelta(Integer orientation, Integer widthFinal) {
        return (widthFinal > orientation) && !PreferenceStore.isDateStampAtBottom() ? 90 : 0;
    }

    /**
     * A 3000x4000 photo counts as portrait, but at a device orientation of 90 or 270 it counts as
     * landscape and gives 0.
     */
    public static int orientationFromSize(Integer widthFinal, Integer heightFinal, Integer deviceOrientation) {

        Boolean isPortrait = heightFinal > widthFinal;
        if (deviceOrientation == 90 || deviceOrientation == 270) {
            isPortrait = !isPortrait;
        }

        return isPortrait && !PreferenceStore.isDateStampAtBottom() ? 90 : 0;
    }

    public static int dateResourceFor(int dateStyle) {
        // Only styles 2 and 4 have their own index; every other style uses the default.
        if (dateStyle == 2) {
            return DATE_INDEX_FOR_STYLE_2;
        }
        if (dateStyle == 4) {
            return DATE_INDEX_FOR_STYLE_4;
        }
        return DATE_INDEX_DEFAULT;
    }

    public static void drawDateStamp(
            Context context, Canvas canvas,
            Integer width,
            Integer height,
            RectF rect,
            Integer imageIndexDate,
            int textOrientation,
            float scale, String dateText,
            Boolean trailingZero,
            Calendar calendar,
            float offsetAlong,
            float offsetAcross
    ) {

        // A negative index means no stamp is drawn. Larger indexes are capped at
        // MAX_DATE_STAMP_INDEX.
        if (imageIndexDate < 0) {
            return;
        }
        imageIndexDate = Math.min(imageIndexDate, MAX_DATE_STAMP_INDEX);

        SimpleDateFormat sdf;
        // A null trailingZero falls back to the preference. MM and dd pad to two digits, M and d
        // do not.
        if (trailingZero == null) {
            sdf = PreferenceStore.isDateShowLeadingZero() ? new SimpleDateFormat("yy MM dd") : new SimpleDateFormat("yy M d");
        } else {
            sdf = trailingZero  ? new SimpleDateFormat("yy MM dd") : new SimpleDateFormat("yy M d");
        }

        // With no calendar the current time is used. The stored year replaces the current one
        // unless it is 0.
        if (calendar == null) {
            calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            Integer year = PreferenceStore.getDateStampYear();
            if (year != 0) {
                calendar.set(Calendar.YEAR, year);
            }

        }
        String date = sdf.format(calendar.getTime());

        String defaultFormat = PreferenceStore.getDateStampFormat();
        // A non-null dateText takes the place of the stored format.
        dateText = dateTextFor(date, dateText != null ? dateText : defaultFormat);
        drawDateGlyphs(dateText, context, canvas, width, height, rect, imageIndexDate, textOrientation, scale, offsetAlong, offsetAcross);

    }

    private static void drawDateGlyphs(String dateText, Context context, Canvas canvas, float photoWidth, float photoHeight, RectF frame, Integer dateStampIndex, int rotation, float scale, float offsetAlong, float offsetAcross) {
        int paddingLeft = 0;
        int paddingTop = 0;
        double scaleBefore = scale;
        Log.i("Filter Helper", "Scale " + scaleBefore);
        double adjustedScale = scaleBefore;
        // Scales below 1 are pulled halfway toward 1: 0.6 becomes 0.8 and 0 becomes 0.5. Scales of
        // 1 and above pass through unchanged.
        if (scaleBefore < 1.0) {
            adjustedScale = scaleBefore * 0.5 + 0.5;
        }
        // Anything outside 0.5 to 1.5, including negative input, is reported and drawn at 1.0.
        if (adjustedScale < 0.5 || adjustedScale > 1.5) {
            String message = "Scale Date wrong:\n scale: " + adjustedScale + "\n scaleBefore: " + scaleBefore + "\n dateStampIndex: " + dateStampIndex + "\n rotation: " + rotation + "\n dateText: " + dateText + "\n photoWidth: " + photoWidth + "\n photoHeight: " + photoHeight + "\n frame: " + frame + "\n Device: " + Build.DEVICE + "\n Model (and Product): " + Build.MODEL + " (" + Build.PRODUCT + ") \n\n\n";
            Exception e = new Exception(message);
            com.common.logging.AppLogger.logException(e);
            adjustedScale = 1.0;
        }

        // frame is given as fractions of the photo. For example, left 0.1 on a 1000 px width gives
        // 100 px of padding, and the drawing area shrinks to the frame's size.
        if (frame != null) {
            paddingLeft = (int) (frame.left * photoWidth);
            paddingTop = (int) (frame.top * photoHeight);
            photoWidth *= frame.width();
            photoHeight *= frame.height();
        }
        String dateIndexes = dateText;

        char[] stringInArray = dateIndexes.toCharArray();

        // Glyph height is 3.5% of the longer side times the scale: 4000 px at scale 1 gives 140
        // px. Width keeps each glyph's own aspect ratio.
        float base_size = Math.max(photoHeight, photoWidth);

        Paint paint = new Paint();
        // SCREEN leaves the photo unchanged where a glyph is black, so only the lit parts of the
        // glyph show.
        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
        paint.setAlpha(255);
        paint.setXfermode(mode);

        double x = 0;
        double y = 0;
        boolean round = false;
        // After rotating 90 degrees about the origin, canvas x runs down the photo and y runs
        // toward the left, so the anchor is the bottom edge and y is negative.
        if (rotation != 0) {
            x = photoHeight * offsetAlong;
            y = photoWidth * offsetAcross;
            double xOffset = (paddingTop + photoHeight);
            double yOffset = -paddingLeft;
            x = xOffset - x;
            y = yOffset - y;
            // save and restore keep the rotation from affecting later drawing on this canvas.
            canvas.save();
            canvas.rotate(90, 0, 0);
            // Characters are placed from last to first, each shifting x left by its width, so the
            // text ends exactly at the anchor.
            for (int i = stringInArray.length - 1; i >= 0; i--) {
                int dateIcon = glyphResourceFor(String.valueOf(stringInArray[i]), dateStampIndex);
                Bitmap textBitmap = BitmapFactory.decodeResource(context.getResources(), dateIcon);
                double width = textBitmap.getWidth();
                double height = textBitmap.getHeight();
                width = base_size * adjustedScale * .035 * (width / height);
                height = base_size * adjustedScale * .035;

                x -= width;
                if (round) {
                    width = Math.round(width);
                    height = Math.round(height);
                    x = Math.round(x);
                }
                canvas.drawBitmap(textBitmap, null, new RectF((float) x, (float) (y - height), (float) (x + width), (float) y), paint);
                // Each glyph is decoded per character and recycled right after drawing.
                textBitmap.recycle();
            }
            canvas.restore();
        } else {
            x = photoWidth * offsetAlong;
            y = photoHeight * offsetAcross;
            x = (paddingLeft + photoWidth) - x;
            y = (paddingTop + photoHeight) - y;
            for (int i = stringInArray.length - 1; i >= 0; i--) {
                int dateIcon = glyphResourceFor(String.valueOf(stringInArray[i]), dateStampIndex);
                Bitmap textBitmap = BitmapFactory.decodeResource(context.getResources(), dateIcon);
                double width = textBitmap.getWidth();
                double height = textBitmap.getHeight();
                width = base_size * adjustedScale * .035 * (width / height);
                height = base_size * adjustedScale * .035;

                x -= width;
                if (round) {
                    width = Math.round(width);
                    height = Math.round(height);
                    x = Math.round(x);
                }
                canvas.drawBitmap(textBitmap, null, new RectF((float) x, (float) (y - height), (float) (x + width), (float) y), paint);
                textBitmap.recycle();
            }
        }
    }

    public static void applyColorMatrices(Context context, FilterRenderer renderer, Integer hueAngle, List<ColorMatrix> colorMatrices, boolean isChromeBlur) {
        float hue = hueAngle;
        // rot is always 1 because its factor is zero. For hue 20, grn is 1.004, blu is 1.01 and
        // the detector strength is 10.
        float rot = (float) hue * .0f / 20.0f + 1f;
        float grn = (float) hue * .004f / 20.0f + 1f;
        float blu = (float) hue * .01f / 20.0f + 1f;
        ColorMatrix mat = new ColorMatrix();
        // postConcat applies matrices in list order. An empty list leaves the identity.
        for (ColorMatrix colorMat : colorMatrices) {
            mat.postConcat(colorMat);
        }
        renderer.setColorMatrix(mat);
        renderer.setUseChromBlur(isChromeBlur);
        renderer.setDetectorStrength(hue * .5f);
        renderer.drawMainWithAdjust(rot, grn, blu, 1f);

    }

    /**
     * Returns the first match. Returns -1 for a null or empty name, or when nothing matches.
     */
    public static int indexOfNameInList(List<? extends Labeled> list, String name) {
        if (name == null || name.equals("")) return -1;
        int index = -1;
        int i = 0;

        while (i < list.size()) {

            if (name.equals(list.get(i).getName())) {
                index = i;
                break;
            }

            i++;

        }
        return index;
    }

    public static int indexOfNameInArray(Labeled[] list, String name) {
        return indexOfNameInList(Arrays.asList(list), name);
    }

    /**
     * Matches on the timestamp, not the id. Returns null if nothing matches; a null filterId
     * throws.
     */
    public static Effect findFilterById(Long filterId) {
        for (int k = 0; k < FilterHelper.effectPresets.length; k++) {
            if (filterId.equals(FilterHelper.effectPresets[k].getTimestamp())) {
                return FilterHelper.effectPresets[k];
            }
        }
        return null;

    }

    /**
     * Shifted by one: a missing name gives 0 and the first entry gives 1.
     */
    public static int overlayIndexOf(String name) {
        return indexOfNameInArray(overlayFilters, name) + 1;
    }

    /**
     * The LUT is drawn over a neutral LUT stretched to the same size, so cells line up. With
     * alphaOverlay 0.4 the LUT is drawn at alpha 102 over the neutral one.
     */
    public static Bitmap buildBlendedLut(Context context, Integer lutId, float alphaOverlay) {
        BitmapFactory.Options sizeFile = new BitmapFactory.Options();
        sizeFile.inJustDecodeBounds = true;
        // With inJustDecodeBounds only outWidth and outHeight are filled; no pixels are decoded.
        BitmapFactory.decodeResource(context.getResources(), lutId, sizeFile);
        int width = sizeFile.outWidth;
        int height = sizeFile.outHeight;

        // Create bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Bitmap imgNeutral = BitmapFactory.decodeResource(context.getResources(), R.drawable.small_neutral_lut);
        canvas.drawBitmap(imgNeutral, null, new RectF(0, 0, width, height), null);
        imgNeutral.recycle();

        Paint greenPaint3 = new Paint();
        greenPaint3.setAntiAlias(true);
        greenPaint3.setAlpha((int) (alphaOverlay * 255));

        Bitmap img2 = BitmapFactory.decodeResource(context.getResources(), lutId);
        canvas.drawBitmap(img2, null, new RectF(0, 0, width, height), greenPaint3);
        img2.recycle();
        return bitmap;

    }

    /**
     * Creates and destroys its own RenderScript context on each call. The result is a new
     * ARGB_8888 bitmap of the source's size.
     */
    public static Bitmap applyLutToBitmap(Context context, Bitmap sourceBitmap, Integer lutId, float alpha) {
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsic3DLUT script = ScriptIntrinsic3DLUT.create(rs, Element.U8_4(rs));

        Bitmap targetBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Allocation inAlloc = Allocation.createFromBitmap(rs, sourceBitmap);
        Allocation outAlloc = Allocation.createFromBitmap(rs, targetBitmap);

        Bitmap cube = null;
        // Exact float checks. 0 uses the neutral LUT (no change), 1 uses the LUT as is, and
        // anything between is blended.
        if (alpha == 0f) {
            cube = BitmapFactory.decodeResource(context.getResources(), R.drawable.small_neutral_lut);
        } else
            // Opaque
            if (alpha == 1f) {
                cube = BitmapFactory.decodeResource(context.getResources(), lutId);
            } else {
                cube = buildBlendedLut(context, lutId, alpha);
            }

        int cube_width = cube.getWidth();
        int cube_height = cube.getHeight();
        // Assumes the LUT strip is dimension tiles wide and one tile high: a 256x16 image gives
        // dimension 16, and 256*16 = 4096 = 16³ entries, as the 3D allocation needs.
        int dimension = cube_width / cube_height;
        int[] origPixels = new int[cube_width * cube_height];
        int[] rearranged = new int[cube_width * cube_height];
        cube.getPixels(origPixels, 0, cube_width, 0, 0, cube_width, cube_height);
        // The LUT image holds 16x16 tiles; copy them tile by tile into cube order, swapping red and blue
        int tileRows = cube_height / 16;
        int tilesPerRow = cube_width / 16;
        int firstTileOfRow = 0;
        int z = 0;
        for (int tileRow = 0; tileRow < tileRows; tileRow++) {
            for (int row = 0; row < 16; row++) {
                int tile = firstTileOfRow;
                for (int tileColumn = 0; tileColumn < tilesPerRow; tileColumn++) {
                    for (int column = 0; column < 16; column++) {
                        int red = Color.red(origPixels[z]);
                        int green = Color.green(origPixels[z]);
                        // Tile t becomes slice z = t of the cube. The red and blue swap makes the
                        // ints land in the U8_4 allocation as R, G, B, A bytes on a little-endian
                        // device.
                        rearranged[tile * 16 * 16 + row * 16 + column] = Color.rgb(Color.blue(origPixels[z]), green, red);
                        z++;
                    }
                    tile++;
                }
            }
            firstTileOfRow += tilesPerRow;
        }

        cube.recycle();
        Type.Builder tb = new Type.Builder(rs, Element.U8_4(rs));
        tb.setX(dimension).setY(dimension).setZ(dimension);
        Allocation cubeBuff = Allocation.createTyped(rs, tb.create());
        // The array length must equal dimension³, or the allocation copy will not line up with the
        // cube.
        cubeBuff.copyFromUnchecked(rearranged);

        script.setLUT(cubeBuff);
        script.forEach(inAlloc, outAlloc);

        // Copy the result out before the allocations and context are destroyed below.
        outAlloc.copyTo(targetBitmap);
        script.destroy();
        cubeBuff.destroy();
        inAlloc.destroy();
        outAlloc.destroy();
        rs.destroy();

        return targetBitmap;
    }

    public static Integer groupRangeFor(String group) {
        // A null or empty group gives -1 without looking at lightFilters.
        if (TextUtils.isEmpty(group)) {
            return -1;
        }

        int afterIndex = lightFilters.length - 1;
        int beforeIndex = -1;
        String lastName = "";
        for (int j = 0; j < lightFilters.length - 1; j++) {
            if (beforeIndex != -1) {
                if (!lastName.equals(lightFilters[j].getGroupName())) {
                    afterIndex = j;
                }
            } else if (lastName == lightFilters[j].getGroupName()) {
                // compared by reference
                beforeIndex = j;
            }
            lastName = lightFilters[j].getGroupName();
        }

        return groupSpan(beforeIndex, afterIndex);
    }

    public static void applyAdjustmentPreset(Context context, FilterRenderer renderer, Integer hueAngle) {
        float adjustRed = (float) hueAngle * .0f / 20.0f + 1f;
        float adjustGreen = (float) hueAngle * .004f / 20.0f + 1f;
        float adjustBlue = (float) hueAngle * .01f / 20.0f + 1f;
        renderer.setChannelAdjust(adjustRed, adjustGreen, adjustBlue, 1f);
        renderer.setDetectorStrength(hueAngle * .5f);

    }

    public static void setOverlayBitmap(FilterRenderer renderer, Bitmap bitmap, float alpha) {
        renderer.setOverlay(bitmap, alpha);
    }

    public static void applyVignetteFilter(FilterRenderer renderer, float accumGain, Context context, int mainWidth) {
        applyFilterPassWithRotation(renderer, 0, accumGain, context, vignetteFilters, 0, mainWidth, 6);

    }

    public static void applyGrainFilter(FilterRenderer renderer, float accumGain, Context context, int mainWidth) {
        applyFilterPassWithRotation(renderer, 0, accumGain, context, grainFilters, 0, mainWidth, 8);
    }

    public static void applyLightFilterWithSize(FilterRenderer renderer, Integer lightFilterIndex, float accumGain, Context context, int rotation, int size, int slot) {
        applyFilterPassWithRotation(renderer, lightFilterIndex, accumGain, context, lightFilters, rotation, size, slot);
    }

    public static void applyColorFilterWithSize(FilterRenderer renderer, Integer colorFilterIndex, float accumGain, Context context, int rotation, int size) {
        applyFilterPassWithRotation(renderer, colorFilterIndex, accumGain, context, colorLayerFilters, rotation, size, 7);
    }

    public static void applyCurveFilterWithSize(FilterRenderer renderer, Integer curveFilterIndex, float accumGain, Context context, int rotation, int mainSize) {
        // The index must be valid here: the array is read before the bounds check in the pass.
        Filter3 filter = curveFilters[curveFilterIndex];

        // The solid colour is drawn first, then the curve texture goes into slot 11.
        renderer.drawSolid(filter.getRed(), filter.getGreen(), filter.getBlue(), filter.getAlpha());
        applyFilterPassWithRotation(renderer, curveFilterIndex, accumGain, context, curveFilters, rotation, mainSize, 11);

    }

    public static void applyShadowOverlay(FilterRenderer renderer, int size, Context context) {
        Bitmap vignetteBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.photo_shadows_3_4_medium);
        vignetteBitmap = scaleBitmap(vignetteBitmap, size);
        renderer.setSlotTexture(12, vignetteBitmap, 1f, new Matrix(), PorterDuff.Mode.SRC_ATOP);

    }

    public static void applyPresetOverlay(FilterRenderer renderer, Integer presetIndex, Float fadePresetSlider, Context context) {
        // Index 0 and below mean no preset.
        if (presetIndex <= 0) return;

        int presetId = colorFilters[presetIndex].getResourceId();

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), presetId);
        bitmap = scaleBitmap(bitmap, 32);
        renderer.setSlotTexture(9, bitmap, fadePresetSlider, new Matrix(), PorterDuff.Mode.OVERLAY);
    }

    public static void applyVignetteFilterDefault(FilterRenderer renderer, float accumGain, Context context) {
        applyFilterPass(renderer, 0, accumGain, context, vignetteFilters, 0);

    }
    public static void applyGrainFilterDefault(FilterRenderer renderer, float accumGain, Context context) {
        applyFilterPass(renderer, 0, accumGain, context, grainFilters, 0);
    }

    public static void applyLightFilterAt(FilterRenderer renderer, Integer lightFilterIndex, float accumGain, Context context, int rotation) {
        applyFilterPass(renderer, lightFilterIndex, accumGain, context, lightFilters, rotation);
    }

    public static void applyColorFilterAt(FilterRenderer renderer, Integer colorFilterIndex, float accumGain, Context context, int rotation) {
        applyFilterPass(renderer, colorFilterIndex, accumGain, context, colorLayerFilters, rotation);
    }

    public static void applyCurveFilterAt(FilterRenderer renderer, Integer curveFilterIndex, Context context) {
        // Clipping is on only for this pass.
        renderer.setClipEnabled(true);
        applyFilterPass(renderer, curveFilterIndex, 1f, context, curveFilters, 0);
        renderer.setClipEnabled(false);

    }

    public static void applyPresetAdjustment(FilterRenderer renderer, Integer presetIndex, Float fadePresetSlider, Context context) {
        if (presetIndex <= 0) return;
        int presetId = colorFilters[presetIndex].getResourceId();
        renderer.loadSourceBitmap(BitmapFactory.decodeResource(context.getResources(), presetId));
        // Resets to the identity so a matrix set earlier does not tint this layer.
        renderer.setColorMatrix(new ColorMatrix());
        renderer.drawLayer(fadePresetSlider, new Matrix(), PorterDuff.Mode.OVERLAY);
    }

    private static void applyFilterPass(FilterRenderer renderer, Integer index, float accumGain, Context context, Filter2[] array, int rotation) {
        if (index < 0 || index >= array.length) {
            Log.i("FilterHelper", "Filter Out of bounds " + index);
            return;
        }
        Filter2 filter = array[index];
        Bitmap bitmap;
        // Surfaces under 400 px in either dimension use the small resource.
        if (renderer.getSurfaceWidth() >= 400 && renderer.getSurfaceHeight() >= 400) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), filter.getResourceId());
        } else {
            Log.i("Filter Helper", "Apply Some Filter Small " + renderer.getSurfaceWidth() + " x " + renderer.getSurfaceHeight());
            bitmap = BitmapFactory.decodeResource(context.getResources(), filter.getSmallResourceId());
        }
        Matrix rotationalMatrix = new Matrix();
        // Multiples of 360 keep the identity matrix. 450 is rotated as given, which looks like 90.
        if (rotation % 360 != 0) {
            rotationalMatrix.postRotate(rotation);
        }

        renderer.loadSourceBitmap(bitmap);
        renderer.setColorMatrix(new ColorMatrix());
        // Effective opacity is gain times filter opacity: 0.5 and 0.8 give 0.4.
        renderer.drawLayer((float) ((double) accumGain * filter.getOpacity()), rotationalMatrix, filter.getBlendMode());
    }

    private static void applyFilterPassWithRotation(FilterRenderer renderer, Integer index, float accumGain, Context context, Filter2[] array, int rotation, int mainSize, int slot) {
        if (index < 0 || index >= array.length) {
            Log.i("FilterHelper", "Filter Out of bounds " + index);
            return;
        }
        Filter2 filter = array[index];
        Bitmap bitmap;
        // A zero surface size is treated as large. Only then is the bitmap rescaled to mainSize,
        // and only when mainSize is above 0.
        if ((renderer.getSurfaceWidth() >= 400 && renderer.getSurfaceHeight() >= 400) || renderer.getSurfaceWidth() == 0 || renderer.getSurfaceHeight() == 0) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), filter.getResourceId());
            if (mainSize > 0) {
                bitmap = scaleBitmap(bitmap, mainSize);
            }
        } else {
            Log.i("Filter Helper", "Apply Some Filter Small " + renderer.getSurfaceWidth() + " x " + renderer.getSurfaceHeight());
            bitmap = BitmapFactory.decodeResource(context.getResources(), filter.getSmallResourceId());
        }
        Matrix rotationalMatrix = new Matrix();
        if (rotation % 360 != 0) {
            rotationalMatrix.postRotate(rotation);
        }

        renderer.setSlotTexture(slot, bitmap, (float) ((double) accumGain * filter.getOpacity()), rotationalMatrix, filter.getBlendMode());
    }

}
