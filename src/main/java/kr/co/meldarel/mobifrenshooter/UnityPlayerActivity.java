package kr.co.meldarel.mobifrenshooter;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Hosts the Unity engine: the engine's player view is the whole content of the screen.
 */
public class UnityPlayerActivity extends Activity {
	protected UnityPlayer mUnityPlayer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
	}
}
