/*
 * Prints a message stored in a request attribute when the tag ends. The attribute is the one named
 * by property, or "msg" when property is unset. A null message or an empty-string message prints
 * nothing. One keyword value of property, compared without regard to case, prints a fixed HTML
 * banner instead of any attribute.
 */
package org.renvara.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public final class MessageBoxTag extends TagSupport {

    /**
     * Name of the request attribute to print, or the banner keyword.
     */
    private String property = null;

    public void setProperty(String property) {
        this.property = property;
    }

    @Override
    public int doEndTag() throws JspException {
        try {

            if( property != null && property.equalsIgnoreCase("sample_c")){
                pageContext.getOut().println(BANNER.toString());
            }else{
                String key = (property != null) ? property : "msg";
                Object msg = pageContext.getRequest().getAttribute(key);
                // The message is printed with println, using its toString, and is not escaped.
                if( msg != null && !msg.equals("")){
                    pageContext.getOut().println(msg);
                }
                // Reset after the lookup so that a later use of the handler without the attribute
                // reads "msg" again.
                property = null;
            }
        } catch (IOException e) {
            throw new JspException(e);
        }
        return EVAL_PAGE;
    }
    /**
     * Fixed literal HTML, built once for the class and printed through toString each time the
     * keyword is used.
     */
    private static final StringBuilder BANNER = new StringBuilder().append("<br>")
            .append("==============================================").append("<br>")
            .append("<h2>").append("<br>")
            .append("某某工作室  extl(扩展标签库)").append("<br>")
            .append("<br>")
            .append("[李明 c2014  保留著作权及其他一切权利，").append("<br>")
            .append("未经著作权人书面授权禁止任何形式的商业行为和意图，禁止任何形式的代码修改]").append("<br>")
            .append("著作权人：李明").append("<br>")
            .append("<br>")
            .append("email：author@mail.example").append("<br>")
            .append("<br>")
            .append("QQ:10000000").append("<br>")
            .append("</h2>")
            .append("<br>==============================================").append("<br>");


}
