/*
 * Level-6 heading paragraph. initialize() sets font size 8 and tag number 6 before the String or
 * docObject constructor adds content.
 */
package com.beldevio.mithra.utilities.jsp;

import com.beldevio.mithra.utilities.jsp.base.paragraphDoc;

public class h6 extends paragraphDoc
{
    public h6(String son)
    {
        this.initialize();
        this.add(docObject.toDocString(son));
    }
    public h6(docObject son)
    {
        this.initialize();
        this.add(son);
    }
    /**
     * This constructor calls only initialize(Object), leaving font size and tag number unset here.
     */
    public h6(Object obj)
    {
        this.initialize(obj);
    }
    public h6()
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
        this.setFontSize(8);
        this.setTagNo(6);
    }
}
