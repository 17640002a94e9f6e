/*
 * Keeps the current property's skin in static maps and applies it to views. The static block fills
 * default colours and sizes before any caller can read them, and initialize first resets to those
 * defaults and then lays whatever stored JSON it can parse over them, so nothing from a previously
 * loaded property is left after a switch. getFont, getFontSize and getColor read the maps, and the
 * set* helpers put the result on TextViews, Views, ImageViews and Drawables. fontHeader1 and
 * iris_icons_font copy two getFont results and are refreshed each time the maps are reset or
 * reloaded.
 */
package com.ixdarex.android.apps.nativemobilevalet.Skin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.nativemobilevalet.utils.Prefs;

import java.io.File;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the skin of the selected property: one colour per SkinColorType and one font (typeface and
 * size in sp) per text style ("Header1", "Body2", ..., "Icons"). Until initialize finds stored skin
 * data, readable default colours and the system fonts are used.
 */
public class SkinUtils {

    /**
     * The full class name, not the simple one, is the log tag.
     */
    private final static String TAG = SkinUtils.class.getName();

    /**
     * These copy getFont("Header1") and getFont("Icons") and are set again at the end of
     * setDefaults and initialize. They are never null, because getFont falls back to a system
     * typeface.
     */
    public static Typeface fontHeader1 = null;
    public static Typeface iris_icons_font = null;

    /**
     * setDefaults puts all 23 SkinColorType constants, so after the static block a lookup by a
     * non-null type always finds an entry.
     */
    private static final Map<SkinColorType, Integer> mColors = new EnumMap<>(SkinColorType.class);
    /**
     * Typefaces by text style name. The map is empty after setDefaults, so a style without a
     * loaded font gets getFont's fallback.
     */
    private static final Map<String, Typeface> mFonts = new HashMap<>();
    /**
     * Sizes in sp by style name. A style absent here gets 0 from getFontSize.
     */
    private static final Map<String, Float> mFontSizes = new HashMap<>();

    static {
        // Runs once when the class loads, with phone sizes, so views styled before initialize
        // still get readable colours and sizes.
        setDefaults(false);
    }

    /**
     * Loads the skin stored for the property: the colours from Prefs "BRAND_SKIN_COLORS_DATA_<code>",
     * the fonts from Prefs "BRAND_SKIN_FONTS_DATA_<code>" with their font files taken from the
     * files folder, where the property's fonts zip was extracted. Whatever is not stored keeps its
     * default.
     */
    public static void initialize(Context context, String propertyCode, boolean isTablet) {
        // The reset comes first so that a style or colour missing from the stored JSON falls back
        // to the default, not to the previous property's value. The tablet flag scales only these
        // defaults; stored sizes replace them unscaled.
        setDefaults(isTablet);

        // The expected shape is {"colors":{...}}. A missing key, unparsable text or a non-object
        // "colors" gives null, and every default colour stays.
        JsonObject colors = readObject("BRAND_SKIN_COLORS_DATA_" + propertyCode, "colors");
        if (colors != null) {
            // Only the names of SkinColorType are looked up, so extra keys in the JSON are
            // ignored.
            for (SkinColorType type : SkinColorType.values()) {
                JsonElement value = colors.get(type.name());
                // Objects and arrays are skipped. A JSON null is a JsonNull, not a primitive, so
                // it is skipped too.
                if (value == null || !value.isJsonPrimitive()) continue;
                try {
                    // The value is trimmed before parsing, so " #112233 " works. A malformed hex
                    // or an unknown colour name throws IllegalArgumentException, and that type
                    // keeps its default.
                    mColors.put(type, Color.parseColor(value.getAsString().trim()));
                } catch (IllegalArgumentException e) {
                    DebugLog.e(TAG, "initialize: bad colour " + type.name() + " " + value);
                }
            }
        }

        // Each member of "fonts" maps a style name to an object with an optional numeric "size"
        // and an optional "file", a path relative to the files folder.
        JsonObject fonts = readObject("BRAND_SKIN_FONTS_DATA_" + propertyCode, "fonts");
        if (fonts != null) {
            // Lets several styles that name the same file share one Typeface instead of loading
            // the file again. The cache lives only for this call.
            Map<String, Typeface> typefacesByFile = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : fonts.entrySet()) {
                if (!entry.getValue().isJsonObject()) continue;
                JsonObject font = entry.getValue().getAsJsonObject();
                try {
                    // The size is stored before the file is handled, so a style whose file is
                    // missing or broken still gets its stored size.
                    if (font.has("size")) {
                        mFontSizes.put(entry.getKey(), font.get("size").getAsFloat());
                    }
                    if (font.has("file")) {
                        File file = new File(context.getFilesDir(), font.get("file").getAsString());
                        // isFile is false for a missing path or a directory, and the style then
                        // keeps getFont's fallback.
                        if (file.isFile()) {
                            Typeface typeface = typefacesByFile.get(file.getPath());
                            if (typeface == null) {
                                typeface = Typeface.createFromFile(file);
                                typefacesByFile.put(file.getPath(), typeface);
                            }
                            mFonts.put(entry.getKey(), typeface);
                        } else {
                            DebugLog.d(TAG, "initialize: font file missing " + file.getName());
                        }
                    }
                } catch (RuntimeException e) {
                    // Reached when the size is not a number (getAsFloat throws) or the typeface
                    // cannot be created from the file. Only this style is skipped, and the loop
                    // goes on.
                    DebugLog.e(TAG, "initialize: bad font " + entry.getKey() + " " + e.getMessage());
                }
            }
        }

