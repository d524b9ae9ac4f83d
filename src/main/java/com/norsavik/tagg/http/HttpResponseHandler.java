/*
 * Extracts a result code and a description from an XML reply using a SAX parse. The values come
 * from resultCode and desc attributes on any element, or from the text of retCode/return and
 * retDesc/desc elements, and the last one met wins. Parse errors are swallowed, so whatever was
 * collected before the failure is returned.
 */
package com.norsavik.tagg.http;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class HttpResponseHandler extends DefaultHandler{
    
    private String currentTag = null;
    
    private String resultCode;
    
    private String resultDesc;
    
    public String[] parse(String content) {
        try {
            StringReader reader = new StringReader(content);
            InputSource source = new InputSource(reader);
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parse = factory.newSAXParser();
            XMLReader xmlReader = parse.getXMLReader();
            try {
                // Turns off resolving of external general and parameter entities for this parse.
                xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException e) {
                // parsers without these features do not resolve external entities
            }
            xmlReader.setContentHandler(this);
            xmlReader.parse(source);
        } catch (Exception e) {

        }
        
        // An element is null when nothing matching it was found.
        return new String[] { resultCode, resultDesc };
    }
    
    @Override
    public void startDocument() {}
    
    @Override
    public void endDocument() {}
    
    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attrs) {
        
        // Falls back to the qualified name when the parser is not namespace-aware and reports an
        // empty local name.
        currentTag = (localName == null || localName.length() == 0) ? qName : localName;
        if (attrs != null) {
            String _resultCode = attrs.getValue("resultCode");
            if (_resultCode != null) {
                resultCode = _resultCode;
            }
            String _resultDesc = attrs.getValue("desc");
            if (_resultDesc != null) {
                resultDesc = _resultDesc;
            }
        }       
    }
    
    @Override
    public void endElement(String namespaceURI, String localName, String qName) {
        // Clearing the tag keeps whitespace between elements from overwriting the values already
        // collected.
        currentTag = null;
    }
    
    //将当前元素的文本存入对应字段
    @Override
    public void characters(char[] ch, int start, int length) {
        if (currentTag != null) {
            String tagValue = new String(ch, start, length);
            if (currentTag.equals("retCode") || currentTag.equals("return")) {
                resultCode = tagValue;
            } else if (currentTag.equals("retDesc") || currentTag.equals("desc")) {
                resultDesc = tagValue;
            }
        }
    }
}
