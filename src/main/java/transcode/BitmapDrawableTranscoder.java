/*
 * Turns a bitmap resource into a BitmapDrawable resource tied to the given Resources. The
 * constructor rejects null Resources through Preconditions.checkNotNull.
 */
package transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
  public final Resources resources;

  public BitmapDrawableTranscoder(Resources resources) {
    this.resources = Preconditions.checkNotNull(resources);
  }

  @Override
  public Resource<BitmapDrawable> transcode(Resource<Bitmap> toTranscode,
    Options options) {
    // The input resource is passed on rather than recycled, unlike in the bytes transcoder.
    return LazyBitmapDrawableResource.obtain(resources, toTranscode);
  }
}
