/*
 * Level-1 heading paragraph. initialize() sets font size 22 and tag number 1, and the String and
 * docObject constructors then add their content.
 */
package com.beldevio.mithra.utilities.jsp;

import com.beldevio.mithra.utilities.jsp.base.paragraphDoc;

public class h1 extends paragraphDoc
{
    public h1(String son)
    {
        this.initialize();
        this.add(docObject.toDocString(son));
    }
    public h1(docObject son)
    {
        this.initialize();
        this.add(son);
    }

    /**
     * This constructor calls only initialize(Object), so font size and tag number are not set
     * here.
     */
    public h1(Object obj)
    {
        this.initialize(obj);
    }
    public h1()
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
        this.setFontSize(22);
        this.setTagNo(1);
    }
}
