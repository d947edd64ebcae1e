package kr.co.meldarel.mobifrenshooter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

/**
 * Serial port profile link to the paired Bluetooth vibration device. startTry opens it in the
 * background, sendCommand writes a pattern string to it and stop closes it. Without an adapter,
 * with Bluetooth off, nothing paired or no open link, each call does nothing.
 */
public class BTConnection {
	private static final String TAG = "BTConnection";
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	
	private final BluetoothAdapter mAdapter;
	/**
	 * The socket being tried, or the open link once mConnected is true.
	 */
	private BluetoothSocket mSocket = null;
	private boolean mConnected = false;
	/**
	 * The background try. stop clears it, which tells a try still under way to give up.
	 */
	Thread mTryThread = null;
	
	public BTConnection(Context context) {
		BluetoothManager manager = (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
		mAdapter = manager != null ? manager.getAdapter() : null;
	}
	
	public synchronized void startTry() {
		if(mAdapter == null || !mAdapter.isEnabled() || mConnected || (mTryThread != null && mTryThread.isAlive())) {
			return;
		}
		final Set<BluetoothDevice> devices = mAdapter.getBondedDevices();
		Log.d(TAG, "startTry : " + devices.size() + " paired");
		mTryThread = new Thread(new Runnable() {
			@Override
			public void run() {
				tryDevices(devices);
			}
		}, TAG);
		mTryThread.start();
	}
	
	/**
	 * Runs on the try thread: the first paired device that accepts becomes the link.
	 */
	private void tryDevices(Set<BluetoothDevice> devices) {
		for(BluetoothDevice device : devices) {
			BluetoothSocket socket;
			synchronized(this) {
				if(mTryThread != Thread.currentThread()) {
					return;
				}
				try {
					socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
				} catch(IOException e) {
					continue;
				}
				mSocket = socket;
			}
			try {
				// Blocks until the device answers; stop closes the socket to end it early.
				socket.connect();
				synchronized(this) {
					if(mSocket == socket) {
						mConnected = true;
						Log.d(TAG, "connected : " + device.getAddress());
						return;
					}
				}
				close(socket);
				return;
			} catch(IOException e) {
				Log.d(TAG, "connect failed : " + device.getAddress());
				close(socket);
			}
		}
	}
	
	public synchronized void sendCommand(String pattern) {
		if(!mConnected) {
			Log.d(TAG, "sendCommand : no link");
			return;
		}
		try {
			OutputStream out = mSocket.getOutputStream();
			out.write(pattern.getBytes(StandardCharsets.US_ASCII));
			out.flush();
		} catch(IOException e) {
			Log.d(TAG, "sendCommand failed, closing the link");
			stop();
		}
	}
	
	public synchronized void stop() {
		mTryThread = null;
		if(mSocket != null) {
			close(mSocket);
		}
		mSocket = null;
		mConnected = false;
	}
	
	private static void close(BluetoothSocket socket) {
		try {
			socket.close();
		} catch(IOException e) {
			Log.d(TAG, "close failed");
		}
	}
}
