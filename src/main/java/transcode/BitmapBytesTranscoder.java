/*
 * Encodes a bitmap resource into a byte-array resource with the configured compress format and
 * quality. The no-argument constructor uses JPEG at quality 100.
 */
package transcode;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.resource.bytes.BytesResource;

public class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
  public final Bitmap.CompressFormat compressFormat;
  public final int quality;

  public BitmapBytesTranscoder() {
    this(Bitmap.CompressFormat.JPEG, 100);
  }

  public BitmapBytesTranscoder(Bitmap.CompressFormat compressFormat, int quality) {
    this.compressFormat = compressFormat;
    this.quality = quality;
  }

  @Override
  public Resource<byte[]> transcode(Resource<Bitmap> toTranscode,
    Options options) {
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    // The bitmap is compressed before the input resource is recycled, because it must not be read
    // after recycle.
    toTranscode.get().compress(compressFormat, quality, byteArrayOutputStream);
    toTranscode.recycle();

    return new BytesResource(byteArrayOutputStream.toByteArray());
  }
}
