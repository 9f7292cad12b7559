package transcode;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import md.j_2;

public class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
  public final Bitmap.CompressFormat compressFormat;
  public final int quality;

  /**
   * Defaults to JPEG at quality 100, the top of Bitmap.compress's 0–100 range.
   */
  public BitmapBytesTranscoder() {
    this(Bitmap.CompressFormat.JPEG, 100);
  }

  public BitmapBytesTranscoder(Bitmap.CompressFormat compressFormat, int quality) {
    this.compressFormat = compressFormat;
    this.quality = quality;
  }

  @Override
  public j_2<byte[]> transcode(j_2<Bitmap> toTranscode,
    jd.d_2 options) {
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    toTranscode.get().compress(compressFormat, quality, byteArrayOutputStream);
    // Called only after compress, so the bitmap has been fully read into the stream before c()
    // runs on its holder.
    toTranscode.c();

    return new ud.b_2(byteArrayOutputStream.toByteArray());
  }
}
