/*
 * Empty package-private class; it declares no fields or methods.
 */
package com.veltavo.fusion.mobile;

class PlaceholderHolder {
}
