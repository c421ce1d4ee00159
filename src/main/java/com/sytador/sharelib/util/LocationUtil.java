/*
 * Maps a BD-09 point to WGS-84. It first undoes BD-09's offset and polar tweak to reach GCJ-02. It
 * then subtracts the GCJ-02 shift that transformLat and transformLon give in metres, turned into
 * degrees with the ellipsoid's curvature radii.
 */
package com.sytador.sharelib.util;

import com.sytador.sharelib.data.http.model.LatitudeLontitude;

/**
 * Baidu BD-09 to WGS-84, through GCJ-02, with the usual published approximations.
 */
public class LocationUtil
{

    private static final double PI = Math.PI;
    /**
     * Scales coordinates inside the small sin and cos corrections of the BD-09 step.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    /**
     * A and EE serve only in the radii below, as semi-major axis in metres and squared
     * eccentricity.
     */
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    public static LatitudeLontitude bd09_To_Gps84(double lat, double lon)
    {
        // BD-09 -> GCJ-02
        double x = lon - 0.0065;
        double y = lat - 0.006;
        // z and theta are the shifted point's polar radius and angle, each minus a small
        // position-dependent correction.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        double gcjLon = z * Math.cos(theta);
        double gcjLat = z * Math.sin(theta);
        // GCJ-02 -> WGS-84: subtract the offset computed at the GCJ-02 point
        double dLat = transformLat(gcjLon - 105.0, gcjLat - 35.0);
        double dLon = transformLon(gcjLon - 105.0, gcjLat - 35.0);
        double radLat = gcjLat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Divides by metres per degree of latitude, π·M/180, where M = A(1−EE)/magic^1.5 is the
        // meridian radius.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        // Metres per degree of longitude: π·(A/√magic)·cos(lat)/180.
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new LatitudeLontitude(gcjLat - dLat, gcjLon - dLon);
    }

    private static double transformLat(double x, double y)
    {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y)
    {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
