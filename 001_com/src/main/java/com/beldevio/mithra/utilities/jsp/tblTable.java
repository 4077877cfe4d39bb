/*
 * Builds a table tree of rows (tblTR) and cells (tblTD) and renders it either as an HTML TABLE
 * string or as a table element for a trnDocIntf document. Both paths first run constTblArgu, which
 * copies a tableListener's align, border, padding, spacing and width settings onto the inherited
 * fields they later read. The document path flattens nested rows with getTableRows and
 * getTableCells, rebuilds them through tblProcessMatrix, and turns each row's requested cell
 * widths into column percentages with getColumns. It then adds the translated cells and moves
 * width from empty columns onto used ones.
 */
package com.beldevio.mithra.utilities.jsp;

import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.system.util.sysPrint;
import com.beldevio.mithra.utilities.jsp.op.tableListener;
import com.beldevio.mithra.utilities.jsp.trn.intf.trnDocIntf;
import com.beldevio.mithra.utilities.jsp.trn.intf.trnTableElementIntf;
import com.beldevio.mithra.utilities.jsp.trn.intf.trnTableIntf;
import com.beldevio.mithra.utilities.jsp.trn.trnObjectIntf;
import com.beldevio.mithra.utilities.jsp.util.docVector;
import com.lowagie.text.Cell;
import com.lowagie.text.DocumentException;

import java.util.Vector;

/**
 * TABLE
 */

public class tblTable extends tbOpr
{
    static int counterForThisClassTblOpr = 1;
    /**
     * Column count reported by tblProcessMatrix in procTables; stays -1 until getTransElement has
     * run.
     */
    int caTableWidth = -1;
    tableListener tbls = null;
    /**
     * Stored by setWidths; getTransElement checks it for null and computes column widths from the
     * cells' own widths.
     */
    float[] widthAry = null;
    /**
     * constructor
     */
    public tblTable(int col, int row)
    {
        super(col, row);
        // Both constructors run this, so every table starts with the collapsed-border style string
        // in its misc arguments.
        initializeSetting();
    }

    public tblTable(int col)
    {
        super(col);
        initializeSetting();
    }

    /**
     * implementation of basic function
     */
    public void SettingArgu(tableListener tbls)
    {
        // Only the background colour is copied here; constTblArgu reads the other listener values
        // itself.
        if (null != tbls)
        {
            String tstr = null;
            if (null != (tstr = tbls.getBGColorValue()))
                this.setBGColor(tstr);
        }
    }
    
    /**
     * Walks Vectors recursively and puts a tblTD into pool only when its translated element is a
     * Cell; anything else, including null, is dropped.
     */
    protected void addCell(Object obj, trnDocIntf doc, Vector pool)
    {
        if (null != obj)
        {
            if (obj instanceof tblTD)
            {
                trnObjectIntf __obj = ((tblTD) obj).getTransElement(doc);
                if (null != __obj)
                {
                    // The tblTD itself goes into the pool, not its translated Cell.
                    if (__obj instanceof Cell)
                        pool.add(obj);
                }
            } else if (obj instanceof Vector)
            {
                Vector __vtr = (Vector) obj;
                for (int i = 0; i < __vtr.size(); i++)
                {
                    Object __obj = __vtr.get(i);
                    this.addCell(__obj, doc, pool);
                }
                return;
            }

        }
    }
    /**
     * Appends one new row in which each object is wrapped in a center element before it is added.
     */
    public tblTR addCenterSon(docObject[] ary)
    {
        tblTR tr = this.addSon();
        for (int i = 0; i < ary.length; i++)
            tr.addSon(new center(ary[i]));
        return tr;
    }

    /**
     * Wraps obj in a new cell inside a new row and returns the cell, so the caller can still set
     * span or width on it.
     */
    public tblTD addSingleSon(docObject obj)
    {
        tblTD td = new tblTD();
        td.add(obj);
        tblTR tr = new tblTR();
        tr.add(td);
        this.add(tr);
        return td;
    }

    public tblTR addSon(docObject[] ary)
    {
        tblTR tr = this.addSon();
        for (int i = 0; i < ary.length; i++)
            tr.addSon(ary[i]);
        return tr;
    }

    public tblTR addSon()
    {
        tblTR tr = new tblTR();
        this.add(tr);
        return tr;
    }

