/*
 * Holds one complete set of photo edit settings as a Realm record, with each Java field stored
 * under the column name in its RealmField annotation. Editing code changes values through the
 * setters, and getColorMatrices turns the tonal values into ColorMatrix steps. Index fields select
 * entries in FilterHelper's static arrays, where -1 means nothing is selected. Settings move
 * between instances through copyFrom, applyPreset, exportTo and copyNumericFields, and they
 * round-trip through the comma-separated text that serialize writes and the String constructor
 * parses. Fields marked Ignore, such as lightLeakIndex, the saved crop snapshot and the per-index
 * alpha maps, live only in memory and are not persisted.
 */
package com.ralrirel.aujicam.model;

import android.graphics.ColorMatrix;
import android.util.Base64;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.ralrirel.aujicam.common.PhotoFiles;
import com.ralrirel.aujicam.common.VoidCallback;
import com.ralrirel.aujicam.main.ColorMatrixFactory;
import com.ralrirel.aujicam.main.FilterHelper;
import com.ralrirel.aujicam.main.PreferenceStore;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.RealmField;
import io.realm.com_ralrirel_aujicam_model_PhotoEditRealmProxyInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stored under the Realm class name PictureSettings; Comparable is satisfied through
 * compareByName, so sorting these records orders them by name.
 */
@RealmClass(name = "PictureSettings")
public class PhotoEdit extends RealmObject implements Comparable, com_ralrirel_aujicam_model_PhotoEditRealmProxyInterface {
    /**
     * Tonal and geometric adjustment values. Null means "not set": copyNumericFields skips nulls,
     * so it leaves the target's value in place, and the has* checks treat null as no effect.
     */
    @RealmField(name = "brightnessValue")
    Integer brightness;
    @RealmField(name = "contrastValue")
    Integer contrast;
    @RealmField(name = "saturationValue")
    Integer saturation;
    @RealmField(name = "shadowsValue")
    Integer shadows;
    @RealmField(name = "highlightsValues")
    Integer highlights;
    @RealmField(name = "sharpenValues")
    Integer sharpen;
    @RealmField(name = "noiseValues")
    Integer noise;
    @RealmField(name = "vignetteValues")
    Integer vignette;
    @RealmField(name = "temperatureValues")
    Integer temperature;
    @RealmField(name = "fineRotationValues")
    Integer adjust;
    @RealmField(name = "mirrorValues")
    Integer fade;
    @RealmField(name = "effect3d")
    Integer blur;
    /**
     * Primary key of the record. Only setTimestampValue writes it, and the eight-argument
     * constructor sets it from the given time.
     */
    @PrimaryKey
    @RealmField(name = "id")
    private Long timestamp;
    @RealmField(name = "category")
    private String name;
    @RealmField(name = "name")
    private String filterId;
    /**
     * Snapshot of crop mode and ratio that saveCropState takes and commitCrop writes back; it is
     * held only in memory.
     */
    @Ignore
    private Integer savedCropMode;
    @Ignore
    private int savedCropRatio;
    /**
     * Filled from PreferenceStore by setDefaults and cleared by resetFilterDefaults; neither value
     * is persisted.
     */
    @Ignore
    private String presetName;
    @Ignore
    private Boolean enabled;
    @RealmField(name = "dateStampRotation")
    private Integer orientation;
    @RealmField(name = "cropTop")
    Integer frameIndex;
    @RealmField(name = "dateStampScale")
    private Float zoom;
    @RealmField(name = "customDateStamp")
    private Long dateMillis;
    @RealmField(name = "actualCropX")
    private Integer auxA;
    @RealmField(name = "actualCropY")
    private Integer auxB;
    @RealmField(name = "actualCropHeight")
    private Integer auxC;
    @RealmField(name = "actualCropWidth")
    private Integer auxD;
    @RealmField(name = "effect3dState")
    private Integer auxE;
    /**
     * Every constructor sets this to Integer.MAX_VALUE, so a record keeps the largest int here
     * unless setRevision assigns another value.
     */
    @RealmField(name = "orderIndex")
    private int revision;
    @RealmField(name = "cropBottom")
    Integer leakScale;
    @RealmField(name = "cropRight")
    Integer leakPosX;
    @RealmField(name = "cropLeft")
    Integer leakPosY;
    @RealmField(name = "rotationDegree")
    Integer rotation;
    @RealmField(name = "lightleakRotation")
    Integer rotationA;
    @RealmField(name = "grainRotation")
    Integer rotationB;
    /**
     * -1 means no filter (see clearFilter and hasFilter); any other value indexes
     * FilterHelper.filters. The paired alpha is a percentage that getFilterAlphaFraction divides
     * by 100.
     */
    Integer filterIndex;
    @RealmField(name = "filterId")
    String filterKey;
    Integer filterAlpha;
    @RealmField(name = "filterNewId")
    String leakKey;
    @RealmField(name = "lightleakId")
    String lightLeakKey;
    @RealmField(name = "lightleakAlpha")
    Integer lightLeakAlpha;
    /**
     * -1 means no overlay (see clearOverlayIndex and hasOverlay); any other value indexes
     * FilterHelper.colorFilters2.
     */
    @RealmField(name = "grainIndex")
    Integer overlayIndex;
    @RealmField(name = "grainId")
    String overlayKey;
    @RealmField(name = "grainAlpha")
    Integer overlayAlpha;
    /**
     * isCropModeNone treats mode 0 or -1 as no crop. The ratio is a percentage:
     * setDefaultCropRatio uses 50, and getCropRatioFraction halves the percentage.
     */
    @RealmField(name = "colorFilterIndex")
    Integer cropMode;
    @RealmField(name = "colorFilterAlpha")
    Integer cropRatio;
    /**
     * -1 disables straighten, as setStraightenEnabled and hasStraighten show; a value of 0 or more
     * is active.
     */
    @RealmField(name = "dateStampIndex")
    Integer straighten;
    @RealmField(name = "dateStampAtBottom")
    Boolean mirrored;
    @RealmField(name = "dateSideMargin")
    Float vignetteScale;
    @RealmField(name = "dateBottomMargin")
    Float fadeScale;
    @RealmField(name = "frameId")
    String toneCurve;
    @RealmField(name = "frameZoom")
    Integer opacity;
    @RealmField(name = "frameColor")
    String borderColor;
    @RealmField(name = "frameFormat")
    String scaleMode;
    /**
     * Index into FilterHelper.lightFilters, with -1 meaning none. This field is not persisted, so
     * copyFrom and applyPreset rebuild it from lightLeakKey or a preset name.
     */
    @Ignore
    private int lightLeakIndex = -1;
    /**
     * Remembered alpha per selected index. Each remember* call stores the current alpha under the
     * current index, and each restore* call reads it back or falls back to the default when that
     * index has no entry.
     */
    @Ignore
    private Map<Integer, Integer> leakAlphaByIndex = new HashMap<>();
    @Ignore
    private Map<Integer, Integer> filterAlphaByIndex = new HashMap<>();
    @Ignore
    private Map<Integer, Integer> overlayAlphaByIndex = new HashMap<>();
    @Ignore
    private Map<Integer, Integer> cropRatioByMode = new HashMap<>();
    /**
     * Set to true only by applyPreset, when the preset carries an orientation.
     */
    @Ignore
    private boolean customized = false;

    /**
     * Casts without checking the type, so comparing against anything that is not a PhotoEdit
     * throws ClassCastException.
     */
    @Override
    public int compareTo(Object other) {
        return compareByName((PhotoEdit) other);
    }

    /**
     * Every constructor first lets a Realm proxy instance inject its object context and then
     * writes revision. This one leaves all boxed settings null, so call setDefaults or copyFrom
     * before using methods that unbox them, such as hasFilter or getColorMatrices.
     */
    public PhotoEdit() {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$revision(Integer.MAX_VALUE);
    }

    /**
     * Starts from null fields and fills them through copyFrom. Timestamp, name, filterId,
     * filterKey and auxE are not copied and stay null, and the in-memory alpha maps start empty.
     */
    public PhotoEdit(PhotoEdit source, boolean copy) {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$revision(Integer.MAX_VALUE);
        copyFrom(source);
    }

