/*
 * Turns brace-marked strings into styled text for TextViews, and also offers small string checks
 * and a request builder for price estimates. setTextWithHighlight picks the path. Strings with
 * braces and a "type=" marker go through setStyledText, which splits them into segments and
 * applies a strikethrough or a teal colour from each segment's style code. Other braced strings go
 * through highlightWithColor, which strips each {...} pair and colours what was inside.
 * buildEstimateRequest copies biz, passenger, channel, map vendor and address fields from the
 * scene into a RequestParam, and every member is static.
 */
package app.map.card.support;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import com.didi.common.map.MapView;

import app.map.poi.route.PoiInfo;
import app.map.poi.route.detail.RequestParam;
import app.map.util.MapUtils;
import app.util.StringUtils;
import e.g.j.k.model.OrderInfo2;
import mainpage.scene.impl.SceneParam;
import mapbusiness.info.InfoProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @description: 富文本解析、请求参数构建等工具类
 */
public class RichTextParser {

    /**
     *  special type code
     * */
    public static final int TYPE_CODE_SPECIAL = 391;

    /**
     *  over all pattern
     * */
    public static final String TAG_PATTERN = "\\{[^}]*\\}";

    /**
     * 不加样式
     * */
    public static final int STYLE_NONE = 1;

    /**
     * 删除线
     * */
    public static final int STYLE_STRIKETHROUGH = 2;

    /**
     * 29b395
     * */
    public static final int STYLE_TEAL = 4;

    public static final char OPEN_BRACE = '{';

    public static final char CLOSE_BRACE = '}';

    /**
     * Holds the inclusive start and exclusive end offsets of one regex match, as returned by
     * Matcher.start() and end().
     */
    public static class TagRange {
        public final int start;
        public final int end;

