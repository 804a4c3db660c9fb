/*
 * Holds one battery reading as plain fields, each with a getter and setter. Nothing here checks or
 * converts the values, so level and scale stay raw and a caller must work out a percentage itself,
 * e.g. level 45 of scale 100 gives 45.
 */
package common.data;

/**
 * The last battery reading, as the extras of ACTION_BATTERY_CHANGED give it.
 */
public class BatteryInfo {
    /**
     * All of these stay 0 until set, as Java fields do.
     */
    private int health, level, plugged, scale, status, temperature, voltage;
    /**
     * Stays null until set.
     */
    private String technology;

    public int getHealth() { return health; }
    public void setHealth(int health) { this.health = health; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public int getPlugged() { return plugged; }
    public void setPlugged(int plugged) { this.plugged = plugged; }
    public int getScale() { return scale; }
    public void setScale(int scale) { this.scale = scale; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getTechnology() { return technology; }
    public void setTechnology(String technology) { this.technology = technology; }
    public int getTemperature() { return temperature; }
    public void setTemperature(int temperature) { this.temperature = temperature; }
    public int getVoltage() { return voltage; }
    public void setVoltage(int voltage) { this.voltage = voltage; }
}
