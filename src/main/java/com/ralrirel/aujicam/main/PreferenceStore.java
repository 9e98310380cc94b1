/*
 * Every setting is a static accessor over one SharedPreferences file, read when asked for, so
 * values are never cached in this class. Writes go through apply, so the new value is visible to
 * the next read at once while the disk write happens in the background. Licence flags drive the ad
 * checks: isPromoAllowed, areRewardsAvailable and isSplashAdDue all start from isFullyLicensed.
 * Lists are kept as one string joined by a separator, and each getter splits what its setter
 * joined.
 */
package com.ralrirel.aujicam.main;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's settings and flags, kept in SharedPreferences. KujiApplication calls init before any
 * activity reads them. A few settings are read under two names (the date margins, the selected
 * recipe, the aspect ratio, the consent flag); each pair shares one key.
 */
public class PreferenceStore {

    /**
     * Date stamp formats, in the order of the yy_mm_dd, mm_dd_yy and dd_mm_yy names.
     */
    public static final String[] dateFormats = {"yy MM dd", "MM dd yy", "dd MM yy"};

    /**
     * Countdown seconds of the self-timer, by timer index.
     */
    public static final Integer[] timerSeconds = {0, 3, 10};

    /**
     * A reward lets the user save without another ad for this long.
     */
    private static final long REWARD_DURATION = 30 * 60 * 1000L;

    /**
     * After this many saves without an ad to show, saving asks for the purchase.
     */
    private static final int MAX_AD_FAILURES = 3;

    /**
     * Null until init; any accessor called before init throws NullPointerException.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        // MODE_PRIVATE keeps the file readable by this app alone.
        preferences = context.getSharedPreferences("kujicam_preferences", Context.MODE_PRIVATE);
    }

    private static void putBoolean(String key, boolean value) {
        // apply updates the in-memory copy at once and writes to disk later, so a read straight
        // after sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    private static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    // Licence

    /**
     * True once either product has been bought; only a purchase sets the two flags.
     */
    public static boolean isFullyLicensed() {
        // Either flag alone is enough; both false, or never written, means unbought.
        return preferences.getBoolean("ExpressLicense", false) || preferences.getBoolean("CampaignLicense", false);
    }

    public static void setHasExpressLicense(boolean value) {
        // Writing false clears this product's licence; checkPurchases2 writes both flags on every
        // successful query.
        putBoolean("ExpressLicense", value);
    }

    public static void saveCampaignLicense(boolean value) {
        putBoolean("CampaignLicense", value);
    }

    /**
     * The localised price of each product, or null while the store has not told it.
     */
    public static String getPremiumPrice() {
        // Returns null while the key has never been written.
        return preferences.getString("PremiumPrice", null);
    }

    public static String getPremiumCampaignPrice() {
        return preferences.getString("PremiumCampaignPrice", null);
    }

    /**
     * Billing events, each with its time, which the feedback mail attaches.
     */
    public static void appendLicenseLog(String line) {
        // The whole log is one string under one key, read and rewritten in full for each new line.
        String log = preferences.getString("LicenseLog", "");
        // The time is formatted in the device's default locale and time zone.
        String entry = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + line;
        // A newline goes only between entries: "" plus a gives "a", then adding b gives "a\nb",
        // which getLicenseLog splits back into two lines. A line that itself holds a newline is
        // read back as two entries.
        preferences.edit().putString("LicenseLog", log.isEmpty() ? entry : log + "\n" + entry).apply();
    }

    public static List<String> getLicenseLog() {
        String log = preferences.getString("LicenseLog", "");
        // "".split would give one empty entry, so an empty log returns an empty list instead.
        // Arrays.asList is fixed-size: callers can read it but cannot add or remove.
        return log.isEmpty() ? new ArrayList<String>() : Arrays.asList(log.split("\n"));
    }

    // Ads

    /**
     * Banners are shown to users who have not bought the app.
     */
    public static boolean isPromoAllowed() {
        // Same value as areRewardsAvailable; both are just the negation of the licence.
        return !isFullyLicensed();
    }

    /**
     * When set, ads are requested as test ads.
     */
    public static boolean isTestAdsEnabled() {
        return preferences.getBoolean("TestAds", false);
    }

    /**
     * Users who have not bought the app watch a rewarded ad before they save.
     */
    public static boolean areRewardsAvailable() {
        return !isFullyLicensed();
    }