    /**
     * Builds the HTML attribute string and, when a listener is given, also writes its border,
     * padding, spacing and width percentage into this table's fields. getTransElement and toString
     * rely on this side effect.
     */
    public String constTblArgu(tableListener tbls)
    {
        String tblArgu = "";
        int iVal = 0;
        
        if (null != tbls)
            this.SettingArgu(tbls);
        
        if (null != tbls)
        {
            String tstr;
            if (null != (tstr = tbls.getAlignValue()))
                tblArgu += " ALIGN=\"" + tstr + "\" ";
            // Negative border, padding and spacing values are left out, so the HTML default
            // applies and the field keeps its old value.
            if (0 <= (iVal = tbls.getBorderValue()))
            {
                tblArgu += " BORDER=\"" + iVal + "\" ";
                this.setBorderWidth(iVal);
            }
            if (0 <= (iVal = tbls.getCellpaddingValue()))
            {
                tblArgu += " CELLPADDING=\"" + iVal + "\" ";
                this.setCellpaddingWid(iVal);
            }
            if (0 <= (iVal = tbls.getCellspacingValue()))
            {
                tblArgu += " CELLSPACING=\"" + iVal + "\" ";
                this.setCellspacingWid(iVal);
            }
            // A width of 1 or more is written as pixels, but widPercent still takes the listener's
            // percentage, because the document table is sized only by percentage.
            if (1 <= (iVal = tbls.getWidthValue()))
            {
                tblArgu += " WIDTH=\"" + iVal + "\" ";
                this.widPercent = tbls.getWidthPercentValue();
            }
            else
            {
                // A width below 1 falls back to the percentage; for 80 this emits WIDTH="80%".
                this.widPercent = tbls.getWidthPercentValue();
                tblArgu += " WIDTH=\"" + tbls.getWidthPercentValue() + "%\" ";
            }
        } else
        {
            // With no listener the stored values are used, and align and width are not emitted
            // here; toString adds the width itself.
            if ((iVal = this.getCellpaddingWid()) >= 0)
                tblArgu += " CELLPADDING=\"" + iVal + "\" ";
            if ((iVal = this.getCellspacingWid()) >= 0)
                tblArgu += " CELLSPACING=\"" + iVal + "\" ";
            if ((iVal = this.getBorderWidth()) >= 0)
                tblArgu += " BORDER=\"" + iVal + "\" ";
        }
        return tblArgu;
    }

    /**
     * Returns the index of the first child with the most elements, or 0 when there are no
     * children, so the caller must also check the size.
     */
    protected int findMaxSizeVector(docObject tblVtr)
    {
        int size = -1;
        int idx = 0;
        for (int i = 0; i < tblVtr.elementSize(); i++)
        {
            docObject vtr = (docObject) tblVtr.get(i);
            if (vtr.elementSize() > size)
            {
                size = vtr.elementSize();
                idx = i;
            }
        }
        return idx;
    }

    public int getColumnSize()
    {
        return colNo;
    }

    public tableListener getTblListener()
    {
        return tbls;
    }
    
    /**
     * Adds up the column spans of a row's cells, counting a span of zero or less as 1. A cell
     * whose span would overflow maxSize is cut down and its new span is written back. The cut
     * keeps one column back for each cell from this one to the end of the row.
     */
    protected int getTRCols(docVector tblVtr, int maxSize)
    {
        int size = 0;
        for (int i = 0; i < tblVtr.elementSize(); i++)
        {
            tblTD td = (tblTD) tblVtr.get(i);
            int isize = td.getColSpan();
            if (isize <= 0)
                isize = 1;
            if ((size + isize) > maxSize)
            {
                isize = maxSize - size - (tblVtr.elementSize() - i);
                td.setColSpan(isize);
            }
            size += isize;
        }
        return size;
    }

    /**
     * Follows the first child down until a row is found; returns null when the first child is not
     * a docObject.
     */
    protected tblTR getTR(docObject dobj)
    {
        if (dobj instanceof tblTR)
            return (tblTR) dobj;
        Object obj = dobj.get(0);
        if (obj instanceof docObject)
            return this.getTR((docObject) obj);
        
        return null;
    }