    /**
     * Parses the text written by serialize. Only the part before the first "=" is read, so the
     * appended checksum is not consulted here. Fields are positional and must match serialize's
     * order. Text with fewer than 37 comma-separated fields throws ArrayIndexOutOfBoundsException.
     */
    public PhotoEdit(String serialized) {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$revision(Integer.MAX_VALUE);
        String[] split = serialized.split("=")[0].split(",");
        // Field 0 is parsed as an integer and then discarded. A non-numeric first field therefore
        // throws NumberFormatException before any setting is assigned.
        Integer.valueOf(split[0]).intValue();
        realmSet$filterId(split[1]);
        // The literal text "null" maps back to a Java null, because serialize concatenates null
        // references as "null". Any other text must parse as the target type.
        realmSet$rotationA(split[2].equals("null") ? null : Integer.valueOf(split[2]));
        realmSet$rotationB(split[3].equals("null") ? null : Integer.valueOf(split[3]));
        realmSet$filterIndex(split[4].equals("null") ? null : Integer.valueOf(split[4]));
        realmSet$filterKey(split[5].equals("null") ? null : split[5]);
        realmSet$filterAlpha(split[6].equals("null") ? null : Integer.valueOf(split[6]));
        realmSet$leakKey(split[7].equals("null") ? null : split[7]);
        realmSet$lightLeakKey(split[8].equals("null") ? null : split[8]);
        realmSet$lightLeakAlpha(split[9].equals("null") ? null : Integer.valueOf(split[9]));
        realmSet$overlayIndex(split[10].equals("null") ? null : Integer.valueOf(split[10]));
        realmSet$overlayKey(split[11].equals("null") ? null : split[11]);
        realmSet$overlayAlpha(split[12].equals("null") ? null : Integer.valueOf(split[12]));
        realmSet$cropMode(split[13].equals("null") ? null : Integer.valueOf(split[13]));
        realmSet$cropRatio(split[14].equals("null") ? null : Integer.valueOf(split[14]));
        // Positions 15 and 24 both carry straighten, because serialize writes it twice. The
        // assignment from position 24 is the one that remains.
        realmSet$straighten(split[15].equals("null") ? null : Integer.valueOf(split[15]));
        // Mirrored is written as 1 or 0; any integer other than 1 parses to false.
        realmSet$mirrored(split[16].equals("null") ? null : Boolean.valueOf(Integer.valueOf(split[16]).intValue() == 1));
        realmSet$brightness(split[17].equals("null") ? null : Integer.valueOf(split[17]));
        realmSet$contrast(split[18].equals("null") ? null : Integer.valueOf(split[18]));
        realmSet$saturation(split[19].equals("null") ? null : Integer.valueOf(split[19]));
        realmSet$shadows(split[20].equals("null") ? null : Integer.valueOf(split[20]));
        realmSet$highlights(split[21].equals("null") ? null : Integer.valueOf(split[21]));
        realmSet$noise(split[22].equals("null") ? null : Integer.valueOf(split[22]));
        realmSet$vignette(split[23].equals("null") ? null : Integer.valueOf(split[23]));
        realmSet$straighten(split[24].equals("null") ? null : Integer.valueOf(split[24]));
        realmSet$temperature(split[25].equals("null") ? null : Integer.valueOf(split[25]));
        realmSet$blur(split[26].equals("null") ? null : Integer.valueOf(split[26]));
        // Rotation, the frame and leak position fields, the aux values, fadeScale, vignetteScale,
        // timestamp and name are not in the text, so they stay null after parsing.
        realmSet$orientation(split[27].equals("null") ? null : Integer.valueOf(split[27]));
        realmSet$zoom(split[28].equals("null") ? null : Float.valueOf(split[28]));
        realmSet$dateMillis(split[29].equals("null") ? null : Long.valueOf(split[29]));
        realmSet$sharpen(split[30].equals("null") ? null : Integer.valueOf(split[30]));
        realmSet$adjust(split[31].equals("null") ? null : Integer.valueOf(split[31]));
        realmSet$fade(split[32].equals("null") ? null : Integer.valueOf(split[32]));
        realmSet$toneCurve(split[33].equals("null") ? null : split[33]);
        realmSet$opacity(split[34].equals("null") ? null : Integer.valueOf(split[34]));
        realmSet$borderColor(split[35].equals("null") ? null : split[35]);
        realmSet$scaleMode(split[36].equals("null") ? null : split[36]);
    }

    /**
     * setDefaults runs first, so the explicit arguments override its values. In particular,
     * editMirrored replaces the preference-based mirrored flag, and editStraighten replaces the
     * straighten value that applyDefaultLeak chose.
     */
    public PhotoEdit(String editName, long time, String editFilterId, String editLeakKey, String editLightLeakKey,
            String editOverlayKey, Boolean editMirrored, int editStraighten) {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$revision(Integer.MAX_VALUE);
        setDefaults();
        setTimestampValue(Long.valueOf(time));
        realmSet$leakKey(editLeakKey);
        realmSet$filterId(editFilterId);
        realmSet$lightLeakKey(editLightLeakKey);
        realmSet$overlayKey(editOverlayKey);
        realmSet$mirrored(editMirrored);
        realmSet$straighten(Integer.valueOf(editStraighten));
        realmSet$name(editName);
    }

    /**
     * With withDefaults false, this behaves like the no-argument constructor and leaves every
     * boxed setting null.
     */
    public PhotoEdit(boolean withDefaults) {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$revision(Integer.MAX_VALUE);
        if (withDefaults) {
            setDefaults();
        }
    }

    /**
     * Builds the colour pipeline in a fixed order: filter, levels, contrast, brightness,
     * saturation, temperature. Only the levels matrix is always added, so shadows and highlights
     * must be non-null. The other steps appear only when their value differs from the AdjustType
     * default. Example: with no filter and every value at its default, the list holds just the
     * levels matrix.
     */
    public List<ColorMatrix> getColorMatrices() {
        List<ColorMatrix> matrices = new ArrayList<>();
        // hasFilter unboxes filterIndex, so a null index throws here. A selected filter that has
        // no colour matrix adds nothing.
        if (hasFilter() && getFilter().getColorMatrix() != null) {
            matrices.add(ColorMatrixFactory.createFilterMatrix(getFilter().getColorMatrix(), getFilterAlphaFraction()));
        }
        matrices.add(ColorMatrixFactory.createLevelsMatrix(getShadowsScale().floatValue(), getHighlightsScale().floatValue()));
        if (hasContrast()) {
            matrices.add(ColorMatrixFactory.createContrastMatrix(getContrastScale().floatValue()));
        }
        if (hasBrightness()) {
            matrices.add(ColorMatrixFactory.createBrightnessMatrix(getBrightnessScale().floatValue()));
        }
        if (hasSaturation()) {
            matrices.add(ColorMatrixFactory.createSaturationMatrix(getSaturationScale().floatValue()));
        }
        if (hasTemperature()) {
            // Temperature is passed as the raw stored value, while the other adjustments go
            // through their *Scale conversions.
            matrices.add(ColorMatrixFactory.createTemperatureMatrix(getTemperatureValue().intValue()));
        }
        return matrices;
    }

    /**
     * Copies almost every persisted setting plus lightLeakIndex from source. It does not copy
     * timestamp, name, filterId, filterKey, auxE or revision. A null source throws
     * NullPointerException on the first access.
     */
    public void copyFrom(PhotoEdit source) {
        realmSet$frameIndex(source.getFrameIndex());
        realmSet$leakScale(source.getLeakScale());
        realmSet$leakPosX(source.getLeakPosX());
        realmSet$leakPosY(source.getLeakPosY());
        realmSet$rotation(source.getRotation());
        realmSet$rotationA(source.getRotationA());
        realmSet$rotationB(source.realmGet$rotationB());
        realmSet$filterIndex(source.getFilterIndex());
        realmSet$leakKey(source.getLeakKey());
        // Keeps the key and the index in agreement. Example: if source has filterIndex 3 and a
        // null leakKey, leakKey becomes FilterHelper.filters[3].getName().
        if (realmGet$leakKey() == null && realmGet$filterIndex() != null && realmGet$filterIndex().intValue() >= 0) {
            realmSet$leakKey(FilterHelper.filters[realmGet$filterIndex().intValue()].getName());
        }
        realmSet$filterAlpha(source.getFilterAlpha());
        realmSet$lightLeakKey(source.realmGet$lightLeakKey());
        // The index is copied first and then turned into a key when no key exists. After that the
        // index is recomputed from the key, so when source has both, the key decides the index.
        this.lightLeakIndex = source.lightLeakIndex;
        if (realmGet$lightLeakKey() == null && this.lightLeakIndex >= 0) {
            realmSet$lightLeakKey(FilterHelper.lightFilters[this.lightLeakIndex].getName());
        }
        if (realmGet$lightLeakKey() != null) {
            this.lightLeakIndex = FilterHelper.indexOfNameInArray(FilterHelper.lightFilters, realmGet$lightLeakKey());
        }
        realmSet$lightLeakAlpha(source.getLightLeakAlpha());
        realmSet$overlayIndex(source.realmGet$overlayIndex());
        realmSet$overlayKey(source.realmGet$overlayKey());
        realmSet$overlayAlpha(source.getOverlayAlpha());
        realmSet$cropMode(source.getCropMode());
        realmSet$cropRatio(source.getCropRatio());
        realmSet$toneCurve(source.realmGet$toneCurve());
        realmSet$opacity(source.realmGet$opacity());
        realmSet$borderColor(source.realmGet$borderColor());
        realmSet$scaleMode(source.realmGet$scaleMode());
        realmSet$straighten(source.getStraighten());
        realmSet$mirrored(source.realmGet$mirrored());
        // These two scales are overwritten only when source has a value. Otherwise the target
        // keeps its own values, which are the preference-based margins when setDefaults has run.
        Float sourceFadeScale = source.realmGet$fadeScale();
        if (sourceFadeScale != null) {
            realmSet$fadeScale(sourceFadeScale);
        }
        Float sourceVignetteScale = source.realmGet$vignetteScale();
        if (sourceVignetteScale != null) {
            realmSet$vignetteScale(sourceVignetteScale);
        }
        // Runs after the explicit copies above and skips null values. The target therefore keeps
        // its own tonal, rotation, adjust and fade values wherever source leaves them unset.
        copyNumericFields(source);
        realmSet$blur(source.getBlur());
        realmSet$orientation(source.getOrientation());
        realmSet$zoom(source.getZoom());
        // Goes through getDate, so the stored milliseconds are copied unchanged or stay null.
        realmSet$dateMillis(source.getDate() == null ? null : Long.valueOf(source.getDate().getTimeInMillis()));
        realmSet$auxA(source.getAuxA());
        realmSet$auxB(source.realmGet$auxB());
        realmSet$auxC(source.realmGet$auxC());
        realmSet$auxD(source.realmGet$auxD());
    }

