/*
 * Turns camera shots and images behind content uris into subsampled PNG files under the app cache.
 * The camera path creates an empty cache file with createImageFile, gives the capture intent a
 * FileProvider uri for it and returns its path; fixImageOrientation rewrites such a file upright
 * in place. saveUriToFile copies a uri's image into a new cache file. Every full decode first does
 * a bounds-only decode and then calls calculateSampleSize, so large images are shrunk before their
 * pixels are loaded.
 */
package search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.lanvetro.app.Analytics
import com.poqstudio.app.platform.lanvetro.R
import dialogs.DialogHelper
import logging.CrashLogger
import java.io.File
import java.io.FileDescriptor
import java.io.FileOutputStream
import java.io.IOException

class ImageSearchHelper {

    companion object {

        /**
         * Creates a new empty file in cache/images. createTempFile puts random characters between
         * the prefix and the .jpg suffix, so each call gets a fresh name, and any IOException
         * reaches the caller.
         */
        @Throws(IOException::class)
        fun createImageFile(context: Context): File {
            val file = File(context.cacheDir, "images")
            file.mkdirs()
            return File.createTempFile("ImageSearchPhoto", ".jpg", file)
        }

        /**
         * Expects options filled by a bounds-only decode. It shrinks a 480-wide box with the
         * image's aspect ratio in steps of 10 until its area is at most 262,144 pixels, then sets
         * inSampleSize to the truncated ratio of image size to box size. A 4000x3000 image gives a
         * 480x360 box, so 8.33 truncates to 8. A 3000x4000 image shrinks to a 440x586.7 box, so
         * 6.82 truncates to 6.
         */
        fun calculateSampleSize(options: BitmapFactory.Options): BitmapFactory.Options {

            val imageWidth = options.outWidth
            val imageHeight = options.outHeight

            val desiredSize = 1024 * 1024f / 4
            var newWidth = 480f
            var newHeight = imageHeight * newWidth / imageWidth
            while (desiredSize < newWidth * newHeight) {
                newWidth -= 10f
                newHeight = imageHeight * newWidth / imageWidth
            }
            // Both ratios are equal because newHeight keeps the aspect ratio. An image narrower
            // than 480 gives a factor below 1, which truncates to 0, and BitmapFactory treats that
            // as 1.
            val scaleFactor = Math.min(imageWidth / newWidth, imageHeight / newHeight)

            // Cleared so that the same options object can drive the real pixel decode that
            // follows.
            options.inJustDecodeBounds = false
            options.inSampleSize = (scaleFactor).toInt()

            return options
        }

        fun decodeOptionsFromPath(path: String): BitmapFactory.Options {

            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }

            BitmapFactory.decodeFile(path, options)

            return calculateSampleSize(options)
        }

        fun decodeOptionsFromDescriptor(fileDescriptor: FileDescriptor): BitmapFactory.Options {
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options)
            return calculateSampleSize(options)
        }

        fun rotateBitmap(source: Bitmap, angle: Float): Bitmap {
            val matrix = Matrix()
            matrix.postRotate(angle)
            return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
        }

        fun fixImageOrientation(path: String): File {
            val exif = ExifInterface(path)

            // The tag is read before the file is overwritten, because the PNG written below
            // carries no EXIF orientation. A missing tag reads as 0 and, like normal or mirrored
            // values, matches no branch and so causes no rotation.
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)

            var bmp = BitmapFactory.decodeFile(path, decodeOptionsFromPath(path))

            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> bmp = rotateBitmap(bmp, 90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> bmp = rotateBitmap(bmp, 180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> bmp = rotateBitmap(bmp, 270f)
            }

            // Replaces the file's bytes in place with lossless PNG data despite the .jpg name, and
            // PNG ignores the quality argument. The rotation now lives in the pixels.
            val out = FileOutputStream(path)
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.close()
            bmp.recycle()

            return File(path)
        }

        @Throws(IOException::class)
        fun saveUriToFile(context: Context, uri: Uri): File? { // copies the image behind the uri into a new cache file
            // A null descriptor from the resolver becomes an IOException, so callers see one
            // failure type.
            val fileDescriptor = context.contentResolver.openFileDescriptor(uri, "r") ?: throw IOException()

            val bmp = BitmapFactory.decodeFileDescriptor(fileDescriptor.fileDescriptor, null, decodeOptionsFromDescriptor(fileDescriptor.fileDescriptor))
            // Closed before the null check so that the descriptor is released on both the success
            // and the failure path.
            fileDescriptor.close()
            if (bmp == null) {
                throw IOException()
            }
            val image = createImageFile(context)

            val out = FileOutputStream(image)
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.close()
            bmp.recycle()
            return image
        }

        /**
         * @return The full path of the new image
         */
        fun startCameraAndReturnImagePath(activity: Activity, fragment: Fragment, onError: (error: String) -> Unit): String? { // take picture from camera
            // resolveActivity returns null when no installed app handles image capture. The caller
            // then gets the localized no_camera message and a null path.
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            if (takePictureIntent.resolveActivity(activity.packageManager) == null) {
                onError.invoke(activity.getString(R.string.no_camera))
                return null

            }
            // File to store the camera image; the FileProvider uri lets the camera app write to it.
            val imagePath: String?
            val fileUri: Uri
            try {
                val imageFile = createImageFile(activity)
                imagePath = imageFile.absolutePath
                fileUri = FileProvider.getUriForFile(activity, "com.poqstudio.app.platform.lanvetro.fileprovider", imageFile)
            } catch (e: IOException) {
                onError.invoke(e.toString())
                return null
            }
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)

            try {
                // 6 is the request code of the camera result
                fragment.startActivityForResult(takePictureIntent, 6)
            } catch (e: Exception) {
                // Launch failures are logged, reported to analytics and shown in a dialog.
                // Execution then falls through and still returns the path of the empty file.
                CrashLogger.d(e)
                Analytics.getInstance(activity.applicationContext).logMessage("Intent Error: SearchHelper startCameraAndReturnImagePath")
                Analytics.getInstance(activity.applicationContext).logException(e)
                DialogHelper.showError(activity, e, null)
            }

            return imagePath
        }

    }
}
