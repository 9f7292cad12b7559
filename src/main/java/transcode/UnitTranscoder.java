/*
 * Identity transcoder that returns its input resource unchanged. One shared instance serves every
 * type through an unchecked cast, which holds because transcode never inspects the wrapped value.
 */
package transcode;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;

public class UnitTranscoder<Z> implements ResourceTranscoder<Z, Z> {
  public static final UnitTranscoder<?> UNIT_TRANSCODER = new UnitTranscoder<>();

  @SuppressWarnings("unchecked")
  public static <Z> ResourceTranscoder<Z, Z> getUnitTranscoder() {
    return (ResourceTranscoder<Z, Z>) UNIT_TRANSCODER;
  }

  @Override
  public Resource<Z> transcode(Resource<Z> toTranscode,
      Options options) {
    // No copy and no recycle: the caller gets back the same resource object.
    return toTranscode;
  }
}
