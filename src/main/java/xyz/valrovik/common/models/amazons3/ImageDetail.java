package xyz.valrovik.common.models.amazons3;

/**
 * An image picked for upload: its local path, the resized copy that is uploaded, and the URL it
 * has once uploaded.
 */
public class ImageDetail {

    /**
     * Says whether the image is held by its local path or by its uploaded URL.
     */
    public enum ImageType {
        IMAGE_PATH,
        IMAGE_URL
    }

    /**
     * The four fields are set separately, so any of them may be null.
     */
    private ImageType imageType;
    private String imagePath;
    private String imageResize;
    /**
     * Set from the presigned answer's url once the upload is done.
     */
    private String imageURL;

    public ImageType getImageType() {
        return imageType;
    }

    public void setImageType(ImageType imageType) {
        this.imageType = imageType;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageResize() {
        return imageResize;
    }

    public void setImageResize(String imageResize) {
        this.imageResize = imageResize;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
