/*
 * Holds the upload response fields that UploadPhotoRequest.getResponse returns: the image URL and
 * its key.
 */
package app.share.request;

public class UploadPhotoResult {
    public String imageUrl;
    public String imageKey;
}
