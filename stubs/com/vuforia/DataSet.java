// Stand-in for the Vuforia AR SDK's target data set, which no registry serves: reads the image
// targets named in the data set XML.
package com.vuforia;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class DataSet {
    final List<Trackable> mTrackables = new ArrayList<>();

    /**
     * Returns false when the XML cannot be read or names no target.
     */
    public boolean load(String xmlPath) {
        try {
            NodeList targets = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(xmlPath)).getElementsByTagName("ImageTarget");
            for (int i = 0; i < targets.getLength(); i++) {
                mTrackables.add(new Trackable(((Element) targets.item(i)).getAttribute("name")));
            }
        } catch (Exception e) {
            return false;
        }
        return !mTrackables.isEmpty();
    }
}
