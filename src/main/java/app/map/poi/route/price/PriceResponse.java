package app.map.poi.route.price;

import app.map.poi.route.HttpResultBase;

/**
 * The answer of the reverse-geocoding price call (/poiservice/reversegeotop).
 */
public class PriceResponse extends HttpResultBase {
}
