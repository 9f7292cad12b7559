package app.animation;

/**
 * Has a single abstract method, so it can be implemented with a lambda. getValue receives the
 * frame info the same way as LottieValueCallback.getValue.
 */
public interface ValueProvider<T> {
  T getValue(b_2<T> frameInfo);
}
