/*
 * Robolectric tests of BTConnection and of how the screens use it. pair makes one paired device on
 * an enabled adapter and returns its socket, so a test can read what was written with sent and
 * check isConnected. Tests join mTryThread before asserting, because startTry connects on that
 * background thread. handsTheLinkOver is shared with the game screen's tests, and the SppOn and
 * SppOff actions are read from the application's list of broadcasts.
 */
package kr.co.meldarel.mobifrenshooter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedOutputStream;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class BTConnectionTest {
	/**
	 * Turns Bluetooth on with one paired device and returns the socket that the device hands out.
	 */
	static BluetoothSocket pair() throws IOException {
		BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(device));
		// Same UUID that BTConnection asks each paired device for.
		return device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
	}

	static String sent(BluetoothSocket socket) throws IOException {
		// Reads only the bytes available now, so each call drains the sink: a second call returns
		// just what was written since the first, and "" when nothing was.
		InputStream in = shadowOf(socket).getOutputStreamSink();
		return new String(in.readNBytes(in.available()));
	}

	static String lastBroadcast() {
		List<android.content.Intent> all = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Action of the newest broadcast; with none sent, get(-1) throws
		// IndexOutOfBoundsException.
		return all.get(all.size() - 1).getAction();
	}

	/**
	 * The link's hand-over on one screen: resumed, it broadcasts SppOff and links; paused, it
	 * unlinks and broadcasts SppOn; resumed again, it broadcasts SppOff and tries again.
	 */
	static void handsTheLinkOver(ActivityController<?> screen, BTConnection link, BluetoothSocket socket) throws Exception {
		// Join first: the try runs on its own thread, so the socket is only connected once that
		// thread ends.
		link.mTryThread.join();
		assertTrue(socket.isConnected());
		assertEquals("com.gt.android.BTService.SppOff", lastBroadcast());
		screen.pause();
		assertFalse(socket.isConnected());
		assertEquals("com.gt.android.BTService.SppOn", lastBroadcast());
		screen.resume();
		assertEquals("com.gt.android.BTService.SppOff", lastBroadcast());
		// Resume starts a new try; it is not joined, so only its thread is checked.
		assertNotNull(link.mTryThread);
	}

	@Test
	public void settingsScreenHandsTheLinkOver() throws Exception {
		BluetoothSocket socket = pair();
		ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
		handsTheLinkOver(c, c.get().mBTConnection, socket);
	}

	@Test
	public void titlesAndPlaySendStoredPatternsUntilPaused() throws Exception {
		BluetoothSocket socket = pair();
		SettingActivityTest.store("preference_asteroid01", "LS07RN02", "preference_multi_pattern2", "PN01DS03");
		ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
		SettingActivity a = c.get();
		a.mBTConnection.mTryThread.join();
		a.findViewById(R.id.asteroid01Title).performClick();
		assertEquals("LS07RN02", sent(socket));
		a.findViewById(R.id.pattern1Title).performClick();
		assertEquals("DN05", sent(socket));
		a.findViewById(R.id.startMultiPattern).performClick();
		// The multi start sends pattern 1 (its default DN05) and the stored pattern 2, joined in
		// that order.
		assertEquals("DN05PN01DS03", sent(socket));
		c.pause();
		a.findViewById(R.id.asteroid01Title).performClick();
		// Paused, the screen has dropped the link, so a click writes nothing.
		assertEquals("", sent(socket));
	}

	/**
	 * Runs one whole try and expects it to end with no link: the command writes nothing and the
	 * socket is not connected.
	 */
	static void triesInVain(BTConnection link, BluetoothSocket socket) throws Exception {
		link.startTry();
		link.mTryThread.join();
		link.sendCommand("DN02");
		assertEquals("", sent(socket));
		assertFalse(socket.isConnected());
	}

	@Test
	public void nothingIsSentOrFailsWithoutALink() throws Exception {
		BluetoothSocket socket = pair();
		BTConnection link = new BTConnection(RuntimeEnvironment.getApplication());
		// No try has run, so mConnected is false and this call only logs.
		link.sendCommand("DN01");
		// With Bluetooth off, startTry returns before making a thread, so mTryThread stays null.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		link.startTry();
		assertNull(link.mTryThread);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// An empty paired set lets the try thread start and end at once, finding nothing.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of());
		triesInVain(link, socket);
	}

	@Test
	public void stopEndsATryAndAFailedConnectLeavesNoLink() throws Exception {
		BluetoothSocket socket = pair();
		BTConnection link = new BTConnection(RuntimeEnvironment.getApplication());
		// connect now blocks, so the try is still under way when stop runs.
		shadowOf(socket).blockConnect();
		link.startTry();
		Thread attempt = link.mTryThread;
		// stop clears mTryThread and closes the socket, which ends the blocked connect, so the
		// thread finishes and the join below returns.
		link.stop();
		attempt.join();
		link.sendCommand("DN01");
		// With the socket closed, the next try's connect fails.
		socket.close();
		triesInVain(link, socket);
	}

	@Test
	public void failedWriteClosesTheLink() throws Exception {
		BluetoothSocket socket = pair();
		BTConnection link = new BTConnection(RuntimeEnvironment.getApplication());
		link.startTry();
		link.mTryThread.join();
		assertTrue(socket.isConnected());
		// A PipedOutputStream with no connected sink throws IOException on write, so sendCommand
		// reaches its catch and calls stop, which closes the socket.
		shadowOf(socket).setOutputStream(new PipedOutputStream());
		link.sendCommand("DN01");
		assertFalse(socket.isConnected());
	}
}
