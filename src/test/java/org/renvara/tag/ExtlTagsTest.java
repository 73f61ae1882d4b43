/*
 * Renders each form tag handler against a mock request, response and servlet context, and compares
 * the exact HTML it writes. A shared request carries a "colors" list attribute and the parameters
 * each test adds. The render method attaches a fresh page context, runs doEndTag and returns the
 * response body. Several tests render one handler more than once to show that its attributes are
 * forgotten after each doEndTag, so every reuse sets name and the other attributes again before
 * rendering.
 */
package org.renvara.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.servlet.jsp.tagext.TagSupport;

import org.junit.Before;
import org.junit.Test;
import org.renvara.tag.support.ExtlTagSupport;
import org.renvara.util.LabelValueBean;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/**
 * Drives each handler as a JSP container does: page context, attribute setters, doEndTag.
 */
public class ExtlTagsTest {

    /**
     * Rebuilt before each test, so parameters and attributes added in one test never reach
     * another.
     */
    private MockHttpServletRequest request;

    @Before
    public void setUp() {
        request = new MockHttpServletRequest();
        // Option list that tags read when their value names this attribute instead of giving an
        // inline Label:value list; the tests expect the labels and values in this order.
        request.setAttribute("colors", Arrays.asList(new LabelValueBean("Red", "r"),
                new LabelValueBean("Blue", "b"), new LabelValueBean("Green", "g")));
    }

    /**
     * Each call builds a new response, so the returned string holds only this tag's output; the
     * context path /app is what ContextPathTag is expected to write.
     */
    private String render(TagSupport tag) throws Exception {
        MockServletContext context = new MockServletContext();
        context.setContextPath("/app");
        MockHttpServletResponse response = new MockHttpServletResponse();
        response.setCharacterEncoding("UTF-8");
        // The page context must be set before doEndTag, since the handler writes its output to the
        // response through it.
        tag.setPageContext(new MockPageContext(context, request, response));
        // Every handler here is expected to do its work in doEndTag and let the rest of the page
        // continue.
        assertEquals(TagSupport.EVAL_PAGE, tag.doEndTag());
        return response.getContentAsString();
    }

    // One test a tag.

    @Test
    public void textTrimsAndEscapesTheSubmittedValue() throws Exception {
        // The leading and trailing blanks are dropped and the angle brackets escaped, so the
        // expected value is "Ann &lt;b&gt;".
        request.addParameter("user", "  Ann <b> ");
        TextTagImpl tag = new TextTagImpl();
        tag.setName("user");
        assertEquals("<input type=\"text\" name=\"user\"  id=\"user\" value=\"Ann &lt;b&gt;\">", render(tag));
    }

    @Test
    public void emailRedisplaysTheSubmittedValue() throws Exception {
        request.addParameter("mail", "ann@example.org");
        EmailTagImpl tag = new EmailTagImpl();
        tag.setName("mail");
        assertEquals("<input type=\"email\" name=\"mail\"  id=\"mail\" value=\"ann@example.org\">", render(tag));
    }

    @Test
    public void numberWritesStep() throws Exception {
        request.addParameter("age", "30");
        NumberTagImpl tag = new NumberTagImpl();
        tag.setName("age");
        tag.setStep("1");
        assertEquals("<input type=\"number\" name=\"age\"  id=\"age\" value=\"30\" step=\"1\">", render(tag));
    }

    @Test
    public void dateRedisplaysTheSubmittedValue() throws Exception {
        request.addParameter("day", "2026-12-17");
        DataTagImpl tag = new DataTagImpl();
        tag.setName("day");
        assertEquals("<input type=\"date\" name=\"day\"  id=\"day\" value=\"2026-12-17\">", render(tag));
    }

    @Test
    public void hiddenWritesItsValue() throws Exception {
        HiddenTagImpl tag = new HiddenTagImpl();
        tag.setName("token");
        // No "token" parameter exists, so the given value is written as it stands.
        tag.setValue("42");
        assertEquals("<input type=\"hidden\" name=\"token\"  id=\"token\" value=\"42\">", render(tag));
    }

