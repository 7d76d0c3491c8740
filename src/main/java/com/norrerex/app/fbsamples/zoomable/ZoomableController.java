/*
 * Defines the contract for a touch-driven controller: it takes touch events and the image and view
 * bounds, exposes a Matrix transform and a scale factor, can be switched on and off, and reports
 * transform changes to a single Listener.
 */
package com.norrerex.app.fbsamples.zoomable;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

public interface ZoomableController {

  interface Listener {
    void onTransformChanged(Matrix transform);
  }

  boolean isEnabled();

  void setEnabled(boolean enabled);

  void setListener(Listener listener);

  Matrix getTransform();

  float getScaleFactor();

  void setImageBounds(RectF imageBounds);

  void setViewBounds(RectF viewBounds);

  boolean onTouchEvent(MotionEvent event);
}
