/*
 * Holds the app's static filter catalogue and the routines that apply it to photos, both with a
 * Canvas and with a FilterRenderer. A new capture enters renderPhotoAt. It builds a PhotoEdit from
 * preferences, a random light leak and grain pick, an optional stored macro and an aspect crop,
 * then passes it to renderPhoto. renderPhoto loads the image into a FilterRenderer, can detect
 * rotation, works out output size and padding, draws the base layer, stacks overlay passes in a
 * fixed order, then reads the pixels back and draws the date stamp with a Canvas. The preview and
 * list builders make thumbnails and menu entries that index into the same static arrays, so list
 * positions depend on array order and length. All state is static: the arrays, the maps, one
 * shared Random, and PreferenceStore values read on each call.
 */
package com.ralrirel.aujicam.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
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
import com.ralrirel.aujicam.common.PhotoFiles;
import com.ralrirel.aujicam.common.RealmManager;
import com.ralrirel.aujicam.model.AdjustType;
import com.ralrirel.aujicam.model.AspectRatio;
import com.ralrirel.aujicam.model.ColorFilterItem;
import com.ralrirel.aujicam.model.CurveFilter;
import com.ralrirel.aujicam.model.FilterItem;
import com.ralrirel.aujicam.model.FilterListItem;
import com.ralrirel.aujicam.model.PhotoEdit;
import com.ralrirel.aujicam.render.FilterRenderer;
import com.ralrirel.aujicam.render.PixelCapture;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Only static members, so there is no per-instance state. The public arrays and maps can be
 * written by any caller, and such a change affects every later lookup in the whole app.
 */
public class FilterHelper {

    // Hashtable for converting old code
    public static Map<String, String> codeAliases = new HashMap<>();
    static {
        //Kuji
        codeAliases.put("KJ00", "KJ");
        // Maps stored filter codes to current codes, which are codes of entries in filters. Like
        // KJ00 just above, every numbered code from KJ01 to KJ40 collapses to the single KJ entry,
        // so a converted code cannot tell which numbered KJ code it came from. get returns null
        // for any code not listed here.
        codeAliases.put("KJ01", "KJ");
        codeAliases.put("KJ02", "KJ");
        codeAliases.put("KJ03", "KJ");
        codeAliases.put("KJ04", "KJ");
        codeAliases.put("KJ05", "KJ");
        codeAliases.put("KJ06", "KJ");
        codeAliases.put("KJ07", "KJ");
        codeAliases.put("KJ08", "KJ");
        codeAliases.put("KJ09", "KJ");
        codeAliases.put("KJ10", "KJ");
        codeAliases.put("KJ11", "KJ");
        codeAliases.put("KJ12", "KJ");
        codeAliases.put("KJ13", "KJ");
        codeAliases.put("KJ14", "KJ");
        codeAliases.put("KJ15", "KJ");
        codeAliases.put("KJ16", "KJ");
        codeAliases.put("KJ17", "KJ");
        codeAliases.put("KJ18", "KJ");
        codeAliases.put("KJ19", "KJ");
        codeAliases.put("KJ20", "KJ");
        codeAliases.put("KJ21", "KJ");
        codeAliases.put("KJ22", "KJ");
        codeAliases.put("KJ23", "KJ");
        codeAliases.put("KJ24", "KJ");
        codeAliases.put("KJ25", "KJ");
        codeAliases.put("KJ26", "KJ");
        codeAliases.put("KJ27", "KJ");
        codeAliases.put("KJ28", "KJ");
        codeAliases.put("KJ29", "KJ");
        codeAliases.put("KJ30", "KJ");
        codeAliases.put("KJ31", "KJ");
        codeAliases.put("KJ32", "KJ");
        codeAliases.put("KJ33", "KJ");
        codeAliases.put("KJ34", "KJ");
        codeAliases.put("KJ35", "KJ");
        codeAliases.put("KJ36", "KJ");
        codeAliases.put("KJ37", "KJ");
        codeAliases.put("KJ38", "KJ");
        codeAliases.put("KJ39", "KJ");
        codeAliases.put("KJ40", "KJ");

        //Kudak: oldFilterName -> newFilterName
        codeAliases.put("KD00", "KD");
        // Every numbered KD code from KD01 to KD30 becomes the one KD entry of filters, so the
        // number is lost in the same way as for KJ.
        codeAliases.put("KD01", "KD");
        codeAliases.put("KD02", "KD");
        codeAliases.put("KD03", "KD");
        codeAliases.put("KD04", "KD");
        codeAliases.put("KD05", "KD");
        codeAliases.put("KD06", "KD");
        codeAliases.put("KD07", "KD");
        codeAliases.put("KD08", "KD");
        codeAliases.put("KD09", "KD");
        codeAliases.put("KD10", "KD");
        codeAliases.put("KD11", "KD");
        codeAliases.put("KD12", "KD");
        codeAliases.put("KD13", "KD");
        codeAliases.put("KD14", "KD");
        codeAliases.put("KD15", "KD");
        codeAliases.put("KD16", "KD");
        codeAliases.put("KD17", "KD");
        codeAliases.put("KD18", "KD");
        codeAliases.put("KD19", "KD");
        codeAliases.put("KD20", "KD");
        codeAliases.put("KD21", "KD");
        codeAliases.put("KD22", "KD");
        codeAliases.put("KD23", "KD");
        codeAliases.put("KD24", "KD");
        codeAliases.put("KD25", "KD");
        codeAliases.put("KD26", "KD");
        codeAliases.put("KD27", "KD");
        codeAliases.put("KD28", "KD");
        codeAliases.put("KD29", "KD");
        codeAliases.put("KD30", "KD");

        //Vintage
        codeAliases.put("V01", "VI1");
        // Vintage codes mostly drop the leading zero, for example V02 becomes VI2. The targets are
        // the VI codes of the Vintage entries in filters.
        codeAliases.put("V02", "VI2");
        codeAliases.put("V03", "VI3");
        codeAliases.put("V04", "VI4");
        codeAliases.put("V05", "VI5");
        // V05 and V06 both map to VI5, so the numbering shifts from here on. V07 becomes VI6, one
        // less than its old number. A converted code cannot tell which of V05 or V06 it came from.
        codeAliases.put("V06", "VI5");
        codeAliases.put("V07", "VI6");
        // V08 converts to the Sepia filter, SE1, rather than to a Vintage code.
        codeAliases.put("V08", "SE1");

        //Black & White
        codeAliases.put("BW1", "BW1");
        // The B&W codes map to themselves, because BW1 to BW3 are already codes in filters. A
        // lookup therefore returns the same code rather than null.
        codeAliases.put("BW2", "BW2");
        codeAliases.put("BW3", "BW3");

        // Polaroid
        codeAliases.put("P01", "PO1");
        // P01 and P02 become PO1 and PO2, the first two entries of the run of PO codes in filters.
        codeAliases.put("P02", "PO2");

        //Lomo
        codeAliases.put("L00", "KJ");
        // These old L codes also convert to KJ. filters holds no entry with an L or LM code, so
        // all of them share the KJ target.
        codeAliases.put("L01", "KJ");
        codeAliases.put("L02", "KJ");
        codeAliases.put("L03", "KJ");
        codeAliases.put("L04", "KJ");
        codeAliases.put("L05", "KJ");
        codeAliases.put("L06", "KJ");
        codeAliases.put("L07", "KJ");
        codeAliases.put("L08", "KJ");
        codeAliases.put("L09", "KJ");
        codeAliases.put("L10", "KJ");
    }


    // Background colors of filter groups
    public static Map<String, Integer> filterColors = new HashMap<>();
    /**
     * Maps a group code (KJ, KD, LM) to the group name shared by a run of lightFilters entries.
     * groupRangeFor compares that name with getGroupName to choose a random light leak from the
     * run. Any other code gets null from get.
     */
    public static Map<String, String> groupNames = new HashMap<>();

    static {
        // filterColors is read with a macro's getName() in buildFilterMenu and buildFilterList. A
        // macro whose name is not one of these keys gets a null colour.
        filterColors.put("GinnyPix", R.color.kuji_filter_bg);
        filterColors.put("KD", R.color.kudak_filter_bg);

        groupNames.put("KJ", "Kuji");
        groupNames.put("KD", "Kudak");
        groupNames.put("LM", "Lomo");
    }


    /**
     * Boxed constants. The date constants below refer to these same Integer objects, and digitFor
     * compares them with ==.
     */
    public static final Integer ZERO = 0;
    public static final Integer ONE = 1;
    public static final Integer TWO = 2;
    public static final Integer THREE = 3;
    /**
     * DATE_STYLE values pick a digit set in digitFor: 1 the kudak glyphs, 2 the kuji glyphs, 3 the
     * dot glyphs and 0 the bw glyphs.
     */
    public static final Integer DATE_STYLE_RETRO = ONE;
    public static final Integer DATE_STYLE_DEFAULT = TWO;
    public static final Integer DATE_STYLE_DOT = THREE;
    public static final Integer DATE_STYLE_BW = ZERO;
    /**
     * dateResourceFor returns DATE_INDEX values, and drawDateStamp uses them as the digit set.
     * They must therefore equal DATE_STYLE values: style 4 maps to 0 (bw glyphs), style 2 maps to
     * 1 (kudak glyphs) and any other style maps to 2 (kuji glyphs).
     */
    public static final Integer DATE_INDEX_FOR_STYLE_4 = ZERO;
    public static final Integer DATE_INDEX_FOR_STYLE_2 = ONE;
    public static final Integer DATE_INDEX_DEFAULT = TWO;
    /**
     * drawDateStamp clamps its digit set index to 3, the dot glyph set. Any larger index draws dot
     * digits.
     */
    public static final Integer MAX_DATE_STAMP_INDEX = THREE;

    /**
     * One generator shared by all random picks in this class: light leak, grain and group range
     * indices.
     */
    private static Random random = new Random();

    public static ColorFilterItem[] adjustments = {
            new ColorFilterItem(AdjustType.Adjust),
            new ColorFilterItem(AdjustType.Brightness),
            new ColorFilterItem(AdjustType.Contrast),
            new ColorFilterItem(AdjustType.Temperature),
            new ColorFilterItem(AdjustType.Saturation),
            new ColorFilterItem(AdjustType.Color),
            new ColorFilterItem(AdjustType.Highlights),
            new ColorFilterItem(AdjustType.Sharpen),
            new ColorFilterItem(AdjustType.Shadows),
            new ColorFilterItem(AdjustType.Noise),
            new ColorFilterItem(AdjustType.Vignette),
    };

    //Colors available for Filter coloring.
    public static ColorFilterItem[] colorFilters = {
            new ColorFilterItem(R.color.white, R.color.no_color_filter, "-"),
            new ColorFilterItem(R.drawable.blue_filter, R.color.theme_color_blue, "Blue"),
            new ColorFilterItem(R.drawable.purple_filter, R.color.theme_color_purple, "Purple"),
            new ColorFilterItem(R.drawable.green_filter, R.color.theme_color_green, "Green"),
            new ColorFilterItem(R.drawable.orange_filter, R.color.theme_color_orange, "Orange"),
            new ColorFilterItem(R.drawable.red_filter, R.color.theme_color_red, "Red"),
            new ColorFilterItem(R.drawable.yellow_filter, R.color.theme_color_yellow, "Yellow")
    };

    public static ColorFilterItem[] borderPresets = {
            new ColorFilterItem(R.color.white, R.color.no_color_filter, "-"),
            new ColorFilterItem(R.drawable.yellow_filter, R.color.theme_color_yellow, "Yellow"),
            new ColorFilterItem(R.drawable.orange_filter, R.color.theme_color_orange, "Orange")
    };

    /**
     * Index 0, Original, is written as 1:1 but is not applied as a ratio. renderPhotoAt crops only
     * when the index is above 0, and findAspectRatioIndex starts at 1, so a square picture is
     * matched to Square at index 2.
     */
    public static AspectRatio[] aspectRatios = {
            new AspectRatio(R.string.aspectratio_original, 1, 1), //Original
            new AspectRatio(R.string.aspectratio_story, 9, 16), //Story
            new AspectRatio(R.string.aspectratio_square, 1, 1), //Square
            new AspectRatio(R.string.aspectratio_insta_portrait, 4, 5), //Instagram Potrait
            new AspectRatio(R.string.aspectratio_5_4, 5, 4), //5:4
            new AspectRatio(R.string.aspectratio_portrait_35mm, 2, 3), //2:3 35mm Portrait
            new AspectRatio(R.string.aspectratio_landscape_35mm, 3, 2), //3:2 35mm Landscape
            new AspectRatio(R.string.aspectratio_3_4, 3, 4), //3:4
            new AspectRatio(R.string.aspectratio_4_3, 4, 3), //4:3
            new AspectRatio(R.string.aspectratio_16_9, 16, 9) //16:9
    };


    /**
     * Built-in macros. findFilterById finds them by comparing getTimestamp() with a requested id,
     * and buildMacroPreview turns to them when Realm has no PhotoEdit with that id.
     */
    public static PhotoEdit[] effectPresets = {
            new PhotoEdit("GinnyPix", (long) -1, "Kuji", "KJ", "RANDOM", "01", false, TWO),
            new PhotoEdit("GinnyPix", (long) -2, "KD", "KD", "RANDOM", "01", false, ONE),
            new PhotoEdit("GinnyPix", (long) -3, "Vintage", "VI", "", "01", false, TWO),
            new PhotoEdit("GinnyPix", (long) -4, "B&W", "BW", "", "01", false, ZERO)
    };