        // Read again after loading, so the public copies show the new fonts.
        fontHeader1 = getFont("Header1");
        iris_icons_font = getFont("Icons");
    }

    /**
     * Returns the object under member in the JSON stored at prefsKey, or null when the value is
     * absent or empty, is not valid JSON, is not an object, or has no object under member.
     */
    private static JsonObject readObject(String prefsKey, String member) {
        String data = Prefs.getString(prefsKey, "");
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            // JsonParser throws JsonSyntaxException, a RuntimeException, for malformed text. It is
            // logged and treated as if nothing were stored.
            JsonElement root = JsonParser.parseString(data);
            if (root.isJsonObject() && root.getAsJsonObject().has(member)
                    && root.getAsJsonObject().get(member).isJsonObject()) {
                return root.getAsJsonObject().getAsJsonObject(member);
            }
        } catch (RuntimeException e) {
            DebugLog.e(TAG, "readObject: " + prefsKey + " " + e.getMessage());
        }
        return null;
    }

    /**
     * Restores the built-in skin. isTablet scales every default size by 1.25.
     */
    private static void setDefaults(boolean isTablet) {
        mColors.clear();
        mColors.put(SkinColorType.Primary, Color.parseColor("#1E3A5F"));
        mColors.put(SkinColorType.PrimaryVariant1, Color.parseColor("#16304F"));
        mColors.put(SkinColorType.PrimaryVariant2, Color.parseColor("#2B5080"));
        mColors.put(SkinColorType.PrimaryVariant3, Color.parseColor("#3B6AA0"));
        mColors.put(SkinColorType.Secondary, Color.parseColor("#B5520F"));
        mColors.put(SkinColorType.SecondaryVariant1, Color.parseColor("#D9731F"));
        mColors.put(SkinColorType.SecondaryVariant2, Color.parseColor("#8A3F0B"));
        mColors.put(SkinColorType.SecondaryVariant3, Color.parseColor("#C98A5A"));
        mColors.put(SkinColorType.SecondaryVariant4, Color.parseColor("#BDA48F"));
        mColors.put(SkinColorType.Tertiary1, Color.parseColor("#212121"));
        mColors.put(SkinColorType.Tertiary2, Color.parseColor("#424242"));
        mColors.put(SkinColorType.Tertiary3, Color.parseColor("#616161"));
        mColors.put(SkinColorType.Tertiary4, Color.parseColor("#9E9E9E"));
        mColors.put(SkinColorType.Tertiary5, Color.parseColor("#BDBDBD"));
        mColors.put(SkinColorType.Tertiary6, Color.parseColor("#EEEEEE"));
        mColors.put(SkinColorType.Tertiary7, Color.parseColor("#F5F5F5"));
        mColors.put(SkinColorType.Tertiary8, Color.parseColor("#FAFAFA"));
        mColors.put(SkinColorType.Tertiary9, Color.parseColor("#FDFDFD"));
        mColors.put(SkinColorType.Tertiary10, Color.parseColor("#FFFFFF"));
        mColors.put(SkinColorType.StatusPositive, Color.parseColor("#2E7D32"));
        mColors.put(SkinColorType.StatusAlert, Color.parseColor("#F9A825"));
        mColors.put(SkinColorType.StatusNegative, Color.parseColor("#C62828"));
        mColors.put(SkinColorType.Transparent, Color.TRANSPARENT);

        // For example, Header2 is 22 sp on a phone and 22 × 1.25 = 27.5 sp on a tablet.
        float scale = isTablet ? 1.25f : 1f;
        mFontSizes.clear();
        mFontSizes.put("Header1", 16 * scale);
        mFontSizes.put("Header2", 22 * scale);
        mFontSizes.put("Header3", 20 * scale);
        mFontSizes.put("Header4", 16 * scale);
        mFontSizes.put("Header6", 18 * scale);
        mFontSizes.put("Header8", 16 * scale);
        mFontSizes.put("Header10", 18 * scale);
        mFontSizes.put("Header13", 28 * scale);
        mFontSizes.put("Body1", 16 * scale);
        mFontSizes.put("Body2", 14 * scale);
        mFontSizes.put("BaselineBody2", 14 * scale);
        mFontSizes.put("Body3", 14 * scale);
        mFontSizes.put("Body5", 12 * scale);
        mFontSizes.put("SmallBody1", 11 * scale);
        mFontSizes.put("Icons", 20 * scale);

        // Loaded fonts are dropped as well, so fontHeader1 becomes DEFAULT_BOLD and
        // iris_icons_font becomes DEFAULT until initialize loads files.
        mFonts.clear();
        fontHeader1 = getFont("Header1");
        iris_icons_font = getFont("Icons");
    }

    /**
     * The typeface of a text style: the loaded skin font, else bold for headers and the default
     * typeface for the others.
     */
    public static Typeface getFont(String style) {
        Typeface typeface = mFonts.get(style);
        if (typeface != null) {
            return typeface;
        }
        // The fallback goes by name prefix: "Header13" gets DEFAULT_BOLD, while "Body2" and
        // "Icons" get DEFAULT. A null style also gets DEFAULT.
        return style != null && style.startsWith("Header") ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
    }

    /**
     * The text size in sp of a text style, 0 when the style is unknown.
     */
    public static float getFontSize(String style) {
        Float size = mFontSizes.get(style);
        return size == null ? 0 : size;
    }

    /**
     * Applies a text style's font and size.
     */
    public static void setTextStyle(TextView textView, String style) {
        textView.setTypeface(getFont(style));
        float size = getFontSize(style);
        // A size of 0, from an unknown style, leaves the view's own text size unchanged.
        if (size > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * The result is black only for a null type, because every constant has a default.
     */
    public static int getColor(SkinColorType colorType) {
        Integer color = mColors.get(colorType);
        return color == null ? Color.BLACK : color;
    }

    public static void setTextColor(TextView textView, SkinColorType colorType) {
        textView.setTextColor(getColor(colorType));
    }

    public static void setHintTextColor(TextView textView, SkinColorType colorType) {
        textView.setHintTextColor(getColor(colorType));
    }

    public static void setBackgroundColor(View view, SkinColorType colorType) {
        view.setBackgroundColor(getColor(colorType));
    }

    public static void setColorFilter(ImageView imageView, SkinColorType colorType) {
        // SRC_ATOP paints the colour over the image's opaque pixels and leaves the transparent
        // ones, so an icon keeps its shape and changes colour.
        imageView.setColorFilter(getColor(colorType), PorterDuff.Mode.SRC_ATOP);
    }

    public static void setColorFilter(Drawable drawable, SkinColorType colorType) {
        // A null drawable is ignored.
        if (drawable == null) return;
        // mutate gives this drawable its own state, so the tint does not spread to other drawables
        // loaded from the same resource.
        drawable.mutate().setColorFilter(getColor(colorType), PorterDuff.Mode.SRC_ATOP);
    }

    public static void setFont(TextView textView, Typeface typeface) {
        // A null typeface leaves the current one in place.
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }
}
