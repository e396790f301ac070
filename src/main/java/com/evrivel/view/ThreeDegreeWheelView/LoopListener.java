/*
 * Callback contract whose single method receives the selected item as an int.
 */
package com.evrivel.view.ThreeDegreeWheelView;

public interface LoopListener {
    void onItemSelect(int item);
}
