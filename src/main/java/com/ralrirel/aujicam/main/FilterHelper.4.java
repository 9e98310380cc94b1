package com.ralrirel.aujicam.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.ralrirel.aujicam.common.PhotoFiles;
import com.ralrirel.aujicam.model.AspectRatio;
import com.ralrirel.aujicam.model.CurveFilter;
import com.ralrirel.aujicam.model.FilterItem;
import com.ralrirel.aujicam.model.ColorFilterItem;
import com.ralrirel.aujicam.model.PhotoEdit;
import com.ralrirel.aujicam.render.FilterRenderer;
import com.ralrirel.aujicam.render.PixelCapture;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Rendering helpers for photos.
 */
public class FilterHelper {
    public static Map<String, String> textMap = new HashMap<>();
    public static Map<String, Integer> valueMap = new HashMap<>();
    public static Map<String, String> labelMap = new HashMap<>();
    public static final Integer DEFAULT_VALUE;
    public static final Integer NONE_VALUE;
    public static final Integer CUSTOM_VALUE;
    public static OptionItem[] primaryOptions;
    public static OptionItem[] secondaryOptions;
    public static OptionItem[] extraOptions;
    public static AspectRatio[] aspectRatios;
    public static PhotoEdit[] editPresets;
    public static FilterItem[] filters;
    public static FilterItem[] lightFilters;
    public static FilterItem[] otherFilters;
    public static FilterItem[] extraFilters;
    public static CurveFilter[] curveFilters;
    public static FilterItem[] fallbackFilters;
    static Integer[] resourceIds;
    static Integer[] iconIds;
    static Integer[] labelIds;
    public static final float[] curveSamples;

    public static void applyAdjustmentLayer(FilterRenderer filterrenderer, Bitmap bitmap, Matrix matrix, boolean hasCurve, float alpha, float strength, List<ColorMatrix> list, boolean useChromBlur) {
        filterrenderer.uploadOverlayBitmap(bitmap);
        // For example, strength 20 gives scales of 1.0, 1.004 and 1.01 for red, green and blue.
        float redScale = 1.0F + (0.0F * strength) / 20F;
        float greenScale = 1.0F + (0.004F * strength) / 20F;
        float blueScale = 1.0F + (0.01F * strength) / 20F;
        ColorMatrix colormatrix = new ColorMatrix();
        // postConcat applies the list's matrices in order, with later entries acting on the output
        // of earlier ones.
        for (Iterator<ColorMatrix> iterator = list.iterator(); iterator.hasNext(); ) {
            ColorMatrix item = iterator.next();
            colormatrix.postConcat(item);
        }

        filterrenderer.setDetectorStrength(0.5F * strength);
        filterrenderer.setUseChromBlur(useChromBlur);
        filterrenderer.renderWithColorMatrix(alpha, matrix, hasCurve, redScale, greenScale, blueScale, 1.0F, colormatrix);
    }

    public static void applyOverlay(Context context, FilterRenderer filterrenderer, Bitmap bitmap, Matrix matrix, float alpha) {
        filterrenderer.uploadOverlayBitmap(bitmap);
        filterrenderer.setOverlayAlpha(alpha, matrix);
    }

    public static Bitmap renderPhoto(Context context, Bitmap bitmap, PhotoEdit photoedit) {
        return renderPhoto(context, bitmap, photoedit, null, false, null);
    }