    @Test
    public void textareaWritesTheValueAsItsBody() throws Exception {
        request.addParameter("note", "a & b");
        TextareaTagImpl tag = new TextareaTagImpl();
        tag.setName("note");
        tag.setRows("3");
        tag.setCols("30");
        // The value goes between the tags rather than into a value attribute, with the ampersand
        // escaped.
        assertEquals("<textarea rows=\"3\"  cols=\"30\" name=\"note\"  id=\"note\">a &amp; b</textarea>", render(tag));
    }

    @Test
    public void checkboxIsCheckedByAMatchingParameter() throws Exception {
        // The parameter equals the tag's value, which is what marks the box checked.
        request.addParameter("news", "yes");
        CheckBoxTagImpl tag = new CheckBoxTagImpl();
        tag.setName("news");
        tag.setValue("yes");
        assertEquals("<input type=\"checkbox\" name=\"news\"  id=\"news\" value=\"yes\" checked=\"checked\">", render(tag));
    }

    @Test
    public void checkboxGroupListsTheOptionsOfARequestAttribute() throws Exception {
        // Two values are submitted under one name, so options r and g are checked and b is not.
        request.addParameter("c", "r", "g");
        CheckBoxGroupTagImpl tag = new CheckBoxGroupTagImpl();
        tag.setName("c");
        tag.setValue("colors");
        assertEquals("<input type=\"checkbox\" name=\"c\"  id=\"c\" value=\"r\" checked=\"checked\">Red"
                + "<input type=\"checkbox\" name=\"c\"  id=\"c\" value=\"b\">Blue"
                + "<input type=\"checkbox\" name=\"c\"  id=\"c\" value=\"g\" checked=\"checked\">Green", render(tag));
    }

    @Test
    public void radioListsInlineOptions() throws Exception {
        request.addParameter("size", "l");
        RadioTagImpl tag = new RadioTagImpl();
        tag.setName("size");
        // Inline options are comma-separated Label:value pairs; the quoted pair '' gives the Any
        // option an empty value.
        tag.setValue("Any:'',Small:s,Large:l");
        // The submitted "l" overrides this default, so Large is checked and Small is not.
        tag.setDefval("s");
        assertEquals("<input type=\"radio\" name=\"size\"  id=\"size\" value=\"\">Any"
                + "<input type=\"radio\" name=\"size\"  id=\"size\" value=\"s\">Small"
                + "<input type=\"radio\" name=\"size\"  id=\"size\" value=\"l\" checked=\"checked\">Large", render(tag));
    }

    @Test
    public void selectPrefersTheSubmittedValueToDefval() throws Exception {
        request.addParameter("color", "b");
        SelectTagImpl tag = new SelectTagImpl();
        tag.setName("color");
        tag.setValue("colors");
        tag.setDefval("r");
        // The expected output starts with a space before the select element.
        assertEquals(" <select  name=\"color\"  id=\"color\"><option value=\"r\">Red</option>"
                + "<option value=\"b\" selected=\"selected\">Blue</option><option value=\"g\">Green</option></select>",
                render(tag));
    }

    @Test
    public void submitReturnsItsOnclick() throws Exception {
        SubmitTagImpl tag = new SubmitTagImpl();
        tag.setValue("Send");
        tag.setOnclick("check()");
        // With submit left at its default, the onclick handler is written prefixed with "return ".
        assertEquals("<input type=\"submit\"  value=\"Send\" onclick=\"return check()\">", render(tag));
    }

    @Test
    public void messageBoxWritesTheMsgAttribute() throws Exception {
        request.setAttribute("msg", "Saved");
        // With no property set, the tag reads the request attribute "msg" and ends the text with
        // the platform line separator.
        assertEquals("Saved" + System.lineSeparator(), render(new MessageBoxTag()));
    }

    @Test
    public void contextPathWritesTheApplicationsPath() throws Exception {
        assertEquals("/app", render(new ContextPathTag()));
    }

    // joinProperty and resetProperty.

