package com.lordara.base.debug.logger;

import com.lordara.base.utils.StringUtils;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Parsers {

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private static final String NULL_TIPS = "Log with null object";
    private static final int JSON_INDENT = 4;

    static void printJson(String tag, String msg) {
        String message;

        try {
            if (msg.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(msg);
                message = jsonObject.toString(JSON_INDENT);
            } else if (msg.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(msg);
                message = jsonArray.toString(JSON_INDENT);
            } else {
                message = msg;
            }
        } catch (JSONException e) {
            message = msg;
        }

        String[] lines = message.split(LINE_SEPARATOR);
        for (String line : lines) {
            L.d(tag, "| " + line);
        }
    }

    static void printXml(String tag, String xml) {
        if (xml != null) {
            xml = formatXML(xml);
        } else {
            xml = NULL_TIPS;
        }
        String[] lines = xml.split(LINE_SEPARATOR);
        for (String line : lines) {
            if (!StringUtils.isEmpty(line)) {
                L.d(tag, "| " + line);
            }
        }
    }

    static String formatXML(String xml) {
        String formattedString = "";
        try {
            StreamSource xmlInput = new StreamSource(new StringReader(xml));
            StreamResult xmlOutput = new StreamResult(new StringWriter());
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(xmlInput, xmlOutput);
            formattedString = xmlOutput.getWriter().toString().replaceFirst(">", ">\n");
        } catch (Exception e) {
            e.printStackTrace();
            formattedString = xml;
        }
        return formattedString;
    }
}