    /**
     * The source bitmap and detectorBitmap are recycled here, so callers must not use them
     * afterwards. photoedit is changed in place: rotation, flip, crop and stamp corner.
     */
    public static Bitmap renderPhoto(Context context, Bitmap bitmap, PhotoEdit photoedit, Bitmap detectorBitmap, boolean detectorFlag, String cameraKey) {
        Matrix matrix = new Matrix();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        PixelCapture pixelcapture = new PixelCapture();
        FilterRenderer filterrenderer = new FilterRenderer(context);
        pixelcapture.setRenderer(filterrenderer);
        filterrenderer.loadSourceBitmap(bitmap);
        // Width and height are read before the recycle, and only the renderer's copy is used from
        // here on.
        bitmap.recycle();
        Integer cropWidth = photoedit.getCropWidth();
        Integer cropHeight = photoedit.getCropHeight();
        int targetWidth;
        int targetHeight;
        if (cropWidth != null && cropHeight != null) {
            targetWidth = cropWidth;
            targetHeight = cropHeight;
        } else {
            targetWidth = width;
            targetHeight = height;
        }
        int count90 = 0;
        // Detection runs only when both a detector bitmap and a camera key are given. The short
        // overload never does.
        if (detectorBitmap != null && cameraKey != null) {
            int[] scores = {0, 0, 0, 0};
            float scale = Math.min((float) targetWidth / width, (float) targetHeight / height);
            Log.d("rotatation", "Orientation detector scale: " + scale);
            filterrenderer.detectRotation(detectorBitmap, scores, detectorFlag, scale);
            detectorBitmap.recycle();
            int minScore = Math.min(Math.min(scores[0], scores[1]), Math.min(scores[2], scores[3]));
            int rotation;
            // The lowest score wins. scores[1], [2] and [3] map to 270, 180 and 90, and ties
            // prefer 0 first.
            if (minScore != scores[0]) {
                if (minScore == scores[1]) rotation = 270;
                else if (minScore == scores[2]) rotation = 180;
                else if (minScore == scores[3]) rotation = 90;
                else rotation = 0;
            } else {
                rotation = 0;
            }
            Log.d("Orientation", "Detectected rotation " + rotation);
            int[] history = PreferenceStore.getCameraOrientationHistory(cameraKey);
            int count180 = 0;
            int count0 = 0;
            int count270 = 0;
            // The counts come from the stored history before this detection is appended, so the
            // vote below only sees earlier detections. Values other than 0, 90, 180 and 270 are
            // kept in the history but never counted.
            for (int value : history) {
                if (value == 0) count0++;
                else if (value == 90) count90++;
                else if (value == 180) count180++;
                else if (value == 270) count270++;
            }

            // Keep at most the last 20 detections, dropping the oldest one when full
            int[] newHistory = new int[Math.min(history.length + 1, 20)];
            // A full history of 20 drops its oldest entry. For example, with 20 stored, entries
            // 1..19 move to 0..18 and the new rotation goes to 19; with 3 stored, the new one goes
            // to index 3.
            int start = history.length != 20 ? 0 : 1;
            for (int index = start; index < history.length; index++) {
                newHistory[index - start] = history[index];
            }

            newHistory[history.length - start] = rotation;
            PreferenceStore.setCameraOrientationHistory(cameraKey, newHistory);
            // With enough history, use the most frequent earlier rotation
            if (history.length >= 5) {
                int maxCount = Math.max(Math.max(count0, count270), Math.max(count180, count90));
                if (count0 == maxCount) rotation = 0;
                else if (count270 == maxCount) rotation = 270;
                else if (count180 == maxCount) rotation = 180;
                else if (count90 == maxCount) rotation = 90;
            }
            Log.d("Orientation", "Adding detectected rotation " + rotation);
            Integer flip = photoedit.getFlip();
            // Flips are applied before the rotation (preScale), so under a quarter turn horizontal
            // and vertical trade places to keep the visible mirror direction.
            if (flip != null && flip.intValue() != 0 && rotation % 180 == 90) {
                if (flip.intValue() == 1) {
                    flip = 2;
                } else if (flip.intValue() == 2) {
                    flip = 1;
                }
                photoedit.setFlip(flip);
            }
            photoedit.setRotation(rotation);
            Integer currentLeft = photoedit.getCropLeft();
            Integer currentTop = photoedit.getCropTop();
            Integer currentWidth = photoedit.getCropWidth();
            Integer currentHeight = photoedit.getCropHeight();
            // This swaps the crop axes when a portrait source is not quarter-turned or a landscape
            // source is.
            if (currentLeft != null && currentTop != null && currentWidth != null && currentHeight != null && currentWidth.intValue() != 0 && currentHeight.intValue() != 0 && (width < height ^ photoedit.getRotation().intValue() % 180 == 90)) {
                photoedit.setCropLeft(currentTop.intValue());
                photoedit.setCropTop(currentLeft.intValue());
                photoedit.setCropWidth(currentHeight.intValue());
                photoedit.setCropHeight(currentWidth.intValue());
            }
        }

        // getRotation must be non-null from here on.
        boolean rotated = photoedit.getRotation().intValue() % 180 == 90;

        int rectWidth;
        int rectHeight;
        if (rotated) {
            rectHeight = width;
            rectWidth = height;
        } else {
            rectWidth = width;
            rectHeight = height;
        }
        int cropX;
        int cropY;
        if (photoedit != null && photoedit.getCropLeft() != null) {
            cropX = photoedit.getCropLeft();
            cropY = photoedit.getCropTop();
            rectWidth = photoedit.getCropWidth();
            rectHeight = photoedit.getCropHeight();
        } else {
            cropX = 0;
            cropY = 0;
        }
        // The crop is given in rotated output space and is rotated back by -rotation into source
        // coordinates.
        Rect rect = PhotoFiles.rotateRect(new Rect(cropX, cropY, rectWidth + cropX, rectHeight + cropY), width, height, -photoedit.getRotation().intValue(), true);
        int left = rect.left;
        int top = rect.top;
        int regionWidth = rect.right - rect.left;
        // Holds the region height until the output sizes are put in order below
        int outputWidth = rect.bottom - rect.top;

        filterrenderer.setReferenceSize(width, height);
        if (rotated) filterrenderer.setTargetSize(height, width);
        else filterrenderer.setTargetSize(width, height);
        filterrenderer.setFrameSize(width, height);
        filterrenderer.setMirrored(rotated);
        filterrenderer.setOutputRect(left, top, regionWidth, outputWidth);

        boolean hascurve = photoedit.isCurveFilterEnabled();
        int curvefilterindex;
        int outputHeight;
        int drawWidth;
        int drawHeight;
        // An unknown curve filter name, or an index out of range, falls back to the plain region
        // path.
        if (hascurve && (curvefilterindex = indexOfNameInArray(FilterHelper.curveFilters, photoedit.getCurveFilterName())) >= 0 && curvefilterindex < FilterHelper.curveFilters.length) {

            CurveFilter curvefilter = FilterHelper.curveFilters[curvefilterindex];
            // This copies the rect so the scaling below leaves the filter's own rect unchanged.
            Rect frameRect = new Rect(curvefilter.getRect());

            int maxSide = Math.max(curvefilter.getWidth(), curvefilter.getHeight());
            // Frame rects are rescaled so the filter's longer side becomes 2000. For example, a
            // 1000x500 filter gets frameScale 2.0.
            float frameScale = (float) getMaxDimension() / maxSide;
            frameRect.left = (int) (frameRect.left * frameScale);
            frameRect.top = (int) (frameRect.top * frameScale);
            frameRect.right = (int) (frameRect.right * frameScale);
            frameRect.bottom = (int) (frameRect.bottom * frameScale);

            Integer rotationValue = photoedit.getRotation();
            if (rotationValue != null) {
                filterrenderer.setRotation(rotationValue.intValue());
            }
            filterrenderer.setSourceCrop((int) (curvefilter.getWidth() * frameScale), (int) (frameScale * curvefilter.getHeight()), frameRect, curvefilter.getSource());

            outputHeight = filterrenderer.getSourceWidth();
            int sourceSide = filterrenderer.getSourceHeight();
            if (rotated) {
                int swap = sourceSide;
                sourceSide = outputHeight;
                outputHeight = swap;
            }
            // Both sides shrink by the same factor so the longer one fits getMaxOutputSize. For
            // example, 6000x4000 with a limit of 3000 gives a downscale of 2, which makes
            // 3000x2000.
            float downscale = (float) Math.max(outputHeight, sourceSide) / getMaxOutputSize();
            if (downscale > 1.0F) {
                outputHeight = (int) (outputHeight / downscale);
                sourceSide = (int) (sourceSide / downscale);
            }

            float frameAspect = (float) frameRect.width() / frameRect.height();
            // The frame rect is in output orientation, so a quarter turn inverts its aspect
            // against the source-space region.
            if (rotated) frameAspect = 1.0F / frameAspect;
            float regionW = regionWidth;
            float regionH = outputWidth;
            // This fits the largest rect of the frame's aspect inside the region and centres it.
            // For example, a 1200x800 region with aspect 1.0 draws 800x800 and shifts left by 200.
            if (regionW / regionH > frameAspect) {
                drawWidth = (int) (regionH * frameAspect);
                drawHeight = outputWidth;
            } else {
                drawHeight = (int) (regionW / frameAspect);
                drawWidth = regionWidth;
            }
            left += (regionWidth - drawWidth) / 2;
            top += (outputWidth - drawHeight) / 2;
            outputWidth = sourceSide;
        } else {
            outputHeight = regionWidth;
            drawWidth = outputHeight;
            drawHeight = outputWidth;
        }

        // Up to here outputHeight holds the source-space width and outputWidth the height. An
        // unrotated image swaps them back into place; a quarter-turned image keeps them crossed,
        // which is its output orientation.
        if (!rotated) {
            int swap = outputHeight;
            outputHeight = outputWidth;
            outputWidth = swap;
        }
        String aspectMode = photoedit.getAspectMode();
        int mode = -1;
        // Each case value is the hashCode of the string that case then checks with equals, so a
        // hash collision cannot pick the wrong mode. An unknown or differently cased mode leaves
        // mode at -1 and gets no padding. getAspectMode must not return null here, since hashCode
        // is called on it directly.
        switch (aspectMode.hashCode()) {
            default:
                break;

            case 109770997:
                if (aspectMode.equals("story")) mode = 1;
                break;

            case 100360923:
                if (aspectMode.equals("insta")) mode = 2;
                break;

            case 101393:
                if (aspectMode.equals("fit")) mode = 0;
                break;
        }

        int paddedWidth;
        int paddedHeight;
        int padX;
        int padY;
        switch (mode) {

            // Story pads the output to exactly 9:16 portrait. For example, 1080x1080 is wide
            // enough, so the height becomes 1080/0.5625 = 1920 and padY = 420.
            case 1: {
                float widthF = outputWidth;
                float minWidth = outputHeight * 9 / 16.0F;
                if (widthF < minWidth) {
                    paddedWidth = (int) minWidth;
                    paddedHeight = outputHeight;
                } else {
                    float maxHeight = widthF / 0.5625F;
                    if (outputHeight < maxHeight) {
                        paddedHeight = (int) maxHeight;
                        paddedWidth = outputWidth;
                    } else {
                        paddedWidth = outputWidth;
                        paddedHeight = outputHeight;
                    }
                }
                padX = (paddedWidth - outputWidth) / 2;
                padY = (paddedHeight - outputHeight) / 2;
                break;
            }

            // Insta keeps the aspect between 4:5 and 16:9. For example, 1000x2000 widens to
            // 1600x2000 with padX 300, 2000x1000 grows to 2000x1125 with padY 62, and 1000x1000 is
            // left as is.
            case 2: {
                float widthF = outputWidth;
                float minWidth = outputHeight * 4 / 5.0F;
                if (widthF < minWidth) {
                    paddedWidth = (int) minWidth;
                    paddedHeight = outputHeight;
                } else {
                    float maxHeight = widthF / 1.7777778F;
                    if (outputHeight < maxHeight) {
                        paddedHeight = (int) maxHeight;
                        paddedWidth = outputWidth;
                    } else {
                        paddedWidth = outputWidth;
                        paddedHeight = outputHeight;
                    }
                }
                padX = (paddedWidth - outputWidth) / 2;
                padY = (paddedHeight - outputHeight) / 2;
                break;
            }

            default:
                paddedWidth = outputWidth;
                paddedHeight = outputHeight;
                padX = 0;
                padY = 0;
                break;
        }

        filterrenderer.initOffscreen(paddedWidth, paddedHeight, padX, padY);

        float lightLeakIntensity = photoedit.getLightLeakIntensity();
        float styleIntensity = photoedit.getStyleIntensity();
        float overlapIntensity = photoedit.getOverlapIntensity();
        float overlayAlpha = photoedit.getOverlayAlpha();
        List<ColorMatrix> list = photoedit.getColorMatrices();
        String lightFilterName = "";
        // A negative index picks the first light filter.
        if (photoedit.isLightLeakEnabled()) lightFilterName = FilterHelper.lightFilters[Math.max(photoedit.getLightLeakIndex(), 0)].getName();
        boolean hasOverlay;
        boolean hasChroma;
        if (photoedit.isOverlayEnabled() && photoedit.getOverlay().getDrawableId() != null) hasOverlay = true;
        else hasOverlay = false;
        // The "BW" light filter turns chroma off.
        if (photoedit.isChromaEnabled() && !"BW".equals(lightFilterName)) hasChroma = true;
        else hasChroma = false;

        Bitmap overlayBitmap;
        if (hasOverlay) overlayBitmap = BitmapFactory.decodeResource(context.getResources(), photoedit.getOverlay().getDrawableId().intValue());
        else overlayBitmap = null;
        // This is twice the draw rect's centre minus the frame size. Divided by the frame size, it
        // is the centre on a -1..1 axis. For example, width 1000, left 0 and drawWidth 500 give
        // -500, which becomes -0.5.
        int offsetX = left * 2 + drawWidth - width;
        int offsetY = top * 2 + drawHeight - height;
        float widthF = width;
        float heightF = height;
        matrix.postScale(drawWidth / widthF, drawHeight / heightF);
        matrix.postTranslate(offsetX / widthF, offsetY / heightF);
        Log.d("trans", "Final rotMat = " + matrix.toShortString());
        float[] values = new float[9];
        float[] transposed = new float[9];
        matrix.getValues(values);
        // Transpose the 3x3 matrix
        for (int row = 0; row < 3; row++) for (int col = 0; col < 3; col++) transposed[row * 3 + col] = values[col * 3 + row];

        // From here the Matrix holds the values in column order, so the rotation and flips below
        // compose onto the transposed form.
        matrix.setValues(transposed);

        // Apply rotation.
        if (photoedit.getRotation().intValue() != 0) {
            matrix.postRotate(photoedit.getRotation().intValue());
        }
        int extraRotation = photoedit.getExtraRotation();
        if (extraRotation != 0) {
            filterrenderer.applyAspectRotation(matrix, extraRotation);
        }
        int flipMode = photoedit.getFlip();
        if (flipMode == 1) {
            matrix.preScale(-1F, 1.0F);
        } else if (flipMode == 2) {
            matrix.preScale(1.0F, -1F);
        }

        filterrenderer.setScaleToFit(true);

        if (photoedit.isSharpenEnabled()) {
            ColorMatrix colormatrix = new ColorMatrix();
            for (Iterator<ColorMatrix> iterator = list.iterator(); iterator.hasNext(); ) {
                ColorMatrix item = iterator.next();
                colormatrix.postConcat(item);
            }
            filterrenderer.setColorMatrix(colormatrix);

            boolean usePass;
            if (hasOverlay || hasChroma) usePass = true;
            else usePass = false;

            // Overlay or chroma passes follow, so the result goes to framebuffer 2 and then
            // becomes the source texture that those passes read with an identity transform.
            if (usePass) {
                filterrenderer.bindPassFramebuffer(2);
                filterrenderer.clearToWhite();
            }

            filterrenderer.drawSharpen(photoedit.getSharpness().intValue() / 100F, matrix);

            // Next iteration's transform is identity
            matrix = new Matrix();
            filterrenderer.setScaleToFit(false);

            if (usePass) {
                filterrenderer.bindOutputFramebuffer();
                filterrenderer.swapSourceTexture(2);
            }
        } else if (!photoedit.isSharpenEnabled() && hasChroma) {
            ColorMatrix colormatrix = new ColorMatrix();
            for (Iterator<ColorMatrix> iterator = list.iterator(); iterator.hasNext(); ) {
                ColorMatrix item = iterator.next();
                colormatrix.postConcat(item);
            }
            filterrenderer.setColorMatrix(colormatrix);

            boolean usePass;
            if (hasOverlay || hasChroma) usePass = true;
            else usePass = false;

            if (usePass) {
                filterrenderer.bindPassFramebuffer(2);
                filterrenderer.clearToWhite();
            }

            filterrenderer.drawLayer(1.0F, matrix, PorterDuff.Mode.ADD);

            // Next iteration's transform is identity
            matrix = new Matrix();
            filterrenderer.setScaleToFit(false);

            if (usePass) {
                filterrenderer.bindOutputFramebuffer();
                filterrenderer.swapSourceTexture(2);
            }
        }

        // A scalePercent of 100 gives zoom 0 and 60 gives 0.2. Values above 100 go negative, which
        // skips the zoomed viewport below.
        float zoom = (float) (100 - photoedit.getScalePercent().intValue()) / 200F;
        filterrenderer.setZoom(zoom);
        filterrenderer.setAspectMode(photoedit.getAspectMode());
        applyFrame(context, filterrenderer, photoedit.getFrameName());

        // && binds tighter than ||, so a null aspect mode counts as "fit" here.
        if (hascurve || zoom > 0.0F || photoedit.getAspectMode() != null && !photoedit.getAspectMode().equals("fit")) {
            filterrenderer.restoreViewport();
            filterrenderer.setViewportZoomed(zoom);
        }

        // These branches are exclusive. With sharpen on and neither overlay nor chroma, the
        // sharpen pass above has already drawn the final image.
        if (hasOverlay && hasChroma) {
            float strength = photoedit.getChromaStrength().intValue();
            boolean usechromblur = photoedit.getChromaMode().intValue() == 1;
            applyAdjustmentLayer(filterrenderer, overlayBitmap, matrix, hascurve, overlayAlpha, strength, list, usechromblur);
        } else if (hasOverlay) {
            ColorMatrix colormatrix = new ColorMatrix();
            for (Iterator<ColorMatrix> iterator = list.iterator(); iterator.hasNext(); ) {
                ColorMatrix item = iterator.next();
                colormatrix.postConcat(item);
            }
            filterrenderer.setColorMatrix(colormatrix);
            applyOverlay(context, filterrenderer, overlayBitmap, matrix, photoedit.getOverlayAlpha());
        } else if (hasChroma) {
            filterrenderer.setTransformMatrix(matrix);
            applyColorMatrices(context, filterrenderer, photoedit.getChromaStrength(), list, photoedit.getChromaMode().intValue() == 1);
        } else if (!photoedit.isSharpenEnabled()) {
            ColorMatrix colormatrix = new ColorMatrix();
            for (Iterator<ColorMatrix> iterator = list.iterator(); iterator.hasNext(); ) {
                ColorMatrix item = iterator.next();
                colormatrix.postConcat(item);
            }
            filterrenderer.setColorMatrix(colormatrix);
            filterrenderer.drawLayer(1.0F, matrix, PorterDuff.Mode.ADD);
        }

        // Effects after the base image are drawn untransformed.
        matrix = new Matrix();
        filterrenderer.setScaleToFit(false);

        if (photoedit.isGrainEnabled()) {
            Log.i("Adjustment", "Grain " + photoedit.getGrainAmount());
            applyGrain(filterrenderer, photoedit.getGrainAmount().floatValue(), context);
        }
        if (photoedit.isVignetteEnabled()) {
            Log.i("Adjustment", "Vignette " + photoedit.getVignetteAmount());
            applyVignette(filterrenderer, photoedit.getVignetteAmount().floatValue(), context);
        }

        if (photoedit.isLightLeakEnabled()) {
            applyLightLeak(filterrenderer, Integer.valueOf(photoedit.getLightLeakIndex()), lightLeakIntensity, context, photoedit.getLightLeakVariant().intValue());
        }

        if (photoedit.isOverlapEnabled()) {
            applyOverlapEffect(filterrenderer, photoedit.getOverlapIndex(), overlapIntensity, context, photoedit.getOverlapVariant().intValue());
        }

        if (photoedit.isStyleEnabled()) {
            applyStyleEffect(filterrenderer, photoedit.getStyleIndex(), Float.valueOf(styleIntensity), context);
        }

        // The fallback filter is drawn at full strength first. The frame is then drawn with the
        // fit viewport, and the zoomed viewport is restored afterwards.
        if (hascurve) {
            applyFilter(filterrenderer, Integer.valueOf(0), 1.0F, context, FilterHelper.fallbackFilters, 0);
            filterrenderer.setViewportFit(zoom);
            drawCurveFilter(filterrenderer, Integer.valueOf(indexOfNameInArray(FilterHelper.curveFilters, photoedit.getCurveFilterName())), context);
            filterrenderer.setViewportZoomed(zoom);
        }

        boolean pro = MainActivity.isPro(context);
        if (!pro) {

            // All scales are zero and only the offsets remain, so every pixel becomes white at
            // alpha 60/255 (about 0.24). SRC_ATOP limits this tint to areas that already have
            // content.
            ColorMatrix cm = new ColorMatrix();
            cm.setScale(0, 0, 0, 0);
            float[] array = cm.getArray();
            array[4] = 255;
            array[9] = 255;
            array[14] = 255;
            array[19] = 60;
            filterrenderer.setColorMatrix(cm);

            filterrenderer.drawBaseLayer(1.0f, new Matrix(), PorterDuff.Mode.SRC_ATOP, false, true);
        }

        filterrenderer.release();
        Bitmap bitmap3 = pixelcapture.captureBitmap();
        Canvas canvas = new Canvas(bitmap3);

        // -1 marks an unset corner. The default is derived from size and rotation and is stored
        // back on photoedit.
        if (photoedit.getStampCorner().intValue() == -1) {
            photoedit.setStampCorner(defaultStampCorner(Integer.valueOf(width), Integer.valueOf(height), photoedit.getRotation()));
        }

        if (photoedit.isDateStampEnabled()) {
            // Add date stamp
            Rect cropRect = filterrenderer.getCropRect();
            float sourceWidth = filterrenderer.getSourceWidth();
            float sourceHeight = filterrenderer.getSourceHeight();
            RectF rectf = new RectF(cropRect.left / sourceWidth, cropRect.top / sourceHeight, cropRect.right / sourceWidth, cropRect.bottom / sourceHeight);
            // An empty crop falls back to the whole frame.
            if (cropRect.width() == 0 || cropRect.height() == 0) {
                rectf.left = 0.0F;
                rectf.top = 0.0F;
                rectf.right = 1.0F;
                rectf.bottom = 1.0F;
            }

            // This shrinks the stamp area about the centre by 1 - zoom/2. For example, zoom 0.2
            // maps a full 0..1 rect to 0.05..0.95.
            if (zoom > 0.0F) {
                float rw = rectf.width();
                float rh = rectf.height();
                float rl = rectf.left;
                float rt = rectf.top;
                float zoomScale = 1.0f - zoom * 0.5f;
                float zoomTrans = (1.0f - zoomScale) / 2.0f;
                rectf.left = rl * zoomScale + zoomTrans;
                rectf.top = rt * zoomScale + zoomTrans;
                rectf.right = rectf.left + rw * zoomScale;
                rectf.bottom = rectf.top + rh * zoomScale;
            }

            // This maps the rect into the unpadded inner area. For example, a canvas width of 1000
            // with padX 100 gives fx 0.8, and the horizontal span 0..1 becomes 0.1..0.9.
            if (padX != 0 || padY != 0) {
                float fx = (float) (canvas.getWidth() - (padX * 2)) / canvas.getWidth();
                float fy = (float) (canvas.getHeight() - (padY * 2)) / canvas.getHeight();
                rectf.left *= fx;
                rectf.left += padX / (float) canvas.getWidth();
                rectf.top *= fy;
                rectf.top += padY / (float) canvas.getHeight();
                rectf.right = 1.0f - (1.0f - rectf.right) * fx;
                rectf.right -= padX / (float) canvas.getWidth();
                rectf.bottom = 1.0f - (1.0f - rectf.bottom) * fy;
                rectf.bottom -= padY / (float) canvas.getHeight();
                Log.d("format", "px=" + padX + " py=" + padY + " fx=" + fx + " fy=" + fy + " cx=" + canvas.getWidth() + " cy=" + canvas.getHeight());
            }

            drawDateStamp(
                    context, canvas,
                    Integer.valueOf(canvas.getWidth()), Integer.valueOf(canvas.getHeight()),
                    rectf,
                    photoedit.getStampDate(), photoedit.getStampCorner().intValue(),
                    photoedit.getStampStyle(),
                    photoedit.getStampFont(),
                    photoedit.getStampColor(),
                    photoedit.getStampFormat(),
                    photoedit.getStampScale().floatValue(),
                    photoedit.getStampAlpha().floatValue()
            );
        }
        // The bitmap is detached from the canvas before it is returned.
        canvas.setBitmap(null);
        return bitmap3;
    }