    /**
     * Collects every tblTD under dobj into vtr in document order. It does not descend into a cell,
     * so rows nested inside a cell stay inside that cell.
     */
    protected docObject getTableCells(docObject dobj, docObject vtr)
    {
        if (!(dobj instanceof tblTD))
        {
            for (int i = 0; i < dobj.elementSize(); i++)
            {
                Object _obj = dobj.get(i);
                if (_obj instanceof docObject)
                {
                    this.getTableCells((docObject) _obj, vtr);
                }
            }
            return vtr;
        } else
            vtr.add(dobj);

        return vtr;
    }

    /**
     * Each row found anywhere below dobj becomes a new tblTR holding only that row's flattened
     * cells, appended to trVector in document order.
     */
    protected void getTableRows(docObject dobj, docObject trVector)
    {
        if (!(dobj instanceof tblTR))
        {
            for (int i = 0; i < dobj.elementSize(); i++)
            {
                Object _obj = dobj.get(i);
                if (_obj instanceof docObject)
                {
                    this.getTableRows((docObject) _obj, trVector);
                }
            }
            return;
        } else
        {
            tblTR newTr = new tblTR();
            this.getTableCells(dobj, newTr);
            trVector.add(newTr);

        }
    }

    /**
     * Returns null when the rebuilt table has no rows. Any exception is reported through
     * mthSysMsg, and then whatever table was created, or null, is returned.
     */
    public trnObjectIntf getTransElement(trnDocIntf doc)
    {
        trnTableIntf table = null;
        try
        {
            Vector tblSizeVtr = new Vector();
            float bdrWid = this.getBorderWidth();
            
            boolean bordFlag = true;
            // A border of zero or less turns borders off both on the table and on every cell added
            // below.
            if (bdrWid <= 0)
                bordFlag = false;

            // tblSizeVtr gets one Vector of cell widths per original row, in the same order that
            // the rows were collected.
            tblTable tblVtr = this.procTables(doc, tblSizeVtr, bordFlag);
            if (null != tbls)
                this.constTblArgu(tbls);

            int idx = this.findMaxSizeVector(tblVtr);
            if ((idx >= 0) && (tblVtr.elementSize() > 0))
            {
                // The column count is the cell count of the widest rebuilt row, with a minimum of
                // 1.
                colNo = ((docObject) tblVtr.get(idx)).elementSize();
                if (colNo <= 0)
                    colNo = 1;
                
                if (null != tbls)
                    constTblArgu(tbls);
                
                table = doc.getTable(colNo);
                table.setWidthPercentage(this.getWidPercent());
                table.setBorder(this.getBorderWidth());
                table.setCellPadding(this.getCellpaddingWid());
                table.setCellWidth(this.getCellspacingWid());

                float[] colWids;
                if (null != this.widthAry)
                {
                }
                // Column percentages come from the width list at the same index as the widest
                // rebuilt row.
                colWids = this.getColumns((Vector) tblSizeVtr.get(idx));
                // Marks which columns hold a non-empty cell: 0 means free, and a used column is
                // set to 1 in the loop below.
                float[] realColWids = new float[colWids.length];
                for (int i = 0; i < realColWids.length; i++)
                {
                    realColWids[i] = 0.0f;
                }

                if (false == bordFlag)
                {
                    table.setBorder(0);
                }
                
                table.setWidthPercentage(this.getWidPercent());
                // Overrides the spacing value set above with 1.
                table.setCellWidth(1);
                table.setCellPadding(this.getCellpaddingWid());

                int cellCnt = 0;
                int cellWid = 1;
                int j=0;
                for (int i = 0; i < tblVtr.elementSize(); i++)
                {
                    tblTR vtr = (tblTR) tblVtr.get(i);
                    cellCnt = 0;
                    for (j = 0; j < vtr.elementSize(); j++)
                    {
                        tblTD td = (tblTD) vtr.get(j);
                        int colSpans = td.getColSpan();
                        
                        if (colSpans <= 0)
                            colSpans = 1;
                        
                        Object ___obj = td.getTransElement(doc);
                        trnTableElementIntf cell = null;
                        if (___obj instanceof trnTableElementIntf)
                        {
                            cell = (trnTableElementIntf) ___obj;
                        } else
                        {
                            cell = doc.getTableElement();
                            cell.setValue(doc.getPhrase(___obj
                                    .toString()));
                        }
                        
                        // mark the columns spanned by a non-empty cell as used
                        cellWid = (true == cell.getEmptyFlag()) ? 0 : 1;
                        
                        // A non-empty cell marks each column it spans as used. The length check
                        // keeps spans that run past the last column from writing out of range,
                        // while cellCnt still advances.
                        if (cellWid > 0)
                        {
                            for (int k = 0; k < colSpans; k++)
                            {
                                if (realColWids.length > cellCnt)
                                    realColWids[cellCnt] = cellWid;
                                cellCnt++;
                            }
                        } else
                        {
                            cellCnt += colSpans;
                        }
                        
                        cell.setColSpan(colSpans);
                        
                        if (false == bordFlag)
                        {
                            cell.setBorder(0);
                        }

                        table.addElement(cell);
                    }
                }

                int nonFreeWidthCount = 0;
                int freeWidthCount = 0;
                float getFreeWidth = 0;
                // Free columns give their percentage to a pool and are set to 0; used columns take
                // their computed percentage.
                for (int i = 0; i < realColWids.length; i++)
                {
                    if (realColWids[i] <= 0)
                    {
                        freeWidthCount++;
                        getFreeWidth += colWids[i];
                        realColWids[i] = 0;
                    } else
                    {
                        realColWids[i] = colWids[i];
                    }
                }

                nonFreeWidthCount = realColWids.length - freeWidthCount;

                // spread the width of unused columns over the used ones
                getFreeWidth /= nonFreeWidthCount;
                // Example: percentages [20,20,60] with usage [1,0,1] give a pool of 20 and
                // [20,0,60]; split over 2 used columns, that becomes [30,0,70].
                for (int i = 0; i < realColWids.length; i++)
                {
                    if (realColWids[i] > 0)
                        realColWids[i] += getFreeWidth;
                }

                try
                {
                    table.setTableWidths(realColWids);
                } catch (DocumentException dexp)
                {
                    // Only a debug line is printed if the widths are rejected; the table is still
                    // returned.
                    sysPrint.cDebugPrintln(9, "[tblTable] realColWids:" + realColWids);
                }
            }
        } catch (Exception exp)
        {
            mthSysMsg.addExceptionNotifyMessage(exp);
        }
        return table;
    }

