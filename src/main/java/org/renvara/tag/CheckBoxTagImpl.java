/*
 * Writes one checkbox input when the tag ends. The box is checked when its value is among the
 * values submitted under its name. If nothing was submitted, it is checked when its value is among
 * a String[] request attribute named by valArray. The checked attribute also checks it.
 * resetProperty clears the tag's attributes after printing.
 */
package org.renvara.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;

import org.renvara.tag.support.ExtlTagSupport;

public class CheckBoxTagImpl extends ExtlTagSupport {

    /**
     * Name of a request attribute that is expected to hold a String[] of checked values. It is
     * only consulted when the request has no parameter of this name.
     */
    private String valArray = null;


    private Boolean checked = false;

    public void setValArray(String valArray) {
        this.valArray = valArray;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    @Override
    public int doEndTag() throws JspException {
        try {
            String parameters[] = pageContext.getRequest().getParameterValues(name);
            if (parameters == null ) {
            	if( valArray != null ){
            		parameters = (String[]) pageContext.getRequest().getAttribute(valArray);
            	}
            }
            // A match can only turn checked on. checked=true from the tag stays in effect even
            // when nothing matches.
            if (parameters != null &&  value != null) {
                for (String s : parameters) {
                    if (s.equals(value)) {
                        checked = true;
                        break;
                    }
                }
            }

            StringBuilder builder = new StringBuilder();

            builder.append("<input type=\"checkbox\"");
            builder.append(joinProperty());

            // With no value attribute, no value is written and no matching takes place.
            if (value != null ) {
                builder.append(" value=\"").append(value).append("\"");
            }


            if (checked) {
                builder.append(" checked=\"checked\"");
            }

            builder.append(">");
            pageContext.getOut().print(builder.toString());
            resetProperty();
        } catch (IOException e) {
            throw new JspException(e);
        }
        return EVAL_PAGE;
    }

    @Override
    protected void resetProperty() {
        super.resetProperty();
        // Cleared together with the inherited attributes so that the next use of the handler
        // starts unchecked and without an attribute fallback.
        checked = false;
        valArray = null;
    }

}
