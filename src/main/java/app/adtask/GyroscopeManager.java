/*
 * Sums gyroscope angular-rate readings into a running rotation on each axis and reports how much
 * that rotation changed between successive report calls. One shared instance comes from
 * getInstance. initSensor must run first to set sensorManager and gyroSensor; then startListening
 * registers the listener whose onSensorChanged adds to angularDelta, and stopListening removes it.
 * getChangeReport turns the running totals into degrees, subtracts the values saved by its
 * previous call and stores the new ones, so each call reports the change since the last call.
 */
package app.adtask;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.icu.math.BigDecimal;
import android.os.Build;
import android.util.Log;

/**
 * 陀螺仪传感器封装 - 单例
 */
public class GyroscopeManager {

    // tag
    public static final String TAG = "GyroSensorMgr";

    // 采样间隔(SENSOR_DELAY_NORMAL)
    public static final int SAMPLING_DELAY = SensorManager.SENSOR_DELAY_NORMAL;

    // 累计转角 - 弧度
    public float[] angularDelta = new float[3];

    // 传感器管理器
    public SensorManager sensorManager;

    /**
     * Null until initSensor finds a default gyroscope; while it is null, getChangeReport returns
     * "-1".
     */
    public Sensor gyroSensor;

    // 时间戳转换
    public static final float NANOS_TO_SECONDS = 1.0f / 1000000000.0f;

    /**
     * Nothing reads this.
     */
    public static final float ONE = 1.0f;

    public boolean isFinished = false;

    //利用对应类加载机制, 实现线程安全的单例模式
    public enum SingletonHolder {
        /**
         * The constant is built once, on first use of SingletonHolder, so getInstance always
         * returns the same object; the public constructor can still make separate instances that
         * do not share this state.
         */
        INSTANCE;

        public GyroscopeManager helper;
        SingletonHolder() {
            helper = new GyroscopeManager();
        }
        public GyroscopeManager getHelper() {
            return helper;
        }
    }

    //获取单例模式中唯一对象
    public static GyroscopeManager getInstance() {
        return SingletonHolder.INSTANCE.getHelper();
    }

    public GyroscopeManager(){
    }

    /**
     * Degree totals from the latest getChangeReport call and from the call before it; all six
     * being zero marks the first report.
     */
    public float xDegrees = 0, yDegrees = 0, zDegrees = 0, lastXDegrees = 0, lastYDegrees = 0, lastZDegrees = 0;

    /** 获得变化报告 */
    public String getChangeReport() {
        if (gyroSensor == null)
            return "-1";

        boolean needReset = false;
        // When all six values are still zero there is no previous reading to subtract, so every
        // change is reported as 0 and only the baseline is stored.
        if(xDegrees == 0 && yDegrees == 0 && zDegrees == 0 && lastXDegrees == 0 && lastYDegrees == 0 && lastZDegrees == 0)
            needReset = true;

        //需要把弧度转换成角度(360度与2PI弧度对应)
        xDegrees = (float) Math.toDegrees(angularDelta[0]);
        yDegrees = (float) Math.toDegrees(angularDelta[1]);
        zDegrees = (float) Math.toDegrees(angularDelta[2]);

        Log.i(TAG, "gyro xyz change current:" + xDegrees + "_" + yDegrees + "_" + zDegrees);
        Log.i(TAG, "gyro xyz change last:" + lastXDegrees + "_" + lastYDegrees + "_" + lastZDegrees);

        // Boxed Float so that toString can supply the decimal text for the BigDecimal constructor.
        Float xChange = 0f, yChange = 0f, zChange = 0f;
        if(!needReset) {
            // Example: if the x total was 10 degrees at the last call and is 25 now, xChange is
            // 15.
            xChange = xDegrees - lastXDegrees;
            yChange = yDegrees - lastYDegrees;
            zChange = zDegrees - lastZDegrees;
        }

        lastXDegrees = xDegrees;
        lastYDegrees = yDegrees;
        lastZDegrees = zDegrees;

        String report = "";
        // android.icu.math.BigDecimal exists from API 24. Building it from each Float's decimal
        // text makes the product come from those shown digits; the report format is x_y_z_product.
        if(Build.VERSION.SDK_INT >= 24) {
            BigDecimal bigX = new BigDecimal(xChange.toString());
            BigDecimal bigY = new BigDecimal(yChange.toString());
            BigDecimal bigZ = new BigDecimal(zChange.toString());
            BigDecimal mulXY = bigX.multiply(bigY);
            BigDecimal mulXYZ = mulXY.multiply(bigZ);
            report = bigX.toString() + "_" + bigY.toString() + "_" + bigZ.toString() + "_" + mulXYZ.toString();
        }
        else {
            // Below API 24 the product is computed in float arithmetic and printed in Float's
            // default string form.
            report = xChange + "_" + yChange + "_" + zChange + "_" + (xChange * yChange * zChange);
        }

        Log.i(TAG, "gyro xyz change:====================================================");
        Log.i(TAG, "gyro xyz change:" + report);
        Log.i(TAG, "gyro xyz change:====================================================");
        return report;
    }

    /** 初始化sensor */
    public boolean initSensor(Activity activity){

        // Any exception, for example from a null activity, is printed, and the method logs and
        // returns false.
        try {
            //获得传感器的管理器对象
            sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);

            // getDefaultSensor returns null when the device has no gyroscope, and that case takes
            // the false branch below.
            gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

            // The result is discarded.
            sensorManager.getSensorList(Sensor.TYPE_ALL);

            if (gyroSensor != null){
                Log.i(TAG,"gyroscopeSensor -- "+ gyroSensor.getName() + "--" + gyroSensor.getVendor() + "--" + gyroSensor.getPower() + "--" + gyroSensor.getResolution());
                return true;
            } else {
                Log.i(TAG,"没有gyroscopeSensor");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i(TAG,"没有gyroscopeSensor");
        return false;
    }

    /**
     * Timestamp of the previous gyroscope event in nanoseconds; 0 means no event has arrived yet,
     * so the first event only records its time.
     */
    public long lastTimestamp = 0;

    public SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Events from any other sensor type are ignored.
            if (event.sensor.getType() != Sensor.TYPE_GYROSCOPE) {
                return;
            }
            if (lastTimestamp != 0) {
                // 时间差，坐标轴坐标变化率，角速度
                final float dT = (event.timestamp - lastTimestamp) * NANOS_TO_SECONDS;
                // Rate times interval is summed over time, so angularDelta holds the total
                // rotation in radians since listening started. It is never reset.
                angularDelta[0] += event.values[0] * dT;
                angularDelta[1] += event.values[1] * dT;
                angularDelta[2] += event.values[2] * dT;

                // 弧度转换成角度,只是为了便于阅读与判断
                final float x = (float) Math.toDegrees(angularDelta[0]);
                final float y = (float) Math.toDegrees(angularDelta[1]);
                final float z = (float) Math.toDegrees(angularDelta[2]);
            }
            // Set on every gyroscope event, including the first, so the next event has an interval
            // to use.
            lastTimestamp = event.timestamp;
        }
    };

    /**
     * Registers the internal listener on the gyroscope sensor.
     */
    public void startListening() {
        try {
            // If initSensor did not run first, sensorManager is null and the exception is only
            // printed.
            sensorManager.registerListener(sensorListener, gyroSensor, SAMPLING_DELAY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters the internal listener.
     */
    public void stopListening() {
        // unregister listener
        try {
            // lastTimestamp and angularDelta keep their values after unregistering, so after a
            // restart the first interval spans the whole pause.
            sensorManager.unregisterListener(sensorListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
