/*
 * Collects common HTML form-control attributes for a JSP tag and renders them as attribute text.
 * The container calls the setters with tag attribute values, and a subclass calls joinProperty to
 * get the attribute text for its element. resetProperty puts every field back to its initial
 * value, so values from one tag use do not leak into the next when the handler instance is reused.
 */
package org.renvara.tag.support;

import javax.servlet.jsp.tagext.TagSupport;

public abstract class ExtlTagSupport extends TagSupport {
    /**
     * Closing quote that follows each string attribute value.
     */
    protected final String end = "\"";
    protected String name = null;
    protected String value = null;
    private String id = null;
    private String style = null;
    private String styleClass = null;
    /**
     * readonly, disabled, required and autofocus must stay non-null, because joinProperty unboxes
     * them directly in its if tests.
     */
    protected Boolean readonly = false;
    private Boolean disabled = false;
    protected String onclick = null;
    private String onfocus = null;
    private String onchange = null;
    private String onblur = null;
    private String onselect = null;
    /**
     * defval is never written out by joinProperty; only subclasses can read it.
     */
    protected String defval = null;
    private Boolean required = false;
    private String placeholder = null;
    private Boolean autofocus = false;
    private String maxlength = null;

    public void setMaxlength(String maxlength) {
        this.maxlength = maxlength;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public void setAutofocus(Boolean autofocus) {
        this.autofocus = autofocus;
    }

    public void setDefval(String defval) {
        this.defval = defval;
    }

    public void setOnfocus(String onfocus) {
        this.onfocus = onfocus;
    }

    public void setOnchange(String onchange) {
        this.onchange = onchange;
    }

    public void setOnblur(String onblur) {
        this.onblur = onblur;
    }

    public void setOnselect(String onselect) {
        this.onselect = onselect;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    public void setReadonly(Boolean readonly) {
        this.readonly = readonly;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    /**
     * Reset the properties of this tag.
     */
    protected void resetProperty() {
        // Each field is reset to the same default as its initializer, so a reused instance renders
        // like a new one. Any field added to this class needs a matching line here.
        name = null;
        value = null;
        id = null;
        style = null;
        styleClass = null;
        readonly = false;
        disabled = false;
        onclick = null;
        onfocus = null;
        onchange = null;
        onblur = null;
        onselect = null;
        defval = null;
        required = false;
        placeholder = null;
        autofocus = false;
        maxlength = null;
    }

    /**
     * Attributes come out in a fixed order: name, id, maxlength, style, class, the boolean flags,
     * placeholder, then event handlers. Each starts with a space, and id, style and class start
     * with two. For example, name "age", maxlength "3" and required true give: name="age"
     * id="age" maxlength="3" required="true".
     */
    protected String joinProperty() {
        StringBuilder sb = new StringBuilder();
        if (name != null) {
            sb.append(" name=\"").append(name).append(end);
        }
        // This writes back to the field, so the defaulted id persists until resetProperty. The id
        // attribute is emitted only when there is one.
        if (id == null) {
            id = name;
        }
        if (id != null) {
            sb.append("  id=\"").append(id).append(end);
        }
        if (maxlength != null) {
            sb.append(" maxlength=\"").append(maxlength).append(end);
        }
        if (style != null) {
            sb.append("  style=\"").append(style).append(end);
        }
        if (styleClass != null) {
            sb.append("  class=\"").append(styleClass).append(end);
        }
        // Each boolean flag is written only when true; false adds nothing.
        if (readonly) {
            sb.append(" readonly=\"readonly\"");
        }
        if (disabled) {
            sb.append(" disabled=\"disabled\"");
        }
        if (required) {
            sb.append(" required=\"true\"");
        }
        if (autofocus) {
            sb.append(" autofocus=\"true\"");
        }
        if (placeholder != null) {
            sb.append(" placeholder=\"").append(placeholder).append(end);
        }
        if (onclick != null) {
            sb.append(" onclick=\"").append(onclick).append(end);
        }
        if (onblur != null) {
            sb.append(" onblur=\"").append(onblur).append(end);
        }
        if (onfocus != null) {
            sb.append(" onfocus=\"").append(onfocus).append(end);
        }
        if (onchange != null) {
            sb.append(" onchange=\"").append(onchange).append(end);
        }
        if (onselect != null) {
            sb.append(" onselect=\"").append(onselect).append(end);
        }
        // With no attributes set, the result is the empty string.
        return sb.toString();
    }
}
