/*
 * Writes a group of checkbox inputs for one request parameter name when the tag ends, checking
 * each box whose value was submitted or, if nothing was submitted, each box whose value is among
 * the defaults. The options come from a request attribute named by value that holds a List of
 * LabelValueBean. If there is no such attribute, value itself is read as comma-separated
 * label:value pairs. Every box reuses one attribute prefix built by joinProperty. A break can
 * follow every box (newLine) or every Nth box (newLineNumber). resetProperty runs after printing,
 * so this use's attributes do not carry into the next use of the handler.
 */
package org.renvara.tag;

import java.io.IOException;
import java.util.List;

import javax.servlet.jsp.JspException;

import org.renvara.tag.support.ExtlTagSupport;
import org.renvara.util.LabelValueBean;

public class CheckBoxGroupTagImpl extends ExtlTagSupport{

	/**
	 * When true, each label is followed by a <br>. resetProperty sets it back to false.
	 */
	private Boolean newLine = false;
	/**
	 * Decimal text N. When it is set and non-empty, a " <br> " is added after every Nth box. It
	 * must be a positive integer: non-numeric text makes parseInt throw NumberFormatException, and
	 * "0" makes the modulo below throw ArithmeticException.
	 */
	private String newLineNumber = null;
	
	@Override
	public int doEndTag() throws JspException {
		try{

			// All submitted values for the name, which allows several boxes to be checked. A null
			// result means the parameter is absent, and that is what switches matching over to the
			// defaults.
			String[] parameters = pageContext.getRequest().getParameterValues(name);
 			Object obj = pageContext.getRequest().getAttribute(value);
 			
 			// Resolving defaults: text with a comma, such as "1,3", is split directly. Otherwise
 			// defval is tried as a request attribute name whose toString is split on commas. If
 			// there is no such attribute, defval itself becomes the one default. For example,
 			// defval "x" with attribute x = "1,3" gives {"1","3"}.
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
			
			StringBuilder builder = new StringBuilder();

			StringBuilder builderInput = new StringBuilder();

			// The shared prefix is built once and appended to every box in the loops below.
			builderInput.append("<input type=\"checkbox\"").append(joinProperty());
		
			String newLineString = (newLine ? "<br>":"");

			boolean hasNewLineNumber = false;
			int newLineNum = 0;
			if( newLineNumber != null && !newLineNumber.equals("") ){
				hasNewLineNumber = true;
				newLineNum = Integer.parseInt(newLineNumber);
			}
			
			List<LabelValueBean> list = null;
			int index = 0;
			
			// An attribute that is an empty string counts as missing and falls through to parsing
			// value as a literal list.
			if( obj != null && !obj.equals("") ){
				list = (List<LabelValueBean>)obj;
				for( LabelValueBean bean : list ){
					// index counts from 1, so with newLineNumber "3" the extra break follows boxes
					// 3, 6, 9 and so on.
					index++;
					
					builder.append(builderInput);
					builder.append(" value=\"").append(bean.getValue()).append("\"");
				
					// Submitted values take priority. Once the parameter is present, defaults are
					// ignored, even for boxes the user left unchecked.
					if( parameters != null  ){ 
						if(isContains(parameters, bean.getValue())){
							builder.append(" checked=\"checked\"");
						}
					}else{
						// The defval check keeps isContains from getting a null array, because
						// defvalString is always set whenever defval is non-null.
						if( defval != null && isContains(defvalString, bean.getValue()) ){
							builder.append(" checked=\"checked\"");
						}
					} 
					builder.append(">").append(bean.getLabel()).append(newLineString);
					if( hasNewLineNumber ){
						if( index % newLineNum == 0 ){
							builder.append(" <br> ");
						}
					}
				 
				}
			}else{
				// Literal form, for example "Red:r,Green:g": the label is at [0] and the value at
				// [1]. Each pair must contain a colon. When value has no colon at all, nothing is
				// rendered.
				if( value.indexOf(":") >= 0 ){
					
					String[] strArray = value.split("\\,");
					String[] labelValue = null;
					index = 0;
					for( String s : strArray ){
						index++;
						labelValue = s.split("\\:");
					
						
						builder.append(builderInput);
						// The two-character text '' means an empty value. A pair like "None:"
						// would lose its empty trailing part in split, leaving no element [1].
						if( labelValue[1].equals("''") ){
							labelValue[1] = "";
						}
						builder.append(" value=\"").append(labelValue[1]).append("\"");
						
						if( parameters != null  ){ 
							if(isContains(parameters, labelValue[1])){
								builder.append(" checked=\"checked\"");
							}
						}else{
							if( defval != null && isContains(defvalString, labelValue[1]) ){
								builder.append(" checked=\"checked\"");
							}
						} 
						
						builder.append(">").append(labelValue[0]).append(newLineString);
						if( hasNewLineNumber ){
							if( index % newLineNum == 0 ){
								builder.append(" <br> ");
							}
						}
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
	
	public void setNewLineNumber( String newLineNumber ){
		this.newLineNumber = newLineNumber;
	}

	public void setNewLine(Boolean newLine) {
		this.newLine = newLine;
	}
	
	
	/**
	 * A linear, exact, case-sensitive match against each entry. The array must not be null.
	 */
	private boolean isContains(String[] strArray , String optionValue ){
		for( String s : strArray ){
			if( s.equals(optionValue)){
				return true;
			}
		}
		return false;
	}
	
	
}
