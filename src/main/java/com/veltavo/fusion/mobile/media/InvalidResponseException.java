/*
 * A checked Throwable that records the URL which returned an invalid response and builds its
 * message from it.
 */
package com.veltavo.fusion.mobile.media;

public class InvalidResponseException extends Throwable {

    String url;

    public InvalidResponseException(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    @Override
    public String getMessage() {
        return "Got invalid response from: " + this.url;
    }

}
