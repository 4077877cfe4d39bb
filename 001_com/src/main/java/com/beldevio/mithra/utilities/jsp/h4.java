/*
 * Level-4 heading paragraph. initialize() sets font size 14 and tag number 4 before the String or
 * docObject constructor adds content.
 */
package com.beldevio.mithra.utilities.jsp;

import com.beldevio.mithra.utilities.jsp.base.paragraphDoc;

public class h4 extends paragraphDoc
{
    public h4(String son)
    {
        this.initialize();
        this.add(docObject.toDocString(son));
    }
    public h4(docObject son)
    {
        this.initialize();
        this.add(son);
    }
    /**
     * This constructor skips initialize(), so font size and tag number are left unset here.
     */
    public h4(Object obj)
    {
        this.initialize(obj);
    }
    public h4()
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
        this.setFontSize(14);
        this.setTagNo(4);
    }
}
