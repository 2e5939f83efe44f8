/*
 * Stand-in for the Nokia UI API's DeviceControl, which no registry serves: the phone's backlight
 * and vibrator. It keeps the state it is given and does nothing else.
 */
package com.nokia.mid.ui;

public class DeviceControl {
	static int lights;
	static int vibra;

	public static void setLights(int num, int level) {
		lights = level;
	}

	public static void startVibra(int freq, long duration) {
		vibra = freq;
	}

	public static void stopVibra() {
		vibra = 0;
	}
}
