/*
 * Loads the extl.tld descriptor from the classpath, parses it as XML and checks it against the
 * handler classes the way a JSP container would use them. Each declared tag-class must load and
 * implement Tag. Each declared attribute name must match a JavaBeans property of that class that
 * has a write method.
 */
package org.renvara.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.InputStream;

import javax.servlet.jsp.tagext.Tag;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Checks the descriptor as a JSP container reads it: each tag class is a Tag, each attribute has a setter.
 */
public class ExtlTldTest {

    @Test
    public void everyDeclaredAttributeHasASetter() throws Exception {
        InputStream in = getClass().getResourceAsStream("/META-INF/extl.tld");
        assertNotNull(in);
        NodeList tags = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("tag");
        // The descriptor is expected to declare exactly 13 tags.
        assertEquals(13, tags.getLength());
        for (int i = 0; i < tags.getLength(); i++) {
            Element tag = (Element) tags.item(i);
            Class<?> handler = Class.forName(text(tag, "tag-class"));
            assertTrue(handler.getName(), Tag.class.isAssignableFrom(handler));
            NodeList attributes = tag.getElementsByTagName("attribute");
            for (int j = 0; j < attributes.getLength(); j++) {
                String attribute = text((Element) attributes.item(j), "name");
                boolean found = false;
                for (PropertyDescriptor p : Introspector.getBeanInfo(handler).getPropertyDescriptors()) {
                    // A match needs both the property name and a setter; a property with only a
                    // getter does not count.
                    found |= p.getName().equals(attribute) && p.getWriteMethod() != null;
                }
                assertTrue(handler.getName() + "." + attribute, found);
            }
        }
    }

    /**
     * Returns the text of the first element named child anywhere below element, since
     * getElementsByTagName searches all descendants and not only direct children.
     */
    private static String text(Element element, String child) {
        return element.getElementsByTagName(child).item(0).getTextContent();
    }
}
