// Stand-in for the Nokia UI API (com.nokia.mid.ui), which no registry serves: only what this game calls.
package com.nokia.mid.ui;

/**
 * Backlight and vibration of the device. The emulator has neither, so both calls do nothing.
 */
public class DeviceControl {
    public static void setLights(int light, int level) {
    }

    public static void startVibra(int frequency, long duration) {
    }
}