    /**
     * initialize funciton
     */
    public void initializeSetting()
    {
        // Appended to the TABLE tag through getTotalArgu when rendering HTML.
        this.setMiscArgString(" style=\"border-collapse: collapse\" bordercolor=\"#111111\" ");
    }

    /**
     * Adds one width entry per tblTD in the row, in cell order, so the list lines up with the
     * columns; other children are skipped and the row is returned as is.
     */
    protected docObject procRow(tblTR trObj, trnDocIntf doc, Vector vsize)
    {
        int rSize = -1;
        for (int i = 0; i < trObj.elementSize(); i++)
        {
            Object obj = trObj.get(i);
            if (obj instanceof tblTD)
            {
                tblTD td = (tblTD) trObj.get(i);
                vsize.add(new Integer(td.getWidth()));
            }
        }
        return trObj;
    }

    /**
     * Flattens this table into rows of cells and records each row's widths. The rows then go
     * through tblProcessMatrix, which gives both the regenerated rows and the column count stored
     * in caTableWidth. Those rows are returned in a new tblTable, so this object's own children
     * are left as they were.
     */
    protected tblTable procTables(trnDocIntf doc, Vector tblSizeVtr, boolean bordFlag)
    {
        docObject _tmpTable = new docObject();
        getTableRows(this, _tmpTable);
        if (colNo <= 0)
            colNo = 1;
        int maxWidth = 0;

        tblProcessMatrix bpMatrix = new tblProcessMatrix();

        for (int i = 0; i < _tmpTable.elementSize(); i++)
        {
            tblTR tr = (tblTR) _tmpTable.get(i);
            bpMatrix.addCheckRow(tr);
            int _curWidth = 0;

            Vector svtr = new Vector();
            procRow(tr, doc, svtr);

            tblSizeVtr.add(svtr);
        }

        Vector vtr = bpMatrix.travalAndGenTrs();
        tblTable __myTable = new tblTable(caTableWidth = bpMatrix.getTableWidth());

        for (int i = 0; i < vtr.size(); i++)
            __myTable.add((tblTR) vtr.get(i));

        return __myTable;
    }

    public void setColumnSize(int val)
    {
        colNo = val;
    }

    public void setRowSize(int val)
    {
        rowNo = val;
    }

