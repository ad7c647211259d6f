/*
 * Computes sunrise and sunset times from latitude, longitude and calendar date with the classic
 * sunrise equation, working in degrees through the wrapper helpers. computeSunEvent derives the
 * day of the year, an approximate event time, the sun's position and its hour angle, then converts
 * the result to local hours. sunriseTime and sunsetTime fix the zenith at 90 degrees.
 */
package app.media;

public class SunriseCalculator {
    public static double sinDegrees(double d) {
        return Math.sin(toRadians(d));
    }

    public static double asinDegrees(double d) {
        return toDegrees(Math.asin(d));
    }

    public static double tanDegrees(double d) {
        return Math.tan(toRadians(d));
    }

    public static double atanDegrees(double d) {
        return toDegrees(Math.atan(d));
    }

    public static double cosDegrees(double d) {
        return Math.cos(toRadians(d));
    }

    public static double acosDegrees(double d) {
        return toDegrees(Math.acos(d));
    }

    public static double toRadians(double d) {
        return d * 0.017453292519943295D;
    }

    public static double toDegrees(double d) {
        return d * 57.29577951308232D;
    }

    /**
     * Wraps angle into [0, max) by repeated addition or subtraction: -30 with max 360 gives 330,
     * and 725 gives 5.
     */
    public static double normalizeAngle(double angle, double max) {
        while (angle < 0.0D) {
            angle += max;
        }
        while (angle >= max) {
            angle -= max;
        }
        return angle;
    }

    // Returns the event time in hours at UTC+8, or 0 when the event does not occur on that day.
    public static double computeSunEvent(SunEvent sunEvent, double zenith, double latitude, double longitude, int year, int month, int day) {
        double dayInYear;
        // Day of year for month 3, day 1 in a year divisible by 4: floor(825/9) = 91, floorMonth =
        // 1 and floorYear = 2, so 91 - 1*(0+1) + 1 - 30 = 61. In other years floorYear is 3 to 5,
        // the factor becomes 2 and the result is 60.
        double floor275 = Math.floor(275D * (double) month / 9D);
        double floorMonth = Math.floor(((double) month + 9D) / 12D);
        double floorYear = (double) year - (Math.floor((double) year / 4D) * 4D) + 2D;
        intermediateA:
        {
            double yearDay = floor275;
            double monthFactor = floorMonth;
            double yearFactor = floorYear;
            yearDay -= monthFactor * (Math.floor(yearFactor / 3D) + 1D);
            double dayOfMonth = day;
            dayInYear = yearDay + dayOfMonth - 30D;
        }
        // lngHour is longitude in hours at 15 degrees per hour. t estimates the event at 6:00 for
        // rise or 18:00 for set, local solar time, in days.
        double lngHour = longitude / 15D;
        double t = dayInYear + ((sunEvent == SunEvent.DiSunEventRise ? 6D : 18D) - lngHour) / 24D;
        // M is the sun's mean anomaly and L its true longitude, both in degrees.
        double M = t;
        M *= 0.9856D;
        M -= 3.289D;
        double L = M + (1.916D * sinDegrees(M)) + (0.02D * sinDegrees(M * 2D)) + 282.634D;
        L = normalizeAngle(L, 360D);
        // atan returns only -90 to 90 degrees, so the next lines move RA into the same 90-degree
        // quadrant as L. For L = 200, atan(0.91764 * tan 200) is about 18.5, adding 180 - 0 yields
        // 198.5, and dividing by 15 gives hours.
        double RA = atanDegrees(0.91764D * tanDegrees(L));
        RA = normalizeAngle(RA, 360D);
        double Lquadrant = Math.floor(L / 90D) * 90D;
        double RAquadrant = Math.floor(RA / 90D) * 90D;
        RA += Lquadrant - RAquadrant;
        RA /= 15D;
        double sinDec = 0.39782D * sinDegrees(L);
        double cosDec = cosDegrees(asinDegrees(sinDec));
        // Cosine of the local hour angle. Above 1 means no rise that day and below -1 means no
        // set.
        double cosH = (cosDegrees(zenith) - sinDec * sinDegrees(latitude)) / (cosDec * cosDegrees(latitude));
        double result = 0D;

        if (cosH > 1D) {
            result = 0.0D;
        }
        else if (cosH < -1D) {
            result = 0.0D;
        }
        else {
            double H;
            // Sunrise uses 360 minus the arc, so the hour angle lies on the morning side.
            if (sunEvent == SunEvent.DiSunEventRise) {
                result = acosDegrees(cosH);
                H = 360D - result;
            }
            else {
                H = acosDegrees(cosH);
            }
            H /= 15D;
            // Local mean time of the event; subtracting lngHour gives UT, which is then wrapped
            // into a 24-hour range.
            double T = H + RA - (0.06571D * t) - 6.622D;
            double UT = T - lngHour;
            UT = normalizeAngle(UT, 24D);
            int tzHour = 8;
            double localT = UT + tzHour;
            localT = normalizeAngle(localT, 24D);
            if (sunEvent == SunEvent.DiSunEventRise) {
                result = localT - (sinDegrees(longitude * 0.0174532925199433D) * 2D);
            } else {
                result = localT + ((sinDegrees(longitude * 0.0174532925199433D) * 2D) + 0.01D);
            }
        }
        return result;
    }

    public static double sunriseTime(double curLatitude, double curLongnitude, int year, int month, int day) {
        return computeSunEvent(SunEvent.DiSunEventRise, 90D, curLatitude, curLongnitude, year, month, day);
    }

    public static double sunsetTime(double curLatitude, double curLongnitude, int year, int month, int day) {
        return computeSunEvent(SunEvent.DiSunEventSet, 90D, curLatitude, curLongnitude, year, month, day);
    }

    public enum SunEvent {
        DiSunEventRise,
        DiSunEventSet
    }
}