        public TagRange(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * setTextWithHighlight uses this when the caller passes -1 as the colour.
     */
    public static CharSequence highlightDefault(CharSequence content){
        return highlightWithColorName(content,"#FC9153");
    }

    public static CharSequence highlightWithColor(CharSequence origin,int color){
        // Null or empty input yields an empty string rather than null.
        if(origin == null || StringUtils.isEmpty(origin.toString())){
            return "";
        }
        // The pattern matches only non-nested tags, from a '{' to the first '}' after it, so
        // "{a{b}" yields one match that starts at the first brace.
        Pattern pattern = Pattern.compile(TAG_PATTERN);
        Matcher matcher = pattern.matcher(origin);
        // Matches are popped last-first, so removing braces from a later tag never shifts the
        // offsets of earlier tags that are still waiting.
        Stack<TagRange> stack = new Stack<>();
        while(matcher.find()){
            stack.push(new TagRange(matcher.start(),matcher.end()));
        }
        SpannableStringBuilder spannable = new SpannableStringBuilder(origin);
        while(stack.size() > 0){
            TagRange tagRange = stack.pop();
            // For "a{bc}d" the match is start 1, end 5. Deleting index 1 gives "abc}d", which
            // moves the closing brace to end - 2 = 3, and deleting it gives "abcd". The span then
            // covers 1..3, which is "bc".
            spannable.delete(tagRange.start ,tagRange.start + 1);
            spannable.delete(tagRange.end - 2 ,tagRange.end - 1);
            // SPAN_INCLUSIVE_INCLUSIVE makes text inserted at either edge of the span take on the
            // colour.
            spannable.setSpan(new ForegroundColorSpan(color),tagRange.start,tagRange.end - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannable;
    }

    public static CharSequence highlightWithColorName(CharSequence origin,String colorName){
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        return highlightWithColor(origin ,Color.parseColor(colorName));
    }

    public static boolean isSpecialType(int type) {
        return type == TYPE_CODE_SPECIAL;
    }

    public static boolean hasTypeTag(String string) {
        // This is a plain substring test, so "type=" counts anywhere, inside braces or not.
        return string.contains("type=");
    }

    public static int firstOpenBraceIndex(String str) {
        // Also returns 0 when the string has no '{', which is the same result as a brace at index
        // 0.
        int index = 0;
        int length = str.length();
        for (int i = 0; i < length; i++) {
            if (str.charAt(i) == OPEN_BRACE) {
                index = i;
                break;
            }
        }
        return index;
    }

    public static int lastCloseBraceIndex(String str) {
        int index = str.length() - 1;
        // The loop stops before index 0, so a '}' found only at index 0 is missed. With no match
        // the result is length - 1, which is -1 for an empty string.
        for (int i = str.length() - 1; i > 0; i--) {
            if (str.charAt(i) == CLOSE_BRACE) {
                index = i;
                break;
            }
        }
        return index;
    }

    public static boolean hasBraces(String string) {
        // Both characters only need to appear somewhere, in any order, so "}x{" passes.
        return string.contains(OPEN_BRACE + "") && string.contains(CLOSE_BRACE + "");
    }


    public static RequestParam buildEstimateRequest(SceneParam param, PoiInfo address , MapView mapView) {
        // Returns null when param or address is missing; otherwise a request is always built, with
        // optional fields left unset.
        if (param == null || address == null) {
            return null;
        }
        RequestParam requestParam = new RequestParam();
        requestParam.productid = param.bizInfo.getBizType();
        requestParam.accKey = param.bizInfo.getBizName();
        // Without a pin layer, phone and passenger id stay unset.
        if (param.pinLayer != null) {
            requestParam.phoneNum = param.pinLayer.getPhoneNum();
            requestParam.passengerId = param.pinLayer.getPassengerId();
        }
        requestParam.requesterType = MapUtils.getChannelCode(param.context);
        requestParam.address = address.base_info;
        // mapType stays unset when there is no map, and becomes an empty string when the map
        // reports no vendor.
        if (mapView != null && mapView.getMap() != null) {
            requestParam.mapType = mapView.getMap().getMapVendor() != null ? mapView.getMap().getMapVendor().toString() : "";
        }
        // coordinateType lives on base_info, so it is read only when base info is present.
        if (address.hasBaseInfo()) {
            requestParam.coordinateType = address.base_info.coordinate_type;
        }
        return requestParam;
    }

    public static boolean isChinese() {
        // Returns true only for an exact "zh-CN" match from the info provider.
        return "zh-CN".equals(InfoProvider.getInstance().getText());
    }

    public static void setStyledText(TextView textView, String content) {
        // Each segment reuses OrderInfo2 fields: title holds the text, width holds the style code
        // (-1 for plain text), height the start offset and count the end offset in the joined
        // string.
        List<OrderInfo2> contentList = new ArrayList<>();
        int tag = 0;
        int len = content.length();
        int pos = 0;
        for (int i = 0; i < len; i++) {
            char tempChar = content.charAt(i);
            if (tempChar == OPEN_BRACE) {
                OrderInfo2 segment = new OrderInfo2();
                // Text between the previous '}', or the start of the string, and this '{' becomes
                // a plain segment. pos == 0 also means no '}' has been seen yet, so in that case
                // the text starts at 0.
                segment.title = content.substring(pos == 0 ? 0 : pos + 1, i);
                segment.width = -1;
                contentList.add(segment);
                tag = i;
            } else if (tempChar == CLOSE_BRACE) {
                OrderInfo2 segment = new OrderInfo2();
                // For a brace at index t, the characters at t+6 and t+7 are parsed as the style
                // code, and the text from t+9 up to the '}' becomes the segment. Integer.parseInt
                // throws NumberFormatException if those two characters are not digits.
                segment.title = content.substring(tag + 9, i);
                segment.width = Integer.parseInt(content.subSequence(tag, i)
                        .subSequence(6, 8).toString());
                contentList.add(segment);
                pos = i;
            }
            //处理最后一段无花括号文案问题
            if (i == content.length() - 1 && tempChar != CLOSE_BRACE) {
                // pos + 1 skips the last '}' so the trailing text starts right after it.
                OrderInfo2 segment = new OrderInfo2();
                segment.title = content.substring(pos == 0 ? 0 : pos + 1, content.length());
                segment.width = -1;
                contentList.add(segment);
            }
        }
        StringBuffer sb = new StringBuffer();
        int size = contentList.size();
        for (int i = 0; i < size; i++) {
            OrderInfo2 segment = contentList.get(i);
            sb.append(segment.title);
            // The start offset is the sum of the lengths of earlier titles. For example, titles
            // "ab", "cd" and "ef" give starts 0, 2 and 4 and ends 2, 4 and 6.
            for (int j = 0; j < i; j++) {
                segment.height += contentList.get(j).title.length();
            }
            segment.count = segment.height + segment.title.length();
        }
        SpannableString spannableString = new SpannableString(sb);
        final int count = contentList.size();
        for (int i = 0; i < count; i++) {
            OrderInfo2 segment = contentList.get(i);
            CharacterStyle span = null;
            // Only codes 2 and 4 add a span; code 1, the -1 of plain segments and any other code
            // leave the text unstyled.
            switch (segment.width) {
                case STYLE_NONE:
                    //不加样式
                    break;
                case STYLE_STRIKETHROUGH:
                    //加删除线
                    span = new StrikethroughSpan();
                    spannableString.setSpan(span, segment.height, segment.count, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                case STYLE_TEAL:
                    //给字体加颜色
                    span = new ForegroundColorSpan(Color.rgb(41, 179, 149));
                    spannableString.setSpan(span, segment.height, segment.count, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                default:
                    break;
            }
        }
        textView.setText(spannableString);
    }

    /**
     * With no braces the text is set as is. Braces plus "type=" go to setStyledText, and braces
     * alone get brace highlighting, where a colour of -1 means the default orange.
     */
    public static void setTextWithHighlight(TextView title ,String content,int color){
        CharSequence spannable = content;
        if(hasBraces(content)){
            if(hasTypeTag(content)){
                setStyledText(title,content);
                return;
            }
            spannable = color == -1 ? highlightDefault(content) : highlightWithColor(content ,color);
        }
        title.setText(spannable);
    }
}
