/** Stand-in for the Baidu location SDK's client options (scan span, coordinate type, address). */
package com.baidu.location;

public class LocationClientOption {
    private int scanSpan;
    private String coorType = "bd09ll";
    private boolean needAddress;

    public LocationClientOption() {
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public String getCoorType() {
        return coorType;
    }

    /** "bd09ll" (default), "gcj02", "wgs84" / "wgs84ll". */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
