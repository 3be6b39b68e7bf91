/*
 * A mutable holder for one onboarding page, filled through setters and read when the onboarding
 * adapter binds a page. Fields stay 0 or null until set.
 */
package com.brivaria.lovepercentage.Model;

/**
 * One onboarding page: a drawable resource id, a title and a description.
 */
public class OnboardingItem {

    /**
     * A drawable resource id, passed to ImageView.setImageResource.
     */
    private int image;
    private String title;
    private String description;

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
