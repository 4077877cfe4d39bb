/*
 * Lays out a table tree for a trnDocIntf document. getTransElement gathers the tblTR rows below
 * this object as lists of tblTD cells. It counts the columns each row fills, spans included, and
 * takes the widest row as the column count. tuningTD then fits every row to that count and
 * computes percentage column widths, editing the rows and cells in place, before the cells are
 * added to the document table.
 */
package com.beldevio.mithra.utilities.jsp;

import com.beldevio.mithra.utilities.jsp.trn.intf.trnDocIntf;
import com.beldevio.mithra.utilities.jsp.trn.intf.trnTableElementIntf;
import com.beldevio.mithra.utilities.jsp.trn.intf.trnTableIntf;
import com.beldevio.mithra.utilities.jsp.trn.trnObjectIntf;
import com.beldevio.mithra.utilities.jsp.util.docVector;

public class tbOpr extends tblBase
{
	int borderWid = 1;
	int cellpaddingWid = 0;
	int cellspacingWid = 1;
	int tableWid = 1;
	int widPercent = 100;
	int colNo = 0;
	int rowNo = 0;
	
	static int counterForThisClassTblOpr= 1;
	
	public tbOpr(int cols, int rows) {
		super();
		colNo = cols;
		rowNo = rows;
	}

	public tbOpr(int cols) {
		super();
		colNo = cols;
	}

	public static final byte curTdSet =  0x01;
	public static final byte rowTdSet =  0x02;
	
	/**
	 * Adds obj to vtr if it is a tblTD and searches docVector members recursively. Other objects,
	 * and anything that is not a docObject, add nothing.
	 */
	public void getAllTd(docObject vtr,docObjectIntf obj){	
		if(false == obj instanceof docObject) return;
		docObjectIntf dobj = (docObjectIntf)obj;
		if(dobj instanceof tblTD){
			vtr.add(dobj);
		}else if(dobj instanceof docVector){
			for(int i=0;i<((docVector)dobj).elementSize();i++){
				getAllTd(vtr,(docObjectIntf)((docVector)dobj).get(i));
			}
			return;
		}
	}

	/**
	 * Each tblTR found becomes one row in trVtr, holding the TDs from its direct children, and its
	 * TD count is returned. Any other node is searched child by child, and the largest count below
	 * it is returned, or -1 when no row is found.
	 */
	public int getAllTr(docVector trVtr,docObject obj){
		int maxWid = -1;
		if(false == obj instanceof docObject) return -1;
		docObject dobj = (docObject)obj;
  	    if(dobj instanceof tblTR){
			docObject vtr = new docObject();
			for(int i=0;i<dobj.elementSize();i++){
				getAllTd(vtr,(docObject)dobj.get(i));		
			}
			trVtr.add(vtr);
			maxWid = vtr.elementSize();
			return maxWid;			
		}else{
			 int wid = -1;
			 for(int i=0;i<dobj.elementSize();i++){
				wid = getAllTr(trVtr,(docObject)dobj.get(i));
				if(wid>maxWid)
					maxWid = wid;
			 }
		}
		return maxWid;
	}
	  
	/**
	 * @return Returns the borderWid.
	 */
	public int getBorderWidth() 
	{
		return borderWid;
	}

	/**
	 * @return Returns the cellpaddingWid.
	 */
	public int getCellpaddingWid() 
	{
		return cellpaddingWid;
	}

	/**
	 * @return Returns the cellspacingWid.
	 */
	public int getCellspacingWid() 
	{
		return cellspacingWid;
	}


	/**
	 * Returns the largest entry, or -1 for an empty array.
	 */
	public int getMaxWid(int[] wids)
	{
		int maxWid = -1;
		for(int i=0;i< wids.length;i++){
			if(maxWid<=wids[i]){
				maxWid = wids[i];
			}
		}
		return maxWid;
	}

	
	/**
	 * @return Returns the tableWid.
	 */
	public int getTableWid() 
	{
		return tableWid;
	}

