/*
 * Supplies a value of type T for the frame described by a frame info.
 */
package app.animation;

import com.airbnb.lottie.value.LottieFrameInfo;

public interface ValueProvider<T> {
  T getValue(LottieFrameInfo<T> frameInfo);
}
