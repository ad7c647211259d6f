/*
 * Turns short strings into bitmaps framed by nine-patch backgrounds read from assets. There are
 * two routes. renderText and renderLabel measure text with a Paint and draw it straight onto a
 * Canvas-backed bitmap. renderTextView, renderIconText and renderTwoLineCard build TextView and
 * LinearLayout trees and pass them to BitmapUtil.convertViewToBitmap. Every background and icon
 * goes through loadNinePatch, which shares one decoded-bitmap cache across all calls;
 * renderIconText also reuses one layout between calls, and reset drops that layout and empties the
 * cache.
 */
package app.media;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.PixelFormat;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.hawaii.utils.BitmapUtil;
import com.didi.util.NavLog;

import java.util.HashMap;
import java.util.Map;

public class BitmapTextRenderer {
    /**
     * Decoded asset bitmaps keyed by asset name, filled by loadNinePatch and emptied by
     * clearCache, removeCache and reset. A failed decode stores null, which the lookup treats as a
     * miss, so that asset is read again on its next use.
     */
    public Map<String, Bitmap> bitmapCache = new HashMap<>();
    /**
     * Container reused by renderIconText; it is created with the context of the first call after
     * construction or reset, and later calls only strip its children.
     */
    public LinearLayout layout = null;

    /**
     * Builds a single-line bold TextView on the bgName background, or returns null when context or
     * bgName is null. paddings, when given, must hold left, top, right and bottom entries. Its
     * bottom entry is added to paddingBottom rather than replacing it: paddingBottom 4 with {8, 6,
     * 8, 2} gives a bottom padding of 6.
     */
    private TextView createTextView(Context context, int color, float textSize, String bgName, int paddingBottom, int[] paddings, int gravity) {
        if (context == null) {
            return null;
        }
        if (bgName == null) {
            return null;
        }

        NinePatchDrawable ninePatch = loadNinePatch(context, bgName);
        TextView textView = new TextView(context);
        // textSize is in scaled pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setGravity(gravity);

        int paddingLeft = 0;
        int paddingTop = 0;
        int paddingRight = 0;
        if (paddings != null) {
            paddingLeft = paddings[0];
            paddingTop = paddings[1];
            paddingRight = paddings[2];
            paddingBottom += paddings[3];
        }

        textView.setSingleLine();
        textView.setTextColor(color);
        textView.setHorizontallyScrolling(false);
        textView.getPaint().setFakeBoldText(true);
        textView.setBackgroundDrawable(ninePatch);
        textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        return textView;
    }

