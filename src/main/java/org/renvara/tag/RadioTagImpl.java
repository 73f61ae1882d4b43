/*
 * Writes a set of radio inputs that share one name when the tag ends. At most one is checked: the
 * one whose value equals the submitted parameter, or, if nothing was submitted, the one equal to
 * defval. Options come from a request attribute named by value that holds a List of
 * LabelValueBean. If that attribute is missing or an empty string, value is parsed as
 * comma-separated label:value pairs. All inputs reuse one attribute prefix from joinProperty.
 */
package org.renvara.tag;

import java.io.IOException;
import java.util.List;

import javax.servlet.jsp.JspException;

import org.renvara.tag.support.ExtlTagSupport;
import org.renvara.util.LabelValueBean;

public final class RadioTagImpl extends ExtlTagSupport {

	/**
	 * When true, a <br> follows each label. resetProperty resets it to false.
	 */
	private Boolean newLine=false;

	public int doEndTag() throws JspException {
		try {

			// A single value, because only one radio in a group can be submitted.
			String parameter = pageContext.getRequest().getParameter(name);
			Object obj = pageContext.getRequest().getAttribute(value);

			StringBuilder builder = new StringBuilder();
			StringBuilder builderInput = new StringBuilder();

			builderInput.append("<input type=\"radio\"").append(joinProperty());

			String newLineString = (newLine ? "<br>":"");

			if( obj != null && !obj.equals("") ){
				List<LabelValueBean> list = (List<LabelValueBean>)obj;
				for( LabelValueBean bean : list ){

					builder.append(builderInput);
					builder.append(" value=\"").append(bean.getValue()).append("\"");

					if( parameter != null  ){
						if(bean.getValue().equals(parameter)){
							builder.append(" checked=\"checked\"");
						}
					}else{
						// defval is compared as one literal value, with no splitting. A null
						// defval never matches because equals(null) is false.
						if( bean.getValue().equals(defval) ){
							builder.append(" checked=\"checked\"");
						}
					}

					builder.append(">").append(bean.getLabel()).append(newLineString);

				}
			}else{
				// Literal form, for example "Yes:y,No:n": the label is at [0] and the value at
				// [1]. Each pair needs a colon. If value has no colon, no radios are written.
				if( value.indexOf(":") >= 0 ){

					String[] strArray = value.split("\\,");
					String[] labelValue = null;

					for( String s : strArray ){
						labelValue = s.split("\\:");

						builder.append(builderInput);
						// '' stands for an empty value, because "None:" split on ':' would have no
						// element [1].
						if( labelValue[1].equals("''") ){
							labelValue[1] = "";
						}
						builder.append(" value=\"").append(labelValue[1]).append("\"");

						if( parameter != null  ){
							if(labelValue[1].equals(parameter)){
								builder.append(" checked=\"checked\"");
							}
						}else{
							if( labelValue[1].equals(defval) ){
								builder.append(" checked=\"checked\"");
							}
						}

						builder.append(">").append(labelValue[0]).append(newLineString);
					}
				}
			}
			pageContext.getOut().print(builder.toString());
			resetProperty();
		}catch(IOException e) {
			throw new JspException(e);
		}
		return EVAL_PAGE;
	}

	@Override
	protected void resetProperty() {
		super.resetProperty();
		newLine = false;
	}

	public void setNewLine(Boolean newLine) {
		this.newLine = newLine;
	}


}
