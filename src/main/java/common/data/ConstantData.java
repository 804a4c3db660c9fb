package common.data;

import android.content.Context;

import java.util.HashMap;

public class ConstantData {
    public static int screenWidth, screenHeight, deviceSizeFlag;
    public static HashMap<String, String> healthMap = new HashMap<String, String>();
    public static HashMap<String, String> statusMap = new HashMap<String, String>();
    public static HashMap<String, String> plugTypeMap = new HashMap<String, String>();
    public static BatteryInfo batteryInfo = new BatteryInfo();
    public static String standbyTime, phoneTime, networkTime, musicTime, videoTime;

    public static void init(Context context) {
    }
}
