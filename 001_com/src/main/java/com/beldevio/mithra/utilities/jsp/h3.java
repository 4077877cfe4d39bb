/*
 * Level-3 heading paragraph. initialize() sets font size 16 and tag number 3, and the String and
 * docObject constructors add content after it.
 */
package com.beldevio.mithra.utilities.jsp;

import com.beldevio.mithra.utilities.jsp.base.paragraphDoc;

public class h3 extends paragraphDoc
{
    public h3(String son)
    {
        this.initialize();
        this.add(docObject.toDocString(son));
    }
    public h3(docObject son)
    {
        this.initialize();
        this.add(son);
    }
    public h3(Object obj)
    {
        this.initialize(obj);
    }
    public h3()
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
        this.setFontSize(16);
        this.setTagNo(3);
    }
}