    public static void markRewardTime() {
        // The failure count is reset in the same write, so a watched reward also clears earlier ad
        // failures.
        preferences.edit().putLong("RewardTime", System.currentTimeMillis()).putInt("AdFailures", 0).apply();
    }

    public static boolean isRewardActive() {
        // Reward at time t: at t plus 29 minutes the difference is below 1,800,000 ms and the
        // reward holds; at t plus 30 minutes it has lapsed. Never rewarded reads as 0, far in the
        // past, so inactive.
        return System.currentTimeMillis() - preferences.getLong("RewardTime", 0) < REWARD_DURATION;
    }

    public static void recordAdLoadFailure() {
        // Each failure adds one to the stored count; only markRewardTime sets it back to 0.
        putInt("AdFailures", preferences.getInt("AdFailures", 0) + 1);
    }

    public static boolean hasTooManyAdFailures() {
        // Strictly greater: with MAX_AD_FAILURES 3, counts 1 to 3 return false and the fourth
        // failure returns true.
        return preferences.getInt("AdFailures", 0) > MAX_AD_FAILURES;
    }

    /**
     * Until the consent form has been closed once.
     */
    public static boolean isGdprConsentRequired() {
        // Defaults to true, so a fresh install asks.
        return preferences.getBoolean("AskAdConsent", true);
    }

    public static void setNeedToAskAdmobConsent(boolean value) {
        putBoolean("AskAdConsent", value);
    }

    /**
     * The splash ad is shown from the second launch on, to users who have not bought the app.
     */
    public static boolean isSplashAdDue() {
        // The first launch has count 1 and shows no splash ad; the second has count 2 and shows
        // it.
        return !isFullyLicensed() && getLaunchCount() >= 2;
    }

    // Launches, prompts and messages

    public static int getLaunchCount() {
        return preferences.getInt("LaunchCount", 0);
    }

    public static void countLaunch() {
        // Read then write; each process start adds exactly one, however many activities open.
        putInt("LaunchCount", getLaunchCount() + 1);
    }

    public static boolean isRemoveWarningShown() {
        return preferences.getBoolean("RemoveWarningShown", false);
    }

    public static void setRemoveWarningShown(boolean value) {
        putBoolean("RemoveWarningShown", value);
    }

    public static boolean isFeedbackShown() {
        return preferences.getBoolean("FeedbackShown", false);
    }

    public static void setFeedbackShown(boolean value) {
        putBoolean("FeedbackShown", value);
    }

    public static boolean isInstagramInviteShown() {
        return preferences.getBoolean("InstagramInviteShown", false);
    }

    public static void setInstagramInviteShown(boolean value) {
        putBoolean("InstagramInviteShown", value);
    }

    public static boolean isInviteDialogShown() {
        // Stored under the LocationSettingsChangeDenied key, which no other accessor here reads or
        // writes.
        return preferences.getBoolean("LocationSettingsChangeDenied", false);
    }

    public static void setInviteDialogShown(boolean value) {
        putBoolean("LocationSettingsChangeDenied", value);
    }

    public static boolean isMultiplePhotoHelperShown() {
        return preferences.getBoolean("MultiplePhotoHelperShown", false);
    }

    public static void setMultiplePhotoHelperShown(boolean value) {
        putBoolean("MultiplePhotoHelperShown", value);
    }

    /**
     * Keeps a pushed message until it is shown; a newer message replaces it.
     */
    public static void saveMessage(String url, String text, String title, Integer version, String purchase) {
        // All fields go in one apply, so they change together; MessageShown is set back to false
        // so the newer message shows even if the last one was seen. version is unboxed, so a null
        // version throws before anything is written.
        preferences.edit()
                .putInt("MessageVersion", version)
                .putString("MessageUrl", url)
                .putString("MessageText", text)
                .putString("MessageTitle", title)
                .putString("MessagePurchase", purchase)
                .putBoolean("MessageShown", false)
                .apply();
    }

    public static boolean hasNewMessage() {
        // Before any message has been saved the version key is absent, so this is false.
        return preferences.contains("MessageVersion") && !preferences.getBoolean("MessageShown", false);
    }

    public static void markMessageShown() {
        putBoolean("MessageShown", true);
    }

    /**
     * Title, text, link and "true" when the message offers the purchase, as showAlertDialog takes
     * them.
     */
    public static String[] getMessage() {
        // Each missing field reads as "", so the array always has four non-null entries.
        return new String[]{preferences.getString("MessageTitle", ""), preferences.getString("MessageText", ""),
                preferences.getString("MessageUrl", ""), preferences.getString("MessagePurchase", "")};
    }

