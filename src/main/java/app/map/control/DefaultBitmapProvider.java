/*
 * Implements the bitmap contract by reading sizes and logo strings from a BubbleStyle and handing
 * drawing to a BitmapTextRenderer. Both fields must be set, through the two-argument constructor
 * or directly, before createBitmap, getLogoText or getMarginSize run, since those methods read
 * them without checks. Choices branch on whether the location is abroad and on whether
 * BitmapUtil.fDensityXH is at least 1.0. That density test selects one of two fixed padding and
 * stroke sets, and picks between the normal and Low logo getters.
 */
package app.map.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;

import com.didi.hawaii.utils.BitmapUtil;

import app.media.BitmapTextRenderer;
import map.gesture.ConfigDirInitializer;

public class DefaultBitmapProvider implements BitmapProvider {
    public BubbleStyle logoConfig;
    public BitmapTextRenderer bitmapFactory;

    /**
     * Leaves logoConfig and bitmapFactory null; the caller must assign both before use.
     */
    public DefaultBitmapProvider() {
    }

    public DefaultBitmapProvider(BubbleStyle logoConfig, BitmapTextRenderer bitmapFactory) {
        this.logoConfig = logoConfig;
        this.bitmapFactory = bitmapFactory;
    }

    @Override
    public Bitmap createBitmap(Context context, String text, int foreColor, String backColor, String lineColor, boolean isShortText, int logoType) {
        // A null context yields a null bitmap, so callers must handle null.
        if (context == null)
            return null;

        // A 7dp margin converted to pixels, used for both horizontal slots of the padding array.
        int marginInPixel = (int) ConfigDirInitializer.dpToPx(context, 7.0F);
        int topPadding, bottomPadding, strokeSize;
        // At density 1.0 or above, top, bottom and stroke are 8, 8 and 19; below it they are 14,
        // 11 and 31.
        if (BitmapUtil.fDensityXH >= 1.0F) {
            topPadding = 8;
            bottomPadding = 8;
            strokeSize = 19;
        } else {
            topPadding = 14;
            bottomPadding = 11;
            strokeSize = 31;
        }
        // Laid out as side margin, top, side margin, bottom, so the same pixel margin fills both
        // side slots.
        int[] padding = new int[] {marginInPixel, topPadding, marginInPixel, bottomPadding};
        int textSize = logoConfig.getTextSize();

        // Short text goes through renderText; longer text goes through renderTextView, centred,
        // with the same size, colors, stroke and padding.
        return isShortText ? bitmapFactory.renderText(context, text, textSize, foreColor, backColor, strokeSize, padding) : bitmapFactory.renderTextView(context, text, textSize, foreColor, backColor, strokeSize, padding, Gravity.CENTER);
    }

    @Override
    public String getLogoText(boolean isAbroad, String city, int index) {
        String result;
        // Index 1 picks the Variant getter, 2 the AltVariant getter, and any other value the base
        // getter. For example, domestic with fDensityXH 0.5 and index 7 returns
        // getDomesticLogoLow().
        if (!isAbroad) {
            if (BitmapUtil.fDensityXH >= 1.0F) {
                if (index == 1)
                    result = logoConfig.getDomesticLogoVariant();
                else if (index == 2)
                    result = logoConfig.getDomesticLogoAltVariant();
                else
                    result = logoConfig.getDomesticLogo();
            } else {
                if (index == 1)
                    result = logoConfig.getDomesticLogoVariantLow();
                else if (index == 2)
                    result = logoConfig.getDomesticLogoAltVariantLow();
                else
                    result = logoConfig.getDomesticLogoLow();
            }
        } else {
            if (BitmapUtil.fDensityXH >= 1.0F) {
                if (index == 1)
                    result = logoConfig.getAbroadLogoVariant();
                else if (index == 2)
                    result = logoConfig.getAbroadLogoAltVariant();
                else
                    result = logoConfig.getAbroadLogo();
            } else {
                if (index == 1)
                    result = logoConfig.getAbroadLogoVariantLow();
                else if (index == 2)
                    result = logoConfig.getAbroadLogoAltVariantLow();
                else
                    result = logoConfig.getAbroadLogoLow();
            }
        }

        return result;
    }

    @Override
    public int getMarginSize(boolean isAbroad, String city) {
        // Abroad and domestic margins come from separate BubbleStyle values; the city is not
        // consulted.
        return isAbroad ? logoConfig.getAbroadMargin() : logoConfig.getDomesticMargin();
    }

    @Override
    public String getDefaultText(boolean isAbroad, String city) {
        return "";
    }
}
