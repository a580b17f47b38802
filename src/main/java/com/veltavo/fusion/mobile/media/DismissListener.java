/*
 * Callback that MessageDialog invokes when the dialog is cancelled.
 */
package com.veltavo.fusion.mobile.media;

public interface DismissListener {
    void onDismiss();
}