    public void setTblListener(tableListener _tbls)
    {
        this.tbls = _tbls;
    }
    
    /**
     * Changes cell spans one at a time until the row's column total csize equals mcols. When
     * widening, each cell in turn gets one more column: two single cells with mcols 5 become spans
     * 3 and 2. When narrowing, only cells spanning more than one column lose one.
     */
    protected void tuneAllTD(docObject vtr, int csize, int mcols)
    {
        if (mcols>csize)
        do
        {
            for (int i=0;i<vtr.elementSize();i++)
            {
                tblTD td = (tblTD) vtr.get(i);
                int cols = td.getColSpan();
                if (cols <= 0)
                    cols = 1;
                cols++;
                csize++;
                td.setColSpan(cols);
                if (mcols<=csize)
                    break;
            }
        } while (mcols>csize);
        else if (mcols<csize)
        do
        {
            for (int i=0;i<vtr.elementSize();i++)
            {
                tblTD td = (tblTD) vtr.get(i);
                int cols = td.getColSpan();
                if (cols <= 0)
                    cols = 1;

                if (cols > 1)
                {
                    cols--;
                    csize--;
                    td.setColSpan(cols);
                }
                if (mcols>=csize)
                    break;
            }
        } while (mcols<csize);

    }
    
    /**
     * Uses the cell count of row midx as the target and adjusts the spans of every other row whose
     * total differs from it.
     */
    protected void tuneAllTR(docObject tblVtr, int midx)
    {
        docObject vtr = (docObject) tblVtr.get(midx);
        int mcols = vtr.elementSize();
        int csize;
        docObject tdVtr;
        
        for (int i=0;i<tblVtr.elementSize();i++)
        {
            if (midx == i)
                continue;
            tdVtr = (docObject) tblVtr.get(i);
            if ((csize = this.getTRCols((docVector)tdVtr, mcols))!=mcols)
            {
                // do tune
                this.tuneAllTD(tdVtr, csize, mcols);
            }
        }
        
    } 
    
    /**
     * Turns one row's cell widths into percentages. A width of zero or less takes the smallest
     * positive width, or 100 if there is none. Example: [0,50,150] becomes [50,50,150], total 250,
     * giving [20,20,60].
     */
    protected float[] getColumns(Vector svtr)
    {
        int size;
        int mSize = Integer.MAX_VALUE;
        // get minimum size
        for (int j = 0; j < svtr.size(); j++)
        {
            size = ((Integer) svtr.get(j)).intValue();
            if ((size > 0) && (size < mSize))
                mSize = size;
        }
        
        if (Integer.MAX_VALUE == mSize)
        {
            mSize = 100;
        }
        
        int tSize = 0;
        for (int j = 0; j < svtr.size(); j++)
        {
            size = ((Integer) svtr.get(j)).intValue();
            if (size <= 0)
                size = mSize;
            tSize += size;
        }
        float[] sizeVtr = new float[svtr.size()];
        for (int j = 0; j < svtr.size(); j++)
        {
            size = ((Integer) svtr.get(j)).intValue();
            if (size <= 0)
                size = mSize;
            sizeVtr[j] = ((float) size / (float) (tSize * 1.0f)) * 100.0f;
        }
        return sizeVtr;
    }

    public void setWidths(float[] ary)
    {
        this.widthAry = ary;
    }
    
    public String toString()
    {
        int len = this.elementSize();
        // Runs constTblArgu first so listener settings are applied to the fields before the width
        // checks below.
        String args = this.constTblArgu(tbls);
        if ((this.getTableWid() >= 0) || (this.getWidPercent() > 0))
        {
            // A percentage is added only if the attributes do not already contain a width;
            // otherwise a pixel width above 0 is used.
            if ((args.toLowerCase().indexOf("width") < 0) && (this.getWidPercent() > 0))
            {
                args += " WIDTH=" + this.getWidPercent() + "% ";
            } else if (this.getTableWid() > 0)
                args += " WIDTH=" + this.getTableWid() + " ";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("<TABLE" + args + " " + this.getTotalArgu() + ">\r\n");
        for (int i = 0; i < len; i++)
        {
            Object obj = this.get(i);
            if (null != obj)
                sb.append(obj.toString());
        }
        String _name = this.getName();
        if (null == _name)
            _name = "";

        sb.append("</TABLE>\r\n");
        return sb.toString();
    }

}
