/*
 * Each addListener call builds its own AMapLocationClient with the application context and
 * requests one location fix, which is delivered to the given listener.
 */
package com.library.utils.utils;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.library.utils.base.AppContextHolder;

/**
 * 单次定位：每次addListener都发起一次高德定位，结果交给该监听
 */
public class LocationHelper {

    public interface LocationListener extends AMapLocationListener {
    }

    public void addListener(LocationListener listener) {
        AMapLocationClient client;
        try {
            client = new AMapLocationClient(AppContextHolder.getContext());
        } catch (Exception e) {
            e.printStackTrace();
            // If the client cannot be created, the listener is never called.
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Once mode stops locating after the first result.
        option.setOnceLocation(true);
        client.setLocationOption(option);
        client.setLocationListener(listener);
        client.startLocation();
    }
}
