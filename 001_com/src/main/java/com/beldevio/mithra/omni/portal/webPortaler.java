/*
 * Declares the portal contract: database setup, initialize, and getters that return the title,
 * banner, miscellaneous head content, body arguments, main content and footer as document objects,
 * plus finallize. The section getters may throw NullPointerException when the portal has nothing
 * to serve them from.
 */
package com.beldevio.mithra.omni.portal;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.utilities.jsp.docObjectIntf;

/**
 * WebPortal is used by a homepage or portal page
 * to display all content of a portal. 
 */
public abstract class webPortaler extends mthObject
{
    public abstract void constructDbSetting();
    
    public abstract void finallize();
    
    public abstract docObjectIntf getBodyArgument() throws NullPointerException;

    public abstract adoConnection getConnectionObject(); 
    
    public abstract docObjectIntf getContent() throws NullPointerException;
    
    public abstract docObjectIntf getFootor() throws NullPointerException;
    
    public abstract docObjectIntf getMisc() throws NullPointerException;
    
    public abstract docObjectIntf getPortalBanner() throws NullPointerException;
    
    public abstract docObjectIntf getTitle() throws NullPointerException;
    
    public abstract void initialize();    
}
