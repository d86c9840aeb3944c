// Stand-in for the shake detector library under the name the app calls (lib.shake.ShakeDetector):
// hands on to com.squareup.seismic.ShakeDetector and shows the sensor and manager it listens on.
package lib.shake;

import android.hardware.Sensor;
import android.hardware.SensorManager;

public class ShakeDetector extends com.squareup.seismic.ShakeDetector {
    /** The sensor listened on, null while stopped. */
    public Sensor accelerometer;
    /** The manager listened on, null while stopped. */
    public SensorManager sensorManager;

    public ShakeDetector(Listener listener) {
        super(listener);
    }

    /** Starts listening; true when the device has an accelerometer. */
    @Override
    public boolean start(SensorManager sensorManager) {
        // The app stops a detector by unregistering it itself, so the library's own record of the
        // last start is cleared first, or it would not register again.
        stop();
        boolean started = super.start(sensorManager);
        if (started) {
            this.sensorManager = sensorManager;
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        return started;
    }
}
