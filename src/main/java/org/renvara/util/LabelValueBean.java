package org.renvara.util;

import java.io.Serializable;

/**
 * Immutable label/value pair; neither field changes after construction.
 */
public final class LabelValueBean implements Serializable {

    private String label = null; // The label of this pair
    private String value = null; // The value of this pair

    /**
     * Construct a new LabelValueBean with the specified values.
     *
     * @param label Label to be displayed to the user
     * @param value Value to be returned to the server
     */
    public LabelValueBean(String label, String value) {
        this.label = label;
        this.value = value;
    }

    /**
     * Returns the label of this bean.
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * Returns the value of this bean.
     */
    public String getValue() {
        return this.value;
    }

    /**
     * Returns a String representation.
     */
    @Override
    public String toString() {
        // For label "Yes" and value "1" this gives
        // org.renvara.util.LabelValueBean[label=Yes,value=1]. A null field prints as null.
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getName()).append("[");
        sb.append("label=").append(label);
        sb.append(",value=").append(value);
        sb.append("]");
        return sb.toString();
    }
}