    public static Rect getFrameRect(int index) {
        return FilterHelper.curveFilters[index].getRect();
    }

    /**
     * scale needs at least two entries. It receives the fitted image's extent relative to the
     * view, with one axis always 1. For example, a 1000x1000 view and a 2000x1000 image give 1 and
     * 0.5.
     */
    public static void computeFitScale(int viewWidth, int viewHeight, int imageWidth, int imageHeight, int rotation, float[] scale) {
        if (rotation % 180 == 90) {
            int swap = imageHeight;
            imageHeight = imageWidth;
            imageWidth = swap;
        }
        float widthRatio = (float) viewWidth / (float) imageWidth;
        float heightRatio = (float) viewHeight / (float) imageHeight;
        if (widthRatio < heightRatio) {
            scale[0] = 1.0F;
            scale[1] = (widthRatio * (float) imageHeight) / (float) viewHeight;
            return;
        } else {
            scale[0] = (heightRatio * (float) imageWidth) / (float) viewWidth;
            scale[1] = 1.0F;
            return;
        }
    }

    /**
     * This returns the filter's premium flag, or false for a null or unknown name.
     */
    public static boolean isFilterEnabled(String s) {
        if (s == null) return false;
        int index = FilterHelper.indexOfNameInArray(FilterHelper.filters, s);
        if (index == -1) return false;
        else return FilterHelper.filters[index].isPremium();
    }

    public static boolean isFilterUsable(String s) {
        // This is true only when the app is not fully licensed and the filter is premium.
        return !PreferenceStore.isFullyLicensed() && isFilterEnabled(s);
    }

    public static int findAspectRatioIndex(int width, int height) {
        float ratio = (float) width / (float) height;
        // Entry 0 is never matched. Ratios must be exactly equal as floats, and -1 means no match.
        for (int index = 1; index < FilterHelper.aspectRatios.length; index++) if ((float) FilterHelper.aspectRatios[index].getWidth().intValue() / FilterHelper.aspectRatios[index].getHeight().intValue() == ratio) return index;

        return -1;
    }

    private static int getMaxDimension() {
        return 2000;
    }
}
