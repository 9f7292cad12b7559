/*
 * Describes one segment of an animated property: a start and end value, the frames where the
 * segment begins and ends, and optional interpolators. Progress bounds are derived lazily from the
 * composition's start frame and duration and cached in fields. The numeric views of the values are
 * cached the same way behind sentinels. A keyframe without a composition spans the whole 0 to 1
 * range, so containsProgress matches any progress in [0, 1).
 */
package app.animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.airbnb.lottie.LottieComposition;

/**
 * Start and end value of an animated property over the frame range
 * {@link #startFrame}/{@link #endFrame}.
 * A keyframe built from a single value has equal {@link #startValue} and {@link #endValue}.
 */
public class Keyframe<T> {
  public final LottieComposition composition;
  public final T startValue;
  public T endValue;
  public final Interpolator interpolator;
  public final Interpolator xInterpolator;
  public final Interpolator yInterpolator;

  public final float startFrame;

  /**
   * A null endFrame makes getEndProgress return 1 whenever a composition is set.
   */
  public Float endFrame;

  // Sentinel values mark the cached conversions as not yet computed.
  public float startValueFloat = -3987645.8f;
  public float endValueFloat = -3987645.8f;
  public int startValueInt = 784923401;
  public int endValueInt = 784923401;

  /**
   * Float.MIN_VALUE, the smallest positive float, marks the cached progress as not yet computed; a
   * computed value equal to it is recomputed on the next call.
   */
  public float startProgress = Float.MIN_VALUE;
  public float endProgress = Float.MIN_VALUE;

  public PointF startPathPoint = null;
  public PointF endPathPoint = null;

  public Keyframe(LottieComposition composition, T startValue, T endValue,
      Interpolator interpolator, float startFrame, Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    // Only the single interpolator is set; the per-axis ones stay null.
    this.xInterpolator = null;
    this.yInterpolator = null;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  public Keyframe(LottieComposition composition, T startValue, T endValue,
      Interpolator xInterpolator, Interpolator yInterpolator, float startFrame,
      Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = null;
    this.xInterpolator = xInterpolator;
    this.yInterpolator = yInterpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  public Keyframe(LottieComposition composition, T startValue, T endValue,
      Interpolator interpolator, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame,
      Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.xInterpolator = xInterpolator;
    this.yInterpolator = yInterpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  /**
   * Keyframe holding one unchanging value: no composition and no interpolators, so isStatic is
   * true and progress always spans 0 to 1.
   */
  public Keyframe(T value) {
    this.composition = null;
    this.startValue = value;
    this.endValue = value;
    this.interpolator = null;
    this.xInterpolator = null;
    this.yInterpolator = null;
    this.startFrame = Float.MIN_VALUE;
    this.endFrame = Float.MAX_VALUE;
  }

  /**
   * True only when all three interpolators are null.
   */
  public boolean isStatic() {
    return interpolator == null && xInterpolator == null && yInterpolator == null;
  }

  /**
   * Half-open range: with bounds 0.5 and 0.75, progress 0.5 is contained and 0.75 is not, so
   * neighbouring keyframes do not both claim a boundary.
   */
  public boolean containsProgress(float progress) {
    return progress >= getStartProgress() && progress < getEndProgress();
  }

  public float getStartProgress() {
    if (composition == null) {
      return 0f;
    }

    if (startProgress == Float.MIN_VALUE) {
      // Example: startFrame 30, start frame 0 and 60 duration frames give 0.5.
      startProgress = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
    }

    return startProgress;
  }

  public float getEndProgress() {
    if (composition == null) {
      return 1f;
    }

    if (endProgress == Float.MIN_VALUE) {
      if (endFrame == null) {
        endProgress = 1f;
      } else {
        // Example: start progress 0.5, frames 30 to 45 and 60 duration frames give 0.5 + 15/60 = 0.75.
        endProgress = getStartProgress() + (endFrame - startFrame) / composition.getDurationFrames();
      }
    }

    return endProgress;
  }

  /**
   * The cast unboxes a Float, so startValue must be a non-null Float or the call throws; the
   * result is cached after the first call.
   */
  public float getStartValueFloat() {
    if (startValueFloat == -3987645.8f) {
      startValueFloat = (float) startValue;
    }

    return startValueFloat;
  }

  public float getEndValueFloat() {
    if (endValueFloat == -3987645.8f) {
      endValueFloat = (float) endValue;
    }

    return endValueFloat;
  }

  /**
   * Same lazy caching as the float getters, but startValue must be a non-null Integer.
   */
  public int getStartValueInt() {
    if (startValueInt == 784923401) {
      startValueInt = (int) startValue;
    }

    return startValueInt;
  }

  public int getEndValueInt() {
    if (endValueInt == 784923401) {
      endValueInt = (int) endValue;
    }

    return endValueInt;
  }

  @Override public String toString() {
    return "Keyframe{" + "startValue=" + startValue + ", endValue=" + endValue + ", startFrame=" +
        startFrame + ", endFrame=" + endFrame + ", interpolator=" + interpolator + '}';
  }
}
