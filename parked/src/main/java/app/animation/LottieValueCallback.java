package app.animation;

/**
 * Callback that supplies values for an animated property.
 *
 * To create a custom callback, extend this class, make the generic type the same as the
 * value you are setting and return the custom value in {@link #getValue}.
 */
public class LottieValueCallback<T> {

  /**
   * The same instance is passed to every getValue call through getValueInternal.
   */
  public final b_2<T> frameInfo = new b_2<>();
  /**
   * Returned unchanged by the default getValue. It is null unless the one-argument constructor or
   * a caller sets it.
   */
  public T value = null;

  public l8.a_2<?, ?> animation;

  public LottieValueCallback() {
  }

  /**
   * Use this when the value does not depend on the frame; getValue then ignores the frame info.
   */
  public LottieValueCallback(T staticValue) {
    value = staticValue;
  }

  public final void setAnimation(l8.a_2<?, ?> animation) {
    this.animation = animation;
  }

  /**
   * Override this to return your own animation values.
   */
  public T getValue(b_2<T> frameInfo) {
    return value;
  }

  /**
   * Wrapper around {@link #getValue} that reuses a single frame info instance.
   */
  public final T getValueInternal(
      float startFrame,
      float endFrame,
      T startValue,
      T endValue,
      float linearKeyframeProgress,
      float interpolatedKeyframeProgress,
      float overallProgress) {
    // The arguments go to frameInfo.h in the same order they arrive here.
    return getValue(
        frameInfo.h(
            startFrame,
            endFrame,
            startValue,
            endValue,
            linearKeyframeProgress,
            interpolatedKeyframeProgress,
            overallProgress));
  }
}
