package transcode;

import md.j_2;

/**
 * Converts a held resource of type Z into a held resource of type R, passing options through.
 */
public interface ResourceTranscoder<Z, R> {

  j_2<R> transcode(j_2<Z> toTranscode, jd.d_2 options);
}
