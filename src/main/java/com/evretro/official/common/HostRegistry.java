/*
 * Maps region keys to lists of API hosts, each with an address, a timeout in seconds and a path.
 * The static block registers one "cn" entry built from the base URL.
 */
package com.evretro.official.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HostRegistry {

    private static String testUrl = "https://test-sdk.example";
    private static String releaseUrl = "https://sdk.example";
    /**
     * Chosen once when this class first loads, from SdkState.isTestMode at that moment; setting
     * the flag later leaves it unchanged.
     */
    private static String baseUrl = SdkState.isTestMode ? testUrl : releaseUrl;

    public static class Host {
        public String address = null;
        public int timeoutSeconds = 0;
        public String path;

        public Host(String address, int timeoutSeconds, String path) {
            this.address = address;
            this.timeoutSeconds = timeoutSeconds;
            this.path = path;
        }
    }

    /**
     * The HashMap itself is mutable, so code elsewhere can add more regions.
     */
    public static final Map<String, List<Host>> hostsByRegion = new HashMap<String, List<Host>>();

    static {

        List<Host> cnHosts = new ArrayList<Host>();
        // Only host in the list: the base URL with a 5-second timeout and an empty path.
        cnHosts.add(new Host(baseUrl, 5, ""));

        hostsByRegion.put("cn", cnHosts);

    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static final List<Host> getCnHosts() {
        return hostsByRegion.get("cn");
    }

}
