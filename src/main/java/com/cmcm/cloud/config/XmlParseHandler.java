package com.cmcm.cloud.config;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the isValid and isLogin entries of a saved preferences file
 * (&lt;boolean name="isValid" value="true"/&gt;). An entry that is not there reads as false.
 */
public class XmlParseHandler extends DefaultHandler {
    private boolean valid = false;
    private boolean login = false;

    public XmlParseHandler(SimplePreferences preferences) {
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("boolean".equals(qName)) {
            boolean value = Boolean.parseBoolean(attributes.getValue("value"));
            String name = attributes.getValue("name");
            if ("isValid".equals(name)) {
                valid = value;
            } else if ("isLogin".equals(name)) {
                login = value;
            }
        }
    }

    public ParseResult getResult() {
        return new ParseResult(valid, login);
    }
}
