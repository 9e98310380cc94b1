package com.ralrirel.aujicam.main;

import android.graphics.Color;
import android.graphics.PorterDuff;

import com.ralrirel.aujicam.R;
import com.ralrirel.aujicam.model.AdjustType;
import com.ralrirel.aujicam.model.AspectRatio;
import com.ralrirel.aujicam.model.ColorFilterItem;
import com.ralrirel.aujicam.model.CurveFilter;
import com.ralrirel.aujicam.model.FilterItem;
import com.ralrirel.aujicam.model.PhotoEdit;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Static lookup tables for filters, overlays, presets and frames, shared by the whole app. Every
 * table is filled when the class is first loaded. The JVM finishes class initialization before any
 * other thread can see these fields, so reads are consistent as long as nothing writes to them
 * later. The maps and arrays are public and mutable, so a write from anywhere changes them for
 * every reader. The two static blocks run in source order, so codeAliases is filled before
 * filterColors and groupNames.
 */
public class FilterHelper {

    // Hashtable for converting old code
    public static Map<String, String> codeAliases = new HashMap<>();
    static {
        //Kuji
        codeAliases.put("KJ00", "KJ");
        // KJ00 through KJ40 all collapse to the single code KJ. The numeric suffix is lost after
        // conversion and cannot be recovered from the result. Lookups are exact and
        // case-sensitive: "kj01" or "KJ1" has no entry, and HashMap.get returns null for it.
        codeAliases.put("KJ01", "KJ");
        // KJ01 to KJ40 are also the codes of the Kuji entries in lightFilters. The same string
        // therefore means different things depending on which table it is looked up in.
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
        // KJ40 is the last Kuji alias, matching the last Kuji light overlay. A new KJ overlay code
        // added to lightFilters gets no alias unless a line is added here.
        codeAliases.put("KJ40", "KJ");

        //Kudak: oldFilterName -> newFilterName
        codeAliases.put("KD00", "KD");
        // KD01 to KD30 double as the Kudak light overlay codes, just as the KJ codes do. KD00 has
        // an alias but no light overlay entry.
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
        // KD30 is the last Kudak alias and matches the last KD overlay code.
        codeAliases.put("KD30", "KD");

        //Vintage
        codeAliases.put("V01", "V1");
        // Vintage codes mostly drop the leading zero, for example V02 becomes V2. The targets use
        // the V prefix, not the VI prefix used by the Vintage entries in filters.
        codeAliases.put("V02", "V2");
        codeAliases.put("V03", "V3");
        codeAliases.put("V04", "V4");
        codeAliases.put("V05", "V5");
        // V05 and V06 both map to V5, so the numbering shifts from here on. V07 becomes V6, one
        // less than its old number. A converted code cannot tell which of V05 or V06 it came from.
        codeAliases.put("V06", "V5");
        codeAliases.put("V07", "V6");
        // V08 converts to a name rather than to a numbered code.
        codeAliases.put("V08", "Sephia");

        //Black & White
        codeAliases.put("BW1", "BW1");
        // These are identity entries: BW1 to BW3 convert to themselves. They are the same codes as
        // the first three Black & White entries in filters, so converting them is a no-op that
        // still finds a key.
        codeAliases.put("BW2", "BW2");
        codeAliases.put("BW3", "BW3");

        // Polaroid
        codeAliases.put("P01", "PO1");
        // The target uses the letter O, not the digit zero. "P02" becomes "PO2", and the two
        // strings differ only in that character. PO1 and PO2 are the codes of the first two
        // Polaroid entries in filters.
        codeAliases.put("P02", "PO2");

        //Lomo
        codeAliases.put("L00", "KJ");
        // Lomo codes convert into the Kuji code KJ, not into a Lomo-specific code. L00 to L10
        // still exist unchanged as light overlay codes in lightFilters.
        codeAliases.put("L01", "KJ");
        codeAliases.put("L02", "KJ");
        codeAliases.put("L03", "KJ");
        codeAliases.put("L04", "KJ");
        codeAliases.put("L05", "KJ");
        codeAliases.put("L06", "KJ");
        codeAliases.put("L07", "KJ");
        codeAliases.put("L08", "KJ");
        codeAliases.put("L09", "KJ");
        // L10 is the last Lomo alias. Together with L00 this makes eleven Lomo codes, all mapping
        // to KJ.
        codeAliases.put("L10", "KJ");
    }


