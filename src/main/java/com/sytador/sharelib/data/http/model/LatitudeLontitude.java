/*
 * Immutable pair of coordinates in degrees, returned by the BD-09 to WGS-84 conversion; the
 * constructor takes latitude first.
 */
package com.sytador.sharelib.data.http.model;

public class LatitudeLontitude
{

    private final double latitude;
    private final double lontitude;

    public LatitudeLontitude(double latitude, double lontitude)
    {
        this.latitude = latitude;
        this.lontitude = lontitude;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public double getLontitude()
    {
        return lontitude;
    }
}
