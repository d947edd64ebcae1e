/*
 * Hosts the Unity game and turns game events into vibration, both over a Bluetooth link and on the
 * phone's own vibrator. The Bluetooth connection is created in onCreate, started in onResume, and
 * stopped in onPause or on the back key, with an SPP broadcast sent at each change.
 * sendEventFromUnity takes an event string and reads the matching pattern from SYS_Pref. Depending
 * on two on/off preferences, it sends the pattern as a Bluetooth command and plays it on the phone
 * after Constants converts it.
 */
package kr.co.meldarel.mobifrenshooter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;

public class GameActivity extends UnityPlayerActivity 
{
	private static final String TAG = "GameActivity";
	
	private SharedPreferences mPref = null;
	private Vibrator mVib = null;
	
	BTConnection mBTConnection = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Log.d(TAG, "onCreate");
		// Created before super.onCreate, so the connection object exists before the parent setup
		// runs.
		mBTConnection = new BTConnection(this);
		super.onCreate(savedInstanceState);
		
		mPref = getSharedPreferences(Constants.SYS_PREF, MODE_PRIVATE);
		mVib = (Vibrator)getSystemService(VIBRATOR_SERVICE);
	}
	
	@Override 
	protected void onPause()
	{
		Log.d(TAG, "onPause");
		// The link is stopped first and SppOn is broadcast after it.
		mBTConnection.stop();
		
		sendSPPBroadcast(Constants.RECEIVE_SPP_ON);
		
		super.onPause();
	}
	
	@Override 
	protected void onResume()
	{
		Log.d(TAG, "onResume");
		
		// SppOff is broadcast before startTry, the reverse of the order used in onPause.
		sendSPPBroadcast(Constants.RECEIVE_SPP_OFF);
		
		mBTConnection.startTry();
		
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean b = true;
		if (keyCode == KeyEvent.KEYCODE_BACK 
				&& event.getRepeatCount() == 0) 
		{
			Log.d(TAG, "onKeyDown : KEYCODE_BACK");
			mBTConnection.stop();
			sendSPPBroadcast(Constants.RECEIVE_SPP_ON);
			// The first back press is consumed here: it shuts down the link, quits the Unity
			// player and finishes the activity.
			b = false;
			mUnityPlayer.quit();
			finish();
		}
		else
		{
			// Other keys, and repeated back presses, go to the parent activity.
			b =super.onKeyDown(keyCode, event);
		}
		return b;
	}
	
	/**
	 * Maps an event string to its stored pattern. The contains checks run in order and the first
	 * match wins. A message that matches nothing still vibrates with DEFAULT_VALUE. message must not
	 * be null.
	 */
	public void sendEventFromUnity(String message)
	{
		Log.d(TAG, " sendEventFromUnity "+message);
		
		String pattern = Constants.DEFAULT_VALUE;
		if (message.contains(Constants.API_VIBRATION_GAMESTART_COMMAND))
		{
			pattern = mPref.getString(Constants.PREFERENCE_VIBRATION_GAMESTART_PATTERN, Constants.DEFAULT_GAMESTART_VALUE);
		}
		else if (message.contains(Constants.API_VIBRATION_GAMEOVER_COMMAND))
		{
			pattern = mPref.getString(Constants.PREFERENCE_VIBRATION_GAMEOVER_PATTERN, Constants.DEFAULT_GAMEOVER_VALUE);
		}
		else if (message.contains(Constants.API_VIBRATION_ASTEROID01_COMMAND))
		{
			pattern = mPref.getString(Constants.PREFERENCE_VIBRATION_ASTEROID01_PATTERN, Constants.DEFAULT_ASTEROID01_VALUE);
		}
		else if (message.contains(Constants.API_VIBRATION_ASTEROID02_COMMAND))
		{
			pattern = mPref.getString(Constants.PREFERENCE_VIBRATION_ASTEROID02_PATTERN, Constants.DEFAULT_ASTEROID02_VALUE);
		}
		else if (message.contains(Constants.API_VIBRATION_ASTEROID03_COMMAND))
		{
			pattern = mPref.getString(Constants.PREFERENCE_VIBRATION_ASTEROID03_PATTERN, Constants.DEFAULT_ASTEROID03_VALUE);
		}
		else if (message.contains(Constants.API_VIBRATION_BOLTENEMY_COMMAND))
		{
			pattern = mPref.getString(Constants.PREFERENCE_VIBRATION_BOLTENEMY_PATTERN, Constants.DEFAULT_BOLTENEMY_VALUE);
		}
		else if (message.contains(Constants.API_VIBRATION_ENEMYSHIP_COMMAND))
		{
			pattern = mPref.getString(Constants.PREFERENCE_VIBRATION_ENEMYSHIP_PATTERN, Constants.DEFAULT_ENEMYSHIP_VALUE);
		}
		
		if (pattern != null && pattern.length() > 0)
		{
			// Both switches default to true when never saved, and they are checked independently,
			// so one event can vibrate both the Bluetooth device and the phone.
			if (mPref.getBoolean(Constants.PREFERENCE_VIBRATION_ONOFF, true))
			{
				mBTConnection.sendCommand(pattern);
			}
			
			if (mPref.getBoolean(Constants.PREFERENCE_VIBRATION_PHONE_ONOFF, true))
			{
				// Repeat index -1 plays the pattern once. Example: "DN10" passes through
				// processPattern unchanged and becomes [0, 500].
				mVib.vibrate(Constants.makePhoneVibPattern(Constants.processPattern(pattern)), -1);
			}
		}
	}
	
	
	private void sendSPPBroadcast(String str)
	{   
		Log.d(TAG, "sendSPPBroadcast : "+str);
		
		// An action-only intent with no extras; the action string alone tells receivers the link
		// state.
		Intent intent = new Intent();
		intent.setAction(str);
		sendBroadcast(intent);
	}
}
