/*
 * Wraps Android's CountDownTimer with a startTimer method that calls start(); the tick and finish
 * callbacks are empty, so a running timer has no visible effect.
 */
package app.ui.util;

import android.os.CountDownTimer;

public class CountdownTimer extends CountDownTimer {
    public CountdownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }


    public void startTimer(boolean resetStart) {
        if (resetStart) {
            System.currentTimeMillis();
        }
        start();
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
    }
}
