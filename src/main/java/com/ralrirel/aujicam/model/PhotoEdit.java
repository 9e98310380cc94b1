package com.ralrirel.aujicam.model;

import android.graphics.ColorMatrix;
import android.util.Base64;

import com.c.a.a.a_2;
import com.c.a.a.k;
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
import io.realm.n;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RealmClass(name = "PictureSettings")
public class PhotoEdit extends RealmObject implements Comparable, n {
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
    @PrimaryKey
    @RealmField(name = "id")
    private Long timestamp;
    @RealmField(name = "category")
    private String name;
    @RealmField(name = "name")
    private String filterId;
    @Ignore
    private Integer savedCropMode;
    @Ignore
    private int savedCropRatio;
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
    @RealmField(name = "grainIndex")
    Integer overlayIndex;
    @RealmField(name = "grainId")
    String overlayKey;
    @RealmField(name = "grainAlpha")
    Integer overlayAlpha;
    @RealmField(name = "colorFilterIndex")
    Integer cropMode;
    @RealmField(name = "colorFilterAlpha")
    Integer cropRatio;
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
     * -1 means no light leak. Any other value is an index into FilterHelper.lightFilters. This
     * field lives outside the accessor pairs, unlike the other settings.
     */
    @Ignore
    private int lightLeakIndex = -1;
    /**
     * These maps remember the alpha last used for each filter, light leak or overlay index, and
     * the ratio for each crop mode. Switching back can then restore that value. An index with no
     * entry falls back to 100, or to a ratio of 50 for crop.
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
     * Set only by applyPreset when the preset carries an orientation.
     */
    @Ignore
    private boolean customized = false;

    @Override
    public int compareTo(Object other) {
        // Throws ClassCastException when other is not a PhotoEdit.
        return compareByName((PhotoEdit) other);
    }

    public PhotoEdit() {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Every constructor starts the revision at Integer.MAX_VALUE. setRevision is the only
        // other writer.
        r(Integer.MAX_VALUE);
    }

    public PhotoEdit(PhotoEdit source, boolean copy) {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
        r(Integer.MAX_VALUE);
        copyFrom(source);
    }

    /**
     * Parses a comma-separated string by position. It needs at least 37 fields, or it throws
     * ArrayIndexOutOfBoundsException. The literal "null" leaves a field null. Any other
     * non-numeric text in a numeric slot throws NumberFormatException.
     */
    public PhotoEdit(String serialized) {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
        r(Integer.MAX_VALUE);
        String[] split = serialized.split("=")[0].split(",");
        // The first field is parsed and then discarded. It only has to be a valid integer.
        Integer.valueOf(split[0]).intValue();
        j(split[1]);
        u(split[2].equals("null") ? null : Integer.valueOf(split[2]));
        v(split[3].equals("null") ? null : Integer.valueOf(split[3]));
        w(split[4].equals("null") ? null : Integer.valueOf(split[4]));
        k(split[5].equals("null") ? null : split[5]);
        x(split[6].equals("null") ? null : Integer.valueOf(split[6]));
        l(split[7].equals("null") ? null : split[7]);
        m(split[8].equals("null") ? null : split[8]);
        y(split[9].equals("null") ? null : Integer.valueOf(split[9]));
        z(split[10].equals("null") ? null : Integer.valueOf(split[10]));
        n(split[11].equals("null") ? null : split[11]);
        A(split[12].equals("null") ? null : Integer.valueOf(split[12]));
        B(split[13].equals("null") ? null : Integer.valueOf(split[13]));
        C(split[14].equals("null") ? null : Integer.valueOf(split[14]));
        D(split[15].equals("null") ? null : Integer.valueOf(split[15]));
        // 1 means true, and any other integer means false.
        b(split[16].equals("null") ? null : Boolean.valueOf(Integer.valueOf(split[16]).intValue() == 1));
        F(split[17].equals("null") ? null : Integer.valueOf(split[17]));
        G(split[18].equals("null") ? null : Integer.valueOf(split[18]));
        H(split[19].equals("null") ? null : Integer.valueOf(split[19]));
        I(split[20].equals("null") ? null : Integer.valueOf(split[20]));
        J(split[21].equals("null") ? null : Integer.valueOf(split[21]));
        L(split[22].equals("null") ? null : Integer.valueOf(split[22]));
        M(split[23].equals("null") ? null : Integer.valueOf(split[23]));
        // Both this slot and slot 15 go to the straighten field, so the value at slot 24 is the
        // one kept.
        D(split[24].equals("null") ? null : Integer.valueOf(split[24]));
        N(split[25].equals("null") ? null : Integer.valueOf(split[25]));
        Q(split[26].equals("null") ? null : Integer.valueOf(split[26]));
        R(split[27].equals("null") ? null : Integer.valueOf(split[27]));
        e(split[28].equals("null") ? null : Float.valueOf(split[28]));
        // The boxed Long selects the c overload that sets dateMillis, not the Float one that sets
        // vignetteScale.
        c(split[29].equals("null") ? null : Long.valueOf(split[29]));
        K(split[30].equals("null") ? null : Integer.valueOf(split[30]));
        O(split[31].equals("null") ? null : Integer.valueOf(split[31]));
        P(split[32].equals("null") ? null : Integer.valueOf(split[32]));
        o(split[33].equals("null") ? null : split[33]);
        E(split[34].equals("null") ? null : Integer.valueOf(split[34]));
        p(split[35].equals("null") ? null : split[35]);
        q(split[36].equals("null") ? null : split[36]);
    }

