/*
 * Loads a line-based settings file into memory and answers typed lookups by section and key. Each
 * constructor path runs readFile, which trims lines, drops comment lines and expands #include
 * directives, and then getSections, which turns the lines into a lowercase section-name list and a
 * parallel list of IniSection tables. Lookups go through checkForReload first, so with automatic
 * reload on, a changed file timestamp rebuilds both structures before the read. Some readers scan
 * the raw lines and others use the parsed tables.
 */
package com.bridetro.util;

import java.applet.Applet;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Date;
import java.util.Vector;

public class IniFile {

    protected Object parent;        // Its class is used to access getResourceAsStream()
    /**
     * Trimmed lines longer than one character, with "//" lines removed and included files already
     * spliced in; null only if reading failed in the parent constructor.
     */
    protected Vector lines;
    protected String fileName;
    /**
     * Holds a File.lastModified() value recorded by readFile; checkForReload reloads whenever
     * fileName's current value differs from it.
     */
    long lastModified;      // The last date the inifile was read
    protected boolean automaticReload;

    /**
     * Lowercased section names whose index matches the IniSection at the same index in
     * sectionValues.
     */
    Vector sections;
    Vector sectionValues;

    public IniFile(String filename) throws IOException {
        loadIni(filename);
    }

    /**
     * readFile records lastModified only when the flag is true, so setting it later would leave
     * the timestamp at 0 and the first lookup would reload the file.
     */
    public IniFile(String filename, boolean automaticReload) throws IOException {
        this.automaticReload = automaticReload;     // has to be set BEFORE loadIni()
        loadIni(filename);
    }

    // may throw Exceptions as well
    void loadIni(String filename) throws IOException {
        // Any exception, including a runtime one from a malformed #include line, is rethrown as an
        // IOException naming the file.
        try {
            this.fileName = filename;
            lines = readFile(filename);
            getSections(lines);
        } catch (Exception e) {
            throw new IOException("IniFile: Can't access " + filename + " (" + e + ")");
        }
    }

    /**
     * Turns the buffered lines of one section into an IniSection; if the same name (ignoring case)
     * was already stored, the old entries are kept first and the new ones appended, e.g. 2 old
     * keys plus 3 new lines give arrays of 5 with the new lines at indexes 2 to 4.
     */
    void putSection(Vector sectLines, String sect) {
        if (sect == null) {
            return;
        }
        int addLength = 0;
        int pos = sections.indexOf(sect.toLowerCase());
        IniSection oldSection = null;
        if (pos > -1) {
            oldSection = (IniSection) sectionValues.elementAt(pos);
        }
        if (oldSection != null) {
            addLength = oldSection.keys.length;
        }
        IniSection newSection = new IniSection();
        int size = sectLines.size();
        newSection.keys = new String[size + addLength];
        newSection.realKeys = new String[size + addLength];
        newSection.realValues = new String[size + addLength];

        for (int i = 0; i < addLength; i++) {
            newSection.keys[i] = oldSection.keys[i];
            newSection.realValues[i] = oldSection.realValues[i];
            newSection.realKeys[i] = oldSection.realKeys[i];
        }

        for (int i = addLength; i < size + addLength; i++) {
            String s = (String) sectLines.elementAt(i - addLength);

            // A line without '=' becomes a key with an empty value, e.g. "flag" gives key "flag"
            // and value "", while "Name = Foo" gives realKey "Name", key "name" and value "Foo".
            int ps = s.indexOf('=');
            if (ps == -1) {
                ps = s.length();
                newSection.realValues[i] = "";
            } else {
                newSection.realValues[i] = s.substring(ps + 1).trim();
            }
            newSection.realKeys[i] = s.substring(0, ps).trim();
            newSection.keys[i] = newSection.realKeys[i].toLowerCase();
        }

        newSection.realName = sect;
        // The caller reuses this vector for the next section, so it is emptied here once its lines
        // are consumed.
        sectLines.removeAllElements();

        if (oldSection != null) {
            sectionValues.setElementAt(newSection, pos);
        } else {
            sections.addElement(sect.toLowerCase());
            sectionValues.addElement(newSection);
        }
    }

