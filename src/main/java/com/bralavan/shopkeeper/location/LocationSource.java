/*
 * Contract between LocateManager and a location provider: setCallback installs the single receiver
 * of converted fixes and status changes, start begins delivery, and setExternalListener attaches a
 * raw SDK listener for older consumers.
 */
package com.bralavan.shopkeeper.location;

public interface LocationSource {
    void start();
    void setCallback(LocationSource.Callback callback);

    interface Callback {
        void onLocationUpdated(LocationInfo locationInfo, int status, String s);
        void onStatusChanged(String name, int status, String desc);
    }

    /**
     * @deprecated 该方法主要用于兼容旧接口,新接口请使用 DidiLocationSource.setCallback()
     */
    @Deprecated
    void setExternalListener(com.didichuxing.bigdata.dp.locsdk.f externalListener);
}
