/*
 * A SAX handler that builds Program objects from a live program-list XML document. startDocument
 * creates the list, each opening program tag starts a new Program, endElement copies the trimmed
 * text of mobileParams, programName, startTime and duration into it based on the inherited tag
 * value, and the closing program tag adds it to the list. Matching uses qName throughout, so it
 * works without namespace processing.
 */
package com.torvevo.cdomnimedia.view.video.bean;

import com.torvevo.cdomnimedia.bean.Program;
import com.torvevo.cdomnimedia.utils.BaseXmlDetailHandler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LiveProgramListXmlHandler extends BaseXmlDetailHandler {
    private List<Program> programList;
    private Program program;

    /**
     * Returns the Program being filled; it is set to null each time a program element closes.
     */
    public Program getProgram() {
        return program;
    }

    public List<Program> getProgramList() {
        return programList;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // A new list per document, so results from an earlier parse are dropped.
        this.programList = new ArrayList<Program>();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        try {
            if (qName.equals("program")) {
                this.program = new Program();
            }
            super.startElement(uri, localName, qName, attributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        try {
            String data = this.buffer.toString();
            if (data != null) {
                data = data.trim();
                if ("mobileParams".equals(this.tag)) {
                    // Splits on '#' and accepts only exactly five parts: "a#b#c#d#e" gives
                    // programId a, videoType b and videoId c, while d and e are ignored.
                    // String.split drops trailing empty parts, so "a#b#c##" yields three parts and
                    // nothing is set.
                    String[] datas = data.split("#");
                    if (datas != null && datas.length == 5) {
                        this.program.setProgramId(datas[0]);
                        this.program.setVideoId(datas[2]);
                        this.program.setVideType(datas[1]);
                    }
                } else if ("programName".equals(this.tag)) {
                    this.program.setTitle(data);
                } else if ("startTime".equals(this.tag)) {
                    this.program.setStartTime(data);
                } else if ("duration".equals(this.tag)) {
                    this.program.setDuration(data);
                }
            }
            // Adds the Program on its closing tag and clears the reference for the next one.
            if ("program".equals(qName)) {
                this.programList.add(this.program);
                this.program = null;
            }
            super.endElement(uri, localName, qName);
        } catch (Exception e) {
            // Errors such as a missing current Program are printed and swallowed, and
            // super.endElement is then skipped for that element.
            e.printStackTrace();
        }
    }
}