    /**
     * Walks the lines once, buffering each section's body and flushing it to putSection when the
     * next header appears and once more at the end.
     */
    void getSections(Vector lines) {
        sections = new Vector();
        sectionValues = new Vector();
        if (lines == null) {
            return;
        }

        String sl;

        String sect = null;
        Vector sectLines = new Vector();

        for (int l = 0; l < lines.size(); l++) {
            sl = ((String) lines.elementAt(l)).trim();
            if (sl.startsWith("[")) {
                putSection(sectLines, sect);
                // The name is everything between the first and last character of the trimmed
                // header, so "[Main]" becomes "Main".
                sect = sl.trim().substring(1, sl.length() - 1);
            } else {
                if (sl.length() > 0) // skip empty lines
                {
                    sectLines.addElement(sl);
                }
            }
        }
        putSection(sectLines, sect);
    }

    /**
     * Unlike the other constructors, failures are only printed, leaving lines null; the read
     * methods check for that and fall back to their defaults.
     */
    public IniFile(Object parent, String filename) {
        try {
            this.parent = parent;
            this.fileName = filename;
            automaticReload = false;
            lines = readFile(filename);
            getSections(lines);
        } catch (Exception e) {
            System.out.println("ERROR: Can't access " + filename + " (" + e + ")");
        }
    }

    public String getFileName() {
        return fileName;
    }

    public Vector getLines() {
        return lines;
    }

    // get an InputStream to a resource reachable through the class of parent (e.g. inside the JAR)
    public InputStream getResourceInputStream(String fn) {
        // prepend a '/'
        if (!fn.startsWith("/")) {
            fn = "/" + fn;
        }
        // The leading '/' makes Class.getResourceAsStream resolve from the classpath root instead
        // of relative to the parent class's package.
        return parent.getClass().getResourceAsStream(fn);
    }

    // Read a File into a Vector of line strings
    protected Vector readFile(String filename) throws IOException {
        Vector v = new Vector();
        BufferedReader in;
        // Applet needs special method to access data

        if (parent != null) {
            // first, try to read as Resource from JAR archive
            InputStream stream = null;
            try {
                stream = getResourceInputStream(filename);
            } catch (Exception e) {
                // A failed resource lookup is only printed, so the code falls through to the
                // applet or file attempts.
                System.out.println("IniFile: " + e);
            };
            if (stream != null) {
                in = new BufferedReader(new InputStreamReader(stream));
            } // try to read file relative to codebase(applets only)
            else {
                if (parent instanceof Applet) {
                    URL url = new URL(((Applet) parent).getCodeBase(), filename);
                    in = new BufferedReader(new InputStreamReader(url.openStream()));
                } // ok, try to read as real file
                else {
                    in = new BufferedReader(new FileReader(filename));
                }
            }
        } else {
            in = new BufferedReader(new FileReader(filename));
        }

        // The reader is closed as soon as its lines are read, before includes are expanded.
        try {
            readLines(v, in);
        } finally {
            in.close();
        }

        if (automaticReload) {
            lastModified = (new File(filename)).lastModified();
        }

        // check any '#include "sdfadfa.ini"' and insert them
        int l = 0;
        while (l < v.size()) {
            String s = (String) v.elementAt(l);
            if (s.toUpperCase().startsWith("#INCLUDE")) {
                // The included name is the text between the first and last double quote; it is
                // read through this same method, so it gets the same lookup order and its own
                // includes expanded.
                String fn = s.substring(s.indexOf('\"') + 1, s.lastIndexOf('\"'));
                Vector incl = readFile(fn);
                // insert it text in correct order
                v.removeElementAt(l);
                // Inserting from the end at the same index leaves the included lines in their file
                // order in place of the directive.
                for (int i = incl.size() - 1; i >= 0; i--) {
                    v.insertElementAt(incl.elementAt(i), l);
                }
                // re-examine the line now at this position
                continue;
            }
            l++;
        }

        return v;
    }

    // Reads all the Lines from stream
    void readLines(Vector v, BufferedReader in) throws IOException {
        String ts;
        for (ts = in.readLine(); ts != null; ts = in.readLine()) {
            ts = ts.trim();
            // One-character lines and lines starting with "//" never reach the line list, so later
            // scans need not skip them.
            if (ts.length() > 1 && !ts.startsWith("//")) {
                v.addElement(ts);
            }
        }
    }

