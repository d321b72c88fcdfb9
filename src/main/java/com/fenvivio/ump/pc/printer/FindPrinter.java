package com.fenvivio.ump.pc.printer;

import android.content.Context;

import com.epson.epsonio.DeviceInfo;
import com.epson.epsonio.Finder;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Searches for Epson printers of one device type and reports to the registered listener on a
 * background thread: the printers as soon as any are found (the search keeps running until
 * stopFindPrinter), or null once if none is found within SEARCH_TIME_MS, which also ends the
 * search.
 */
public class FindPrinter {

    private static final int SEARCH_TIME_MS = 5000;

    private final Context mContext;
    private int mFilter;
    private int mInterval = 100;
    private FindPrinterListenerInterface mListener;
    private Timer mTimer;

    public FindPrinter(Context context) {
        mContext = context;
    }

    /**
     * The device type to search for (DeviceInfo type, e.g. 258 Bluetooth).
     */
    public void setFilter(int filter) {
        mFilter = filter;
    }

    /**
     * How often, in ms, the search result is checked.
     */
    public void setInterval(int interval) {
        mInterval = interval;
    }

    public void registFindPrinterListener(FindPrinterListenerInterface listener) {
        mListener = listener;
    }

    /**
     * Starts a search; returns false while an earlier search still runs.
     */
    public synchronized boolean startFindPrinter() {
        if (mTimer != null) {
            return false;
        }
        Finder.start(mContext, mFilter, null);
        final long startedAt = System.currentTimeMillis();
        final Timer timer = new Timer("FindPrinter", true);
        mTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                DeviceInfo[] found = Finder.getDeviceInfoList();
                if (found.length > 0) {
                    notifyListener(found);
                } else if (System.currentTimeMillis() - startedAt >= SEARCH_TIME_MS) {
                    stopSearch(timer);
                    notifyListener(null);
                }
            }
        }, mInterval, mInterval);
        return true;
    }

    public void stopFindPrinter() {
        stopSearch(mTimer);
    }

    private synchronized void stopSearch(Timer timer) {
        if (timer != null && timer == mTimer) {
            timer.cancel();
            mTimer = null;
            Finder.stop();
        }
    }

    private void notifyListener(DeviceInfo[] deviceInfos) {
        if (mListener != null) {
            mListener.findPrinterListener(deviceInfos);
        }
    }
}
