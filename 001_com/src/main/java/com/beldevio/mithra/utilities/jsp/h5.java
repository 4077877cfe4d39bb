/*
 * Level-5 heading paragraph. initialize() sets font size 11 and tag number 5, and the String and
 * docObject constructors then add their content.
 */
package com.beldevio.mithra.utilities.jsp;

import com.beldevio.mithra.utilities.jsp.base.paragraphDoc;

public class h5 extends paragraphDoc
{
    public h5(String son)
    {
        this.initialize();
        this.add(docObject.toDocString(son));
    }
    public h5(docObject son)
    {
        this.initialize();
        this.add(son);
    }
    /**
     * Only the content is added; unlike the other constructors, font size and tag number are not
     * set here.
     */
    public h5(Object obj)
    {
        this.initialize(obj);
    }
    public h5()
    {
        this.initialize();
    }
    public void initialize(Object obj)
    {
        if(obj instanceof docObject)
            this.add((docObject)obj);
        else
            this.add(docObject.toDocString(obj.toString()));
    }

    public void initialize()
    {
        this.setFontSize(11);
        this.setTagNo(5);
    }
}
