/*
 * Counts seconds on a Handler loop and announces each tick through EventBus. Each tick is an
 * EventAction with code 5 that carries this timer, so listeners can read time; stop removes the
 * pending tick and ends the loop.
 */
package com.milaro.android.xah.utils;

import android.os.Handler;

import org.greenrobot.eventbus.EventBus;

public class TimerTask2 {
    public long time = 0;
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            time++;
            EventAction<TimerTask2> eventAction = new EventAction<>(5);
            eventAction.data = TimerTask2.this;
            EventBus.getDefault().post(eventAction);
            handler.postDelayed(this, 1000);
        }
    };

    public void start(){
        // The first tick runs at once, so time goes up by one without a one-second wait, and each
        // later tick reposts itself after 1000 ms.
        handler.post(runnable);
    }

    public void start(long time){
        this.time = time;
        handler.post(runnable);
    }

    public void stop(){
        handler.removeCallbacks(runnable);
    }
    public void cancler(){
    }

    public static String getFormatedTimeHMS(long timeS){
        long hh = timeS / 3600;
        long mm = (timeS - hh * 3600) / 60;
        // For 3725 seconds, hh is 1, mm is 2 and ss is 5, which gives "01:02:05"; hours are not
        // capped at two digits.
        long ss = timeS - hh * 3600 - mm * 60;
        return String.format("%02d", hh) + ":"
                + String.format("%02d", mm) + ":"
                + String.format("%02d", ss);
    }
}
