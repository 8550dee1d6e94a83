package mobile.alarm.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * Receiver of the uploader's alarm: starts salesordersenderalarm while holding a wake lock, which
 * completeWakefulIntent releases when that service is done, and starts salesordersender.
 */
public class AlarmReceiver extends BroadcastReceiver {

	private static PowerManager.WakeLock wakeLock;

	@Override
	public void onReceive(Context context, Intent intent) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "locationtracker:upload");
		wakeLock.acquire(10 * 60 * 1000L);
		context.startService(new Intent(context, salesordersenderalarm.class));
		context.startService(new Intent(context, salesordersender.class));
	}

	public static boolean completeWakefulIntent(Intent intent) {
		if (wakeLock == null || !wakeLock.isHeld()) {
			return false;
		}
		wakeLock.release();
		return true;
	}
}
