/*
 * Writes a submit input when submit is true and a plain button otherwise, labelled by value, when
 * the tag ends. In submit mode, the onclick script is taken out of the shared attributes and
 * written as "return <script>".
 */
package org.renvara.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;

import org.renvara.tag.support.ExtlTagSupport;

public final class SubmitTagImpl extends ExtlTagSupport {

	private Boolean submit=true;
	
	public int doEndTag() throws JspException {
		try {

			String js = null;
			// onclick is cleared before joinProperty runs so that it is not written twice. The
			// "return" prefix lets a script that returns false stop the form from submitting.
			if( submit ){
				js = onclick;
				onclick = null;
			}
			String type = submit ? "submit":"button";
			StringBuilder builder = new StringBuilder().append("<input type=\""+type+"\"")
						.append("  value=\"").append(value).append("\"")
						.append(joinProperty());
			
			 if( js != null ){
				builder.append(" onclick=\"return ").append(js).append("\"");
			 }
			 
			builder.append(">");
			
			pageContext.getOut().print(builder.toString());
			resetProperty();
		}catch(IOException e) {
			throw new JspException(e);
		}
		return super.doEndTag();
	}
	
	@Override
	protected void resetProperty() {
		super.resetProperty();
		// Reset to true, so each use of the tag defaults to a submit button.
		submit = true;
	}
	
	public void setSubmit(Boolean submit) {
		this.submit = submit;
	}
	
	
}
