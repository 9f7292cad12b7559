package transcode;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the registered {@link ResourceTranscoder}s together with the resource and transcode
 * classes they handle.
 */
public class TranscoderRegistry {
  public final List<TranscoderEntry<?, ?>> transcoders = new ArrayList<>();

  /**
   * Returns any registered {@link ResourceTranscoder}, or the {@link UnitTranscoder} if no
   * {@link ResourceTranscoder} is necessary since the resource class and transcode class are the
   * same or the transcode class is a super type of the resource class.
   *
   * @param resourceClass The resource class that will be transcoded.
   * @param transcodeClass The class that the resource should be transcoded to.
   */
  @SuppressWarnings({"unchecked"})
  public synchronized <Z, R> ResourceTranscoder<Z, R> getTranscoder(Class<Z> resourceClass,
      Class<R> transcodeClass) {
    // Checked first: when the resource already is a transcodeClass, the unit transcoder is
    // returned even if an entry is registered.
    if (transcodeClass.isAssignableFrom(resourceClass)) {
      return (ResourceTranscoder<Z, R>) UnitTranscoder.getUnitTranscoder();
    } else {
      // Entries are tried in registration order, and the first one whose handles() matches wins.
      for (TranscoderEntry<?, ?> entry : transcoders) {
        if (entry.handles(resourceClass, transcodeClass)) {
          return (ResourceTranscoder<Z, R>) entry.transcoder;
        }
      }
    }

    // Reached only when neither the identity case nor any registered entry applies.
    throw new IllegalArgumentException(
        "No transcoder registered to transcode from " + resourceClass + " to " + transcodeClass);
  }

  @SuppressWarnings("unchecked")
  public synchronized <Z, R> List<Class<R>> getTranscodeClasses(Class<Z> resourceClass,
      Class<R> transcodeClass) {
    List<Class<R>> transcodeClasses = new ArrayList<>();
    if (transcodeClass.isAssignableFrom(resourceClass)) {
      transcodeClasses.add(transcodeClass);
      return transcodeClasses;
    }

    // One class is added per matching entry, so the list may repeat transcodeClass; it is empty
    // when nothing matches.
    for (TranscoderEntry<?, ?> entry : transcoders) {
      if (entry.handles(resourceClass, transcodeClass)) {
        transcodeClasses.add(transcodeClass);
      }
    }

    return transcodeClasses;
  }

  public synchronized <Z, R> void register(Class<Z> decodedClass,
      Class<R> transcodedClass, ResourceTranscoder<Z, R> transcoder) {
    transcoders.add(new TranscoderEntry<>(decodedClass, transcodedClass, transcoder));
  }

  public static final class TranscoderEntry<Z, R> {
    public final Class<Z> dataClass;
    public final Class<R> transcodeClass;
    public final ResourceTranscoder<Z, R> transcoder;

    public TranscoderEntry(Class<Z> dataClass, Class<R> transcodeClass,
        ResourceTranscoder<Z, R> transcoder) {
      this.dataClass = dataClass;
      this.transcodeClass = transcodeClass;
      this.transcoder = transcoder;
    }

    /**
     * The entry's data class must be the requested class or a supertype of it, and its output must
     * be the requested class or a subtype. For example, a Drawable→byte[] entry handles a
     * BitmapDrawable request for byte[].
     */
    public boolean handles(Class<?> dataClass, Class<?> transcodeClass) {
      return this.dataClass.isAssignableFrom(dataClass)
          && transcodeClass.isAssignableFrom(this.transcodeClass);
    }
  }
}