    /**
     * Main filter catalogue, searched by name with indexOfNameInArray. That search returns the
     * first match, so a duplicate name would hide later entries. Entries of one group sit next to
     * each other, because buildFilterMenu and addFilterItems add a divider each time the group
     * changes between neighbours. codeAliases targets, default filter ids and macro filter codes
     * are all resolved against these names, so renaming one breaks those lookups.
     */
    public static FilterItem[] filters = {
            new FilterItem("KJ", "Kuji", "Default", R.color.filter_color_basic, null, R.drawable.f_villau2z, false),
            new FilterItem("KD", "KD Pro", "Default", R.color.filter_color_basic, null, R.drawable.f_8vmuifsd, false),
            new FilterItem("VI", "Vintage", "Default", R.color.filter_color_basic, null, R.drawable.f_w6j8l6m9, false),
            new FilterItem("BW", "Black & White", "Default", R.color.filter_color_basic, null, R.drawable.f_a8tmwkp3, false),
            new FilterItem("AN", "Anime", "Default", R.color.filter_color_basic, null, R.drawable.f_zmr5t222, true),
            new FilterItem("BR", "Natural & Bright", "Default", R.color.filter_color_basic, null, R.drawable.f_380psy9s, true),
            new FilterItem("BL", "Indie Blush", "Default", R.color.filter_color_basic, null, R.drawable.f_p97kh3gk, true),
            new FilterItem("CH", "Chic Look", "Default", R.color.filter_color_basic, null, R.drawable.f_uovg4rag, true),
            new FilterItem("CB", "Cobalt Blue", "Default", R.color.filter_color_basic, null, R.drawable.f_g0lufbwa, true),
            new FilterItem("DK", "Epic Dark", "Default", R.color.filter_color_basic, null, R.drawable.f_vrtcaaue, true),
            new FilterItem("GB", "Gold Blue", "Default", R.color.filter_color_basic, null, R.drawable.f_wnwqvozf, true),
            new FilterItem("MG", "Modern Grunge", "Default", R.color.filter_color_basic, null, R.drawable.f_znc8ilvi, true),
            new FilterItem("LD", "Light & Dark", "Default", R.color.filter_color_basic, null, R.drawable.f_w05f3gg4, true),
            new FilterItem("MI", "Minimalist", "Default", R.color.filter_color_basic, null, R.drawable.f_34n1peng, true),
            new FilterItem("PI", "Pink", "Default", R.color.filter_color_basic, null, R.drawable.f_z74xscon, true),
            new FilterItem("RBY", "Red Blue Yellow", "Default", R.color.filter_color_basic, null, R.drawable.f_7cmb5ffa, true),
            new FilterItem("SB", "Sienna Blue", "Default", R.color.filter_color_basic, null, R.drawable.f_11veb11w, true),
            new FilterItem("SM", "Smokey", "Default", R.color.filter_color_basic, null, R.drawable.f_8n820st5, true),
            new FilterItem("TL", "Teal Magenta", "Default", R.color.filter_color_basic, null, R.drawable.f_gce91ehl, true),
            new FilterItem("TR", "Tropical", "Default", R.color.filter_color_basic, null, R.drawable.f_wcfoi3xs, true),
            new FilterItem("SE1", "Sepia", "Default", R.color.filter_color_basic, null, R.drawable.f_y77qz565, true),
            new FilterItem("SE2", "Turquoise Sepia", "Default", R.color.filter_color_basic, null, R.drawable.f_wnahuacf, true),
            new FilterItem("A1", "Analog 1", "Analog", R.color.filter_color_analog, null, R.drawable.f_xbwdjq6s, true),
            new FilterItem("A2", "Analog 2", "Analog", R.color.filter_color_analog, null, R.drawable.f_mqdnqmgc, true),
            new FilterItem("A3", "Analog 3", "Analog", R.color.filter_color_analog, null, R.drawable.f_0ziucfq0, true),
            new FilterItem("A4", "Analog 4", "Analog", R.color.filter_color_analog, null, R.drawable.f_bagwsxnq, true),
            new FilterItem("A5", "Analog 5", "Analog", R.color.filter_color_analog, null, R.drawable.f_euasdr40, true),
            new FilterItem("A6", "Analog 6", "Analog", R.color.filter_color_analog, null, R.drawable.f_kzbgld14, true),
            new FilterItem("A7", "Analog 7", "Analog", R.color.filter_color_analog, null, R.drawable.f_patamrg3, true),
            new FilterItem("A8", "Analog 8", "Analog", R.color.filter_color_analog, null, R.drawable.f_5nvazdq7, true),
            new FilterItem("A9", "Analog 9", "Analog", R.color.filter_color_analog, null, R.drawable.f_bmrjxl1i, true),
            new FilterItem("A10", "Analog 10", "Analog", R.color.filter_color_analog, null, R.drawable.f_skisa4aq, true),
            new FilterItem("VI1", "Vintage 1", "Vintage", R.color.filter_color_vintage, null, R.drawable.f_qvrpm1y1, true),
            new FilterItem("VI2", "Vintage 2", "Vintage", R.color.filter_color_vintage, null, R.drawable.f_ay6o95ci, true),
            new FilterItem("VI3", "Vintage 3", "Vintage", R.color.filter_color_vintage, null, R.drawable.f_xzhjvnow, true),
            new FilterItem("VI4", "Vintage 4", "Vintage", R.color.filter_color_vintage, null, R.drawable.f_o60ff1mo, true),
            new FilterItem("VI5", "Vintage 5", "Vintage", R.color.filter_color_vintage, null, R.drawable.f_1ny81b53, true),
            new FilterItem("VI6", "Vintage 6", "Vintage", R.color.filter_color_vintage, null, R.drawable.f_k58dv6hd, true),
            new FilterItem("VI7", "Vintage 7", "Vintage", R.color.filter_color_vintage, null, R.drawable.f_m2okhcgh, true),
            new FilterItem("VI8", "Vintage 8", "Vintage", R.color.filter_color_vintage, null, R.drawable.f_wny4me6c, true),
            new FilterItem("VI9", "Vintage 9", "Vintage", R.color.filter_color_vintage, null, R.drawable.f_kmqzb6dr, true),
            new FilterItem("VI10", "Vintage 10", "Vintage", R.color.filter_color_vintage, null, R.drawable.f_rlma8d07, true),
            new FilterItem("VI11", "Vintage 11", "Vintage", R.color.filter_color_vintage, null, R.drawable.f_it9hfu03, true),
            new FilterItem("VI12", "Vintage 12", "Vintage", R.color.filter_color_vintage, null, R.drawable.f_j1bu1s2r, true),
            new FilterItem("VI13", "Vintage 13", "Vintage", R.color.filter_color_vintage, null, R.drawable.f_je3alaky, true),
            new FilterItem("VI14", "Vintage 14", "Vintage", R.color.filter_color_vintage, null, R.drawable.f_yxbgou83, true),
            new FilterItem("VI15", "Vintage 15", "Vintage", R.color.filter_color_vintage, null, R.drawable.f_kdvtw98i, true),
            new FilterItem("HBA1", "HBA1", "HBA", R.color.filter_color_hba, null, R.drawable.f_twto3m3k, true),
            new FilterItem("HBA2", "HBA2", "HBA", R.color.filter_color_hba, null, R.drawable.f_6f5rzf63, true),
            new FilterItem("HBA3", "HBA3", "HBA", R.color.filter_color_hba, null, R.drawable.f_itsgj0rg, true),
            new FilterItem("HBA4", "HBA4", "HBA", R.color.filter_color_hba, null, R.drawable.f_telm5xuk, true),
            new FilterItem("HBA5", "HBA5", "HBA", R.color.filter_color_hba, null, R.drawable.f_nerya4kr, true),
            new FilterItem("HBA6", "HBA6", "HBA", R.color.filter_color_hba, null, R.drawable.f_7rae4y9z, true),
            new FilterItem("HBA7", "HBA7", "HBA", R.color.filter_color_hba, null, R.drawable.f_u3lvjb0y, true),
            new FilterItem("AO2", "Agfa Optima 200 HC", "Agfa", R.color.filter_color_agfa, null, R.drawable.f_3fn862tx, true),
            new FilterItem("AP1", "Agfa Precisa 100", "Agfa", R.color.filter_color_agfa, null, R.drawable.f_az50ur07, true),
            new FilterItem("AU1", "Agfa Ultra 100", "Agfa", R.color.filter_color_agfa, null, R.drawable.f_dipa92h1, true),
            new FilterItem("AU5", "Agfa Ultra 50", "Agfa", R.color.filter_color_agfa, null, R.drawable.f_wd84xw9h, true),
            new FilterItem("AV1", "Agfa Vista 100", "Agfa", R.color.filter_color_agfa, null, R.drawable.f_993ipdrj, true),
            new FilterItem("AV4", "Agfa Vista 400", "Agfa", R.color.filter_color_agfa, null, R.drawable.f_4ep1ocii, true),
            new FilterItem("AV8", "Agfa Vista 800", "Agfa", R.color.filter_color_agfa, null, R.drawable.f_vbks8sfb, true),
            new FilterItem("FA1", "Fuji Astia 100F", "Fuji", R.color.filter_color_fuji, null, R.drawable.f_fthqpxiu, true),
            new FilterItem("FI1", "Fuji Instax Mini", "Fuji", R.color.filter_color_fuji, null, R.drawable.f_icttpaza, true),
            new FilterItem("FP1", "Fuji Pro 160C", "Fuji", R.color.filter_color_fuji, null, R.drawable.f_o8khm1py, true),
            new FilterItem("FP4", "Fuji Pro 400H", "Fuji", R.color.filter_color_fuji, null, R.drawable.f_8cbl354k, true),
            new FilterItem("FS1", "Fuji Superia 100", "Fuji", R.color.filter_color_fuji, null, R.drawable.f_ehpq9kb7, true),
            new FilterItem("FS2", "Fuji Superia 200", "Fuji", R.color.filter_color_fuji, null, R.drawable.f_bz6066iq, true),
            new FilterItem("FS4", "Fuji Superia 400", "Fuji", R.color.filter_color_fuji, null, R.drawable.f_zd5095do, true),
            new FilterItem("FS8", "Fuji Superia 800", "Fuji", R.color.filter_color_fuji, null, R.drawable.f_fkchud5j, true),
            new FilterItem("FV1", "Fuji Velvia 100F", "Fuji", R.color.filter_color_fuji, null, R.drawable.f_txb2i9cu, true),
            new FilterItem("KE1", "Kodak Ektachrome 100  ", "Kodak", R.color.filter_color_kodak, null, R.drawable.f_dosuuhcv, true),
            new FilterItem("KE2", "Kodak Ektachrome 200 G  ", "Kodak", R.color.filter_color_kodak, null, R.drawable.f_k3dnc0ef, true),
            new FilterItem("KE3", "Kodak Ektar 100  ", "Kodak", R.color.filter_color_kodak, null, R.drawable.f_2laiwcuz, true),
            new FilterItem("KG1", "Kodak Gold 100  ", "Kodak", R.color.filter_color_kodak, null, R.drawable.f_necvqo7c, true),
            new FilterItem("KG2", "Kodak Gold 200  ", "Kodak", R.color.filter_color_kodak, null, R.drawable.f_oxlz6r53, true),
            new FilterItem("KG8", "Kodak Gold 800  ", "Kodak", R.color.filter_color_kodak, null, R.drawable.f_t0h5zj7b, true),
            new FilterItem("KK2", "Kodak Kodachrome 200  ", "Kodak", R.color.filter_color_kodak, null, R.drawable.f_8jku0c45, true),
            new FilterItem("KP1", "Kodak Portra 160 NC", "Kodak", R.color.filter_color_kodak, null, R.drawable.f_fkm9lqud, true),
            new FilterItem("KP2", "Kodak Portra 160 VC ", "Kodak", R.color.filter_color_kodak, null, R.drawable.f_af2wf7zp, true),
            new FilterItem("KP4", "Kodak Portra 400  ", "Kodak", R.color.filter_color_kodak, null, R.drawable.f_7vscvr7c, true),
            new FilterItem("KU4", "Kodak Ultramax 400  ", "Kodak", R.color.filter_color_kodak, null, R.drawable.f_4d91eupr, true),
            new FilterItem("PO1", "Polaroid 1", "Polaroid", R.color.filter_color_polaroid, null, R.drawable.f_1xwyfqeo, true),
            new FilterItem("PO2", "Polaroid 2", "Polaroid", R.color.filter_color_polaroid, null, R.drawable.f_cur3wrqd, true),
            new FilterItem("PO3", "Polaroid 669", "Polaroid", R.color.filter_color_polaroid, null, R.drawable.f_lsboaqmw, true),
            new FilterItem("PO4", "Polaroid 690", "Polaroid", R.color.filter_color_polaroid, null, R.drawable.f_hl1yo1cv, true),
            new FilterItem("PO5", "Polaroid Polachrome", "Polaroid", R.color.filter_color_polaroid, null, R.drawable.f_r5e3wprh, true),
            new FilterItem("C1", "Chromatic 1", "Chromatic", R.color.filter_color_chromatic, null, R.drawable.f_fc50oxvu, true),
            new FilterItem("C2", "Chromatic 2", "Chromatic", R.color.filter_color_chromatic, null, R.drawable.f_4o5unn0x, true),
            new FilterItem("C3", "Chromatic 3", "Chromatic", R.color.filter_color_chromatic, null, R.drawable.f_2qrw7osi, true),
            new FilterItem("C4", "Chromatic 4", "Chromatic", R.color.filter_color_chromatic, null, R.drawable.f_k6j3ynbx, true),
            new FilterItem("C5", "Chromatic 5", "Chromatic", R.color.filter_color_chromatic, null, R.drawable.f_cypn7fdi, true),
            new FilterItem("C6", "Chromatic 6", "Chromatic", R.color.filter_color_chromatic, null, R.drawable.f_l7hd18gk, true),
            new FilterItem("C7", "Chromatic 7", "Chromatic", R.color.filter_color_chromatic, null, R.drawable.f_k0dfj0se, true),
            new FilterItem("C8", "Chromatic 8", "Chromatic", R.color.filter_color_chromatic, null, R.drawable.f_el6ywpri, true),
            new FilterItem("C9", "Chromatic 9", "Chromatic", R.color.filter_color_chromatic, null, R.drawable.f_t2by5cm1, true),
            new FilterItem("C10", "Chromatic 10", "Chromatic", R.color.filter_color_chromatic, null, R.drawable.f_x2ba5omn, true),
            new FilterItem("CM1", "Cinematic 1", "Cinematic", R.color.filter_color_cinematic, null, R.drawable.f_l7y97m9i, true),
            new FilterItem("CM2", "Cinematic 2", "Cinematic", R.color.filter_color_cinematic, null, R.drawable.f_anwlg8zh, true),
            new FilterItem("CM3", "Cinematic 3", "Cinematic", R.color.filter_color_cinematic, null, R.drawable.f_k3jjcagt, true),
            new FilterItem("CM4", "Cinematic 4", "Cinematic", R.color.filter_color_cinematic, null, R.drawable.f_gpdb4l7g, true),
            new FilterItem("CM5", "Cinematic 5", "Cinematic", R.color.filter_color_cinematic, null, R.drawable.f_w5ulfvyt, true),
            new FilterItem("CM6", "Cinematic 6", "Cinematic", R.color.filter_color_cinematic, null, R.drawable.f_ruk70zou, true),
            new FilterItem("CM7", "Cinematic 7", "Cinematic", R.color.filter_color_cinematic, null, R.drawable.f_rzaigyth, true),
            new FilterItem("CM8", "Cinematic 8", "Cinematic", R.color.filter_color_cinematic, null, R.drawable.f_f5rv8cer, true),
            new FilterItem("CM9", "Cinematic 9", "Cinematic", R.color.filter_color_cinematic, null, R.drawable.f_da1vptcl, true),
            new FilterItem("CM10", "Cinematic 10", "Cinematic", R.color.filter_color_cinematic, null, R.drawable.f_mxkj47tf, true),
            new FilterItem("CM11", "Cinematic 11", "Cinematic", R.color.filter_color_cinematic, null, R.drawable.f_ze11e1fn, true),
            new FilterItem("CM12", "Cinematic 12", "Cinematic", R.color.filter_color_cinematic, null, R.drawable.f_zfzf0txz, true),
            new FilterItem("UB1", "Urban 1", "Urban", R.color.filter_color_urban, null, R.drawable.f_w7i4qcmo),
            new FilterItem("UB2", "Urban 2", "Urban", R.color.filter_color_urban, null, R.drawable.f_obxzowhj),
            new FilterItem("UB3", "Urban 3", "Urban", R.color.filter_color_urban, null, R.drawable.f_peuminmb),
            new FilterItem("UB4", "Urban 4", "Urban", R.color.filter_color_urban, null, R.drawable.f_ajhvyxdd),
            new FilterItem("UB5", "Urban 5", "Urban", R.color.filter_color_urban, null, R.drawable.f_kbtseyly),
            new FilterItem("UB6", "Urban 6", "Urban", R.color.filter_color_urban, null, R.drawable.f_tojerrgv),
            new FilterItem("UB7", "Urban 7", "Urban", R.color.filter_color_urban, null, R.drawable.f_rsp7vffc),
            new FilterItem("UB8", "Urban 8", "Urban", R.color.filter_color_urban, null, R.drawable.f_olupk8pz),
            new FilterItem("UB9", "Urban 9", "Urban", R.color.filter_color_urban, null, R.drawable.f_xfz3qecm),
            new FilterItem("UB10", "Urban 10", "Urban", R.color.filter_color_urban, null, R.drawable.f_quuvthb8),
            new FilterItem("PA1", "Pastel 1", "Pastel", R.color.filter_color_pastel, null, R.drawable.f_1iemfatu),
            new FilterItem("PA2", "Pastel 2", "Pastel", R.color.filter_color_pastel, null, R.drawable.f_o19g2j4j),
            new FilterItem("PA3", "Pastel 3", "Pastel", R.color.filter_color_pastel, null, R.drawable.f_ekjzhj01),
            new FilterItem("PA4", "Pastel 4", "Pastel", R.color.filter_color_pastel, null, R.drawable.f_wyjmhvvn),
            new FilterItem("PA5", "Pastel 5", "Pastel", R.color.filter_color_pastel, null, R.drawable.f_tjfnm4wv),
            new FilterItem("PA6", "Pastel 6", "Pastel", R.color.filter_color_pastel, null, R.drawable.f_h8udcywo),
            new FilterItem("PA7", "Pastel 7", "Pastel", R.color.filter_color_pastel, null, R.drawable.f_upqa9bbl),
            new FilterItem("PA8", "Pastel 8", "Pastel", R.color.filter_color_pastel, null, R.drawable.f_z8az1hed),
            new FilterItem("PA9", "Pastel 9", "Pastel", R.color.filter_color_pastel, null, R.drawable.f_jvayzmji),
            new FilterItem("PA10", "Pastel 10", "Pastel", R.color.filter_color_pastel, null, R.drawable.f_mgznjj5x),
            new FilterItem("SV1", "Summer Vacay 1", "Summer Vacay", R.color.filter_color_summervacay, null, R.drawable.f_93anzx8r),
            new FilterItem("SV2", "Summer Vacay 2", "Summer Vacay", R.color.filter_color_summervacay, null, R.drawable.f_9b9upcu5),
            new FilterItem("SV3", "Summer Vacay 3", "Summer Vacay", R.color.filter_color_summervacay, null, R.drawable.f_1subuel8),
            new FilterItem("SV4", "Summer Vacay 4", "Summer Vacay", R.color.filter_color_summervacay, null, R.drawable.f_qxl5sotz),
            new FilterItem("SV5", "Summer Vacay 5", "Summer Vacay", R.color.filter_color_summervacay, null, R.drawable.f_cofys3ta),
            new FilterItem("SV6", "Summer Vacay 6", "Summer Vacay", R.color.filter_color_summervacay, null, R.drawable.f_x2uscqh2),
            new FilterItem("SV7", "Summer Vacay 7", "Summer Vacay", R.color.filter_color_summervacay, null, R.drawable.f_tvy08izg),
            new FilterItem("SV8", "Summer Vacay 8", "Summer Vacay", R.color.filter_color_summervacay, null, R.drawable.f_jobbggwc),
            new FilterItem("SV9", "Summer Vacay 9", "Summer Vacay", R.color.filter_color_summervacay, null, R.drawable.f_iq1epesq),
            new FilterItem("SV10", "Summer Vacay 10", "Summer Vacay", R.color.filter_color_summervacay, null, R.drawable.f_74hdg7ms),
            new FilterItem("SS1", "Sunset 1", "Sunset", R.color.filter_color_sunset, null, R.drawable.f_p0pltju2),
            new FilterItem("SS2", "Sunset 2", "Sunset", R.color.filter_color_sunset, null, R.drawable.f_oohixpwz),
            new FilterItem("SS3", "Sunset 3", "Sunset", R.color.filter_color_sunset, null, R.drawable.f_hfubarna),
            new FilterItem("SS4", "Sunset 4", "Sunset", R.color.filter_color_sunset, null, R.drawable.f_kf5w4l3q),
            new FilterItem("SS5", "Sunset 5", "Sunset", R.color.filter_color_sunset, null, R.drawable.f_1ndi57yf),
            new FilterItem("SS6", "Sunset 6", "Sunset", R.color.filter_color_sunset, null, R.drawable.f_xcpd5xu8),
            new FilterItem("SS7", "Sunset 7", "Sunset", R.color.filter_color_sunset, null, R.drawable.f_zarvhvn0),
            new FilterItem("SS8", "Sunset 8", "Sunset", R.color.filter_color_sunset, null, R.drawable.f_brtyqelu),
            new FilterItem("SS9", "Sunset 9", "Sunset", R.color.filter_color_sunset, null, R.drawable.f_dxwjgwd3),
            new FilterItem("SS10", "Sunset 10", "Sunset", R.color.filter_color_sunset, null, R.drawable.f_qsfimgvx),
            new FilterItem("W1", "Winter 1", "Winter", R.color.filter_color_winter, null, R.drawable.f_ld5h81fo),
            new FilterItem("W2", "Winter 2", "Winter", R.color.filter_color_winter, null, R.drawable.f_v4jutq70),
            new FilterItem("W3", "Winter 3", "Winter", R.color.filter_color_winter, null, R.drawable.f_dsoj3ekn),
            new FilterItem("W4", "Winter 4", "Winter", R.color.filter_color_winter, null, R.drawable.f_5nzxqsvn),
            new FilterItem("W5", "Winter 5", "Winter", R.color.filter_color_winter, null, R.drawable.f_58wnwddb),
            new FilterItem("W6", "Winter 6", "Winter", R.color.filter_color_winter, null, R.drawable.f_lwoextmr),
            new FilterItem("W7", "Winter 7", "Winter", R.color.filter_color_winter, null, R.drawable.f_biccgmxf),
            new FilterItem("W8", "Winter 8", "Winter", R.color.filter_color_winter, null, R.drawable.f_zdcmv9an),
            new FilterItem("W9", "Winter 9", "Winter", R.color.filter_color_winter, null, R.drawable.f_ivylzn6p),
            new FilterItem("W10", "Winter 10", "Winter", R.color.filter_color_winter, null, R.drawable.f_vvnobb8u),
            new FilterItem("W11", "Winter 11", "Winter", R.color.filter_color_winter, null, R.drawable.f_q0wtj0yi),
            new FilterItem("W12", "Winter 12", "Winter", R.color.filter_color_winter, null, R.drawable.f_e1ewizco),
            new FilterItem("W13", "Winter 13", "Winter", R.color.filter_color_winter, null, R.drawable.f_qjcuyvud),
            new FilterItem("W14", "Winter 14", "Winter", R.color.filter_color_winter, null, R.drawable.f_nxnqc7ea),
            new FilterItem("W15", "Winter 15", "Winter", R.color.filter_color_winter, null, R.drawable.f_o84ldrbq),
            new FilterItem("AT1", "Autumn 1", "Autumn", R.color.filter_color_autumn, null, R.drawable.f_haln834b, true),
            new FilterItem("AT2", "Autumn 2", "Autumn", R.color.filter_color_autumn, null, R.drawable.f_qo4ui92q, true),
            new FilterItem("AT3", "Autumn 3", "Autumn", R.color.filter_color_autumn, null, R.drawable.f_cyy0zhwj, true),
            new FilterItem("AT4", "Autumn 4", "Autumn", R.color.filter_color_autumn, null, R.drawable.f_mqqscx7b, true),
            new FilterItem("AT5", "Autumn 5", "Autumn", R.color.filter_color_autumn, null, R.drawable.f_x0m7r2no, true),
            new FilterItem("AT6", "Autumn 6", "Autumn", R.color.filter_color_autumn, null, R.drawable.f_d18cuj9v, true),
            new FilterItem("AT7", "Autumn 7", "Autumn", R.color.filter_color_autumn, null, R.drawable.f_uhobg0l9, true),
            new FilterItem("AT8", "Autumn 8", "Autumn", R.color.filter_color_autumn, null, R.drawable.f_edfm1roo, true),
            new FilterItem("AT9", "Autumn 9", "Autumn", R.color.filter_color_autumn, null, R.drawable.f_er6rw7y0, true),
            new FilterItem("AT10", "Autumn 10", "Autumn", R.color.filter_color_autumn, null, R.drawable.f_3cykhl72, true),
            new FilterItem("BW1", "Black & White 1", "Black & White", R.color.filter_color_bw, null, R.drawable.f_tr8kt12g, true),
            new FilterItem("BW2", "Black & White 2", "Black & White", R.color.filter_color_bw, null, R.drawable.f_x65bphwv, true),
            new FilterItem("BW3", "Black & White 3", "Black & White", R.color.filter_color_bw, null, R.drawable.f_3s6mppyk, true),
            new FilterItem("BW4", "Black & White 4", "Black & White", R.color.filter_color_bw, null, R.drawable.f_t2ufqza8, true),
            new FilterItem("BW5", "Black & White 5", "Black & White", R.color.filter_color_bw, null, R.drawable.f_98zvo4ke, true),
            new FilterItem("BW6", "Black & White 6", "Black & White", R.color.filter_color_bw, null, R.drawable.f_3encwofs, true),
            new FilterItem("BW7", "Black & White 7", "Black & White", R.color.filter_color_bw, null, R.drawable.f_lrtg8rin, true),
            new FilterItem("BW8", "Black & White 8", "Black & White", R.color.filter_color_bw, null, R.drawable.f_cehvlkaf, true),
            new FilterItem("BW9", "Black & White 9", "Black & White", R.color.filter_color_bw, null, R.drawable.f_575ikgka, true),
            new FilterItem("BW10", "Black & White 10", "Black & White", R.color.filter_color_bw, null, R.drawable.f_0p9ipbmw, true),
    };