    @Test
    public void sharedAttributesAreWrittenAndForgottenAfterUse() throws Exception {
        TextTagImpl tag = new TextTagImpl();
        tag.setName("n");
        // The id is set explicitly here; the second render below shows that without it the id
        // follows the name.
        tag.setId("i");
        tag.setMaxlength("5");
        tag.setStyle("s");
        tag.setStyleClass("c");
        tag.setReadonly(true);
        tag.setDisabled(true);
        tag.setRequired(true);
        tag.setAutofocus(true);
        tag.setPlaceholder("p");
        tag.setOnclick("a()");
        tag.setOnblur("b()");
        tag.setOnfocus("f()");
        tag.setOnchange("c()");
        tag.setOnselect("s()");
        tag.setValue("v");
        // No parameter "n" exists, so this non-empty defval replaces the value "v" in the output.
        tag.setDefval("d");
        assertEquals("<input type=\"text\" name=\"n\"  id=\"i\" maxlength=\"5\"  style=\"s\"  class=\"c\""
                + " readonly=\"readonly\" disabled=\"disabled\" required=\"true\" autofocus=\"true\" placeholder=\"p\""
                + " onclick=\"a()\" onblur=\"b()\" onfocus=\"f()\" onchange=\"c()\" onselect=\"s()\" value=\"d\">",
                render(tag));
        // The earlier render cleared every attribute set above, so only the name is given again;
        // the output then holds just type, name and an id equal to the name, with no value.
        tag.setName("m");
        assertEquals("<input type=\"text\" name=\"m\"  id=\"m\">", render(tag));
    }

    // The value of the single-value fields.

    @Test
    public void parameterReplacesValueAndNonEmptyDefvalStandsInWhenNothingWasSubmitted() throws Exception {
        request.addParameter("v", "a<b");
        // The six single-value tags share one rule: the parameter comes first, then a non-empty
        // defval, then the value.
        ExtlTagSupport[] tags = { new TextTagImpl(), new EmailTagImpl(), new NumberTagImpl(), new DataTagImpl(),
                new HiddenTagImpl(), new TextareaTagImpl() };
        for (ExtlTagSupport tag : tags) {
            String kind = tag.getClass().getSimpleName();
            // Name, value and defval are set again before every render because each render resets
            // them.
            tag.setName("w");
            tag.setValue("x&y");
            // An empty defval does not stand in, so the escaped value x&amp;y appears.
            tag.setDefval("");
            assertTrue(kind, render(tag).contains("x&amp;y"));
            tag.setName("w");
            tag.setValue("given");
            // No parameter "w" is submitted, so "fixed" replaces "given".
            tag.setDefval("fixed");
            String html = render(tag);
            assertTrue(kind, html.contains("fixed"));
            assertFalse(kind, html.contains("given"));
            // Parameter "v" is "a<b", which wins over both value and defval and comes out escaped
            // as a&lt;b.
            tag.setName("v");
            tag.setValue("given");
            tag.setDefval("fixed");
            html = render(tag);
            assertTrue(kind, html.contains("a&lt;b"));
            assertFalse(kind, html.contains("given") || html.contains("fixed"));
        }
    }

    // The option tags.

    @Test
    public void defvalSelectsByCommaListOrRequestAttribute() throws Exception {
        // Request attributes that defval may name; each holds a comma list of option values.
        request.setAttribute("two", "b,c");
        request.setAttribute("one", "b");
        assertDefvalSelection(new SelectTagImpl(), "selected");
        assertDefvalSelection(new CheckBoxGroupTagImpl(), "checked");
    }

    private void assertDefvalSelection(ExtlTagSupport tag, String mark) throws Exception {
        // Each pair is a defval and the option values expected to be marked. "a,c" is a literal
        // list, "two" and "one" name the attributes above (b,c and b), and "c" names no attribute,
        // so it is read as the literal value c.
        String[][] cases = { { "a,c", "ac" }, { "two", "bc" }, { "one", "b" }, { "c", "c" } };
        for (String[] c : cases) {
            tag.setName("x");
            tag.setValue("A:a,B:b,C:c");
            tag.setDefval(c[0]);
            String html = render(tag);
            for (String v : new String[] { "a", "b", "c" }) {
                // For each option a, b and c, the mark must follow its value exactly when that
                // value is in the expected set; for example, defval "two" marks b and c but not a.
                assertEquals(mark + " " + c[0] + " " + v, c[1].contains(v),
                        html.contains("value=\"" + v + "\" " + mark + "=\""));
            }
        }
    }

