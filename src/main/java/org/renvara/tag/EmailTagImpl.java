/*
 * Writes an HTML email input when the tag ends. The value comes from the submitted parameter, a
 * non-empty defval, or the value attribute, in that order. It is HTML-escaped before output.
 */
package org.renvara.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;

import org.renvara.tag.support.ExtlTagSupport;

public final class EmailTagImpl extends ExtlTagSupport {

	public int doEndTag() throws JspException {
		try {

			StringBuilder builder = new StringBuilder().append("<input type=\"email\"").append(joinProperty());
			String val = pageContext.getRequest().getParameter(name);

			if( val != null ){
				value = val;
			}
			
			 
			// An empty defval is ignored, which leaves the tag's own value attribute (if any) in
			// place.
			if( val == null && defval != null && !defval.equals("") ){
				value = defval;
			}

			if( value != null ){
				builder.append(" value=\"").append(escapeHtml(value)).append("\"");
			}
			
           builder.append(">");

			
		
			pageContext.getOut().print(builder.toString());
			resetProperty();
		} catch (IOException e) {
			throw new JspException(e);
		}
		return EVAL_PAGE;
	}

	/**
	 * The ampersand is escaped too, so "a&b" becomes "a&amp;b" and is not read as the start of an
	 * entity.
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