    /**
     * Draws content directly onto a new bitmap. The width is the measured text width plus left and
     * right padding, and the height is the font's full top-to-bottom box plus top and bottom
     * padding. paddings follows the same four-entry rule as createTextView. context, content and a
     * bgName that loads are required, since the drawable is used without a null check.
     */
    public Bitmap renderText(Context context, String content, float textSize, int color, String bgName, int paddingBottom, int[] paddings) {
        int paddingLeft = 0;
        int paddingTop = 0;
        int paddingRight = 0;
        if (paddings != null) {
            paddingLeft = paddings[0];
            paddingTop = paddings[1];
            paddingRight = paddings[2];
            paddingBottom += paddings[3];
        }

        Resources resources = context.getResources();
        Paint textPaint = new Paint();

        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, resources.getDisplayMetrics()));
        textPaint.setColor(color);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setFakeBoldText(true);
        FontMetrics fontMetrics = textPaint.getFontMetrics();

        float textWidth = textPaint.measureText(content);
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        NinePatchDrawable ninePatch = loadNinePatch(context, bgName);
        // Casting truncates the fractional width and height, so a measured width of 120.7
        // contributes 120 pixels.
        int bgWidth = (int) textWidth + paddingLeft + paddingRight;
        int bgHeight = (int) textHeight + paddingTop + paddingBottom;

        Config config;
        // getOpacity returns PixelFormat.OPAQUE for an opaque drawable. That needs no alpha
        // channel, so the smaller RGB_565 is used; anything else keeps alpha.
        if (ninePatch.getOpacity() != PixelFormat.OPAQUE) {
            config = Config.ARGB_8888;
        } else {
            config = Config.RGB_565;
        }
        Bitmap bitmap = Bitmap.createBitmap(bgWidth, bgHeight, config);

        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);

        ninePatch.setBounds(0, 0, bgWidth, bgHeight);
        ninePatch.draw(canvas);
        // The baseline textHeight + paddingTop - bottom equals paddingTop - top, which puts the
        // top of the font box at paddingTop; top -20, bottom 5 and paddingTop 4 give a baseline at
        // 24.
        canvas.drawText(content, paddingLeft, textHeight + paddingTop - fontMetrics.bottom, textPaint);
        return bitmap;
    }

    /**
     * Same look as createTextView but rendered through the view system; it returns null whenever
     * createTextView does.
     */
    public Bitmap renderTextView(Context context, String content, float textSize, int color, String bgName, int paddingBottom, int[] paddings, int gravity) {
        TextView textView = createTextView(context, color, textSize, bgName, paddingBottom, paddings, gravity);
        if (textView == null) {
            return null;
        }
        // WRAP_CONTENT, so the view sizes to its text before conversion.
        ViewGroup.LayoutParams param = textView.getLayoutParams();
        if (param != null) {
            param.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        textView.setText(content);
        return BitmapUtil.convertViewToBitmap(textView);
    }

    /**
     * Lays out an optional icon followed by the content text in the shared layout field, then
     * renders that layout. The text is always 17sp. paddings must hold four entries, and so must
     * iconMargins whenever iconName is non-null.
     */
    public Bitmap renderIconText(Context context, String content, int color, String bgName, int[] paddings, String iconName, int[] iconMargins) {
        ImageView iconView;
        // The first use creates the container; later uses clear the previous icon and text so
        // children do not pile up across calls.
        if (layout == null) {
            layout = new LinearLayout(context);
        } else {
            layout.removeAllViews();
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Clearing the horizontal gravity after CENTER leaves vertical centering.
        layout.setGravity(Gravity.CENTER);
        layout.setHorizontalGravity(Gravity.NO_GRAVITY);
        layout.setLayoutParams(layoutParams);

        TextView textView = new TextView(context);
        textView.setText(content);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setTextColor(color);
        textView.setHorizontallyScrolling(false);
        textView.getPaint().setFakeBoldText(true);
        textView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The icon is added before the text, so it sits to the left; its margins come from
        // iconMargins in left, top, right, bottom order.
        if (iconName != null) {
            NinePatchDrawable ninePatch = loadNinePatch(context, iconName);
            iconView = new ImageView(context);
            LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageParam.setMargins(iconMargins[0], iconMargins[1], iconMargins[2], iconMargins[3]);
            iconView.setLayoutParams(imageParam);
            iconView.setBackgroundDrawable(ninePatch);
            layout.addView(iconView);
        }

        layout.addView(textView);
        NinePatchDrawable nineBg = loadNinePatch(context, bgName);
        layout.setBackgroundDrawable(nineBg);
        // The padding applies inside the background drawable, around both children.
        layout.setPadding(paddings[0], paddings[1], paddings[2], paddings[3]);
        return BitmapUtil.convertViewToBitmap(layout);
    }

    /**
     * Vertical card: a title row with an optional trailing icon, then an optional 12sp subtitle
     * row 2px below.
     * paddings needs four entries, and so does iconMargins when iconName is set.
     */
    public Bitmap renderTwoLineCard(Context context, String mainTitle, String subTitle, int color, String bgName, int[] paddings, String iconName, int[] iconMargins) {
        // Unlike renderIconText, this builds fresh layouts on every call and keeps no view state
        // between calls.
        LinearLayout verticalLayout = new LinearLayout(context);
        LinearLayout.LayoutParams verticalParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        verticalLayout.setOrientation(LinearLayout.VERTICAL);
        verticalLayout.setGravity(Gravity.CENTER_VERTICAL);
        verticalLayout.setLayoutParams(verticalParams);

        LinearLayout horizontalLayout = new LinearLayout(context);
        horizontalLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams horizontalParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
        horizontalLayout.setLayoutParams(horizontalParams);
        // The title row is added first, so a subtitle row added later appears beneath it.
        verticalLayout.addView(horizontalLayout);

        TextView mainTextView = new TextView(context);
        mainTextView.setText(mainTitle);
        mainTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
        mainTextView.setGravity(Gravity.CENTER);
        mainTextView.setSingleLine();
        mainTextView.setTextColor(color);
        mainTextView.setHorizontallyScrolling(false);
        mainTextView.getPaint().setFakeBoldText(true);
        mainTextView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        horizontalLayout.addView(mainTextView);

        // Added after the title view, the icon trails the title in the same row.
        if (iconName != null) {
            NinePatchDrawable ninePatch = loadNinePatch(context, iconName);
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            iconParams.setMargins(iconMargins[0], iconMargins[1], iconMargins[2], iconMargins[3]);
            imageView.setLayoutParams(iconParams);
            imageView.setBackgroundDrawable(ninePatch);
            horizontalLayout.addView(imageView);
        }

        // A null or empty subtitle skips the second row entirely, leaving only the title row in
        // the card.
        if (subTitle != null && subTitle.length() > 0) {
            LinearLayout subTitleLayout = new LinearLayout(context);
            subTitleLayout.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams subTitleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            subTitleParams.setMargins(0, 2, 0, 0);
            subTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
            subTitleLayout.setLayoutParams(subTitleParams);
            verticalLayout.addView(subTitleLayout);

            TextView subTitleView = new TextView(context);
            subTitleView.setText(subTitle);
            subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
            subTitleView.setGravity(Gravity.CENTER_VERTICAL);
            subTitleView.setSingleLine();
            subTitleView.setTextColor(color);
            subTitleView.setHorizontallyScrolling(false);
            subTitleView.getPaint().setFakeBoldText(true);
            subTitleView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            subTitleLayout.addView(subTitleView);
        }

        NinePatchDrawable nineBg = loadNinePatch(context, bgName);
        verticalLayout.setBackgroundDrawable(nineBg);
        verticalLayout.setPadding(paddings[0], paddings[1], paddings[2], paddings[3]);
        return BitmapUtil.convertViewToBitmap(verticalLayout);
    }

    /**
     * Returns a nine-patch built from the named asset, or null when the asset cannot be decoded or
     * any step throws; exceptions go to NavLog.logCrash. The decoded bitmap is cached by name, but
     * a new drawable is made from it on each call.
     */
    public NinePatchDrawable loadNinePatch(Context context, String mapName) {
        NinePatchDrawable ninePatchDrawable = null;
        try {
            Bitmap bitmap;
            if (bitmapCache.get(mapName) != null) {
                bitmap = bitmapCache.get(mapName);
            } else {
                bitmap = BitmapUtil.getBitmapFromAsset(context, mapName);
                bitmapCache.put(mapName, bitmap);
            }

            if (bitmap != null) {
                ninePatchDrawable = BitmapUtil.getNinePathDrawableFromBitmap(context, bitmap);
            }
        }
        catch (Exception e) {
            NavLog.logCrash(e);
        }

        return ninePatchDrawable;
    }

    /**
     * Drops all cached bitmaps, so later loadNinePatch calls decode their assets again.
     */
    public void clearCache() {
        bitmapCache.clear();
    }

    /**
     * Drops one entry, so only that asset is decoded again on its next use.
     */
    public void removeCache(String mapName) {
        bitmapCache.remove(mapName);
    }

    /**
     * Draws a 17sp main line, an optional 12sp label line beneath it and an optional icon just
     * right of the main text, all on one bitmap. paddings must hold left, top, right and bottom
     * entries. pos holds the icon's left, top, right and bottom margins and is required whenever
     * iconName is non-empty. bgName, and iconName when non-empty, must load, since both drawables
     * are used without a null check.
     */
    public Bitmap renderLabel(Context context, String content, String label, int color, String bgName, int[] paddings, String iconName, int[] pos) {
        int iconBlockWidth = 0;
        int iconBlockHeight = 0;
        float secondTextWidth = 0.0F;
        FontMetrics secondFontMetrics = null;
        Paint secondPaint = null;
        float secondTextHeight = 0.0F;

        float baseHeight;

        Resources resources = context.getResources();
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17.0F, resources.getDisplayMetrics()));
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setFakeBoldText(true);
        FontMetrics fontMetrics = paint.getFontMetrics();
        float textWidth = paint.measureText(content);
        float textHeight = fontMetrics.bottom - fontMetrics.top;

        if (!TextUtils.isEmpty(label)) {
            secondPaint = new Paint();
            secondPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12.0F, resources.getDisplayMetrics()));
            secondPaint.setColor(color);
            secondPaint.setTextAlign(Paint.Align.LEFT);
            secondPaint.setFakeBoldText(true);
            secondFontMetrics = secondPaint.getFontMetrics();
            secondTextWidth = secondPaint.measureText(label);
            // The 2 extra pixels space the label from the row above. secondTextHeight stays 0 when
            // label is empty, and that later decides whether the label is drawn.
            secondTextHeight = secondFontMetrics.bottom - secondFontMetrics.top + 2;
        }

        // The bottom of the main line's font box, measured from the top of the bitmap.
        baseHeight = paddings[1] + textHeight;
        Bitmap iconBitmap;
        int iconHeight;
        float iconLeft;
        float iconTop;
        if (!TextUtils.isEmpty(iconName)) {
            NinePatchDrawable iconDrawable =
                    loadNinePatch(context, iconName);
            int bitmapWidth = iconDrawable.getIntrinsicWidth();
            iconHeight = iconDrawable.getIntrinsicHeight();
            Config bitmapConfig;
            if (iconDrawable.getOpacity() != PixelFormat.OPAQUE) {
                bitmapConfig = Config.ARGB_8888;
            } else {
                bitmapConfig = Config.RGB_565;
            }
            // The icon is pre-rendered at its intrinsic size into its own bitmap, using the same
            // opacity rule as the background.
            iconBitmap = Bitmap.createBitmap(bitmapWidth, iconHeight, bitmapConfig);
            Canvas canvas = new Canvas(iconBitmap);
            iconDrawable.setBounds(0, 0, bitmapWidth, iconHeight);
            iconDrawable.draw(canvas);
            // The icon block is the icon plus its margins: a 20x20 icon with pos {4, 2, 4, 2}
            // takes 28 by 24 pixels.
            iconBlockWidth = bitmapWidth + pos[0] + pos[2];
            iconBlockHeight = iconHeight + pos[1] + pos[3];
            // The icon starts pos[0] pixels after the end of the main text.
            iconLeft = pos[0] + paddings[0] + textWidth;
            // Centres the icon within the taller of the icon block and the main line. With block
            // height 24, text height 25 and icon height 20, this gives (25 - 20) / 2 = 2.5 pixels
            // below the top padding.
            iconTop = (Math.max(iconBlockHeight, textHeight) - iconHeight) / 2.0F + paddings[1];
        } else {
            iconBitmap = null;
            iconHeight = 0;
            iconLeft = 0.0F;
            iconTop = 0.0F;
        }

        // The width fits the wider of main text plus icon block and the label, plus side padding.
        int bgWidth = paddings[0] + paddings[2] + (int) Math.max(textWidth + iconBlockWidth, secondTextWidth);
        // The height stacks the top padding, the taller of the main line and icon block, the
        // bottom padding and the label height. The label is drawn right below the main row, so the
        // bottom padding ends up beneath the label.
        int bgHeight = paddings[1] + (int) Math.max(textHeight, iconBlockHeight) + paddings[3] + (int) secondTextHeight;
        NinePatchDrawable background = loadNinePatch(context, bgName);
        background.setBounds(0, 0, bgWidth, bgHeight);

        Config bitmapConfig;
        if (background.getOpacity() != PixelFormat.OPAQUE) {
            bitmapConfig = Config.ARGB_8888;
        } else {
            bitmapConfig = Config.RGB_565;
        }

        Bitmap bitmap = Bitmap.createBitmap(bgWidth, bgHeight, bitmapConfig);
        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);
        background.draw(canvas);
        // The baseline is the font box bottom minus descent: paddings[1] 6, textHeight 25 and
        // descent 4 put it at 27.
        canvas.drawText(content, paddings[0], baseHeight - fontMetrics.descent, paint);

        if (secondTextHeight != 0.0F) {
            // The label baseline sits at the bottom of the label's slot below the main row, minus
            // its own descent.
            canvas.drawText(label, paddings[0], paddings[1] + Math.max(textHeight, iconBlockHeight) + secondTextHeight - secondFontMetrics.descent, secondPaint);
        }

        if (iconBitmap != null) {
            Paint iconPaint = new Paint();
            iconPaint.setAntiAlias(true);
            // The icon is drawn last, so it lies over the background and text.
            canvas.drawBitmap(iconBitmap, iconLeft, iconTop, iconPaint);
        }

        return bitmap;
    }

    /**
     * After reset, the next renderIconText creates a fresh layout with its own context, and every
     * asset is decoded again.
     */
    public void reset() {
        layout = null;
        clearCache();
    }
}
