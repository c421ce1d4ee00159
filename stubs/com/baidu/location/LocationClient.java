/**
 * Stand-in for the Baidu location SDK's client: while started it takes updates from the device's
 * GPS and network providers through android.location on the main looper, and a second after start
 * (a first fix takes a moment on a device) and then every scan span reports the newest fix (else the
 * last known one) as a BDLocation in the option's coordinate type; with no fix, 63 when the device
 * has no network, else 62.
 */
package com.baidu.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private Runnable poll;
    private Location newest;
    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            newest = location;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public synchronized void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return poll != null;
    }

    public void start() {
        if (poll != null) {
            return;
        }
        poll = new Runnable() {
            @Override
            public void run() {
                if (poll != this) {
                    return;
                }
                report(locate());
                int span = option.getScanSpan();
                if (poll == this && span >= 1000) {
                    handler.postDelayed(this, span);
                }
            }
        };
        handler.postDelayed(poll, 1000);
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                // In this stub every fix comes from the platform GPS and network providers,
                // whereas the Baidu SDK computes its result through its own positioning service
                // from GPS, Wi-Fi and cell data.
                lm.requestLocationUpdates(provider, 0, 0, updates, Looper.getMainLooper());
            } catch (IllegalArgumentException | SecurityException e) {
                // provider absent on this device, or location not granted: no updates from it
            }
        }
    }

    public void stop() {
        if (poll != null) {
            handler.removeCallbacks(poll);
            poll = null;
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
        }
    }

    public void restart() {
        stop();
        start();
    }

    /** Plain stand-in for the SDK's foreground service: only posts the notification. */
    public void enableLocInForeground(int id, Notification notification) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null && notification != null) {
            nm.notify(id, notification);
        }
    }

    private void report(BDLocation location) {
        List<BDAbstractLocationListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (BDAbstractLocationListener l : copy) {
            l.onReceiveLocation(location);
        }
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = newest;
        try {
            if (fix == null && lm != null && (fix = lastKnown(lm, LocationManager.GPS_PROVIDER)) == null) {
                fix = lastKnown(lm, LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // location not granted: no fix
        }
        if (fix == null) {
            NetworkInfo net = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            result.setLocType(net != null && net.isConnected() ? BDLocation.TypeCriteriaException : BDLocation.TypeNetWorkException);
            return result;
        }
        // Only types 61 and 161 come from a fix in this stub, and only 62 or 63 without one, so
        // the SDK's offline (66) and server error (167) results never arrive here.
        result.setLocType(LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        double[] c = convert(fix.getLatitude(), fix.getLongitude(), option.getCoorType());
        result.setLatitude(c[0]);
        result.setLongitude(c[1]);
        if (option.isNeedAddress()) {
            result.setAddrStr(address(fix, c));
        }
        return result;
    }

    private static Location lastKnown(LocationManager lm, String provider) {
        try {
            return lm.getLastKnownLocation(provider);
        } catch (IllegalArgumentException e) {
            return null; // provider absent on this device
        }
    }

    private String address(Location fix, double[] c) {
        try {
            // The address comes from the platform Geocoder in this stub, not from the Baidu SDK's
            // server-side reverse geocoding, and with no answer it is the coordinate text built
            // below.
            if (Geocoder.isPresent()) {
                List<Address> list = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (list != null && !list.isEmpty() && list.get(0).getMaxAddressLineIndex() >= 0
                        && list.get(0).getAddressLine(0) != null) {
                    return list.get(0).getAddressLine(0);
                }
            }
        } catch (Exception e) {
            // no geocoder answer: fall back to the coordinates
        }
        return String.format(Locale.US, "%.6f,%.6f", c[0], c[1]);
    }

    // ---- WGS-84 -> GCJ-02 -> BD-09 (the public formulas) ----
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    static double[] convert(double lat, double lon, String coorType) {
        if (coorType != null && coorType.toLowerCase(Locale.US).startsWith("wgs84")) {
            return new double[]{lat, lon};
        }
        double[] g = wgsToGcj(lat, lon);
        if ("gcj02".equalsIgnoreCase(coorType)) {
            return g;
        }
        // Every other type, including "bd09", ends up here as BD-09 latitude and longitude,
        // whereas the Baidu SDK returns Baidu Mercator coordinates for "bd09".
        double x = g[1], y = g[0];
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    private static double[] wgsToGcj(double lat, double lon) {
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{lat, lon};
        }
        double x = lon - 105.0, y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lon + dLon};
    }
}
