/*
 * Turns touch callbacks into a list of down, up and drag events, and keeps the latest sideways
 * accelerometer reading. Touches arrive on the UI thread and are appended under the hub's lock.
 * The game thread takes the whole list at once with sessionEvents, which swaps in a fresh list, so
 * neither thread ever sees the other's list while it is changing. The accelerometer value is a
 * single volatile float, so reading it needs no lock.
 */
package framework;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects touches from the UI thread and the accelerometer, for the game to read on the GL
 * thread.
 */
public class EventHub implements View.OnTouchListener, SensorEventListener {
	public static class Event {
		// 0 down, 1 up, 2 dragged.
		public int action;
		public float x, y;
	}

	List<Event> buffer = new ArrayList<Event>();
	volatile float accelX;

	public EventHub(Context context, View view) {
		view.setOnTouchListener(this);
		SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (manager != null) {
			Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (accelerometer != null) {
				manager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent motion) {
		Event event = new Event();
		switch (motion.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				event.action = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				event.action = 2;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				event.action = 1;
				break;
			default:
				// Other actions, such as hover or outside touches, are consumed without being
				// queued.
				return true;
		}
		// For a pointer down or up, the action index picks the finger that changed. For a move it
		// is 0, so a drag reports only the first finger.
		int index = motion.getActionIndex();
		event.x = motion.getX(index);
		event.y = motion.getY(index);
		synchronized (this) {
			buffer.add(event);
		}
		return true;
	}

	/**
	 * Hands over the events buffered since the last call. The list is the caller's own; the hub
	 * never touches it again.
	 */
	public synchronized List<Event> sessionEvents() {
		List<Event> events = buffer;
		buffer = new ArrayList<Event>();
		return events;
	}

	public synchronized void clearEvents() {
		buffer.clear();
	}

	public float getAccelX() {
		return accelX;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		accelX = event.values[0];
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
