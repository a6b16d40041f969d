// Stand-in for the Baidu location SDK (com.baidu.location.LocationClientOption): settings for LocationClient.
package com.baidu.location;

/**
 * Only isNeedAddress changes what LocationClient does (whether it asks Geocoder for an address).
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy,
        Battery_Saving,
        Device_Sensors
    }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String coorType;
    private int scanSpan;
    private boolean needAddress;

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    boolean isNeedAddress() {
        return needAddress;
    }
}
