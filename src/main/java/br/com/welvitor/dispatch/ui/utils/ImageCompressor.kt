/*
 * Rewrites images as EXIF-rotated JPEGs. saveHeicToJpg decodes a Uri into a new jpg file and then
 * hands it to compress. compress rereads a file, optionally downsamples it, applies its EXIF
 * rotation and overwrites it in place. Both paths build the rotation the same way, leaving the
 * matrix unchanged for orientations other than 90, 180 and 270.
 */
package br.com.welvitor.dispatch.ui.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ImageCompressor {

    @Throws(IOException::class)
    fun saveHeicToJpg(context: Context, selectedImageUri: Uri): File {
        val jpgFile = PictureUtils.createFile(context, "jpg")
        val bitmap: Bitmap?

        context.contentResolver.openInputStream(selectedImageUri).use {
            bitmap = BitmapFactory.decodeStream(it)
        }

        if (bitmap == null) {
            throw IOException("Failed to convert heic image")
        }

        // The first stream was closed by use, so a fresh one is opened to read the EXIF
        // orientation.
        val exifStream = context.contentResolver.openInputStream(selectedImageUri)!!
        val ei = ExifInterface(exifStream)
        exifStream.close()
        val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

        val matrix = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
        }

        val rotatedBitmap =
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

        val outputStream = FileOutputStream(jpgFile)
        // The file is written at quality 85; compress then decodes it again and re-encodes it at
        // 80.
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, outputStream)
        outputStream.close()

        compress(jpgFile)

        return jpgFile
    }

    @JvmStatic
    @Throws(IOException::class)
    fun compress(file: File) {
        val imagePath = file.absolutePath

        // Get the dimensions of the bitmap
        val bmpFactoryOptions = BitmapFactory.Options()
        // The bounds-only pass fills outWidth and outHeight without allocating pixels, so the
        // sample size is chosen before the full decode.
        bmpFactoryOptions.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imagePath, bmpFactoryOptions)
        val inSamplesize = calculateInSampleSize(bmpFactoryOptions.outWidth, bmpFactoryOptions.outHeight)

        // Decode the bitmap with inSampleSize set
        bmpFactoryOptions.inJustDecodeBounds = false
        bmpFactoryOptions.inSampleSize = inSamplesize
        val bitmap = BitmapFactory.decodeFile(imagePath, bmpFactoryOptions)

        val ei = ExifInterface(file)
        val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

        val matrix = getMatrixForOrientation(orientation)

        val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

        // This overwrites the source file, so the caller's file ends up holding the rotated JPEG.
        FileOutputStream(file).use { fos ->
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)
        }
    }

    private fun calculateInSampleSize(width: Int, height: Int): Int {
        // For example, 4000x3000 gives 3000/3 = 1000 > 720, so 3; 1920x1080 gives 360, so 1.
        // Shorter sides up to 2162 keep 1.
        val smallerSize = if (height < width) height else width
        val compressedHeight = smallerSize / 3
        return if (compressedHeight <= 720) {
            1
        } else {
            3
        }
    }

    private fun getMatrixForOrientation(orientation: Int): Matrix {
        val matrix = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
        }
        return matrix
    }
}