    // Background colors of filter groups
    public static Map<String, Integer> filterColors = new HashMap<>();
    /**
     * groupNames is keyed by short group codes (KJ, KD, LM). filterColors is keyed by "GinnyPix"
     * and "KD". The two maps share only the key "KD", so a key valid in one may return null from
     * the other.
     */
    public static Map<String, String> groupNames = new HashMap<>();

    static {
        // The values are color resource IDs, not ARGB color ints. They must be resolved through
        // the app's resources before being drawn. Passing them straight to a paint or view as a
        // color would give a meaningless color.
        filterColors.put("GinnyPix", R.color.kuji_filter_bg);
        // "KD" is both a filterColors key and a groupNames key. Renaming it has to be done in both
        // maps and in the KD entries of effectPresets and filters.
        filterColors.put("KD", R.color.kudak_filter_bg);

        // Display labels for group codes. The filters table labels the same KD code "KD Pro",
        // while this map says "Kudak", so the label depends on which table is read.
        groupNames.put("KJ", "Kuji");
        groupNames.put("KD", "Kudak");
        groupNames.put("LM", "Lomo");
    }


    /**
     * Boxed Integer constants. Java caches Integer values from -128 to 127, so == happens to work
     * between these, but equals is the comparison that holds for any Integer value.
     */
    public static final Integer ZERO = 0;
    public static final Integer ONE = 1;
    public static final Integer TWO = 2;
    public static final Integer THREE = 3;

    private static Random random = new Random();

    /**
     * One entry per adjustment type, built with the ColorFilterItem constructor that takes only an
     * AdjustType. Position in the array is the only ordering the table carries.
     */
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

    /**
     * Index 0 is the "-" entry: it passes a color resource (white) where the other entries pass a
     * drawable, and pairs it with no_color_filter. It mirrors index 0 of colorFilters. The
     * remaining entries reuse colorFilters resources but in a different order, so indexes do not
     * line up. Orange is index 4 in colorFilters but index 2 here; Yellow is index 6 there and 1
     * here.
     */
    public static ColorFilterItem[] borderPresets = {
            new ColorFilterItem(R.color.white, R.color.no_color_filter, "-"),
            new ColorFilterItem(R.drawable.yellow_filter, R.color.theme_color_yellow, "Yellow"),
            new ColorFilterItem(R.drawable.orange_filter, R.color.theme_color_orange, "Orange")
    };

    /**
     * Each entry is width then height, as the labels show: story is 9, 16 and the 16_9 entry is
     * 16, 9. Original at index 0 carries 1, 1, exactly like Square at index 2. Code that must tell
     * Original from Square has to use the index or the string resource, not the numbers.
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
     * Preset IDs are negative and distinct, from -1 to -4. The fourth argument (KJ, KD, VI, BW)
     * matches the codes of the first four entries in filters. Only KJ and KD carry "RANDOM"; VI
     * and BW pass an empty string there. The last argument uses the boxed constants above: TWO,
     * ONE, TWO and ZERO.
     */
    public static PhotoEdit[] effectPresets = {
            new PhotoEdit("GinnyPix", (long) -1, "Kuji", "KJ", "RANDOM", "01", false, TWO),
            new PhotoEdit("GinnyPix", (long) -2, "KD", "KD", "RANDOM", "01", false, ONE),
            new PhotoEdit("GinnyPix", (long) -3, "Vintage", "VI", "", "01", false, TWO),
            new PhotoEdit("GinnyPix", (long) -4, "B&W", "BW", "", "01", false, ZERO)
    };

