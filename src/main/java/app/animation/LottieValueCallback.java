package app.animation;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.LottieFrameInfo;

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
  public final LottieFrameInfo<T> frameInfo = new LottieFrameInfo<>();
  /**
   * Returned unchanged by the default getValue. It is null unless the one-argument constructor or
   * a caller sets it.
   */
  public T value = null;

  public BaseKeyframeAnimation<?, ?> animation;

  public LottieValueCallback() {
  }

  /**
   * Use this when the value does not depend on the frame; getValue then ignores the frame info.
   */
  public LottieValueCallback(T staticValue) {
    value = staticValue;
  }

  public final void setAnimation(BaseKeyframeAnimation<?, ?> animation) {
    this.animation = animation;
  }

  /**
   * Override this to return your own animation values.
   */
  public T getValue(LottieFrameInfo<T> frameInfo) {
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
    // The arguments go to frameInfo.set in the same order they arrive here.
    return getValue(
        frameInfo.set(
            startFrame,
            endFrame,
            startValue,
            endValue,
            linearKeyframeProgress,
            interpolatedKeyframeProgress,
            overallProgress));
  }
}
