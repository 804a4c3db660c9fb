package global.common;

import com.brivanix.antivitus.antivitusapplication.clean.memory.view.WaveView;

public class WaveController {
    public WaveController(WaveView view) {
    }

    public float getLevel() { return 0; }
    public void setStartLevel(float level) { }
    public void setTargetLevel(float level) { }
    public void setDuration(long duration) { }
    public void start() { }
}
