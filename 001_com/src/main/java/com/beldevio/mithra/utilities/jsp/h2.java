/*
 * Level-2 heading paragraph. initialize() sets font size 20 and tag number 2 before the String or
 * docObject constructor adds content.
 */
package com.beldevio.mithra.utilities.jsp;

import com.beldevio.mithra.utilities.jsp.base.paragraphDoc;

public class h2 extends paragraphDoc
{
    public h2(String son)
    {
        this.initialize();
        this.add(docObject.toDocString(son));
    }
    public h2(docObject son)
    {
        this.initialize();
        this.add(son);
    }
    /**
     * Only the content is added here; the font size and tag number setup is skipped.
     */
    public h2(Object obj)
    {
        this.initialize(obj);
    }
    public h2()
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
        this.setFontSize(20);
        this.setTagNo(2);
    }
}
