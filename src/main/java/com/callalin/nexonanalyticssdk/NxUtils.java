package com.callalin.nexonanalyticssdk;

import android.content.Context;
import android.provider.Settings;

import com.google.gson.Gson;

import java.io.Closeable;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

class NxUtils {
    public static Gson gson = new Gson();

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isNullOrEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            NxLogcat.e("close : " + e.getMessage());
        }
    }

    /**
     * time sync 서버가 준 시간(epoch millis 문자열)을 long으로 바꾼다. 바꿀 수 없으면 0.
     */
    public static long convertToLong(String time) {
        try {
            return Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            NxLogcat.e("convertToLong : " + e.getMessage());
            return 0;
        }
    }

    /**
     * createdate 형식("YYYY-MM-DDTHH:MM:SS.SSSZ", UTC)의 문자열로 바꾼다.
     * sync 여부는 로그의 timesync 항목으로 따로 전달된다.
     */
    public static String convertToTimeString(long time, boolean sync) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    public static String convertMapToString(Map map) {
        return gson.toJson(map);
    }

    /**
     * 기기 고유 아이디(uuid2). ANDROID_ID를 쓴다.
     */
    public static String loadMachineId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getLocalIpV4Address() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            NxLogcat.e("getLocalIpV4Address : " + e.getMessage());
        }
        return null;
    }

    public static String generateUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * host에 "://"가 있으면 그 protocol을, 없으면 주어진 protocol을 붙여 url을 만든다.
     */
    public static String createUrl(String protocol, String host, String path) {
        return (host.contains("://") ? host : protocol + "://" + host) + path;
    }
}
