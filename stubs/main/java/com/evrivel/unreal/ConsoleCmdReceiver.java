package com.evrivel.unreal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the game engine's console command receiver, which is not part of this tree. The
 * engine runs the commands; without it, a received command does nothing.
 */
public class ConsoleCmdReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
