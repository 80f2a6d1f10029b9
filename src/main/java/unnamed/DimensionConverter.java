package unnamed;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DimensionConverter {
    public static Map<String,Float> cache = new HashMap<String, Float>();
    public static final Map<String, Integer> unitTypes = Collections
            .unmodifiableMap(new HashMap<String, Integer>() {{
        put("px", TypedValue.COMPLEX_UNIT_PX);
        put("dip", TypedValue.COMPLEX_UNIT_DIP);
        put("dp", TypedValue.COMPLEX_UNIT_DIP);
        put("sp", TypedValue.COMPLEX_UNIT_SP);
        put("pt", TypedValue.COMPLEX_UNIT_PT);
        put("in", TypedValue.COMPLEX_UNIT_IN);
        put("mm", TypedValue.COMPLEX_UNIT_MM);
    }});

    /**
     * Get the pixel value of {@code dimension}.
     * The float number of pixels is rounded to the closest integer; a small non-zero
     * value gives at least 1px.
     *
     * @param dimension The CSS dimension value.
     * @param displayMetrics The DisplayMetrics to get the DPI.
     * @return The pixel value of {@code dimension}.
     */
    public static int toPixels(String dimension, DisplayMetrics displayMetrics) {
        float pixels;
        if (cache.containsKey(dimension)) {
            pixels = cache.get(dimension);
        } else {
            // Decode the dimension.
            ParsedDimension d = parseDimension(dimension);
            pixels = TypedValue.applyDimension(d.unit, d.value, displayMetrics);
            cache.put(dimension, pixels);
        }

        int roundedPixels = (int) (pixels + 0.5f);
        if (roundedPixels != 0) {
            return roundedPixels;
        } else if (pixels == 0) {
            return 0;
        } else if (pixels > 0) {
            return 1;
        }
        return -1;
    }

    public static float toFloatPixels(String dimension, DisplayMetrics displayMetrics) {
        if (cache.containsKey(dimension)) {
            return cache.get(dimension);
        }
        // Decode the dimension.
        ParsedDimension d = parseDimension(dimension);
        float pixels = TypedValue.applyDimension(d.unit, d.value, displayMetrics);
        cache.put(dimension, pixels);
        return pixels;
    }

    public static int toPixelsRelative(String dimension, DisplayMetrics displayMetrics, ViewGroup observeView,
                                       boolean widthForRelative) {
        if (dimension.endsWith("%")) {
            float percentage = Float.parseFloat(dimension.substring(0, dimension.length() - 1)) / 100.0f;
            int rel = widthForRelative ? observeView.getMeasuredWidth() : observeView.getMeasuredHeight();
            return (int) (percentage * rel);
        }
        return toPixels(dimension, displayMetrics);
    }

    /**
     * Decodes a CSS dimension into the Android Typed Dimension.
     *
     * @param dimension The CSS dimension value.
     * @return The value and the unit of the dimension.
     */
    private static ParsedDimension parseDimension(String dimension) {
        Matcher matcher = dimensionPattern.matcher(dimension);
        if (!matcher.matches()) {
            Log3.e("DimensionConverter", "Invalid number format: " + dimension);
            throw new NumberFormatException();
        }
        float value = Float.valueOf(matcher.group(1));
        String unit = matcher.group(3).toLowerCase(Locale.US);
        Integer typeUnit = unitTypes.get(unit);
        if (typeUnit == null) {
            throw new NumberFormatException();
        }
        return new ParsedDimension(value, typeUnit);
    }

    static class ParsedDimension {
        float value;
        int unit;
        public ParsedDimension(float value, int unit) {
            this.value = value;
            this.unit = unit;
        }
    }

    private static final Pattern dimensionPattern = Pattern
            .compile("^\\s*(\\d+(\\.\\d+)*)\\s*([a-zA-Z]+)\\s*$");
}
