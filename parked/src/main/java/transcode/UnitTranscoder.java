package transcode;

import md.j_2;

/**
 * One shared instance serves every type, because transcode returns its input unchanged and holds
 * no state.
 */
public class UnitTranscoder<Z> implements ResourceTranscoder<Z, Z> {
  public static final UnitTranscoder<?> UNIT_TRANSCODER = new UnitTranscoder<>();

  @SuppressWarnings("unchecked")
  public static <Z> ResourceTranscoder<Z, Z> getUnitTranscoder() {
    return (ResourceTranscoder<Z, Z>) UNIT_TRANSCODER;
  }

  @Override
  public j_2<Z> transcode(j_2<Z> toTranscode,
      jd.d_2 options) {
    return toTranscode;
  }
}
