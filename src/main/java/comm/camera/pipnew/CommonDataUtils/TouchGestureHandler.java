package comm.camera.pipnew.CommonDataUtils;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Base for touch gesture detectors: routes each event to start or update depending on inGesture,
 * and keeps copies of recent events for subclasses to compare.
 */
public abstract class
TouchGestureHandler
{
  protected MotionEvent previousEvent;
  protected float currentPressure;
  protected float startPressure;
  protected MotionEvent currentEvent;
  protected boolean inGesture;
  protected final Context context;
  protected long timeDelta;

  public
  TouchGestureHandler(
    Context context)
  {
    this.context = context;
  }

  /**
   * Recycles any held event copies and ends the gesture; safe to call when nothing is held.
   */
  protected void
  recycleEvents()
  {
    if (previousEvent != null)
    {
        previousEvent.recycle();
        previousEvent = null;
    }
    if (currentEvent != null)
    {
        currentEvent.recycle();
        currentEvent = null;
    }
    inGesture = false;
  }

  protected abstract void
  onGestureStart(
    int actionMask,
    MotionEvent event);

  protected abstract void
  onGestureUpdate(
    int actionMask,
    MotionEvent event);

    public boolean handleTouch(MotionEvent event) {
        int action = event.getActionMasked();

        if (!inGesture) {
            onGestureStart(action, event);
        } else {
            onGestureUpdate(action, event);
        }
        return true;
    }

  /**
   * Precondition: previousEvent must be non-null, since its time and pressure are read without a
   * check.
   */
  protected void recordEvent(MotionEvent event)
  {
    // Recycle the second to last event
    if (currentEvent != null)
    {
        // The old copy is recycled before being replaced so each tick holds at most one obtained
        // copy.
        currentEvent.recycle();
        currentEvent = null;
    }

    // Copy the new event to keep around until the next tick
    currentEvent = MotionEvent.obtain(event);

    // Store our current time delta
    timeDelta = event.getEventTime() - previousEvent.getEventTime();

    int index = event.getActionIndex();

    currentPressure = event.getPressure(index);

    // Pressure is read at each event's own action index, so the two readings may come from
    // different pointers.
    index = previousEvent.getActionIndex();

    startPressure = previousEvent.getPressure(index);
   }
}
