// Stand-in for the AdMob SDK's ad request (see AdView): it only collects test devices.
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {

    public static final String TEST_EMULATOR = "TEST_EMULATOR";

    private final Set<String> testDevices = new HashSet<String>();

    public void addTestDevice(String device) {
        // Only kept here, where the real SDK asks for test ads on these devices.
        testDevices.add(device);
    }
}
