/*
 * Carries a POI's extra data, parsed from the server's JSON by field name, and sits next to
 * BaseInfo inside PoiInfo. Flags stay ints as they are sent. The nested types hold the coloured
 * address ranges and the cards and bubbles that the drop-off, departure and destination pages
 * read.
 */
package app.map.poi.route;

import java.io.Serializable;
import java.util.List;

import app.map.poi.route.guide.EndBottomCardInfo;
import app.map.poi.route.result.ColorRange;
import app.map.poi.route.search.DropOffUpSideDesc;
import app.map.poi.route.share.StartBottomCardInfo;
import app.map.poi.route.share.StartBubbleInfo;

/**
 * The extra data of a POI: its district and distance, its logo and the cards and bubbles of the
 * drop-off and destination pages.
 */
public class ExtendInfo implements Serializable {
    public String business_district;
    public String distance;
    public String pre_logo_url;
    public List<ColorRange> address_attribute;
    public int enableEnterConfirmDropOffPage;
    public int isPreSelected;
    public String drop_Off_right_side_desc;
    public DropOffUpSideDesc dropOffUpSideDesc;
    public StartBottomCardInfo dropOffCardInfo;
    public String rawtag;
    /** The departure point's texts: its parking property, bubble, right-side and bottom lines. */
    public String start_parking_property;
    public String bubble_desc;
    public String start_right_side_desc;
    public String start_bottom_side_desc;
    public StartBubbleInfo dropOffBubbleInfo;
    public EndBottomCardInfo endBottomCardInfo;
}
