package transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * An {@link ResourceTranscoder} that converts {@link Drawable}s into byte[]s,
 * delegating the actual work to the given transcoders for {@link Bitmap}s and
 * GIF drawables.
 *
 */
public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
  public final BitmapPool bitmapPool;
  public final ResourceTranscoder<Bitmap, byte[]> bitmapBytesTranscoder;
  public final ResourceTranscoder<GifDrawable, byte[]> gifDrawableBytesTranscoder;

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
      BitmapPool bitmapPool,
      ResourceTranscoder<Bitmap, byte[]> bitmapBytesTranscoder,
      ResourceTranscoder<GifDrawable, byte[]> gifDrawableBytesTranscoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapBytesTranscoder = bitmapBytesTranscoder;
    this.gifDrawableBytesTranscoder = gifDrawableBytesTranscoder;
  }

  @Override
  public Resource<byte[]> transcode(Resource<Drawable> toTranscode,
      Options options) {
    Drawable drawable = toTranscode.get();
    // Only BitmapDrawable and GifDrawable are handled. Any other Drawable yields null, so callers must
    // expect a null result.
    if (drawable instanceof BitmapDrawable) {
      // The bitmap transcoder takes a Bitmap holder, so the drawable's bitmap is rewrapped with
      // bitmapPool rather than passing toTranscode.
      return bitmapBytesTranscoder.transcode(BitmapResource.obtain(
          ((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
    } else if (drawable instanceof GifDrawable) {
      return gifDrawableBytesTranscoder.transcode(asGifDrawable(toTranscode), options);
    } else {
      return null;
    }
  }

  /**
   * The cast only holds when the held drawable is an GifDrawable, as checked in transcode. The same
   * holder is returned without copying.
   */
  @SuppressWarnings("unchecked")
  public static Resource<GifDrawable> asGifDrawable(Resource<Drawable> toTranscode) {
    return (Resource<GifDrawable>) (Resource<?>) toTranscode;
  }
}
