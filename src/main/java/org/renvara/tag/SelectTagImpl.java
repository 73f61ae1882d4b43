/*
 * Writes an HTML select element when the tag ends. Options are selected from the submitted values
 * or, if nothing was submitted, from resolved defaults. Options come from a request attribute
 * named by value that holds a List of LabelValueBean, or else from value parsed as comma-separated
 * label:value pairs. Optional flags add multiple selection, a leading empty option, and a
 * read-only behaviour that undoes any change.
 */
package org.renvara.tag;

import java.io.IOException;
import java.util.List;

import javax.servlet.jsp.JspException;

import org.renvara.tag.support.ExtlTagSupport;
import org.renvara.util.LabelValueBean;

public final class SelectTagImpl extends ExtlTagSupport {

	/**
	 * Adds multiple="multiple", allowing several options to be selected at once.
	 */
	private Boolean multiple = false;
	/**
	 * When true, an option with an empty value and a fixed label is placed before all other
	 * options.
	 */
	private Boolean header = false;

	public int doEndTag() throws JspException {
		try {
			
		StringBuilder builder =  new StringBuilder();
		builder.append(" <select ").append(joinProperty());
		
 		if( multiple ){
			builder.append("  multiple=\"multiple\"");
		}
 		
 		// The inline handlers record selectedIndex on focus and restore it on change, so the
 		// user's choice snaps back to the original option.
 		if( readonly ){
 			builder.append(" onfocus=\"defaultIndex=selectedIndex\" onchange=\"selectedIndex=defaultIndex\"");
 		}
 		
 		builder.append(">");
 		
 		if( header ){
 			builder.append("<option value=\"\">==不限==</option>");
 		}
 		
 		// Resolving defaults: a comma list splits directly. Otherwise defval is tried as a request
 		// attribute name whose toString is split on commas. If no such attribute exists, defval
 		// itself is the only default. For example, defval "ids" with attribute ids = "2,5" selects
 		// options 2 and 5.
 		String[] defvalString = null;
 		if( defval != null ){
 			if( defval.indexOf(",") >= 0 ){
 				defvalString = defval.split("\\,");
 			}else{
 				Object temp = pageContext.getRequest().getAttribute(defval);
 				if( temp != null ){
 					String tempString = temp.toString();
 					if( tempString.indexOf(",") >= 0 ){
 						defvalString = tempString.split("\\,");
 					}else{
 						defvalString = new String[]{tempString};
 					}
 				}else{
 					defvalString = new String[]{defval};
 				}
 			}
 		}
 		// getParameterValues returns every submitted value, which covers multiple selection. Null
 		// means nothing was submitted, and then the defaults apply.
 		String[] parameters = pageContext.getRequest().getParameterValues(name);
		Object obj = pageContext.getRequest().getAttribute(value);
		
		// An attribute that is an empty string counts as missing.
		if( obj != null && !obj.equals("") ){
				List<LabelValueBean> list = (List<LabelValueBean>)obj;
				for( LabelValueBean bean : list ){
					
					builder.append("<option value=\"").append(bean.getValue()).append("\"");
					// Once the parameter is present, the defaults are ignored entirely.
					if( parameters != null  ){ 
						if(isContains(parameters, bean.getValue())){
							builder.append(" selected=\"selected\"");
						}
					}else{
						if( defval != null && isContains(defvalString, bean.getValue()) ){
							builder.append(" selected=\"selected\"");
						}
					}
					
					builder.append(">");
					builder.append(bean.getLabel());
					builder.append("</option>");
				}
			}else{

               // Each pair must contain a colon. With no colon in value, the select has no options
               // apart from the optional header.
               if( value.indexOf(":") >= 0 ){

                   String[] strArray = value.split("\\,");
                   String[] labelValue = null;
                   for( String s : strArray ){
                       labelValue = s.split("\\:");

                       builder.append("<option value=\"").append(labelValue[1]).append("\"");

                       if( parameters != null  ){
                           if(isContains(parameters, labelValue[1])){
                               builder.append(" selected=\"selected\"");
                           }
                       }else{
                           if( defval != null && isContains(defvalString, labelValue[1]) ){
                               builder.append(" selected=\"selected\"");
                           }
                       }
                       builder.append(">").append(labelValue[0]).append("</option>");
                   }
               }
           }
			builder.append("</select>");
			pageContext.getOut().print(builder.toString());
			resetProperty();
		}catch(IOException e) {
			throw new JspException(e);
		}
		return EVAL_PAGE;
	}
	
	/**
	 * Exact, case-sensitive linear search. The array must be non-null, which the defval checks
	 * guarantee.
	 */
	private boolean isContains(String[] strArray , String optionValue ){
		for( String s : strArray ){
			if( s.equals(optionValue)){
				return true;
			}
		}
		return false;
	}


	@Override
	protected void resetProperty() {
		// The flags are cleared so that the next use of the handler starts as a plain single
		// select.
		multiple = false;
		header = false;
		super.resetProperty();
	}


	public void setMultiple(Boolean multiple) {
		this.multiple = multiple;
	}

	public void setHeader(Boolean header) {
		this.header = header;
	}
	
	
}
