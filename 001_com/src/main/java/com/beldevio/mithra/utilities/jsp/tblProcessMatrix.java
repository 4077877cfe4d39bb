/*
 * Lays the cells of table rows onto a grid of occupied-slot flags so that rows with a smaller
 * total column span can be padded out to the widest row. mkMatrix and rowNoRecordMatrix are kept
 * parallel, with one flag row and one record per grid row. The grid grows lazily whenever a mark
 * is read or set beyond its edge. After every row has gone through addCheckRow, travalAndGenTrs
 * returns the same row Vector with a filler cell appended to each short row.
 */
package com.beldevio.mithra.utilities.jsp;

import java.util.Vector;

/**
 * Processing matrix for spanning row and case. The actual process of 
 * "Spanning" is developed here. Actually it boundry hit processing method.
 */
public class tblProcessMatrix
{

  /**
   * One boolean[] per grid row, each resized to maxWidth by tuningMatrix; true means a cell
   * occupies that slot.
   */
  Vector mkMatrix = new Vector();
  /**
   * Parallel to mkMatrix: one recPos per grid row, holding the index in rowVector of the tblTR
   * that row belongs to, or -1 while unassigned.
   */
  Vector rowNoRecordMatrix = new Vector();
  Vector rowVector;
  int maxWidth = 0;
  int lastIdx = 0;

  public tblProcessMatrix()
  {
    lastIdx = 0;
    rowVector = new Vector();
  }

  public void addCheckRow(tblTR currRow)
  {
    // When there is no free grid row, or the free one is row 0, a new grid row is appended;
    // appendRow returns the new size, so subtracting one gives its index.
    if ((lastIdx = findLastWorkIdx()) <= 0)
    {
      lastIdx = appendRow() - 1;
    }
    ((recPos)
      rowNoRecordMatrix.get(lastIdx)).no = rowVector.size();
    rowVector.add(currRow);
    int y = lastIdx,x = 0;
    for (int i = 0 ; i < currRow.elementSize() ; i ++)
    {
      tblTD td = ((tblTD)currRow.get(i)) ;
      // Moves x past slots already marked; getMark widens the grid once x reaches maxWidth, so
      // this stops on a false slot.
      for (;true == getMark(x, y) ; x ++) ;
      {
        // Each cell marks colSpan slots in turn: cells with colspan 2 and 1 mark slots 0 to 2,
        // which makes the table width 3.
        for (int j = 0 ; j < td.getColSpan() ; j ++)
        setMark(x++, y, true);
      } ;
    }
  }

  protected int appendRow()
  {
    mkMatrix.add(genDefaultMarkRow()) ;
    rowNoRecordMatrix.add(new recPos(-1)) ;
    return rowNoRecordMatrix.size() ;
  }

  public int findLastWorkIdx()
  {
    int cpos = -1; // lastIdx value ;
    int prePos = -1 ;
    for (int i = 0 ; i < rowNoRecordMatrix.size() ; i ++)
    {
      // Fully marked unassigned rows are given the last assigned row number (prePos); the first
      // unassigned row with a free slot is returned, or -1 if there is none.
      int gi = ((recPos)rowNoRecordMatrix.get(i)).no ;
      if ( gi >= 0)
      {
        prePos = gi ;
        continue ; // used record ;
      }
      if (true != isAllFillTrue(i))
      {
        cpos = i ;
        break ; // lastIdx value ;
      }
      ((recPos)rowNoRecordMatrix.get(i)).no = prePos;
    }
    return cpos ;
  }

  public boolean[] genDefaultMarkRow()
  {
    boolean mkRow[] = new boolean[maxWidth] ;
    for (int i = 0 ; i < mkRow.length ; i ++)
    {
      mkRow[i] = false;
    }
    return mkRow ;
  }

