/*
 * Holds a file extension string, written without a leading dot.
 */
package br.com.welvitor.dispatch.constant;

public interface PictureFileConstants {
    String FILE_EXTENSION = "jpg";
}
