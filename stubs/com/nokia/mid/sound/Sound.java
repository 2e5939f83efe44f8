/*
 * Stand-in for the Nokia UI API's Sound, which no registry serves: the phone's speaker. It keeps
 * the tune or tone it is given and whether it plays, and makes no sound.
 */
package com.nokia.mid.sound;

public class Sound {
	public static final int FORMAT_TONE = 1;
	byte[] data;
	int frequency;
	long duration;
	boolean playing;

	public Sound(byte[] data, int type) {
		this.data = data;
	}

	public Sound(int frequency, long duration) {
		this.frequency = frequency;
		this.duration = duration;
	}

	public void play(int loops) {
		playing = true;
	}

	public void stop() {
		playing = false;
	}
}
