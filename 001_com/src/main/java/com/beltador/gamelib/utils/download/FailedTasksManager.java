package com.beltador.gamelib.utils.download;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tasks that failed, kept by id until the network comes back (Wi-Fi-only ones wait for Wi-Fi).
 */
public class FailedTasksManager {
    private static final Map<String, Downloader.Download> REQUIRED_WIFI = new LinkedHashMap<>();
    private static final Map<String, Downloader.Download> NO_LIMIT = new LinkedHashMap<>();

    public static synchronized void receiveFailedTaskOfRequiredWifi(Downloader.Download download) {
        REQUIRED_WIFI.put(download.getId(), download);
    }

    public static synchronized void receiveFailedTaskOfNoLimit(Downloader.Download download) {
        NO_LIMIT.put(download.getId(), download);
    }

    public static synchronized void removeTasks(Downloader.Download[] downloads) {
        for (Downloader.Download download : downloads) {
            REQUIRED_WIFI.remove(download.getId());
            NO_LIMIT.remove(download.getId());
        }
    }

    public static synchronized void removeTasks(String[] cpIds) {
        for (String cpId : cpIds) {
            REQUIRED_WIFI.remove(cpId);
            NO_LIMIT.remove(cpId);
        }
    }

    static synchronized boolean hasRequiredWifiTasks() {
        return !REQUIRED_WIFI.isEmpty();
    }

    /**
     * Takes the tasks that may start now: all of them on Wi-Fi, else only those without the Wi-Fi limit.
     */
    static synchronized Downloader.Download[] takeTasks(boolean wifi) {
        List<Downloader.Download> list = new ArrayList<>(NO_LIMIT.values());
        NO_LIMIT.clear();
        if (wifi) {
            list.addAll(REQUIRED_WIFI.values());
            REQUIRED_WIFI.clear();
        }
        return list.toArray(new Downloader.Download[0]);
    }
}
