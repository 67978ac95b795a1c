/*
 * Contract for overlay controls: a custom selection flag plus visibility methods that every View
 * already supplies.
 */
package com.ak.torch.videoplayer.controls;

public interface OverlayView {
    boolean isSelected2();

    void setSelected2(boolean selected);

    int getVisibility();

    void setVisibility(int visibility);
}
