/*
 * Plays one of four preset tracks on a single background thread. playTrack records the chosen
 * index and wakes the thread, which closes any previous player, opens the track from memory or
 * from a resource, picks a content type from the file extension, and starts a new player. A shared
 * lock guards that handoff. Track priorities, a 900 ms window and the playing flag, which
 * playerUpdate keeps current, decide whether a request may replace the current sound. init fills
 * the track list; until it has, run finds no tracks and plays nothing.
 */
package com.braranix.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class SoundManager implements Runnable, PlayerListener {
	/**
	 * The player thread holds this monitor except while waiting on it, and playTrack notifies it
	 * to hand over a new index.
	 */
	private static Object lock = new Object();

	private Vector tracks;

	/**
	 * Index into tracks set by the last accepted playTrack call and read by run.
	 */
	private int currentIndex;

	private boolean paused;

	private Player player;

	private boolean playing;

	private static SoundManager instance;

	/**
	 * Time of the last request that passed the priority window; -1 before any, so the first call
	 * always passes.
	 */
	private static long lastStartTime;

	private boolean threadStarted;

	private SoundManager() {
		this.threadStarted = false;
		this.tracks = new Vector();
		this.paused = false;
		this.player = null;
		this.playing = false;
		instance = this;
	}

	public final void toggleMute() {
		// While muted, the current sound is stopped and playTrack rejects every request until this
		// is toggled back.
		this.paused = (!(this.paused));
		if (this.paused)
			stopPlayer();
	}

	public final void run() {
		synchronized (lock) {
			while (true) {
				if (this.tracks.size() != 0) {
					SoundEntry entry = (SoundEntry) this.tracks
							.elementAt(currentIndex);
					if (entry.isReady()) {
						InputStream in = null;
						try {
							// Getting here means the previous player is closed before a new one is
							// made, so two players never run at once from this thread.
							stopPlayer();
							if (entry.isInMemory()) {
								in = new ByteArrayInputStream(entry.getData());
							} else
								in = getClass().getResourceAsStream(
										"/" + entry.name);
							if (entry.name.endsWith("wav")) {
								this.player = Manager.createPlayer(in,
										"audio/x-wav");
							} else if (entry.name.endsWith("amr"))
								this.player = Manager
										.createPlayer(in, "audio/amr");
							else {
								this.player = Manager.createPlayer(in,
										"audio/x-midi");
							}
							this.player.addPlayerListener(this);
							if (SoundEntry.isLooping(entry)) {
								// A loop count of -1 makes the player repeat until stopped.
								this.player.setLoopCount(-1);
							}
							this.player.realize();
							this.player.start();
						} catch (Exception e) {
							try {
								this.player.deallocate();
							} catch (Exception ignored) {
							}
						} catch (Error e) {
							try {
								this.player.deallocate();
							} catch (Exception ignored) {
							}

							System.gc();
						} finally {
							try {
								in.close();
							} catch (Exception ignored) {
							}
						}
					}
				}
				// Sleep until playTrack() requests the next sound
				try {
					// wait releases the lock so playTrack can enter, then the loop plays whatever
					// currentIndex holds on wake-up.
					lock.wait();
				} catch (Exception e) {
				}
			}
		}
	}

	public final void init() {
		try {
			this.tracks.addElement(new SoundEntry(this, "bg_music.amr", false));
			this.tracks.addElement(new SoundEntry(this, "game_win.amr", false));
			this.tracks.addElement(new SoundEntry(this, "game_lose.amr", false));
			this.tracks.addElement(new SoundEntry(this, "splash_sound.amr", false));
			// Priorities decide interruption in playTrack: a higher number wins, so win (5) beats
			// lose (4), which beats background music (1) and the splash sound (0).
			setTrackLooping(0, true);
			setTrackLooping(3, true);
			setTrackPriority(0, 1);
			setTrackPriority(1, 5);
			setTrackPriority(2, 4);
			setTrackPriority(3, 0);

			boolean useAmr = false;
			String[] types = Manager.getSupportedContentTypes(null);
			// AMR counts as supported if any content type contains "amr", ignoring case.
			if ((types != null) && (types.length > 0)) {
				for (int i = 0; i < types.length; ++i) {
					int index = types[i].toLowerCase().indexOf("amr");
					if (index != -1) {
						useAmr = true;
					}
				}
			}
			for (int i = 0; i < this.tracks.size(); ++i) {
				SoundEntry soundEntry = (SoundEntry) this.tracks.elementAt(i);
				// A name ending in "both" has its last four characters replaced by amr or mid; for
				// example "theme.both" becomes "theme.amr" when AMR is supported.
				if (soundEntry.name.endsWith("both")) {
					String prefix = soundEntry.name.substring(0,
							soundEntry.name.length() - 4);
					String newName;
					if (useAmr)
						newName = prefix + "amr";
					else
						newName = prefix + "mid";
					System.out.println("name: " + newName);
					soundEntry.name = newName;
				}
			}
			for (int i = 0; i < this.tracks.size(); ++i) {
				SoundEntry currentEntry = (SoundEntry) this.tracks.elementAt(i);
				// Any exception in init abandons the remaining steps silently, so later tracks may
				// stay unloaded.
				currentEntry.load();
			}
		} catch (Exception ignored) {
		}
	}

	private void setTrackLooping(int track, boolean looping) {
		SoundEntry entry = (SoundEntry) this.tracks.elementAt(track);
		entry.setLooping(true);
	}

	private void setTrackPriority(int track, int priority) {
		SoundEntry entry = (SoundEntry) this.tracks.elementAt(track);
		entry.priority = priority;
	}

	private int getTrackPriority(int track) {
		SoundEntry entry = (SoundEntry) this.tracks.elementAt(track);
		return entry.priority;
	}

	/**
	 * Created once on first call; the constructor also stores itself in instance.
	 */
	public static synchronized SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
			lastStartTime = -1L;
		}
		return instance;
	}

	public final boolean isPaused() {
		return this.paused;
	}

	public final void stopPlayer() {
		// getState 0 is Player.CLOSED, so a player that is already closed is left alone.
		if ((this.player == null) || (this.player.getState() == 0))
			return;
		try {
			this.player.stop();
			this.player.close();
		} catch (Exception e) {
		} finally {
			this.playing = false;
		}
	}

	public final void playTrack(int trackIndex) {
		// Within 900 ms of the last accepted request, a lower-priority track is dropped: for
		// example, background music (1) asked 500 ms after a win sound (5) is ignored, and the
		// window is not restarted.
		if ((System.currentTimeMillis() - lastStartTime < 900L)
				&& (getTrackPriority(this.currentIndex) > getTrackPriority(trackIndex))) {
			System.out.println("returned");
			return;
		}
		// Refreshed before the mute and priority checks, so even a request rejected below restarts
		// the 900 ms window.
		lastStartTime = System.currentTimeMillis();
		synchronized (lock) {
			if (this.paused)
				return;
			// While a sound is playing, only a strictly higher priority replaces it; lose (4)
			// cannot cut off win (5), and a track cannot restart itself.
			if (this.playing
					&& getTrackPriority(this.currentIndex) >= getTrackPriority(trackIndex))
				return;
			this.currentIndex = trackIndex;
			lock.notifyAll();
			if (!(this.threadStarted)) {
				this.threadStarted = true;
				// The thread starts on the first accepted request; notifyAll has no waiter then,
				// but run plays currentIndex as soon as it takes the lock.
				new Thread(instance).start();
			}
		}
	}

	public final void playerUpdate(Player player, String event, Object eventData) {
		if (event == "started") {
			this.playing = true;
		}
		if ((event == "stopped") || (event == "endOfMedia") || (event == "error"))
			this.playing = false;
	}
}