    // Light overlays
    public static FilterItem[] lightFilters = {
            new FilterItem("KJ01", "KJ01", "Kuji", R.drawable.kuji0, R.drawable.kuji0_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ02", "KJ02", "Kuji", R.drawable.kuji1, R.drawable.kuji1_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ03", "KJ03", "Kuji", R.drawable.kuji2, R.drawable.kuji2_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ04", "KJ04", "Kuji", R.drawable.kuji3, R.drawable.kuji3_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ05", "KJ05", "Kuji", R.drawable.kuji4, R.drawable.kuji4_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ06", "KJ06", "Kuji", R.drawable.kuji5, R.drawable.kuji5_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ07", "KJ07", "Kuji", R.drawable.kuji6, R.drawable.kuji6_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ08", "KJ08", "Kuji", R.drawable.kuji7, R.drawable.kuji7_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ09", "KJ09", "Kuji", R.drawable.kuji8, R.drawable.kuji8_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ10", "KJ10", "Kuji", R.drawable.kuji9, R.drawable.kuji9_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ11", "KJ11", "Kuji", R.drawable.kuji10, R.drawable.kuji10_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ12", "KJ12", "Kuji", R.drawable.kuji11, R.drawable.kuji11_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ13", "KJ13", "Kuji", R.drawable.kuji12, R.drawable.kuji12_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ14", "KJ14", "Kuji", R.drawable.kuji13, R.drawable.kuji13_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ15", "KJ15", "Kuji", R.drawable.kuji14, R.drawable.kuji14_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ16", "KJ16", "Kuji", R.drawable.kuji15, R.drawable.kuji15_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ17", "KJ17", "Kuji", R.drawable.kuji16, R.drawable.kuji16_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ18", "KJ18", "Kuji", R.drawable.kuji17, R.drawable.kuji17_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ19", "KJ19", "Kuji", R.drawable.kuji18, R.drawable.kuji18_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ20", "KJ20", "Kuji", R.drawable.kuji19, R.drawable.kuji19_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ21", "KJ21", "Kuji", R.drawable.kuji20, R.drawable.kuji20_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ22", "KJ22", "Kuji", R.drawable.kuji21, R.drawable.kuji21_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ23", "KJ23", "Kuji", R.drawable.kuji22, R.drawable.kuji22_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ24", "KJ24", "Kuji", R.drawable.kuji23, R.drawable.kuji23_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ25", "KJ25", "Kuji", R.drawable.kuji24, R.drawable.kuji24_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ26", "KJ26", "Kuji", R.drawable.kuji25, R.drawable.kuji25_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ27", "KJ27", "Kuji", R.drawable.kuji26, R.drawable.kuji26_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ28", "KJ28", "Kuji", R.drawable.kuji27, R.drawable.kuji27_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ29", "KJ29", "Kuji", R.drawable.kuji28, R.drawable.kuji28_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ30", "KJ30", "Kuji", R.drawable.kuji29, R.drawable.kuji29_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ31", "KJ31", "Kuji", R.drawable.kuji30, R.drawable.kuji30_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ32", "KJ32", "Kuji", R.drawable.kuji31, R.drawable.kuji31_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ33", "KJ33", "Kuji", R.drawable.kuji32, R.drawable.kuji32_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ34", "KJ34", "Kuji", R.drawable.kuji33, R.drawable.kuji33_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ35", "KJ35", "Kuji", R.drawable.kuji34, R.drawable.kuji34_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ36", "KJ36", "Kuji", R.drawable.kuji35, R.drawable.kuji35_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ37", "KJ37", "Kuji", R.drawable.kuji36, R.drawable.kuji36_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ38", "KJ38", "Kuji", R.drawable.kuji37, R.drawable.kuji37_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ39", "KJ39", "Kuji", R.drawable.kuji38, R.drawable.kuji38_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KJ40", "KJ40", "Kuji", R.drawable.kuji39, R.drawable.kuji39_small, R.color.kuji_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KD01", "KD01", "Kudak", R.drawable.overlay0, R.drawable.overlay0, R.color.kudak_filter_bg, 1, PorterDuff.Mode.OVERLAY),
            new FilterItem("KD02", "KD02", "Kudak", R.drawable.overlay1, R.drawable.overlay1, R.color.kudak_filter_bg, 1, PorterDuff.Mode.OVERLAY),
            new FilterItem("KD03", "KD03", "Kudak", R.drawable.overlay2, R.drawable.overlay2, R.color.kudak_filter_bg, 1, PorterDuff.Mode.OVERLAY),
            new FilterItem("KD04", "KD04", "Kudak", R.drawable.overlay3, R.drawable.overlay3, R.color.kudak_filter_bg, 1, PorterDuff.Mode.OVERLAY),
            new FilterItem("KD05", "KD05", "Kudak", R.drawable.overlay4, R.drawable.overlay4, R.color.kudak_filter_bg, 1, PorterDuff.Mode.OVERLAY),
            new FilterItem("KD06", "KD06", "Kudak", R.drawable.overlay5, R.drawable.overlay5, R.color.kudak_filter_bg, 1, PorterDuff.Mode.OVERLAY),
            new FilterItem("KD07", "KD07", "Kudak", R.drawable.overlay6, R.drawable.overlay6, R.color.kudak_filter_bg, 1, PorterDuff.Mode.OVERLAY),
            new FilterItem("KD08", "KD08", "Kudak", R.drawable.lomo0, R.drawable.lomo0, R.color.kudak_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KD09", "KD09", "Kudak", R.drawable.lomo1, R.drawable.lomo1, R.color.kudak_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KD10", "KD10", "Kudak", R.drawable.lomo2, R.drawable.lomo2, R.color.kudak_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KD11", "KD11", "Kudak", R.drawable.lomo3, R.drawable.lomo3, R.color.kudak_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KD12", "KD12", "Kudak", R.drawable.lomo4, R.drawable.lomo4, R.color.kudak_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KD13", "KD13", "Kudak", R.drawable.lomo5, R.drawable.lomo5, R.color.kudak_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KD14", "KD14", "Kudak", R.drawable.lomo6, R.drawable.lomo6, R.color.kudak_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KD15", "KD15", "Kudak", R.drawable.lomo7, R.drawable.lomo7, R.color.kudak_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KD16", "KD16", "Kudak", R.drawable.lomo9, R.drawable.lomo9, R.color.kudak_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KD17", "KD17", "Kudak", R.drawable.lomo10, R.drawable.lomo10, R.color.kudak_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KD18", "KD18", "Kudak", R.drawable.lomo11, R.drawable.lomo11, R.color.kudak_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KD19", "KD19", "Kudak", R.drawable.lomo13, R.drawable.lomo13, R.color.kudak_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KD20", "KD20", "Kudak", R.drawable.lomo14, R.drawable.lomo14, R.color.kudak_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KD21", "KD21", "Kudak", R.drawable.lomo15, R.drawable.lomo15, R.color.kudak_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KD22", "KD22", "Kudak", R.drawable.lomo16, R.drawable.lomo16, R.color.kudak_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KD23", "KD23", "Kudak", R.drawable.lomo17, R.drawable.lomo17, R.color.kudak_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KD24", "KD24", "Kudak", R.drawable.lomo19, R.drawable.lomo19, R.color.kudak_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KD25", "KD25", "Kudak", R.drawable.lomo20, R.drawable.lomo20, R.color.kudak_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KD26", "KD26", "Kudak", R.drawable.lomo21, R.drawable.lomo21, R.color.kudak_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KD27", "KD27", "Kudak", R.drawable.lomo24, R.drawable.lomo24, R.color.kudak_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KD28", "KD28", "Kudak", R.drawable.lomo25, R.drawable.lomo25, R.color.kudak_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KD29", "KD29", "Kudak", R.drawable.lomo26, R.drawable.lomo26, R.color.kudak_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("KD30", "KD30", "Kudak", R.drawable.lomo28, R.drawable.lomo28, R.color.kudak_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("L00", "L00", "Lomo", R.drawable.l1, R.drawable.l1, R.color.lomo_filter_bg, 0, PorterDuff.Mode.SCREEN),
            new FilterItem("L01", "L01", "Lomo", R.drawable.l1, R.drawable.l1, R.color.lomo_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("L02", "L02", "Lomo", R.drawable.l2, R.drawable.l2, R.color.lomo_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("L03", "L03", "Lomo", R.drawable.l3, R.drawable.l3, R.color.lomo_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("L04", "L04", "Lomo", R.drawable.l4, R.drawable.l4, R.color.lomo_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("L05", "L05", "Lomo", R.drawable.l5, R.drawable.l5, R.color.lomo_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("L06", "L06", "Lomo", R.drawable.l6, R.drawable.l6, R.color.lomo_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("L07", "L07", "Lomo", R.drawable.l7, R.drawable.l7, R.color.lomo_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("L08", "L08", "Lomo", R.drawable.l8, R.drawable.l8, R.color.lomo_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("L09", "L09", "Lomo", R.drawable.l9, R.drawable.l9, R.color.lomo_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("L10", "L10", "Lomo", R.drawable.l10, R.drawable.l10, R.color.lomo_filter_bg, 1, PorterDuff.Mode.SCREEN),

            //Bokeh Filters(15)
            new FilterItem("BOK1", "Bokeh 1", "Bokeh", R.drawable.bokeh1, R.drawable.bokeh1_small, R.color.bokeh_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("BOK2", "Bokeh 2", "Bokeh", R.drawable.bokeh2, R.drawable.bokeh2_small, R.color.bokeh_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("BOK3", "Bokeh 3", "Bokeh", R.drawable.bokeh3, R.drawable.bokeh3_small, R.color.bokeh_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("BOK4", "Bokeh 4", "Bokeh", R.drawable.bokeh4, R.drawable.bokeh4_small, R.color.bokeh_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("BOK5", "Bokeh 5", "Bokeh", R.drawable.bokeh5, R.drawable.bokeh5_small, R.color.bokeh_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("BOK6", "Bokeh 6", "Bokeh", R.drawable.bokeh6, R.drawable.bokeh6_small, R.color.bokeh_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("BOK7", "Bokeh 7", "Bokeh", R.drawable.bokeh7, R.drawable.bokeh7_small, R.color.bokeh_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("BOK8", "Bokeh 8", "Bokeh", R.drawable.bokeh8, R.drawable.bokeh8_small, R.color.bokeh_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("BOK9", "Bokeh 9", "Bokeh", R.drawable.bokeh9, R.drawable.bokeh9_small, R.color.bokeh_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("BOK10", "Bokeh 10", "Bokeh", R.drawable.bokeh10, R.drawable.bokeh10_small, R.color.bokeh_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("BOK11", "Bokeh 11", "Bokeh", R.drawable.bokeh11, R.drawable.bokeh11_small, R.color.bokeh_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("BOK12", "Bokeh 12", "Bokeh", R.drawable.bokeh12, R.drawable.bokeh12_small, R.color.bokeh_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("BOK13", "Bokeh 13", "Bokeh", R.drawable.bokeh13, R.drawable.bokeh13_small, R.color.bokeh_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("BOK14", "Bokeh 14", "Bokeh", R.drawable.bokeh14, R.drawable.bokeh14_small, R.color.bokeh_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("BOK15", "Bokeh 15", "Bokeh", R.drawable.bokeh15, R.drawable.bokeh15_small, R.color.bokeh_filter_bg, 1, PorterDuff.Mode.SCREEN),
            //Sun Filters(8)
            new FilterItem("SUN1", "Sun 1", "Sun", R.drawable.sun1, R.drawable.sun1_small, R.color.sun_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("SUN2", "Sun 2", "Sun", R.drawable.sun2, R.drawable.sun2_small, R.color.sun_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("SUN3", "Sun 3", "Sun", R.drawable.sun3, R.drawable.sun3_small, R.color.sun_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("SUN4", "Sun 4", "Sun", R.drawable.sun4, R.drawable.sun4_small, R.color.sun_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("SUN5", "Sun 5", "Sun", R.drawable.sun5, R.drawable.sun5_small, R.color.sun_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("SUN6", "Sun 6", "Sun", R.drawable.sun6, R.drawable.sun6_small, R.color.sun_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("SUN7", "Sun 7", "Sun", R.drawable.sun7, R.drawable.sun7_small, R.color.sun_filter_bg, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("SUN8", "Sun 8", "Sun", R.drawable.sun8, R.drawable.sun8_small, R.color.sun_filter_bg, 1, PorterDuff.Mode.SCREEN),
    };

    // Dust and snow overlays
    public static FilterItem[] colorFilters2 = {
            new FilterItem("01", "D1", "Dust", R.drawable.dust1, R.drawable.dust1_small, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("02", "D2", "Dust", R.drawable.dust2, R.drawable.dust2_small, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("03", "D3", "Dust", R.drawable.dust3, R.drawable.dust3_small, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("04", "D4", "Dust", R.drawable.dust4, R.drawable.dust4_small, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("05", "D5", "Dust", R.drawable.dust5, R.drawable.dust5_small, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("06", "D6", "Dust", R.drawable.dust6, R.drawable.dust6_small, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("07", "D7", "Dust", R.drawable.dust7, R.drawable.dust7_small, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("08", "D8", "Dust", R.drawable.dust8, R.drawable.dust8_small, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("09", "D9", "Dust", R.drawable.dust9, R.drawable.dust9_small, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("10", "D10", "Dust", R.drawable.dust10, R.drawable.dust10_small, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("11", "D11", "Dust", R.drawable.dust11, R.drawable.dust11_small, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("12", "D12", "Dust", R.drawable.dust12, R.drawable.dust12_small, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("13", "D13", "Dust", R.drawable.dust13, R.drawable.dust13_small, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("14", "D14", "Dust", R.drawable.dust14, R.drawable.dust14_small, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("15", "D15", "Dust", R.drawable.dust15, R.drawable.dust15_small, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("16", "D16", "Dust", R.drawable.dust16, R.drawable.dust16_small, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("17", "D17", "Dust", R.drawable.dust17, R.drawable.dust17_small, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("18", "D18", "Dust", R.drawable.dust18, R.drawable.dust18_small, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("19", "D19", "Dust", R.drawable.dust19, R.drawable.dust19_small, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("20", "D20", "Dust", R.drawable.dust20, R.drawable.dust20_small, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("21", "D21", "Dust", R.drawable.e1, R.drawable.e1, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("22", "D22", "Dust", R.drawable.e2, R.drawable.e2, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("23", "D23", "Dust", R.drawable.e3, R.drawable.e3, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("24", "D24", "Dust", R.drawable.e4, R.drawable.e4, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("25", "D25", "Dust", R.drawable.e5, R.drawable.e5, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("26", "D26", "Dust", R.drawable.e6, R.drawable.e6, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("27", "D27", "Dust", R.drawable.e7, R.drawable.e7, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("28", "D28", "Dust", R.drawable.e8, R.drawable.e8, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("29", "D29", "Dust", R.drawable.e9, R.drawable.e9, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("30", "D30", "Dust", R.drawable.e10, R.drawable.e10, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("31", "D31", "Dust", R.drawable.g1, R.drawable.g1, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("32", "D32", "Dust", R.drawable.g2, R.drawable.g2, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("33", "D33", "Dust", R.drawable.duststripe1, R.drawable.duststripe1, R.color.white, 1, PorterDuff.Mode.SCREEN),
            // Snow filters
            new FilterItem("S1", "S1", "Snow", R.drawable.snow_1, R.drawable.snow_1_small, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("S2", "S2", "Snow", R.drawable.snow_2, R.drawable.snow_2_small, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("S3", "S3", "Snow", R.drawable.snow_3, R.drawable.snow_3_small, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("S4", "S4", "Snow", R.drawable.snow_4, R.drawable.snow_4_small, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("S5", "S5", "Snow", R.drawable.snow_5, R.drawable.snow_5_small, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("S6", "S6", "Snow", R.drawable.snow_6, R.drawable.snow_6_small, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("S7", "S7", "Snow", R.drawable.snow_7, R.drawable.snow_7_small, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("S8", "S8", "Snow", R.drawable.snow_8, R.drawable.snow_8_small, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("S9", "S9", "Snow", R.drawable.snow_9, R.drawable.snow_9_small, R.color.white, 1, PorterDuff.Mode.SCREEN),
            new FilterItem("S10", "S10", "Snow", R.drawable.snow_10, R.drawable.snow_10_small, R.color.white, 1, PorterDuff.Mode.SCREEN),
    };

    // Grain overlay
    public static FilterItem[] grainOverlays = {
            new FilterItem("01", "01", "Grain", R.drawable.noise1, R.drawable.noise1, R.color.white, 1, PorterDuff.Mode.LIGHTEN),
    };

    // Vignette overlay
    public static FilterItem[] vignetteFilters = {
            new FilterItem("01", "01", "Vignette", R.drawable.special_vignette, R.drawable.special_vignette, R.color.white, 1, PorterDuff.Mode.DARKEN),
    };


    //Frames
    public static CurveFilter[] curveFilters = {
            new CurveFilter("P1P", "Polaroid Portrait", false, 845, 1000, 45, 50, 794, 808, R.drawable.frame_polaroid_1_portrait, R.drawable.frame_polaroid_1_portrait_thumb, R.color.white, true),
            new CurveFilter("P1L", "Polaroid Landscape", false, 1600, 1514, 85, 90, 1522, 1189, R.drawable.frame_polaroid_1_landscape, R.drawable.frame_polaroid_1_landscape_thumb, R.color.white, true),
            new CurveFilter("P1S", "Polaroid Story", false, 800, 1422, 43, 97, 760, 1174, R.drawable.frame_polaroid_1_story, R.drawable.frame_polaroid_1_story_thumb, R.color.white, true),
            new CurveFilter("P1SBL", "Polaroid Story Borderless", false, 800, 1422, 30, 28, 767, 1198, R.drawable.frame_polaroid_1_story_borderless, R.drawable.frame_polaroid_1_story_borderless_thumb, R.color.white, true),
            new CurveFilter("F1P", "Film 1 Portrait", false, 939, 1200, 23, 32, 923, 1156, R.drawable.frame_film_1_portrait, R.drawable.frame_film_1_portrait_thumb, R.color.white, true),
            new CurveFilter("F1L", "Film 1 Landscape", false, 1200, 939, 18, 24, 1175, 912, R.drawable.frame_film_1_landscape, R.drawable.frame_film_1_landscape_thumb, R.color.white, true),
            new CurveFilter("F1S", "Film 1 Story", false, 800, 1422, 15, 24, 782, 1382, R.drawable.frame_film_1_story, R.drawable.frame_film_1_story_thumb, R.color.white, true),
            new CurveFilter("F2P", "Film 2 Portrait", false, 1600, 2000, 0, 0, 1600, 2000, R.drawable.frame_film_2_portrait, R.drawable.frame_film_2_portrait_thumb, R.color.white, true),
            new CurveFilter("F2L", "Film 2 Landscape", false, 1688, 1125, 0, 0, 1688, 1125, R.drawable.frame_film_2_landscape, R.drawable.frame_film_2_landscape_thumb, R.color.white, true),
            new CurveFilter("F2S", "Film 2 Story", false, 800, 1422, 0, 0, 800, 1422, R.drawable.frame_film_2_story, R.drawable.frame_film_2_story_thumb, R.color.white, true),
            new CurveFilter("R1P", "Ripped Portrait", false, 1200, 1500, 25, 18, 1177, 1483, R.drawable.frame_ripped_1_portrait, R.drawable.frame_ripped_1_portrait_thumb, R.color.white, true),
            new CurveFilter("R1SQ", "Ripped Square", false, 1200, 1200, 22, 17, 1178, 1185, R.drawable.frame_ripped_1_square, R.drawable.frame_ripped_1_square_thumb, R.color.white, true),
            new CurveFilter("R1L", "Ripped Landscape", false, 1600, 1200, 20, 17, 1584, 1179, R.drawable.frame_ripped_1_landscape, R.drawable.frame_ripped_1_landscape_thumb, R.color.white, true),
            new CurveFilter("R1SBL", "Ripped Story", false, 800, 1422, 14, 14, 786, 1410, R.drawable.frame_ripped_1_story_borderless, R.drawable.frame_ripped_1_story_borderless_thumb, R.color.white, true),
            new CurveFilter("W1P", "White Portrait", false, 960, 1200, 45, 40, 923, 1170, R.drawable.frame_white_border1_portrait, R.drawable.frame_white_border1_portrait_thumb, R.color.white, true),
            new CurveFilter("W1L", "White Landscape", false, 1200, 941, 40, 52, 1160, 892, R.drawable.frame_white_border1_landscape, R.drawable.frame_white_border1_landscape_thumb, R.color.white, true),
            new CurveFilter("W1S", "White Story", false, 675, 1200, 40, 40, 626, 1155, R.drawable.frame_white_border1_story, R.drawable.frame_white_border1_story_thumb, R.color.white, true),
    };


    // Shadow overlay
    public static FilterItem[] shadowOverlays = {
            new FilterItem("0", "0", "shadow", R.drawable.photo_shadows_3_4_medium, R.drawable.photo_shadows_3_4_small, Color.BLACK, 1, PorterDuff.Mode.SRC_ATOP),
    };


    /**
     * Each digit set holds 12 glyphs in the same order: digits 0 to 9 at their own index, the
     * apostrophe at 10 and a blank at 11. digitFor's indices rely on this order.
     */
    static Integer[] kudakDigits = {R.drawable.kudak_digit_0, R.drawable.kudak_digit_1, R.drawable.kudak_digit_2, R.drawable.kudak_digit_3, R.drawable.kudak_digit_4, R.drawable.kudak_digit_5, R.drawable.kudak_digit_6, R.drawable.kudak_digit_7, R.drawable.kudak_digit_8, R.drawable.kudak_digit_9, R.drawable.kudak_digit_apostrof, R.drawable.kudak_digit_space};
    /**
     * Kuji set, used for DATE_STYLE_DEFAULT. Its blank glyph is also the fallback when the style
     * is unknown.
     */
    static Integer[] kujiDigits = {R.drawable.kuji_digit_0, R.drawable.kuji_digit_1, R.drawable.kuji_digit_2, R.drawable.kuji_digit_3, R.drawable.kuji_digit_4, R.drawable.kuji_digit_5, R.drawable.kuji_digit_6, R.drawable.kuji_digit_7, R.drawable.kuji_digit_8, R.drawable.kuji_digit_9, R.drawable.kuji_digit_apostrof, R.drawable.kuji_digit_space};
    /**
     * bw set, chosen by style 0.
     */
    static Integer[] bwDigits = {R.drawable.bw_digit_0, R.drawable.bw_digit_1, R.drawable.bw_digit_2, R.drawable.bw_digit_3, R.drawable.bw_digit_4, R.drawable.bw_digit_5, R.drawable.bw_digit_6, R.drawable.bw_digit_7, R.drawable.bw_digit_8, R.drawable.bw_digit_9, R.drawable.bw_digit_apostrof, R.drawable.bw_digit_space};
    /**
     * dot set, chosen by style 3. drawDateStamp clamps larger indices to this set.
     */
    static Integer[] dotDigits = {R.drawable.dot_digit_0, R.drawable.dot_digit_1, R.drawable.dot_digit_2, R.drawable.dot_digit_3, R.drawable.dot_digit_4, R.drawable.dot_digit_5, R.drawable.dot_digit_6, R.drawable.dot_digit_7, R.drawable.dot_digit_8, R.drawable.dot_digit_9, R.drawable.dot_digit_apostrof, R.drawable.dot_digit_space};


    // 4x5 color matrices keeping a single color channel and alpha
    public static final float[] redMatrix = {
            1.0f, 0.0f, 0.0f, 0.0f, 0.0f, // R
            0.0f, 0.0f, 0.0f, 0.0f, 0.0f, // G
            0.0f, 0.0f, 0.0f, 0.0f, 0.0f, // B
            0.0f, 0.0f, 0.0f, 1.0f, 0.0f  // A
    };

    /**
     * Row-major 4x5 layout as read by Android's ColorMatrix. Each row gives one output channel as
     * a weighted sum of R, G, B and A plus the offset in the fifth column. Here only G and A pass
     * through, so a pixel (R 200, G 120, B 40, A 255) becomes (0, 120, 0, 255). final stops
     * reassigning the field but not writing its elements, so changing an element changes the
     * matrix for every user. The red counterpart is redMatrix.
     */
    public static final float greenMatrix[] = {
            0.0f, 0.0f, 0.0f, 0.0f, 0.0f, // R
            0.0f, 1.0f, 0.0f, 0.0f, 0.0f, // G
            0.0f, 0.0f, 0.0f, 0.0f, 0.0f, // B
            0.0f, 0.0f, 0.0f, 1.0f, 0.0f  // A
    };

    /**
     * Passes only blue and alpha, so (R 200, G 120, B 40, A 255) becomes (0, 0, 40, 255).
     */
    public static final float blueMatrix[] = {
            0.0f, 0.0f, 0.0f, 0.0f, 0.0f, // R
            0.0f, 0.0f, 0.0f, 0.0f, 0.0f, // G
            0.0f, 0.0f, 1.0f, 0.0f, 0.0f, // B
            0.0f, 0.0f, 0.0f, 1.0f, 0.0f  // A
    };

    /**
     * Turns one character of a stamp into a glyph resource. A digit picks its own index, the
     * apostrophe picks 10, and any other character, a space included, falls to 11, the blank
     * glyph. digitSetAlt then chooses the set. An unknown set logs and returns the kuji blank, so
     * the stamp keeps its spacing but shows nothing for that character.
     */
    public static int digitFor(String digit, Integer digitSetAlt){
        // 11 is the blank glyph, so a character with no glyph still takes up one glyph slot.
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

        // These == tests compare Integer objects. They match because autoboxed values 0 to 3 come
        // from Integer's cache of small values, and the constants hold those same cached objects.
        if (digitSetAlt == DATE_STYLE_RETRO) {
            return kudakDigits[index];
        } else if (digitSetAlt == DATE_STYLE_DEFAULT) {
            return kujiDigits[index];
        } else if (digitSetAlt == DATE_STYLE_DOT) {
            return dotDigits[index];
        } else if (digitSetAlt == DATE_STYLE_BW) {
            return bwDigits[index];
        } else {
            // The log prints the glyph index, not the unknown style value.
            Log.i("Filter Helper", "Date stamp Index Wrong " + index);
            return kujiDigits[11];
        }
    }

    /**
     * Tests whether 100,000,000 bytes more can be allocated before the heap reaches its limit.
     * totalMemory counts all heap already claimed, free parts included, so this test is stricter
     * than the real free space. Example: maxMemory 268,435,456 and totalMemory 157,286,400 leave
     * 111,149,056, which passes.
     */
    public static boolean hasFreeMemory() {
        Long requiredMemory = 100000000L;

        long allocatedHeap = Runtime.getRuntime().totalMemory();
        long maxHeapSize = Runtime.getRuntime().maxMemory();

        return requiredMemory < (maxHeapSize - allocatedHeap);
    }

    /**
     * Shrinks the image so its longer side equals maxSize, keeping the aspect. An image already
     * within the limit comes back as the same object, so recycling the input then also recycles
     * the result. Example: 4000x3000 with maxSize 2000 gives ratio 0.5 and 2000x1500; 1500x1500 is
     * returned unchanged.
     */
    public static Bitmap scaleToMaxSize(Bitmap sourceImage, float maxSize) {
        int width = sourceImage.getWidth();
        int height = sourceImage.getHeight();

        if (width > maxSize || height > maxSize) {
            float ratio;
            // A square image takes the width branch; both branches give the same ratio then.
            if (height > width) {
                ratio = maxSize / height;
            } else {
                ratio = maxSize / width;
            }
            // Truncation can make the shorter side round down, for example 3001x4001 with maxSize
            // 2000 gives a width of 1500 rather than 1500.1.
            int newWidth = (int) (width * ratio);
            int newHeight = (int) (height * ratio);

            // Targets of 1000 or less, such as thumbnails and 32 px presets, are not logged.
            if (maxSize > 1000f)
                Log.i("Scaling", "scaleImageWithMaxSize:" + newWidth + " x " + newHeight);

            return Bitmap.createScaledBitmap(sourceImage, newWidth, newHeight, true);
        } else  {
            Log.i("Scaling", "No need to scaleImageWithMaxSize");
            return sourceImage;
        }
    }

    /**
     * Entry point without rotation detection: there is no detector bitmap and no camera key.
     * renderPhoto therefore skips detection, and a non-null date is always stamped as the photo's
     * own date.
     */
    public static Bitmap renderPhotoAt(final Context context, final Bitmap sourceImage, final int rotation, final int flip, Date date, RealmManager realmManager, Long cameraMacrosId) {
        return renderPhotoAt(context, sourceImage, rotation, flip, date, realmManager, cameraMacrosId, null, false, null, false);
    }

    /**
     * Builds a PhotoEdit for a new picture and renders it. The steps run in this order:
     * preferences and random picks, optional photo date, optional stored macro, light leak and
     * stamp resets, aspect crop, then rotation and flip. Each step can overwrite what an earlier
     * one set. renderPhoto recycles sourceImage, so callers cannot use it afterwards, and the
     * final settings are saved through realmManager when it is not null.
     */
    public static Bitmap renderPhotoAt(final Context context, final Bitmap sourceImage, final int rotation, final int flip, Date date, RealmManager realmManager, Long cameraMacrosId, Bitmap detectorBitmap, boolean detectorFlag, String cameraKey, boolean cropToOldAspect) {
        // Asks for a collection before the large allocations of rendering; the VM may ignore the
        // request.
        Runtime.getRuntime().gc();
        int width = sourceImage.getWidth();
        int height = sourceImage.getHeight();

        Log.d("Filter Helper", "Width " + width + " Height " + height);

        // Stored with setBlur. renderPhoto reads it through hasBlur and getBlur as the strength of
        // the colour shift; at 20, applyColorMatrices gets the scales its comment gives.
        int blur = PreferenceStore.is3dEffectEnabled() ? 20 : 0;
        String filterName = PreferenceStore.getDefaultFilterId();
        // With light leaks off, randomFilterIndex gives -1 and filterNameAt turns that into an
        // empty name. indexOfNameInArray later maps the empty name back to -1.
        String lightLeakName = filterNameAt(randomFilterIndex());

        float filterStrength = 1.0f;
        float lightLeakStrength = 1.0f;
        float dustStrength = 0.50f;

        // An index into colorFilters2, or -1 when dust is off. buildSettings stores it as the
        // overlay index, which renderPhoto draws through applyColorFilterAt.
        int colorFilterIndex = randomGrainIndex();
        Log.i("Filter Helper", "Grain Index" + colorFilterIndex);
        int overlayFilterIndex = -1;
        // dateResourceFor turns the default filter index into a digit set. -1 marks that no stamp
        // should be drawn.
        int dateMode = PreferenceStore.isTimeStampActive() ? dateResourceFor(PreferenceStore.getDefaultFilterIndex()) : -1;
        // Stored through setOrientation. -1 makes renderPhoto work out the stamp orientation from
        // the image size and rotation.
        int date2Mode = -1;

        // Stored through setEnabled and later passed to drawDateStamp as showLeadingZero.
        boolean dateShowLeadingZero = PreferenceStore.isDateShowLeadingZero();
        // dustStrength is passed both as grain and overlay strength, so the overlay (the colour
        // filter) gets alpha 50 while its index stays -1, none.
        PhotoEdit photoEdit =  buildSettings(cameraMacrosId, filterName, filterStrength, lightLeakName, lightLeakStrength, blur, colorFilterIndex, dustStrength, overlayFilterIndex, dustStrength, dateMode, date2Mode, dateShowLeadingZero);

        // Only the camera passes a camera key: its picture is taken now, so its stamp keeps today's
        // date and the chosen year. An imported or redeveloped picture is stamped with its own date.
        if ((cropToOldAspect || cameraKey == null) && date != null) {
            // Wrapped in a Calendar, so drawDateStamp formats this date instead of the current
            // time with the preference year.
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            photoEdit.setDate(cal);
        }

        // A stored macro replaces the built settings only when its id is nonzero, it is still
        // stored (the editor may have deleted it) and the app is fully licensed. A random light
        // leak is added only if the macro has none and leaks are enabled.
        Long selectedMacrosId = PreferenceStore.getSelectedMacrosId();
        if ((selectedMacrosId.longValue() != 0L) && PreferenceStore.isFullyLicensed() && realmManager.findSettings(selectedMacrosId) != null) {
            // realmManager must not be null when this branch can run. findSettings is called on it
            // here and in the test above, while the only null check guards saveSettings further
            // down.
            photoEdit.copyFrom(realmManager.findSettings(selectedMacrosId));
            photoEdit.resetAll();

            // 100 is full strength on the percent scale buildSettings uses (1.0 times 100). The
            // index is looked up from the same name so the key and the index agree.
            if (!photoEdit.hasLightLeak() && PreferenceStore.isLightLeakEnabled()) {
                photoEdit.setLightLeakAlpha(100);
                photoEdit.setLightLeakKey(lightLeakName);
                photoEdit.setLightLeakIndex(indexOfNameInArray(FilterHelper.lightFilters, lightLeakName));
            }
        }

        // Runs after the macro copy, so a leak brought in by a macro is also removed when leaks
        // are off.
        if (!PreferenceStore.isLightLeakEnabled())
            photoEdit.resetLightLeak();

        // Also runs after the macro copy, so it acts on macro settings as well as on the built
        // ones.
        if (!PreferenceStore.isTimeStampActive())
            photoEdit.resetFilterDefaults();

        // cropToOldAspect skips this crop. Index 0, Original, keeps the full frame.
        if (!cropToOldAspect && PreferenceStore.getAspectIndex() > 0) {
            int aspect_index = PreferenceStore.getAspectIndex();
            AspectRatio aspectRatio = aspectRatios[aspect_index];
            // Example: Story, 9:16, gives 0.5625.
            float targetAspect = (float)(aspectRatio.getWidth()) / (float)(aspectRatio.getHeight());

            // Swapping to landscape lets one comparison serve both orientations, so the crop
            // stored below is in landscape terms. In its detection path, renderPhoto swaps x with
            // y and width with height when the source's shape and the detected rotation disagree.
            if (height > width) {
                int orgHeight = height;
                height = width;
                width = orgHeight;
            }

            float currentAspect = (float)(width) / (float)(height);
            int finalWidth = width;
            int finalHeight = height;

            // Example for a 4000x3000 picture (aspect 1.333). Story at 0.5625 is narrower, so the
            // width shrinks to 4000 x 0.5625 / 1.333 = 1687 with x = 1156. 16:9 at 1.778 is wider,
            // so the height shrinks to 3000 x 1.333 / 1.778 = 2250 with y = 375.
            if (targetAspect > currentAspect) {
                finalHeight = (int) ((float) height * (currentAspect / targetAspect));
            } else {
                finalWidth = (int) ((float) width * (targetAspect / currentAspect));
            }

            int x = (width - finalWidth) / 2;
            int y = (height - finalHeight) / 2;

            // When the ratios are exactly equal, for example 4:3 on a 4000x3000 picture, no crop
            // is stored and renderPhoto uses the whole image.
            if (currentAspect != targetAspect) {
                // auxA and auxB hold the offset, auxD the width and auxC the height. renderPhoto
                // reads them back in that pairing.
                photoEdit.setAuxA(x);
                photoEdit.setAuxB(y);
                photoEdit.setAuxD(finalWidth);
                photoEdit.setAuxC(finalHeight);
            }
        }

        // Rotation and flip are applied after the macro copy so the copy cannot overwrite them.
        photoEdit.rotateBy(rotation);
        // setFade holds the flip mode: 1 mirrors left to right and 2 top to bottom, as renderPhoto
        // applies it with preScale.
        photoEdit.setFade(flip);
        // With a camera key, renderPhoto can rewrite the rotation, flip and crop in photoEdit
        // before it is saved below.
        Bitmap result =  renderPhoto(context, sourceImage, photoEdit, detectorBitmap, detectorFlag, cameraKey);
        if (photoEdit != null && realmManager != null) {
            // Saved after rendering, so the stored settings include any rotation, flip swap and
            // stamp orientation worked out during rendering.
            realmManager.saveSettings(photoEdit);
        }
        return result;
    }

    /**
     * Any index out of range, including the -1 from randomFilterIndex, gives an empty name.
     */
    private static String filterNameAt(int selected) {
        if (selected >= 0 && selected < lightFilters.length) {
            return lightFilters[selected].getName();
        }
        return "";
    }
    /**
     * Color.parseColor accepts #RRGGBB, #AARRGGBB and some colour names, and throws
     * IllegalArgumentException for anything else. Alpha is dropped and each channel is scaled to
     * 0..1; for example #FF8000 gives 1.0, 0.502 and 0.0.
     */
    public static void applyTintColor(Context context, FilterRenderer renderer, String color){
        int finalColor = Color.parseColor(color);
        renderer.setTint(Color.red(finalColor)/255f, Color.green(finalColor)/255f, Color.blue(finalColor)/255f);
    }

    /**
     * Copies the arguments onto PhotoEdit setters that renderPhoto reads back through the matching
     * getters. The filter code goes to setLeakKey, the overlay index and strength to setCropMode
     * and setCropRatio, the date digit set to setStraighten, the second date mode to
     * setOrientation and the leading-zero flag to setEnabled. Strengths become percents, so 0.5
     * becomes 50.
     */
    private static PhotoEdit buildSettings(Long id, String filterName, float filterStrength, String lightLeakName, float lightLeakStrength, int blur, int colorFilterIndex, float dustStrength, int overlayFilterIndex, float overlayStrength, int dateMode, int date2Mode, boolean dateShowLeadingZero) {
        PhotoEdit photoEdit = new PhotoEdit();
        // Defaults are set first, so every field the setters below leave alone still has a value.
        photoEdit.setDefaults();
        // The id argument, cameraMacrosId from renderPhotoAt, is stored as the timestamp.
        photoEdit.setTimestamp(id);
        photoEdit.setLeakKey(filterName);
        // -1 when the code is empty or not found in filters.
        photoEdit.setFilterIndex(indexOfNameInArray(FilterHelper.filters, filterName));
        photoEdit.setFilterAlpha((int)(filterStrength * 100));
        photoEdit.setLightLeakKey(lightLeakName);
        photoEdit.setLightLeakIndex(indexOfNameInArray(FilterHelper.lightFilters, lightLeakName));
        photoEdit.setLightLeakAlpha((int)(lightLeakStrength * 100));
        photoEdit.setOverlayIndex(colorFilterIndex);
        photoEdit.setOverlayAlpha((int)(dustStrength * 100));
        photoEdit.setCropMode(overlayFilterIndex);
        photoEdit.setCropRatio((int)(overlayStrength * 100));
        photoEdit.setBlur(blur);
        photoEdit.setOrientation(date2Mode);
        photoEdit.setStraighten(dateMode);
        photoEdit.setEnabled(Boolean.valueOf(dateShowLeadingZero));
        return photoEdit;
    }

    /**
     * Picks among the first 81 lightFilters entries. With 104 entries the upper bound is min(103,
     * 80) = 80, and randomBetween includes both ends. That covers the 40 KJ, 30 KD and 11 L
     * entries and leaves out the Bokeh and Sun ones. Returns -1 when leaks are off.
     */
    private static int randomFilterIndex() {
        if (!PreferenceStore.isLightLeakEnabled())
            return -1;

        int size = Math.min((FilterHelper.lightFilters.length - 1), 80);
        return randomBetween(0, size);
    }
    /**
     * colorFilters2 has 43 entries, so the bound is min(42, 5) = 5. The pick is one of the first
     * six dust entries, 01 to 06, or -1 when dust is off.
     */
    private static int randomGrainIndex() {
        if (!PreferenceStore.isDustEffectEnabled())
            return -1;

        int size = Math.min((FilterHelper.colorFilters2.length - 1), 5);

        return randomBetween(0, size);
    }

    /**
     * Inclusive at both ends: (0, 5) calls nextInt(6) and returns 0 to 5. max must be at least
     * min, since nextInt throws for a bound of 0 or less.
     */
    private static int randomBetween(Integer min, Integer max) {
        return random.nextInt((max - min) + 1) + min;
    }

    /**
     * Reorders a date already formatted as year, month and day separated by spaces, and puts an
     * apostrophe before the year. The input must split into at least three parts, or the array
     * access throws. yy MM dd keeps the order, MM dd yy puts the month first and dd MM yy puts the
     * day first. Any other format name returns the input unchanged, with no apostrophe.
     */
    private static String formatDateStamp(String input, String formatName) {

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
     * Limits value to the range from -max to max: with max 1, 1.5 gives 1 and -3 gives -1.
     */
    protected static float clampValue(float value, float max) {
        return Math.min(max, Math.max(-max, value));
    }

    /**
     * Returns 4000 only when high resolution is chosen, the platform is above KitKat and
     * 100,000,000 bytes of heap headroom are free at the moment of the call; otherwise 2000. The
     * result can change between calls as memory use changes.
     */
    public static int maxDecodeSize() {
        int max = 2000;
        if (PreferenceStore.isUseHighResolution() && supportsLargeBitmaps() && hasFreeMemory())
            max = 4000;
        Log.d("Scale", "Getting max size " +max);
        return max;
    }

    /**
     * True from API 20 upward, since KITKAT is API 19.
     */
    public static boolean supportsLargeBitmaps() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT);
    }

    /**
     * Decodes encoded image bytes in two passes. A bounds-only pass reads the size; then a real
     * decode runs, halved when the longer side is more than twice the limit, and scaleToMaxSize
     * finishes the job. The result's longer side is at most the maxDecodeSize read at the start.
     */
    public static Bitmap decodeScaledBitmap(byte[] imageData)  {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first call allocates no pixels and only fills outWidth
        // and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);

        com.crashlytics.android.Crashlytics.log(1, "bitmap", "readBitmap inJustDecodeBounds "+ options.outWidth+"x"+options.outHeight);
        int maxSize = maxDecodeSize();
        // inSampleSize 2 is set only when the longer side exceeds twice maxSize, so the halved
        // decode still covers maxSize. Example: longer side 4800 with max 2000 is decoded at 2400
        // and then scaled to 2000. Otherwise the full image is decoded and scaled afterwards.
        if (Math.max(options.outWidth, options.outHeight) > maxSize * 2) {
            options.inSampleSize = 2;
        }

        // Must be cleared, or the second decode would also return no pixels.
        options.inJustDecodeBounds = false;
        Bitmap b = BitmapFactory.decodeByteArray(imageData, 0, imageData.length,options);
        com.crashlytics.android.Crashlytics.log(1, "bitmap", "readBitmap bitmap "+ b.getWidth()+"x"+b.getHeight() + " maxSize: " + maxSize);
        Log.d("Scale", "Captured size: " + b.getWidth()+"x"+b.getHeight() + " maxSize: " + maxSize);
        b = scaleToMaxSize(b, maxSize);

        return b;
    }

    /**
     * Decodes resId with default options, so the bitmap comes at the resource's own decoded size.
     * Callers stretch it to their target, as applyFilterToCanvas does when it draws into the
     * canvas rectangle.
     */
    public static Bitmap loadFilterBitmap(int resId, int requiredWidth, int requireHeight, int orientation, Context context) {
        Log.i("Filter Helper", "getFilterBitmap Required Width: " + requiredWidth + " Height: " + requireHeight + " Angle: " + orientation);

        Bitmap sourceBitmap = BitmapFactory.decodeResource(context.getResources(),resId);

        Log.i("Filter Helper", "getFilterBitmap  2:nd getBitmap Width: " + sourceBitmap.getWidth() + " Height: " + sourceBitmap.getHeight());
        return sourceBitmap;
    }

    /**
     * Makes a list thumbnail for one filters entry. If the entry has a LUT, applyLutToBitmap
     * applies it at full strength; then any colour matrix is applied by the Paint while drawing
     * into a new ARGB_8888 bitmap. item.getFilterId() must be a name in filters, since index -1
     * would throw. sourceBitmap stays with the caller.
     */
    public static Bitmap buildFilterPreview(Context context, FilterListItem item, Bitmap sourceBitmap)  {

        Bitmap outputBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        ColorMatrixColorFilter cmFilter = null;

        Log.d("getFilterPreview", "Filter id: " + item.getFilterId());

        int filterIndex = indexOfNameInArray(FilterHelper.filters, item.getFilterId());

        Log.d("getFilterPreview", "Filter index: " + filterIndex);

        Bitmap scaledFilterBitmap = sourceBitmap;


        // applyLutToBitmap returns a new bitmap, so scaledFilterBitmap differs from the source
        // only when a LUT ran.
        if (FilterHelper.filters[filterIndex].getLutResource() != null) {
            scaledFilterBitmap = applyLutToBitmap(context, sourceBitmap, FilterHelper.filters[filterIndex].getLutResource(), 1f);
        }

        if (FilterHelper.filters[filterIndex].getColorMatrix() != null) {
            cmFilter = new ColorMatrixColorFilter(FilterHelper.filters[filterIndex].getColorMatrix());
        }

        Paint paint = new Paint();
        // A null colour filter draws the pixels unchanged.
        paint.setColorFilter(cmFilter);

        Canvas canvas = new Canvas(outputBitmap);

        canvas.drawBitmap(scaledFilterBitmap, 0, 0, paint);

        // Frees only the LUT result made here; the source belongs to the caller.
        if (scaledFilterBitmap != sourceBitmap) {
            scaledFilterBitmap.recycle();
        }

        return outputBitmap;
    }

    /**
     * Makes a thumbnail for a macro. The macro is looked up in Realm by id, then among
     * effectPresets, and the source itself is returned if neither has it. Its filter code from
     * getLeakKey selects the LUT and colour matrix in filters, and its light leak is drawn on top.
     * The Realm instance is closed on both exit paths, after the last read of the macro.
     */
    public static Bitmap buildMacroPreview(Context context, FilterListItem item, Integer adapterPosition, Bitmap sourceBitmap) {

        Bitmap outputBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // A Realm object read from this instance can only be used while it is open, which is why
        // every read of macro comes before realm.close.
        Realm realm = Realm.getDefaultInstance();

        ColorMatrixColorFilter cmFilter = null;

        // getFilterId must parse as a long, or Long.valueOf throws NumberFormatException before
        // Realm is closed.
        PhotoEdit macro = realm.where(PhotoEdit.class).equalTo("id", Long.valueOf(item.getFilterId())).findFirst();
        Log.d("MacrosId",""+ item.getFilterId());
        if (macro == null)   {
            macro = findFilterById(Long.valueOf(item.getFilterId()));
        }

        if (macro == null) {
            realm.close();
            // Returns the caller's own bitmap, not a copy, and leaves the outputBitmap made above
            // unused.
            return  sourceBitmap;
        }

        Bitmap scaledFilterBitmap = sourceBitmap;

        if (macro.getLeakKey() != null && !macro.getLeakKey().equals("")) {
            Integer filterIndex = indexOfNameInArray(FilterHelper.filters, macro.getLeakKey());
            Log.d("filterIndex",""+ filterIndex);
            // An unknown code leaves the preview unfiltered rather than failing.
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

        // A stored index (0 or more) wins. The key is resolved only when there is none (-1), as for
        // a macro read back from Realm, which does not store the index.
        if (macro.getLightLeakIndex() >= 0) {
            // Full strength is used when the macro stores no light leak alpha.
            applyLightFilterToCanvas(canvas, macro.getLightLeakIndex(), macro.getLightLeakAlpha() != null ? macro.getLightLeakAlphaFraction() : 1.0f, context, 0);
        } else if (macro.getLightLeakKey() != null && !macro.getLightLeakKey().equals("")) {
            Integer lightLeakIndex = indexOfNameInArray(FilterHelper.lightFilters, macro.getLightLeakKey());
            applyLightFilterToCanvas(canvas, lightLeakIndex, macro.getLightLeakAlpha() != null ? macro.getLightLeakAlphaFraction() : 1.0f, context, 0);
        }
        if (scaledFilterBitmap != sourceBitmap) {
            scaledFilterBitmap.recycle();
        }

        // Closed only after the last read of macro, which may be a live Realm object.
        realm.close();

        return outputBitmap;
    }

    /**
     * Copies sourceBitmap and draws lightFilters entry adapterPosition - 1 on it at full alpha.
     * The minus one matches buildFilterItems, where position 0 is the no-filter item. That
     * position gives index -1, which applyFilterToCanvas rejects, so the no-filter preview is the
     * plain copy.
     */
    public static Bitmap buildLightLeakPreview(Context context, FilterListItem item, Integer adapterPosition, Bitmap sourceBitmap) {

        Bitmap outputBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Paint paint = new Paint();
        paint.setColorFilter(null);

        Canvas canvas = new Canvas(outputBitmap);
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);

        if (sourceBitmap != sourceBitmap) {
            sourceBitmap.recycle();
        }

        Log.i("Filter Helper", "getLightleakPreview canvas width " + canvas.getWidth());
        applyLightFilterToCanvas(canvas, adapterPosition-1, 1, context, 0);

        return outputBitmap;
    }

    /**
     * Uses the same position mapping for colorFilters2. The output is RGB_565: 16 bits per pixel
     * with no alpha, so it takes half the memory of ARGB_8888 at coarser colour.
     */
    public static Bitmap buildColorFilterPreview(Context context, FilterListItem item, Integer adapterPosition, Bitmap sourceBitmap) {

        Bitmap outputBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(outputBitmap);
        canvas.drawBitmap(sourceBitmap, 0, 0, null);

        applyColorFilterToCanvas(canvas, adapterPosition-1, 1, context, 0);

        return outputBitmap;
    }

    /**
     * Decodes the curveFilters entry at adapterPosition - 1 through getResId. Position 0 would
     * index -1 and throw, so callers pass 1 or more.
     */
    public static Bitmap buildCurvePreview(Context context, FilterListItem item, Integer adapterPosition, Bitmap sourceBitmap) {
        return BitmapFactory.decodeResource(context.getResources(), FilterHelper.curveFilters[adapterPosition -1].getResId());
    }

    /**
     * Wrappers that only choose the array; applyFilterToCanvas logs and ignores an index out of
     * range.
     */
    public static void applyLightFilterToCanvas(Canvas canvas, Integer filterIndex, float alpha, Context context, int orientation) {
        applyFilterToCanvas(canvas, filterIndex, alpha, context, lightFilters, orientation);
    }

    public static void applyColorFilterToCanvas(Canvas canvas, Integer filterIndex, float alpha, Context context, int orientation) {
        applyFilterToCanvas(canvas, filterIndex, alpha, context, colorFilters2, orientation);
    }

    /**
     * Stretches one overlay bitmap over the whole canvas with the entry's blend mode. An index
     * outside the array, or alpha 0, returns without drawing. The small resource is used when
     * either canvas side is under 600 px; a bounds-only decode measures the chosen resource before
     * the real one is loaded.
     */
    private static void applyFilterToCanvas(Canvas canvas, Integer filterIndex, float alpha, Context context, FilterItem[] filters, int orientation) {
        if (filterIndex < 0 || filterIndex >= filters.length || alpha == 0 ) {
            Log.i("FilterHelper", "Filter Out of bounds "+ filterIndex);
            return;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // The longer canvas side; canvasSize below is the smaller of this and the filter's longer
        // side.
        int larger = Math.max(width, height);

        // Canvases below 600px on either side use the small filter resources
        boolean lowResolution = (width < 600) || (height < 600);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        if (lowResolution) {
            BitmapFactory.decodeResource(context.getResources(), filters[filterIndex].getSmallResId(), options);
        } else {
            BitmapFactory.decodeResource(context.getResources(),filters[filterIndex].getLargeResId(), options);
        }

        int filterSize = Math.max(options.outWidth, options.outHeight);

        Log.i("Filter Helper","filterSize "+ filterSize);
        int canvasSize = Math.min(larger, filterSize);

        // When heap headroom is short, a full-size canvas asks for at most 600 px.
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

        // Asks for a collection after the overlay is decoded and before it is drawn.
        System.gc();

        Log.i("Filter Helper", "applySomeFilterToCanvas bitmap Width: " + filterBitmap.getWidth() + " Height: " + filterBitmap.getHeight());

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Combined alpha: alpha 0.5 with entry alpha 1 gives 127 of 255. An entry alpha of 0 hides
        // the overlay completely.
        paint.setAlpha((int) (((double)alpha * (double)appliedFilter.getAlpha()) * 255));
        paint.setXfermode(new PorterDuffXfermode(appliedFilter.getBlendMode()));
        // The null source rect takes the whole bitmap and the destination is the whole canvas, so
        // the overlay's own aspect is not kept.
        canvas.drawBitmap(filterBitmap, null, new RectF(0, 0, width, height), paint);
        // Recycled right away, since the canvas has already drawn it.
        filterBitmap.recycle();
    }

    /**
     * Scales to a fixed width of 250 px, or 100 px when heap headroom is short, keeping the aspect
     * through integer division, then rotates and mirrors. Example: 4000x3000 gives 250x187. A
     * narrower source is scaled up.
     */
    public static Bitmap makeThumbnail(Bitmap sourceBitmap, int rotation, int mirror) {
        int maxSize = 100;
        if (FilterHelper.hasFreeMemory())
            maxSize = 250;

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, maxSize, sourceBitmap.getHeight() * maxSize / sourceBitmap.getWidth(), true);

        Matrix matrix = new Matrix();
        matrix.setRotate(rotation);
        // preScale applies the mirror before the rotation, so mode 1 flips the unrotated image
        // left to right and mode 2 flips it top to bottom, the same codes renderPhoto uses.
        if (mirror == 1) {
            matrix.preScale(-1.0f, 1.0f);
        } else if (mirror == 2) {
            matrix.preScale(1.0f, -1.0f);
        }

        return Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
    }

    /**
     * For the filters array the list is: a manage item, a no-filter item on white, a divider,
     * favourites, another divider, then the entries by group. For any other array it is a
     * no-filter item followed by every entry, so list position p holds array index p - 1. The
     * preview builders rely on that mapping.
     */
    public  static List<FilterListItem> buildFilterItems(Context context, Bitmap previewMedia, int currentOrientation, FilterItem[] filterArray) {
        List<FilterListItem> filtersResult;

        filtersResult = new ArrayList<>();
        // An identity test: only the static filters array gets the filter layout, and a copy of it
        // would not.
        if (filterArray == FilterHelper.filters)
            filtersResult.add(new FilterListItem(R.drawable.ic_manage_filters, "",  true));

        if (filterArray != FilterHelper.filters) {
            filtersResult.add(new FilterListItem(previewMedia, context.getString(R.string.no_filter_selected),  false, R.color.normal_filter_bg));
        } else {
            filtersResult.add(new FilterListItem(previewMedia, context.getString(R.string.no_filter_selected),  false, R.color.white));
            filtersResult.add(new FilterListItem(true));
        }
        addFilterItems(filterArray, filtersResult);
        return filtersResult;
    }


    /**
     * Menu layout: Normal and a divider; for licensed users, the Realm macros with negative id
     * sorted by orderIndex then id, then a divider; then the favourites found in filterArray, a
     * divider, and every entry of groups that are not hidden. A favourite shows up both in the
     * favourites part and again in its group.
     */
    public static List<FilterListItem> buildFilterMenu(Context context, FilterItem[] filterArray) {
        List<FilterListItem> filtersResult = new ArrayList<>();
        filtersResult.add(new FilterListItem(R.color.gray, "Normal"));
        filtersResult.add(new FilterListItem(true));

        if (PreferenceStore.isFullyLicensed()) {
            Realm realm = Realm.getDefaultInstance();

            String[] fields = {"orderIndex", "id"};
            Sort[] order = {Sort.ASCENDING, Sort.ASCENDING};

            // Negative ids mark user macros, here and in buildFilterList.
            RealmQuery<PhotoEdit> query = realm.where(PhotoEdit.class).lessThan("id", Integer.valueOf(0));
            RealmResults<PhotoEdit> recipes = query.findAllSorted(fields, order);

            for (PhotoEdit macro : recipes) {
                // Each value is copied out of its Realm object before realm.close below, after
                // which the objects can no longer be read.
                filtersResult.add(new FilterListItem(macro.getTimestamp(), filterColors.get(macro.getName()), macro.getFilterId()));
            }
            realm.close();
            filtersResult.add(new FilterListItem(true));
        }

        for (String favorite: PreferenceStore.getFavorites()) {
            int index = indexOfNameInArray(filterArray, favorite);

            // Favourites whose code is not in filterArray are skipped.
            if (index != -1)
                filtersResult.add(new FilterListItem(null, filterArray[index]));
        }
        filtersResult.add(new FilterListItem(true));

        String category = null;
        Set<String> hidden = PreferenceStore.getHiddenCategories();
        // A FilterListItem(true) divider is added whenever the group changes, so filterArray must
        // be ordered by group or a group appears split. Hidden groups are skipped without
        // resetting the group tracking.
        for (int i = 0; i < filterArray.length; i++) {
            if (!hidden.contains(filterArray[i].getGroup())) {
                if(category != null && !category.equals(filterArray[i].getGroup()))
                    filtersResult.add(new FilterListItem(true));
                category = filterArray[i].getGroup();
                filtersResult.add(new FilterListItem(null , filterArray[i]));
            }
        }
        return filtersResult;
    }


    /**
     * Appends to filtersResult. The filters array gets its favourites, a divider, and its entries
     * with group dividers and hidden groups left out. Any other array gets every entry in order,
     * with no dividers and nothing hidden.
     */
    public static void addFilterItems(FilterItem[] filterArray, List<FilterListItem> filtersResult) {

        if (filterArray == FilterHelper.filters) {
            for (String favorite: PreferenceStore.getFavorites()) {
                int index = indexOfNameInArray(filterArray, favorite);

                if (index != -1)
                    filtersResult.add(new FilterListItem(null, filterArray[index]));
            }
            filtersResult.add(new FilterListItem(true));
        }

        String category = null;
        Set<String> hidden = PreferenceStore.getHiddenCategories();
        for (int i = 0; i < filterArray.length; i++) {

            if (filterArray == FilterHelper.filters) {
                if (!hidden.contains(filterArray[i].getGroup())) {
                    if(category != null && !category.equals(filterArray[i].getGroup()))
                        filtersResult.add(new FilterListItem(true));
                    category = filterArray[i].getGroup();
                    filtersResult.add(new FilterListItem(null , filterArray[i]));
                }
            } else {
                category = filterArray[i].getGroup();
                filtersResult.add(new FilterListItem(null , filterArray[i]));
            }
        }
    }

    /**
     * Builds the macro list. It holds a manage item only when there is more than one macro, and an
     * add item always. When any macro exists it then adds an Original item with a thumbnail and a
     * divider, followed by the macros with a divider wherever getName changes. The thumbnail is
     * 250 px wide, or 100 px with little heap headroom.
     */
    public static List<FilterListItem> buildFilterList(Context context, Bitmap bitmap, int rotation) {
        Realm realm = Realm.getDefaultInstance();

        List<FilterListItem> filterList = new ArrayList<FilterListItem>();
        int size = 100;
        if (hasFreeMemory()) {
            size = 250;
        }
        int newWidth = size;
        int newHeight = newWidth * bitmap.getHeight() / bitmap.getWidth();

        // false turns off filtering while scaling, which is faster and coarser; the result is only
        // a small list thumbnail.
        Bitmap smallBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);

        List<PhotoEdit> peList = new ArrayList<PhotoEdit>();
        String field[] = {"orderIndex", "id"};
        Sort order[] = {Sort.ASCENDING, Sort.ASCENDING};
        // Realm sorts the user macros by orderIndex, then id.
        RealmResults<PhotoEdit> pes = realm.where(PhotoEdit.class).lessThan("id", 0).findAllSorted(field, order);

        peList.addAll(pes);
        if (pes.size() > 1) {
            filterList.add(new FilterListItem(R.drawable.ic_manage_filters, "", true, "KEY_MANAGE"));
        }
        filterList.add(new FilterListItem(R.drawable.add_receipe, "", true, "KEY_ADD"));

        // Re-sorts with PhotoEdit's own ordering after Realm's sort. The dividers below follow
        // changes of getName in this final order.
        Collections.sort(peList);

        if (peList.size() > 0) {
            filterList.add(new FilterListItem(smallBitmap, context.getString(R.string.aspectratio_original), false, R.color.normal_filter_bg));
            filterList.add(new FilterListItem(true));
        }
        String lastGroup = null;
        for (int i = 0; i < peList.size(); i++) {
            if (lastGroup != null && !lastGroup.equals(peList.get(i).getName())) {
                filterList.add(new FilterListItem(true));
            }
            filterList.add(new FilterListItem(peList.get(i).getTimestamp(), filterColors.get(peList.get(i).getName()), peList.get(i).getFilterId()));
            lastGroup = peList.get(i).getName();
        }

        // All values were already copied into FilterListItem objects, because peList holds Realm
        // objects that cannot be read once the instance is closed.
        realm.close();
        return filterList;
    }

    /**
     * 90 for a portrait size when the stamp is not set to the bottom, otherwise 0: 3000x4000 gives
     * 90 and 4000x3000 gives 0.
     */
    public static int orientationDelta(Integer width, Integer height) {
        return (height > width) && !PreferenceStore.isDateStampAtBottom() ? 90 : 0;
    }

    /**
     * Like orientationDelta, but a rotation of 90 or 270 flips the portrait test. renderPhoto
     * passes the photo's rotation here. Example: 4000x3000 with rotation 90 counts as portrait and
     * gives 90, unless the stamp is at the bottom.
     */
    public static int orientationFromSize(Integer widthFinal, Integer heightFinal, Integer deviceOrientation) {

        Boolean isPortrait = heightFinal > widthFinal;
        if (deviceOrientation == 90 || deviceOrientation == 270) {
            isPortrait = !isPortrait;
        }

        return isPortrait && !PreferenceStore.isDateStampAtBottom() ? 90 : 0;
    }

    /**
     * Maps a preference style number to a digit set: 2 to 1, 4 to 0, anything else to 2.
     */
    public static int dateResourceFor(int dateStyle) {
        if (dateStyle == 2) {
            return DATE_INDEX_FOR_STYLE_2;
        }
        if (dateStyle == 4) {
            return DATE_INDEX_FOR_STYLE_4;
        }
        return DATE_INDEX_DEFAULT;
    }

    /**
     * Formats a date and draws it as glyph bitmaps. dateText names the order (yy MM dd, MM dd yy
     * or dd MM yy) and falls back to the stored preference when null; it is then replaced by the
     * formatted text. rect gives the picture area as fractions of width and height, and a negative
     * digit set draws nothing.
     */
    public static void drawDateStamp(
            Context context, Canvas canvas,
            Integer width,
            Integer height,
            RectF rect,
            Integer imageIndexDate,
            int textOrientation,
            float scale, String dateText,
            Boolean showLeadingZero,
            Calendar calendar,
            float offsetAlong,
            float offsetAcross
    ) {

        if (imageIndexDate < 0) {
            return;
        }
        // A larger index draws with the dot digits at 3.
        imageIndexDate = Math.min(imageIndexDate, MAX_DATE_STAMP_INDEX);

        SimpleDateFormat sdf;
        // A null showLeadingZero falls back to the preference. MM and dd pad to two digits, M and d
        // do not.
        if (showLeadingZero == null) {
            sdf = PreferenceStore.isDateShowLeadingZero() ? new SimpleDateFormat("yy MM dd") : new SimpleDateFormat("yy M d");
        } else {
            sdf = showLeadingZero  ? new SimpleDateFormat("yy MM dd") : new SimpleDateFormat("yy M d");
        }

        // Without a calendar the current date is used, with its year replaced by the preference
        // year unless that is 0.
        if (calendar == null) {
            calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            Integer year = PreferenceStore.getDateStampYear();
            if (year != 0) {
                calendar.set(Calendar.YEAR, year);
            }

        }
        // Both patterns produce year, month and day in that order, which formatDateStamp then
        // rearranges.
        String date = sdf.format(calendar.getTime());

        String defaultFormat = PreferenceStore.getDateStampFormat();
        dateText = formatDateStamp(date, dateText != null ? dateText : defaultFormat);
        drawDateGlyphs(dateText, context, canvas, width, height, rect, imageIndexDate, textOrientation, scale, offsetAlong, offsetAcross);

    }

    /**
     * Draws the characters right to left from an anchor near the frame's lower right corner, or
     * down the left edge when rotation is nonzero. Each glyph is 3.5% of the frame's longer side
     * high, times the adjusted scale, and its width keeps the glyph's own aspect.
     */
    private static void drawDateGlyphs(String dateText, Context context, Canvas canvas, float photoWidth, float photoHeight, RectF frame, Integer dateStampIndex, int rotation, float scale, float offsetAlong, float offsetAcross) {
        int paddingLeft = 0;
        int paddingTop = 0;
        double scaleBefore = scale;
        Log.i("Filter Helper", "Scale " + scaleBefore);
        double adjustedScale = scaleBefore;
        // A scale below 1 moves halfway toward 1: 0.6 becomes 0.8, and 0 becomes 0.5.
        if (scaleBefore < 1.0) {
            adjustedScale = scaleBefore * 0.5 + 0.5;
        }
        // A scale outside 0.5 to 1.5 is reported to Crashlytics as a non-fatal exception with the
        // device details and replaced by 1. For example, 2.0 is drawn at 1.0.
        if (adjustedScale < 0.5 || adjustedScale > 1.5) {
            String message = "Scale Date wrong:\n scale: " + adjustedScale + "\n scaleBefore: " + scaleBefore + "\n dateStampIndex: " + dateStampIndex + "\n rotation: " + rotation + "\n dateText: " + dateText + "\n photoWidth: " + photoWidth + "\n photoHeight: " + photoHeight + "\n frame: " + frame + "\n Device: " + Build.DEVICE + "\n Model (and Product): " + Build.MODEL + " (" + Build.PRODUCT + ") \n\n\n";
            Exception e = new Exception(message);
            com.crashlytics.android.Crashlytics.logException(e);
            adjustedScale = 1.0;
        }

        // frame is in fractions: left 0.1 on a 1000 px wide photo pads 100 px, and a frame width
        // of 0.8 leaves 800 px to draw in.
        if (frame != null) {
            paddingLeft = (int) (frame.left * photoWidth);
            paddingTop = (int) (frame.top * photoHeight);
            photoWidth *= frame.width();
            photoHeight *= frame.height();
        }
        char[] stringInArray = dateText.toCharArray();

        // Example: a 2000x1500 frame at adjusted scale 1 gives glyphs 70 px high.
        float base_size = Math.max(photoHeight, photoWidth);

        Paint paint = new Paint();
        // SCREEN only lightens, so black glyph backgrounds leave the photo unchanged and only the
        // bright digits show.
        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
        paint.setAlpha(255);
        paint.setXfermode(mode);

        double x = 0;
        double y = 0;
        boolean round = false;
        // Canvas.rotate(90) maps a point (x, y) to (-y, x), so in the rotated frame x runs down
        // the photo and -y runs across it. The text ends offsetAlong of the height above the
        // bottom, and glyph bottoms sit offsetAcross of the width in from the left edge. The stamp
        // therefore reads top to bottom along the left side.
        if (rotation != 0) {
            x = photoHeight * offsetAlong;
            y = photoWidth * offsetAcross;
            double xOffset = (paddingTop + photoHeight);
            double yOffset = -paddingLeft;
            x = xOffset - x;
            y = yOffset - y;
            canvas.save();
            canvas.rotate(90, 0, 0);
            // Walking from the last character keeps the right end of the text fixed at the anchor,
            // whatever the text's length.
            for (int i = stringInArray.length - 1; i >= 0; i--) {
                int dateIcon = digitFor(String.valueOf(stringInArray[i]), dateStampIndex);
                // Each glyph is decoded and recycled once per character, so a repeated digit is
                // decoded again each time.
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
            // Undoes the rotation so later drawing on this canvas is not rotated.
            canvas.restore();
        } else {
            // The anchor sits offsetAlong of the width in from the right edge and offsetAcross of
            // the height up from the bottom, both measured inside the frame.
            x = photoWidth * offsetAlong;
            y = photoHeight * offsetAcross;
            x = (paddingLeft + photoWidth) - x;
            y = (paddingTop + photoHeight) - y;
            // Same right-to-left walk as the rotated branch, but in unrotated canvas coordinates.
            for (int i = stringInArray.length - 1; i >= 0; i--) {
                int dateIcon = digitFor(String.valueOf(stringInArray[i]), dateStampIndex);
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

    /**
     * Combines the matrices in list order with postConcat, so each later matrix acts on the output
     * of the earlier ones. It then draws the main layer with per-channel scales taken from
     * hueAngle.
     */
    public static void applyColorMatrices(Context context, FilterRenderer renderer, Integer hueAngle, List<ColorMatrix> colorMatrices, boolean isChromeBlur) {
        float hue = hueAngle;
        // redScale is always 1 because its factor is zero. For hue 20, greenScale is 1.004,
        // blueScale is 1.01 and the detector strength is 10.
        float redScale = hue * .0f / 20.0f + 1f;
        float greenScale = hue * .004f / 20.0f + 1f;
        float blueScale = hue * .01f / 20.0f + 1f;
        // A new ColorMatrix is the identity, so an empty list leaves colours unchanged.
        ColorMatrix mat = new ColorMatrix();
        for (ColorMatrix colorMat : colorMatrices) {
            mat.postConcat(colorMat);
        }
        renderer.setColorMatrix(mat);
        renderer.setUseChromBlur(isChromeBlur);
        renderer.setDetectorStrength(hue * .5f);
        renderer.drawMainWithAdjust(redScale, greenScale, blueScale, 1f);

    }

    /**
     * A linear search for the first element whose getName equals name. A null or empty name
     * returns -1 without searching, and an element with a null name never matches, because equals
     * is called on name.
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

    /**
     * Arrays.asList wraps the array without copying, so the search runs over the array itself.
     */
    public static int indexOfNameInArray(Labeled[] list, String name) {
        return indexOfNameInList(Arrays.asList(list), name);
    }

    /**
     * Returns the effectPresets element itself, so a caller's changes stay in the static array.
     * filterId must not be null, since equals is called on it.
     */
    public static PhotoEdit findFilterById(Long filterId) {
        for (int k = 0; k < FilterHelper.effectPresets.length; k++) {
            if (filterId.equals(FilterHelper.effectPresets[k].getTimestamp())) {
                return FilterHelper.effectPresets[k];
            }
        }
        return null;

    }

    /**
     * Adds one for the leading no-filter item in the list; an unknown name therefore gives 0.
     */
    public static int overlayIndexOf(String name) {
        return indexOfNameInArray(filters, name) + 1;
    }

    /**
     * Mixes a LUT with the neutral LUT. The neutral one is stretched to the LUT's size and the LUT
     * is drawn over it at alpha, so each pixel becomes neutral x (1 - alpha) + LUT x alpha.
     * Example: alpha 0.25 gives paint alpha 63.
     */
    public static Bitmap buildBlendedLut(Context context, Integer lutId, float alphaOverlay) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode sizes the canvas without loading pixels.
        BitmapFactory.decodeResource(context.getResources(), lutId, options);
        int width = options.outWidth;
        int height = options.outHeight;

        // Create bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Stretched with the null paint, so it fills the LUT's size even if its own size differs.
        Bitmap imgNeutral = BitmapFactory.decodeResource(context.getResources(), R.drawable.small_neutral_lut);
        canvas.drawBitmap(imgNeutral, null, new RectF(0, 0, width, height), null);
        imgNeutral.recycle();

        Paint lutPaint = new Paint();
        lutPaint.setAntiAlias(true);
        // Truncated: alpha 0.999 gives 254, not 255.
        lutPaint.setAlpha((int) (alphaOverlay * 255));

        Bitmap lut = BitmapFactory.decodeResource(context.getResources(), lutId);
        canvas.drawBitmap(lut, null, new RectF(0, 0, width, height), lutPaint);
        lut.recycle();
        return bitmap;

    }

    /**
     * Applies a 3D colour LUT with RenderScript's ScriptIntrinsic3DLUT into a new ARGB_8888 bitmap
     * and leaves the source as it is. Alpha 0 uses the neutral LUT, 1 uses the LUT itself, and any
     * other value uses a blend from buildBlendedLut. A RenderScript context is created and
     * destroyed on every call.
     */
    public static Bitmap applyLutToBitmap(Context context, Bitmap sourceBitmap, Integer lutId, float alpha) {
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsic3DLUT script = ScriptIntrinsic3DLUT.create(rs, Element.U8_4(rs));

        Bitmap targetBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Allocation inAlloc = Allocation.createFromBitmap(rs, sourceBitmap);
        Allocation outAlloc = Allocation.createFromBitmap(rs, targetBitmap);

        Bitmap cube = null;
        // Exact float comparisons: only exactly 0 and exactly 1 skip the blend.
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
        // The cube edge is the image's width divided by its height. A 256x16 strip gives 16, and
        // its 16 tiles of 16x16 fill 4096 entries, exactly the 16x16x16 allocation below.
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
                        // z walks the image row by row. Row r of a tile lands at tile x 256 + r x
                        // 16, so each 16x16 tile becomes one contiguous 256-entry slice of the
                        // cube. Red and blue trade places because an int colour stored
                        // little-endian lays out its bytes as blue, green, red, alpha, while the
                        // U8_4 cube is read as red, green, blue, alpha.
                        rearranged[tile * 16 * 16 + row * 16 + column] = Color.rgb(Color.blue(origPixels[z]), green, red);
                        z++;
                    }
                    tile++;
                }
            }
            // Moves to the first tile of the next row of tiles.
            firstTileOfRow += tilesPerRow;
        }

        cube.recycle();
        Type.Builder tb = new Type.Builder(rs, Element.U8_4(rs));
        tb.setX(dimension).setY(dimension).setZ(dimension);
        Allocation cubeBuff = Allocation.createTyped(rs, tb.create());
        // Copies the ints as raw bytes without type checks, which is why the channel order was
        // fixed above.
        cubeBuff.copyFromUnchecked(rearranged);

        script.setLUT(cubeBuff);
        script.forEach(inAlloc, outAlloc);

        outAlloc.copyTo(targetBitmap);
        // Every RenderScript object is destroyed after the copy-out; the result lives only in
        // targetBitmap.
        script.destroy();
        cubeBuff.destroy();
        inAlloc.destroy();
        outAlloc.destroy();
        rs.destroy();

        return targetBitmap;
    }

    /**
     * Picks a random lightFilters index inside the run whose group name groupNames gives for the
     * code. The loop finds the run's first index, stops at the first entry of another group, and
     * ends the range one before it. Example: KJ maps to Kuji, which spans indices 0 to 39, so the
     * result is 0 to 39. An empty code returns -1. A code missing from groupNames leaves the start
     * at -1, so the pick ranges from -1 to the last index.
     */
    public static Integer groupRangeFor(String group) {
        if (TextUtils.isEmpty(group)) {
            return -1;
        }

        // If the run is still going when the loop ends, the range ends at the last index.
        int afterIndex = lightFilters.length - 1;
        int beforeIndex = -1;
        String lastName = "";
        for (int j = 0; j < lightFilters.length - 1; j++) {
            if (beforeIndex != -1) {
                if (!lastName.equals(lightFilters[j].getGroupName())) {
                    afterIndex = j - 1;
                    break;
                }
            } else if (lightFilters[j].getGroupName().equals(groupNames.get(group))) {
                // the group code (KJ, KD, LM) names its light leak group through groupNames
                beforeIndex = j;
            }
            lastName = lightFilters[j].getGroupName();
        }

        return randomBetween(beforeIndex, afterIndex);
    }

    /**
     * Sets the same channel scales as applyColorMatrices on the renderer, without drawing
     * anything.
     */
    public static void applyAdjustmentPreset(Context context, FilterRenderer renderer, Integer hueAngle) {
        float adjustRed = (float) hueAngle * .0f / 20.0f + 1f;
        float adjustGreen = (float) hueAngle * .004f / 20.0f + 1f;
        float adjustBlue = (float) hueAngle * .01f / 20.0f + 1f;
        renderer.setColorAdjust(adjustRed, adjustGreen, adjustBlue, 1f);
        renderer.setDetectorStrength(hueAngle * .5f);

    }

    public static void setOverlayBitmap(FilterRenderer renderer, Bitmap bitmap, float alpha) {
        renderer.setOverlayBitmap(bitmap, alpha);
    }

    /**
     * Each kind of texture has a fixed renderer slot: vignette 6, colour filter 7, grain 8, preset
     * 9, curve 11 and shadow 12. Light filters use the slot the caller passes.
     */
    public static void applyVignetteFilter(FilterRenderer renderer, float accumGain, Context context, int mainWidth) {
        applyFilterPassWithRotation(renderer, 0, accumGain, context, vignetteFilters, 0, mainWidth, 6);

    }

    public static void applyGrainFilter(FilterRenderer renderer, float accumGain, Context context, int mainWidth) {
        applyFilterPassWithRotation(renderer, 0, accumGain, context, grainOverlays, 0, mainWidth, 8);
    }

    public static void applyLightFilterWithSize(FilterRenderer renderer, Integer lightFilterIndex, float accumGain, Context context, int rotation, int size, int slot) {
        applyFilterPassWithRotation(renderer, lightFilterIndex, accumGain, context, lightFilters, rotation, size, slot);
    }

    public static void applyColorFilterWithSize(FilterRenderer renderer, Integer colorFilterIndex, float accumGain, Context context, int rotation, int size) {
        applyFilterPassWithRotation(renderer, colorFilterIndex, accumGain, context, colorFilters2, rotation, size, 7);
    }

    public static void applyCurveFilterWithSize(FilterRenderer renderer, Integer curveFilterIndex, float accumGain, Context context, int rotation, int mainSize) {
        CurveFilter filter = curveFilters[curveFilterIndex];

        // The curve texture goes into slot 11, drawn by onDrawFrame on the GL thread.
        applyFilterPassWithRotation(renderer, curveFilterIndex, accumGain, context, curveFilters, rotation, mainSize, 11);

    }

    /**
     * Drawn at full opacity with SRC_ATOP, which paints only where the destination already has
     * alpha.
     */
    public static void applyShadowOverlay(FilterRenderer renderer, int size, Context context) {
        Bitmap shadowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.photo_shadows_3_4_medium);
        shadowBitmap = scaleToMaxSize(shadowBitmap, size);
        renderer.setSlotTexture(12, shadowBitmap, 1f, new Matrix(), PorterDuff.Mode.SRC_ATOP);

    }

    /**
     * Index 0, the no-colour entry of colorFilters, and anything below it return at once. The
     * drawable is passed to slot 9 with OVERLAY blending at fadePresetSlider.
     */
    public static void applyPresetOverlay(FilterRenderer renderer, Integer presetIndex, Float fadePresetSlider, Context context) {
        if (presetIndex <= 0) return;

        int presetId = colorFilters[presetIndex].getResourceId();

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), presetId);
        // Shrunk to at most 32 px on its longer side before upload.
        bitmap = scaleToMaxSize(bitmap, 32);
        renderer.setSlotTexture(9, bitmap, fadePresetSlider, new Matrix(), PorterDuff.Mode.OVERLAY);
    }

    /**
     * The Default variants draw straight away with drawLayer through applyFilterPass, instead of
     * filling a slot.
     */
    public static void applyVignetteFilterDefault(FilterRenderer renderer, float accumGain, Context context) {
        applyFilterPass(renderer, 0, accumGain, context, vignetteFilters, 0);

    }
    public static void applyGrainFilterDefault(FilterRenderer renderer, float accumGain, Context context) {
        applyFilterPass(renderer, 0, accumGain, context, grainOverlays, 0);
    }

    public static void applyLightFilterAt(FilterRenderer renderer, Integer lightFilterIndex, float accumGain, Context context, int rotation) {
        applyFilterPass(renderer, lightFilterIndex, accumGain, context, lightFilters, rotation);
    }

    public static void applyColorFilterAt(FilterRenderer renderer, Integer colorFilterIndex, float accumGain, Context context, int rotation) {
        applyFilterPass(renderer, colorFilterIndex, accumGain, context, colorFilters2, rotation);
    }

    /**
     * Clipping is on only while the frame itself is drawn.
     */
    public static void applyCurveFilterAt(FilterRenderer renderer, Integer curveFilterIndex, Context context) {
        renderer.setClipEnabled(true);
        applyFilterPass(renderer, curveFilterIndex, 1f, context, curveFilters, 0);
        renderer.setClipEnabled(false);

    }

    /**
     * Draws a colorFilters preset with OVERLAY at the given fade. Index 0 or below is skipped,
     * like in applyPresetOverlay.
     */
    public static void applyPresetAdjustment(FilterRenderer renderer, Integer presetIndex, Float fadePresetSlider, Context context) {
        if (presetIndex <= 0) return;
        int presetId = colorFilters[presetIndex].getResourceId();
        renderer.loadSourceBitmap(BitmapFactory.decodeResource(context.getResources(), presetId));
        // Resets to the identity matrix so a matrix left from an earlier pass does not tint the
        // preset.
        renderer.setColorMatrix(new ColorMatrix());
        renderer.drawLayer(fadePresetSlider, new Matrix(), PorterDuff.Mode.OVERLAY);
    }

    /**
     * Decodes the entry's full resource when the surface is at least 400 px on both sides, and its
     * small one otherwise. It draws it at accumGain times the entry's opacity with the entry's
     * blend mode. An index out of range is logged and ignored. The identity colour matrix keeps
     * the previous pass's matrix off the overlay.
     */
    private static void applyFilterPass(FilterRenderer renderer, Integer index, float accumGain, Context context, FilterItem[] array, int rotation) {
        if (index < 0 || index >= array.length) {
            Log.i("FilterHelper", "Filter Out of bounds " + index);
            return;
        }
        FilterItem filter = array[index];
        Bitmap bitmap;
        if (renderer.getSurfaceWidth() >= 400 && renderer.getSurfaceHeight() >= 400) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), filter.getResourceId());
        } else {
            Log.i("Filter Helper", "Apply Some Filter Small " + renderer.getSurfaceWidth() + " x " + renderer.getSurfaceHeight());
            bitmap = BitmapFactory.decodeResource(context.getResources(), filter.getSmallResourceId());
        }
        Matrix rotationalMatrix = new Matrix();
        // Multiples of 360 keep the identity matrix; other angles, negative ones included, are
        // rotated.
        if (rotation % 360 != 0) {
            rotationalMatrix.postRotate(rotation);
        }

        renderer.loadSourceBitmap(bitmap);
        renderer.setColorMatrix(new ColorMatrix());
        renderer.drawLayer((float) ((double) accumGain * filter.getOpacity()), rotationalMatrix, filter.getBlendMode());
    }

    /**
     * Like applyFilterPass, but hands the bitmap to a renderer slot instead of drawing it.
     */
    private static void applyFilterPassWithRotation(FilterRenderer renderer, Integer index, float accumGain, Context context, FilterItem[] array, int rotation, int mainSize, int slot) {
        if (index < 0 || index >= array.length) {
            Log.i("FilterHelper", "Filter Out of bounds " + index);
            return;
        }
        FilterItem filter = array[index];
        Bitmap bitmap;
        // A surface with a zero side also takes the full resource, shrunk to mainSize when that is
        // positive.
        if ((renderer.getSurfaceWidth() >= 400 && renderer.getSurfaceHeight() >= 400) || renderer.getSurfaceWidth() == 0 || renderer.getSurfaceHeight() == 0) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), filter.getResourceId());
            if (mainSize > 0) {
                bitmap = scaleToMaxSize(bitmap, mainSize);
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

    /**
     * Uploads the overlay, combines the colour matrices in list order, and renders with the same
     * channel scales as applyColorMatrices, using strength as the angle: 20 gives green 1.004 and
     * blue 1.01.
     */
    public static void applyAdjustmentLayer(FilterRenderer filterrenderer, Bitmap bitmap, Matrix matrix, boolean hasCurve, float alpha, float strength, List<ColorMatrix> list, boolean useChromBlur) {
        filterrenderer.uploadOverlayBitmap(bitmap);
        float redScale = 1.0F + (0.0F * strength) / 20F;
        float greenScale = 1.0F + (0.004F * strength) / 20F;
        float blueScale = 1.0F + (0.01F * strength) / 20F;
        ColorMatrix colormatrix = new ColorMatrix();
        for (Iterator<ColorMatrix> iterator = list.iterator(); iterator.hasNext(); ) {
            ColorMatrix item = iterator.next();
            colormatrix.postConcat(item);
        }

        filterrenderer.setDetectorStrength(0.5F * strength);
        filterrenderer.setUseChromBlur(useChromBlur);
        filterrenderer.renderWithColorMatrix(alpha, matrix, hasCurve, redScale, greenScale, blueScale, 1.0F, colormatrix);
    }

    /**
     * Draws the uploaded overlay with the given transform and alpha, and whatever colour matrix
     * the caller set before.
     */
    public static void applyOverlay(Context context, FilterRenderer filterrenderer, Bitmap bitmap, Matrix matrix, float alpha) {
        filterrenderer.uploadOverlayBitmap(bitmap);
        filterrenderer.drawTextureWithMatrix(alpha, matrix);
    }

    /**
     * Plain render with no rotation detection.
     */
    public static Bitmap renderPhoto(Context context, Bitmap bitmap, PhotoEdit photoedit) {
        return renderPhoto(context, bitmap, photoedit, null, false, null);
    }

    /**
     * Renders photoedit onto bitmap through an off-screen FilterRenderer and returns a new bitmap.
     * Steps: load and recycle the source; optionally detect rotation; size the region, output and
     * padding; draw the base layer; then add grain, vignette, light leak, overlay, preset, shadow
     * and frame, plus a veil for non-pro users. The pixels are read back and the date stamp is
     * drawn with a Canvas. photoedit changes in place: rotation, flip, crop and stamp orientation
     * can all be rewritten.
     */
    public static Bitmap renderPhoto(Context context, Bitmap bitmap, PhotoEdit photoedit, Bitmap detectorBitmap, boolean detectorFlag, String cameraKey) {
        Matrix matrix = new Matrix();
        // Sizes are read before the recycle below, which makes the bitmap unusable.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        PixelCapture pixelcapture = new PixelCapture();
        FilterRenderer filterrenderer = new FilterRenderer(context);
        pixelcapture.setRenderer(filterrenderer);
        filterrenderer.loadSourceBitmap(bitmap);
        // The renderer already holds the pixels, so the caller's bitmap is freed here and must not
        // be used after this call.
        bitmap.recycle();
        Integer cropWidth = photoedit.getAuxD();
        Integer cropHeight = photoedit.getAuxC();
        int targetWidth;
        int targetHeight;
        // A stored crop sets the target size; without one the whole image is the target.
        if (cropWidth != null && cropHeight != null) {
            targetWidth = cropWidth;
            targetHeight = cropHeight;
        } else {
            targetWidth = width;
            targetHeight = height;
        }
        int count90 = 0;
        // Detection runs only when both a detector bitmap and a camera key are given, which is the
        // camera path of renderPhotoAt.
        if (detectorBitmap != null && cameraKey != null) {
            int[] scores = {0, 0, 0, 0};
            // The smaller of the width and height ratios between crop and source; a 3000x2250 crop
            // of 4000x3000 gives 0.75.
            float scale = Math.min((float) targetWidth / width, (float) targetHeight / height);
            Log.d("rotatation", "Orientation detector scale: " + scale);
            filterrenderer.detectRotation(detectorBitmap, scores, detectorFlag, scale);
            detectorBitmap.recycle();
            // The rotation with the lowest score wins. Ties go to 0, then 270, 180 and 90.
            int minScore = Math.min(Math.min(scores[0], scores[1]), Math.min(scores[2], scores[3]));
            int rotation;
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
            // These counts cover only the earlier history, not this detection.
            int count180 = 0;
            int count0 = 0;
            int count270 = 0;
            for (int value : history) {
                if (value == 0) count0++;
                else if (value == 90) count90++;
                else if (value == 180) count180++;
                else if (value == 270) count270++;
            }

            // Keep at most the last 20 detections, dropping the oldest one when full
            int[] newHistory = new int[Math.min(history.length + 1, 20)];
            // Example: a full history of 20 drops its first value, moves the other 19 to positions
            // 0 to 18, and puts the new rotation at 19. A history of 7 grows to 8 with the new
            // value at 7.
            int start = history.length != 20 ? 0 : 1;
            for (int index = start; index < history.length; index++) {
                newHistory[index - start] = history[index];
            }

            newHistory[history.length - start] = rotation;
            PreferenceStore.setCameraOrientationHistory(cameraKey, newHistory);
            // With enough history, use the most frequent earlier rotation
            if (history.length >= 5) {
                // Example: earlier values 90, 90, 0, 90, 180 make 90 the result whatever this
                // detection found. Ties go to 0, then 270, 180 and 90.
                int maxCount = Math.max(Math.max(count0, count270), Math.max(count180, count90));
                if (count0 == maxCount) rotation = 0;
                else if (count270 == maxCount) rotation = 270;
                else if (count180 == maxCount) rotation = 180;
                else if (count90 == maxCount) rotation = 90;
            }
            Log.d("Orientation", "Adding detectected rotation " + rotation);
            Integer flip = photoedit.getFade();
            // A quarter turn swaps the axes, so a left-to-right mirror (1) becomes a top-to-bottom
            // one (2), and the reverse.
            if (flip != null && flip.intValue() != 0 && rotation % 180 == 90) {
                if (flip.intValue() == 1) {
                    flip = 2;
                } else if (flip.intValue() == 2) {
                    flip = 1;
                }
                photoedit.setFade(flip);
            }
            photoedit.setRotation(rotation);
            Integer currentLeft = photoedit.getAuxA();
            Integer currentTop = photoedit.getAuxB();
            Integer currentWidth = photoedit.getAuxD();
            Integer currentHeight = photoedit.getAuxC();
            // Swaps x with y and width with height when the source's portrait shape and the
            // quarter-turn test disagree, for example a 4000x3000 source with a detected rotation
            // of 90.
            if (currentLeft != null && currentTop != null && currentWidth != null && currentHeight != null && currentWidth.intValue() != 0 && currentHeight.intValue() != 0 && (width < height ^ photoedit.getRotation().intValue() % 180 == 90)) {
                photoedit.setAuxA(currentTop.intValue());
                photoedit.setAuxB(currentLeft.intValue());
                photoedit.setAuxD(currentHeight.intValue());
                photoedit.setAuxC(currentWidth.intValue());
            }
        }

        // 90 and 270 count as rotated; 0 and 180 do not.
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
        // auxA being set means all four aux values were set together, as renderPhotoAt does. A
        // null among the other three would throw on unboxing.
        if (photoedit != null && photoedit.getAuxA() != null) {
            cropX = photoedit.getAuxA();
            cropY = photoedit.getAuxB();
            rectWidth = photoedit.getAuxD();
            rectHeight = photoedit.getAuxC();
        } else {
            cropX = 0;
            cropY = 0;
        }
        // The crop goes to PhotoFiles.rotateRect with the source size and the negated rotation.
        // The rectangle it returns is what the renderer gets as its output rect.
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
        // The mirrored flag comes from the quarter-turn test, not from the flip mode.
        filterrenderer.setMirrored(rotated);
        filterrenderer.setOutputRect(left, top, regionWidth, outputWidth);

        boolean hascurve = photoedit.hasToneCurve();
        int curvefilterindex;
        int outputHeight;
        int drawWidth;
        int drawHeight;
        // The frame branch needs a tone curve name that exists in curveFilters; otherwise the
        // picture is drawn without a frame.
        if (hascurve && (curvefilterindex = indexOfNameInArray(FilterHelper.curveFilters, photoedit.getToneCurve())) >= 0 && curvefilterindex < FilterHelper.curveFilters.length) {

            CurveFilter curvefilter = FilterHelper.curveFilters[curvefilterindex];
            Rect frameRect = new Rect(curvefilter.getRect());

            int maxSide = Math.max(curvefilter.getWidth(), curvefilter.getHeight());
            // Scales the frame so its longer side becomes getMaxDimension. A frame whose longer
            // side is 1000 gets a factor of 2, which doubles its opening rectangle.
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
            // Both sides shrink by the same factor so the longer one fits getMaxDimension. For
            // example, 6000x4000 with a limit of 3000 gives a downscale of 2, which makes
            // 3000x2000.
            float downscale = (float) Math.max(outputHeight, sourceSide) / getMaxDimension();
            if (downscale > 1.0F) {
                outputHeight = (int) (outputHeight / downscale);
                sourceSide = (int) (sourceSide / downscale);
            }

            // The region is fitted inside the frame opening's aspect and centred. Example: a
            // 3000x2000 region and an opening of 1.0 give drawWidth 2000 and drawHeight 2000, and
            // left moves by 500.
            float frameAspect = (float) frameRect.width() / frameRect.height();
            if (rotated) frameAspect = 1.0F / frameAspect;
            float regionW = regionWidth;
            float regionH = outputWidth;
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
            // Without a frame, drawing covers the whole region.
            outputHeight = regionWidth;
            drawWidth = outputHeight;
            drawHeight = outputWidth;
        }

        // For an unrotated photo, this swap makes outputWidth the region width and outputHeight
        // its height. A rotated one keeps them the other way round.
        if (!rotated) {
            int swap = outputHeight;
            outputHeight = outputWidth;
            outputWidth = swap;
        }
        String aspectMode = photoedit.getScaleMode();
        int mode = -1;
        // Each case value is the hashCode of the string that case then checks with equals, so a
        // hash collision cannot pick the wrong mode. An unknown or differently cased mode leaves
        // mode at -1 and gets no padding. getScaleMode must not return null here, since hashCode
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

            // Pads to 9:16. Example: 500x1000 is narrower than 562.5, so the width grows to 562
            // with padX 31. 1000x1000 is wider, so the height grows to 1777 with padY 388.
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

            // Widens a picture narrower than 4:5 to 4:5, and heightens one wider than 16:9 to
            // 16:9; anything between is left alone. Example: 700x1000 becomes 800x1000 with padX
            // 50, 3000x1000 becomes 3000x1687 with padY 343, and 1000x1000 is unchanged.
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

            // fit, and any mode that did not match, keep the output size with no padding.
            default:
                paddedWidth = outputWidth;
                paddedHeight = outputHeight;
                padX = 0;
                padY = 0;
                break;
        }

        // The padding offsets place the picture in the middle of the larger framebuffer.
        filterrenderer.createOutputFramebuffer(paddedWidth, paddedHeight, padX, padY);

        float lightLeakIntensity = photoedit.getLightLeakAlphaFraction();
        float styleIntensity = photoedit.getCropRatioFraction();
        float overlapIntensity = photoedit.getOverlayAlphaFraction();
        float overlayAlpha = photoedit.getFilterAlphaFraction();
        List<ColorMatrix> list = photoedit.getColorMatrices();
        String lightFilterName = "";
        // The code of the LUT filter, when one is set.
        if (photoedit.hasFilter()) lightFilterName = photoedit.getFilter().getName();
        boolean hasOverlay;
        boolean hasChroma;
        // hasOverlay is true only for a filter with a drawable; overlayBitmap is decoded from that
        // drawable below.
        if (photoedit.hasFilter() && photoedit.getFilter().getDrawableId() != null) hasOverlay = true;
        else hasOverlay = false;
        // The "BW" filter (Black & White) turns chroma off.
        if (photoedit.hasBlur() && !"BW".equals(lightFilterName)) hasChroma = true;
        else hasChroma = false;

        Bitmap overlayBitmap;
        if (hasOverlay) overlayBitmap = BitmapFactory.decodeResource(context.getResources(), photoedit.getFilter().getDrawableId().intValue());
        else overlayBitmap = null;
        // The draw rectangle's centre as a shift in a range of -1 to 1 across the photo. With
        // width 4000, left 0 and drawWidth 2000 the value is -2000, which becomes -0.5 after
        // dividing by the width. A centred rectangle gives 0.
        int offsetX = left * 2 + drawWidth - width;
        int offsetY = top * 2 + drawHeight - height;
        float widthF = width;
        float heightF = height;
        // The scale is the draw rectangle's share of the photo: 2000 of 4000 gives 0.5.
        matrix.postScale(drawWidth / widthF, drawHeight / heightF);
        matrix.postTranslate(offsetX / widthF, offsetY / heightF);
        Log.d("trans", "Final rotMat = " + matrix.toShortString());
        float[] values = new float[9];
        float[] transposed = new float[9];
        matrix.getValues(values);
        // Transpose the 3x3 matrix
        for (int row = 0; row < 3; row++) for (int col = 0; col < 3; col++) transposed[row * 3 + col] = values[col * 3 + row];

        // After the transpose, the translation sits in the third row instead of the third column.
        matrix.setValues(transposed);

        // Apply rotation.
        if (photoedit.getRotation().intValue() != 0) {
            // postRotate acts after the scale and translation already in the matrix.
            matrix.postRotate(photoedit.getRotation().intValue());
        }
        int extraRotation = photoedit.getAdjust();
        if (extraRotation != 0) {
            filterrenderer.applyAspectRotation(matrix, extraRotation);
        }
        int flipMode = photoedit.getFade();
        if (flipMode == 1) {
            // preScale applies the flip first, before the scale, translation and rotation.
            matrix.preScale(-1F, 1.0F);
        } else if (flipMode == 2) {
            matrix.preScale(1.0F, -1F);
        }

        filterrenderer.setScaleToFit(true);

        // With sharpen, the sharpen pass draws the base image itself. When an overlay or chroma
        // pass follows, it renders into pass framebuffer 2 over white, and that result becomes the
        // source, so the next pass samples the sharpened image.
        if (photoedit.hasSharpen()) {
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

            // Sharpen amount as a fraction: 50 gives 0.5.
            filterrenderer.drawSharpen(photoedit.getSharpen().intValue() / 100F, matrix);

            // Next iteration's transform is identity
            matrix = new Matrix();
            filterrenderer.setScaleToFit(false);

            if (usePass) {
                filterrenderer.bindOutputFramebuffer();
                filterrenderer.swapSourceTexture(2);
            }
        } else if (!photoedit.hasSharpen() && hasChroma) {
            // Chroma without sharpen uses the same pre-pass, drawn plainly with ADD, so the chroma
            // step below reads a transformed copy.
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

        // Zoom from opacity: 100 gives 0, 60 gives 0.2 and 0 gives 0.5.
        float zoom = (float) (100 - photoedit.getOpacity().intValue()) / 200F;
        filterrenderer.setZoom(zoom);
        filterrenderer.setAspectMode(photoedit.getScaleMode());
        applyTintColor(context, filterrenderer, photoedit.getBorderColor());

        // The background is filled whenever the picture may not cover the output: with a frame, a
        // zoom or a padded mode. getScaleMode was already hashed above, so it is not null here.
        if (hascurve || zoom > 0.0F || photoedit.getScaleMode() != null && !photoedit.getScaleMode().equals("fit")) {
            filterrenderer.fillBackground();
            filterrenderer.setViewportZoomed(zoom);
        }

        // Base layer: overlay with chroma, overlay alone, chroma alone, or a plain draw. When
        // sharpen ran and there is neither overlay nor chroma, the sharpen pass was the base layer
        // and nothing more is drawn here.
        if (hasOverlay && hasChroma) {
            float strength = photoedit.getBlur().intValue();
            boolean usechromblur = photoedit.getAuxE().intValue() == 1;
            applyAdjustmentLayer(filterrenderer, overlayBitmap, matrix, hascurve, overlayAlpha, strength, list, usechromblur);
        } else if (hasOverlay) {
            ColorMatrix colormatrix = new ColorMatrix();
            for (Iterator<ColorMatrix> iterator = list.iterator(); iterator.hasNext(); ) {
                ColorMatrix item = iterator.next();
                colormatrix.postConcat(item);
            }
            filterrenderer.setColorMatrix(colormatrix);
            applyOverlay(context, filterrenderer, overlayBitmap, matrix, photoedit.getFilterAlphaFraction());
        } else if (hasChroma) {
            filterrenderer.setTransformMatrix(matrix);
            applyColorMatrices(context, filterrenderer, photoedit.getBlur(), list, photoedit.getAuxE().intValue() == 1);
        } else if (!photoedit.hasSharpen()) {
            ColorMatrix colormatrix = new ColorMatrix();
            for (Iterator<ColorMatrix> iterator = list.iterator(); iterator.hasNext(); ) {
                ColorMatrix item = iterator.next();
                colormatrix.postConcat(item);
            }
            filterrenderer.setColorMatrix(colormatrix);
            filterrenderer.drawLayer(1.0F, matrix, PorterDuff.Mode.ADD);
        }

        // Passes after the base layer use identity transforms without scale-to-fit.
        matrix = new Matrix();
        filterrenderer.setScaleToFit(false);

        // Each later pass draws over the earlier ones, so this order decides which layer ends on
        // top.
        if (photoedit.hasNoise()) {
            Log.i("Adjustment", "Grain " + photoedit.getNoise());
            applyGrainFilterDefault(filterrenderer, photoedit.getNoiseScale(), context);
        }
        if (photoedit.hasVignette()) {
            Log.i("Adjustment", "Vignette " + photoedit.getVignette());
            applyVignetteFilterDefault(filterrenderer, photoedit.getVignetteRatio(), context);
        }

        if (photoedit.hasLightLeak()) {
            // getRotationA and getRotationB give the light leak and the overlay their own
            // rotations, apart from the photo's.
            applyLightFilterAt(filterrenderer, Integer.valueOf(photoedit.getLightLeakIndex()), lightLeakIntensity, context, photoedit.getRotationA().intValue());
        }

        if (photoedit.hasOverlay()) {
            applyColorFilterAt(filterrenderer, photoedit.getOverlayIndex(), overlapIntensity, context, photoedit.getRotationB().intValue());
        }

        // The crop mode holds a colorFilters preset index and the crop ratio its strength, as
        // buildSettings stores them.
        if (photoedit.hasCropMode()) {
            applyPresetAdjustment(filterrenderer, photoedit.getCropMode(), Float.valueOf(styleIntensity), context);
        }

        if (hascurve) {
            // The shadow goes under the frame. The viewport is fitted for the frame and zoomed
            // again afterwards.
            applyFilterPass(filterrenderer, Integer.valueOf(0), 1.0F, context, FilterHelper.shadowOverlays, 0);
            filterrenderer.setViewportFit(zoom);
            applyCurveFilterAt(filterrenderer, Integer.valueOf(indexOfNameInArray(FilterHelper.curveFilters, photoedit.getToneCurve())), context);
            filterrenderer.setViewportZoomed(zoom);
        }

        boolean pro = MainActivity.isPro(context);
        // Non-pro renders get a veil. The matrix zeroes every channel and adds 255 to red, green
        // and blue and 60 to alpha, so each pixel becomes white at about 24% opacity, drawn with
        // SRC_ATOP over the picture.
        if (!pro) {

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
        // From here on the result is a normal bitmap, and the stamp is drawn on it with a Canvas.
        Bitmap result = pixelcapture.captureBitmap();
        Canvas canvas = new Canvas(result);

        // -1, as set by renderPhotoAt, asks for the orientation to be worked out from the size and
        // rotation.
        if (photoedit.getOrientation().intValue() == -1) {
            photoedit.setOrientation(orientationFromSize(Integer.valueOf(width), Integer.valueOf(height), photoedit.getRotation()));
        }

        // The stamp's digit set comes from getStraighten.
        if (photoedit.hasStraighten()) {
            // Add date stamp
            Rect cropRect = filterrenderer.getCropRect();
            float sourceWidth = filterrenderer.getSourceWidth();
            float sourceHeight = filterrenderer.getSourceHeight();
            // The crop rect as fractions of the source size; an empty crop stands for the whole
            // picture.
            RectF rectf = new RectF(cropRect.left / sourceWidth, cropRect.top / sourceHeight, cropRect.right / sourceWidth, cropRect.bottom / sourceHeight);
            if (cropRect.width() == 0 || cropRect.height() == 0) {
                rectf.left = 0.0F;
                rectf.top = 0.0F;
                rectf.right = 1.0F;
                rectf.bottom = 1.0F;
            }

            // The rect is adjusted for the zoom first and for padding second, the same order in
            // which they shrink the drawn picture.
            if (zoom > 0.0F) {
                float rw = rectf.width();
                float rh = rectf.height();
                float rl = rectf.left;
                float rt = rectf.top;
                // Zoom shrinks the stamp area toward the centre: zoom 0.2 gives scale 0.9 and a
                // shift of 0.05, so a full rect becomes 0.05 to 0.95.
                float zoomScale = 1.0f - zoom * 0.5f;
                float zoomTrans = (1.0f - zoomScale) / 2.0f;
                rectf.left = rl * zoomScale + zoomTrans;
                rectf.top = rt * zoomScale + zoomTrans;
                rectf.right = rectf.left + rw * zoomScale;
                rectf.bottom = rectf.top + rh * zoomScale;
            }

            if (padX != 0 || padY != 0) {
                // Maps the rect into the unpadded inner area. A canvas 1000 wide with padX 100
                // gives fx 0.8, so left 0 becomes 0.1 and right 1 becomes 0.9.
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

            // getVignetteScale and getFadeScale carry the stamp's offsets along and across the
            // edge, and getPresetName carries its format name.
            drawDateStamp(
                    context, canvas,
                    Integer.valueOf(canvas.getWidth()), Integer.valueOf(canvas.getHeight()),
                    rectf,
                    photoedit.getStraighten(), photoedit.getOrientation().intValue(),
                    photoedit.getZoomFactor(),
                    photoedit.getPresetName(),
                    photoedit.getEnabled(),
                    photoedit.getDate(),
                    photoedit.getVignetteScale().floatValue(),
                    photoedit.getFadeScale().floatValue()
            );
        }
        // Detaches the canvas so it keeps no reference to the returned bitmap.
        canvas.setBitmap(null);
        return result;
    }

    /**
     * Returns whatever getRect gives for the entry; renderPhoto copies it before scaling it.
     */
    public static Rect getFrameRect(int index) {
        return FilterHelper.curveFilters[index].getRect();
    }

    /**
     * Writes into scale[0] and scale[1] the share of the view's width and height the image fills
     * once fitted, after swapping sides for a quarter turn. Example: a 1000x1000 view and a
     * 4000x3000 image give 1.0 and 0.75. scale needs at least two elements.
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
     * True only for a code found in filters whose isPremium is true; null or unknown codes give
     * false.
     */
    public static boolean isFilterEnabled(String s) {
        if (s == null) return false;
        int index = FilterHelper.indexOfNameInArray(FilterHelper.filters, s);
        if (index == -1) return false;
        else return FilterHelper.filters[index].isPremium();
    }

    /**
     * True only when the app is not fully licensed and isFilterEnabled holds for the code.
     */
    public static boolean isFilterUsable(String s) {
        return !PreferenceStore.isFullyLicensed() && isFilterEnabled(s);
    }

    /**
     * Looks for an exact float match from index 1 on. 3000x4000 gives 0.75 and index 7 (3:4),
     * 1920x1080 matches 16:9 at index 9, and a square matches Square at index 2. Any other ratio
     * gives -1.
     */
    public static int findAspectRatioIndex(int width, int height) {
        float ratio = (float) width / (float) height;
        for (int index = 1; index < FilterHelper.aspectRatios.length; index++) if ((float) FilterHelper.aspectRatios[index].getWidth().intValue() / FilterHelper.aspectRatios[index].getHeight().intValue() == ratio) return index;

        return -1;
    }

    /**
     * The ratio the camera preview is opened with: 4:3, the shape of the whole sensor picture.
     * The other ratios of aspectRatios are cropped from it when the photo is rendered.
     */
    public static com.pelverio.android.cameraview.AspectRatio getDefaultAspectRatio() {
        return com.pelverio.android.cameraview.AspectRatio.of(4, 3);
    }

    /**
     * A fixed 2000. The frame path scales frames to it and shrinks the output so that its longer
     * side fits.
     */
    public static int getMaxDimension() {
        return 2000;
    }
}
