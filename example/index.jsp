<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,org.renvara.util.LabelValueBean" %>
<%@ taglib uri="http://renvara.org/extl" prefix="extl" %>
<%
    request.setAttribute("colors", Arrays.asList(new LabelValueBean("Red", "r"), new LabelValueBean("Blue", "b")));
    request.setAttribute("msg", "Submit the form to see your values again.");
%>
<!DOCTYPE html>
<html>
<body>
<extl:messageBox/>
<form action="<extl:contextPath/>/index.jsp" method="post">
    Name <extl:text name="user" placeholder="Your name"/><br>
    Email <extl:email name="mail"/><br>
    Age <extl:number name="age" step="1"/><br>
    Birthday <extl:date name="birthday"/><br>
    <extl:hidden name="token" value="42"/>
    Note <extl:textarea name="note" rows="3" cols="30"/><br>
    <extl:checkbox name="news" value="yes"/> News<br>
    Colors <extl:checkboxGroup name="colors" value="colors"/><br>
    Size <extl:radio name="size" value="Small:s,Large:l" defval="s"/><br>
    Color <extl:select name="color" value="colors" header="true"/><br>
    <extl:submit value="Send"/>
</form>
</body>
</html>
