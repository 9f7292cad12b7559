package transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import ge.j_2;

import td.r_2;

public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
  public final Resources resources;

  public BitmapDrawableTranscoder(Resources resources) {
    this.resources = j_2.d(resources);
  }

  @Override
  public md.j_2<BitmapDrawable> transcode(md.j_2<Bitmap> toTranscode,
    jd.d_2 options) {
    // Wraps using the Resources given at construction; options are not used.
    return r_2.f(resources, toTranscode);
  }
}
