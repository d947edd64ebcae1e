/*
 * Stand-in for the Unity engine's player, which is not rebuilt here: a plain black View that can be
 * the game screen's content, with only the members the app calls.
 */
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class UnityPlayer extends View {
	public UnityPlayer(Context context) {
		super(context);
		setBackgroundColor(Color.BLACK);
	}
	
	/**
	 * Ends the engine; here its view stops showing.
	 */
	public void quit() {
		setVisibility(GONE);
	}
}
