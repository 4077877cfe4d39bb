/*
 * Models an HTML SPAN container with width, height and id attributes. Children come in through the
 * constructor or initialize. toString wraps the children's markup in SPAN tags, and
 * getTransElement turns them into paragraphs and phrases of a trnDocIntf document.
 * procTranElementsAdd flattens an object tree into a docVector of translated elements.
 */
package com.beldevio.mithra.utilities.jsp;

import com.beldevio.mithra.utilities.jsp.trn.intf.trnDocIntf;
import com.beldevio.mithra.utilities.jsp.trn.intf.trnElementIntf;
import com.beldevio.mithra.utilities.jsp.trn.intf.trnParagraphIntf;
import com.beldevio.mithra.utilities.jsp.trn.trnObjectIntf;
import com.beldevio.mithra.utilities.jsp.util.docVector;
import com.lowagie.text.Element;

public class span extends docObject 
{
 	String width = "";
 	String height = "";
 	String id = "";	

	public span() 
	{
		super();
	}

	/**
	 * @param obj
	 * 
	 * constructor of span
	 * 
	 */
	public span(Object obj) 
	{
		super();
		this.initialize(obj);		
	}

	public String getHeidht() {
		return height;
	}

	public String getId() {
		return id;
	}
	
	/**
	 * Each non-null tblTable or other docObject child is translated into its own inner paragraph
	 * inside one outer paragraph, and any other child becomes a phrase of its text. An exception
	 * is printed, and the partial paragraph is returned, or null if getParagraph failed.
	 */
	public trnObjectIntf getTransElement(trnDocIntf doc) 
	{
		trnParagraphIntf par = null;
		try{
			par = doc.getParagraph();
			for(int i=0;i<this.elementSize();i++){
				Object _obj = this.get(i);
				if(null!=_obj){
					if(_obj instanceof tblTable){
						trnParagraphIntf _par = doc.getParagraph();
						_par.add((trnElementIntf)((tblTable)_obj).getTransElement(doc));
						par.add(_par);
					}else if(_obj instanceof docObject){
						trnParagraphIntf _par = doc.getParagraph();
						_par.add((trnElementIntf)((docObject)_obj).getTransElement(doc));
						par.add(_par);
					}else{
						par.add(doc.getPhrase(_obj.toString()));
					}
				}
			}
		}catch(Exception exp){
			exp.printStackTrace();
		}
		return par;
	}
	


	public String getWidth() {
		return width;
	}
	
	
	/**
	 * obj must be non-null: a docObject is added as an object, and any other value as a document
	 * string of its toString text.
	 */
	public void initialize(Object obj) 
	{
		if(obj instanceof docObject)
		{
			this.addObject(obj);
		}else{
			this.add(docObject.toDocString(obj.toString()));
		}
	}

		
	/**
	 * Fills vtr, or a new docVector when vtr is null, and returns it. An iText Element is added
	 * directly, a docObject is translated and processed again, each docVector member is handled in
	 * turn, and anything else becomes a phrase.
	 */
	public docObjectIntf procTranElementsAdd(docVector vtr, docObjectIntf obj,trnDocIntf doc)
	  throws Exception
	{
		docVector par = (null != vtr) ? vtr : new docVector();
		if(obj instanceof Element)
		{
			par.add(obj);
		}else if(obj instanceof docObject)
		{
			procTranElementsAdd(par,((docObject)obj).getTransElement(doc),doc);
		}else if(obj instanceof docVector)
		{
			
			docVector vtro = (docVector)obj;
			for(int i=0;i<vtro.elementSize();i++)
			{
				Object _obj = vtro.get(i);
				if(null!=_obj)
				{
					if(_obj instanceof trnElementIntf)
					{
						procTranElementsAdd(par,(docObjectIntf)_obj,doc);
					}else if(_obj instanceof docObject)
					{
						procTranElementsAdd(par,((docObject)_obj).getTransElement(doc),doc);
					}else{
						par.add(doc.getPhrase(_obj.toString()));
					}
				}
			}
			return par;
		}else{
			par.add(doc.getPhrase(obj.toString()));
		}
		return par;
	}

	
	public void setHeight(String h) {
		height = h;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setWidth(String w) {
		width = w;
	}
	
	

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() 
	{
		// Misc arguments and name are written first, whenever they are non-null. WIDTH, HEIGHT and
		// ID follow only when their text is non-blank. Each non-null child's toString comes next,
		// then a closing tag ended by CRLF.
		int len = this.elementSize();
		StringBuffer hstr = new StringBuffer("<SPAN ");
		if(null!=this.getMiscArgString())
		{
			hstr.append(" "+this.getMiscArgString());
		}
		
		if(null!=this.getName())
		{
			hstr.append(" name=\""+this.getName()+"\" ");
		}
		if(null!=width && width.trim().length()>0){
			hstr.append(" WIDTH = \""+width+"\" ");		
		}
		if(null!=height && height.trim().length()>0){
			hstr.append(" HEIGHT = \""+height+"\" ");		
		}
		if(null!=id && id.trim().length()>0){
			hstr.append(" ID = \""+id+"\" ");		
		}

		hstr.append(" >\r\n");
		for(int i=0;i<len;i++)
		{
			Object obj = this.get(i);
			if(null!=obj)
			{
				hstr.append(obj.toString());
			}
		}
		hstr.append("</SPAN>\r\n");
		return hstr.toString();
	}

	
	
}
