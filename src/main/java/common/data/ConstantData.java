package common.data;

import android.content.Context;

import com.brivanix.antivirus.five.R;

import java.util.HashMap;

/**
 * Values shared by the battery screens: the screen size, the code-to-text maps, the last battery
 * reading and the full-charge estimates.
 */
public class ConstantData {
    public static int screenWidth, screenHeight, deviceSizeFlag;
    public static HashMap<String, String> healthMap = new HashMap<String, String>();
    public static HashMap<String, String> statusMap = new HashMap<String, String>();
    public static HashMap<String, String> plugTypeMap = new HashMap<String, String>();
    public static BatteryInfo batteryInfo = new BatteryInfo();
    /**
     * Whole hours that a full charge lasts in each use, as strings.
     */
    public static String standbyTime, phoneTime, networkTime, musicTime, videoTime;

    /**
     * Fills the full-charge hours from R.array.battery_full_charge_hours, in the order standby,
     * phone, network, music, video.
     */
    public static void init(Context context) {
        String[] hours = context.getResources().getStringArray(R.array.battery_full_charge_hours);
        standbyTime = hours[0];
        phoneTime = hours[1];
        networkTime = hours[2];
        musicTime = hours[3];
        videoTime = hours[4];
    }
}