  public boolean getMark(int x, int y)
  {
    if (x >= maxWidth)
    {
      maxWidth = x + 1 ;
      // Widening rebuilds every row at the new width, so all rows keep equal length.
      tuningMatrix() ;
    }
    if (y >= mkMatrix.size())
    {
      int expRow = y - mkMatrix.size() + 1 ;
      for (int i = 0 ; i < expRow ; i ++)
      {
        appendRow() ;
      }
    }
    boolean markRow[] = (boolean [])mkMatrix.get(y);
    return markRow[x] ;
  }

  public boolean[] getMarkRow (int i)
  {
    return (boolean[])mkMatrix.get(i);
  }

  public int getTableWidth()
  {
    return maxWidth ;
  }

  public Vector getTrVector()
  {
    return rowVector;
  }

  public boolean isAllFillTrue(int x)
  {
    boolean markRow[] = (boolean [])mkMatrix.get(x);
    boolean retFlag = true;
    for (int i = 0 ; i < markRow.length ; i ++)
    {
      if (false == markRow[i])
      {
        retFlag = false;
        break ;
      }
    }
    return retFlag ;
  }

  public void setMark (int x, int y, boolean val)
  {
    if (x >= maxWidth)
    {
      maxWidth = x + 1 ;
      tuningMatrix() ;
    }
    if (y >= mkMatrix.size())
    {
      int expRow = y - mkMatrix.size() + 1 ;
      for (int i = 0 ; i < expRow ; i ++)
      {
        appendRow() ;
      }
    }
    boolean markRow[] = (boolean [])mkMatrix.get(y);
    markRow[x] = val;
  }

  public int size()
  {
    return mkMatrix.size();
  }

  public Vector travalAndGenTrs()
  {
    // Gives each remaining unassigned grid row that is not full its own empty tblTR.
    while((lastIdx = findLastWorkIdx()) >=0)
    {
      tblTR newTr = new tblTR();
      ((recPos)
        rowNoRecordMatrix.get(lastIdx)).no = rowVector.size() ;
      rowVector.add(newTr);
    }

    for (int i = 0 ; i < rowNoRecordMatrix.size() ; i ++)
    {
      if (false == isAllFillTrue(i))
      {
        boolean markRow[] = (boolean[])mkMatrix.get(i);
        boolean retFlag = true ;
        int j = 0;
        // j is the first free slot, and the filler spans from j to the edge: with width 4 and
        // marks T,T,F,F, j is 2 and the colspan is 2.
        for (j = 0 ; j < markRow.length ;j ++)
        if (false == markRow[j]) break;
        if (markRow.length  > j)
        {
          int idxno = ((recPos)rowNoRecordMatrix.get(i)).no ;
          tblTR tr = (tblTR)rowVector.get(idxno);
          tblTD newTd = new tblTD() ;
          newTd.setColSpan(markRow.length - j);
          tr.add(newTd);
        }
      }
    }
    return rowVector ;
  }

  protected void tuningMatrix()
  {
    Vector _mkMatrix = new Vector() ;
    boolean retuningFlag = false;

    for (int i = 0 ; i < mkMatrix.size() ; i ++)
    {
      boolean mkRow[] = getMarkRow (i);
      boolean fnRow[] = null ;

      if (mkRow.length > maxWidth)
      {
        retuningFlag = true ;
        break ;
      }
      if (mkRow.length  == maxWidth )
      {
        fnRow = mkRow ;
      }
      else
      {
        // A shorter row is copied into a new all-false row of the current width, so the added
        // slots start out free.
        fnRow = genDefaultMarkRow() ;
        System.arraycopy(mkRow, 0 , fnRow, 0, mkRow.length) ;
      }

      if (null != fnRow)
      {
        _mkMatrix.add(fnRow);
      }
    }

    if ( true == retuningFlag )
    tuningMatrix();
    else
    mkMatrix = _mkMatrix;
  }

  public static class recPos
  {
    public int no = -1;
    public recPos(int no)
    {
      this.no = no ;
    }

  }

}
