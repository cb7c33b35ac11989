package com.library.utils.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 地图跳转工具类（高德/百度/腾讯）
 */
public class MapAppLauncher {
    /**
     * 高德地图包名
     */
    public static final String AMAP_PACKAGE = "com.autonavi.minimap";
    /**
     * 百度地图包名
     */
    public static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";
    /**
     * 腾讯地图包名
     */
    public static final String TENCENT_PACKAGE = "com.tencent.map";

    /**
     * 检查百度地图是否安装
     */
    public static boolean isBaiduMapInstalled() {
        // Checks for the package's data directory, not the package manager; see
        // isPackageInstalled.
        return isPackageInstalled(BAIDU_PACKAGE);
    }

    /**
     * 检查高德地图是否安装
     */
    public static boolean isAmapInstalled() {
        return isPackageInstalled(AMAP_PACKAGE);
    }

    /**
     * 跳转腾讯地图导航
     *
     * @param context   上下文
     * @param startLat  起点纬度（为0时不传起点）
     * @param startLng  起点经度
     * @param startName 起点名称
     * @param endLat    终点纬度
     * @param endLng    终点经度
     * @param endName   终点名称
     */
    public static void navigateTencent(Context context, double startLat, double startLng, String startName,
                                       double endLat, double endLng, String endName) {
        StringBuilder uriBuilder = new StringBuilder();
        uriBuilder.append("qqmap://map/routeplan?type=drive")
                .append("&policy=0").append("&referer=exampleapp");


        // 设置起点
        if (startLat != 0) {
            // The start point is added only when startLat is non-zero, so a start on the equator
            // is dropped. Names are URL-encoded, so an '&' in a name stays in the name.
            uriBuilder.append("&from=").append(Uri.encode(startName)).append("&fromcoord=")
                    .append(startLat)
                    .append(",")
                    .append(startLng);
        }
        // 设置终点
        uriBuilder.append("&to=").append(Uri.encode(endName))
                .append("&tocoord=")
                .append(endLat)
                .append(",")
                .append(endLng);
        // 启动导航
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Setting the package makes the URI open only in Tencent Maps. If that app is absent,
        // startActivity throws ActivityNotFoundException, which this method does not catch.
        intent.setPackage(TENCENT_PACKAGE);
        intent.setData(Uri.parse(uriBuilder.toString()));
        // NEW_TASK lets this start from a non-Activity context such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 检查应用是否安装
     */
    private static boolean isPackageInstalled(String packageName) {
        // Returns true only if this path exists and is visible to the calling process.
        File file = new File("/data/data/" + packageName);
        return file.exists();
    }


    /**
     * GCJ02转BD09坐标系（52.35987755982988 = π * 3000 / 180）
     */
    private static double[] gcj02ToBd09(double lng, double lat) {
        double x = lng;
        double y = lat;
        // 52.35987755982988 is π*3000/180, so sin(y*52.36...) equals sin(y in degrees * 3000) in
        // radians. Note the argument order (lng, lat), which is the reverse of bd09ToGcj02.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * 52.35987755982988);
        double bdLng = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        return new double[]{bdLng, bdLat};
    }

    // BD09转GCJ02坐标系（用于高德地图）
    public static double[] bd09ToGcj02(double bdLat, double bdLng) {
        // This is the inverse of gcj02ToBd09: undo the offsets first, then subtract the small
        // wobble terms. The parameters are (lat, lng), but the result is [lng, lat].
        double x = bdLng - 0.0065;
        double y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * 52.35987755982988);
        double gjcLng = z * Math.cos(theta);
        double gjcLat = z * Math.sin(theta);
        return new double[]{gjcLng, gjcLat}; // 返回 [经度, 纬度]
    }

    /**
     * 跳转高德地图导航
     *
     * @param context   上下文
     * @param startLat  起点纬度（为0时不传起点）
     * @param startLng  起点经度
     * @param startName 起点名称
     * @param endLat    终点纬度
     * @param endLng    终点经度
     * @param endName   终点名称
     */
    public static void navigateAmap(Context context, double startLat, double startLng, String startName,
                                    double endLat, double endLng, String endName) {
        StringBuilder uriBuilder = new StringBuilder();
        uriBuilder.append("amapuri://route/plan?sourceApplication=sampleapp");

        // Same rule as the Tencent route: a zero start latitude means the start is omitted and the
        // app chooses it.
        if (startLat != 0) {
            uriBuilder.append("&sname=").append(Uri.encode(startName))
                    .append("&slat=").append(startLat)
                    .append("&slon=").append(startLng);
        }

        uriBuilder.append("&dlat=").append(endLat)
                .append("&dlon=").append(endLng)
                .append("&dname=").append(Uri.encode(endName))
                .append("&dev=0").append("&t=0");

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(AMAP_PACKAGE);
        intent.setData(Uri.parse(uriBuilder.toString()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转百度地图导航
     *
     * @param context   上下文
     * @param startLat  起点纬度（为0时不传起点）
     * @param startLng  起点经度
     * @param startName 起点名称
     * @param endLat    终点纬度
     * @param endLng    终点经度
     * @param endName   终点名称
     */
    public static void navigateBaidu(Context context, double startLat, double startLng, String startName,
                                     double endLat, double endLng, String endName) {
        StringBuilder uriBuilder = new StringBuilder();
        // The trailing '&' is here because "origin" is appended without a separator. With no
        // start, the URI contains "&&destination". coord_type=gcj02 means the caller passes GCJ02
        // coordinates, not BD09.
        uriBuilder.append("baidumap://map/direction?mode=driving&coord_type=gcj02&");

        if (startLat != 0) {
            uriBuilder.append("origin=latlng:").append(startLat)
                    .append(",").append(startLng)
                    .append("|name:").append(Uri.encode(startName));
        }

        uriBuilder.append("&destination=latlng:").append(endLat)
                .append(",").append(endLng)
                .append("|name:").append(Uri.encode(endName));

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(BAIDU_PACKAGE);
        intent.setData(Uri.parse(uriBuilder.toString()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
