/*
 * Loads nine short effects into a SoundPool and two MediaPlayers (an idle loop and background
 * music) when constructed, setting each one's volume. playSound throttles effects in three groups,
 * so each group plays at most once per 200 ms, using the timestamps in lastPlay. playIdle and
 * playMusic start the players, pauseMusic pauses whichever is playing, and releaseSounds frees all
 * three. Every playback method does nothing unless the sound flag is set, which the constructor
 * always does.
 */
package com.sytera.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.SoundPool;

import com.sytera.toptruckfree.R;

public class Sound {

	public int revSoundIndex = 0;
	public int pickUpIndex = 1;
	public int crushIndex = 2;
	/**
	 * Last play time in milliseconds for each throttled group, indexed by revSoundIndex,
	 * pickUpIndex and crushIndex; it starts at zero, so the first play of each group always passes
	 * the check.
	 */
	public long[] lastPlay = new long[3];
	
	
	private boolean sound = false;
	private SoundPool sounds;
	private float volume = 0.5f;
	
	public int rev;
	public int pickup;
	public int pickupbad;
	public int crush;
	public int crush2;
	public int hutcrush;
	public int hutcrush2;
	public int icecrush;
	public int icecrush2;
	
	
	private MediaPlayer idle;
	private MediaPlayer music1;
	
	public Sound(Context context, float soundVolume, float musicVolume){
		volume = soundVolume;
		sound = true;
	
		// Allows up to nine streams at once; the IDs returned by load below are sample IDs, and
		// playSound compares its argument against them.
		sounds = new SoundPool(9, AudioManager.STREAM_MUSIC, 0);
		
		rev = sounds.load(context, R.raw.rev, 1);
		sounds.setVolume(rev, soundVolume, soundVolume);
		
		pickup = sounds.load(context, R.raw.pickup, 1);
		sounds.setVolume(pickup, soundVolume, soundVolume);
		
		pickupbad = sounds.load(context, R.raw.pickupbad, 1);
		sounds.setVolume(pickupbad, soundVolume, soundVolume);
		
		crush = sounds.load(context, R.raw.carcrush, 1);
		sounds.setVolume(crush, soundVolume, soundVolume);
		crush2 = sounds.load(context, R.raw.carcrushyeah, 1);
		sounds.setVolume(crush2, soundVolume, soundVolume);
		
		hutcrush = sounds.load(context, R.raw.hutcrush, 1);
		sounds.setVolume(hutcrush, soundVolume, soundVolume);
		hutcrush2 = sounds.load(context, R.raw.hutcrushyeah, 1);
		sounds.setVolume(hutcrush2, soundVolume, soundVolume);
		
		icecrush = sounds.load(context, R.raw.icecrush, 1);
		sounds.setVolume(icecrush, soundVolume, soundVolume);
		icecrush2 = sounds.load(context, R.raw.icecrushyeah, 1);
		sounds.setVolume(icecrush2, soundVolume, soundVolume);
		
		idle = MediaPlayer.create(context, R.raw.idle);
		if (idle != null)
			idle.setVolume(soundVolume, soundVolume);
		
		music1 = MediaPlayer.create(context, R.raw.bgmusic1);
		if (music1 !=null)
			music1.setVolume(musicVolume, musicVolume);
	}
	
	
	
	/**
	 * index must be one of the sample ID fields, not a group index; samples outside the three
	 * groups play without throttling.
	 */
	public void playSound(int index){
		if (sound){
			try {
				final long currentTime = System.currentTimeMillis();

				// checks one sound type doesnt play more than once in a 200ms window
				if (index == rev) {
					// Example: with a last play at 1000 ms, a call at 1150 fails 1200 < 1150 and
					// is dropped, while a call at 1201 plays and records 1201.
					if (lastPlay[revSoundIndex] + 200 < currentTime) {
						lastPlay[revSoundIndex] = currentTime;
					} else {
						return;
					}
				} else if (index == pickup || index == pickupbad) {
					// pickup and pickupbad share one slot, so either one blocks the other for 200
					// ms; the same holds for all six crush samples below.
					if (lastPlay[pickUpIndex] + 200 < currentTime) {
						lastPlay[pickUpIndex] = currentTime;
					} else {
						return;
					}
				} else if (index == crush || index == crush2 || index == hutcrush || index == hutcrush2 || index == icecrush || index == icecrush2) {
					if (lastPlay[crushIndex] + 200 < currentTime) {
						lastPlay[crushIndex] = currentTime;
					} else {
						return;
					}
				}

				// Plays at the volume given to the constructor, with priority 1, no loop and
				// normal rate.
				sounds.play(index, volume, volume, 1, 0, 1f);
			} catch (Exception e){}
		}
	}
	
	
	/**
	 * Exceptions are swallowed so a null or already released player does not stop the other
	 * releases; the SoundPool and its samples are released too.
	 */
	public void releaseSounds(){
		try {
			music1.release();
		} catch (Exception e){}
		try {
			idle.release();
		} catch (Exception e){}
		try {
			sounds.release();
		} catch (Exception e){}
	}
	
	public void playIdle(){
		try{
			if (sound && idle !=null){
				idle.start();
				// Looping is set after start, so the idle sound repeats until it is paused or
				// released.
				idle.setLooping(true);
			}
		} catch (Exception e){}
	}
	
	public void playMusic(){
		if (sound && music1 !=null)
		playMusic(music1);
	}
	
	private void playMusic(MediaPlayer music){
		if (music !=null)
			try {
			music.start();
			// When the track ends the listener calls the public playMusic, which starts it again
			// from the beginning, so the music repeats for as long as the sound flag is set.
			music.setOnCompletionListener(new OnCompletionListener(){
				public void onCompletion(MediaPlayer mp) {
					playMusic();
				}	
			});
			} catch (Exception e){}
	}
	
	public final void pauseMusic(){
		if (sound){
			if (music1!=null && music1.isPlaying()){
				try{
					music1.pause();
				} catch (Exception e){}
			}
			if (idle!=null && idle.isPlaying()){
				try{
					idle.pause();
				} catch (Exception e){}
			}
		}
	}
}