    // Camera

    public static boolean isFlashOn() {
        return preferences.getBoolean("FlashOn", false);
    }

    public static void toggleFlash() {
        // Reads the current value and stores its negation; unset reads as off, so the first toggle
        // turns flash on.
        putBoolean("FlashOn", !isFlashOn());
    }

    public static boolean isTorchFlash() {
        return preferences.getBoolean("TorchFlash", false);
    }

    public static void setTorchFlash(boolean value) {
        putBoolean("TorchFlash", value);
    }

    /**
     * The self-timer index, 0 to 2.
     */
    public static Integer getTimerIndex() {
        // Indexes timerSeconds: 0 gives no countdown, 1 gives 3 s, 2 gives 10 s.
        return preferences.getInt("TimerIndex", 0);
    }

    public static void setTimerIndex(int value) {
        putInt("TimerIndex", value);
    }

    /**
     * -1 hides the camera grid, 0 shows it.
     */
    public static int getCameraGrid() {
        return preferences.getInt("CameraGrid", -1);
    }

    public static Integer toggleCameraGrid() {
        // -1 becomes 0 and 0 becomes -1; any other stored value maps to 0 if negative and -1
        // otherwise.
        int grid = getCameraGrid() < 0 ? 0 : -1;
        putInt("CameraGrid", grid);
        return grid;
    }

    /**
     * An index into FilterHelper.aspectRatios; 0 or less keeps the camera's own.
     */
    public static int getCameraAspect() {
        return preferences.getInt("CameraAspect", 0);
    }

    public static void setCameraAspect(int value) {
        putInt("CameraAspect", value);
    }

    /**
     * Reads the same key as getCameraAspect.
     */
    public static int getAspectIndex() {
        return getCameraAspect();
    }

    public static boolean isFrontCameraOpened() {
        return preferences.getBoolean("FrontCameraOpened", false);
    }

    public static void setFrontCameraOpened(boolean value) {
        putBoolean("FrontCameraOpened", value);
    }

    public static boolean isMirrorFeatureEnabled() {
        return preferences.getBoolean("MirrorFeature", false);
    }

    public static void setMirrorFeatureEnabled(boolean value) {
        putBoolean("MirrorFeature", value);
    }

    public static boolean isUseHighResolution() {
        return preferences.getBoolean("HighResolution", false);
    }

    public static void setUseHighResolution(boolean value) {
        putBoolean("HighResolution", value);
    }