    /**
     * setDefaults runs first, so the arguments below overwrite the defaults it sets for straighten
     * and mirrored. Fields setDefaults never touches, such as the frame, leak position, aux A to D
     * and the date, stay null.
     */
    public PhotoEdit(String editName, long time, String editFilterId, String editLeakKey, String editLightLeakKey,
            String editOverlayKey, Boolean editMirrored, int editStraighten) {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
        r(Integer.MAX_VALUE);
        setDefaults();
        setTimestampValue(Long.valueOf(time));
        l(editLeakKey);
        j(editFilterId);
        m(editLightLeakKey);
        n(editOverlayKey);
        b(editMirrored);
        D(Integer.valueOf(editStraighten));
        i(editName);
    }

    /**
     * Without defaults every boxed field is null. Methods that unbox, such as hasFilter,
     * hasOverlay, getFilterAlphaFraction and rotateBy, throw NullPointerException until the fields
     * are set.
     */
    public PhotoEdit(boolean withDefaults) {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
        r(Integer.MAX_VALUE);
        if (withDefaults) {
            setDefaults();
        }
    }

    /**
     * Matrices are listed in a fixed order: filter, levels, contrast, brightness, saturation,
     * temperature. Levels is always added. The others are left out when the value is null or at
     * its default. The filter matrix uses the filter alpha as its strength.
     */
    public List<ColorMatrix> getColorMatrices() {
        List<ColorMatrix> matrices = new ArrayList<>();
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
            matrices.add(ColorMatrixFactory.createTemperatureMatrix(getTemperatureValue().intValue()));
        }
        return matrices;
    }

    /**
     * Makes this edit mirror source. Some fields are copied only when source has a value.
     */
    public void copyFrom(PhotoEdit source) {
        p(source.getFrameIndex());
        q(source.getLeakScale());
        // A boxed Integer resolves to r(Integer), which sets leakPosX. A primitive int would go to
        // r(int) and change the revision instead.
        r(source.getLeakPosX());
        s(source.getLeakPosY());
        t(source.getRotation());
        u(source.getRotationA());
        v(source.bx());
        w(source.getFilterIndex());
        l(source.getLeakKey());
        // This check runs after filterIndex is copied on the line above, because it reads that
        // index. When source has no leak key, the name of the selected filter becomes the key.
        // filterIndex must be within FilterHelper.filters here.
        if (bB() == null && by() != null && by().intValue() >= 0) {
            l(FilterHelper.filters[by().intValue()].getName());
        }
        x(source.getFilterAlpha());
        m(source.bC());
        // The index is copied first so a missing key can be rebuilt from it. A key that is present
        // then overrides the index by name lookup.
        this.lightLeakIndex = source.lightLeakIndex;
        if (bC() == null && this.lightLeakIndex >= 0) {
            m(FilterHelper.lightFilters[this.lightLeakIndex].getName());
        }
        if (bC() != null) {
            this.lightLeakIndex = FilterHelper.indexOfNameInArray(FilterHelper.lightFilters, bC());
        }
        y(source.getLightLeakAlpha());
        z(source.bE());
        n(source.bF());
        A(source.getOverlayAlpha());
        B(source.getCropMode());
        C(source.getCropRatio());
        o(source.bN());
        E(source.bO());
        p(source.bP());
        q(source.bQ());
        D(source.getStraighten());
        b(source.bK());
        Float sourceFadeScale = source.bM();
        // A null scale in source keeps this edit's current fade and vignette scale rather than
        // clearing them.
        if (sourceFadeScale != null) {
            d(sourceFadeScale);
        }
        Float sourceVignetteScale = source.bL();
        if (sourceVignetteScale != null) {
            c(sourceVignetteScale);
        }
        copyNumericFields(source);
        Q(source.getBlur());
        R(source.getOrientation());
        e(source.getZoom());
        // The date is copied as milliseconds. A null date stays null.
        c(source.getDate() == null ? null : Long.valueOf(source.getDate().getTimeInMillis()));
        S(source.getAuxA());
        T(source.ch());
        U(source.ci());
        V(source.cj());
    }

    private void clearRotation() {
        t(Integer.valueOf(0));
    }

    private void clearAdjust() {
        O(Integer.valueOf(0));
    }

    private void clearFade() {
        P(Integer.valueOf(0));
    }

    public void setFullOverlayAlpha() {
        A(Integer.valueOf(100));
    }

    public void setDefaultCropRatio() {
        C(Integer.valueOf(50));
    }

    private void clearCropMode() {
        B(Integer.valueOf(0));
    }

    public void clearBlur() {
        Q(Integer.valueOf(0));
    }

    public void setFullOpacity() {
        x(Integer.valueOf(100));
    }

    public void setFullLightLeakAlpha() {
        y(Integer.valueOf(100));
    }

    public void setTimestamp(Long time) {
        setTimestampValue(time);
    }

    public void setFilterIndex(int index) {
        w(Integer.valueOf(index));
    }

    public void setFilterAlpha(int alpha) {
        x(Integer.valueOf(alpha));
    }

    public void setOverlayIndex(int index) {
        z(Integer.valueOf(index));
    }

    public void setOverlayAlpha(int alpha) {
        A(Integer.valueOf(alpha));
    }

    public void setToneCurve(String curve) {
        o(curve);
    }

    public void setOpacity(int value) {
        E(Integer.valueOf(value));
    }

    public void setBorderColor(String color) {
        p(color);
    }

    public void setScaleMode(String mode) {
        q(mode);
    }

    public void setCropMode(int mode) {
        B(Integer.valueOf(mode));
    }

    public void setCropRatio(int ratio) {
        C(Integer.valueOf(ratio));
    }

    public void setStraighten(int value) {
        D(Integer.valueOf(value));
    }

    public void setMirrored(boolean value) {
        b(Boolean.valueOf(value));
    }

    public void setVignetteScale(Float scale) {
        c(scale);
    }

    public void setFadeScale(Float scale) {
        d(scale);
    }

    public Long getTimestamp() {
        return bo();
    }

    public Integer getFrameIndex() {
        return br();
    }

    public Integer getLeakScale() {
        return bs();
    }

    public Integer getLeakPosX() {
        return bt();
    }

    public Integer getLeakPosY() {
        return bu();
    }

    public Integer getFilterIndex() {
        return by();
    }

    public Integer getFilterAlpha() {
        return bA();
    }

    public Integer getOverlayIndex() {
        return bE();
    }

    public Integer getOverlayAlpha() {
        return bG();
    }

    public String getToneCurve() {
        return bN();
    }

    public Integer getOpacity() {
        // A null opacity reads as 100.
        return bO() != null ? bO().intValue() : 100;
    }

    public String getBorderColor() {
        return bP() != null ? bP() : "#ffffff";
    }

    public String getScaleMode() {
        return bQ() != null ? bQ() : "fit";
    }

    public Integer getCropMode() {
        return bH();
    }

    public Integer getCropRatio() {
        return bI();
    }

    public Integer getStraighten() {
        return bJ();
    }

    public Float getVignetteScale() {
        return bL();
    }

    public Float getFadeScale() {
        return bM();
    }

    /**
     * Leak settings count only when all four of frame, scale, X and Y are non-null. resetAll
     * clears them all.
     */
    public boolean hasLeakSettings() {
        return bs() != null && br() != null && bu() != null && bt() != null;
    }

    public void setBrightness(Integer value) {
        F(value);
    }

    public void setContrast(Integer value) {
        G(value);
    }

    public void setSaturation(Integer value) {
        H(value);
    }

    public void setShadows(Integer value) {
        I(value);
    }

    public void setHighlights(Integer value) {
        J(value);
    }

    public void setSharpen(Integer value) {
        K(value);
    }

    public void setAdjust(Integer value) {
        O(value);
    }

    public void setFade(Integer value) {
        P(value);
    }

    public void setNoise(Integer value) {
        L(value);
    }

    public void setVignette(Integer value) {
        M(value);
    }

    public void setBlur(Integer value) {
        Q(value);
    }

    public Integer getBrightness() {
        return bR();
    }

    public Integer getContrast() {
        return bS();
    }

    public Integer getSaturation() {
        return bT();
    }

    public Integer getHighlights() {
        return bV();
    }

    public Integer getSharpen() {
        return bW();
    }

    public Integer getAdjust() {
        return ca();
    }

    public Integer getFade() {
        return cb();
    }

    public Integer getNoise() {
        return bX();
    }

    public Integer getVignette() {
        return bY();
    }

    public Integer getBlur() {
        return cc();
    }

    public Integer getOrientation() {
        return cd();
    }

    public Float getZoom() {
        return ce();
    }

    public void setOrientation(int value) {
        R(Integer.valueOf(value));
    }

    public void setZoom(float value) {
        e(Float.valueOf(value));
    }

    public String getLeakKey() {
        return bB();
    }

    public String getFilterKey() {
        return bz();
    }

    public void setLeakKey(String key) {
        l(key);
    }

    public String getOverlayKey() {
        return bF();
    }

    public void setOverlayKey(String key) {
        n(key);
    }

    public void setDate(Calendar calendar) {
        if (calendar == null) {
            // The cast selects the Long overload, so the date is cleared and vignetteScale is left
            // alone.
            c((Long) null);
        } else {
            c(Long.valueOf(calendar.getTimeInMillis()));
        }
    }

    public Calendar getDate() {
        if (cf() == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(cf());
        return calendar;
    }

    public void setAuxA(int value) {
        S(Integer.valueOf(value));
    }

    public void setAuxB(int value) {
        T(Integer.valueOf(value));
    }

    public void setAuxC(int value) {
        U(Integer.valueOf(value));
    }

    public void setAuxD(int value) {
        V(Integer.valueOf(value));
    }

    public Integer getAuxA() {
        return cg();
    }

    public Integer getAuxB() {
        return ch();
    }

    public Integer getAuxD() {
        return cj();
    }

    public Integer getAuxC() {
        return ci();
    }

    public String getLightLeakKey() {
        return bC();
    }

    public void setLightLeakKey(String key) {
        m(key);
    }

    public Integer getLightLeakAlpha() {
        return bD();
    }

    public void setLightLeakAlpha(Integer alpha) {
        y(alpha);
    }

    public Integer getRotation() {
        return bv();
    }

    public void setRotation(Integer value) {
        t(value);
    }

    /**
     * Adding 360 keeps the result in 0..359 for turns down to -360 minus the current rotation. For
     * example, rotation 0 by -90 gives (0 - 90 + 360) % 360 = 270. Below that, Java's % returns a
     * negative value, so -450 from 0 gives -90. Rotation must be non-null.
     */
    public void rotateBy(int degrees) {
        setRotation(Integer.valueOf((bv().intValue() + degrees + 360) % 360));
    }

    public void copyFilterFrom(PhotoEdit source) {
        if (source == null) {
            return;
        }
        S(source.getAuxA());
        T(source.getAuxB());
        U(source.getAuxC());
        V(source.getAuxD());
        s(source.getLeakPosY());
        q(source.getLeakScale());
        r(source.getLeakPosX());
        p(source.getFrameIndex());
    }

    /**
     * A null other, or one with no name, sorts this edit after it. An unnamed edit compares equal
     * to any named one. Named edits compare by String.compareTo, which is case-sensitive.
     */
    public int compareByName(PhotoEdit other) {
        if (other == null || other.bp() == null) {
            return 1;
        }
        return bp() == null ? 0 : bp().compareTo(other.bp());
    }

    public String getName() {
        return bp();
    }

    public String getFilterId() {
        return bq();
    }

    public void setTemperature(int value) {
        N(Integer.valueOf(value));
    }

    public Integer getTemperature() {
        return bZ();
    }

    public void clearFilter() {
        w(Integer.valueOf(-1));
    }

    public void clearLightLeakIndex() {
        this.lightLeakIndex = -1;
    }

    /**
     * Valid only when hasFilter is true. Index -1 would throw ArrayIndexOutOfBoundsException.
     */
    public FilterItem getFilter() {
        return FilterHelper.filters[by().intValue()];
    }

    public boolean hasFilter() {
        return by().intValue() >= 0;
    }

    /**
     * After this, the fields used by the unboxing getters all hold values. Name, filter id, frame,
     * leak position, leak scale, aux A to D and the date are left as they were.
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
        clearStraighten();
        applyDefaultLeak();
        clearOrientation();
        setDefaultZoom();
        // Mirrored, preset name, enabled and both scales come from PreferenceStore, so two calls
        // can give different results if preferences change in between.
        setMirrored(PreferenceStore.isDateStampAtBottom().booleanValue());
        setPresetName(PreferenceStore.getDateStampFormat());
        setEnabled(PreferenceStore.isDateShowLeadingZero());
        setVignetteScale(PreferenceStore.getDatestampSideMargin());
        setFadeScale(PreferenceStore.getDatestampBottomMargin());
        clearCropMode();
        setDefaultCropRatio();
        setDefaultEffects();
        clearRotation();
        clearAdjust();
        clearFade();
    }

    private void applyDefaultLeak() {
        setStraightenEnabled(PreferenceStore.isTimeStampActive(), Integer.valueOf(1));
    }

    private void clearAuxE() {
        W(Integer.valueOf(0));
    }

    private void clearOrientation() {
        R(Integer.valueOf(0));
    }

    private void clearStraighten() {
        D(Integer.valueOf(-1));
    }

    private void clearOverlayIndex() {
        z(Integer.valueOf(-1));
    }

    private void resetScaleAndOpacity() {
        o((String) null);
        E(Integer.valueOf(100));
        q("fit");
    }

    /**
     * Returns 1, not -1, when no filter is selected.
     */
    public int findFilterIndex(List<FilterListItem> list) {
        if (hasFilter()) {
            return FilterHelper.indexOfNameInList(list, getFilter().getName());
        }
        return 1;
    }

    /**
     * Alpha 0..100 maps to 0..1. For example, 75 gives 0.75.
     */
    public float getFilterAlphaFraction() {
        return bA().intValue() / 100.0F;
    }

    public void setLightLeakIndex(int index) {
        this.lightLeakIndex = index;
    }

    public float getLightLeakAlphaFraction() {
        return bD().intValue() / 100.0F;
    }

    public int getLightLeakIndex() {
        return this.lightLeakIndex;
    }

    public boolean hasLightLeak() {
        return this.lightLeakIndex >= 0;
    }

    /**
     * Valid only when hasLightLeak is true.
     */
    public FilterItem getLightLeak() {
        return FilterHelper.lightFilters[this.lightLeakIndex];
    }

    public boolean isLightLeakNone() {
        return this.lightLeakIndex == -1;
    }

    public Integer getRotationA() {
        return bw();
    }

    public void setRotationA(Integer value) {
        u(value);
    }

    public void rotateA() {
        u(Integer.valueOf((bw().intValue() + 90) % 360));
    }

    public void rotateB() {
        v(Integer.valueOf((bx().intValue() + 90) % 360));
    }

    public void clearRotationA() {
        u(Integer.valueOf(0));
    }

    public boolean hasBlur() {
        return cc() != null && cc().intValue() > 0;
    }

    /**
     * A null mode counts as unset here. Mode 0 counts as set, although isCropModeNone treats both
     * 0 and -1 as none.
     */
    public boolean hasCropMode() {
        return bH() != null && bH().intValue() >= 0;
    }

    /**
     * Unboxes the crop mode, so it throws NullPointerException when the mode is null.
     */
    public boolean isCropModeNone() {
        return bH().intValue() == 0 || bH().intValue() == -1;
    }

    public void commitCrop(VoidCallback callback) {
        if (bH() != this.savedCropMode || bI().intValue() != this.savedCropRatio) {
            B(this.savedCropMode);
            C(Integer.valueOf(this.savedCropRatio));
            callback.invoke();
        }
    }

    public void restoreCropRatioByMode() {
        if (this.cropRatioByMode.get(getCropMode()) != null) {
            setCropRatio(this.cropRatioByMode.get(getCropMode()).intValue());
        } else {
            setDefaultCropRatio();
        }
    }

    /**
     * savedCropRatio is a primitive, so a null crop ratio throws NullPointerException here.
     */
    public void saveCropState() {
        this.savedCropRatio = bI();
        this.savedCropMode = bH();
    }

    /**
     * The ratio is scaled to half. For example, 50 gives 0.25, and 0..100 gives 0..0.5.
     */
    public float getCropRatioFraction() {
        return bI().intValue() / 100.0F * 0.5F;
    }

    public boolean hasOverlay() {
        return bE().intValue() >= 0;
    }

    /**
     * Valid only when hasOverlay is true.
     */
    public FilterItem getOverlay() {
        return FilterHelper.colorFilters2[bE().intValue()];
    }

    public void restoreOverlayAlpha() {
        if (this.overlayAlphaByIndex.get(bE()) != null) {
            A(this.overlayAlphaByIndex.get(bE()));
        } else {
            setFullOverlayAlpha();
        }
    }

    public boolean hasToneCurve() {
        return bN() != null && FilterHelper.indexOfNameInArray(FilterHelper.curveFilters, bN()) >= 0;
    }

    /**
     * Pair each remember call with the matching restore call. They share a map keyed by the
     * current index or mode.
     */
    public void rememberCropRatio() {
        this.cropRatioByMode.put(getCropMode(), getCropRatio());
    }

    public void rememberOverlayAlpha() {
        this.overlayAlphaByIndex.put(bE(), bG());
    }

    public void rememberFilterAlpha() {
        this.filterAlphaByIndex.put(getFilterIndex(), getFilterAlpha());
    }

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

    /**
     * Index -1 is a valid key, so "no light leak" keeps its own remembered alpha.
     */
    public void restoreLightLeakAlpha() {
        if (this.leakAlphaByIndex.get(Integer.valueOf(getLightLeakIndex())) != null) {
            setLightLeakAlpha(this.leakAlphaByIndex.get(Integer.valueOf(getLightLeakIndex())));
        } else {
            setFullLightLeakAlpha();
        }
    }

    public float getOverlayAlphaFraction() {
        return bG().intValue() / 100.0F;
    }

    public boolean hasStraighten() {
        return bJ() != null && bJ().intValue() >= 0;
    }

    /**
     * When inactive, straighten becomes -1, which hasStraighten reports as off.
     */
    public void setStraightenEnabled(boolean active, Integer value) {
        D(Integer.valueOf(!active ? -1 : value.intValue()));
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
        v(Integer.valueOf(0));
    }

    public void setDefaultZoom() {
        e(Float.valueOf(50.0F));
    }

    public Integer getRotationB() {
        return bx();
    }

    /**
     * Any orientation other than 0 switches to 0, so only 0 and 90 result.
     */
    public void toggleOrientation() {
        if (cd().intValue() == 0) {
            R(Integer.valueOf(90));
        } else {
            R(Integer.valueOf(0));
        }
    }

    /**
     * Zoom 0..100 maps to 0.5..1.5. The default of 50 gives 1.0.
     */
    public float getZoomScale() {
        return ce() / 100.0F * 1.0F + 0.5F;
    }

    // A preset may name its filter by a short code, which is mapped to a filter and light leak here.
    public void applyPreset(PhotoEdit preset) {
        // The first branch runs when the preset has no filter code, or when it names a filter
        // explicitly by leak key. An explicit leak key therefore wins over a code.
        if (preset.getFilterKey() == null || preset.getFilterKey().equals("") || (preset.getLeakKey() != null && !preset.getLeakKey().equals(""))) {
            if (preset.getLightLeakKey() == null || "".equals(preset.getLightLeakKey())) {
                clearLightLeakIndex();
            } else if (!preset.getLightLeakKey().equals("RANDOM")) {
                setLightLeakIndex(FilterHelper.indexOfNameInArray(FilterHelper.lightFilters, preset.getLightLeakKey()));
            } else {
                setLightLeakIndex(FilterHelper.groupRangeFor(preset.getLeakKey()).intValue());
            }
            if (preset.getLightLeakAlpha() != null) {
                setLightLeakAlpha(preset.getLightLeakAlpha());
            }
            if (preset.getRotationA() != null) {
                setRotationA(preset.getRotationA());
            }
            if (preset.getLeakKey() == null || "".equals(preset.getLeakKey())) {
                clearFilter();
            } else {
                setFilterIndex(FilterHelper.indexOfNameInArray(FilterHelper.filters, preset.getLeakKey()));
            }
            if (preset.getFilterAlpha() != null) {
                setFilterAlpha(preset.getFilterAlpha().intValue());
            }
        } else {
            String filterName = FilterHelper.codeAliases.get(preset.getFilterKey());
            setFilterIndex(FilterHelper.indexOfNameInArray(FilterHelper.filters, filterName));
            String filterKey = preset.getFilterKey();
            // These codes select a filter with no light leak. Any other code is also looked up as
            // a light leak name.
            if (Arrays.asList("KD00", "KJ00", "BW1", "BW2", "BW3", "P01", "P02").contains(filterKey)) {
                clearLightLeakIndex();
            } else {
                setLightLeakIndex(FilterHelper.indexOfNameInArray(FilterHelper.lightFilters, filterKey));
            }
            if (preset.getFilterAlpha() != null) {
                // In the code branch one alpha drives both the filter and the light leak. For
                // example, 60 sets both to 60.
                setFilterAlpha(preset.getFilterAlpha().intValue());
                setLightLeakAlpha(preset.getFilterAlpha());
            }
        }
        if (preset.getRotation() != null) {
            t(preset.getRotation());
        }
        if (preset.getAdjust() != null) {
            O(preset.getAdjust());
        }
        if (preset.getFade() != null) {
            P(preset.getFade());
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
            // This is the only place customized becomes true. It stays true for the life of the
            // object.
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
            // auxE travels with blur. A null auxE in the preset becomes 0 through setAuxE.
            setAuxE(preset.getAuxE());
        }
        if (preset.getToneCurve() != null) {
            setToneCurve(preset.getToneCurve());
        }
        // getOpacity, getBorderColor and getScaleMode never return null. So these three are always
        // applied, as 100, "#ffffff" and "fit" when the preset leaves them unset.
        if (preset.getOpacity() != null) {
            setOpacity(preset.getOpacity().intValue());
        }
        if (preset.getBorderColor() != null) {
            setBorderColor(preset.getBorderColor());
        }
        if (preset.getScaleMode() != null) {
            setScaleMode(preset.getScaleMode());
        }
        // This runs last, so non-null rotation, adjust and fade from the preset are written again
        // here. The other adjustment values are applied only here.
        copyNumericFields(preset);
    }

    public void copyNumericFields(PhotoEdit source) {
        if (source.bR() != null) {
            F(source.bR());
        }
        if (source.bS() != null) {
            G(source.bS());
        }
        if (source.bT() != null) {
            H(source.bT());
        }
        if (source.bU() != null) {
            I(source.bU());
        }
        if (source.bV() != null) {
            J(source.bV());
        }
        if (source.bW() != null) {
            K(source.bW());
        }
        if (source.bX() != null) {
            L(source.bX());
        }
        if (source.bY() != null) {
            M(source.bY());
        }
        if (source.bZ() != null) {
            N(source.bZ());
        }
        if (source.bv() != null) {
            t(source.bv());
        }
        if (source.ca() != null) {
            O(source.ca());
        }
        if (source.cb() != null) {
            P(source.cb());
        }
    }

    public boolean isCustomized() {
        return this.customized;
    }

    /**
     * Writes this edit's settings into target. An empty string stands for "no light leak", "no
     * filter" or "no overlay" in the key fields. Crop mode, crop ratio, overlay alpha, zoom,
     * orientation, straighten and filter alpha are unboxed, so they must be non-null, as they are
     * after setDefaults.
     */
    public void exportTo(PhotoEdit filterSource, PhotoEdit target) {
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
            a_2.c().a(new k("Using Filter").a("LightLeakId", target.getLightLeakKey()).a("LightleakAlpha", getLightLeakAlpha()).a("FilterId", filterName).a("FilterAlpha", getFilterAlpha()));
        }
        target.setFilterIndex(getFilterIndex().intValue());
        target.setCropMode(getCropMode().intValue());
        target.setCropRatio(getCropRatio().intValue());
        if (!hasOverlay()) {
            target.setOverlayKey("");
            target.clearOverlayIndex();
        } else {
            target.setOverlayKey(getOverlay().getName());
            target.setOverlayIndex(getOverlayIndex().intValue());
            target.v(getRotationB());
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
        // Frame, leak position, leak scale and aux A to D come from filterSource, not from this
        // edit, and are skipped when it is null.
        if (filterSource != null) {
            target.copyFilterFrom(filterSource);
        }
        // Only non-null adjustment values overwrite target, so target keeps its own value wherever
        // this edit has none.
        target.copyNumericFields(this);
        target.setToneCurve(getToneCurve());
        target.setOpacity(getOpacity().intValue());
        target.setBorderColor(getBorderColor());
        target.setScaleMode(getScaleMode());
    }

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
        j(id);
    }

    /**
     * Flag 2 is Base64.NO_WRAP, so the result is one line with no line breaks. getBytes uses the
     * platform default charset.
     */
    public String toBase64() {
        return new String(Base64.encodeToString(serialize().getBytes(), 2)).trim();
    }

    // Comma separated values followed by "=" and a checksum of them.
    public String serialize() {
        String mirroredFlag = bK() == null ? null : String.valueOf(bK().booleanValue() ? 1 : 0);
        String data = "1," + bq() + "," + bw() + "," + bx() + "," + by() + "," + bz() + "," + bA() + "," + bB() + ","
                + bC() + "," + bD() + "," + bE() + "," + bF() + "," + bG() + "," + bH() + "," + bI() + "," + bJ() + ","
                + mirroredFlag + "," + bR() + "," + bS() + "," + bT() + "," + bU() + ","
                + bV() + "," + bX() + "," + bY() + "," + bJ() + "," + bZ() + "," + cc() + "," + cd() + "," + ce() + ","
                + cf() + "," + bW() + "," + ca() + "," + cb() + "," + bN() + "," + bO() + "," + bP() + "," + bQ();
        return data + "=" + PhotoFiles.md5Hex(data);
    }

    public boolean isRotatedQuarter() {
        // True for 90 and 270. A negative value such as -90 gives -90 % 180 = -90 and returns
        // false.
        return getRotation().intValue() % 180 == 90;
    }

    public float getZoomFactor() {
        return getZoomScale();
    }

    /**
     * Each of these has checks treats a null value, or one equal to its AdjustType default, as
     * "not applied".
     */
    public boolean hasNoise() {
        return bX() != null && bX().intValue() != AdjustType.Noise.getDefaultValue();
    }

    public boolean hasVignette() {
        return bY() != null && bY().intValue() != AdjustType.Vignette.getDefaultValue();
    }

    public boolean hasContrast() {
        return bS() != null && bS().intValue() != AdjustType.Contrast.getDefaultValue();
    }

    public boolean hasBrightness() {
        return bR() != null && bR().intValue() != AdjustType.Brightness.getDefaultValue();
    }

    public boolean hasSaturation() {
        return bT() != null && bT().intValue() != AdjustType.Saturation.getDefaultValue();
    }

    public boolean hasTemperature() {
        return bZ() != null && bZ().intValue() != AdjustType.Temperature.getDefaultValue();
    }

    public boolean hasSharpen() {
        return bW() != null && bW().intValue() != AdjustType.Sharpen.getDefaultValue();
    }

    public Integer getAuxE() {
        return ck();
    }

    /**
     * Null is stored as 0, so auxE is never null after this setter.
     */
    public void setAuxE(Integer value) {
        if (value == null) {
            clearAuxE();
            return;
        }
        W(value);
    }

    public Float getBrightnessScale() {
        // Brightness 40 gives 20.0. The same halving applies to contrast and saturation.
        return bR().intValue() * 0.5F;
    }

    public Float getContrastScale() {
        return bS().intValue() * 0.5F;
    }

    public Float getSaturationScale() {
        return bT().intValue() * 0.5F;
    }

    public Float getShadowsScale() {
        return bU().intValue() / AdjustType.Shadows.getMaxValue() * 50.0F;
    }

    public Float getHighlightsScale() {
        // Highlights 0 gives 255 and 100 gives 205. Higher values lower the level.
        return 255.0F - 50.0F * bV().intValue() / 100.0F;
    }

    public Float getNoiseScale() {
        return bX().intValue() / AdjustType.Noise.getMaxValue();
    }

    public Float getVignetteRatio() {
        return bY().intValue() / AdjustType.Vignette.getMaxValue();
    }

    public Integer getTemperatureValue() {
        return bZ();
    }

    /**
     * Types not listed return their default value without reading any field.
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
                return bU().intValue();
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
     * Rotation, adjust and fade go to 0. Frame, leak position, leak scale and aux A to D become
     * null, so hasLeakSettings returns false afterwards.
     */
    public void resetAll() {
        clearRotation();
        clearAdjust();
        clearFade();
        // The casts pick the Integer overloads of p and q (frameIndex, leakScale) over the String
        // ones (borderColor, scaleMode). A bare null would be ambiguous.
        p((Integer) null);
        q((Integer) null);
        r((Integer) null);
        s(null);
        S(null);
        T(null);
        U(null);
        V(null);
    }

    /**
     * The light leak alpha becomes 0 here, whereas setDefaults uses 100.
     */
    public void resetLightLeak() {
        m((String) null);
        this.lightLeakIndex = -1;
        u(Integer.valueOf(0));
        y(Integer.valueOf(0));
    }

    /**
     * Zoom 0 gives a zoom scale of 0.5, whereas setDefaults gives 1.0.
     */
    public void resetFilterDefaults() {
        D(Integer.valueOf(-1));
        b(Boolean.valueOf(false));
        this.presetName = null;
        this.enabled = false;
        R(Integer.valueOf(0));
        e(Float.valueOf(0.0F));
    }

    public void setRevision(int value) {
        r(value);
    }

    /**
     * Stores 100 when the alpha is null, so reading it can change the edit.
     */
    public float getOrDefaultFilterAlpha() {
        if (bA() == null) {
            setFullOpacity();
        }
        return getFilterAlphaFraction();
    }

    /**
     * Stores 50 when the ratio is null, which returns 0.25.
     */
    public float getOrDefaultCropRatio() {
        if (bI() == null) {
            setDefaultCropRatio();
        }
        return getCropRatioFraction();
    }

    @Override
    public void A(Integer value) {
        this.overlayAlpha = value;
    }

    @Override
    public void B(Integer value) {
        this.cropMode = value;
    }

    @Override
    public void C(Integer value) {
        this.cropRatio = value;
    }

    @Override
    public void D(Integer value) {
        this.straighten = value;
    }

    @Override
    public void E(Integer value) {
        this.opacity = value;
    }

    @Override
    public void F(Integer value) {
        this.brightness = value;
    }

    @Override
    public void G(Integer value) {
        this.contrast = value;
    }

    @Override
    public void H(Integer value) {
        this.saturation = value;
    }

    @Override
    public void I(Integer value) {
        this.shadows = value;
    }

    @Override
    public void J(Integer value) {
        this.highlights = value;
    }

    @Override
    public void K(Integer value) {
        this.sharpen = value;
    }

    @Override
    public void L(Integer value) {
        this.noise = value;
    }

    @Override
    public void M(Integer value) {
        this.vignette = value;
    }

    @Override
    public void N(Integer value) {
        this.temperature = value;
    }

    @Override
    public void O(Integer value) {
        this.adjust = value;
    }

    @Override
    public void P(Integer value) {
        this.fade = value;
    }

    @Override
    public void Q(Integer value) {
        this.blur = value;
    }

    @Override
    public void R(Integer value) {
        this.orientation = value;
    }

    @Override
    public void S(Integer value) {
        this.auxA = value;
    }

    @Override
    public void T(Integer value) {
        this.auxB = value;
    }

    @Override
    public void U(Integer value) {
        this.auxC = value;
    }

    @Override
    public void V(Integer value) {
        this.auxD = value;
    }

    @Override
    public void W(Integer value) {
        this.auxE = value;
    }

    @Override
    public void b(Boolean value) {
        this.mirrored = value;
    }

    public void setTimestampValue(Long value) {
        this.timestamp = value;
    }

    @Override
    public Integer bA() {
        return this.filterAlpha;
    }

    @Override
    public String bB() {
        return this.leakKey;
    }

    @Override
    public String bC() {
        return this.lightLeakKey;
    }

    @Override
    public Integer bD() {
        return this.lightLeakAlpha;
    }

    @Override
    public Integer bE() {
        return this.overlayIndex;
    }

    @Override
    public String bF() {
        return this.overlayKey;
    }

    @Override
    public Integer bG() {
        return this.overlayAlpha;
    }

    @Override
    public Integer bH() {
        return this.cropMode;
    }

    @Override
    public Integer bI() {
        return this.cropRatio;
    }

    @Override
    public Integer bJ() {
        return this.straighten;
    }

    @Override
    public Boolean bK() {
        return this.mirrored;
    }

    @Override
    public Float bL() {
        return this.vignetteScale;
    }

    @Override
    public Float bM() {
        return this.fadeScale;
    }

    @Override
    public String bN() {
        return this.toneCurve;
    }

    @Override
    public Integer bO() {
        return this.opacity;
    }

    @Override
    public String bP() {
        return this.borderColor;
    }

    @Override
    public String bQ() {
        return this.scaleMode;
    }

    @Override
    public Integer bR() {
        return this.brightness;
    }

    @Override
    public Integer bS() {
        return this.contrast;
    }

    @Override
    public Integer bT() {
        return this.saturation;
    }

    @Override
    public Integer bU() {
        return this.shadows;
    }

    @Override
    public Integer bV() {
        return this.highlights;
    }

    @Override
    public Integer bW() {
        return this.sharpen;
    }

    @Override
    public Integer bX() {
        return this.noise;
    }

    @Override
    public Integer bY() {
        return this.vignette;
    }

    @Override
    public Integer bZ() {
        return this.temperature;
    }

    @Override
    public Long bo() {
        return this.timestamp;
    }

    @Override
    public String bp() {
        return this.name;
    }

    @Override
    public String bq() {
        return this.filterId;
    }

    @Override
    public Integer br() {
        return this.frameIndex;
    }

    @Override
    public Integer bs() {
        return this.leakScale;
    }

    @Override
    public Integer bt() {
        return this.leakPosX;
    }

    @Override
    public Integer bu() {
        return this.leakPosY;
    }

    @Override
    public Integer bv() {
        return this.rotation;
    }

    @Override
    public Integer bw() {
        return this.rotationA;
    }

    @Override
    public Integer bx() {
        return this.rotationB;
    }

    @Override
    public Integer by() {
        return this.filterIndex;
    }

    @Override
    public String bz() {
        return this.filterKey;
    }

    @Override
    public void c(Float value) {
        this.vignetteScale = value;
    }

    @Override
    public void c(Long value) {
        this.dateMillis = value;
    }

    @Override
    public Integer ca() {
        return this.adjust;
    }

    @Override
    public Integer cb() {
        return this.fade;
    }

    @Override
    public Integer cc() {
        return this.blur;
    }

    @Override
    public Integer cd() {
        return this.orientation;
    }

    @Override
    public Float ce() {
        return this.zoom;
    }

    @Override
    public Long cf() {
        return this.dateMillis;
    }

    @Override
    public Integer cg() {
        return this.auxA;
    }

    @Override
    public Integer ch() {
        return this.auxB;
    }

    @Override
    public Integer ci() {
        return this.auxC;
    }

    @Override
    public Integer cj() {
        return this.auxD;
    }

    @Override
    public Integer ck() {
        return this.auxE;
    }

    @Override
    public int cl() {
        return this.revision;
    }

    @Override
    public void d(Float value) {
        this.fadeScale = value;
    }

    @Override
    public void e(Float value) {
        this.zoom = value;
    }

    @Override
    public void i(String value) {
        this.name = value;
    }

    @Override
    public void j(String value) {
        this.filterId = value;
    }

    @Override
    public void k(String value) {
        this.filterKey = value;
    }

    @Override
    public void l(String value) {
        this.leakKey = value;
    }

    @Override
    public void m(String value) {
        this.lightLeakKey = value;
    }

    @Override
    public void n(String value) {
        this.overlayKey = value;
    }

    @Override
    public void o(String value) {
        this.toneCurve = value;
    }

    @Override
    public void p(Integer value) {
        this.frameIndex = value;
    }

    @Override
    public void p(String value) {
        this.borderColor = value;
    }

    @Override
    public void q(Integer value) {
        this.leakScale = value;
    }

    @Override
    public void q(String value) {
        this.scaleMode = value;
    }

    @Override
    public void r(int value) {
        this.revision = value;
    }

    @Override
    public void r(Integer value) {
        this.leakPosX = value;
    }

    @Override
    public void s(Integer value) {
        this.leakPosY = value;
    }

    @Override
    public void t(Integer value) {
        this.rotation = value;
    }

    @Override
    public void u(Integer value) {
        this.rotationA = value;
    }

    @Override
    public void v(Integer value) {
        this.rotationB = value;
    }

    @Override
    public void w(Integer value) {
        this.filterIndex = value;
    }

    @Override
    public void x(Integer value) {
        this.filterAlpha = value;
    }

    @Override
    public void y(Integer value) {
        this.lightLeakAlpha = value;
    }

    @Override
    public void z(Integer value) {
        this.overlayIndex = value;
    }
}