    private void clearRotation() {
        realmSet$rotation(Integer.valueOf(0));
    }

    private void clearAdjust() {
        realmSet$adjust(Integer.valueOf(0));
    }

    private void clearFade() {
        realmSet$fade(Integer.valueOf(0));
    }

    /**
     * Alpha values are percentages, so 100 is full strength; getOverlayAlphaFraction turns 100
     * into 1.0.
     */
    public void setFullOverlayAlpha() {
        realmSet$overlayAlpha(Integer.valueOf(100));
    }

    /**
     * 50 is the default crop ratio percentage; getCropRatioFraction turns it into 0.25.
     */
    public void setDefaultCropRatio() {
        realmSet$cropRatio(Integer.valueOf(50));
    }

    private void clearCropMode() {
        realmSet$cropMode(Integer.valueOf(0));
    }

    public void clearBlur() {
        realmSet$blur(Integer.valueOf(0));
    }

    public void setFullOpacity() {
        realmSet$filterAlpha(Integer.valueOf(100));
    }

    public void setFullLightLeakAlpha() {
        realmSet$lightLeakAlpha(Integer.valueOf(100));
    }

    /**
     * Delegates to setTimestampValue, which writes the primary-key field.
     */
    public void setTimestamp(Long time) {
        setTimestampValue(time);
    }

    public void setFilterIndex(int index) {
        realmSet$filterIndex(Integer.valueOf(index));
    }

    public void setFilterAlpha(int alpha) {
        realmSet$filterAlpha(Integer.valueOf(alpha));
    }

    public void setOverlayIndex(int index) {
        realmSet$overlayIndex(Integer.valueOf(index));
    }

    public void setOverlayAlpha(int alpha) {
        realmSet$overlayAlpha(Integer.valueOf(alpha));
    }

    public void setToneCurve(String curve) {
        realmSet$toneCurve(curve);
    }

    public void setOpacity(int value) {
        realmSet$opacity(Integer.valueOf(value));
    }

    public void setBorderColor(String color) {
        realmSet$borderColor(color);
    }

    public void setScaleMode(String mode) {
        realmSet$scaleMode(mode);
    }

    public void setCropMode(int mode) {
        realmSet$cropMode(Integer.valueOf(mode));
    }

    public void setCropRatio(int ratio) {
        realmSet$cropRatio(Integer.valueOf(ratio));
    }

    public void setStraighten(int value) {
        realmSet$straighten(Integer.valueOf(value));
    }

    public void setMirrored(boolean value) {
        realmSet$mirrored(Boolean.valueOf(value));
    }

    public void setVignetteScale(Float scale) {
        realmSet$vignetteScale(scale);
    }

    public void setFadeScale(Float scale) {
        realmSet$fadeScale(scale);
    }

    public Long getTimestamp() {
        return realmGet$timestamp();
    }

    public Integer getFrameIndex() {
        return realmGet$frameIndex();
    }

    public Integer getLeakScale() {
        return realmGet$leakScale();
    }

    public Integer getLeakPosX() {
        return realmGet$leakPosX();
    }

    public Integer getLeakPosY() {
        return realmGet$leakPosY();
    }

    public Integer getFilterIndex() {
        return realmGet$filterIndex();
    }

    public Integer getFilterAlpha() {
        return realmGet$filterAlpha();
    }

    public Integer getOverlayIndex() {
        return realmGet$overlayIndex();
    }

    public Integer getOverlayAlpha() {
        return realmGet$overlayAlpha();
    }

    public String getToneCurve() {
        return realmGet$toneCurve();
    }

    public Integer getOpacity() {
        // Null falls back to 100, so callers such as exportTo always receive a number.
        return realmGet$opacity() != null ? realmGet$opacity().intValue() : 100;
    }

    public String getBorderColor() {
        // Null falls back to "#ffffff", so exportTo never copies a null colour.
        return realmGet$borderColor() != null ? realmGet$borderColor() : "#ffffff";
    }

    public String getScaleMode() {
        // Null falls back to "fit", the same value that resetScaleAndOpacity stores.
        return realmGet$scaleMode() != null ? realmGet$scaleMode() : "fit";
    }

    public Integer getCropMode() {
        return realmGet$cropMode();
    }

    public Integer getCropRatio() {
        return realmGet$cropRatio();
    }

    public Integer getStraighten() {
        return realmGet$straighten();
    }

    public Float getVignetteScale() {
        return realmGet$vignetteScale();
    }

    public Float getFadeScale() {
        return realmGet$fadeScale();
    }

    /**
     * True only when all four fields are set. resetAll nulls them, which makes this false;
     * copyFilterFrom can set them again.
     */
    public boolean hasLeakSettings() {
        return realmGet$leakScale() != null && realmGet$frameIndex() != null && realmGet$leakPosY() != null && realmGet$leakPosX() != null;
    }

    public void setBrightness(Integer value) {
        realmSet$brightness(value);
    }

    public void setContrast(Integer value) {
        realmSet$contrast(value);
    }

    public void setSaturation(Integer value) {
        realmSet$saturation(value);
    }

    public void setShadows(Integer value) {
        realmSet$shadows(value);
    }

    public void setHighlights(Integer value) {
        realmSet$highlights(value);
    }

    public void setSharpen(Integer value) {
        realmSet$sharpen(value);
    }

    public void setAdjust(Integer value) {
        realmSet$adjust(value);
    }

    public void setFade(Integer value) {
        realmSet$fade(value);
    }

    public void setNoise(Integer value) {
        realmSet$noise(value);
    }

    public void setVignette(Integer value) {
        realmSet$vignette(value);
    }

    public void setBlur(Integer value) {
        realmSet$blur(value);
    }

    public Integer getBrightness() {
        return realmGet$brightness();
    }

    public Integer getContrast() {
        return realmGet$contrast();
    }

    public Integer getSaturation() {
        return realmGet$saturation();
    }

    public Integer getHighlights() {
        return realmGet$highlights();
    }

    public Integer getSharpen() {
        return realmGet$sharpen();
    }

    public Integer getAdjust() {
        return realmGet$adjust();
    }

    public Integer getFade() {
        return realmGet$fade();
    }

    public Integer getNoise() {
        return realmGet$noise();
    }

    public Integer getVignette() {
        return realmGet$vignette();
    }

    public Integer getBlur() {
        return realmGet$blur();
    }

    public Integer getOrientation() {
        return realmGet$orientation();
    }

    public Float getZoom() {
        return realmGet$zoom();
    }

    public void setOrientation(int value) {
        realmSet$orientation(Integer.valueOf(value));
    }

    public void setZoom(float value) {
        realmSet$zoom(Float.valueOf(value));
    }

    public String getLeakKey() {
        return realmGet$leakKey();
    }

    public String getFilterKey() {
        return realmGet$filterKey();
    }