	public trnObjectIntf getTransElement(trnDocIntf doc) 
	{
		trnTableIntf tblIntf = null;
		try{
			docVector trVtr = new docVector();
			getAllTr(trVtr,this);
			trVtr.elementSize();
			// Determine the number of columm
			int [] wids = getWidthVector(trVtr);
			int wid = getMaxWid(wids);
//			tuning TDs
			float[] tblWids = tuningTD(trVtr,wid);
//				create Table and set its properties
			tblIntf = doc.getTable(wid);
			tblIntf.setTableWidths(tblWids);
			boolean bordFlag = true;
			float bdrWid = this.getBorderWidth(); 
			// A border width of zero or less turns the border off; any other value is passed on as
			// is.
			if(bdrWid<=0){
				bordFlag = false;
			}
			if( false == bordFlag ){
				tblIntf.setBorder(0);
			}else{
				tblIntf.setBorder((int)(bdrWid));
			}
			tblIntf.setWidthPercentage(getWidPercent());
//				adding cells
			for(int i=0;i<trVtr.elementSize();i++){
				docObject vtr = (docObject)trVtr.get(i);
				for(int j=0;j<vtr.elementSize();j++){
					Object ___obj = ((tblTD)vtr.get(j)).getTransElement(doc); 
					trnTableElementIntf cell = null;
					// A translated TD that is not already a table element is wrapped in a new one
					// holding a paragraph of its text.
					if(___obj instanceof trnTableElementIntf)
						cell = (trnTableElementIntf)___obj;
					else {
						cell = doc.getTableElement();
						cell.setValue(doc.getParagraph(___obj.toString()));
					}
					tblIntf.addElement(cell);
				}
			}
		}catch(Exception exp){			
		}
		// An exception in the steps above is dropped. The table is then returned as built so far,
		// or as null if it was never created.
		return tblIntf;
	}
	
	
	public int getWidPercent() {
		return widPercent;
	}

	/**
	 * Entry i counts the columns row i fills. Each TD adds its colSpan to its own row and to every
	 * later row its rowSpan reaches. Example: a row 0 TD with colSpan 2 and rowSpan 2, another row
	 * 0 TD with colSpan 1, and one row 1 TD with colSpan 1 give [3, 3].
	 */
	public int[] getWidthVector(docVector trVtr){
		int[] cwid = new int[trVtr.elementSize()];
		for(int i=0;i<cwid.length;i++){
			cwid[i]=0;
		}
		for(int i=0;i<trVtr.elementSize();i++){
			docObject vtr = (docObject)trVtr.get(i);
			for(int j=0;j<vtr.elementSize();j++){				
				tblTD td = (tblTD)vtr.get(j);
				int rs = td.getRowSpan();
				int k=0;
				for (k = 0; k < rs; k++) {				
					if ( (k + i) < trVtr.elementSize()) {
						cwid[k + i] += td.getColSpan();
					}
				}
				
			}
		}
		return cwid;
	}
	
	/**
	 * @param val The borderWid to set.
	 */
	public void setBorderWidth(int val) 
	{
		borderWid = val;
	}

	/**
	 * @param val The cellpaddingWid to set.
	 */
	public void setCellpaddingWid(int val) 
	{
		cellpaddingWid = val;
	}

	/**
	 * @param val The cellspacingWid to set.
	 */
	public void setCellspacingWid(int val) 
	{
		cellspacingWid = val;
	}

	/**
	 * @param val The tableWid to set.
	 */
	public void setTableWid(int val) 
	{
		tableWid = val;
	}

	public void setWidPercent(int wid){widPercent = wid;}


