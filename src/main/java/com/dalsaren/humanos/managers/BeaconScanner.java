package com.dalsaren.humanos.managers;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.dalsaren.humanos.constants.EventBusMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * Ranges iBeacon frames with Android's Bluetooth LE scanner while the clock screen looks for its
 * location, and posts each frame's major and minor as DidRangeBeaconsInRegion. Every iBeacon is
 * posted whatever its UUID; the clock screen keeps only the ones found in MasBeacon. The screen
 * owns its scanner and starts and stops it with its location updates.
 */
public class BeaconScanner {

    /** Apple's company id, under which iBeacon frames travel in the manufacturer data. */
    private static final int APPLE_COMPANY_ID = 0x004C;

    private BluetoothLeScanner mScanner;
    private ScanCallback mScanCallback;
    private boolean mStarted;

    /**
     * Bluetooth turned on while the screen looks for its location (from the screen's own prompt
     * or the quick settings) starts the scan then; turned off, it has ended the scan.
     */
    private final BroadcastReceiver mBluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_ON)
                startScan();
            else if (state == BluetoothAdapter.STATE_OFF)
                mScanCallback = null;
        }
    };

    /**
     * Does nothing while already started.
     */
    public void start() {
        if (mStarted)
            return;
        mStarted = true;
        Contextor.getInstance().getContext().registerReceiver(mBluetoothStateReceiver,
                new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        startScan();
    }

    public void stop() {
        if (!mStarted)
            return;
        mStarted = false;
        Contextor.getInstance().getContext().unregisterReceiver(mBluetoothStateReceiver);
        // The scanner refuses calls once Bluetooth has been turned off; the scan has ended then.
        if (mScanCallback != null && BluetoothAdapter.getDefaultAdapter().isEnabled())
            mScanner.stopScan(mScanCallback);
        mScanCallback = null;
    }

    /**
     * Nothing happens while scanning, when Bluetooth is off or missing, or without the scan
     * permission.
     */
    private void startScan() {
        if (mScanCallback != null)
            return;
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? Manifest.permission.BLUETOOTH_SCAN : Manifest.permission.BLUETOOTH_ADMIN;
        if (ContextCompat.checkSelfPermission(Contextor.getInstance().getContext(), permission) != PackageManager.PERMISSION_GRANTED)
            return;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled())
            return;
        mScanner = bluetoothAdapter.getBluetoothLeScanner();
        if (mScanner == null)
            return;
        mScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                postBeacon(result.getScanRecord());
            }
        };
        mScanner.startScan(mScanCallback);
    }

    /**
     * An iBeacon frame is type 0x02, length 0x15, a 16-byte UUID, then major and minor as
     * big-endian 16-bit numbers and the tx power.
     */
    private void postBeacon(ScanRecord record) {
        byte[] data = record == null ? null : record.getManufacturerSpecificData(APPLE_COMPANY_ID);
        if (data == null || data.length < 23 || data[0] != 0x02 || data[1] != 0x15)
            return;
        int major = ((data[18] & 0xFF) << 8) | (data[19] & 0xFF);
        int minor = ((data[20] & 0xFF) << 8) | (data[21] & 0xFF);
        EventBus.getDefault().post(new EventBusMessage(EventBusMessage.enumTopic.DidRangeBeaconsInRegion,
                String.valueOf(major), String.valueOf(minor)));
    }
}
