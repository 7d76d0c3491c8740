/*
 * Serializable holder that pairs a checklist measurement with an inspection measurement and a flag
 * saying whether the pair is enabled. The full constructor sets all three values. The empty
 * constructor leaves both measurements null and the flag false until the setters fill them.
 */
package com.norrerex.app.criteria.model;

import com.norrerex.app.model.ChkMeasurement;
import com.norrerex.app.model.InsMeasurement;

import java.io.Serializable;

public class MeasureItem implements Serializable {

    private ChkMeasurement chkMeasure;
    private InsMeasurement insMeasure;

    private boolean enabled;

    public MeasureItem(ChkMeasurement chkMeasure, InsMeasurement insMeasure, boolean enabled) {
        this.chkMeasure = chkMeasure;
        this.insMeasure = insMeasure;
        this.enabled = enabled;
    }

    public MeasureItem() {
    }

    public ChkMeasurement getChkMeasure() {
        return chkMeasure;
    }

    public void setChkMeasure(ChkMeasurement chkMeasure) {
        this.chkMeasure = chkMeasure;
    }

    public InsMeasurement getInsMeasure() {
        return insMeasure;
    }

    public void setInsMeasure(InsMeasurement insMeasure) {
        this.insMeasure = insMeasure;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
