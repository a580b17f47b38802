/*
 * Holds one string, given at construction and returned unchanged by getText.
 */
package com.veltavo.fusion.mobile.schedule.datasource.wrapper;

public class StringWrapper {

    private String inputString;

    public StringWrapper(String inputString) {
        this.inputString = inputString;
    }

    public String getText() {
        return inputString;
    }
}
