/*
 * Document node that holds its content as a child and sets alignment code 1 through
 * allignDocObject. Content that is not a docObject is wrapped as a docString built from its
 * toString().
 */
package com.beldevio.mithra.utilities.jsp;

import com.beldevio.mithra.utilities.jsp.base.allignDocObject;

public class center extends allignDocObject 
{
    public center(docObject cent) 
    {
        add(cent);
        this.setAlgignment(1);
    }
    public center(Object cent)
    {
        initialize(cent);
    }    
    public center()
    {
        this.setAlgignment(1);        
    }
    public void initialize(Object cent)
    {
        if(cent instanceof docObject)
        {
            add((docObject)cent);
        }
        else
        {
            add(toDocString(cent.toString()));
        }
        this.setAlgignment (1);
    }
}
