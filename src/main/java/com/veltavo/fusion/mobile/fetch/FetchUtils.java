/*
 * Declares an empty package-private class holding no fields or methods.
 */
package com.veltavo.fusion.mobile.fetch;

class FetchUtils {
}