    /***************************************************************************/
    /*********************** Read Functions ************************************/
    /***************************************************************************/
     /** Read all section names of the inifile */
    public Vector readSections() {
        // Scans the raw lines, so a repeated header appears once per occurrence and keeps its
        // original case, unlike the lowercased, merged names in sections.
        int i;
        String ts;
        Vector v = new Vector();

        if (lines == null) {
            return v;
        }
        checkForReload();
        for (i = 0; i < lines.size(); i++) {
            ts = (String) lines.elementAt(i);
            ts = ts.trim();
            if (ts.startsWith("[") && ts.endsWith("]")) {
                ts = ts.substring(1, ts.length() - 1);
                ts = ts.trim();
                v.addElement(ts);
            }
        }
        return v;
    }

    /**
     * Finds the line number of <section>.<br> Returns -1 if not found.
     */
    int findSectionLine(String section, int startLine) {
        if (lines == null) {
            return -1;
        }
        int i;
        // Matches the whole trimmed line, ignoring case, against "[" + section + "]", so spaces
        // inside the brackets must match exactly.
        for (i = startLine;
                ((i < lines.size())
                && !((String) lines.elementAt(i)).toUpperCase().equals("[" + section.toUpperCase() + "]"));
                i++);

        if (i >= lines.size()) {
            return -1;
        }
        return i;
    }

    /** Read All the keys from a <section>
     * @return Vector (String)keys
     */
    public Vector readSectionKeys(String section) {
        int i;
        String ts;
        Vector v = new Vector();

        if (lines == null) {
            return v;
        }
        i = 0;
        ts = "";
        checkForReload();
        // Each pass finds the next header for this section and collects keys up to the next
        // header, so keys from repeated sections are concatenated in file order.
        while ((i = findSectionLine(section, i)) != -1) {
            for (i++; i < lines.size(); i++) {
                ts = (String) lines.elementAt(i);
                if (ts.startsWith("[")) {
                    break;
                } // next Section Found !
                int p = ts.indexOf('=');
                if (p > -1) {
                    v.addElement(ts.substring(0, p).trim());
                } else {
                    // A line without '=' is reported whole as a key.
                    v.addElement(ts);
                }
            }
        }
        return v;
    }

/**
 * Reads wether this section exists in the inifile or not.
 * @param section
 */
    public boolean existsSection(String section) {
        checkForReload();
        return sections != null && sections.indexOf(section.toLowerCase()) > -1;
    }

    /** Read All the Values from a <section>
     * @returns Vector (String)values
     */
    public Vector readSectionValues(String section) {
        int i;
        String ts;
        Vector v = new Vector();

        if (lines == null) {
            return v;
        }
        i = 0;
        checkForReload();
        // Lines without '=' are skipped here but counted as keys by readSectionKeys, so the two
        // vectors can differ in length.
        while ((i = findSectionLine(section, i)) != -1) {
            for (i++; i < lines.size(); i++) {
                ts = (String) lines.elementAt(i);
                if (ts.startsWith("[")) {
                    break;
                } // next Section Found !
                int p = ts.indexOf('=');
                if (p > -1) {
                    v.addElement(ts.substring(p + 1).trim());
                }
            }
        }
        return v;
    }

    public String readString(String section, String key) {
        return readString(section, key, "unknown key");
    }

    public String readString(String section, String key, String defaultValue) {
        String res = defaultValue;
        if (lines == null) {
            return res;
        }

        key = key.toLowerCase();

        int i=-1;
        checkForReload();
        int pos=sections.indexOf(section.toLowerCase());
        // Section names match case-insensitively through the lowercase list built by getSections.
        if(pos==-1) return res;
        IniSection theSection=(IniSection)sectionValues.elementAt(pos);
        if(theSection==null) return res;
        // Searching from the end means the last definition wins, including one from a later repeat
        // of the section, e.g. x=1 then x=2 returns "2".
        for(i=theSection.keys.length-1;i>-1;i--){
           if (theSection.keys[i].equals(key)){
             break;
           }
        }
        if(i>-1) return theSection.realValues[i];
        return res;
    }

    public int readInt(String section, String key) {
        return readInt(section, key, -1);
    }

