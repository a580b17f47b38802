package com.veltavo.fusion.mobile.data;

public class CloudinarySettings {
    public String cloudName;

    /**
     * Stores the cloud name as given; SettingsResponse only builds this when the name is non-empty.
     */
    public CloudinarySettings(String cloudName) {
        this.cloudName = cloudName;
    }

    @Override
    public String toString() {
        return "Cloudinary{" +
                "cloudName='" + cloudName +
                "}";
    }
}