    /**
     * The last orientations detected for a camera ("_BACK", "_FRONT" or "_UNKNOWN"), oldest first.
     */
    public static int[] getCameraOrientationHistory(String cameraKey) {
        // The key is the prefix plus cameraKey, so "_FRONT" reads OrientationHistory_FRONT; each
        // camera keeps its own list.
        String history = preferences.getString("OrientationHistory" + cameraKey, "");
        if (history.isEmpty()) {
            return new int[0];
        }
        String[] parts = history.split(",");
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // A stored entry that is not an integer throws NumberFormatException here.
            values[i] = Integer.parseInt(parts[i]);
        }
        return values;
    }

    public static void setCameraOrientationHistory(String cameraKey, int[] history) {
        StringBuilder text = new StringBuilder();
        for (int value : history) {
            // Joined by commas with none before the first value: {90, 0, 270} becomes "90,0,270";
            // an empty array is stored as "" and reads back as an empty array.
            text.append(text.length() == 0 ? "" : ",").append(value);
        }
        preferences.edit().putString("OrientationHistory" + cameraKey, text.toString()).apply();
    }

    public static boolean isAutoSavePhotos() {
        return preferences.getBoolean("AutoSavePhotos", false);
    }

    public static void setAutoSavePhotos(boolean value) {
        putBoolean("AutoSavePhotos", value);
    }

    // Filters and effects

    /**
     * The camera's filter by name; "" or null when none is chosen.
     */
    public static String getDefaultFilterId() {
        // "" when the key was never written.
        return preferences.getString("DefaultFilterId", "");
    }

    public static void setDefaultFilterId(String id) {
        preferences.edit().putString("DefaultFilterId", id).apply();
    }

    /**
     * The camera's filter as a position in FilterHelper.filters counted from 1; 0 when none is
     * chosen.
     */
    public static int getDefaultFilterIndex() {
        String id = getDefaultFilterId();
        if (id == null || id.equals("")) {
            return 0;
        }
        // The array index plus one, so the first filter gives 1 and 0 stays free for no filter.
        return FilterHelper.indexOfNameInArray(FilterHelper.filters, id) + 1;
    }

    /**
     * The recipe the camera applies, by its id; 0 when none is chosen.
     */
    public static Long getCameraMacros() {
        // 0 when the key was never written.
        return preferences.getLong("CameraMacros", 0);
    }

    public static void setCameraMacros(long id) {
        preferences.edit().putLong("CameraMacros", id).apply();
    }

    /**
     * Reads the same key as getCameraMacros.
     */
    public static Long getSelectedMacrosId() {
        return getCameraMacros();
    }

    public static Boolean isDustEffectEnabled() {
        // Dust and light leak default to on; the 3D effect defaults to off.
        return preferences.getBoolean("DustEffect", true);
    }

    public static void setDustEffectEnabled(boolean value) {
        putBoolean("DustEffect", value);
    }

    public static boolean isLightLeakEnabled() {
        return preferences.getBoolean("LightLeak", true);
    }

    public static void setLightLeakEnabled(boolean value) {
        putBoolean("LightLeak", value);
    }

    public static boolean is3dEffectEnabled() {
        return preferences.getBoolean("Effect3d", false);
    }

    public static void set3dEffectEnabled(boolean value) {
        putBoolean("Effect3d", value);
    }

    public static List<String> getFavorites() {
        String favorites = preferences.getString("Favorites", "");
        // Wrapped in a new ArrayList so callers may change the list, unlike getLicenseLog; a
        // favourite holding a newline reads back as two.
        return favorites.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(favorites.split("\n")));
    }

    public static void setFavorites(List<String> favorites) {
        StringBuilder text = new StringBuilder();
        for (String favorite : favorites) {
            // Newline-joined with none before the first entry, matching the split in getFavorites.
            text.append(text.length() == 0 ? "" : "\n").append(favorite);
        }
        preferences.edit().putString("Favorites", text.toString()).apply();
    }

    public static Set<String> getHiddenCategories() {
        // A copy is returned because the set SharedPreferences hands out must not be changed by
        // callers.
        return new HashSet<>(preferences.getStringSet("HiddenCategories", new HashSet<String>()));
    }

    public static void setHiddenCategories(Set<String> categories) {
        // A copy is stored so later changes to the caller's set do not reach the stored one.
        preferences.edit().putStringSet("HiddenCategories", new HashSet<>(categories)).apply();
    }

    // Date stamp

    public static boolean isTimeStampActive() {
        return preferences.getBoolean("TimeStampActive", false);
    }

    public static void setTimeStampActive(boolean value) {
        putBoolean("TimeStampActive", value);
    }

    public static Boolean isDateStampAtBottom() {
        return preferences.getBoolean("DateStampAtBottom", false);
    }

    public static void setDateStampAtBottom(boolean value) {
        putBoolean("DateStampAtBottom", value);
    }

    /**
     * One of dateFormats.
     */
    public static String getDateStampFormat() {
        // Defaults to the first format, "yy MM dd".
        return preferences.getString("DateStampFormat", dateFormats[0]);
    }

    public static void setDateStampFormat(String format) {
        preferences.edit().putString("DateStampFormat", format).apply();
    }

    public static Boolean isDateShowLeadingZero() {
        return preferences.getBoolean("DateShowLeadingZero", true);
    }

    public static void setDateShowLeadingZero(Boolean value) {
        putBoolean("DateShowLeadingZero", value);
    }

    /**
     * The year the stamp prints; 0 for the current year.
     */
    public static Integer getDateStampYear() {
        // 0 when never set, which the stamp treats as the current year.
        return preferences.getInt("DateStampYear", 0);
    }

    public static void setDateStampYear(int year) {
        putInt("DateStampYear", year);
    }

    /**
     * The date stamp's distance from the side and from the bottom, as fractions of the photo.
     */
    public static Float getDatestampSideMargin() {
        // Defaults to 0.13 of the photo from the side and 0.07 from the bottom; on a 1000 px wide
        // photo the side margin is 130 px.
        return preferences.getFloat("DateSideMargin", 0.13F);
    }

    public static Float getDatestampBottomMargin() {
        return preferences.getFloat("DateBottomMargin", 0.07F);
    }

    public static void setDateMarginX(float margin) {
        // X is the side margin and Y the bottom margin, stored under the keys the two getters
        // read.
        preferences.edit().putFloat("DateSideMargin", margin).apply();
    }

    public static void setDateMarginY(float margin) {
        preferences.edit().putFloat("DateBottomMargin", margin).apply();
    }
}
