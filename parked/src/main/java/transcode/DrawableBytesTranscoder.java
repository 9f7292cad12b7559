package transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import md.j_2;

/**
 * An {@link ResourceTranscoder} that converts {@link Drawable}s into byte[]s,
 * delegating the actual work to the given transcoders for {@link Bitmap}s and
 * GIF drawables.
 *
 */
public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
  public final nd.e_2 bitmapPool;
  public final ResourceTranscoder<Bitmap, byte[]> bitmapBytesTranscoder;
  public final ResourceTranscoder<xd.c_2, byte[]> gifDrawableBytesTranscoder;

  /**
   * Constructor for a DrawableBytesTranscoder that uses the given
   * {@link ResourceTranscoder}s to transcode
   * the decoded drawable.
   *
   * @param bitmapPool Pool used when wrapping the {@link Bitmap} of a {@link BitmapDrawable}.
   * @param bitmapBytesTranscoder Used to transcode {@link Bitmap}s.
   * @param gifDrawableBytesTranscoder Used to transcode GIF drawables.
   */
  public DrawableBytesTranscoder(
      nd.e_2 bitmapPool,
      ResourceTranscoder<Bitmap, byte[]> bitmapBytesTranscoder,
      ResourceTranscoder<xd.c_2, byte[]> gifDrawableBytesTranscoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapBytesTranscoder = bitmapBytesTranscoder;
    this.gifDrawableBytesTranscoder = gifDrawableBytesTranscoder;
  }

  @Override
  public j_2<byte[]> transcode(j_2<Drawable> toTranscode,
      jd.d_2 options) {
    Drawable drawable = toTranscode.get();
    // Only BitmapDrawable and xd.c_2 are handled. Any other Drawable yields null, so callers must
    // expect a null result.
    if (drawable instanceof BitmapDrawable) {
      // The bitmap transcoder takes a Bitmap holder, so the drawable's bitmap is rewrapped with
      // bitmapPool rather than passing toTranscode.
      return bitmapBytesTranscoder.transcode(td.e_2.f(
          ((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
    } else if (drawable instanceof xd.c_2) {
      return gifDrawableBytesTranscoder.transcode(asGifDrawable(toTranscode), options);
    } else {
      return null;
    }
  }

  /**
   * The cast only holds when the held drawable is an xd.c_2, as checked in transcode. The same
   * holder is returned without copying.
   */
  @SuppressWarnings("unchecked")
  public static j_2<xd.c_2> asGifDrawable(j_2<Drawable> toTranscode) {
    return (j_2<xd.c_2>) (j_2<?>) toTranscode;
  }
}