    /**
     * Filter codes are unique within this array. The alias targets KJ, KD, BW1 to BW3, PO1 and PO2
     * are all present. The fifth argument is null in every entry. Only the first four entries (KJ,
     * KD, VI, BW, the ones referenced by effectPresets) pass false as the last argument; the rest
     * pass true. The Urban, Pastel, Summer Vacay, Sunset and Winter groups call the shorter
     * constructor without that flag.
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
    public static FilterItem[] grainFilters = {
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
    public static FilterItem[] fallbackFilters = {
            new FilterItem("0", "0", "shadow", R.drawable.photo_shadows_3_4_medium, R.drawable.photo_shadows_3_4_small, Color.BLACK, 1, PorterDuff.Mode.SRC_ATOP),
    };


    /**
     * Glyph table with 12 entries. Indexes 0 to 9 hold the glyph for that digit, 10 holds the
     * apostrophe and 11 the space. For example, the text "'24" maps to indexes 10, 2, 4. Any index
     * outside 0 to 11 throws ArrayIndexOutOfBoundsException.
     */
    static Integer[] kudakDigits = {R.drawable.kudak_digit_0, R.drawable.kudak_digit_1, R.drawable.kudak_digit_2, R.drawable.kudak_digit_3, R.drawable.kudak_digit_4, R.drawable.kudak_digit_5, R.drawable.kudak_digit_6, R.drawable.kudak_digit_7, R.drawable.kudak_digit_8, R.drawable.kudak_digit_9, R.drawable.kudak_digit_apostrof, R.drawable.kudak_digit_space};
    /**
     * Same 12-entry layout as kudakDigits. All four digit tables keep the same order, so one index
     * picks the same character in every style.
     */
    static Integer[] kujiDigits = {R.drawable.kuji_digit_0, R.drawable.kuji_digit_1, R.drawable.kuji_digit_2, R.drawable.kuji_digit_3, R.drawable.kuji_digit_4, R.drawable.kuji_digit_5, R.drawable.kuji_digit_6, R.drawable.kuji_digit_7, R.drawable.kuji_digit_8, R.drawable.kuji_digit_9, R.drawable.kuji_digit_apostrof, R.drawable.kuji_digit_space};
    /**
     * Same layout: digits 0 to 9, then apostrophe at 10 and space at 11.
     */
    static Integer[] bwDigits = {R.drawable.bw_digit_0, R.drawable.bw_digit_1, R.drawable.bw_digit_2, R.drawable.bw_digit_3, R.drawable.bw_digit_4, R.drawable.bw_digit_5, R.drawable.bw_digit_6, R.drawable.bw_digit_7, R.drawable.bw_digit_8, R.drawable.bw_digit_9, R.drawable.bw_digit_apostrof, R.drawable.bw_digit_space};
    /**
     * Same layout: digits 0 to 9, then apostrophe at 10 and space at 11. Adding a character to one
     * table means adding it at the same index in all four.
     */
    static Integer[] dotDigits = {R.drawable.dot_digit_0, R.drawable.dot_digit_1, R.drawable.dot_digit_2, R.drawable.dot_digit_3, R.drawable.dot_digit_4, R.drawable.dot_digit_5, R.drawable.dot_digit_6, R.drawable.dot_digit_7, R.drawable.dot_digit_8, R.drawable.dot_digit_9, R.drawable.dot_digit_apostrof, R.drawable.dot_digit_space};


    // 4x5 color matrices keeping a single color channel and alpha
    public static final float[] curveSamples = {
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
     * matrix for every user. The red counterpart is curveSamples.
     */
    public static final float greenMatrix[] = {
            0.0f, 0.0f, 0.0f, 0.0f, 0.0f, // R
            0.0f, 1.0f, 0.0f, 0.0f, 0.0f, // G
            0.0f, 0.0f, 0.0f, 0.0f, 0.0f, // B
            0.0f, 0.0f, 0.0f, 1.0f, 0.0f  // A
    };

    /**
     * Only B and A pass through: (R 200, G 120, B 40, A 255) becomes (0, 0, 40, 255). All offsets
     * are 0, so no channel is lifted above what the input provides.
     */
    public static final float blueMatrix[] = {
            0.0f, 0.0f, 0.0f, 0.0f, 0.0f, // R
            0.0f, 0.0f, 0.0f, 0.0f, 0.0f, // G
            0.0f, 0.0f, 1.0f, 0.0f, 0.0f, // B
            0.0f, 0.0f, 0.0f, 1.0f, 0.0f  // A
    };

}
