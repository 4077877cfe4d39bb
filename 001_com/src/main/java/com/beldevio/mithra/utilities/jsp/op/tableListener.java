package com.beldevio.mithra.utilities.jsp.op;

import com.beldevio.mithra.system.mthObject;

/**
 * Holds the layout values (border, padding, spacing, size, align, colors) of a table.
 * @see listenerBase
 */
public class tableListener extends mthObject {
    int cellPadding;
    int cellSpacing;
    int heiValue;
    int heiPercent;
    int widValue;
    int widPercentWid;
    String alignVal;
    String bgColor;
    String bgPict;
    int bordWid;

    public tableListener() {
        alignVal = null;
        bgColor = null;
        bgPict = null;
        cellPadding = 0;
        cellSpacing = 0;
        bordWid = 1;

        widValue = -1;
        widPercentWid = 98;

        heiValue = -1;
        heiPercent = 98;
    } //tableListener

    public int getBorderValue() {
        return bordWid;
    }

    public int getCellpaddingValue() {
        return cellPadding;
    }

    public int getCellspacingValue() {
        return cellSpacing;
    }

    public int getHeightPercentValue() {
        return heiPercent;
    }

    public int getHeightValue() {
        return heiValue;
    }

    public int getWidthPercentValue() {
        return widPercentWid;
    }

    public int getWidthValue() {
        return widValue;
    }

    public void setBorderValue(int val) {
        bordWid = val;
    }

    public void setCellpaddingValue(int val) {
        cellPadding = val;
    }

    public void setCellspacingValue(int val) {
        cellSpacing = val;
    }

    public void setHeightPercentValue(int val) {
        heiPercent = val;
    }

    public void setHeightValue(int val) {
        heiValue = val;
    }

    public void setWidthPercentValue(int val) {
        widPercentWid = val;
    }

    public void setWidthValue(int val) {
        widValue = val;
    }


    /**
     * Sets the align value.
     * @param val String
     */
    public void getAlignValue(String val) {
        alignVal = val;
    }

    /**
     * The Align value string must be something like:
     * "Align String",
     * for example
     * Left is "Left",<br>
     * Center is "Center",<br>
     * Right  is "Right",<br>
     *
     * @return String
     */
    public String getAlignValue() {
        return alignVal;
    }


    /**
     * Sets the BGColor value.
     * @param val String
     */
    public void getBGColorValue(String val) {
        bgColor = val;
    }

    /**
     * The BGColor value string must be something like:
     * "\"#RRGGBB\"",
     * or
     * "\"Color String\"",
     * for example
     * yellow is "yellow",<br>
     * White  is "White" or "#FFFFFF",<br>
     * Black  is "Black" or "#000000",<br>
     *
     * @return String
     */
    public String getBGColorValue() {
        return bgColor;
    }

    /**
     * Sets the Background url string.
     * @param str String
     */
    public void getBackgroundValue(String str) {
        bgPict = str;
    }

    /**
     * The Background url string must be something like:
     * "filename".
     *
     * @return String
     */
    public String getBackgroundValue() {
        return bgPict;
    };
}