		/**
		 * Returns column widths in percent. TDs past the last column are removed, spans that run
		 * into a rowspan are cut, and empty TDs are added for free slots.
		 */
		public float[] tuningTD(docVector trVtr,int twid){
			float[] widthAry = new float[twid];
 			int hei = trVtr.elementSize();
			// One byte per row and column: -1 means free, 1 means taken by a cell in that row, and
			// 2 means taken by a rowspan from a row above.
			byte[] tblMap = new byte[twid * hei];
			for(int i=0;i<widthAry.length;i++){
				widthAry[i]=0;
			}
			for (int i = 0; i < twid * hei; i++) {
				tblMap[i] = -1;
			}
			for (int i = 0; i < trVtr.elementSize(); i++) { // i for row
				docObject vtr = (docObject) trVtr.get(i);
				int k = 0;
				for (int j = 0; j < vtr.elementSize(); j++) {
					tblTD td = (tblTD) vtr.get(j);
					int len = td.getColSpan(); //colspaned number
					len = (len <= 0) ? 1 : len;
					boolean boundFlag = false;
					// Moves k past slots already taken. Reaching twid means the row has no room
					// for this TD.
					for (; k >= twid || tblMap[i * twid + k] > 0; k++) { // k for colspan
						if (k >= twid) {
							boundFlag = true;
							break;
						}
					}
					if (true != boundFlag) {
						float wid = td.getWidth();
						// The TD's width is shared evenly over its span, and each column keeps the
						// largest share seen. For example, width 100 with colSpan 2 offers 50 to
						// both columns.
						if (  1 != len ) {
							wid = wid / len;
							for (int l = 0; ( l < len ) && ( k + l ) <= twid; l++) {
								if (widthAry[k+l] <= wid) {
										widthAry[ k + l] = wid ;
								}
							}
						}else{
							if  (widthAry[k] <= wid){
								widthAry[k] =  wid  ;
							}
						}

						// k advances with l, so afterwards it points just past the TD's last
						// column, which the rowspan marking below depends on.
						for (int l = 0; l < len; k++, l++) {
							if (tblMap[i * twid + k] > 0) { ///alredy occupied by a rowspaned	
								// A slot held by a rowspan cuts the span to the columns already
								// marked. The cut is written back to the TD itself.
								td.setColSpan(l); // set effective col span
								break;
							}

							tblMap[i * twid + k] = 1; // set occupied 1 by colspaned TD 
						}
						// Marks the same columns in each later row the rowspan reaches, stopping
						// at the last row.
						int rs = td.getRowSpan();		// set occupied 2 by rowspaned TD
						if (rs > 1) {
							for (int m = 1; m < rs; m++) {
								if ((m + i) < trVtr.elementSize()) {
									for (int n = 0; n < td.getColSpan(); n++) {
										tblMap[(m + i) * twid + (k - td.getColSpan() + n)] = 2;
									}
								}
							}
						}
					}else{
						// to be removed from a vector - overflow
						for(int l=vtr.elementSize()-1;j<=l;l--){
							vtr.remove(l);
						} 
						break; //overflow length has been dropped 
					}
				}
			}
//			check and ensure length
			for (int i = 0; i < trVtr.elementSize(); i++) {
				docObject vtr = (docObject) trVtr.get(i);
				int k = 0;
				for (int j = 0; j < twid; j++) {
					if (tblMap[i * twid + j] <= 0) {
						vtr.add(new tblTD(""));
					}
				}
			}

			float total = 0;
			boolean zWidFlag = false;
			for(int i=0;i<widthAry.length;i++){
				if(widthAry[i]>0) 
					zWidFlag = true;
				total = total + widthAry[i];
			}

			// If any width is positive, each column becomes its share of the total in percent; for
			// example, [30, 60] gives about [33.3, 66.7]. If none is positive, every column gets
			// an equal share, such as 50 each for two columns.
			if( true == zWidFlag){
				for(int i=0;i<widthAry.length;i++){
					widthAry[i] = (widthAry[i]/(total))*100;
				}
				return widthAry;
			}else{
				float widVle = (1.0F/widthAry.length)*100;
				for(int i=0;i<widthAry.length;i++){
					widthAry[i]=widVle;
				}
				return widthAry;
			}
		}	
}
