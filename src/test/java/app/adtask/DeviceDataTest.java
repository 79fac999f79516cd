/*
 * Exercises three device helpers under Robolectric. It checks GzipUtil's text round trip. It
 * checks ExternalFileUtil's uid files and line lists, which work only while external storage is
 * mounted. It checks GyroscopeManager's turn report, fed by shadow sensor events and read as
 * underscore-separated fields.
 */
package app.adtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class DeviceDataTest {

    @Test
    public void gzipRoundTripKeepsTheText() throws Exception {
        // The repeated x's make the text compressible, so the packed form is shorter even after
        // encoding. The Chinese characters check that multibyte text survives.
        String text = "report 上报 " + "x".repeat(500);
        String packed = GzipUtil.gzipCompress(text);
        assertTrue(packed.length() < text.length());
        assertEquals(text, GzipUtil.gzipDecompress(packed));
        // Empty text packs to an empty string, not a gzip header.
        assertEquals("", GzipUtil.gzipCompress(""));
        // Input that is not gzip throws IOException instead of returning garbage.
        assertThrows(IOException.class, () -> GzipUtil.gzipDecompress("not gzip"));
    }

    @Test
    public void externalFilesNeedMountedStorage() {
        // Writing fails before storage is marked mounted.
        assertFalse(ExternalFileUtil.writeUid("u", "id|2"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A uid that was never written reads as an empty string, not null.
        assertEquals("", ExternalFileUtil.readUid("u"));
        assertTrue(ExternalFileUtil.writeUid("u", "id|2"));
        // The second write replaces the first, so only id|3 is read back.
        assertTrue(ExternalFileUtil.writeUid("u", "id|3"));
        assertEquals("id|3", ExternalFileUtil.readUid("u"));

        assertFalse(ExternalFileUtil.hasList("l"));
        // appendToList creates the list on first use. Each call adds one line, which containsLine
        // then finds.
        assertTrue(ExternalFileUtil.appendToList("l", "a"));
        assertTrue(ExternalFileUtil.appendToList("l", "b"));
        assertTrue(ExternalFileUtil.hasList("l"));
        assertTrue(ExternalFileUtil.containsLine("l", "b"));
        assertFalse(ExternalFileUtil.containsLine("l", "c"));

        // Once storage is removed, existing files are unreachable: reads fall back to an empty
        // string and false.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals("", ExternalFileUtil.readUid("u"));
        assertFalse(ExternalFileUtil.containsLine("l", "b"));
    }

    @Test
    public void gyroscopeReportsTheTurnSinceTheLastReport() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        GyroscopeManager noSensor = new GyroscopeManager();
        // Without a gyroscope, initSensor returns false and the report is -1.
        assertFalse(noSensor.initSensor(activity));
        assertEquals("-1", noSensor.getChangeReport());

        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(sensorManager).addSensor(gyro);
        GyroscopeManager manager = new GyroscopeManager();
        assertTrue(manager.initSensor(activity));
        manager.startListening();
        // Timestamps are in nanoseconds, one second apart, and values are angular speeds in rad/s
        // about x, y and z.
        send(sensorManager, gyro, 1_000_000_000L, 1f, 0f, 0f);
        send(sensorManager, gyro, 2_000_000_000L, 1f, 0.5f, 0.25f);
        // The first report only sets the base, so it reads zeros whatever was turned before it.
        assertEquals("the first report is the base", "0.0_0.0_0.0_0.000", manager.getChangeReport());

        // The turn uses this event's rate over the one second since the last event: 0.5 rad/s × 1
        // s = 0.5 rad, about 28.65°. y is 0 because this event's y rate is 0.
        send(sensorManager, gyro, 3_000_000_000L, 0.5f, 0f, 0f);
        String[] change = manager.getChangeReport().split("_");
        assertEquals(Math.toDegrees(0.5), Double.parseDouble(change[0]), 0.01);
        assertEquals(0.0, Double.parseDouble(change[1]), 0.0);
        assertEquals(0.0, Double.parseDouble(change[3]), 0.0);

        manager.stopListening();
        // Events after stopListening are ignored, so the report shows no turn.
        send(sensorManager, gyro, 4_000_000_000L, 1f, 1f, 1f);
        assertEquals("0.0_0.0_0.0_0.000", manager.getChangeReport());

        // After a day of uptime, a 5 ms interval still counts as 5 ms.
        manager.startListening();
        // At 8.64e13 ns a float has a spacing of about 8 ms. At 100 rad/s × 0.005 s = 0.5 rad, the
        // expected result holds only if the interval is taken exactly, in long arithmetic.
        send(sensorManager, gyro, 86_400_000_000_000L, 0f, 0f, 0f);
        send(sensorManager, gyro, 86_400_005_000_000L, 100f, 0f, 0f);
        change = manager.getChangeReport().split("_");
        assertEquals(Math.toDegrees(0.5), Double.parseDouble(change[0]), 0.01);
    }

    /**
     * Delivers one synthetic event straight to the registered listeners, bypassing real hardware.
     */
    private static void send(SensorManager sensorManager, Sensor sensor, long timestamp, float... values) {
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setTimestamp(timestamp).setValues(values).build());
    }
}
