/*
 * Holds one listed image entry: a name, an image URL, an app URL, a priority string and an integer
 * position, readable both as public fields and through getters. The two-argument constructor sets
 * only the name and the image URL, which leaves the other strings null and the position 0.
 */
package com.quavezo.applock.firebase;

public class ImageUploadInfo {

    public String imageName;
    public String appPriority;
    public String imageURL;
    public String appURL;
    public int appPosition;




    public ImageUploadInfo() {
    }

    public ImageUploadInfo(String imageName, String imageURL) {


        this.imageName = imageName;
        this.imageURL = imageURL;
    }


    public ImageUploadInfo(int appPosition, String name, String url, String appURL, String appPriority) {
        this.appPosition =  appPosition;
        this.imageName = name;
        this.imageURL = url;
        this.appURL = appURL;
        this.appPriority = appPriority;

    }

    public String getImageName() {
        return imageName;
    }


    public String getImageURL() {
        return imageURL;
    }

    public String getAppURL() {
        return appURL;
    }
    public int getAppPosition() {
        return appPosition;
    }

    public String getAppPriority() {
        return appPriority;
    }
}
