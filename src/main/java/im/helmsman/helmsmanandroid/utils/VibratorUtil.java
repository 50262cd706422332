/*
 * Plays a vibration pattern only when Config.isVibration is on; the short overload passes 1 as
 * Vibrator's repeat index, looping from the pattern's second entry until cancelled.
 */
package im.helmsman.helmsmanandroid.utils;

import android.content.Context;
import android.os.Vibrator;

import im.helmsman.helmsmanandroid.config.Config;

public class VibratorUtil {
	
	public static void vibrator(Context context, long[] pattern){
		vibrator(context, pattern, 1);
	}

	public static void vibrator(Context context, long[] pattern, int count){
		if(Config.isVibration){
			Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(pattern, count);
		}
	} 
}
