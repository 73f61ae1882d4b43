/*
 * Writes a textarea element when the tag ends. Its rows and cols come from tag attributes, and its
 * body is the HTML-escaped value. The value comes from the submitted parameter, a non-empty
 * defval, or the value attribute, in that order. rows and cols are cleared with the other
 * attributes after printing.
 */
package org.renvara.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;

import org.renvara.tag.support.ExtlTagSupport;

public final class TextareaTagImpl extends ExtlTagSupport {
    
	/**
	 * Each is copied as given into the rows and cols attributes.
	 */
	private String rows = null;
	private String cols = null;
	
    public int doEndTag() throws JspException {
        try {
        	
        	 String val = pageContext.getRequest().getParameter(name);
        	
        	// A submitted value wins even when it is empty, so a cleared textarea stays empty when
        	// shown again.
        	if( val != null ){
        		value = val;
        	}
        	if( val == null && defval != null && !defval.equals("") ){
        		value = defval;
        	}
        	
        	StringBuilder builder = new StringBuilder().append("<textarea rows=\"").append(rows).append("\"")
	        	  .append("  cols=\"").append(cols).append("\"")
	        	  .append(joinProperty())
	        	  .append(">");
        	 
        	// Escaping the body turns a literal </textarea> in the value into &lt;/textarea&gt;,
        	// so the content cannot end the element early.
        	if( value != null ){
        		builder.append(escapeHtml(value));
        	}
        	
        	builder.append("</textarea>");
        	
              pageContext.getOut().print( builder.toString() );
            resetProperty();
        } catch (IOException e) {
            throw new JspException(e);
        }
        return super.doEndTag();
    }

    @Override
    protected void resetProperty() {
    	super.resetProperty();
    	rows = null;
    	cols = null;
    }
    
    public void setRows(String rows) {
		this.rows = rows;
	}

	public void setCols(String cols) {
		this.cols = cols;
	}

	/**
	 * Each of & < > " ' becomes its entity reference. Other characters, including line breaks, are
	 * copied as they are.
	 */
	private static String escapeHtml(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
