/*
 * Prints the web application's context path, for example "/shop" or an empty string for the root
 * application, where the tag ends.
 */
package org.renvara.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public final class ContextPathTag extends TagSupport {

	public int doEndTag() throws JspException {
		try {
			
			String contextPath = pageContext.getServletContext().getContextPath();
			 
			 
			
			pageContext.getOut().print( contextPath );

		} catch (IOException e) {
			throw new JspException(e);
		}
		return EVAL_PAGE;
	}

}
