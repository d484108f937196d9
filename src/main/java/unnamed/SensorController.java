package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.WindowManager;

import com.fenvoro.lemonade.BrowserClient;

/**
 * Follows the device's orientation (accelerometer) while the browser is in front; when it turns,
 * the engine is told the display changed.
 */
public final class SensorController implements SensorEventListener {
    public final Context context;
    public final TvBrowserController controller;
    public final SensorManager sensorManager;
    public final Sensor sensor;
    public boolean enabled;
    public int orientation = -1;

    public SensorController(Context context, TvBrowserController controller) {
        this.context = context;
        this.controller = controller;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.sensor = this.sensorManager != null ? this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!this.enabled || event.values == null || event.values.length < 2) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        int now = Math.abs(x) > Math.abs(y) ? (x > 0 ? 90 : 270) : (y > 0 ? 0 : 180);
        if (now == this.orientation) {
            return;
        }
        this.orientation = now;
        BrowserClient client = BrowserClient.sInstance;
        if (client != null) {
            Display display = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            client.onDisplayChanged(display);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