    @Test
    public void selectWritesMultipleHeaderAndReadonly() throws Exception {
        SelectTagImpl tag = new SelectTagImpl();
        tag.setName("s");
        tag.setValue("A:a,B:b");
        tag.setMultiple(true);
        tag.setHeader(true);
        tag.setReadonly(true);
        // The header adds a first option with an empty value. Readonly on a select also writes
        // onfocus and onchange handlers that put the selected index back to where it was on focus.
        assertEquals(" <select  name=\"s\"  id=\"s\" readonly=\"readonly\"  multiple=\"multiple\""
                + " onfocus=\"defaultIndex=selectedIndex\" onchange=\"selectedIndex=defaultIndex\">"
                + "<option value=\"\">==不限==</option><option value=\"a\">A</option><option value=\"b\">B</option></select>",
                render(tag));
    }

    @Test
    public void checkboxGroupBreaksLinesAndReadsEmptyValue() throws Exception {
        CheckBoxGroupTagImpl tag = new CheckBoxGroupTagImpl();
        tag.setName("g");
        tag.setValue("None:'',A:a,B:b");
        tag.setNewLine(true);
        // With newLine on, a br follows each option, and after every second option an extra " <br>
        // " is written, here after A.
        tag.setNewLineNumber("2");
        // The '' pair again yields an empty value attribute.
        assertEquals("<input type=\"checkbox\" name=\"g\"  id=\"g\" value=\"\">None<br>"
                + "<input type=\"checkbox\" name=\"g\"  id=\"g\" value=\"a\">A<br> <br> "
                + "<input type=\"checkbox\" name=\"g\"  id=\"g\" value=\"b\">B<br>", render(tag));
    }

    @Test
    public void radioChecksDefvalAmongListOptions() throws Exception {
        RadioTagImpl tag = new RadioTagImpl();
        tag.setName("r");
        tag.setValue("colors");
        tag.setDefval("g");
        tag.setNewLine(true);
        // Defval "g" matches an option of the colors list, so only Green is checked; no parameter
        // "r" is submitted to override it.
        assertEquals("<input type=\"radio\" name=\"r\"  id=\"r\" value=\"r\">Red<br>"
                + "<input type=\"radio\" name=\"r\"  id=\"r\" value=\"b\">Blue<br>"
                + "<input type=\"radio\" name=\"r\"  id=\"r\" value=\"g\" checked=\"checked\">Green<br>", render(tag));
    }

    @Test
    public void checkboxIsCheckedByValArrayOrChecked() throws Exception {
        // An array attribute whose entries include the tag's value "yes", so naming it in valArray
        // checks the box.
        request.setAttribute("picked", new String[] { "x", "yes" });
        CheckBoxTagImpl tag = new CheckBoxTagImpl();
        tag.setName("news");
        tag.setValue("yes");
        tag.setValArray("picked");
        assertTrue(render(tag).contains(" checked=\"checked\""));
        tag.setName("news");
        tag.setValue("yes");
        // Checked forces the mark without any parameter or array; valArray was cleared by the
        // previous render.
        tag.setChecked(true);
        assertTrue(render(tag).contains(" checked=\"checked\""));
        // Neither valArray nor checked is set again, and both were reset, so no checked mark
        // appears.
        tag.setName("news");
        tag.setValue("yes");
        assertFalse(render(tag).contains("checked"));
    }

    // submit and messageBox.

    @Test
    public void submitFalseWritesAButtonWithItsOnclick() throws Exception {
        SubmitTagImpl tag = new SubmitTagImpl();
        tag.setSubmit(false);
        tag.setName("go");
        tag.setValue("Go");
        tag.setOnclick("go()");
        // As a plain button the tag writes name and id, and onclick gets no "return " prefix.
        assertEquals("<input type=\"button\"  value=\"Go\" name=\"go\"  id=\"go\" onclick=\"go()\">", render(tag));
    }

    @Test
    public void messageBoxReadsItsPropertyAndSkipsEmptyMessages() throws Exception {
        request.setAttribute("notice", "Done");
        request.setAttribute("msg", "");
        MessageBoxTag tag = new MessageBoxTag();
        tag.setProperty("notice");
        // The property names the request attribute to show instead of "msg".
        assertEquals("Done" + System.lineSeparator(), render(tag));
        // Rendering again without setting the property writes nothing; the msg attribute is empty
        // here.
        assertEquals("", render(tag));
        // A property that names no request attribute writes nothing.
        tag.setProperty("missing");
        assertEquals("", render(tag));
        // No request attribute of this name is set, yet the output is expected to contain "extl".
        tag.setProperty("sample_c");
        assertTrue(render(tag).contains("extl"));
    }
}