    public int readInt(String section, String key, int defaultValue) {
        if (lines == null) {
            return defaultValue;
        }

        checkForReload();
        try {
            // A missing key yields the "unknown key" default string, which fails to parse and so
            // also returns defaultValue.
            return Integer.parseInt(readString(section, key));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    // Read a boolean value 'true' is always 'true' all other strings  false!
    public boolean readBoolean(String section, String key) {
        return readBoolean(section, key, false);
    }

    public boolean readBoolean(String section, String key, boolean defaultValue) {
        if (lines == null) {
            return defaultValue;
        }
        String ts;

        checkForReload();
        // "n/a" marks a missing key, so a stored value of "n/a" also returns defaultValue; any
        // case of "true" gives true and every other value gives false.
        ts = readString(section, key, "n/a").toLowerCase();
        if (ts.equals("n/a")) {
            return defaultValue;
        }
        if (ts.equals("true")) {
            return true;
        }
        return false;
    }

    public double readDouble(String section, String key) {
        return readFloat(section, key);
    }

    public double readDouble(String section, String key, double defaultValue) {
        // The default is narrowed to float and the result carries only float precision.
        return readFloat(section, key, (float) defaultValue);
    }

    public float readFloat(String section, String key) {
        return readFloat(section, key, Float.NaN);
    }

    public float readFloat(String section, String key, float defaultValue) {
        if (lines == null) {
            return defaultValue;
        }

        checkForReload();
        try {
            return Float.valueOf(readString(section, key)).floatValue();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public Point readPoint(String section, String key) {
        Point p = new Point(0, 0);
        // Anything other than exactly two comma-separated pieces, including a missing key, returns
        // (0,0).
        Vector v = StringUtil.tokenize(readString(section, key), ",");
        if (v.size() != 2) {
            return p;
        }
        try {
            // If y fails to parse after x succeeded, the point keeps the parsed x and y stays 0,
            // e.g. "10, abc" gives (10,0) plus a printed message.
            p.x = Integer.parseInt(((String) v.elementAt(0)).trim());
            p.y = Integer.parseInt(((String) v.elementAt(1)).trim());
        } catch (Exception e) {
            System.out.println("Can't read Point " + section + "/" + key);
        }
        return p;
    }

    public Rectangle readRect(String section, String key) {
        Rectangle r = new Rectangle(0, 0, 0, 0);
        Vector v = StringUtil.tokenize(readString(section, key), ",");
        // Needs exactly four pieces in x, y, width, height order; a parse failure partway keeps
        // the fields already set and leaves the rest at 0.
        if (v.size() != 4) {
            return r;
        }
        try {
            r.x = Integer.parseInt(((String) v.elementAt(0)).trim());
            r.y = Integer.parseInt(((String) v.elementAt(1)).trim());
            r.width = Integer.parseInt(((String) v.elementAt(2)).trim());
            r.height = Integer.parseInt(((String) v.elementAt(3)).trim());
        } catch (Exception e) {
            System.out.println("Can't read Rectangle " + section + "/" + key);
        }
        return r;
    }

    /**
     * Checks whether the inifile has been changes since it's last load time and reloads it.
     */
    void checkForReload() {
        if (!automaticReload) {
            return;
        }
        // File.lastModified returns 0 for a missing file, so a vanished file also triggers a
        // reload attempt; that attempt fails, is printed, and the old data stays in place.
        long fileModified = (new File(fileName)).lastModified();

        if (fileModified == lastModified) {
            return;
        } else {
            try {
                System.out.println(" reloading inifile: " + fileName + " modified: " + new Date(fileModified).toLocaleString());
                lines = readFile(fileName);
                getSections(lines);
            } catch (Exception e) {
                System.out.println("ERROR: Can't access " + fileName + " (" + e + ")");
            }
        }
    }

    /**
     * Writes the processed lines, comments removed and includes expanded, one encrypted line per
     * line through StringUtil.encryptASCII; errors are printed, not thrown.
     */
    public void writeCrypted(String fileName, String pass) {
        int i;
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(fileName));
            String tmpS;

            for (i = 0; i < lines.size(); i++) {
                tmpS = (String) lines.elementAt(i);
                bw.write(StringUtil.encryptASCII(tmpS, pass));
                bw.newLine();
            }
            bw.flush();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    System.out.println(e.getMessage());
                }
            }
        }
    }

    /**
     * Three parallel arrays of equal length: lowercased keys for lookup, keys in original case,
     * and values trimmed from the text after the first '='; realName keeps the header text as
     * written.
     */
    public class IniSection{
      public String[] keys;
      public String[] realKeys;
      public String[] realValues;
      public String realName;
    }

}
