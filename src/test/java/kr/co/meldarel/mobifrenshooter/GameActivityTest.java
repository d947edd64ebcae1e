/*
 * Robolectric tests of the game screen: it shows the engine view, links to the paired device, and
 * turns each event from the engine into a pattern string for the device and timings for the
 * phone's vibrator. open pairs before building the screen and joins the try, so the link is up
 * before any event. phone reads the timings last handed to the vibrator.
 */
package kr.co.meldarel.mobifrenshooter;

import static kr.co.meldarel.mobifrenshooter.BTConnectionTest.sent;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	ActivityController<GameActivity> controller;
	GameActivity a;
	BluetoothSocket socket;

	void open() throws Exception {
		socket = BTConnectionTest.pair();
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		a = controller.get();
		// Without this join, events could arrive before the link exists and nothing would be
		// written.
		a.mBTConnection.mTryThread.join();
	}

	long[] phone() {
		return shadowOf((Vibrator)a.getSystemService(Context.VIBRATOR_SERVICE)).getPattern();
	}

	@Test
	public void opensOnTheEngineViewAndLinks() throws Exception {
		open();
		assertTrue(((ViewGroup)a.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
		assertTrue(socket.isConnected());
	}

	@Test
	public void storedEventPatternPlaysOnDeviceAndPhone() throws Exception {
		SettingActivityTest.store("preference_asteroid02", "DN10DN05");
		open();
		a.sendEventFromUnity("Asteroid02");
		assertEquals("DN10DN05", sent(socket));
		// Phone timings alternate off and on in ms, 50 per unit, starting with an off of 0: DN10
		// gives 500, the pause put between the two vibrations gives 50, and DN05 gives 250.
		assertArrayEquals(new long[] {0, 500, 50, 250}, phone());
	}

	@Test
	public void eachEventPlaysItsDefaultAndOtherTextPlaysDN01() throws Exception {
		open();
		String[] events = {"gameStart", "gameOver", "Asteroid01", "Asteroid02", "Asteroid03", "Bolt Enemy", "Enemy Ship", "boss"};
		// Same order as events; "boss" is none of the named events and gets DN01.
		String[] patterns = {"DN10", "DN10", "DN03", "DN03", "DN03", "DN05", "DN05", "DN01"};
		for(int i = 0; i < events.length; i++) {
			a.sendEventFromUnity(events[i]);
			assertEquals(patterns[i], sent(socket));
			// One entry gives {0, time × 50}; for example, DN03 gives {0, 150}.
			assertArrayEquals(new long[] {0, Integer.parseInt(patterns[i].substring(2)) * 50}, phone());
		}
	}

	@Test
	public void switchedOffOutputStaysSilent() throws Exception {
		SettingActivityTest.pref().edit().putBoolean("preference_vib_onoff", false).commit();
		open();
		a.sendEventFromUnity("gameOver");
		assertEquals("", sent(socket));
		// With the device output off, nothing is written, yet the phone still plays gameOver's
		// DN10 as {0, 500}.
		assertArrayEquals(new long[] {0, 500}, phone());
		SettingActivityTest.pref().edit().putBoolean("preference_vib_onoff", true).putBoolean("preference_vib_phone_onoff", false).commit();
		a.sendEventFromUnity("Enemy Ship");
		assertEquals("DN05", sent(socket));
		// With the phone off, its last timings are still those of gameOver.
		assertArrayEquals(new long[] {0, 500}, phone());
	}

	@Test
	public void backUnlinksBroadcastsAndCloses() throws Exception {
		open();
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		assertFalse(socket.isConnected());
		// Back closes the link and broadcasts SppOn before the screen finishes.
		assertEquals("com.gt.android.BTService.SppOn", BTConnectionTest.lastBroadcast());
	}

	@Test
	public void gameScreenHandsTheLinkOver() throws Exception {
		open();
		BTConnectionTest.handsTheLinkOver(controller, a.mBTConnection, socket);
	}

	@Test
	public void phoneTimingsPauseBetweenBackToBackVibrations() {
		// PN01 goes between two entries that both vibrate; an existing P entry is kept as it is.
		assertEquals("DN05PN01LN03PN01RS02", Constants.processPattern("DN05LN03RS02"));
		assertEquals("DN05PN02LN03", Constants.processPattern("DN05PN02LN03"));
		// A trailing piece shorter than four characters is dropped, yet a string made only of that
		// piece comes back unchanged.
		assertEquals("PN02DN05", Constants.processPattern("PN02DN05DN"));
		assertEquals("DN", Constants.processPattern("DN"));
		assertNull(Constants.processPattern(null));
		assertArrayEquals(new long[] {0, 250, 50, 150}, Constants.makePhoneVibPattern("DN05PN01LN03"));
		// A leading P becomes the first off time: PN02 gives 100 ms before DN05's 250.
		assertArrayEquals(new long[] {100, 250}, Constants.makePhoneVibPattern("PN02DN05"));
		assertNull(Constants.makePhoneVibPattern(null));
	}
}