    public void setLeakKey(String key) {
        realmSet$leakKey(key);
    }

    public String getOverlayKey() {
        return realmGet$overlayKey();
    }

    public void setOverlayKey(String key) {
        realmSet$overlayKey(key);
    }

    /**
     * The date is stored as epoch milliseconds. A null calendar clears it.
     */
    public void setDate(Calendar calendar) {
        if (calendar == null) {
            realmSet$dateMillis(null);
        } else {
            realmSet$dateMillis(Long.valueOf(calendar.getTimeInMillis()));
        }
    }

    /**
     * Builds a new Calendar in the default time zone on each call, so changing the returned object
     * does not change the stored value.
     */
    public Calendar getDate() {
        if (realmGet$dateMillis() == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(realmGet$dateMillis());
        return calendar;
    }

    public void setAuxA(int value) {
        realmSet$auxA(Integer.valueOf(value));
    }

    public void setAuxB(int value) {
        realmSet$auxB(Integer.valueOf(value));
    }

    public void setAuxC(int value) {
        realmSet$auxC(Integer.valueOf(value));
    }

    public void setAuxD(int value) {
        realmSet$auxD(Integer.valueOf(value));
    }

    public Integer getAuxA() {
        return realmGet$auxA();
    }

    public Integer getAuxB() {
        return realmGet$auxB();
    }

    public Integer getAuxD() {
        return realmGet$auxD();
    }

    public Integer getAuxC() {
        return realmGet$auxC();
    }

    public String getLightLeakKey() {
        return realmGet$lightLeakKey();
    }

    public void setLightLeakKey(String key) {
        realmSet$lightLeakKey(key);
    }

    public Integer getLightLeakAlpha() {
        return realmGet$lightLeakAlpha();
    }

    public void setLightLeakAlpha(Integer alpha) {
        realmSet$lightLeakAlpha(alpha);
    }

    public Integer getRotation() {
        return realmGet$rotation();
    }

    public void setRotation(Integer value) {
        realmSet$rotation(value);
    }

    /**
     * Adding 360 before the modulo keeps normal turns non-negative. Example: rotation 0 with
     * degrees -90 gives (0 - 90 + 360) % 360 = 270. Rotation must be non-null.
     */
    public void rotateBy(int degrees) {
        setRotation(Integer.valueOf((realmGet$rotation().intValue() + degrees + 360) % 360));
    }

    /**
     * Copies only the aux A-D values and the frame and leak position fields, leaving every other
     * setting alone. A null source is ignored.
     */
    public void copyFilterFrom(PhotoEdit source) {
        if (source == null) {
            return;
        }
        realmSet$auxA(source.getAuxA());
        realmSet$auxB(source.getAuxB());
        realmSet$auxC(source.getAuxC());
        realmSet$auxD(source.getAuxD());
        realmSet$leakPosY(source.getLeakPosY());
        realmSet$leakScale(source.getLeakScale());
        realmSet$leakPosX(source.getLeakPosX());
        realmSet$frameIndex(source.getFrameIndex());
    }

    /**
     * Orders by name. Example: "B" against "A" gives a positive result. An absent other or a
     * nameless other gives 1, and a nameless this against a named other gives 0.
     */
    public int compareByName(PhotoEdit other) {
        if (other == null || other.realmGet$name() == null) {
            return 1;
        }
        return realmGet$name() == null ? 0 : realmGet$name().compareTo(other.realmGet$name());
    }

    public String getName() {
        return realmGet$name();
    }

    public String getFilterId() {
        return realmGet$filterId();
    }

    public void setTemperature(int value) {
        realmSet$temperature(Integer.valueOf(value));
    }

    public Integer getTemperature() {
        return realmGet$temperature();
    }

    /**
     * -1 is the "no filter" marker tested by hasFilter.
     */
    public void clearFilter() {
        realmSet$filterIndex(Integer.valueOf(-1));
    }

    public void clearLightLeakIndex() {
        this.lightLeakIndex = -1;
    }

    /**
     * Indexes the array directly, so calling this while filterIndex is -1 or null throws; check
     * hasFilter first.
     */
    public FilterItem getFilter() {
        return FilterHelper.filters[realmGet$filterIndex().intValue()];
    }

    public boolean hasFilter() {
        return realmGet$filterIndex().intValue() >= 0;
    }

    /**
     * Resets every editable setting. Several results come from PreferenceStore at call time, so
     * two calls can produce different defaults if the preferences change. Timestamp, name, the key
     * strings, frameIndex and the leak position fields are not touched.
     */
    public void setDefaults() {
        clearFilter();
        setFullOpacity();
        clearLightLeakIndex();
        setFullLightLeakAlpha();
        clearRotationA();
        clearOverlayIndex();
        setFullOverlayAlpha();
        clearRotationB();
        resetScaleAndOpacity();
        clearBlur();
        clearAuxE();
        // clearStraighten runs before applyDefaultLeak, so straighten ends at 1 when
        // PreferenceStore.isTimeStampActive is true and at -1 otherwise.
        clearStraighten();
        applyDefaultLeak();
        clearOrientation();
        setDefaultZoom();
        setMirrored(PreferenceStore.isDateStampAtBottom().booleanValue());
        setPresetName(PreferenceStore.getDateStampFormat());
        setEnabled(PreferenceStore.isDateShowLeadingZero());
        setVignetteScale(PreferenceStore.getDatestampSideMargin());
        setFadeScale(PreferenceStore.getDatestampBottomMargin());
        clearCropMode();
        setDefaultCropRatio();
        // setDefaultEffects is followed by clearRotation, clearAdjust and clearFade. Adjust
        // therefore ends at 0 whatever AdjustType.Adjust's default is.
        setDefaultEffects();
        clearRotation();
        clearAdjust();
        clearFade();
    }

    /**
     * Enables straighten with value 1 only when the time stamp preference is active; otherwise it
     * stores -1.
     */
    private void applyDefaultLeak() {
        setStraightenEnabled(PreferenceStore.isTimeStampActive(), Integer.valueOf(1));
    }

    private void clearAuxE() {
        realmSet$auxE(Integer.valueOf(0));
    }

    private void clearOrientation() {
        realmSet$orientation(Integer.valueOf(0));
    }

    private void clearStraighten() {
        realmSet$straighten(Integer.valueOf(-1));
    }

    private void clearOverlayIndex() {
        realmSet$overlayIndex(Integer.valueOf(-1));
    }

    /**
     * Clears the tone curve and restores full opacity and the "fit" scale mode; the getters use
     * the same defaults for null values.
     */
    private void resetScaleAndOpacity() {
        realmSet$toneCurve(null);
        realmSet$opacity(Integer.valueOf(100));
        realmSet$scaleMode("fit");
    }

    /**
     * Finds the selected filter's position in the given list by name. With no filter selected, it
     * returns 1.
     */
    public int findFilterIndex(List<FilterListItem> list) {
        if (hasFilter()) {
            return FilterHelper.indexOfNameInList(list, getFilter().getName());
        }
        return 1;
    }

    /**
     * Converts the percentage to a fraction: 75 becomes 0.75. Throws when filterAlpha is null;
     * getOrDefaultFilterAlpha fills it in first.
     */
    public float getFilterAlphaFraction() {
        return realmGet$filterAlpha().intValue() / 100.0F;
    }

    public void setLightLeakIndex(int index) {
        this.lightLeakIndex = index;
    }

    public float getLightLeakAlphaFraction() {
        return realmGet$lightLeakAlpha().intValue() / 100.0F;
    }

    public int getLightLeakIndex() {
        return this.lightLeakIndex;
    }

    public boolean hasLightLeak() {
        return this.lightLeakIndex >= 0;
    }

    /**
     * Indexes lightFilters directly, so this throws while lightLeakIndex is -1; check hasLightLeak
     * first.
     */
    public FilterItem getLightLeak() {
        return FilterHelper.lightFilters[this.lightLeakIndex];
    }

    public boolean isLightLeakNone() {
        return this.lightLeakIndex == -1;
    }

    public Integer getRotationA() {
        return realmGet$rotationA();
    }

    public void setRotationA(Integer value) {
        realmSet$rotationA(value);
    }

    /**
     * Steps through 0, 90, 180 and 270 and wraps: 270 becomes (270 + 90) % 360 = 0. rotateB below
     * works the same way on rotationB.
     */
    public void rotateA() {
        realmSet$rotationA(Integer.valueOf((realmGet$rotationA().intValue() + 90) % 360));
    }

    public void rotateB() {
        realmSet$rotationB(Integer.valueOf((realmGet$rotationB().intValue() + 90) % 360));
    }

    public void clearRotationA() {
        realmSet$rotationA(Integer.valueOf(0));
    }

    public boolean hasBlur() {
        return realmGet$blur() != null && realmGet$blur().intValue() > 0;
    }

    /**
     * Null-safe, unlike isCropModeNone, which unboxes cropMode and throws on null.
     */
    public boolean hasCropMode() {
        return realmGet$cropMode() != null && realmGet$cropMode().intValue() >= 0;
    }

    public boolean isCropModeNone() {
        return realmGet$cropMode().intValue() == 0 || realmGet$cropMode().intValue() == -1;
    }

    /**
     * Writes back the snapshot taken by saveCropState when the current mode or ratio is found to
     * differ from it, and only then calls the callback, synchronously. Before any saveCropState
     * call, the snapshot holds a null mode and a ratio of 0.
     */
    public void commitCrop(VoidCallback callback) {
        if (realmGet$cropMode() != this.savedCropMode || realmGet$cropRatio().intValue() != this.savedCropRatio) {
            realmSet$cropMode(this.savedCropMode);
            realmSet$cropRatio(Integer.valueOf(this.savedCropRatio));
            callback.invoke();
        }
    }

    /**
     * Reads the ratio that rememberCropRatio stored for the current mode, or falls back to 50 when
     * that mode has none.
     */
    public void restoreCropRatioByMode() {
        if (this.cropRatioByMode.get(getCropMode()) != null) {
            setCropRatio(this.cropRatioByMode.get(getCropMode()).intValue());
        } else {
            setDefaultCropRatio();
        }
    }

    /**
     * Unboxes cropRatio, so this throws when no ratio is set.
     */
    public void saveCropState() {
        this.savedCropRatio = realmGet$cropRatio();
        this.savedCropMode = realmGet$cropMode();
    }

    /**
     * Halves the percentage: 50 gives 0.5 * 0.5 = 0.25, and 100 gives 0.5.
     */
    public float getCropRatioFraction() {
        return realmGet$cropRatio().intValue() / 100.0F * 0.5F;
    }

    public boolean hasOverlay() {
        return realmGet$overlayIndex().intValue() >= 0;
    }

    public FilterItem getOverlay() {
        return FilterHelper.colorFilters2[realmGet$overlayIndex().intValue()];
    }

    /**
     * Reads the alpha remembered for the current overlay index, or falls back to 100.
     */
    public void restoreOverlayAlpha() {
        if (this.overlayAlphaByIndex.get(realmGet$overlayIndex()) != null) {
            realmSet$overlayAlpha(this.overlayAlphaByIndex.get(realmGet$overlayIndex()));
        } else {
            setFullOverlayAlpha();
        }
    }

    /**
     * A tone curve counts only when its name is non-null and indexOfNameInArray finds it at a
     * non-negative position in FilterHelper.curveFilters.
     */
    public boolean hasToneCurve() {
        return realmGet$toneCurve() != null && FilterHelper.indexOfNameInArray(FilterHelper.curveFilters, realmGet$toneCurve()) >= 0;
    }

    /**
     * Each remember* call pairs with its restore* call. Example: rememberFilterAlpha stores 60
     * under index 2. After switching to index 5, restoreFilterAlpha gives 100 because index 5 has
     * no entry; after switching back to 2, it gives 60.
     */
    public void rememberCropRatio() {
        this.cropRatioByMode.put(getCropMode(), getCropRatio());
    }

    public void rememberOverlayAlpha() {
        this.overlayAlphaByIndex.put(realmGet$overlayIndex(), realmGet$overlayAlpha());
    }

    public void rememberFilterAlpha() {
        this.filterAlphaByIndex.put(getFilterIndex(), getFilterAlpha());
    }

    /**
     * The int light leak index is autoboxed as the map key, so -1 is a valid key like any other.
     */
    public void rememberLightLeakAlpha() {
        this.leakAlphaByIndex.put(getLightLeakIndex(), getLightLeakAlpha());
    }

    public void restoreFilterAlpha() {
        if (this.filterAlphaByIndex.get(getFilterIndex()) != null) {
            setFilterAlpha(this.filterAlphaByIndex.get(getFilterIndex()).intValue());
        } else {
            setFullOpacity();
        }
    }

    public void restoreLightLeakAlpha() {
        if (this.leakAlphaByIndex.get(Integer.valueOf(getLightLeakIndex())) != null) {
            setLightLeakAlpha(this.leakAlphaByIndex.get(Integer.valueOf(getLightLeakIndex())));
        } else {
            setFullLightLeakAlpha();
        }
    }

    public float getOverlayAlphaFraction() {
        return realmGet$overlayAlpha().intValue() / 100.0F;
    }

    public boolean hasStraighten() {
        return realmGet$straighten() != null && realmGet$straighten().intValue() >= 0;
    }

    /**
     * When inactive, stores -1 and ignores value. When active, value is unboxed, so a null value
     * throws.
     */
    public void setStraightenEnabled(boolean active, Integer value) {
        realmSet$straighten(Integer.valueOf(!active ? -1 : value.intValue()));
    }

    public String getPresetName() {
        return this.presetName;
    }

    public void setPresetName(String value) {
        this.presetName = value;
    }

    public Boolean getEnabled() {
        return this.enabled;
    }

    public void setEnabled(Boolean value) {
        this.enabled = value;
    }

    public void clearRotationB() {
        realmSet$rotationB(Integer.valueOf(0));
    }

    /**
     * 50 is the zoom value that getZoomScale maps to a scale of 1.0.
     */
    public void setDefaultZoom() {
        realmSet$zoom(Float.valueOf(50.0F));
    }

    public Integer getRotationB() {
        return realmGet$rotationB();
    }

    /**
     * Only 0 switches to 90. Any other stored value, such as 180, switches back to 0. Orientation
     * must be non-null.
     */
    public void toggleOrientation() {
        if (realmGet$orientation().intValue() == 0) {
            realmSet$orientation(Integer.valueOf(90));
        } else {
            realmSet$orientation(Integer.valueOf(0));
        }
    }

    /**
     * Maps zoom 0-100 onto 0.5-1.5: 50 gives 1.0, 0 gives 0.5 and 100 gives 1.5.
     */
    public float getZoomScale() {
        return realmGet$zoom() / 100.0F * 1.0F + 0.5F;
    }

    // A preset may name its filter by a short code, which is mapped to a filter and light leak here.
    public void applyPreset(PhotoEdit preset) {
        // The code-alias branch below runs only when filterKey is non-empty and leakKey is null or
        // empty. Every other case uses the explicit leak and light leak names.
        if (preset.getFilterKey() == null || preset.getFilterKey().equals("") || (preset.getLeakKey() != null && !preset.getLeakKey().equals(""))) {
            if (preset.getLightLeakKey() == null || "".equals(preset.getLightLeakKey())) {
                clearLightLeakIndex();
            } else if (!preset.getLightLeakKey().equals("RANDOM")) {
                setLightLeakIndex(FilterHelper.indexOfNameInArray(FilterHelper.lightFilters, preset.getLightLeakKey()));
            } else {
                // For the literal "RANDOM", the light leak index comes from
                // FilterHelper.groupRangeFor applied to the preset's leakKey, not from a name
                // lookup.
                setLightLeakIndex(FilterHelper.groupRangeFor(preset.getLeakKey()).intValue());
            }
            if (preset.getLightLeakAlpha() != null) {
                setLightLeakAlpha(preset.getLightLeakAlpha());
            }
            if (preset.getRotationA() != null) {
                setRotationA(preset.getRotationA());
            }
            // The filter index is looked up from leakKey by name in FilterHelper.filters; an empty
            // or null leakKey clears the filter.
            if (preset.getLeakKey() == null || "".equals(preset.getLeakKey())) {
                clearFilter();
            } else {
                setFilterIndex(FilterHelper.indexOfNameInArray(FilterHelper.filters, preset.getLeakKey()));
            }
            if (preset.getFilterAlpha() != null) {
                setFilterAlpha(preset.getFilterAlpha().intValue());
            }
        } else {
            // The short code is first translated through FilterHelper.codeAliases, and the
            // resulting name is looked up in FilterHelper.filters.
            String filterName = FilterHelper.codeAliases.get(preset.getFilterKey());
            setFilterIndex(FilterHelper.indexOfNameInArray(FilterHelper.filters, filterName));
            String filterKey = preset.getFilterKey();
            // The seven codes listed here clear the light leak. Any other code is itself looked up
            // as a light filter name.
            if (Arrays.asList("KD00", "KJ00", "BW1", "BW2", "BW3", "P01", "P02").contains(filterKey)) {
                clearLightLeakIndex();
            } else {
                setLightLeakIndex(FilterHelper.indexOfNameInArray(FilterHelper.lightFilters, filterKey));
            }
            if (preset.getFilterAlpha() != null) {
                setFilterAlpha(preset.getFilterAlpha().intValue());
                // In this branch one preset alpha drives both the filter and the light leak
                // strength.
                setLightLeakAlpha(preset.getFilterAlpha());
            }
        }
        // From here on, each preset value is applied only when it is non-null, so values the
        // preset leaves unset keep their current settings.
        if (preset.getRotation() != null) {
            realmSet$rotation(preset.getRotation());
        }
        if (preset.getAdjust() != null) {
            realmSet$adjust(preset.getAdjust());
        }
        if (preset.getFade() != null) {
            realmSet$fade(preset.getFade());
        }
        if (preset.getCropMode() != null) {
            setCropMode(preset.getCropMode().intValue());
        }
        if (preset.getCropRatio() != null) {
            setCropRatio(preset.getCropRatio().intValue());
        }
        if (preset.getOverlayKey() == null || "".equals(preset.getOverlayKey())) {
            if (preset.getOverlayIndex() != null) {
                setOverlayIndex(preset.getOverlayIndex().intValue());
            }
        } else {
            setOverlayIndex(FilterHelper.indexOfNameInArray(FilterHelper.colorFilters2, preset.getOverlayKey()));
        }
        if (preset.getOverlayAlpha() != null) {
            setOverlayAlpha(preset.getOverlayAlpha().intValue());
        }
        if (preset.getStraighten() != null) {
            setStraighten(preset.getStraighten().intValue());
        }
        if (preset.getDate() != null) {
            setDate(preset.getDate());
        }
        if (preset.getOrientation() != null) {
            setOrientation(preset.getOrientation().intValue());
            // Receiving an orientation from a preset is what marks this object as customized.
            this.customized = true;
        }
        if (preset.getZoom() != null) {
            setZoom(preset.getZoom().floatValue());
        }
        if (preset.getVignetteScale() != null) {
            setVignetteScale(preset.getVignetteScale());
        }
        if (preset.getFadeScale() != null) {
            setFadeScale(preset.getFadeScale());
        }
        if (preset.getBlur() != null) {
            setBlur(preset.getBlur());
            // auxE is copied only together with blur; a null auxE becomes 0 through setAuxE.
            setAuxE(preset.getAuxE());
        }
        if (preset.getToneCurve() != null) {
            setToneCurve(preset.getToneCurve());
        }
        if (preset.getOpacity() != null) {
            setOpacity(preset.getOpacity().intValue());
        }
        if (preset.getBorderColor() != null) {
            setBorderColor(preset.getBorderColor());
        }
        if (preset.getScaleMode() != null) {
            setScaleMode(preset.getScaleMode());
        }
        copyNumericFields(preset);
    }

    /**
     * Copies the tonal values plus rotation, adjust and fade, skipping each null. Example: a
     * source with brightness null and contrast 20 leaves the target's brightness as it was and
     * sets contrast to 20.
     */
    public void copyNumericFields(PhotoEdit source) {
        if (source.realmGet$brightness() != null) {
            realmSet$brightness(source.realmGet$brightness());
        }
        if (source.realmGet$contrast() != null) {
            realmSet$contrast(source.realmGet$contrast());
        }
        if (source.realmGet$saturation() != null) {
            realmSet$saturation(source.realmGet$saturation());
        }
        if (source.realmGet$shadows() != null) {
            realmSet$shadows(source.realmGet$shadows());
        }
        if (source.realmGet$highlights() != null) {
            realmSet$highlights(source.realmGet$highlights());
        }
        if (source.realmGet$sharpen() != null) {
            realmSet$sharpen(source.realmGet$sharpen());
        }
        if (source.realmGet$noise() != null) {
            realmSet$noise(source.realmGet$noise());
        }
        if (source.realmGet$vignette() != null) {
            realmSet$vignette(source.realmGet$vignette());
        }
        if (source.realmGet$temperature() != null) {
            realmSet$temperature(source.realmGet$temperature());
        }
        if (source.realmGet$rotation() != null) {
            realmSet$rotation(source.realmGet$rotation());
        }
        if (source.realmGet$adjust() != null) {
            realmSet$adjust(source.realmGet$adjust());
        }
        if (source.realmGet$fade() != null) {
            realmSet$fade(source.realmGet$fade());
        }
    }

    public boolean isCustomized() {
        return this.customized;
    }

    /**
     * Writes this object's settings into target in preset form, with names where indexes are used
     * here. Optional settings from filterSource are added through copyFilterFrom. This object's
     * filterIndex, cropMode, cropRatio, overlayAlpha, zoom, orientation and straighten are
     * unboxed, so each must be non-null.
     */
    public void exportTo(PhotoEdit filterSource, PhotoEdit target) {
        // With neither a light leak nor a filter, both keys are blanked and no analytics event is
        // sent.
        if (!hasLightLeak() && !hasFilter()) {
            if (!hasLightLeak()) {
                target.setLightLeakKey("");
                target.setLeakKey("");
            }
        } else {
            if (!hasLightLeak()) {
                target.setLightLeakKey("");
            } else {
                target.setLightLeakKey(getLightLeak().getName());
                target.setLightLeakAlpha(getLightLeakAlpha());
                target.setRotationA(getRotationA());
            }
            String filterName = "";
            if (!hasFilter()) {
                target.setLeakKey("");
            } else {
                filterName = getFilter().getName();
                target.setLeakKey(filterName);
                target.setFilterAlpha(getFilterAlpha().intValue());
            }
            // Sends an Answers custom event with the chosen names and alphas each time a filter or
            // light leak is exported. When no filter is selected, the FilterId attribute is an
            // empty string.
            Answers.getInstance().logCustom(new CustomEvent("Using Filter").putCustomAttribute("LightLeakId", target.getLightLeakKey()).putCustomAttribute("LightleakAlpha", getLightLeakAlpha()).putCustomAttribute("FilterId", filterName).putCustomAttribute("FilterAlpha", getFilterAlpha()));
        }
        // The filter index is copied on every path, next to the name key written above.
        target.setFilterIndex(getFilterIndex().intValue());
        target.setCropMode(getCropMode().intValue());
        target.setCropRatio(getCropRatio().intValue());
        if (!hasOverlay()) {
            target.setOverlayKey("");
            // Marks the target's overlay as none with -1, matching the blank key.
            target.clearOverlayIndex();
        } else {
            target.setOverlayKey(getOverlay().getName());
            target.setOverlayIndex(getOverlayIndex().intValue());
            target.realmSet$rotationB(getRotationB());
        }
        target.setOverlayAlpha(getOverlayAlpha().intValue());
        target.setBlur(getBlur());
        target.setAuxE(getAuxE());
        target.setZoom(getZoom().floatValue());
        target.setOrientation(getOrientation().intValue());
        target.setStraighten(getStraighten().intValue());
        target.setDate(getDate());
        target.setVignetteScale(getVignetteScale());
        target.setFadeScale(getFadeScale());
        if (filterSource != null) {
            target.copyFilterFrom(filterSource);
        }
        // Null values on this object leave the target's own tonal values in place.
        target.copyNumericFields(this);
        target.setToneCurve(getToneCurve());
        // These getters supply defaults for null values, so the target always receives an opacity,
        // colour and scale mode.
        target.setOpacity(getOpacity().intValue());
        target.setBorderColor(getBorderColor());
        target.setScaleMode(getScaleMode());
    }

    /**
     * Sets each adjustment to its AdjustType default, so right afterwards every has* check for
     * these values is false. Fade is not set here.
     */
    public void setDefaultEffects() {
        setBrightness(Integer.valueOf(AdjustType.Brightness.getDefaultValue()));
        setContrast(Integer.valueOf(AdjustType.Contrast.getDefaultValue()));
        setSaturation(Integer.valueOf(AdjustType.Saturation.getDefaultValue()));
        setShadows(Integer.valueOf(AdjustType.Shadows.getDefaultValue()));
        setHighlights(Integer.valueOf(AdjustType.Highlights.getDefaultValue()));
        setSharpen(Integer.valueOf(AdjustType.Sharpen.getDefaultValue()));
        setNoise(Integer.valueOf(AdjustType.Noise.getDefaultValue()));
        setVignette(Integer.valueOf(AdjustType.Vignette.getDefaultValue()));
        setTemperature(AdjustType.Temperature.getDefaultValue());
        setAdjust(Integer.valueOf(AdjustType.Adjust.getDefaultValue()));
    }

    public void setFilterId(String id) {
        realmSet$filterId(id);
    }

    /**
     * Flag 2 is Base64.NO_WRAP, so the result is a single line without line breaks. getBytes uses
     * the platform default charset.
     */
    public String toBase64() {
        return new String(Base64.encodeToString(serialize().getBytes(), 2)).trim();
    }

    // Comma separated values followed by "=" and a checksum of them.
    public String serialize() {
        // Mirrored is written as 1 or 0, or as "null" when unset, to match the parser.
        String mirroredFlag = realmGet$mirrored() == null ? null : String.valueOf(realmGet$mirrored().booleanValue() ? 1 : 0);
        // The field order must stay identical to the indexes in the String constructor. String
        // values must not contain "," or "=", because the parser splits on both.
        String data = "1," + realmGet$filterId() + "," + realmGet$rotationA() + "," + realmGet$rotationB() + "," + realmGet$filterIndex() + "," + realmGet$filterKey() + "," + realmGet$filterAlpha() + "," + realmGet$leakKey() + ","
                + realmGet$lightLeakKey() + "," + realmGet$lightLeakAlpha() + "," + realmGet$overlayIndex() + "," + realmGet$overlayKey() + "," + realmGet$overlayAlpha() + "," + realmGet$cropMode() + "," + realmGet$cropRatio() + "," + realmGet$straighten() + ","
                + mirroredFlag + "," + realmGet$brightness() + "," + realmGet$contrast() + "," + realmGet$saturation() + "," + realmGet$shadows() + ","
                + realmGet$highlights() + "," + realmGet$noise() + "," + realmGet$vignette() + "," + realmGet$straighten() + "," + realmGet$temperature() + "," + realmGet$blur() + "," + realmGet$orientation() + "," + realmGet$zoom() + ","
                + realmGet$dateMillis() + "," + realmGet$sharpen() + "," + realmGet$adjust() + "," + realmGet$fade() + "," + realmGet$toneCurve() + "," + realmGet$opacity() + "," + realmGet$borderColor() + "," + realmGet$scaleMode();
        // The checksum is PhotoFiles.md5Hex over the data part only, not including the "="
        // separator.
        return data + "=" + PhotoFiles.md5Hex(data);
    }

    /**
     * True for 90 and 270, false for 0 and 180. A negative value such as -90 gives -90 % 180 =
     * -90, which is false.
     */
    public boolean isRotatedQuarter() {
        return getRotation().intValue() % 180 == 90;
    }

    public float getZoomFactor() {
        return getZoomScale();
    }

    /**
     * Each has* check is false when the value is null or equal to its AdjustType default, so it
     * reports only a real change.
     */
    public boolean hasNoise() {
        return realmGet$noise() != null && realmGet$noise().intValue() != AdjustType.Noise.getDefaultValue();
    }

    public boolean hasVignette() {
        return realmGet$vignette() != null && realmGet$vignette().intValue() != AdjustType.Vignette.getDefaultValue();
    }

    public boolean hasContrast() {
        return realmGet$contrast() != null && realmGet$contrast().intValue() != AdjustType.Contrast.getDefaultValue();
    }

    public boolean hasBrightness() {
        return realmGet$brightness() != null && realmGet$brightness().intValue() != AdjustType.Brightness.getDefaultValue();
    }

    public boolean hasSaturation() {
        return realmGet$saturation() != null && realmGet$saturation().intValue() != AdjustType.Saturation.getDefaultValue();
    }

    public boolean hasTemperature() {
        return realmGet$temperature() != null && realmGet$temperature().intValue() != AdjustType.Temperature.getDefaultValue();
    }

    public boolean hasSharpen() {
        return realmGet$sharpen() != null && realmGet$sharpen().intValue() != AdjustType.Sharpen.getDefaultValue();
    }

    public Integer getAuxE() {
        return realmGet$auxE();
    }

    /**
     * A null value becomes 0, so auxE always holds a number after this call.
     */
    public void setAuxE(Integer value) {
        if (value == null) {
            clearAuxE();
            return;
        }
        realmSet$auxE(value);
    }

    /**
     * Halves the stored value: brightness 40 gives 20.0. The value must be non-null. Contrast and
     * saturation below use the same rule.
     */
    public Float getBrightnessScale() {
        return realmGet$brightness().intValue() * 0.5F;
    }

    public Float getContrastScale() {
        return realmGet$contrast().intValue() * 0.5F;
    }

    public Float getSaturationScale() {
        return realmGet$saturation().intValue() * 0.5F;
    }

    public Float getShadowsScale() {
        // Divides by the Shadows maximum and multiplies by 50, so the maximum value maps to 50.
        return realmGet$shadows().intValue() / AdjustType.Shadows.getMaxValue() * 50.0F;
    }

    public Float getHighlightsScale() {
        // Maps highlights 0-100 onto 255 down to 205: 0 gives 255.0, and 100 gives 255 - 50 =
        // 205.0.
        return 255.0F - 50.0F * realmGet$highlights().intValue() / 100.0F;
    }

    /**
     * Expresses noise as a share of the Noise maximum, so the maximum gives 1; getVignetteRatio
     * does the same for vignette.
     */
    public Float getNoiseScale() {
        return realmGet$noise().intValue() / AdjustType.Noise.getMaxValue();
    }

    public Float getVignetteRatio() {
        return realmGet$vignette().intValue() / AdjustType.Vignette.getMaxValue();
    }

    public Integer getTemperatureValue() {
        return realmGet$temperature();
    }

    /**
     * Returns the stored value for each listed adjustment, unboxed, so a null setting throws.
     * Types not listed return their default.
     */
    public float getEffectValue(AdjustType adjustType) {
        switch (adjustType) {
            case Brightness:
                return getBrightness().intValue();
            case Contrast:
                return getContrast().intValue();
            case Saturation:
                return getSaturation().intValue();
            case Temperature:
                return getTemperature().intValue();
            case Noise:
                return getNoise().intValue();
            case Vignette:
                return getVignette().intValue();
            case Shadows:
                return realmGet$shadows().intValue();
            case Highlights:
                return getHighlights().intValue();
            case Sharpen:
                return getSharpen().intValue();
            case Adjust:
                return getAdjust().intValue();
            default:
                return adjustType.getDefaultValue();
        }
    }

    /**
     * Zeroes rotation, adjust and fade and nulls the frame, leak position and aux A-D fields,
     * which makes hasLeakSettings false. The filter and the tonal values are left alone.
     */
    public void resetAll() {
        clearRotation();
        clearAdjust();
        clearFade();
        realmSet$frameIndex(null);
        realmSet$leakScale(null);
        realmSet$leakPosX(null);
        realmSet$leakPosY(null);
        realmSet$auxA(null);
        realmSet$auxB(null);
        realmSet$auxC(null);
        realmSet$auxD(null);
    }

    /**
     * Unlike setDefaults, which sets the light leak alpha to 100, this sets it to 0.
     */
    public void resetLightLeak() {
        realmSet$lightLeakKey(null);
        this.lightLeakIndex = -1;
        realmSet$rotationA(Integer.valueOf(0));
        realmSet$lightLeakAlpha(Integer.valueOf(0));
    }

    /**
     * Sets zoom to 0, so getZoomScale then returns 0.5, not the 1.0 that setDefaultZoom gives.
     */
    public void resetFilterDefaults() {
        realmSet$straighten(Integer.valueOf(-1));
        realmSet$mirrored(Boolean.valueOf(false));
        this.presetName = null;
        this.enabled = false;
        realmSet$orientation(Integer.valueOf(0));
        realmSet$zoom(Float.valueOf(0.0F));
    }

    public void setRevision(int value) {
        realmSet$revision(value);
    }

    /**
     * Fills a missing filter alpha with 100 as a side effect, so the first call on an unset value
     * returns 1.0.
     */
    public float getOrDefaultFilterAlpha() {
        if (realmGet$filterAlpha() == null) {
            setFullOpacity();
        }
        return getFilterAlphaFraction();
    }

    /**
     * Fills a missing ratio with 50 as a side effect, so the result is then 0.25.
     */
    public float getOrDefaultCropRatio() {
        if (realmGet$cropRatio() == null) {
            setDefaultCropRatio();
        }
        return getCropRatioFraction();
    }

    /**
     * The realmGet$ and realmSet$ methods implement the Realm proxy interface by reading and
     * writing the fields directly. Every public getter and setter above goes through them.
     */
    @Override
    public void realmSet$overlayAlpha(Integer value) {
        this.overlayAlpha = value;
    }

    @Override
    public void realmSet$cropMode(Integer value) {
        this.cropMode = value;
    }

    @Override
    public void realmSet$cropRatio(Integer value) {
        this.cropRatio = value;
    }

    @Override
    public void realmSet$straighten(Integer value) {
        this.straighten = value;
    }

    @Override
    public void realmSet$opacity(Integer value) {
        this.opacity = value;
    }

    @Override
    public void realmSet$brightness(Integer value) {
        this.brightness = value;
    }

    @Override
    public void realmSet$contrast(Integer value) {
        this.contrast = value;
    }

    @Override
    public void realmSet$saturation(Integer value) {
        this.saturation = value;
    }

    @Override
    public void realmSet$shadows(Integer value) {
        this.shadows = value;
    }

    @Override
    public void realmSet$highlights(Integer value) {
        this.highlights = value;
    }

    @Override
    public void realmSet$sharpen(Integer value) {
        this.sharpen = value;
    }

    @Override
    public void realmSet$noise(Integer value) {
        this.noise = value;
    }

    @Override
    public void realmSet$vignette(Integer value) {
        this.vignette = value;
    }

    @Override
    public void realmSet$temperature(Integer value) {
        this.temperature = value;
    }

    @Override
    public void realmSet$adjust(Integer value) {
        this.adjust = value;
    }

    @Override
    public void realmSet$fade(Integer value) {
        this.fade = value;
    }

    @Override
    public void realmSet$blur(Integer value) {
        this.blur = value;
    }

    @Override
    public void realmSet$orientation(Integer value) {
        this.orientation = value;
    }

    @Override
    public void realmSet$auxA(Integer value) {
        this.auxA = value;
    }

    @Override
    public void realmSet$auxB(Integer value) {
        this.auxB = value;
    }

    @Override
    public void realmSet$auxC(Integer value) {
        this.auxC = value;
    }

    @Override
    public void realmSet$auxD(Integer value) {
        this.auxD = value;
    }

    @Override
    public void realmSet$auxE(Integer value) {
        this.auxE = value;
    }

    @Override
    public void realmSet$mirrored(Boolean value) {
        this.mirrored = value;
    }

    /**
     * Writes the primary-key field directly rather than through a realmSet$ accessor.
     */
    public void setTimestampValue(Long value) {
        this.timestamp = value;
    }

    @Override
    public Integer realmGet$filterAlpha() {
        return this.filterAlpha;
    }

    @Override
    public String realmGet$leakKey() {
        return this.leakKey;
    }

    @Override
    public String realmGet$lightLeakKey() {
        return this.lightLeakKey;
    }

    @Override
    public Integer realmGet$lightLeakAlpha() {
        return this.lightLeakAlpha;
    }

    @Override
    public Integer realmGet$overlayIndex() {
        return this.overlayIndex;
    }

    @Override
    public String realmGet$overlayKey() {
        return this.overlayKey;
    }

    @Override
    public Integer realmGet$overlayAlpha() {
        return this.overlayAlpha;
    }

    @Override
    public Integer realmGet$cropMode() {
        return this.cropMode;
    }

    @Override
    public Integer realmGet$cropRatio() {
        return this.cropRatio;
    }

    @Override
    public Integer realmGet$straighten() {
        return this.straighten;
    }

    @Override
    public Boolean realmGet$mirrored() {
        return this.mirrored;
    }

    @Override
    public Float realmGet$vignetteScale() {
        return this.vignetteScale;
    }

    @Override
    public Float realmGet$fadeScale() {
        return this.fadeScale;
    }

    @Override
    public String realmGet$toneCurve() {
        return this.toneCurve;
    }

    @Override
    public Integer realmGet$opacity() {
        return this.opacity;
    }

    @Override
    public String realmGet$borderColor() {
        return this.borderColor;
    }

    @Override
    public String realmGet$scaleMode() {
        return this.scaleMode;
    }

    @Override
    public Integer realmGet$brightness() {
        return this.brightness;
    }

    @Override
    public Integer realmGet$contrast() {
        return this.contrast;
    }

    @Override
    public Integer realmGet$saturation() {
        return this.saturation;
    }

    @Override
    public Integer realmGet$shadows() {
        return this.shadows;
    }

    @Override
    public Integer realmGet$highlights() {
        return this.highlights;
    }

    @Override
    public Integer realmGet$sharpen() {
        return this.sharpen;
    }

    @Override
    public Integer realmGet$noise() {
        return this.noise;
    }

    @Override
    public Integer realmGet$vignette() {
        return this.vignette;
    }

    @Override
    public Integer realmGet$temperature() {
        return this.temperature;
    }

    @Override
    public Long realmGet$timestamp() {
        return this.timestamp;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public String realmGet$filterId() {
        return this.filterId;
    }

    @Override
    public Integer realmGet$frameIndex() {
        return this.frameIndex;
    }

    @Override
    public Integer realmGet$leakScale() {
        return this.leakScale;
    }

    @Override
    public Integer realmGet$leakPosX() {
        return this.leakPosX;
    }

    @Override
    public Integer realmGet$leakPosY() {
        return this.leakPosY;
    }

    @Override
    public Integer realmGet$rotation() {
        return this.rotation;
    }

    @Override
    public Integer realmGet$rotationA() {
        return this.rotationA;
    }

    @Override
    public Integer realmGet$rotationB() {
        return this.rotationB;
    }

    @Override
    public Integer realmGet$filterIndex() {
        return this.filterIndex;
    }

    @Override
    public String realmGet$filterKey() {
        return this.filterKey;
    }

    @Override
    public void realmSet$vignetteScale(Float value) {
        this.vignetteScale = value;
    }

    @Override
    public void realmSet$dateMillis(Long value) {
        this.dateMillis = value;
    }

    @Override
    public Integer realmGet$adjust() {
        return this.adjust;
    }

    @Override
    public Integer realmGet$fade() {
        return this.fade;
    }

    @Override
    public Integer realmGet$blur() {
        return this.blur;
    }

    @Override
    public Integer realmGet$orientation() {
        return this.orientation;
    }

    @Override
    public Float realmGet$zoom() {
        return this.zoom;
    }

    @Override
    public Long realmGet$dateMillis() {
        return this.dateMillis;
    }

    @Override
    public Integer realmGet$auxA() {
        return this.auxA;
    }

    @Override
    public Integer realmGet$auxB() {
        return this.auxB;
    }

    @Override
    public Integer realmGet$auxC() {
        return this.auxC;
    }

    @Override
    public Integer realmGet$auxD() {
        return this.auxD;
    }

    @Override
    public Integer realmGet$auxE() {
        return this.auxE;
    }

    @Override
    public int realmGet$revision() {
        return this.revision;
    }

    @Override
    public void realmSet$fadeScale(Float value) {
        this.fadeScale = value;
    }

    @Override
    public void realmSet$zoom(Float value) {
        this.zoom = value;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }

    @Override
    public void realmSet$filterId(String value) {
        this.filterId = value;
    }

    @Override
    public void realmSet$filterKey(String value) {
        this.filterKey = value;
    }

    @Override
    public void realmSet$leakKey(String value) {
        this.leakKey = value;
    }

    @Override
    public void realmSet$lightLeakKey(String value) {
        this.lightLeakKey = value;
    }

    @Override
    public void realmSet$overlayKey(String value) {
        this.overlayKey = value;
    }

    @Override
    public void realmSet$toneCurve(String value) {
        this.toneCurve = value;
    }

    @Override
    public void realmSet$frameIndex(Integer value) {
        this.frameIndex = value;
    }

    @Override
    public void realmSet$borderColor(String value) {
        this.borderColor = value;
    }

    @Override
    public void realmSet$leakScale(Integer value) {
        this.leakScale = value;
    }

    @Override
    public void realmSet$scaleMode(String value) {
        this.scaleMode = value;
    }

    @Override
    public void realmSet$revision(int value) {
        this.revision = value;
    }

    @Override
    public void realmSet$leakPosX(Integer value) {
        this.leakPosX = value;
    }

    @Override
    public void realmSet$leakPosY(Integer value) {
        this.leakPosY = value;
    }

    @Override
    public void realmSet$rotation(Integer value) {
        this.rotation = value;
    }

    @Override
    public void realmSet$rotationA(Integer value) {
        this.rotationA = value;
    }

    @Override
    public void realmSet$rotationB(Integer value) {
        this.rotationB = value;
    }

    @Override
    public void realmSet$filterIndex(Integer value) {
        this.filterIndex = value;
    }

    @Override
    public void realmSet$filterAlpha(Integer value) {
        this.filterAlpha = value;
    }

    @Override
    public void realmSet$lightLeakAlpha(Integer value) {
        this.lightLeakAlpha = value;
    }

    @Override
    public void realmSet$overlayIndex(Integer value) {
        this.overlayIndex = value;
    }
}
