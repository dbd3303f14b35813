/*
 * Routes onDestroy, onPause and onStop and all four activity-launch overloads through one guard:
 * an exception from the superclass call is logged and swallowed under the full log level, and
 * propagates otherwise. onAttach, onCreate, onDetach, onResume and onStart only delegate.
 * LifecycleFragment calls these methods before sending its own notifications, so under the full
 * level those notifications still run after a swallowed failure.
 */
package app.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.log2.LogLevel2;
import app.util.Logger;

/**
 * Exceptions thrown by the wrapped framework calls are only logged when the current
 * level is LEVEL_FULL; otherwise they are rethrown.
 */
public class BaseCompatFragment extends Fragment {
    public BaseCompatFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        // A swallowed exception makes this method return normally, so the caller treats the step
        // as done even though the superclass work may have stopped partway.
        try {
            super.onDestroy();
        } catch (Exception e) {
            if(LogLevel2.getCurrentLevel()==LogLevel2.LEVEL_FULL){
                Logger.error("BaseCompatFragment",e);
            }else{
                // Only unchecked exceptions can reach here because the wrapped call declares none,
                // so the rethrow keeps the original type and stack trace without wrapping.
                throw e;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onPause() {
        try {
            super.onPause();
        } catch (Exception e) {
            // The level is read on every call, so changing it at runtime switches the next
            // callback between swallowing and propagating.
            if(LogLevel2.getCurrentLevel()==LogLevel2.LEVEL_FULL){
                Logger.error("BaseCompatFragment",e);
            }else{
                throw e;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        try {
            super.onStop();
        } catch (Exception e) {
            if(LogLevel2.getCurrentLevel()==LogLevel2.LEVEL_FULL){
                Logger.error("BaseCompatFragment",e);
            }else{
                throw e;
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        try {
            // A launch can fail, for example when no activity matches the intent or the fragment
            // has no host; under the full level the failure is only logged and nothing starts.
            super.startActivity(intent);
        } catch (Exception e) {
            if(LogLevel2.getCurrentLevel()==LogLevel2.LEVEL_FULL){
                Logger.error("BaseCompatFragment",e);
            }else{
                throw e;
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            if(LogLevel2.getCurrentLevel()==LogLevel2.LEVEL_FULL){
                Logger.error("BaseCompatFragment",e);
            }else{
                throw e;
            }
        }
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        try {
            super.startActivity(intent, options);
        } catch (Exception e) {
            if(LogLevel2.getCurrentLevel()==LogLevel2.LEVEL_FULL){
                Logger.error("BaseCompatFragment",e);
            }else{
                throw e;
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        try {
            super.startActivityForResult(intent, requestCode, options);
        } catch (Exception e) {
            if(LogLevel2.getCurrentLevel()==LogLevel2.LEVEL_FULL){
                Logger.error("BaseCompatFragment",e);
            }else{
                throw e;
            }
        }
    }
}
