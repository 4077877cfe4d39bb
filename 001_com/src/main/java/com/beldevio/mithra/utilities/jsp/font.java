/*
 * Renders its children inside a Font tag. The face attribute appears only when the face is
 * non-blank, and any misc argument text follows it.
 */
package com.beldevio.mithra.utilities.jsp;

public class font extends span {
    String face = "";

    public font(String face, String misc, docObject son) {
        this.setFace(face);
        this.setMiscArgString(misc);
        this.add(son);
    }

    public font(String face, String misc, String son) {
        this.setFace(face);
        this.setMiscArgString(misc);
        this.add(docObject.toDocString(son));
    }

    public font(String face, docObject son) {
        this.setFace(face);
        this.add(son);
    }

    public font(docObject son) {
        this.add(son);
    }

    public font() {
    }

    public String getFace() {
        return (face);
    }

    public void setFace(String f) {
        face = f;
    }

    /**
     * For face "Arial", no misc text and one child "Hi", the result is <Font  face="Arial"
     * >Hi</Font> followed by CR LF; null children are skipped.
     */
    public String toString() {
        int len = this.elementSize();
        String args = "";
        String str = "";
        if (null != face && face.trim().length() > 0)
            args += " face=\"" + face + "\" ";
        if (null != this.getMiscArgString())
            args += (" " + this.getMiscArgString());
        str = "<Font " + args + ">";
        for (int i = 0; i < len; i++) {
            Object obj = this.get(i);
            if (null != obj)
                str += obj.toString();
        }
        str += "</Font>\r\n";
        return str;
    }
}
